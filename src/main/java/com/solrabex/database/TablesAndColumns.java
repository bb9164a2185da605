/*
 * Holds the string names of database tables and columns as static fields, so each name is written
 * in one place. Most entries are mutable static fields and are read at the moment they are used.
 * The four login entries are final constants. Many fields share one value under different names:
 * seven of them hold InspectionId, for example. Changing one of these fields does not change the
 * others. The allColumnsUserTable array is built from some of these fields once, when the class is
 * initialized.
 */
package com.solrabex.database;

public class TablesAndColumns {

    /**
     * These fields are not final, so any code can reassign them at run time, and each reader sees
     * the value that is current when it reads.
     */
    public static String CityTable = "CityTable";
    public static String OrientationTable = "OrientationTable";

    public static String InspectionImageTable = "InspectionImage";
    public static String ImageTable = "ImageItems";
    public static String VideoTable = "VideoItems";

    /**
     * Final String literals are compile-time constants that javac copies into calling classes, so
     * a changed value takes effect there only after those callers are recompiled.
     */
    public static final String mUserInfoLoginTableName = "UserLoginInfo";

    /**
     * Holds CompanyId, the same text as mCompanyId further down.
     */
    public static final String mUserCompanyID = "CompanyId";
    public static final String mUserEmail = "Email";
    public static final String mUserPassword = "Password";

    public static String imagePath = "ImagePath";

    /**
     * Seven fields hold this same value, among them propertyLayoutInpspecionId, mListId and
     * mInspectId. imageInspectionID below differs from them only by its capital final D.
     */
    public static String inspectionId = "InspectionId";
    public static String imageType = "imageType";
    public static String imageInspectionID = "InspectionID";
    public static String imageThumb = "ImageThumb";

    /**
     * Same text as m_Id held by m_id, so these are two names for one value.
     */
    public static String mid = "m_Id";
    /**
     * Holds listID, while mListId, which differs only in letter case, holds InspectionId; the two
     * are not interchangeable.
     */
    public static String mlistID = "listID";
    public static String createdOn = "created";
    public static String isDone = "isDone";

    public static String oldInspectorId = "oldInspectorId";
    public static String PropertyName = "PropertyName";
    /**
     * Ten numbered path names. mPath1 to mPath4 repeat the first four values, and mPath holds the
     * unnumbered Path.
     */
    public static String Path1 = "Path1";
    public static String Path2 = "Path2";
    public static String Path3 = "Path3";
    public static String Path4 = "Path4";
    public static String Path5 = "Path5";
    public static String Path6 = "Path6";
    public static String Path7 = "Path7";
    public static String Path8 = "Path8";
    public static String Path9 = "Path9";
    public static String Path10 = "Path10";
    public static String UndamegedText = "UndamegedText";
    public static String WorkingText = "WorkingText";
    public static String cleartext = "cleartext";   // For the ClearText
    public static String CommentText = "CommentText";
    public static String InspectionTable = "Inspection";
    public static String PropertyItems = "PropertyItems";
    public static String GeneralComments = "GeneralComments";
    public static String NextAlert = "NextAlert";
    public static String Maintainence = "Maintainence";
    public static String PropertyIds = "PropertyIds";
    public static String propertLayoutId = "propertLayoutId";
    public static String InpsectionID = "InpsectionID";
    public static String PropetyItem = "PropetyItem";
    public static String InspectionName = "InspectionName";
    public static String PropertyLayout = "PropertyLayout";
    public static String DynamicArea = "DynamicArea";
    public static String Estimate = "Estimate";
    public static String EstimateType = "EstimateType";
    public static String isDuplicated = "isDuplicated";
    public static String PropertyId = "PropertyId";
    public static String Vendor = "Vendor";
    public static String VendorId = "VendorId";
    /**
     * Four fields hold Email: this one, mUserEmail, mEmail and mInspectEmail.
     */
    public static String Email = "Email";
    public static String CustomTempId = "CustomTempId";
    public static String propertyLayoutInpspecionId = "InspectionId";
    public static String dynamicAreaInspectionId = "InspectionId";
    public static String hasPointRatingSystem = "hasPointRatingSystem";
    public static String m_point_rating_max_value = "PointRatingMaxValue";
    public static String PointRatingValue = "pointRatingValue";

    public static String m_Area_Name = "Area";
    public static String m_Static_id = "Static_Id";
    /**
     * m_Button1 to m_Button3 and button1 to button3 form pairs with identical values.
     */
    public static String m_Button1 = "button1";
    public static String m_Button2 = "button2";
    public static String m_Button3 = "button3";
    public static String button1 = "button1";
    public static String button2 = "button2";
    public static String button3 = "button3";
    public static String m_Name = "name";
    public static String m_CustomTempId = "CustomTempId";
    public static String m_id = "m_Id";

    public static String oldInspectionId = "oldInspectionId";

    public static String mSequence = "sequence";
    public static String mResidentSignature = "ResidentSignature";
    public static String mOrientation = "Orientation";
    public static String mVideoPath = "videoPath";
    public static String mMeridian = "meridian";
    public static String mAreaId = "AreaId";
    public static String imageFileId = "imageFileId";
    public static String isStaticOrDynamic = "isStaticOrDynamic";
    /**
     * Holds AreaName, not the Area held by m_Area_Name, so the two fields are not interchangeable.
     */
    public static String mAreaName = "AreaName";

    public static String mMapDetail = "MapDetail";
    public static String mAdvertisment = "Advertisment";
    public static String mAdvertismentByte = "AdvertismentByte";
    public static String mInspectorSignature = "InspectorSignature";
    public static String mDateOfInspection = "DateOfInspection";
    public static String mOwnerName = "OwnerName";
    public static String mOwnerEmail = "OwnerEmail";
    public static String mTenantEmail = "TenantEmail";
    public static String mTenantPhone = "TenantPhone";
    public static String mPropertyAddress = "PropertyAddress";
    public static String mCity = "City";
    public static String mCityName = "CityName";
    public static String mState = "State";
    public static String mCountry = "Country";
    public static String mCountryName = "CountryName";
    public static String mPostalCode = "PostalCode";
    public static String mInspectionReportId = "InspectionReportId";
    public static String mEmail = "Email";

    //Property table
    public static String mPropertyTypeId = "PropertyTypeId";
    public static String mPropertyType = "PropertyType";
    public static String mPropertyName = "PropertyName";
    public static String mCustom_Id = "CustomId";
    public static String mTotalProperties = "TotalProperties";
    public static String mPropertyItemsDetail = "PropertyItemsDetail";
    public static String mAreaLayOuts = "AreaLayOuts";
    public static String mName = "name";
    public static String mRelation = "relations";
    public static String mSendVendorNotification = "send_vendor_notification";
    public static String mPropertyId = "PropertyId";

    public static String mTenantName = "TenantName";
    public static String mText = "Text";
    public static String mComments = "Comments";

    public static String mCustomId = "CustomId";
    public static String mCustomTempId = "CustomTempId";
    public static String mStartTime = "StartTime";
    /**
     * Named for completion time but holds EndTime, pairing with the StartTime held by mStartTime.
     */
    public static String mCompletionTime = "EndTime";
    public static String mPath1 = "Path1";
    public static String mPath2 = "Path2";
    public static String mPath3 = "Path3";
    public static String mPath4 = "Path4";
    public static String mPath = "Path";
    /**
     * Holds FilePath, the same text as mFilePath.
     */
    public static String mTextPath = "FilePath";
    public static String mInspectorName = "InspectorName";
    public static String mStatic_id = "Static_Id";
    public static String mCompanyId = "CompanyId";
    public static String mInspectionId = "InspectionId";
    public static String mListId = "InspectionId";
    public static String mInspectEmail = "Email";
    public static String mInspectionType = "InspectionType";
    public static String mInspectedId = "InspectionId";
    public static String mCustomTemplate = "CustomTemplate";
    /**
     * Holds CustomeTable, while mCustomTemplate just above holds CustomTemplate, so this field
     * does not hold the text its name suggests.
     */
    public static String CustomTemplate = "CustomeTable";
    public static String CustomName = "CustomName";
    public static String mCustomTemplateId = "TemplateId";

    public static String mDynamicId = "DynamicId";
    /**
     * mDynamicCount and mCount both hold Count.
     */
    public static String mDynamicCount = "Count";
    public static String mCount = "Count";
    public static String mFilePath = "FilePath";
    public static String mTitle = "Title";
    public static String mInspectId = "InspectionId";
    public static String mAddComments = "AddComments";

    public static String mKeyAlarmCode = "KeyAlarmCode";

    public static String mPdfResponse = "PdfResponse";

    /**
     * The value is copied into allColumnsUserTable during class initialization, so a later
     * assignment to this or any other listed field leaves the array unchanged. With the values
     * shown, the array reads _id, Action, listID, OwnerName, PropertyAddress, City, State,
     * Country, PostalCode.
     */
    public static String mAction = "Action";

    // Declared after the columns it lists so their values are already set
    public static String[] allColumnsUserTable = {"_id", mAction, mlistID, mOwnerName,
            mPropertyAddress, mCity, mState, mCountry, mPostalCode};

}
