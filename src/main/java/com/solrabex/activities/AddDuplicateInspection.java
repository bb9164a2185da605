/*
 * Turns a downloaded inspection report (JSON) into a local duplicate inspection, then fetches its
 * media from S3. addInspection starts AddDuplicateInspectionAsync, which runs off the UI thread.
 * That task fetches the vendor list, calls insertInspectionData and then insertInspectionAdPic,
 * and these write inspection, comment, layout, area, item, 360-image, video and advert rows to
 * SolraBexDb. Along the way genrateFile creates empty placeholder files and records their paths in
 * per-type lists. If any list is non-empty, ImageDownloadAsync builds an S3 client from the
 * server's AWS config and fills those paths batch by batch. Both tasks share
 * isInspectionDetailError, listId, oldInspectorId and the path lists, and the listener fires only
 * on the success path.
 */
package com.solrabex.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrabex.R;
import com.solrabex.awsutil.SyncTransferManager;
import com.solrabex.bean.AWSConfigData;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.utils.Constants;
import com.solrabex.utils.FileUtils;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.WebServices;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Used once per duplicate: build it with the report and edited property data, optionally set a
 * listener, then call addInspection. Its fields are written on background threads and read
 * afterwards in onPostExecute, so they are only safe to use in that order.
 */
class AddDuplicateInspection {
    /**
     * Full server payload; doInBackground requires it to hold an "inspection_report" object with
     * "json_data", "inspection_id" and optionally "advertises".
     */
    private final JSONObject jsonObject;
    /**
     * Used by ImageDownloadAsync only; AddDuplicateInspectionAsync declares its own progressDialog
     * that hides this one.
     */
    ProgressDialog progressDialog;

    String email;
    private InspectionAddedListener inspectionAddedListener;
    /**
     * Replaced in the background with the web service result before insertInspectionData runs, so
     * getVendorName sees the company's vendors by then.
     */
    private List<VendorActivity.Vendor> vendorList = new ArrayList<>();
    Context context;
    /**
     * Path lists hold local placeholder files created by genrateFile, one entry per file to
     * download. Whether any is non-empty decides if ImageDownloadAsync runs, and their sizes
     * become the progress bar maximums.
     */
    private final List<String> adPicPaths = new ArrayList<>();
    private final List<String> signatures = new ArrayList<>();
    private final List<String> imageList = new ArrayList<>();
    private final List<String> videos = new ArrayList<>();
    private final List<String> videoThumbs = new ArrayList<>();
    private final List<String> panoImages = new ArrayList<>();
    private final List<String> panoImagesThumbs = new ArrayList<>();

    /**
     * Set from the report's inspection_id before anything is inserted; it feeds the hashed local
     * inspection id and the S3 folder names.
     */
    private String listId = "";
    /**
     * Raised by any failed step on either background thread, read in each onPostExecute to show
     * the error alert, then reset to false.
     */
    private boolean isInspectionDetailError = false;
    /**
     * Reassigned by the ImageDownloadAsync constructor.
     */
    SolraBexDb mDb;
    /**
     * Remains null unless initAmazonS3 receives a non-empty AWS config.
     */
    private AmazonS3 amazonS3;
    private final WebServices mWebServices;
    String mCompanyId;
    /**
     * Edited owner, address, tenant and property values; for those columns insertInspectionData
     * takes the value from here, not from the report.
     */
    private final JSONObject dataObject;
    private final SharedPreferenceWrapper preferenceWrapper;
    private AWSConfigData awsConfigData;
    /**
     * Captured by insertInspectionData when the report has "old_inspector_id"; the
     * ImageDownloadAsync constructor reads it, so it must be built after the import finishes.
     */
    private String oldInspectorId;

    /**
     * Only stores references and builds helpers; no database or network work happens until
     * addInspection.
     */
    AddDuplicateInspection(Context context, JSONObject jsonObject, String companyId, String email, JSONObject dataObject) {
        this.jsonObject = jsonObject;
        this.context = context;
        this.mCompanyId = companyId;
        this.email = email;
        mDb = new SolraBexDb(context);
        mWebServices = new WebServices(context);
        this.dataObject = dataObject;
        preferenceWrapper = new SharedPreferenceWrapper(context, "shared_data");
    }

    void setInspectionAddedListener(InspectionAddedListener inspectionAddedListener) {
        this.inspectionAddedListener = inspectionAddedListener;
    }

    /**
     * Each call builds a new task. From Honeycomb on it goes to the thread pool executor, so it
     * does not queue behind other AsyncTasks on the serial executor.
     */
    void addInspection() {
        AddDuplicateInspectionAsync task = new AddDuplicateInspectionAsync(jsonObject);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }

    /**
     * Linear scan of vendorList by id; returns "" when no vendor matches or the list is empty.
     */
    private String getVendorName(int vendorId) {
        for (VendorActivity.Vendor vendor : vendorList) {
            if (vendorId == vendor.getId()) {
                return vendor.getName();
            }
        }
        return "";
    }

    /**
     * id1 must be the same hashed id that insertInspectionData stored, since adverts are linked to
     * the inspection only through it. A missing or null "advertises" returns without error. A
     * JSONException part-way through sets the error flag, and advert rows already inserted stay.
     */
    private void insertInspectionAdPic(JSONObject inspectionReport, String id1) {
        try {
            JSONArray jsonArray1;
            if (inspectionReport.isNull("advertises")) {
                return;
            }
            // The inspector email comes from json_data, not from each advert.
            String E = inspectionReport.getJSONObject("json_data").getString("Email");
            JSONObject jsonObjectAds = inspectionReport.getJSONObject("advertises");
            jsonArray1 = jsonObjectAds.getJSONArray("advertises");
            // The database is opened and closed around each advert insert rather than once for the
            // loop.
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jSonObject1 = (JSONObject) jsonArray1.get(i);
                String comments = jSonObject1.getString("comment");
                JSONArray imagesList = jSonObject1.getJSONArray("picture");

                ContentValues values = new ContentValues();
                values.put(TablesAndColumns.mInspectEmail, E);
                values.put(TablesAndColumns.mInspectId, id1);
                values.put(TablesAndColumns.mText, jSonObject1.getString("title"));
                // There are always four picture columns. Example: with two picture names, mPath1
                // and mPath2 get local paths and mPath3 and mPath4 get ""; names past the fourth
                // are ignored.
                for (int index = 0; index < 4; index++) {
                    String imageName = "";
                    if (index < imagesList.length()) {
                        imageName = genrateFile((String) imagesList.get(index), adPicPaths);
                    }
                    values.put(index == 0 ? TablesAndColumns.mPath1 : index == 1 ? TablesAndColumns.mPath2 : index == 2 ? TablesAndColumns.mPath3 : TablesAndColumns.mPath4, imageName);
                }
                values.put(TablesAndColumns.mComments, comments);
                mDb.open();
                mDb.insertData(TablesAndColumns.mAdvertisment, values);
                mDb.close();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            isInspectionDetailError = true;
        }
    }

    /**
     * Returns the local path that a download will later fill, or "" when the name is rejected or
     * the file can't be created. The SAVE_TO_ROLL preference (default true) is passed through as
     * FileUtils.createFile's saveInternally flag.
     */
    private String genrateFile(String imageName, List<String> fileList) {
        boolean saveInternally = preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL, true);
        // Only a bare file name is accepted, so a name from the server can't point the placeholder
        // into another directory.
        if (!isPlainFileName(imageName)) {
            return "";
        }
        try {
            File file = FileUtils.createFile(context, imageName, saveInternally);
            // An existing file is reused; otherwise an empty one is created so the path exists
            // before the download writes to it.
            if (!file.exists()) {
                file.createNewFile();
            }
            // Adding the path to the list is what queues the file for download; on IOException
            // nothing is added and "" is stored in the row instead.
            fileList.add(file.getPath());
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * File.getName strips any directory part, so equality holds only when the name has no
     * separator. Example: "a/b.jpg" gives "b.jpg" and fails, "b.jpg" passes, and "." and ".." are
     * refused explicitly.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return false;
        }
        return new File(name).getName().equals(name) && !".".equals(name) && !"..".equals(name);
    }

    /**
     * Drops the last space and everything after it. Example: "Good condition 2" becomes "Good
     * condition", and text without a space is returned unchanged.
     */
    private static String textBeforeLastSpace(String text) {
        int end = text.lastIndexOf(" ");
        return end < 0 ? text : text.substring(0, end);
    }

    /**
     * Writes the inspection row, its comments row, then walks AreaLayOuts → GroupData → SubItems,
     * inserting layout, area, video, 360-image, item and item-detail rows, all keyed by the hashed
     * inspection id. Any JSONException stops the walk, keeps rows already written and sets the
     * error flag.
     */
    private void insertInspectionData(JSONObject jSonObject) {
        try {
            ContentValues values = new ContentValues();
            String inspectionName = "", customtemplateId = "", mPropertyType = "";
            // getString throws when a key is missing, so each unguarded key here is required;
            // has() guards mark the optional ones.
            String E = jSonObject.getString("Email");
            String dateOfInspection = jSonObject.getString("DateOfInspection");
            mPropertyType = jSonObject.getString("PropertyTypeId");
            customtemplateId = jSonObject.getString("PropertyType");
            jSonObject.getString("PropertyName");
            if (jSonObject.has("OwnerName")) {
                inspectionName = jSonObject.getString("OwnerName");
            }

            // The local id is the absolute hashCode of listId followed by the date string.
            // doInBackground recomputes it the same way for adverts, so both formulas must stay
            // identical.
            String inspectionId = String.valueOf(Math.abs((listId + dateOfInspection).hashCode()));

            values.put(TablesAndColumns.mEmail, E);
            values.put(TablesAndColumns.mlistID, listId);
            // Marks the row as a duplicate and resets its status to "Pending".
            values.put(TablesAndColumns.isDuplicated, "yes");
            values.put(TablesAndColumns.mInspectionId, inspectionId);
            values.put(TablesAndColumns.mAction, "Pending");
            // Owner, address, city, zip, property name and inspection type come from the edited
            // dataObject (lowercase keys); country, state, meridian and map detail come from the
            // report.
            values.put(TablesAndColumns.mOwnerName, dataObject.getString("ownername"));
            values.put(TablesAndColumns.mPropertyAddress, dataObject.getString("address"));
            values.put(TablesAndColumns.mCity, dataObject.getString("city"));
            values.put(TablesAndColumns.mCountry, jSonObject.getString("Country"));
            values.put(TablesAndColumns.mState, jSonObject.getString("State"));
            values.put(TablesAndColumns.mPostalCode, dataObject.getString("zip"));
            values.put(TablesAndColumns.mDateOfInspection, dateOfInspection);
            values.put(TablesAndColumns.mMeridian, jSonObject.getString("Meridian"));
            values.put(TablesAndColumns.mPropertyName, dataObject.getString("propertyname"));
            values.put(TablesAndColumns.mPropertyTypeId, mPropertyType);
            values.put(TablesAndColumns.mPropertyType, dataObject.getString("inspection_type"));
            values.put(TablesAndColumns.mMapDetail, jSonObject.getString("MapDetail"));
            // AreaLayOuts is stored as raw JSON text and also parsed below into layout rows.
            values.put(TablesAndColumns.mAreaLayOuts, jSonObject.getJSONArray("AreaLayOuts").toString());
            values.put(TablesAndColumns.mKeyAlarmCode, jSonObject.getString("AlarmClockValue"));
            if (jSonObject.has("Inspector_name")) {
                values.put(TablesAndColumns.mInspectorName, jSonObject.getString("Inspector_name"));
            }
            values.put(TablesAndColumns.mCustomTemplate, "");
            values.put(TablesAndColumns.mResidentSignature, "");
            values.put(TablesAndColumns.mInspectorSignature, "");
            values.put(TablesAndColumns.mTextPath, "");
            values.put(TablesAndColumns.mSendVendorNotification, "send_vendor_notification");
            // True only when the key exists and equals "1"; stored as the text "true" or "false".
            boolean pointRating = jSonObject.has("pointRatingSystem") && jSonObject.getString("pointRatingSystem").equals("1");
            values.put(TablesAndColumns.hasPointRatingSystem, String.valueOf(pointRating));
            values.put(TablesAndColumns.mStartTime, "");
            values.put(TablesAndColumns.mCompletionTime, "");
            values.put(TablesAndColumns.mTotalProperties, "");

            // The report decides whether a tenant field is written, but the value comes from
            // dataObject, which must then also hold that key or the whole import fails.
            if (jSonObject.has("Tenantname")) {
                values.put(TablesAndColumns.mTenantName, dataObject.getString("tenantname"));
            }
            if (jSonObject.has("Tenantemail")) {
                values.put(TablesAndColumns.mTenantEmail, dataObject.getString("tenantemail"));
            }
            if (jSonObject.has("Tenantphone")) {
                values.put(TablesAndColumns.mTenantPhone, dataObject.getString("tenantphone"));
            }
            if (jSonObject.has("owneremail")) {
                values.put(TablesAndColumns.mOwnerEmail, dataObject.getString("owneremail"));
            }

            values.put(TablesAndColumns.mPdfResponse, "");
            if (jSonObject.has("InspectionReportId")) {
                values.put(TablesAndColumns.mInspectionReportId, jSonObject.getString("InspectionReportId"));
            }

            //Saving Old Inspection ID & Old Inspector ID
            try {
                // Failures reading the old ids are swallowed so the inspection row is still saved
                // without them.
                if (jSonObject.has("old_inspection_id"))
                    values.put(TablesAndColumns.oldInspectionId, jSonObject.getString("old_inspection_id"));
                if (jSonObject.has("old_inspector_id")) {
                    // Kept in the field as well, because ImageDownloadAsync needs it for S3 folder
                    // names.
                    oldInspectorId = jSonObject.getString("old_inspector_id");
                    values.put(TablesAndColumns.oldInspectorId, oldInspectorId);
                }

            } catch (Exception ignore) {
            }
            // One open for all inserts below, closed again after the AreaLayOuts loop.
            mDb.open();
            //in case of download duplicate if liist id exist then update
            if (mDb.isInspectionExist(listId)) {
                // If a row for this list id already exists, that row is updated (matched on the
                // hashed id, which is the same for the same list id and date) rather than a second
                // one inserted.
                mDb.updateData(TablesAndColumns.InspectionTable, values, "InspectionId ='" + inspectionId + "'");
            } else {
                mDb.insertData(TablesAndColumns.InspectionTable, values);
            }

            // The comments row is tied to the inspection only by the hashed id in mInspectedId.
            values = new ContentValues();
            values.put(TablesAndColumns.Email, E);
            values.put(TablesAndColumns.mInspectedId, inspectionId);
            values.put(TablesAndColumns.NextAlert, jSonObject.getString("NextInspectionAlert"));
            values.put(TablesAndColumns.GeneralComments, jSonObject.getString("GeneralComment"));
            values.put(TablesAndColumns.Maintainence, jSonObject.getString("MaitenanceComment"));
            mDb.insertData(TablesAndColumns.mAddComments, values);

            JSONArray jsonArray1 = jSonObject.getJSONArray("AreaLayOuts");
            JSONObject jSonObject1 = null;
            // propertyId holds the index of the last layout for which a row was inserted, starting
            // at "0". When the check is false for a layout, its areas and items are filed under
            // that earlier index.
            String propertyId = "0";
            JSONArray jArray2 = null;
            for (int i = 0; i < jsonArray1.length(); i++) {
                jSonObject1 = (JSONObject) jsonArray1.get(i);
                String layOutName = jSonObject1.getString("GroupName");
                if (mDb.checkPropertyRecordExist(mPropertyType, layOutName, inspectionId)) {
                    // The layout's position i is used as its id, static id, sequence and relation.
                    propertyId = String.valueOf(i);
                    values = new ContentValues();
                    values.put(TablesAndColumns.mCustom_Id, mPropertyType);
                    values.put(TablesAndColumns.propertyLayoutInpspecionId, inspectionId);
                    values.put(TablesAndColumns.mid, propertyId);
                    values.put(TablesAndColumns.mStatic_id, propertyId);
                    values.put(TablesAndColumns.mName, layOutName);
                    values.put(TablesAndColumns.mSequence, propertyId);
                    values.put(TablesAndColumns.mRelation, propertyId);

                    //Inserting in Property Layout
                    mDb.insertData(TablesAndColumns.PropertyLayout, values);
                }

                jArray2 = jSonObject1.getJSONArray("GroupData");
                JSONObject job;
                for (int i1 = 0; i1 < jArray2.length(); i1++) {
                    job = (JSONObject) jArray2.get(i1);

                    String areaId = job.getString("AreaName");
                    values = new ContentValues();
                    values.put(TablesAndColumns.mListId, inspectionId);
                    values.put(TablesAndColumns.mCustomTempId, mPropertyType);
                    values.put(TablesAndColumns.mAreaId, propertyId);
                    // A null or empty count from the database falls back to "1".
                    String staticAreaCount = mDb.getStaticAreaCount(inspectionId, mPropertyType, propertyId);
                    if (staticAreaCount == null || staticAreaCount.isEmpty()) {
                        staticAreaCount = "1";
                    }
                    values.put(TablesAndColumns.mCount, staticAreaCount);
                    values.put(TablesAndColumns.mAreaName, areaId);

                    mDb.insertData(TablesAndColumns.PropertyIds, values);

                    if (job.has("Video")) {
                        JSONObject videoObject = job.getJSONObject("Video");
                        // The video name goes through genrateFile, which queues it in videos for
                        // download.
                        String videoPath = genrateFile(videoObject.getString("upload_file_name"), videos);
                        values = new ContentValues();
                        values.put(TablesAndColumns.mVideoPath, videoPath);
                        values.put(TablesAndColumns.mListId, inspectionId);
                        values.put(TablesAndColumns.mAreaId, propertyId);
                        values.put(TablesAndColumns.mAreaName, areaId);
                        mDb.insertData(TablesAndColumns.VideoTable, values);
                    }

                    if (job.has("photo360")) {
                        Object object = job.get("photo360");
                        // A photo360 value that is not a JSON object is skipped.
                        if (object instanceof JSONObject) {
                            JSONObject photo360Object = (JSONObject) object;
                            String imageName = photo360Object.getString("upload_file_name");
                            String thumbImageName = photo360Object.getString("thumbnail_name");
                            // The image and its thumbnail go into separate lists because they are
                            // downloaded as separate batches.
                            String imagePath = genrateFile(imageName, panoImages);
                            String thumbImagePath = genrateFile(thumbImageName, panoImagesThumbs);
                            values = new ContentValues();
                            values.put(TablesAndColumns.imagePath, imagePath);
                            values.put(TablesAndColumns.mListId, inspectionId);
                            values.put(TablesAndColumns.mAreaId, propertyId);
                            values.put(TablesAndColumns.mAreaName, areaId);
                            values.put(TablesAndColumns.imageType, photo360Object.getString("pano_type"));
                            if (photo360Object.has("imageId")) {
                                values.put(TablesAndColumns.imageFileId, photo360Object.getString("imageId"));
                            }
                            values.put(TablesAndColumns.imageThumb, thumbImagePath);
                            // Creation time in milliseconds since the epoch.
                            values.put(TablesAndColumns.createdOn, System.currentTimeMillis());
                            //Inserting in ImageTable
                            mDb.insertData(TablesAndColumns.ImageTable, values);
                        }

                    }
                    JSONArray jsonArray = job.getJSONArray("SubItems");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(j);
                        String itemName = jsonObject.getString("ItemName");

                        values = new ContentValues();
                        values.put(TablesAndColumns.mPropertyId, propertyId);
                        values.put(TablesAndColumns.InpsectionID, inspectionId);
                        String customId = mPropertyType;
                        values.put(TablesAndColumns.mCustomTemplateId, customId);
                        // The item's position j becomes its id and static id, so numbering
                        // restarts at 0 in every area.
                        values.put(TablesAndColumns.m_id, j);
                        values.put(TablesAndColumns.m_Static_id, j);
                        values.put(TablesAndColumns.m_Name, itemName);
                        String clearText = jsonObject.getString("ClearText");
                        String undamegedText = jsonObject.getString("UndamageText");
                        String workingText = jsonObject.getString("WorkingText");
                        // Button labels are the status texts minus their last word; an empty text
                        // gives an empty label.
                        if (!clearText.isEmpty()) {
                            values.put(TablesAndColumns.m_Button1, textBeforeLastSpace(clearText));
                        } else {
                            values.put(TablesAndColumns.m_Button1, "");
                        }
                        if (!undamegedText.isEmpty()) {
                            values.put(TablesAndColumns.m_Button2, textBeforeLastSpace(undamegedText));
                        } else {
                            values.put(TablesAndColumns.m_Button2, "");

                        }

                        if (!workingText.isEmpty()) {
                            values.put(TablesAndColumns.m_Button3, textBeforeLastSpace(workingText));
                        } else {
                            values.put(TablesAndColumns.m_Button3, "");
                        }

                        String pointRatingMax = "0";
                        // Without a max value the item's point-rating maximum is "0".
                        if (jsonObject.has("pointRatingMaxValue")) {
                            pointRatingMax = jsonObject.getString("pointRatingMaxValue");
                        }

                        values.put(TablesAndColumns.m_point_rating_max_value, pointRatingMax);
                        mDb.insertData(TablesAndColumns.PropertyItems, values);

                        values = new ContentValues();
                        values.put(TablesAndColumns.inspectionId, inspectionId);
                        values.put(TablesAndColumns.InspectionName, inspectionName);
                        values.put(TablesAndColumns.CustomTempId, mPropertyType);
                        values.put(TablesAndColumns.CustomName, customtemplateId);
                        values.put(TablesAndColumns.PropertyId, propertyId);
                        values.put(TablesAndColumns.PropetyItem, itemName);
                        values.put(TablesAndColumns.PropertyName, areaId);
                        // isDone is read from the area object, not the item, so every item in an
                        // area shares it; lowercasing turns "True" into "true".
                        String isDone = job.getString("isDone");
                        values.put(TablesAndColumns.isDone, isDone.toLowerCase());
                        values.put(TablesAndColumns.CommentText, jsonObject.getString("CommentText"));
                        String VendorId = "";
                        if (jsonObject.has("VendorId")) {
                            VendorId = jsonObject.getString("VendorId");
                        }
                        values.put(TablesAndColumns.VendorId, VendorId);

                        //Save Vendor Name
                        String vendorName = "";
                        // A non-numeric VendorId leaves the vendor name empty instead of failing
                        // the import.
                        if (VendorId != null && !VendorId.isEmpty()) {
                            try {
                                vendorName = getVendorName(Integer.parseInt(VendorId));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        values.put(TablesAndColumns.Vendor, vendorName);

                        //Save Point Rating Value
                        String pointRatingInputValue = "";
                        if (jsonObject.has("pointRatingInputValue")) {
                            pointRatingInputValue = jsonObject.getString("pointRatingInputValue");
                        }
                        values.put(TablesAndColumns.PointRatingValue, pointRatingInputValue);

                        String EstimatedCost = "";
                        // Missing estimate and cost type are stored as "", not as null.
                        if (jsonObject.has("EstimatedCost")) {
                            EstimatedCost = jsonObject.getString("EstimatedCost");
                        }
                        values.put(TablesAndColumns.Estimate, EstimatedCost);
                        String CostType = "";
                        if (jsonObject.has("CostType")) {
                            CostType = jsonObject.getString("CostType");
                        }
                        values.put(TablesAndColumns.EstimateType, CostType);
                        // The full status texts are kept alongside the trimmed button labels
                        // written just below.
                        values.put(TablesAndColumns.cleartext, clearText);
                        values.put(TablesAndColumns.UndamegedText, undamegedText);
                        values.put(TablesAndColumns.WorkingText, workingText);

                        if (!clearText.isEmpty()) {
                            values.put(TablesAndColumns.button1, textBeforeLastSpace(clearText));
                        } else {
                            values.put(TablesAndColumns.button1, "");
                        }
                        if (!undamegedText.isEmpty()) {
                            values.put(TablesAndColumns.button2, textBeforeLastSpace(undamegedText));
                        } else {
                            values.put(TablesAndColumns.button2, "");
                        }

                        if (!workingText.isEmpty()) {
                            values.put(TablesAndColumns.button3, textBeforeLastSpace(workingText));
                        } else {
                            values.put(TablesAndColumns.button3, "");
                        }


                        String propertLayoutId = mDb.getPropertyID(inspectionId, mPropertyType, propertyId, "1", areaId);
                        values.put(TablesAndColumns.propertLayoutId, propertLayoutId);
                        // Every item imported here is saved as "static".
                        values.put(TablesAndColumns.isStaticOrDynamic, "static");
                        JSONArray ImagesItem = jsonObject.getJSONArray("ImagesItem");

                        // Fills Path1 to Path10 on the same values before the detail row is
                        // inserted.
                        addPropertyImages(values, ImagesItem);

                        mDb.insertData(TablesAndColumns.mPropertyItemsDetail, values);
                    }

                }
            }
            mDb.close();
        } catch (JSONException e1) {
            e1.printStackTrace();
            isInspectionDetailError = true;
        }
    }

    /**
     * Always visits ten slots. Example: with three names, Path1 to Path3 get local paths and Path4
     * to Path10 get ""; names past the tenth are ignored. A JSONException stops the loop and
     * leaves later slots unset.
     */
    private void addPropertyImages(ContentValues values, JSONArray ImagesItem) {
        String image;
        for (int k = 0; k < 10; k++) {
            try {
                image = "";
                if (k < ImagesItem.length()) {
                    image = genrateFile((String) ImagesItem.get(k), imageList);
                }
                // Slot k goes to column Path(k+1).
                values.put(k == 0 ? TablesAndColumns.Path1 :
                        k == 1 ? TablesAndColumns.Path2
                                : k == 2 ? TablesAndColumns.Path3 :
                                k == 3 ? TablesAndColumns.Path4
                                        : k == 4 ? TablesAndColumns.Path5 :
                                        k == 5 ? TablesAndColumns.Path6 :
                                                k == 6 ? TablesAndColumns.Path7 :
                                                        k == 7 ? TablesAndColumns.Path8 :
                                                                k == 8 ? TablesAndColumns.Path9 : TablesAndColumns.Path10, image);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Builds a dialog on context, so it must run on the UI thread; both callers are onPostExecute.
     * The OK button only closes it.
     */
    private void showAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(R.string.inspect_cloud_dialog_title);
        alertDialog.setMessage(message);
        alertDialog.setButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();

    }

    /**
     * Makes a blocking network call, so it is only called from doInBackground. It reads the "aws"
     * → "live" object into awsConfigData and builds a client with a 300 s socket timeout, 180 s
     * connect timeout and 3 retries. With empty data both fields stay null, the first
     * awsConfigData use in ImageDownloadAsync throws, and its Throwable catch turns that into the
     * error alert.
     */
    private void initAmazonS3(WebServices mWebServices) {
        String data = mWebServices.getAWSConfig();

        if (!TextUtils.isEmpty(data)) {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
            jsonObject = jsonObject.getAsJsonObject("aws");
            jsonObject = jsonObject.getAsJsonObject("live");
            Gson gson = new Gson();
            awsConfigData = gson.fromJson(jsonObject, AWSConfigData.class);
            BasicAWSCredentials awsCredentials = new BasicAWSCredentials(awsConfigData.getKey_id(), awsConfigData.getKey_secret());
            ClientConfiguration config = new ClientConfiguration();
            config.setSocketTimeout(300000);
            config.setConnectionTimeout(180000);
            config.setMaxErrorRetry(3);
            amazonS3 = new AmazonS3Client(awsCredentials, config);
        }
    }

    /**
     * Runs the database import off the UI thread and decides whether a media download is needed.
     */
    private class AddDuplicateInspectionAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        ProgressDialog progressDialog;

        AddDuplicateInspectionAsync(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An indeterminate dialog that the user can't cancel; it is shown while the import
            // runs.
            progressDialog = ProgressDialog.show(context, context.getString(R.string.please_wait_msg), context.getString(R.string.sending_data_msg), true);
        }

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                JSONObject inspectionReport = jsonObject.getJSONObject("inspection_report");
                JSONObject jsonObject1 = inspectionReport.getJSONObject("json_data");
                jsonObject1.getJSONArray("AreaLayOuts");
                // listId must be set before insertInspectionData, which uses it for the hashed id
                // and the exists check.
                listId = String.valueOf(inspectionReport.getInt("inspection_id"));
                // Vendors are fetched before the items are inserted so getVendorName can resolve
                // VendorId to a name.
                vendorList = mWebServices.getVendorsList(mCompanyId);
                insertInspectionData(jsonObject1);
                String date = jsonObject1.getString("DateOfInspection");
                // Same string as in insertInspectionData; hashed below so the advert rows join the
                // same inspection.
                String inspectionId = listId + date;
                insertInspectionAdPic(inspectionReport, String.valueOf(Math.abs(inspectionId.hashCode())));

            } catch (JSONException e) {
                e.printStackTrace();
                isInspectionDetailError = true;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // On failure the alert is shown and the flag reset; the listener is not called and no
            // download starts.
            if (isInspectionDetailError) {
                showAlert("Oops !!! Inspection data is not download correctly. Please try again.");
                isInspectionDetailError = false;
                return;
            }
            // With nothing queued the duplicate is complete now; otherwise ImageDownloadAsync runs
            // the downloads and calls the listener itself.
            if (imageList.isEmpty() && videos.isEmpty() && signatures.isEmpty() && panoImages.isEmpty() && panoImagesThumbs.isEmpty() && adPicPaths.isEmpty()) {
                if (inspectionAddedListener != null) {
                    inspectionAddedListener.onDuplicateInspectionCreated();
                }
            } else {
                ImageDownloadAsync imageDownloadAsync = new ImageDownloadAsync(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    imageDownloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    imageDownloadAsync.execute();
                }
            }
        }
    }

    /**
     * Called on the UI thread once the import and any media downloads end without the error flag.
     */
    public interface InspectionAddedListener {
        void onDuplicateInspectionCreated();
    }

    /**
     * Downloads every queued file type in turn on one background thread and reports per-file
     * progress in a horizontal dialog.
     */
    public class ImageDownloadAsync extends AsyncTask<Void, Integer, Void> {

        private final WebServices mServices;
        private final Context mContext;
        /**
         * One counter per media type, counting progress events for that type.
         */
        private int imageProgress = 0;
        private int adProgress = 0;
        private int videoProgress = 0;
        private int videoThumbProgress = 0;
        private int signatureProgress = 0;
        private int panoImageProgress = 0;
        private int panoThumbProgress = 0;
        private final SharedPreferenceWrapper preferenceWrapper;
        private final String inspectorId;

        /**
         * Type codes sent through publishProgress so onProgressUpdate knows which counter and list
         * to use.
         */
        private static final int PROGRESS_SIGNATURE = 1;
        private static final int PROGRESS_IMAGES = 2;
        private static final int PROGRESS_VIDEOS = 3;
        private static final int PROGRESS_VIDEO_THUMBS = 4;
        private static final int PROGRESS_PANO_IMAGE = 5;
        private static final int PROGRESS_PANO_IMAGE_THUMB = 6;
        private static final int PROGRESS_AD = 7;


        ImageDownloadAsync(Context context) {
            this.mContext = context;
            mDb = new SolraBexDb(mContext);
            mServices = new WebServices(mContext);
            preferenceWrapper = new SharedPreferenceWrapper(context, "shared_data");
            // Falls back to the inspector id stored in preferences when the report had no old
            // inspector id; generateMap uses it when a file name gives no id.
            inspectorId = (oldInspectorId == null || oldInspectorId.isEmpty()) ? preferenceWrapper.getInspectorId() : oldInspectorId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigns the outer progressDialog, which onProgressUpdate and onPostExecute then
            // manage.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(mContext.getString(R.string.please_wait_msg));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // An indeterminate dialog is swapped once for a horizontal bar; after
            // setIndeterminate(false) the check fails and the swap doesn't repeat.
            if (progressDialog.isIndeterminate()) {
                progressDialog.dismiss();
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setTitle(R.string.please_wait_msg);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            // Each type gets one event before its batch and one per finished file. Example with 3
            // images: events raise the counter to 1, 2 and 3, showing 0, 1 and 2 of 3, and the
            // fourth event (counter 4) is ignored.
            int progressType = values[0];
            if (progressType == PROGRESS_IMAGES) {
                if (++imageProgress <= imageList.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.downloading_images_msg));
                    progressDialog.setProgress(imageProgress - 1);
                    progressDialog.setMax(imageList.size());
                }
            } else if (progressType == PROGRESS_SIGNATURE) {
                if (++signatureProgress <= signatures.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.downloading_signature_msg));
                    progressDialog.setProgress(signatureProgress - 1);
                    progressDialog.setMax(signatures.size());
                }
            } else if (progressType == PROGRESS_VIDEOS) {
                if (++videoProgress <= videos.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.downloading_videos_msg));
                    progressDialog.setProgress(videoProgress - 1);
                    progressDialog.setMax(videos.size());
                }
            } else if (progressType == PROGRESS_VIDEO_THUMBS) {
                if (++videoThumbProgress <= videoThumbs.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.downloading_video_thumbs_msg));
                    progressDialog.setProgress(videoThumbProgress - 1);
                    progressDialog.setMax(videoThumbs.size());
                }
            } else if (progressType == PROGRESS_PANO_IMAGE) {
                if (++panoImageProgress <= panoImages.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.downloading_pano_image_msg));
                    progressDialog.setProgress(panoImageProgress - 1);
                    progressDialog.setMax(panoImages.size());
                }
            } else if (progressType == PROGRESS_PANO_IMAGE_THUMB) {
                if (++panoThumbProgress <= panoImagesThumbs.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.uploading_pano_image_thumbs_msg));
                    progressDialog.setProgress(panoThumbProgress - 1);
                    progressDialog.setMax(panoImagesThumbs.size());
                }
            } else if (progressType == PROGRESS_AD) {

                // Same counting scheme as the other types, applied to the advert list.
                if (++adProgress <= adPicPaths.size()) {
                    progressDialog.setTitle(R.string.downloading_adv_images_msg);
                    progressDialog.setProgress(adProgress - 1);
                    progressDialog.setMax(adPicPaths.size());
                }
            }

            // Logs every progress event.
            Timber.i("Image Downloading... ");
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // S3 setup is inside the try, so a config or client failure becomes the error
                // alert instead of a crash.
                initAmazonS3(mServices);
                // One manager serves all batches in sequence; each downloadFiles call returns
                // before the next batch starts.
                SyncTransferManager manager = new SyncTransferManager(mContext, amazonS3);

                if (!imageList.isEmpty()) {
                    publishProgress(PROGRESS_IMAGES);
                    // Key prefix plus per-file folder. Example: file "12-abc.jpg" with listId "57"
                    // maps to "<images>/inspection_12_57/"; a name without a numeric prefix uses
                    // inspectorId instead of 12.
                    String imageKey = awsConfigData.getObject_base_path().getInspection_images() + "/inspection_";
                    HashMap<String,String> imagesPath = generateMap(imageKey, inspectorId, listId, "",imageList);
                    manager.downloadFiles(awsConfigData.getS3_bucket(), imagesPath, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File imageFile) {
                            publishProgress(PROGRESS_IMAGES);
                        }
                    });

                }
                if (!videos.isEmpty()) {
                    publishProgress(PROGRESS_VIDEOS);
                    String videoKey = awsConfigData.getObject_base_path().getInspection_videos() + "/inspection_";
                    // Videos come from the "480-mp4/" subfolder of the same per-inspection folder.
                    HashMap<String,String> videosPath = generateMap(videoKey, inspectorId, listId, "480-mp4/" ,videos);
                    manager.downloadFiles(awsConfigData.getS3_bucket(), videosPath, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File videoFile) {
                            publishProgress(PROGRESS_VIDEOS);
                        }
                    });

                }
                if (!videoThumbs.isEmpty()) {
                    publishProgress(PROGRESS_VIDEO_THUMBS);
                    String videoThumbKey = awsConfigData.getObject_base_path().getInspection_videos() + "/inspection_";
                    // Thumbnails sit under "480-mp4/thumbnails/" in the videos path.
                    HashMap<String,String> videoThumbsPath = generateMap(videoThumbKey, inspectorId, listId, "480-mp4/thumbnails/", videoThumbs);
                    manager.downloadFiles(awsConfigData.getS3_bucket(), videoThumbsPath, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File videoThumbFile) {
                            publishProgress(PROGRESS_VIDEO_THUMBS);
                        }
                    });

                }

                if (!panoImages.isEmpty()) {
                    publishProgress(PROGRESS_PANO_IMAGE);
                    String panoImageKey = awsConfigData.getObject_base_path().getInspection_images() + "/inspection_";
                    // 360 images and their thumbnails share the inspection images prefix with no
                    // extra subfolder.
                    HashMap<String,String> panoImagePath = generateMap(panoImageKey, inspectorId, listId, "",panoImages);
                    manager.downloadFiles(awsConfigData.getS3_bucket(), panoImagePath, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File panoImageFile) {
                            publishProgress(PROGRESS_PANO_IMAGE);
                        }
                    });

                }
                if (!panoImagesThumbs.isEmpty()) {
                    publishProgress(PROGRESS_PANO_IMAGE_THUMB);
                    String panoThumbKey = awsConfigData.getObject_base_path().getInspection_images() + "/inspection_";
                    HashMap<String,String> panoThumbPath = generateMap(panoThumbKey, inspectorId, listId, "",panoImagesThumbs);
                    manager.downloadFiles(awsConfigData.getS3_bucket(), panoThumbPath, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File panoThumbFile) {
                            publishProgress(PROGRESS_PANO_IMAGE_THUMB);
                        }
                    });

                }
                if (!signatures.isEmpty()) {
                    publishProgress(PROGRESS_SIGNATURE);
                    // Signatures and adverts use a single flat prefix and a different
                    // downloadFiles overload instead of a per-file key map.
                    String signatureKey = awsConfigData.getObject_base_path().getInspection_signature() + "/";
                    manager.downloadFiles(awsConfigData.getS3_bucket(), signatureKey, signatures, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File signatureFile) {
                            publishProgress(PROGRESS_SIGNATURE);
                        }
                    });


                }
                //cloud advertisement
                if (!adPicPaths.isEmpty()) {
                    publishProgress(PROGRESS_AD);
                    // Advert pictures are the last batch; any earlier failure skips them.
                    String adPic = awsConfigData.getObject_base_path().getInspection_advertisement() + "/";
                    manager.downloadFiles(awsConfigData.getS3_bucket(), adPic, adPicPaths, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File adPicFile) {
                            publishProgress(PROGRESS_AD);
                        }
                    });

                }
            } catch (Throwable e) {
                e.printStackTrace();
                Timber.e(e);
                isInspectionDetailError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Exceptions from dismiss are only logged, so the result handling below still runs.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The error flag can come from the import or from this task; either way it is cleared
            // after the alert.
            if (isInspectionDetailError) {
                showAlert("Oops !!! Inspection data is not download correctly. Please try again.");
                isInspectionDetailError = false;
            } else {
                if (inspectionAddedListener != null) {
                    inspectionAddedListener.onDuplicateInspectionCreated();
                }
            }

        }

        /**
         * Reads the inspector id from the part of the file name before the first "-". Example:
         * "/x/12-abc.jpg" gives 12, while "abc.jpg" or "-5-x" fail to parse and give -1.
         */
        private int getInspectorIdFromFileName(String imgName) {
            File media = new File(imgName);
            String fileName[] = media.getName().split("-");

            if (fileName.length > 0) {
                String fName = fileName[0];
                try {
                    return Integer.parseInt(fName);
                } catch (Exception ignored) {
                }
            }
            return -1;
        }

        /**
         * The oldInspectorId and listId parameters hide the fields of the same names. Each local
         * path maps to prefix + (id from its file name, or oldInspectorId when that is -1) + "_" +
         * listId + "/" + suffixPath.
         */
        private HashMap<String,String> generateMap(String generatedKey, String oldInspectorId, String listId, String suffixPath,  List<String> filePaths){
            HashMap<String,String> filePathKeyMap = new HashMap<>();
            for (String path : filePaths ){
                int inspectorId = getInspectorIdFromFileName(path);
                String key;
                if (inspectorId != -1) {
                    key = generatedKey + inspectorId + "_" + listId + "/"+suffixPath;
                } else {
                    key = generatedKey + oldInspectorId + "_" + listId + "/"+suffixPath;
                }
                // Paths are the keys, so a path listed twice is stored only once.
                filePathKeyMap.put(path, key);
            }
            return filePathKeyMap;
        }
    }
}
