/*
 * Builds the upload JSON for one locally stored inspection and sends it through a chain of
 * background tasks. doInBackground reads the address, comment and area rows from SolraBexDb into
 * mMainJson. As it goes, it queues image, video, 360-image, thumbnail and signature files in
 * lists, and it writes the JSON to a cache file. onPostExecute posts the JSON through FinalAsync,
 * first running ImageUploadAsync to push any queued files to S3. A successful post leads to
 * AdvertisementAsync, then getPdfAsync and the sent alert. The stages share the outer file lists,
 * mMainJson, the S3 client and its config, and the error flag and message.
 */
package com.solrabex.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrabex.R;
import com.solrabex.activities.InspectionCalendar;
import com.solrabex.activities.InspectionDetails;
import com.solrabex.activities.InspectionList;
import com.solrabex.awsutil.SyncTransferManager;
import com.solrabex.bean.AWSConfigData;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.PropertyFinalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Takes no parameters, progress or result: doInBackground only fills the fields below, and
 * onPostExecute reads them on the UI thread to decide which follow-up task to start.
 */
public class SyncJson extends AsyncTask<Void, Void, Void> {

    /**
     * Tag passed to Timber before the log calls in this class and its inner tasks.
     */
    String TAG = "SyncJson";
    WebServices webServices;
    /**
     * S3 client built by initAmazonS3; ImageUploadAsync rebuilds it on each run, while
     * AdvertisementAsync reuses it when it already exists.
     */
    private AmazonS3 amazonS3;
    /**
     * Shared dialog reference: first the outer task's spinner, then replaced by ImageUploadAsync
     * and getPdfAsync, which assign this same field. FinalAsync and AdvertisementAsync keep
     * dialogs of their own.
     */
    ProgressDialog progressDialog;
    /**
     * Local inspection id from the constructor; it keys the database queries here, the cached JSON
     * file name and the preference keys written after sending.
     */
    String inspectionId;

    /**
     * Overwritten with the listID column of the address row; it becomes part of the S3 folder
     * names and is the id sent to getPdfHTML. It stays "0" when the address cursor is empty.
     */
    String listId = "0";
    /**
     * Context on which the dialogs of this class are created; showInspectionSentAlert also casts
     * it to the host screen's class.
     */
    Context mContext;

    ArrayList<PropertyFinalData.AreaLayOuts> mAreaLayOuts = new ArrayList<>();
    ArrayList<PropertyFinalData.AreaLayOuts.GroupData> mGroupData = new ArrayList<>();
    ArrayList<PropertyFinalData> mFinalData = new ArrayList<>();

    //create main json through multiple loops
    JSONObject mMainJson = null;
    /**
     * Scratch references used only while the static groups are reordered; both point at group
     * objects inside jaPFF.
     */
    private JSONObject mCompareGroupObj, mForChangeOrderObj;

    /**
     * Checked for a network connection in onPostExecute; ImageUploadAsync's constructor assigns a
     * new instance to this field.
     */
    Utils mUtils;
    /**
     * Opened at the start of doInBackground; generateNoteOnSD opens and closes it again, and
     * ImageUploadAsync's constructor replaces it with a new helper.
     */
    public SolraBexDb mDb;
    int calledFrom = 0;

    /**
     * Ordered group names that decide the order of the static areas in AreaLayOuts; cleared and
     * then refilled by DefinedSorting during the reordering step.
     */
    ArrayList<String> mFixedInspectionTypes = new ArrayList<>();

    /**
     * Set when a read, upload or fetch fails; read in the onPostExecute methods and reset to false
     * in the branches that show an error alert, except in FinalAsync.
     */
    private boolean isInspectionDetailError = false;
    /**
     * Message from the upload, advertisement or PDF stage; empty means the stage gave none, and
     * most alerts then fall back to a default text.
     */
    private String serverErrorMessage = "";

    List<String> imageList = new ArrayList<String>();
    /**
     * Video, video-thumbnail and 360-image paths are added by createVideoJson and
     * createPanoImageJson, which skip a path already in the list, so a file referenced by two
     * areas is uploaded once.
     */
    List<String> videos = new ArrayList<String>();
    List<String> videoThumbs = new ArrayList<String>();
    List<String> panoImages = new ArrayList<String>();
    List<String> panoImagesThumbs = new ArrayList<String>();

    /**
     * Paths of the signature files written by saveSignature; the list is cleared before the two
     * signatures are saved.
     */
    List<String> signatures = new ArrayList<String>();

    /**
     * Parsed from the server's AWS config by initAmazonS3; it supplies the bucket name and the key
     * prefix for each file category. It stays null until that method parses a config.
     */
    private AWSConfigData awsConfigData;

    //point rating system
    int pointRatingSystem = 0;
    /**
     * isMaintenanceFeatureDisplay gates the VendorId, EstimatedCost, CostType and
     * send_vendor_notification keys; hasPanoImages turns true once createPanoImageJson fills an
     * object, and is sent as display_360_button_link.
     */
    boolean isMaintenanceFeatureDisplay, hasPanoImages = false;

    /**
     * Callback that the dialog buttons use to refresh the caller's list; see callRefresh.
     */
    RefreshListAdapter mRefreshListAdapter;


    /**
     * Only stores its arguments and creates the database helper and Utils; the database is first
     * opened in doInBackground.
     */
    public SyncJson(Context context, String ids, boolean isMaintenenceFeatureDisplay, boolean isManual,
                    RefreshListAdapter refreshListAdapter) {
        mContext = context;
        mDb = new SolraBexDb(mContext);
        inspectionId = ids;
        mUtils = new Utils(mContext);
        this.isMaintenanceFeatureDisplay = isMaintenenceFeatureDisplay;
        this.mRefreshListAdapter=refreshListAdapter;
    }

    /**
     * Forwards to the adapter given to the constructor, which must be non-null by the time a
     * dialog button that calls this is pressed.
     */
    public void callRefresh() {
        mRefreshListAdapter.onRefreshListener();
    }

    @Override
    protected void onPreExecute() {
        // Indeterminate and non-cancelable, so the user cannot dismiss it while the JSON is built;
        // onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(mContext, "Please wait\n", "Fetching", true);
        progressDialog.setCancelable(false);
        super.onPreExecute();
    }

    /**
     * Runs on a worker thread in four steps: address row, comment row, area layouts with the main
     * JSON, then the cache file. Each step has its own catch, so a failure flags
     * isInspectionDetailError while the later steps still run on whatever data was read.
     */
    @Override
    protected Void doInBackground(Void... voids) {

        // 1. Get Main inspection details filled in in Inspection Address screen
        mDb.open();
        // Filled from the address row, then from the comment row; the database opened just above
        // stays open for the queries of this method.
        PropertyFinalData data = new PropertyFinalData();
        Cursor cur = null;
        // When the address query returns several rows, each row overwrites the same
        // PropertyFinalData, so the last row's values are the ones sent.
        try {
            //Get Inspection details
            Timber.tag(TAG);
            Timber.e("Start fetching Inspection data from database for inspection %s", inspectionId);
            cur = mDb.getInspectionAddress(inspectionId);

            // moveToFirst returns false for an empty result, so the row values stay unset and the
            // steps below run with that empty data.
            if (cur.moveToFirst()) {
                while (cur.isAfterLast() == false) {

                    data.setPropertyTypeId(cur.getString(cur.getColumnIndex("PropertyTypeId")));
                    data.setZip(cur.getString(cur.getColumnIndex("PostalCode")));
                    data.setMapDetail(cur.getString(cur.getColumnIndex("MapDetail")));
                    data.setAddressInspection(cur.getString(cur.getColumnIndex("PropertyAddress")));
                    String dateTime = cur.getString(cur.getColumnIndex("DateOfInspection"));
                    data.setDateOfInspection(dateTime);

                    data.setPropertyName(cur.getString(cur.getColumnIndex("PropertyName")));
                    data.setState(cur.getString(cur.getColumnIndex("State")));
                    data.setAction(cur.getString(cur.getColumnIndex("Action")));
                    data.setMeridian(cur.getString(cur.getColumnIndex("meridian")));
                    data.setCountry(cur.getString(cur.getColumnIndex("Country")));
                    data.setEmail(cur.getString(cur.getColumnIndex("Email")));
                    data.setCity(cur.getString(cur.getColumnIndex("City")));
                    data.setPropertyType(cur.getString(cur.getColumnIndex("PropertyType")));
                    data.setOwnerName(cur.getString(cur.getColumnIndex("OwnerName")));
                    // idInsection and listId both take the listID column, so the JSON and the S3
                    // folder names agree.
                    data.setIdInsection(cur.getString(cur.getColumnIndex("listID")));
                    listId = cur.getString(cur.getColumnIndex("listID"));

                    data.setAlarmClockValue(cur.getString(cur.getColumnIndex("KeyAlarmCode")));
                    // Signatures are read here as Base64 text; they are turned into files only
                    // after the areas are built.
                    data.setResidentSignature(cur.getString(cur.getColumnIndex(TablesAndColumns.mResidentSignature)));
                    data.setInspectorSignature(cur.getString(cur.getColumnIndex(TablesAndColumns.mInspectorSignature)));
                    data.setStartTime(cur.getString(cur.getColumnIndex(TablesAndColumns.mStartTime)));
                    data.setCompletionTime(cur.getString(cur.getColumnIndex(TablesAndColumns.mCompletionTime)));
                    data.setInspectionReportId(cur.getString(cur.getColumnIndex("InspectionReportId")));
                    // Boolean.valueOf is true only for the text "true" in any case; null or any
                    // other text gives false. The same holds for hasPointRatingSystem below.
                    data.setSendVendornotification(Boolean.valueOf(cur.getString(cur.getColumnIndex("send_vendor_notification"))));

                    data.setPointRatingSystem(Boolean.valueOf(cur.getString(cur.getColumnIndex("hasPointRatingSystem"))));

                    data.setTenantEmail(cur.getString(cur.getColumnIndex(TablesAndColumns.mTenantEmail)));
                    data.setTenantName(cur.getString(cur.getColumnIndex(TablesAndColumns.mTenantName)));
                    data.setTenantPhone(cur.getString(cur.getColumnIndex(TablesAndColumns.mTenantPhone)));
                    data.setIsDuplicated(cur.getString(cur.getColumnIndex(TablesAndColumns.isDuplicated)));

                    // ScheduleTime is the second space-separated token of DateOfInspection: "X
                    // 10:30 AM" splits into three parts and gives "10:30", while a value with no
                    // space gives an empty string. A null DateOfInspection throws here and ends
                    // this step through the catch below.
                    String scheduleFullDate = dateTime;
                    String [] neededDate = scheduleFullDate.split(" ");
                    if(neededDate.length > 1)data.setScheduleTime(neededDate[1]);
                    else data.setScheduleTime("");
                    cur.moveToNext();
                }
            } else {
                Log.i("Inspection Cursor ==>", "Cursor is empty");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Marks the build as failed but lets the later steps run, so mMainJson is still
            // produced from the partial data.
            isInspectionDetailError = true;
        } finally {
            try {
                if (cur != null) {
                    cur.close();
                    cur = null;
                }
            } catch (Exception e) {
                cur = null;
            }
        }

        // 2. Get Main Comment details
        Cursor cur2 = null;
        try {
            // Comments are looked up by the email read from the address row plus the inspection
            // id; only the first matching row is used.
            cur2 = mDb.getCommentData(data.getEmail(), inspectionId);
            if (cur2.moveToFirst()) {
                data.setNextInspectionAlert(cur2.getString(cur2.getColumnIndex("NextAlert")));
                data.setMaitenanceComment(cur2.getString(cur2.getColumnIndex("Maintainence")));
                data.setGeneralComment(cur2.getString(cur2.getColumnIndex("GeneralComments")));
            } else {
                Log.i("Comment Cursor ==>", "Cursor is empty");
            }
        } catch (Exception ee) {
            Timber.tag(TAG);
            Timber.e(ee);
            isInspectionDetailError = true;
            ee.printStackTrace();
        } finally {
            try {
                if (cur2 != null) {
                    cur2.close();
                    cur2 = null;
                }
            } catch (Exception e) {
                cur2 = null;
            }
        }

        try {
            mAreaLayOuts.clear();
            // Rebuilt on each run. jaPF ends up holding the groups in sending order, while jaPFF
            // keeps the static groups in database order for the reordering step.
            mMainJson = new JSONObject();
            JSONArray jaPF = new JSONArray();
            JSONArray jaPFF = new JSONArray();
            // running "Order" value of the groups
            int order = 0;
            //create array list of all areas
            Cursor cursor = null;
            try {
                // One row per static area; each becomes its own group object holding a single
                // GroupData entry.
                cursor = mDb.getGroupID(inspectionId);
                cursor.moveToFirst();
                Timber.tag(TAG);
                Timber.i("Start fetching inspection static area sub items for inspection %s ", inspectionId);
                // On an empty result isAfterLast is already true after moveToFirst, so no group is
                // built.
                while (!cursor.isAfterLast()) {
                    JSONArray groupDataArray = new JSONArray();
                    JSONObject groupObj = new JSONObject();
                    mAreaLayOuts.clear();
                    mGroupData.clear();
                    //define variable
                    String customTempId, groupId, groupName;
                    int id;
                    customTempId = cursor.getString(cursor.getColumnIndex("CustomTempId"));
                    groupId = cursor.getString(cursor.getColumnIndex("AreaId"));
                    groupName = cursor.getString(cursor.getColumnIndex("AreaName"));
                    id = cursor.getInt(cursor.getColumnIndex("_id"));

                    // GroupName comes from this lookup rather than from the AreaName column, and
                    // it is what the reordering step matches against mFixedInspectionTypes.
                    String textInputValue = mDb.GetGroupName(inspectionId, customTempId, groupId);
                    // An empty or null video or 360-image path leaves the Video or photo360 key
                    // out of this area.
                    String path = mDb.getVideoPath(inspectionId, groupId, groupName);
                    String panoPath = mDb.getPanoImagePath(inspectionId, groupId, groupName);
                    JSONObject jobj = new JSONObject();
                    JSONArray subStaticArray = new JSONArray();
                    //sub items of static area
                    Cursor cursor1 = null;
                    // Ends as the isDone column of the last sub-item read, which becomes the
                    // area's isDone; an area with no sub-items sends an empty string.
                    String commentText = "";
                    try {
                        // The final argument selects static-area sub-items; the custom-area loop
                        // below passes its own value.
                        cursor1 = mDb.getSubItems(inspectionId, customTempId, groupId, groupName, "" + id, "static");

                        cursor1.moveToFirst();
                        while (!cursor1.isAfterLast()) {
                            JSONArray jArray1 = new JSONArray();
                            JSONObject jobj1 = new JSONObject();

                            String itemD, CommentText, workingText, clearText, undamagedText;
                            String imagePath1, imagePath2, imagePath3, imagePath4, imagePath5, imagePath6, imagePath7, imagePath8, imagePath9, imagePath10;
                            itemD = cursor1.getString(cursor1.getColumnIndex("PropetyItem"));
                            CommentText = cursor1.getString(cursor1.getColumnIndex("CommentText"));
                            workingText = cursor1.getString(cursor1.getColumnIndex("WorkingText"));
                            clearText = cursor1.getString(cursor1.getColumnIndex("cleartext"));
                            undamagedText = cursor1.getString(cursor1.getColumnIndex("UndamegedText"));
                            commentText = cursor1.getString(cursor1.getColumnIndex("isDone"));

                            imagePath1 = cursor1.getString(cursor1.getColumnIndex("Path1"));
                            imagePath2 = cursor1.getString(cursor1.getColumnIndex("Path2"));
                            imagePath3 = cursor1.getString(cursor1.getColumnIndex("Path3"));
                            imagePath4 = cursor1.getString(cursor1.getColumnIndex("Path4"));
                            imagePath5 = cursor1.getString(cursor1.getColumnIndex("Path5"));
                            imagePath6 = cursor1.getString(cursor1.getColumnIndex("Path6"));
                            imagePath7 = cursor1.getString(cursor1.getColumnIndex("Path7"));
                            imagePath8 = cursor1.getString(cursor1.getColumnIndex("Path8"));
                            imagePath9 = cursor1.getString(cursor1.getColumnIndex("Path9"));
                            imagePath10 = cursor1.getString(cursor1.getColumnIndex("Path10"));

                            String vendorId = cursor1.getString(cursor1.getColumnIndex("VendorId"));
                            String estimation = cursor1.getString(cursor1.getColumnIndex("Estimate"));
                            String estType = cursor1.getString(cursor1.getColumnIndex("EstimateType"));

                            String pointRatingValue = cursor1.getString(cursor1.getColumnIndex("pointRatingValue"));
                            String propertyId = cursor1.getString(cursor1.getColumnIndex("PropertyId"));
                            // Looked up per item name; a result of "0" means the key is left out
                            // of the JSON below.
                            String pointRatingMaxValue = mDb.getPointRatingMaxValue(customTempId, propertyId, inspectionId, itemD);

                            // Raw column values are queued for upload as read, nulls and empty
                            // strings included, while the JSON below gets only the file names.
                            imageList.add(imagePath1);
                            imageList.add(imagePath2);
                            imageList.add(imagePath3);
                            imageList.add(imagePath4);
                            imageList.add(imagePath5);
                            imageList.add(imagePath6);
                            imageList.add(imagePath7);
                            imageList.add(imagePath8);
                            imageList.add(imagePath9);
                            imageList.add(imagePath10);

                            jobj1.put("ItemName", itemD);
                            jobj1.put("CommentText", CommentText);
                            jobj1.put("WorkingText", workingText);
                            jobj1.put("ClearText", clearText);
                            jobj1.put("UndamageText", undamagedText);

                            // Maintenance keys are added only when the feature is on, and an empty
                            // column leaves its key out, so the server sees either a value or no
                            // key at all.
                            if (isMaintenanceFeatureDisplay) {
                                if (!vendorId.equals("")) {
                                    jobj1.put("VendorId", vendorId);
                                }
                                if (!estimation.equals("")) {
                                    jobj1.put("EstimatedCost", estimation);
                                }
                                if (!estType.equals("")) {
                                    jobj1.put("CostType", estType);
                                }
                            }

                            // Point-rating values are sent only when the address row enabled the
                            // system; an empty input value or a max value of "0" is left out.
                            if (data.getPointRatingSystem()) {
                                if (!pointRatingValue.equals("")) {
                                    jobj1.put("pointRatingInputValue", pointRatingValue);
                                }

                                if (!pointRatingMaxValue.equals("0")) {
                                    jobj1.put("pointRatingMaxValue", pointRatingMaxValue);
                                }
                            }

                            // The JSON refers to images by the name Utils.getFilename returns,
                            // prefixed with a slash, in slot order; empty slots are skipped, so a
                            // row with only Path1 and Path3 set gives a two-entry ImagesItem
                            // array.
                            String pathName = Utils.getFilename(imagePath1);
                            String pathName2 = Utils.getFilename(imagePath2);
                            String pathName3 = Utils.getFilename(imagePath3);
                            String pathName4 = Utils.getFilename(imagePath4);
                            String pathName5 = Utils.getFilename(imagePath5);
                            String pathName6 = Utils.getFilename(imagePath6);
                            String pathName7 = Utils.getFilename(imagePath7);
                            String pathName8 = Utils.getFilename(imagePath8);
                            String pathName9 = Utils.getFilename(imagePath9);
                            String pathName10 = Utils.getFilename(imagePath10);

                            if (!pathName.equals("") && pathName != null) {
                                jArray1.put("/" + pathName);
                            }
                            if (!pathName2.equals("") && pathName2 != null) {
                                jArray1.put("/" + pathName2);
                            }
                            if (!pathName3.equals("") && pathName3 != null) {
                                jArray1.put("/" + pathName3);
                            }
                            if (!pathName4.equals("") && pathName4 != null) {
                                jArray1.put("/" + pathName4);
                            }
                            if (!pathName5.equals("") && pathName5 != null) {
                                jArray1.put("/" + pathName5);
                            }
                            if (!pathName6.equals("") && pathName6 != null) {
                                jArray1.put("/" + pathName6);
                            }
                            if (!pathName7.equals("") && pathName7 != null) {
                                jArray1.put("/" + pathName7);
                            }
                            if (!pathName8.equals("") && pathName8 != null) {
                                jArray1.put("/" + pathName8);
                            }
                            if (!pathName9.equals("") && pathName9 != null) {
                                jArray1.put("/" + pathName9);
                            }
                            if (!pathName10.equals("") && pathName10 != null) {
                                jArray1.put("/" + pathName10);
                            }
                            jobj1.put("ImagesItem", jArray1);
                            subStaticArray.put(jobj1);
                            cursor1.moveToNext();
                        }

                    } catch (Exception e) {
                        // A sub-item failure flags the send as failed; the area is still added
                        // with the sub-items collected before the failure.
                        isInspectionDetailError = true;
                        e.printStackTrace();
                    } finally {
                        try {
                            if (cursor1 != null) {
                                cursor1.close();
                                cursor1 = null;
                            }
                        } catch (Exception e) {
                            cursor1 = null;
                        }
                    }

                    jobj.put("SubItems", subStaticArray);
                    jobj.put("AreaName", groupName);
                    jobj.put("isDone", commentText);
                    // LastNumber is sent as the fixed string "1" for each area.
                    jobj.put("LastNumber", "1");

                    // createVideoJson also queues the video and its generated thumbnail for
                    // upload, so this call is what gets those files sent.
                    if (!TextUtils.isEmpty(path)) {
                        jobj.put("Video", createVideoJson(path));
                    }

                    // createPanoImageJson queues the 360 image and its thumbnail and may set
                    // hasPanoImages, which the main JSON reads after these loops.
                    if (!TextUtils.isEmpty(panoPath)) {
                        jobj.put("photo360", createPanoImageJson(groupId, groupName));
                    }

                    // Each group carries exactly one area; GroupNameId is sent as "0", and Order
                    // is the running count, which the reordering step below overwrites.
                    groupDataArray.put(jobj);
                    groupObj.put("GroupData", groupDataArray);
                    groupObj.put("GroupName", textInputValue);
                    groupObj.put("GroupNameId", "0");
                    groupObj.put("Order", "" + order);
                    // An empty static id is sent as "0".
                    if (customTempId.equals("")) {
                        customTempId = "0";
                    }
                    groupObj.put("GroupNameStaticId", customTempId);

                    // The same group object goes into both arrays, so changes made through jaPFF,
                    // such as the new Order, show in the jaPF rebuilt from it.
                    jaPF.put(groupObj);
                    jaPFF.put(groupObj);
                    order++;
                    cursor.moveToNext();
                }

                // Rebuilds jaPF with the static groups sorted by mFixedInspectionTypes: for each
                // name in turn, each group whose trimmed GroupName matches it, ignoring case, is
                // appended and renumbered from 0. With the fixed list, groups [Kitchen, Entrance,
                // Kitchen, Attic] become Entrance 0, Kitchen 1, Kitchen 2, and Attic, a name not
                // in the list, is not appended.
                try {
                    mFixedInspectionTypes.clear();
                    jaPF = new JSONArray();
                    order = 0;
                    // Fills mFixedInspectionTypes; it has to run after the clear above and before
                    // the loops that read it.
                    DefinedSorting(data, jaPFF);
                    // For property types outside the fixed list, the names are the distinct group
                    // names in first-seen order, so groups [B, A, B] become B 0, B 1, A 2.
                    for (int i = 0; i < mFixedInspectionTypes.size(); i++) {
                        for (int j = 0; j < jaPFF.length(); j++) {
                            mCompareGroupObj = null;
                            mCompareGroupObj = jaPFF.getJSONObject(j);
                            if (mCompareGroupObj.getString("GroupName").trim().equalsIgnoreCase(mFixedInspectionTypes.get(i))) {
                                mForChangeOrderObj = jaPFF.optJSONObject(j);
                                mForChangeOrderObj.put("Order", "" + order);
                                jaPF.put(jaPFF.get(j));
                                //Setting order of the item
                                order++;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A failure while reordering is only logged: jaPF keeps the groups appended so
                    // far, and the error flag stays as it was.
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                // A failure reading the static areas flags the send as failed; the custom areas
                // are still read and appended.
                isInspectionDetailError = true;
                e.printStackTrace();
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor = null;
                }
            }

            //custom areas of the inspection
            Cursor customCursor = null;
            try {
                Timber.tag(TAG);
                Timber.i("Start fetching Inspection custom area items");
                // Custom areas are appended after the sorted static groups and are not reordered;
                // their Order continues from the last static number, so after three static groups
                // the first custom group gets Order 3.
                customCursor = mDb.getCustomArea(inspectionId);
                // On an empty result isAfterLast is already true, so no custom group is built.
                customCursor.moveToFirst();
                while (!customCursor.isAfterLast()) {
                    JSONArray groupDataArray = new JSONArray();
                    JSONObject groupObj = new JSONObject();
                    String customTempId, dynamicId, areaName;
                    int id;
                    customTempId = customCursor.getString(customCursor.getColumnIndex("CustomTempId"));
                    dynamicId = customCursor.getString(customCursor.getColumnIndex("DynamicId"));
                    areaName = customCursor.getString(customCursor.getColumnIndex("Area"));
                    id = customCursor.getInt(customCursor.getColumnIndex("_id"));

                    String textInputValue = mDb.GetGroupName(inspectionId, customTempId, dynamicId);
                    String path = mDb.getVideoPath(inspectionId, dynamicId, areaName);
                    String panoPath = mDb.getPanoImagePath(inspectionId, dynamicId, areaName);
                    JSONObject jobj = new JSONObject();
                    JSONArray subDynamicArray = new JSONArray();
                    //sub items of custom area
                    Cursor subItems = null;
                    // Like commentText above, the area's isDone ends as the last sub-item's value,
                    // or empty when there are none.
                    String isDone = "";
                    try {
                        // Same query as for the static areas, called with this loop's own type
                        // argument.
                        subItems = mDb.getSubItems(inspectionId, customTempId, dynamicId, areaName, "" + id, "dyanmic");

                        subItems.moveToFirst();
                        while (!subItems.isAfterLast()) {
                            JSONArray jArray1 = new JSONArray();
                            JSONObject jobj1 = new JSONObject();

                            String itemD, CommentText, workingText, clearText, undamagedText;
                            String imagePath1, imagePath2, imagePath3, imagePath4, imagePath5, imagePath6, imagePath7, imagePath8, imagePath9, imagePath10;
                            itemD = subItems.getString(subItems.getColumnIndex("PropetyItem"));
                            CommentText = subItems.getString(subItems.getColumnIndex("CommentText"));
                            workingText = subItems.getString(subItems.getColumnIndex("WorkingText"));
                            clearText = subItems.getString(subItems.getColumnIndex("cleartext"));
                            undamagedText = subItems.getString(subItems.getColumnIndex("UndamegedText"));
                            isDone = subItems.getString(subItems.getColumnIndex("isDone"));

                            imagePath1 = subItems.getString(subItems.getColumnIndex("Path1"));
                            imagePath2 = subItems.getString(subItems.getColumnIndex("Path2"));
                            imagePath3 = subItems.getString(subItems.getColumnIndex("Path3"));
                            imagePath4 = subItems.getString(subItems.getColumnIndex("Path4"));
                            imagePath5 = subItems.getString(subItems.getColumnIndex("Path5"));
                            imagePath6 = subItems.getString(subItems.getColumnIndex("Path6"));
                            imagePath7 = subItems.getString(subItems.getColumnIndex("Path7"));
                            imagePath8 = subItems.getString(subItems.getColumnIndex("Path8"));
                            imagePath9 = subItems.getString(subItems.getColumnIndex("Path9"));
                            imagePath10 = subItems.getString(subItems.getColumnIndex("Path10"));

                            String pointRatingValue = subItems.getString(subItems.getColumnIndex("pointRatingValue"));
                            String vendorId = subItems.getString(subItems.getColumnIndex("VendorId"));
                            String estimation = subItems.getString(subItems.getColumnIndex("Estimate"));
                            String estType = subItems.getString(subItems.getColumnIndex("EstimateType"));
                            String propertyId = subItems.getString(subItems.getColumnIndex("PropertyId"));
                            String pointRatingMaxValue = mDb.getPointRatingMaxValue(customTempId, propertyId, inspectionId, itemD);

                            Log.e("maintenance ", vendorId + "  " + estimation + "   " + estType);

                            imageList.add(imagePath1);
                            imageList.add(imagePath2);
                            imageList.add(imagePath3);
                            imageList.add(imagePath4);
                            imageList.add(imagePath5);
                            imageList.add(imagePath6);
                            imageList.add(imagePath7);
                            imageList.add(imagePath8);
                            imageList.add(imagePath9);
                            imageList.add(imagePath10);

                            jobj1.put("ItemName", itemD);
                            jobj1.put("CommentText", CommentText);
                            jobj1.put("WorkingText", workingText);
                            jobj1.put("ClearText", clearText);
                            jobj1.put("UndamageText", undamagedText);

                            if (isMaintenanceFeatureDisplay) {
                                if (!vendorId.equals("")) {
                                    jobj1.put("VendorId", vendorId);
                                }
                                if (!estimation.equals("")) {
                                    jobj1.put("EstimatedCost", estimation);
                                }
                                if (!estType.equals("")) {
                                    jobj1.put("CostType", estType);
                                }
                            }

                            if (data.getPointRatingSystem()) {
                                if (!pointRatingValue.equals("")) {
                                    jobj1.put("pointRatingInputValue", pointRatingValue);
                                }

                                if (!pointRatingMaxValue.equals("0")) {
                                    jobj1.put("pointRatingMaxValue", pointRatingMaxValue);
                                }
                            }

                            String pathName = Utils.getFilename(imagePath1);
                            String pathName2 = Utils.getFilename(imagePath2);
                            String pathName3 = Utils.getFilename(imagePath3);
                            String pathName4 = Utils.getFilename(imagePath4);
                            String pathName5 = Utils.getFilename(imagePath5);
                            String pathName6 = Utils.getFilename(imagePath6);
                            String pathName7 = Utils.getFilename(imagePath7);
                            String pathName8 = Utils.getFilename(imagePath8);
                            String pathName9 = Utils.getFilename(imagePath9);
                            String pathName10 = Utils.getFilename(imagePath10);

                            if (!pathName.equals("") && pathName != null) {
                                jArray1.put("/" + pathName);
                            }
                            if (!pathName2.equals("") && pathName2 != null) {
                                jArray1.put("/" + pathName2);
                            }
                            if (!pathName3.equals("") && pathName3 != null) {
                                jArray1.put("/" + pathName3);
                            }
                            if (!pathName4.equals("") && pathName4 != null) {
                                jArray1.put("/" + pathName4);
                            }
                            if (!pathName5.equals("") && pathName5 != null) {
                                jArray1.put("/" + pathName5);
                            }
                            if (!pathName6.equals("") && pathName6 != null) {
                                jArray1.put("/" + pathName6);
                            }
                            if (!pathName7.equals("") && pathName7 != null) {
                                jArray1.put("/" + pathName7);
                            }
                            if (!pathName8.equals("") && pathName8 != null) {
                                jArray1.put("/" + pathName8);
                            }
                            if (!pathName9.equals("") && pathName9 != null) {
                                jArray1.put("/" + pathName9);
                            }
                            if (!pathName10.equals("") && pathName10 != null) {
                                jArray1.put("/" + pathName10);
                            }
                            jobj1.put("ImagesItem", jArray1);
                            Log.e("TAG", "mSubItemsObj" + jobj1);
                            subDynamicArray.put(jobj1);
                            subItems.moveToNext();
                        }

                    } catch (Exception e) {
                        // Unlike the static loop, a sub-item failure here is logged without
                        // setting isInspectionDetailError, so the send goes ahead with the items
                        // read so far.
                        e.printStackTrace();
                        Timber.tag(TAG);
                        Timber.e(e);
                    } finally {
                        try {
                            if (subItems != null) {
                                subItems.close();
                                subItems = null;
                            }
                        } catch (Exception e) {
                            subItems = null;
                        }
                    }

                    jobj.put("SubItems", subDynamicArray);
                    jobj.put("AreaName", areaName);
                    jobj.put("isDone", isDone);
                    jobj.put("LastNumber", "1");

                    if (!TextUtils.isEmpty(path)) {
                        jobj.put("Video", createVideoJson(path));
                    }

                    if (!TextUtils.isEmpty(panoPath)) {
                        jobj.put("photo360", createPanoImageJson(dynamicId, areaName));
                    }

                    groupDataArray.put(jobj);
                    groupObj.put("GroupData", groupDataArray);
                    groupObj.put("GroupName", textInputValue);
                    groupObj.put("GroupNameId", "0");
                    groupObj.put("Order", "" + order);
                    // An empty custom id is sent as "0".
                    if (customTempId.equals("")) {
                        customTempId = "0";
                    }
                    groupObj.put("GroupNameStaticId", customTempId);

                    jaPF.put(groupObj);
                    order++;
                    customCursor.moveToNext();
                }
            } catch (Exception e) {
                isInspectionDetailError = true;
                e.printStackTrace();
                Timber.tag(TAG);
                Timber.e(e);
            } finally {
                try {
                    if (customCursor != null) {
                        customCursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty alarm code is sent as "N/A", and a missing or empty report id is sent as
            // "0".
            String alarmClockValue = !data.getAlarmClockValue().equals("") ? data.getAlarmClockValue() : "N/A";
            String inspectionReportId = data.getInspectionReportId() != null
                    && !data.getInspectionReportId().equals("") ? data.getInspectionReportId() : "0";

            Timber.tag(TAG);
            Timber.i("Start generating main json. ");
            mMainJson.put("AreaLayOuts", jaPF);
            mMainJson.put("InspectionReportId", inspectionReportId);
            mMainJson.put("PropertyTypeId", data.getPropertyTypeId());
            mMainJson.put("Zip", data.getZip());
            mMainJson.put("MapDetail", data.getMapDetail());
            mMainJson.put("AddressInspection", data.getAddressInspection());
            mMainJson.put("DateOfInspection", data.getDateOfInspection());
            mMainJson.put("PropertyName", data.getPropertyName());
            mMainJson.put("isAddedFromiPhone", "\n\t\t\t");
            mMainJson.put("State", data.getState());
            mMainJson.put("Action", data.getAction());
            mMainJson.put("AlarmClockValue", alarmClockValue);
            mMainJson.put("orderchange", "1");
            mMainJson.put("Meridian", data.getMeridian());
            mMainJson.put("Country", data.getCountry());
            // Email and UserID come from the shared_data preferences, not from the address row;
            // the row's email is used for the comment lookup, the cached-file record and logging.
            SharedPreferenceWrapper preferenceWrapper = new SharedPreferenceWrapper(mContext, "shared_data");
            mMainJson.put("Email", preferenceWrapper.getString("Email", ""));
            mMainJson.put("UserID", preferenceWrapper.getString("userID", ""));
            mMainJson.put("AndroidAppVersion", "1.0.71");
            mMainJson.put("PropertyType", data.getPropertyType());
            mMainJson.put("City", data.getCity());
            mMainJson.put("idInsection", data.getIdInsection());
            mMainJson.put("OwnerName", data.getOwnerName());
            mMainJson.put("Tenantname", data.getTenantName());
            mMainJson.put("Tenantemail", data.getTenantEmail());
            mMainJson.put("Tenantphone", data.getTenantPhone());
            // Must come after the area loops, because createPanoImageJson sets hasPanoImages while
            // they run.
            mMainJson.put("display_360_button_link", hasPanoImages);
            mMainJson.put("NextInspectionAlert", data.getNextInspectionAlert());
            mMainJson.put("MaitenanceComment", data.getMaitenanceComment());
            mMainJson.put("GeneralComment", data.getGeneralComment());
            mMainJson.put("ScheduleTime", data.getScheduleTime());
            mMainJson.put("StartTime", data.getStartTime());
            mMainJson.put("CompletionTime", data.getCompletionTime());
            mMainJson.put("is_duplicated", data.isDuplicated());
            // send_vendor_notification is added only when both the maintenance feature and the
            // row's flag are on; otherwise the key is absent rather than false.
            if (isMaintenanceFeatureDisplay && data.isSendVendorNotification()) {
                mMainJson.put("send_vendor_notification", data.isSendVendorNotification());
            }

            //send point rating system status
            Boolean hasPointRatingSystem = data.getPointRatingSystem();
            // The point-rating flag is sent as the string "1" or "0".
            mMainJson.put("pointRatingSystem", hasPointRatingSystem ? "1" : "0");
            Log.e("point rate main json", String.valueOf(hasPointRatingSystem));

            //adding signature files
            signatures.clear();
            // Each signature is decoded from the row's Base64 text into an image file named with
            // the current time in milliseconds. The JSON gets the file name, and signatures gets
            // the path for ImageUploadAsync. A signature that fails to save is left out of both.
            if (!TextUtils.isEmpty(data.getResidentSignature())) {
                File residentFile = saveSignature(data.getResidentSignature(),
                        System.currentTimeMillis() + "_resident-signature.jpg");
                if (residentFile != null) {
                    mMainJson.put("ResidentSignature", residentFile.getName());
                    signatures.add(residentFile.getPath());
                }
            }
            if (!TextUtils.isEmpty(data.getInspectorSignature())) {
                File inspectorFile = saveSignature(data.getInspectorSignature(),
                        System.currentTimeMillis() + "_inspector-signature.jpg");
                if (inspectorFile != null) {
                    mMainJson.put("InspectorSignature", inspectorFile.getName());
                    signatures.add(inspectorFile.getPath());
                }
            }

            Timber.d("Main json %s", mMainJson);
            Timber.d("Email %s", data.getEmail());

        } catch (Exception e) {
            // When anything in this step throws, mMainJson keeps the keys put so far; that partial
            // JSON is still written to the cache file below, while the flag keeps it from being
            // posted.
            isInspectionDetailError = true;
            e.printStackTrace();
        }


        try {
            // The JSON is also written to a cache file named from the inspection id, and the
            // file's path is stored against the row's email; this runs even when earlier steps
            // flagged an error.
            generateNoteOnSD("I&C " + inspectionId, mMainJson.toString(), data.getEmail());
        } catch (Exception ex) {
            Timber.tag(TAG);
            Timber.e(ex);
            ex.printStackTrace();

        }
        return null;
    }


    /**
     * method to create panoJson
     */
    private JSONObject createPanoImageJson(String areaId, String areaItem) {
        // Builds the photo360 object from the first matching 360-image row, and only when the
        // image file exists; otherwise an empty object is returned. The image and thumbnail paths
        // are queued for upload without duplicates, and hasPanoImages is set once the object is
        // filled.
        Timber.tag(TAG);
        Timber.i("Start generating pano image json. ");
        JSONObject mPanoImageObj = new JSONObject();
        // try-with-resources closes the cursor on each exit path, and a null cursor is skipped by
        // the check below.
        try (Cursor cursor = mDb.getPanoImageDetail(inspectionId, areaId, areaItem)) {
            if (cursor != null && cursor.moveToFirst()) {
                String imagePath = cursor.getString(cursor.getColumnIndex(TablesAndColumns.imagePath));
                int imageType = cursor.getInt(cursor.getColumnIndex(TablesAndColumns.imageType));
                String fileId = cursor.getString(cursor.getColumnIndex(TablesAndColumns.imageFileId));
                String created = cursor.getString(cursor.getColumnIndex(TablesAndColumns.createdOn));
                String thumbPath = cursor.getString(cursor.getColumnIndex(TablesAndColumns.imageThumb));

                File imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    if (!panoImages.contains(imageFile.getPath())) {
                        panoImages.add(imageFile.getPath());
                    }

                    File thumbFile = new File(thumbPath);
                    if (thumbFile.exists()) {
                        if (!panoImagesThumbs.contains(thumbFile.getPath())) {
                            panoImagesThumbs.add(thumbFile.getPath());
                        }
                    }

                    // Cylindrical maps to type "pano" with pano_type "Cylindrical", and spherical
                    // maps to "360" with "Spherical"; any other image type leaves both as empty
                    // strings.
                    boolean cylindrical = imageType == Constants.TYPE_CYLINDRICAL_IMAGE;
                    boolean sphericalImage = imageType == Constants.TYPE_SPHERICAL_IMAGE;

                    String type = "";
                    String panoType = "";

                    if (cylindrical) {
                        panoType = "Cylindrical";
                        type = "pano";
                    } else if (sphericalImage) {
                        panoType = "Spherical";
                        type = "360";
                    }

                    try {
                        JSONObject objUploadFrom = new JSONObject();
                        objUploadFrom.put("platform", "ios");
                        // created must parse as a long for Utils.formatedate; a
                        // NumberFormatException is not a JSONException, so it reaches the outer
                        // catch, and the object is returned without hasPanoImages being set.
                        objUploadFrom.put("created", Utils.formatedate(Long.parseLong(created)));

                        mPanoImageObj.put("upload_from", objUploadFrom);
                        mPanoImageObj.put("type", type);
                        mPanoImageObj.put("pano_type", panoType);
                        mPanoImageObj.put("s3_request_id", "");
                        mPanoImageObj.put("upload_file_name", imageFile.getName());
                        // Sizes are whole kilobytes from integer division: a 1536-byte file gives
                        // "1", and a file under 1024 bytes gives "0".
                        mPanoImageObj.put("upload_file_size_kb", String.valueOf(imageFile.length() / 1024));
                        mPanoImageObj.put("thumbnail_name", thumbFile.exists() ? thumbFile.getName() : "");
                        mPanoImageObj.put("save_file_name", imageFile.getName());

                        // Only spherical images send the stored file id as imageId.
                        if (sphericalImage) {
                            mPanoImageObj.put("imageId", fileId);
                        }

                        hasPanoImages = true;
                    } catch (JSONException e) {
                        Timber.e(e);
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        return mPanoImageObj;
    }


    /**
     * method to create VideoJson
     */
    private JSONObject createVideoJson(String path) {
        // Queues the video at path and a freshly written thumbnail for upload, then describes them
        // in the object stored under Video. A missing file or a JSON failure gives an empty
        // object, and a failed thumbnail leaves thumbnail_name empty.
        Timber.tag(TAG);
        Timber.i("Start generating video json. ");
        File imgFile = new File(path);
        File imgThumpPath;
        if (imgFile.exists()) {
            if (!videos.contains(imgFile.getPath())) {
                videos.add(imgFile.getPath());
            }
            // A new thumbnail file is written beside the video on each call; see saveVideoThumb.
            imgThumpPath = saveVideoThumb(imgFile);
            if (imgThumpPath != null) {
                if (!videoThumbs.contains(imgThumpPath.getPath())) {
                    videoThumbs.add(imgThumpPath.getPath());
                }
            }
            JSONObject objtranscode = null;
            JSONObject objUploadFrom;
            JSONObject objFinal = null;

            try {
                objtranscode = new JSONObject();
                objtranscode.put("status", "Completed");
                objtranscode.put("completed_on", "null");
                objtranscode.put("id", "null");
                objtranscode.put("size_kb", String.valueOf(imgFile.length() / 1024));
                // Utils.getVideoLength's result is divided by 1000 with integer division, so 65400
                // gives "65".
                objtranscode.put("length_second", String.valueOf(Utils.getVideoLength(mContext, imgFile) / 1000));

                objUploadFrom = new JSONObject();
                objUploadFrom.put("platform", "android");
                objUploadFrom.put("created", "null");

                objFinal = new JSONObject();

                objFinal.put("transcoding", objtranscode);
                objFinal.put("upload_from", objUploadFrom);
                objFinal.put("thumbnail_name", imgThumpPath == null ? "" : imgThumpPath.getName());
                objFinal.put("upload_file_name", imgFile.getName());
                objFinal.put("upload_file_size_kb", String.valueOf(imgFile.length() / 1024));
                objFinal.put("save_file_name", imgFile.getName());
                return objFinal;
            } catch (JSONException e1) {
                e1.printStackTrace();
                Timber.tag(TAG);
                Timber.e(e1);
            }
        }
        return new JSONObject();
    }


    /**
     * Writes a PNG frame of the video to a file named after the video plus "-00001.png", so
     * "/x/clip.mp4" gives "/x/clip.mp4-00001.png". createVideoThumbnail returns null when it
     * cannot read the video; that failure and any write error are caught, and null is returned.
     */
    private File saveVideoThumb(File path) {
        try {
            File f = new File(path.getPath() + "-00001.png");
            Bitmap imgVideo = ThumbnailUtils.createVideoThumbnail(path.getPath(),
                    MediaStore.Video.Thumbnails.MINI_KIND);
            OutputStream fOut = null;
            fOut = new FileOutputStream(f);
            imgVideo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            return f;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the Base64 text into a bitmap and writes it as a PNG into the file that
     * FileUtils.createFile gives for fileName. Text that does not decode to an image makes
     * decodeByteArray return null; that failure is caught with the others, and null is returned so
     * the caller skips this signature.
     */
    private File saveSignature(String base64String, String fileName) {
        try {
            File f = FileUtils.createFile(mContext, fileName, false);
            OutputStream fOut = null;
            fOut = new FileOutputStream(f);
            byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            decodedByte.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            return f;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread once the JSON is built. Without a network connection it only shows an
     * alert, and nothing is sent. When there are files to send it starts ImageUploadAsync, which
     * checks the error flag only after uploading.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }


        if (mUtils != null && !mUtils.haveNetworkConnection()) {

            showInternetAlert();
        } else {

            // Null and empty image slots are removed before the emptiness check, so an inspection
            // whose sub-items have no images counts as having no image files.
            imageList.removeAll(Collections.singleton(null));
            imageList.removeAll(Collections.singleton(""));

            // With no files at all, the upload step is skipped and the JSON is posted straight
            // away, unless building it flagged an error.
            if (imageList.isEmpty()
                    && videos.isEmpty()
                    && videoThumbs.isEmpty()
                    && signatures.isEmpty()
                    && panoImages.isEmpty()
                    && panoImagesThumbs.isEmpty()) {

                //no files to upload to AWS
                if (isInspectionDetailError) {
                    errorSendingInspectionSyncAlert("Oops !!! Inspection data is not sent correctly. Please try again.");
                    isInspectionDetailError = false;
                    serverErrorMessage = "";
                } else {
                    FinalAsync finalSync =
                            new FinalAsync(mContext, mMainJson.toString());
                    finalSync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }else {
                //upload files to AWS
                ImageUploadAsync writeMessage = new ImageUploadAsync(mContext, imageList);
                // On API 11 and later the task runs on the thread pool, so it does not wait behind
                // other AsyncTasks on the serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    writeMessage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    writeMessage.execute();
                }
            }
        }
    }



    /* ------------------------------------------------------------------------------
       FinalAsync
    -------------------------------------------------------------------------------- */
    public class FinalAsync extends AsyncTask<Void, Void, Void> {


        /**
         * Posts the final JSON string to the web service and, on the expected success message,
         * starts AdvertisementAsync with the report id the server returned. Its own context,
         * database helper and dialog fields shadow the outer ones.
         */
        Context mContext;
        WebServices mServices;
        Utils mUtils;
        public SolraBexDb mDb;
        ProgressDialog progressDialog;
        /**
         * String form of mMainJson taken when the task was created; later changes to mMainJson do
         * not reach it.
         */
        String mJson = "";
        String mMessage = "";
        /**
         * Stays "0" unless the response carries an InspectionReportId.
         */
        String inspectionReprtId = "0";


        public FinalAsync(Context context, String json) {
            this.mContext = context;
            mDb = new SolraBexDb(mContext);
            mServices = new WebServices(mContext);
            mUtils = new Utils(mContext);
            this.mJson = json;
        }

        @Override
        protected void onPreExecute() {

            // Non-cancelable spinner held in this task's own progressDialog field, not the outer
            // one.
            progressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.please_wait_msg),
                    mContext.getString(R.string.sending_data_msg), true);
            progressDialog.setCancelable(false);

            Timber.tag(TAG);
            Timber.i("Sending final json.. " + mMainJson);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                Log.e("TAG", mJson);
                // The response must be a JSON object with message and InspectionReportId; a
                // missing key or unparsable text ends in the catch, leaving mMessage empty or the
                // report id at "0".
                String response = mServices.sendFinalJson(mJson);

                Log.e("Response", response + " --");

                Timber.tag(TAG);
                Timber.i(" received final Async response... " + response);

                JSONObject json = new JSONObject(response);
                mMessage = json.getString("message");

                inspectionReprtId = json.getString("InspectionReportId");
                // A non-empty report id is stored against the local inspection before the
                // advertisement step uses it.
                if (!inspectionReprtId.equals("")) {
                    mDb.open();
                    mDb.updateInspectionReportIDInDB(inspectionId, inspectionReprtId);
                    mDb.close();
                }
            } catch (Throwable e) {

                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Success is recognised only by this exact message, ignoring case; any other text, or
            // none, is shown in an error alert instead. The error flag is neither consulted nor
            // reset here.
            if (mMessage.equalsIgnoreCase("Successful added")) {
                AdvertisementAsync asunc = new AdvertisementAsync(mContext, inspectionReprtId);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    asunc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    asunc.execute();
                }

            } else {
                if (TextUtils.isEmpty(mMessage)) {
                    errorSendingInspectionSyncAlert("Oops !!! Inspection data is not sent correctly. Please try again.");
                } else {
                    errorSendingInspectionSyncAlert(mMessage);
                }
            }
        }
    }


    /* ------------------------------------------------------------------------------
      getPDFAsync
   -------------------------------------------------------------------------------- */

    public class getPdfAsync extends AsyncTask<Void, Void, Void> {


        /**
         * Fetches the report HTML for listId and stores it in shared_data under the local
         * inspection id, then records the sent time and shows the sent alert. It uses the outer
         * progressDialog field.
         */
        Context mContext;
        WebServices mServices;
        String mMessage;
        String mTextMessage;

        /**
         * textMsg is the text later shown in the sent alert.
         */
        public getPdfAsync(Context context, String inspectionReportId, String textMsg) {
            this.mContext = context;
            this.mTextMessage = textMsg;
            mServices = new WebServices(mContext);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigns the outer progressDialog field, replacing the reference to any earlier
            // dialog.
            progressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.please_wait_msg),
                    mContext.getString(R.string.getting_url), true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                String pdfHtml = mServices.getPdfHTML(listId);

                SharedPreferenceWrapper prefs = new SharedPreferenceWrapper(mContext, "shared_data");
                // Stored under the local inspection id, so a later send of the same inspection
                // overwrites it.
                prefs.setString(inspectionId, pdfHtml);
                // the list's and calendar's openCustomMenu, after the sent alert, offer the report of PdfListId
                prefs.setString("PdfListId", inspectionId);

            } catch (Throwable e) {

                e.printStackTrace();
                // A failure sets this message, which onPostExecute shows instead of the sent
                // alert.
                serverErrorMessage = "Failed to get URL of Inspection report. Please try again.";
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Success needs both the flag clear and no message from the HTML fetch; the sent time
            // is saved before the alert appears.
            if (!isInspectionDetailError && TextUtils.isEmpty(serverErrorMessage)) {


                Timber.tag(TAG);
                Timber.e("Inspection %s sent..", inspectionId);

                //Display message alert when Inspection sent
                saveInspectionSentTime();
                showInspectionSentAlert(mTextMessage);
            } else {

                errorSendingInspectionSyncAlert(serverErrorMessage);
                isInspectionDetailError = false;
                serverErrorMessage = "";
            }
        }

    }

    /* ------------------------------------------------------------------------------
    //Upload Advertisement
   -------------------------------------------------------------------------------- */

    public class AdvertisementAsync extends AsyncTask<Void, Integer, Void> implements SyncTransferManager.SyncTransferProgressListener {


        /**
         * Uploads the advertisement pictures stored for this inspection to S3, posts their titles,
         * comments and file names with the server's report id, marks the inspection done in the
         * database, and then starts getPdfAsync.
         */
        Context mContext;
        WebServices mServices;
        Utils mUtils;
        public SolraBexDb mDb;
        ProgressDialog progressDialog;
        String mJson = "";
        String mMessage = "";
        /**
         * Holds the server's InspectionReportId passed in from FinalAsync, not the local
         * inspection id.
         */
        String mInspectionId = "0";
        String email;
        List<String> advertiseImages = new ArrayList<String>();
        private SharedPreferenceWrapper preferenceWrapper;

        /**
         * Count of publishProgress calls: one when uploading starts and one per finished file.
         */
        int progress = 0;


        public AdvertisementAsync(Context context, String inspectionReprtId) {

            this.mContext = context;
            mDb = new SolraBexDb(mContext);
            mServices = new WebServices(mContext);
            mUtils = new Utils(mContext);
            this.mInspectionId = inspectionReprtId;
        }

        @Override
        protected void onPreExecute() {

            // A horizontal bar whose maximum is set from the picture count once uploading starts.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setTitle(R.string.please_wait_msg);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         * Shows progress as the call count, capped at the picture count: with three pictures the
         * calls give 1, 2 and 3, and the fourth call, made after the last file, is ignored.
         */
        protected void onProgressUpdate(Integer... progressValue) {
            progress = progress + 1;
            if (progress <= advertiseImages.size()) {
                progressDialog.setTitle(R.string.uploading_adv_images_msg);
                progressDialog.setProgress(progress);
                progressDialog.setMax(advertiseImages.size());
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Cursor cur = null;
            try {
                // initAmazonS3 sets both amazonS3 and awsConfigData, so a client already built by
                // ImageUploadAsync comes with its config.
                if (amazonS3 == null) {
                    initAmazonS3(mServices);
                }
                // The transfer manager is given this task as listener, so each finished picture
                // calls onFileTransferCompleted.
                SyncTransferManager manager = new SyncTransferManager(mContext, amazonS3);
                preferenceWrapper = new SharedPreferenceWrapper(mContext, "shared_data");
                email = preferenceWrapper.getString("Email", "");
                JSONObject jsonObject = new JSONObject();
                JSONArray jArray = new JSONArray();

                jsonObject.put("InspectionReportId", mInspectionId);
                mDb.open();
                // One row per advertisement; each becomes an object with title, comment and up to
                // four picture names, and its non-empty paths are queued for upload in the same
                // order.
                cur = mDb.AdvPic(inspectionId, email);
                if (cur != null && cur.moveToFirst()) {
                    do {
                        JSONArray array = new JSONArray();
                        JSONObject Mobj1;
                        String title, comment, path1, path2, path3, path4;
                        title = cur.getString(cur.getColumnIndex("Text"));
                        path1 = cur.getString(cur.getColumnIndex("Path1"));
                        path2 = cur.getString(cur.getColumnIndex("Path2"));
                        path3 = cur.getString(cur.getColumnIndex("Path3"));
                        path4 = cur.getString(cur.getColumnIndex("Path4"));
                        comment = cur.getString(cur.getColumnIndex("Comments"));

                        if (!path1.equals("")) {
                            advertiseImages.add(path1);
                            array.put(Utils.getFilename(path1));
                        }

                        if (!path2.equals("")) {
                            advertiseImages.add(path2);
                            array.put(Utils.getFilename(path2));
                        }

                        if (!path3.equals("")) {
                            advertiseImages.add(path3);
                            array.put(Utils.getFilename(path3));
                        }

                        if (!path4.equals("")) {
                            advertiseImages.add(path4);
                            array.put(Utils.getFilename(path4));
                        }
                        Mobj1 = new JSONObject();
                        Mobj1.put("comment", comment);
                        Mobj1.put("picture", array);
                        Mobj1.put("title", title);
                        jArray.put(Mobj1);
                    } while (cur.moveToNext());

                    // Pictures are uploaded under the advertisement key prefix before the JSON
                    // that names them is posted.
                    if (!advertiseImages.isEmpty()) {
                        publishProgress();
                        String targetKey = awsConfigData.getObject_base_path().getInspection_advertisement()+"/";
                        manager.uploadFiles(awsConfigData.getS3_bucket(), targetKey, advertiseImages, this);
                    }
                    jsonObject.put("advertises", jArray);

                    mJson = jsonObject.toString();

                    // This post happens only when at least one advertisement row exists; with
                    // none, nothing is sent to the server in this task.
                    String response = mServices.sendAdvertisementJson(mJson);

                    if (!response.equals("")) {
                        JSONObject json = new JSONObject(response);

                        if (json.has("message")) {

                            mMessage = json.getString("message");
                        }
                    }
                }

                // Runs whether or not any advertisement rows exist, as long as nothing above
                // threw.
                mDb.UpdateActionDone(inspectionId);

                mDb.close();

            } catch (Throwable e) {
                // Any failure here routes onPostExecute to the error alert with this message.
                e.printStackTrace();
                isInspectionDetailError = true;
                serverErrorMessage = "Failed to upload Advertisement images. Please try again.";
            } finally {
                try {
                    if (cur != null) {
                        cur.close();
                        cur = null;
                    }
                    if (mDb != null) {
                        mDb.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (!isInspectionDetailError && TextUtils.isEmpty(serverErrorMessage)) {

                String message = "";

                // Tenant users get a different sent message; preferenceWrapper was set in
                // doInBackground, which reached that point on this path.
                if (preferenceWrapper.getString("userType", "").equalsIgnoreCase("Tenant")) {
                    message = mContext.getResources().getString(R.string.tenant_inspection_detail_send_msg);
                } else {
                    message = mContext.getResources().getString(R.string.inspection_sent_web_msg);
                }

                // mInspectionId, the server's report id, is handed on; getPdfAsync itself fetches
                // by listId.
                getPdfAsync asyncTask = new getPdfAsync(mContext, mInspectionId, message);
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (TextUtils.isEmpty(serverErrorMessage)) {
                    errorSendingInspectionSyncAlert("Oops !!! Inspection data is not sent correctly. Please try again.");
                } else {
                    errorSendingInspectionSyncAlert(serverErrorMessage);
                }
                isInspectionDetailError = false;
                serverErrorMessage = "";
            }
        }

        /**
         * Called by SyncTransferManager for each finished file; each call advances the dialog by
         * one.
         */
        @Override
        public void onFileTransferCompleted(File file) {
            publishProgress();
        }
    }

    /**
     * Uploads the collected image, video, video-thumbnail, 360-image and signature files to S3 one
     * category after another, then starts FinalAsync unless a failure was flagged. It reads the
     * outer lists directly, apart from imageList, which it receives from onPostExecute after null
     * and empty entries were removed.
     */
    public class ImageUploadAsync extends AsyncTask<Void, Integer, Void> {

        /**
         * Category codes passed through publishProgress so that onProgressUpdate knows which
         * counter and list to use.
         */
        private static final int PROGRESS_IMAGES = 2;
        private static final int PROGRESS_VIDEOS = 3;
        private static final int PROGRESS_VIDEO_THUMBS = 4;
        private static final int PROGRESS_PANO_IMAGE = 5;
        private static final int PROGRESS_PANO_IMAGE_THUMB = 6;
        private static final int PROGRESS_SIGNATURE = 1;
        final Context mContext;
        final List<String> imageList;
        private final WebServices mServices;
        private SharedPreferenceWrapper preferenceWrapper;

        /**
         * Per-category publishProgress counts that drive the horizontal dialog.
         */
        private int imageProgress = 0;
        private int videoProgress = 0;
        private int videoThumbProgress = 0;
        private int signatureProgress = 0;
        private int panoImageProgress = 0;
        private int panoThumbProgress = 0;

        /**
         * Assigns new helpers to the outer mDb and mUtils fields, since this class declares none
         * of its own.
         */
        public ImageUploadAsync(Context context, final List<String> imageList) {

            this.mContext = context;
            mDb = new SolraBexDb(mContext);
            this.imageList = imageList;
            mServices = new WebServices(mContext);
            mUtils = new Utils(mContext);
        }

        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(mContext.getString(R.string.please_wait_msg));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Rebuilt on each run so awsConfigData is current; if the config text is empty,
                // amazonS3 and awsConfigData keep their earlier values.
                initAmazonS3(mServices);
                SyncTransferManager manager = new SyncTransferManager(mContext, amazonS3);
                preferenceWrapper = new SharedPreferenceWrapper(mContext, "shared_data");
                //upload photos
                if (!imageList.isEmpty()) {
                    // The first call in a category opens its progress bar; each finished file then
                    // adds one.
                    publishProgress(PROGRESS_IMAGES);
                    String uId = preferenceWrapper.getString("userID", "");
                    // Images go to <images prefix>/inspection_<userID>_<listId>/, so userID 7 and
                    // listId 12 give ".../inspection_7_12/". Videos and their thumbnails use the
                    // videos prefix, with 480-mp4/ and 480-mp4/thumbnails/ under the same folder
                    // name.
                    String targetKey = awsConfigData.getObject_base_path().getInspection_images()+"/"+"inspection_"+uId+"_"+listId+"/";
                    manager.uploadFiles(awsConfigData.getS3_bucket(), targetKey, imageList, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File file) {
                            publishProgress(PROGRESS_IMAGES);
                        }
                    });
                }
                //upload videos
                if (!videos.isEmpty()) {
                    publishProgress(PROGRESS_VIDEOS);
                    String uId = preferenceWrapper.getString("userID", "");
                    String targetKey = awsConfigData.getObject_base_path().getInspection_videos()+"/"+"inspection_"+uId+"_"+listId+"/480-mp4/";
                    manager.uploadFiles(awsConfigData.getS3_bucket(), targetKey, videos, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File file) {
                            publishProgress(PROGRESS_VIDEOS);
                        }
                    });
                }
                //upload video thumbs
                if (!videoThumbs.isEmpty()) {
                    publishProgress(PROGRESS_VIDEO_THUMBS);
                    String uId = preferenceWrapper.getString("userID", "");
                    String targetKey = awsConfigData.getObject_base_path().getInspection_videos()+"/"+"inspection_"+uId+"_"+listId+"/480-mp4/thumbnails/";
                    manager.uploadFiles(awsConfigData.getS3_bucket(), targetKey, videoThumbs, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File file) {
                            publishProgress(PROGRESS_VIDEO_THUMBS);
                        }
                    });
                }
                //upload pano images
                if (!panoImages.isEmpty()) {
                    publishProgress(PROGRESS_PANO_IMAGE);
                    String uId = preferenceWrapper.getString("userID", "");
                    // 360 images and their thumbnails share this inspection's regular image
                    // folder.
                    String targetKey = awsConfigData.getObject_base_path().getInspection_images() + "/" + "inspection_" + uId + "_" + listId + "/";
                    manager.uploadFiles(awsConfigData.getS3_bucket(), targetKey, panoImages, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File file) {
                            publishProgress(PROGRESS_PANO_IMAGE);
                        }
                    });
                }
                //upload pano image thumbs
                if (!panoImagesThumbs.isEmpty()) {
                    publishProgress(PROGRESS_PANO_IMAGE_THUMB);
                    String uId = preferenceWrapper.getString("userID", "");
                    String targetKey = awsConfigData.getObject_base_path().getInspection_images() + "/" + "inspection_" + uId + "_" + listId + "/";
                    manager.uploadFiles(awsConfigData.getS3_bucket(), targetKey, panoImagesThumbs, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File file) {
                            publishProgress(PROGRESS_PANO_IMAGE_THUMB);
                        }
                    });
                }

                //upload signatures
                if (!signatures.isEmpty()) {
                    publishProgress(PROGRESS_SIGNATURE);
                    // Signatures go straight under the signature prefix, with no per-inspection
                    // folder.
                    String targetKey = awsConfigData.getObject_base_path().getInspection_signature() + "/";
                    manager.uploadFiles(awsConfigData.getS3_bucket(), targetKey, signatures, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File file) {
                            publishProgress(PROGRESS_SIGNATURE);
                        }
                    });
                }

            } catch (Throwable e) {
                // A failure marks the send as failed, so onPostExecute shows this message instead
                // of posting the JSON.
                e.printStackTrace();
                Timber.tag(TAG);
                Timber.e(e);
                isInspectionDetailError = true;
                serverErrorMessage = "Failed to upload Inspection images. Please try again.";
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progressValue) {
            // The spinner from onPreExecute is swapped for a horizontal bar on the first update;
            // the new dialog is set non-indeterminate, so the swap happens once.
            if (progressDialog.isIndeterminate()) {
                progressDialog.dismiss();
                // Initializing progress dialog for submission
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setTitle(R.string.please_wait_msg);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            // Each category shows its count minus one out of its list size: with three images, the
            // four calls show 0, 1 and 2, and the fourth is past the size and ignored. Title,
            // progress and max change together when the category switches.
            if (progressValue[0] == PROGRESS_IMAGES) {
                imageProgress = imageProgress + 1;
                if (imageProgress <= imageList.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.uploading_images_msg));
                    progressDialog.setProgress(imageProgress - 1);
                    progressDialog.setMax(imageList.size());
                }
            } else if (progressValue[0] == PROGRESS_SIGNATURE) {
                signatureProgress = signatureProgress + 1;
                if (signatureProgress <= signatures.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.uploading_signature_msg));
                    progressDialog.setProgress(signatureProgress - 1);
                    progressDialog.setMax(signatures.size());
                }

            } else if (progressValue[0] == PROGRESS_VIDEOS) {
                videoProgress = videoProgress + 1;
                if (videoProgress <= videos.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.uploading_videos_msg));
                    progressDialog.setProgress(videoProgress - 1);
                    progressDialog.setMax(videos.size());
                }
            } else if (progressValue[0] == PROGRESS_VIDEO_THUMBS) {
                videoThumbProgress = videoThumbProgress + 1;
                if (videoThumbProgress <= videoThumbs.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.uploading_video_thumbs_msg));
                    progressDialog.setProgress(videoThumbProgress - 1);
                    progressDialog.setMax(videoThumbs.size());
                }
            } else if (progressValue[0] == PROGRESS_PANO_IMAGE) {
                panoImageProgress = panoImageProgress + 1;
                if (panoImageProgress <= panoImages.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.uploading_pano_image_msg));
                    progressDialog.setProgress(panoImageProgress - 1);
                    progressDialog.setMax(panoImages.size());
                }
            } else if (progressValue[0] == PROGRESS_PANO_IMAGE_THUMB) {
                panoThumbProgress = panoThumbProgress + 1;
                if (panoThumbProgress <= panoImagesThumbs.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.uploading_pano_image_thumbs_msg));
                    progressDialog.setProgress(panoThumbProgress - 1);
                    progressDialog.setMax(panoImagesThumbs.size());
                }
            }

            Timber.tag(TAG);
            Timber.i("Image uploading... ");


        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A flag set while building the JSON also lands here, after the files were uploaded,
            // so the JSON is not posted.
            if (isInspectionDetailError) {
                if (TextUtils.isEmpty(serverErrorMessage)) {
                    errorSendingInspectionSyncAlert("Oops !!! Inspection data is not sent correctly. Please try again.");
                } else {
                    errorSendingInspectionSyncAlert(serverErrorMessage);
                }
                isInspectionDetailError = false;
                serverErrorMessage = "";

            } else {
                try {
                    // Serializes mMainJson at this point, after the upload calls have run.
                    FinalAsync finalSync = new FinalAsync(mContext, mMainJson.toString());
                    finalSync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Implemented by the screen that started the sync; called from dialog buttons to refresh its
     * list.
     */
    public interface RefreshListAdapter {
        void onRefreshListener();
    }

    private void initAmazonS3(WebServices mServices) {
        // Expects the config text to hold an aws object with a live object inside, mapped by Gson
        // onto AWSConfigData; the key id and secret from it build the client.
        String awsConfig = mServices.getAWSConfig();
        if (!TextUtils.isEmpty(awsConfig)) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(awsConfig).getAsJsonObject();
            Gson gson = new Gson();
            JsonObject aws = jsonObject.getAsJsonObject("aws");
            JsonObject negotiate = aws.getAsJsonObject("live");
            awsConfigData = gson.fromJson(negotiate, AWSConfigData.class);


            BasicAWSCredentials sCredentials = new BasicAWSCredentials(awsConfigData.getKey_id(), awsConfigData.getKey_secret());
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setSocketTimeout(300000); // 5 mins
            clientConfiguration.setConnectionTimeout(180000); // 3 mins
            clientConfiguration.setMaxErrorRetry(3);
            amazonS3 = new AmazonS3Client(sCredentials, clientConfiguration);
        }
    }

    /**
     * Stores the send time in whole seconds under Constants.SENDTIME joined with the inspection
     * id, so each inspection keeps its own value.
     */
    public void saveInspectionSentTime() {
        long sendTime = System.currentTimeMillis() / 1000;
        new SharedPreferenceWrapper(mContext, "shared_data").setLong(Constants.SENDTIME+inspectionId, sendTime);
    }

    /**
     * Shows the sent message with two buttons. CancelDialogBtn, made visible here, refreshes the
     * list and closes. YesDialogBtn, relabelled OK, opens the host screen's custom menu. Failures
     * while building the dialog are only logged.
     */
    public void showInspectionSentAlert(String message) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.custom_dialog_ok_button);
            dialog.setCancelable(false);
            dialog.show();

            TextView dialogTitle = (TextView) dialog.findViewById(R.id.message);
            dialogTitle.setText(message);

            Button viewPdf = (Button) dialog.findViewById(R.id.CancelDialogBtn);
            viewPdf.setVisibility(View.VISIBLE);
            Button dialogButton = (Button) dialog.findViewById(R.id.YesDialogBtn);
            dialogButton.setText(R.string.ok);

            viewPdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callRefresh();
                    dialog.dismiss();
                }
            });

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The host is matched by its class's simple name; the list and calendar
                        // screens are also refreshed, and any other host just closes the dialog.
                        switch (mContext.getClass().getSimpleName()) {
                            case "InspectionDetails":
                                ((InspectionDetails) mContext).openCustomMenu();
                                break;
                            case "InspectionList":
                                ((InspectionList) mContext).openCustomMenu();
                                callRefresh();
                                break;
                            case "InspectionCalendar":
                                ((InspectionCalendar) mContext).openCustomMenu();
                                callRefresh();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //alert to show if inspectin fails to send
    public void errorSendingInspectionSyncAlert(String msg) {
        // Non-cancelable alert: OK only closes it, while the cancel button also refreshes the
        // caller's list.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(R.string.inspect_cloud_dialog_title);
        alertDialogBuilder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

        alertDialogBuilder.setNegativeButton(R.string.cancel_label,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callRefresh();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Writes sBody to the cache file FileUtils.createCacheFile gives for sFileName and records its
     * path for this inspection and email. Only IOException is caught here; other exceptions reach
     * the caller's catch.
     */
    public void generateNoteOnSD(String sFileName, String sBody, String email) {
        try {
            Timber.tag(TAG);
            Timber.i("Start generating video json. ");
            File file = null;
            file = FileUtils.createCacheFile(mContext, sFileName);
            FileWriter writer = new FileWriter(file);
            writer.append(sBody);

            writer.flush();
            writer.close();

            mDb.open();
            mDb.UpdateFilePath(email, inspectionId, file.toString());
            mDb.close();

        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    /**
     * Shown instead of sending when there is no network; its button only closes it, and no retry
     * is started.
     */
    public void showInternetAlert() {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.activity_main);
        dialog.show();

        TextView dialogMessage;

        dialogMessage = (TextView) dialog.findViewById(R.id.MessageText);

        Button noButton = (Button) dialog.findViewById(R.id.NoBtn);

        dialogMessage.setText(Html.fromHtml("<b>Inspect&Cloud</b><br><br>Inspection cannot post. Please try again."));

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();

            }
        });
    }

    /**
     * For property type ids "0", "1" and "2", the order is a fixed list of nine room names. For
     * any other type it is the distinct trimmed GroupName values of the given groups, in
     * first-seen order. It appends to mFixedInspectionTypes, so the caller clears that list first.
     */
    public void DefinedSorting(PropertyFinalData data, JSONArray jaPF) {
        if (data.getPropertyTypeId().equals("0") ||
                data.getPropertyTypeId().equals("1") ||
                data.getPropertyTypeId().equals("2")) {
            mFixedInspectionTypes.add("Entrance");
            mFixedInspectionTypes.add("Living Room");
            mFixedInspectionTypes.add("Dining Area");
            mFixedInspectionTypes.add("Kitchen");
            mFixedInspectionTypes.add("Bedroom");
            mFixedInspectionTypes.add("Bathroom");
            mFixedInspectionTypes.add("Laundry");
            mFixedInspectionTypes.add("Garage/Carport");
            mFixedInspectionTypes.add("Outside Area");
        }
        else {
            for (int i = 0; i < jaPF.length(); i++) {
                try {
                    // Names are compared here as written, while the caller matches them ignoring
                    // case.
                    String temp = jaPF.getJSONObject(i).getString("GroupName").trim();

                    if (!mFixedInspectionTypes.contains(temp)) {
                        mFixedInspectionTypes.add(temp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
