/*
 * Public mutable fields that start as empty strings and position 0, so reads see no null unless a
 * caller assigns one.
 */
package com.solrabex.model;

public class PropertyInspectionEntity {
	public String mName="", mCleartext="", mDamaged="", mWorking="", mPath1="", mPath2="",
			mPath3="", mPath4="", mPath5="",mPath6="",mPath7="",mPath8="",mPath9="",mPath10="",
			mComment="",mButton1="",mButton2="",mButton3="";
	public int position = 0;
	public String mVendor="",mVendorId="",mEstimate="",mEstimateType="";
	public String mPointRatingValue="";
}
