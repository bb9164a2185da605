/*
 * Downloads the area-and-item layout of a custom inspection template, rebuilds that inspection's
 * local tables from it, then opens the area list screen. onPreExecute shows a progress dialog,
 * doInBackground makes the network call and every database write, and onPostExecute dismisses the
 * dialog and either launches NumberOfAreas or shows an alert. The phases communicate through
 * mCheck and mPropertyAreas: mCheck separates a null server reply from every other outcome, and an
 * empty mPropertyAreas (no areas parsed, or any exception) selects the no-rooms alert. Within each
 * area, item rows are written first, then the area row, then the items are read back to build
 * per-item detail rows.
 */
package com.solrabex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.activities.NumberOfAreas;
import com.solrabex.activities.PropertyLayout;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.PropertyAreas;

import java.util.ArrayList;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Fields are set in the constructor and read across the three AsyncTask phases; as with any
 * AsyncTask, one instance can be executed only once.
 */
public class GetCustomTemplatePropertyItemsAsync extends AsyncTask<Void, Void, Void> {

    String TAG = "GetCustomTemplatePropertyItemsAsync";

    WebServices mWebservices;
    /**
     * Outcome code read by onPostExecute: 1 means a reply arrived, 2 means PropertyArea returned
     * null. Because 1 is also the starting value, an exception thrown before any reply still ends
     * up in case 1.
     */
    int mCheck = 1;

    public SolraBexDb mDb;

    ProgressDialog progressDialog;
    /**
     * Template id, inspection (list) id, template display name and company id; the inspection id
     * keys nearly every database delete, update and lookup below.
     */
    String mCustomId = "", mListId = "", mCustomType = "", mCompanyId = "";
    /**
     * Filled from the parsed reply, and left or reset empty on failure, which is what turns into
     * the no-rooms alert.
     */
    ArrayList<PropertyAreas> mPropertyAreas = new ArrayList<>();
    ArrayList<String> getPropertyItem = new ArrayList<String>();
    ArrayList<String> getPropertyItemId = new ArrayList<String>();
    Inspection mObj;
    /**
     * isStartWithResult selects startActivityForResult over startActivity; the other two flags are
     * only forwarded as intent extras.
     */
    boolean isStartWithResult = false, isMaintenanceFeatureDisplay = false, isPointRatingFeatureDisplay = false;

    Context mContext;
    Utils mUtils;


    /**
     * Only stores arguments and builds helpers; the database is opened and closed later around
     * each batch of writes, not here.
     */
    public GetCustomTemplatePropertyItemsAsync(Context mContext, String customId, String ListId, String custom_type,
                                               String companyId, Inspection obj, boolean m_Action, boolean isMaintenanceFeatureDisplay,
                                               boolean isPointRatingFeatureDisplay) {
        this.mContext = mContext;
        mWebservices = new WebServices(this.mContext);
        mUtils = new Utils(this.mContext);

        this.mCustomId = customId;
        this.mListId = ListId;
        this.mCustomType = custom_type;
        this.mCompanyId = companyId;
        mDb = new SolraBexDb(this.mContext);
        this.mObj = obj;
        this.isStartWithResult = m_Action;
        this.isMaintenanceFeatureDisplay = isMaintenanceFeatureDisplay;
        this.isPointRatingFeatureDisplay = isPointRatingFeatureDisplay;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Indeterminate dialog built on the constructor's context; it is dismissed first thing in
        // onPostExecute.
        progressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.please_wait_msg), mContext.getString(R.string.fetching_data_msg),
                true);
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {

            //get answer from server
            Timber.tag(TAG);
            Timber.e("Start fetching Custom property area from server.");
            // Blocking network call on the worker thread; a null result is treated as a server
            // timeout.
            String mResponse = mWebservices.PropertyArea(mCompanyId, mCustomId);
            if (mResponse == null) {
                mCheck = 2;
            } else {
                mCheck = 1;
                JSONObject mJObject = new JSONObject(mResponse);
                // getString throws if the key is missing, which jumps to the outer catch, empties
                // the area list and ends in the no-rooms alert.
                String mStatus = mJObject.getString("pointRatingSystem");

                Log.e(" custom property layout", "point rating system" + mStatus + "list id" + mListId);

                // The rating status is written in its own open/close pair before parsing, so it is
                // stored even when the reply holds no areas.
                mDb.open();
                mDb.UpdatePointSyatemStatus(mListId, mStatus);
                mDb.close();

                Timber.tag(TAG);
                Timber.e("Parse json response.");
                // If parsing yields no areas, none of the existing rows are touched and the
                // inspection keeps its old layout.
                mPropertyAreas = PropertyLayout.ParseJsonResponse(mResponse);

                // store the areas and their items for this inspection
                if (!mPropertyAreas.isEmpty()) {
                    // Everything from here to UpdateAction runs on one open connection; the
                    // inspection's old areas, images and detail items are wiped before the new
                    // ones go in, so a re-download replaces the layout rather than adding to it.
                    mDb.open();

                    if (mDb.getExistArea(mListId)) {
                        mDb.deleteAllRows(mListId);
                    }


                    mDb.deleteAllRowsFromImagesTable(mListId);

                    boolean isRowExist = mDb.checkPropertyExist(mListId);
                    if (isRowExist) {
                        mDb.deleteAllRowsPropertyDetailItems(mListId);
                    }

                    // Loading the layout counts as starting the inspection, so the start time is
                    // refreshed on every download.
                    String currentTime = Utils.getCurrrentTime();
                    mDb.UpdateInspectionStartTime(mListId, currentTime);

                    for (int i = 0; i < mPropertyAreas.size(); i++) {

                        String m_title = mPropertyAreas.get(i).getName();
                        String mPropertyId = mPropertyAreas.get(i).getId();

                        // Area row, later matched by template id, area name and inspection id.
                        ContentValues m_Area = new ContentValues();
                        m_Area.put(TablesAndColumns.mCustom_Id, mCustomId);
                        m_Area.put(TablesAndColumns.propertyLayoutInpspecionId, mListId);
                        m_Area.put(TablesAndColumns.mid, mPropertyAreas.get(i).getId());
                        m_Area.put(TablesAndColumns.mStatic_id, mPropertyAreas.get(i).getStatic_id());
                        m_Area.put(TablesAndColumns.mName, mPropertyAreas.get(i).getName());
                        m_Area.put(TablesAndColumns.mSequence, mPropertyAreas.get(i).getSequence());
                        m_Area.put(TablesAndColumns.mRelation, mPropertyAreas.get(i).getRelations());

                        // One PropertyItems row per item of this area, linked to the area through
                        // the area's server id.
                        for (int j = 0; j < mPropertyAreas.get(i).getmPropertyitems().size(); j++) {
                            ContentValues mArea_item = new ContentValues();
                            mArea_item.put(TablesAndColumns.mPropertyId, mPropertyAreas.get(i).getId());
                            mArea_item.put(TablesAndColumns.InpsectionID, mListId);
                            mArea_item.put(TablesAndColumns.mCustomTemplateId, mCustomId);
                            mArea_item.put(TablesAndColumns.m_id, mPropertyAreas.get(i).getmPropertyitems().get(j).getId());
                            mArea_item.put(TablesAndColumns.m_Static_id, mPropertyAreas.get(i).getmPropertyitems().get(j).getStatic_id());
                            mArea_item.put(TablesAndColumns.m_Name, mPropertyAreas.get(i).getmPropertyitems().get(j).getName());
                            mArea_item.put(TablesAndColumns.m_point_rating_max_value, mPropertyAreas.get(i).getmPropertyitems().get(j).getPoint_rating_max_value());
                            mArea_item.put(TablesAndColumns.m_Button1, mPropertyAreas.get(i).getmPropertyitems().get(j).getButton1());
                            mArea_item.put(TablesAndColumns.m_Button2, mPropertyAreas.get(i).getmPropertyitems().get(j).getButton2());
                            mArea_item.put(TablesAndColumns.m_Button3, mPropertyAreas.get(i).getmPropertyitems().get(j).getButton3());


                            // insert the item row or update the matching one, depending on the record check

                            if (mDb.checkPropertyItemRecordExist(mPropertyAreas.get(i).getId(), mPropertyAreas.get(i).getmPropertyitems().get(j).getName(), mCustomId, mListId)) {
                                mDb.insertData(TablesAndColumns.PropertyItems, mArea_item);
                            } else {
                                // The update matches on inspection, area id, template id and item
                                // name; each value goes through sqlEscape because it is spliced
                                // into a quoted literal, e.g. the item name Kid's Sink becomes
                                // name= 'Kid''s Sink'.
                                mDb.updateData(TablesAndColumns.PropertyItems, mArea_item, "InpsectionID ='" + sqlEscape(mListId) + "' and PropertyId='"
                                        + sqlEscape(mPropertyAreas.get(i).getId()) + "' and TemplateId='" + sqlEscape(mCustomId) + "' and name= '"
                                        + sqlEscape(mPropertyAreas.get(i).getmPropertyitems().get(j).getName()) + "'");
                            }
                        }


                        // insert the area row or update the matching one, depending on the record check

                        if (mDb.checkPropertyRecordExist(mCustomId, mPropertyAreas.get(i).getName(), mListId)) {
                            // The area row is written after its items, using the same
                            // check-then-insert-or-update pattern, matched on template id, area
                            // name and inspection id.
                            mDb.insertData(TablesAndColumns.PropertyLayout, m_Area);
                        } else {
                            mDb.updateData(TablesAndColumns.PropertyLayout, m_Area, "CustomId = '" + sqlEscape(mCustomId) + "' AND  name='"
                                    + sqlEscape(mPropertyAreas.get(i).getName()) + "' and InspectionId = '" + sqlEscape(mListId) + "'");
                        }

                        // Four parallel lists with one entry per stored item; index j in the loop
                        // below refers to the same item in each list.
                        ArrayList<String> m_name = new ArrayList<>(), m_button1 = new ArrayList<>(), m_button2 = new ArrayList<>(),
                                m_button3 = new ArrayList<>();
                        Cursor cursor = null;
                        try {
                            // Items are read back from the database rather than from
                            // mPropertyAreas, so the detail rows reflect what is stored for this
                            // template, area and inspection.
                            cursor = mDb.getItemsDetails(mCustomId, mPropertyId, mListId);
                            cursor.moveToFirst();

                            while (!cursor.isAfterLast()) {

                                String mName = cursor.getString(cursor.getColumnIndex("name"));
                                String mb1 = cursor.getString(cursor.getColumnIndex("button1"));
                                String mb2 = cursor.getString(cursor.getColumnIndex("button2"));
                                String mb3 = cursor.getString(cursor.getColumnIndex("button3"));

                                m_name.add(mName);
                                m_button1.add(mb1);
                                m_button2.add(mb2);
                                m_button3.add(mb3);

                                cursor.moveToNext();
                            }

                        } catch (Exception ex) {
                            // A failure while reading leaves the lists holding the rows read so
                            // far; a null cursor leaves them empty, so no detail rows are created
                            // for this area.
                            ex.printStackTrace();
                        } finally {
                            try {
                                // Closing in finally releases the cursor on both paths; errors
                                // from close are ignored.
                                if (cursor != null)
                                    cursor.close();
                            } catch (Exception ex) {

                            }
                        }


                        String mInspectionname = mDb.getInspectionName(mListId);

                        ContentValues mPropertyIdValues = new ContentValues();
                        mPropertyIdValues.put(TablesAndColumns.mListId, mListId);
                        mPropertyIdValues.put(TablesAndColumns.mCustomTempId, mCustomId);
                        mPropertyIdValues.put(TablesAndColumns.mAreaId, mPropertyId);
                        // Count "1" marks the first instance of this area; the same "1" and title
                        // are passed to the lookup below to find this row again.
                        mPropertyIdValues.put(TablesAndColumns.mCount, "1");
                        mPropertyIdValues.put(TablesAndColumns.mAreaName, m_title);


                        mDb.insertData(TablesAndColumns.PropertyIds, mPropertyIdValues);
                        // The id returned here links every detail row of this area to the
                        // PropertyIds row just inserted.
                        String propertyId = mDb.getPropertyID(mListId, mCustomId, mPropertyId, "" + "1", m_title);

                        for (int j = 0; j < m_name.size(); j++) {

                            ContentValues mPropertyEntry = new ContentValues();
                            mPropertyEntry.put(TablesAndColumns.inspectionId, mListId);
                            mPropertyEntry.put(TablesAndColumns.InspectionName, mInspectionname);
                            mPropertyEntry.put(TablesAndColumns.CustomTempId, mCustomId);
                            mPropertyEntry.put(TablesAndColumns.CustomName, mCustomType);
                            mPropertyEntry.put(TablesAndColumns.PropertyId, mPropertyId);
                            mPropertyEntry.put(TablesAndColumns.PropetyItem, m_name.get(j));
                            mPropertyEntry.put(TablesAndColumns.PropertyName, m_title);
                            // A new detail row starts unanswered: done flag, comment, photo paths,
                            // vendor, rating and estimate are all empty strings.
                            mPropertyEntry.put(TablesAndColumns.isDone, "");
                            mPropertyEntry.put(TablesAndColumns.CommentText, "");


                            // Button labels become question prompts by appending " ?", e.g.
                            // button1 Clean gives cleartext Clean ?; an empty label stays an empty
                            // string.
                            if (!m_button1.get(j).equals("")) {
                                mPropertyEntry.put(TablesAndColumns.cleartext, m_button1.get(j) + " ?");
                            } else {
                                mPropertyEntry.put(TablesAndColumns.cleartext, "");
                            }

                            mPropertyEntry.put(TablesAndColumns.Path1, "");
                            mPropertyEntry.put(TablesAndColumns.Path2, "");
                            mPropertyEntry.put(TablesAndColumns.Path3, "");
                            mPropertyEntry.put(TablesAndColumns.Path4, "");
                            mPropertyEntry.put(TablesAndColumns.Path5, "");
                            mPropertyEntry.put(TablesAndColumns.Path6, "");
                            mPropertyEntry.put(TablesAndColumns.Path7, "");
                            mPropertyEntry.put(TablesAndColumns.Path8, "");
                            mPropertyEntry.put(TablesAndColumns.Path9, "");
                            mPropertyEntry.put(TablesAndColumns.Path10, "");

                            mPropertyEntry.put(TablesAndColumns.VendorId, "");
                            mPropertyEntry.put(TablesAndColumns.Vendor, "");
                            mPropertyEntry.put(TablesAndColumns.PointRatingValue, "");
                            mPropertyEntry.put(TablesAndColumns.Estimate, "");
                            mPropertyEntry.put(TablesAndColumns.EstimateType, "");


                            // Same rule for button2, stored as UndamegedText.
                            if (!m_button2.get(j).equals("")) {
                                mPropertyEntry.put(TablesAndColumns.UndamegedText, m_button2.get(j) + " ?");
                            } else {
                                mPropertyEntry.put(TablesAndColumns.UndamegedText, "");
                            }


                            // Same rule for button3, stored as WorkingText.
                            if (!m_button3.get(j).equals("")) {
                                mPropertyEntry.put(TablesAndColumns.WorkingText, m_button3.get(j) + " ?");
                            } else {
                                mPropertyEntry.put(TablesAndColumns.WorkingText, "");
                            }

                            mPropertyEntry.put(TablesAndColumns.button1, m_button1.get(j));
                            mPropertyEntry.put(TablesAndColumns.button2, m_button2.get(j));
                            mPropertyEntry.put(TablesAndColumns.button3, m_button3.get(j));
                            mPropertyEntry.put(TablesAndColumns.propertLayoutId, propertyId);
                            // Every row created here from the template is tagged static.
                            mPropertyEntry.put(TablesAndColumns.isStaticOrDynamic, "static");

                            mDb.insertData(TablesAndColumns.mPropertyItemsDetail, mPropertyEntry);
                        }


                    }

                    // Records the template against the inspection once all areas are stored; this
                    // runs only when at least one area was parsed.
                    mDb.UpdateAction(mListId, mCustomId, mCustomType);
                    mDb.close();
                    Timber.tag(TAG);
                    Timber.e("Save inspection in database, update action.");

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Timber.tag(TAG);
            Timber.e(ex);
            // Any exception empties the area list so the post phase shows the no-rooms alert;
            // mCheck is left unchanged.
            mPropertyAreas = new ArrayList<>();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        try {

            // Dismissed before branching, so the dialog closes on every path that reaches this
            // line.
            progressDialog.dismiss();
            switch (mCheck) {
                case 1:
                    // Non-empty only when parsing produced areas and no exception followed.
                    if (!mPropertyAreas.isEmpty()) {

                        // The inspection bean travels to the next screen inside a DataWrapper
                        // under the KEY extra.
                        DataWrapper mWrpped = new DataWrapper(mObj);

                        CommonUtilities.isItemResumed = true;
                        Intent m_Intent = new Intent(mContext, NumberOfAreas.class);
                        m_Intent.putExtra("KEY", mWrpped);
                        m_Intent.putExtra("custonTitle", mCustomType);
                        m_Intent.putExtra("customId", mCustomId);
                        m_Intent.putExtra("ListId", mListId);
                        m_Intent.putExtra("MaintenanceFeature", isMaintenanceFeatureDisplay);
                        m_Intent.putExtra("PointRatingStatus", isPointRatingFeatureDisplay);
                        // Tells NumberOfAreas to open in resume mode.
                        m_Intent.putExtra("m_Action", "Resume");
                        // The result path casts the context to Activity and uses request code 1; a
                        // non-Activity context throws ClassCastException, which the catch below
                        // swallows, so nothing is launched.
                        if (!isStartWithResult) {
                            mContext.startActivity(m_Intent);
                        } else {
                            ((Activity) mContext).startActivityForResult(m_Intent, 1);
                        }
                    } else {

                        // Reached when no areas were parsed, parsing failed, or doInBackground
                        // threw after or before getting a reply.
                        mUtils.showAlert(mContext.getString(R.string.no_room_available_msg));
                    }
                    break;
                case 2:

                    // Reached only when PropertyArea returned null.
                    mUtils.showAlert(mContext.getString(R.string.server_timeout_msg));
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // doubles single quotes so a value can sit inside a quoted SQL literal
    private static String sqlEscape(String value) {
        // Example: Kid's becomes Kid''s. A null value returns null, which Java string
        // concatenation then renders as the text null.
        return value == null ? null : value.replace("'", "''");
    }

}
