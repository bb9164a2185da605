/*
 * Encodes and decodes standard Base64, with the alphabet A to Z, a to z, 0 to 9, plus and slash
 * and with = padding, using two lookup tables built once in static initializers. The String
 * overloads convert through the platform default charset with getBytes and new String. Decoding
 * rejects input whose length is not a multiple of four or that holds characters outside the
 * alphabet.
 */
package com.solrabex.utils;

/*
*
* Utility class for manual base64 encoding/decoding.
*
* */

public class Base64Coder {
    /**
     * Maps each 6-bit value to its character: 0 to 25 are A to Z, 26 to 51 are a to z, 52 to 61
     * are digits, 62 is plus and 63 is slash.
     */
    private static char[] map1 = new char[64];

    static {
        int i = 0;
        for (char c = 'A'; c <= 'Z';
             c++)
            map1[i++] = c;
        for (char c = 'a'; c <= 'z'; c++) {
            map1[i++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            map1[i++] = c;
        }
        map1[i++] = '+';
        map1[i++] = '/';
    }

    /**
     * This is the reverse of map1, with -1 for any ASCII character outside the alphabet. It has
     * 128 entries because decode rejects characters above 127 before indexing it.
     */
    private static byte[] map2 = new byte[128];

    static {
        for (int i = 0; i < map2.length; i++) {
            map2[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            map2[map1[i]] = (byte) i;
        }

    }

    public static String encode(String s) {
        return new String(encode(s.getBytes()));
    }

    public static char[] encode(byte[] in2) {
        int iLen = in2.length;
        // oDataLen counts the characters that carry data and oLen the padded total. Example: 5
        // bytes give oDataLen (20 + 2) / 3 = 7 and oLen 8, so one = ends the output.
        int oDataLen = (iLen * 4 + 2) / 3;
        int oLen = ((iLen + 2) / 3) * 4;
        char[] out = new char[oLen];
        int ip = 0;
        int op = 0;
        while (ip < iLen) {
            int i0 = in2[ip++] & 0xff;
            // Missing bytes in the last group are read as 0, and their output positions are
            // replaced with = below.
            int i1 = ip < iLen ? in2[ip++] & 0xff : 0;
            int i2 = ip < iLen ? in2[ip++] & 0xff : 0;
            // The three bytes form 24 bits, which split into four 6-bit indexes into map1.
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>>  6);
            int o3 = i2 & 0x3F;
            out[op++] = map1[o0];
            out[op++] = map1[o1];
            // Positions at or beyond oDataLen become = instead of data characters.
            out[op] = op < oDataLen ? map1[o2] : '=';
            op++;
            out[op] = op < oDataLen ? map1[o3] : '=';
            op++;
        }
        return out;
    }

    public static String decode(String s) {
        return new String(decode(s.toCharArray()));
    }

    public static byte[] decode(char[] in2) {
        int iLen = in2.length;
        // Empty input passes this check and decodes to an empty array.
        if (iLen % 4 != 0) {
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a multiple of 4.");
        }
        while (iLen > 0 && in2[iLen - 1] == '=') {
            iLen--;
        }
        // Each data character holds 6 bits. Example: 8 characters ending in one = leave 7, and 7 *
        // 3 / 4 = 5 bytes.
        int oLen = (iLen * 3) / 4;
        byte[] out = new byte[oLen];
        int iptr = 0;
        int optr = 0;
        while (iptr < iLen) {
            char i0 = in2[iptr++];
            char i1 = in2[iptr++];
            // A shortened final group is filled with A, which maps to 0 and adds no bits.
            char i2 = iptr < iLen ? in2[iptr++] : 'A';
            char i3 = iptr < iLen ? in2[iptr++] : 'A';
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }
            int b0 = map2[i0];
            int b1 = map2[i1];
            int b2 = map2[i2];
            int b3 = map2[i3];
            if (b0 < 0 || b1 < 0 ||
                    b2 < 0 || b3 < 0)
            {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }
            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            out[optr++] = (byte) o0;
            // These guards stop at oLen, so padding never writes bytes past the real data.
            if (optr < oLen) {
                out[optr] = (byte) o1;
                optr++;
            }
            if (optr < oLen) {
                out[optr++] = (byte) o2;
            }
        }
        return out;
    }

}
