/*
 * Mutable holder for one inspection's texts, comments, room data and image path as strings.
 */
package com.solrabex.model;

public class DemoInspectionEntity {

    public String mInspectionID = "";
    public String mComment = "";
    public String mWorkingText = "";
    public String mClearText = "";
    public String mUndamagedText = "";
    public String mRoomData = "";
    public String mNextInspectionAlert = "";
    public String mMaitenanceComment = "";
    public String mGeneralComment = "";
    public String mImagePath = "";

    /**
     * Resets all ten fields to the empty string they start with, so one instance can be reused; a
     * newly added field needs its own line here.
     */
    public void clear(){

        mInspectionID = "";
        mComment = "";
        mWorkingText = "";
        mClearText = "";
        mUndamagedText = "";
        mRoomData = "";
        mNextInspectionAlert = "";
        mMaitenanceComment = "";
        mGeneralComment = "";
        mImagePath = "";
    }
}
