package com.solrabex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Rotating and shrinking photos before they are shown, saved or sent.
 */
public class ImageUtil {

    /**
     * The rotation in degrees (0, 90, 180 or 270) that the EXIF orientation of the JPEG at path
     * asks for; 0 when there is none or the file cannot be read.
     */
    public static int getExifOrientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Timber.e(e);
            return 0;
        }
    }

    public static Bitmap rotate(Bitmap src, int degrees) {
        return rotateAndCompress(src, degrees, Integer.MAX_VALUE);
    }

    /**
     * Rotates src by rotation degrees and scales it down so that its longer side is at most
     * maxSize pixels. A smaller image is not enlarged.
     */
    public static Bitmap rotateAndCompress(Bitmap src, int rotation, int maxSize) {
        float scale = Math.min(1f, (float) maxSize / Math.max(src.getWidth(), src.getHeight()));
        if (rotation % 360 == 0 && scale == 1f) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * The image at path, turned upright as its EXIF orientation says.
     */
    public static Bitmap RotateImage(String path) {
        return rotate(BitmapFactory.decodeFile(path), getExifOrientation(path));
    }

    /**
     * The image at path upright, at most 1024 pixels on its longer side, as Base64 JPEG text;
     * "" when there is no readable image.
     */
    public static String compressImage(Context context, String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rotateAndCompress(bitmap, getExifOrientation(path), 1024).compress(Bitmap.CompressFormat.JPEG, 70, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
