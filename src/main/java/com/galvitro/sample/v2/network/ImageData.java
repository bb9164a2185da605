/*
 * Wraps the raw bytes of a full image downloaded from the camera.
 */
package com.galvitro.sample.v2.network;

public class ImageData {

    private byte[] mRawData;

    public ImageData(byte[] rawData) {
        this.mRawData = rawData;
    }

    public byte[] getRawData() {
        return mRawData;
    }

}
