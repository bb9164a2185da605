/*
 * Bean pairing a picture path with a position kept as a string; both stay null until set.
 */
package com.solrabex.model;

public class MultiplePictures {
    private String mPath;
    private String mPostion;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getPostion() {
        return mPostion;
    }

    public void setPostion(String postion) {
        mPostion = postion;
    }
}
