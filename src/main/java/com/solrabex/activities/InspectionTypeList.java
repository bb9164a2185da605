package com.solrabex.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.CommentInfoEntity;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.GetCustomTemplatePropertyItemsAsync;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InspectionTypeList extends BaseActivity {

    TextView mBackPress, mSelect;
    AbstractWheel day;
    public SolraBexDb mDb;
    Inspection mObj;
    Context mContext;
    Utils mUtils;
    String mCompanyId, mListId, dateOfInspection;
    ArrayList<String> mInspectionType = new ArrayList<>();
    ArrayList<String> mDynamicIds = new ArrayList<>();
    ArrayList<String> mDynamicCompanyId = new ArrayList<>();
    SharedPreferenceWrapper preferenceWrapper;
    String CustomId = "", CustonTitle = "";
    boolean isMaintenanceFeatureDisplay, pointrating_satus;
    WebServices mWebServices;
    ContentValues contentValues = new ContentValues();
    RelativeLayout parentLayout;
    boolean isBackPressed = false, hasListId = false;
    Inspection selectedInspectionInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is set, which is why it comes ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.inspection_type_list);
            CommonUtilities.sInspectionTypeList = this;
            mContext = this;
            mDb = new SolraBexDb(this);
            mUtils = new Utils(mContext);
            preferenceWrapper = new SharedPreferenceWrapper(this, "shared_data");
            mCompanyId = preferenceWrapper.getString("companyId", "");
            isMaintenanceFeatureDisplay = getIntent().getBooleanExtra("MaintenanceFeature", false);
            pointrating_satus = getIntent().getBooleanExtra("PointRatingStatus", false);
            mBackPress = (TextView) findViewById(R.id.TypeBackText);
            mSelect = (TextView) findViewById(R.id.ListSelect);
            parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
            String bgColor = preferenceWrapper.getString("companyColor", "");
            // An empty or malformed stored color keeps the background from the layout.
            if (!bgColor.equals("")) {
                try {
                    parentLayout.setBackgroundColor(Color.parseColor(bgColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            Intent listData = getIntent();
            mListId = listData.getStringExtra("listId");
            dateOfInspection = listData.getStringExtra("date_of_inspection");
            // This assumes the caller always supplies the "KEY" wrapper. Without it,
            // getItemDetails throws, and the outer catch skips the rest of the setup.
            DataWrapper wrapper = (DataWrapper) listData.getSerializableExtra("KEY");
            mObj = wrapper.getItemDetails();
            selectedInspectionInfo = (Inspection) listData.getSerializableExtra("selectedInspectionInfo");
            Log.v("List Id ", "List Id " + mListId);
            mWebServices = new WebServices(mContext);

            mInspectionType.add("Ingoing Inspection");
            mInspectionType.add("Exit Inspection");
            mInspectionType.add("Routine Inspection");

            Cursor mCursor = null;
            mDb.open();
            try {
                mCursor = mDb.getTemplateID();
                // Seeds the three built-in types with CustomId equal to their index. A row is
                // inserted only when no stored row already has that CustomId, so repeated launches
                // do not create duplicates.
                for (int i = 0; i < mInspectionType.size(); i++) {
                    // Reset for each type so a match found for an earlier index does not suppress
                    // the insert for this one.
                    hasListId = false;
                    // contentValues is a shared field that is overwritten key by key on each pass.
                    // All three keys are set every time, so no value carries over from the
                    // previous item.
                    contentValues.put(TablesAndColumns.mCustomId, String.valueOf(i));
                    contentValues.put(TablesAndColumns.mTitle, mInspectionType.get(i));
                    contentValues.put(TablesAndColumns.mCompanyId, mCompanyId);
                    mDynamicIds.add(String.valueOf(i));
                    // The log call also moves the cursor. This is harmless because the branch
                    // below moves it to the first row again before scanning.
                    Log.v("Inspection", "Static Templete boolean Cursor  " + mCursor.moveToFirst());
                    if (mCursor.moveToFirst()) {
                        mCursor.moveToFirst();
                        // The whole cursor is scanned for every type, so the cost grows with the
                        // number of types times the number of stored rows.
                        while (!mCursor.isAfterLast()) {
                            String listIds = mCursor.getString(mCursor.getColumnIndex("CustomId"));
                            if (listIds.equals(String.valueOf(i))) {
                                hasListId = true;
                                Log.e("herer ", "is List present " + listIds);
                            }
                            mCursor.moveToNext();
                        }
                        if (!hasListId) {
                            long newListId = mDb.insertData(TablesAndColumns.CustomTemplate, contentValues);
                            Log.v("Inspection", "New List Id Inserted " + newListId + "  listId " + String.valueOf(i));
                        }

                    } else {
                        long id = mDb.insertData(TablesAndColumns.CustomTemplate, contentValues);
                        Log.v("Inspection", "Static Templete Inserted " + id);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCursor != null)
                    try {
                        mCursor.close();
                    } catch (Exception e) {
                    }
            }
            mDb.close();
            hasListId = false;
            mBackPress.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    // Touching the back text is the only path that returns a result. It passes
                    // back the ListId, CustomId and title last received from PropertyLayout, or
                    // the launch ListId and empty strings if none were received.
                    isBackPressed = true;
                    Intent intent = new Intent();
                    intent.putExtra("ListId", mListId);
                    intent.putExtra("CustomId", CustomId);
                    intent.putExtra("CustonTitle", CustonTitle);
                    setResult(RESULT_OK, intent);
                    finish();
                    return false;
                }
            });


            day = (AbstractWheel) findViewById(R.id.day);
            DayArrayAdapter dayAdapter = new DayArrayAdapter(InspectionTypeList.this);
            day.setViewAdapter(dayAdapter);
            // getToday returns 2, so the wheel opens on "Routine Inspection".
            day.setCurrentItem(dayAdapter.getToday());
            // A tap on the wheel acts the same as pressing Select.
            day.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mSelect.performClick();
                }
            });

            // With a network connection, the task rebuilds the wheel after syncing. Offline, the
            // wheel shows only the three built-in types in memory, with no separator.
            if (mUtils.haveNetworkConnection()) {
                PropertyAsyncTask propertyAsyncTsk =  new PropertyAsyncTask();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    propertyAsyncTsk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    propertyAsyncTsk.execute();
                }

            } else {
                DayArrayAdapter dayAdapterTemp = new DayArrayAdapter(InspectionTypeList.this);
                day.setViewAdapter(dayAdapterTemp);
                day.setCurrentItem(dayAdapterTemp.getToday());
            }
            mSelect.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    try {
                        int currentItem = day.getCurrentItem();
                        String str = mDynamicIds.get(currentItem);
                        String CustomTitle = mInspectionType.get(currentItem);

                        // position 3 holds the "Customized Inspections" separator
                        if (!(str.equals("-1") && currentItem == 3)) {

                            mDb.open();
                            mDb.UpdateCustomTemplate(str, mListId);
                            mDb.close();

                            // Positions 0 to 2 are treated as the three built-in types, which are
                            // stored with CustomId "0", "1" and "2". Everything after the
                            // separator is a server template.
                            if (currentItem < 3) {

                                DataWrapper wrapper = new DataWrapper(mObj);
                                final Intent listItem = new Intent(InspectionTypeList.this,
                                        PropertyLayout.class);
                                listItem.putExtra("KEY", wrapper);
                                Log.e("str ", "str view  customId: " + str + " mCompanyId: " + mCompanyId);
                                listItem.putExtra("customId", str);
                                listItem.putExtra("custonTitle", CustomTitle);
                                listItem.putExtra("MaintenanceFeature", isMaintenanceFeatureDisplay);
                                listItem.putExtra("PointRatingStatus", pointrating_satus);
                                listItem.putExtra("companyId", mCompanyId);
                                listItem.putExtra("ListId", mListId);
                                listItem.putExtra("date_of_inspection", dateOfInspection);
                                // Request code 1 matches the case handled in onActivityResult.
                                startActivityForResult(listItem, 1);
                            } else {

                                // Server templates are loaded over the network only, so selecting
                                // one offline shows an alert instead.
                                if (mUtils.haveNetworkConnection()) {
                                    GetCustomTemplatePropertyItemsAsync customTask = new GetCustomTemplatePropertyItemsAsync(mContext, str, mListId, CustomTitle, mCompanyId, mObj, true, isMaintenanceFeatureDisplay, pointrating_satus);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        customTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        customTask.execute();
                                    }


                                } else {
                                    mUtils.showAlert(mContext.getString(R.string.feature_disable));
                                }
                            }
                        } else {

                            mUtils.showAlert(getString(R.string.inspection_type_valid_msg).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key does nothing unless the flag was set. That happens only in the
        // back-text handler, which already calls finish.
        if (isBackPressed) {
            super.onBackPressed();
            isBackPressed = false;
        }

    }

    /**
     * Shows a message with a single OK button. The dialog cannot be cancelled, so OK is the only
     * way to close it.
     */
    public void showNextCommentAlert(String msg1) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_list_alert);
            // With the cancel button hidden, this prevents the dialog being dismissed by back or
            // an outside touch.
            dialog.setCancelable(false);
            dialog.show();
            TextView mTitle, mText;
            Button mSend, mCancel;
            mTitle = (TextView) dialog.findViewById(R.id.TextView11);
            mText = (TextView) dialog.findViewById(R.id.Textview4);
            mSend = (Button) dialog.findViewById(R.id.YesDialogBtn);
            mCancel = (Button) dialog.findViewById(R.id.CancelDialogBtn);
            mTitle.setText(R.string.nextinspectionalerts);
            mText.setText(msg1);
            mSend.setText(R.string.ok);
            mCancel.setVisibility(View.GONE);
            mSend.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dialog.dismiss();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("requestCode  ", "requestCode  ***** " + requestCode);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Kept so the back-text handler can hand these values to this activity's
                    // caller.
                    mListId = data.getStringExtra("ListId");
                    CustomId = data.getStringExtra("CustomId");
                    CustonTitle = data.getStringExtra("CustonTitle");
                }
                break;

            default:
                break;
        }
    }



    /**
     * Wheel adapter listing the inspection types
     */
    private class DayArrayAdapter extends AbstractWheelTextAdapter {
        private final int daysCount = 4;

        protected DayArrayAdapter(Context context) {
            super(context, R.layout.time_picker_custom_day, NO_RESOURCE);

        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
            // The text is set here directly from mInspectionType, so the adapter always reflects
            // the current contents of the list.
            weekday.setText(mInspectionType.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            // The count follows the live list size, so the adapter must be set again after the
            // list is rebuilt, as onPostExecute does.
            return mInspectionType.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns empty because getItem fills the text view itself.
            return "";
        }

        public int getToday() {
            return 2;
        }


    }

    // fetches the company's custom templates and the next inspection alert
    class PropertyAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        int mCheck = 1;
        CommentInfoEntity commentInfoEntity = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(InspectionTypeList.this, getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg),
                    true);
        }

        @SuppressWarnings("unused")
        @Override
        protected Void doInBackground(Void... params) {

            try {

                // A null response means no data arrived; mCheck 2 triggers the timeout alert. If
                // an exception is thrown, mCheck stays 1 and no timeout alert is shown.
                String mFormResponseData = mWebServices.WebTemplate(mCompanyId);
                if (mFormResponseData != null) {

                    mCheck = 1;
                    mDb.open();
                    Cursor mCursor = null;
                    try {
                        mCursor = mDb.getTemplateID();
                        JSONObject jsonobject = new JSONObject(mFormResponseData);
                        JSONArray jArray = jsonobject.getJSONArray("result");
                        for (int i = 0; i < jArray.length(); i++) {
                            // Reset for each template so a match found for the previous template
                            // does not carry over.
                            hasListId = false;
                            JSONObject object = jArray.getJSONObject(i);
                            String title = object.getString("title");
                            int rating_system = object.getInt("point_rating_system");
                            // These titles are only temporary; onPostExecute clears the list and
                            // refills it from the database.
                            mInspectionType.add(title);
                            String companyID = object.getString("company_id");
                            // Each template overwrites the company id, so mObj ends up with the
                            // company id of the last template in the response.
                            mObj.setCompanyId(companyID);  // setting companyID on the mObj object
                            String customFormId = object.getString("id");
                            contentValues.put(TablesAndColumns.mCustomId, customFormId);
                            contentValues.put(TablesAndColumns.mTitle, title);
                            contentValues.put(TablesAndColumns.mCompanyId, companyID);
                            Log.v("Inspection", "Custom Templete boolean Cursor  " + mCursor.moveToFirst());
                            if (mCursor.moveToFirst()) {
                                mCursor.moveToFirst();
                                while (!mCursor.isAfterLast()) {
                                    String listIds = mCursor.getString(mCursor.getColumnIndex("CustomId"));
                                    if (listIds.equals(customFormId)) {
                                        hasListId = true;
                                        Log.e("herer ", "is List present " + listIds);

                                    }
                                    mCursor.moveToNext();
                                }
                                if (!hasListId) {
                                    long newListId = mDb.insertData(TablesAndColumns.CustomTemplate, contentValues);
                                    Log.v("Inspection", "New List Id Inserted " + newListId + "  listId " + customFormId);
                                }
                            } else {
                                long temlId = mDb.insertData(TablesAndColumns.CustomTemplate, contentValues);
                                Log.v("Inspection", "Custom Templete Inserted " + temlId);
                            }
                        }
                        hasListId = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (mCursor != null)
                            try {
                                mCursor.close();
                            } catch (Exception e) {
                            }
                    }

                    mDb.close();

                } else {
                    mCheck = 2;
                }
                // The next-inspection alert is requested whether or not the template call
                // succeeded, but it is shown only when mCheck is 1.
                commentInfoEntity = mWebServices.nextInspectionAlertWebService(selectedInspectionInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void fileSize) {
            super.onPostExecute(fileSize);
            try {
                progressDialog.dismiss();
                switch (mCheck) {
                    case 1:

                        // An empty message is skipped, so the dialog appears only when there is
                        // text to show.
                        if (commentInfoEntity != null && !commentInfoEntity.nextInspectionAlertMsg.equals("")) {
                            showNextCommentAlert(commentInfoEntity.nextInspectionAlertMsg);

                        }
                        break;
                    case 2:
                        mUtils.showAlert(getString(R.string.server_timeout_msg));
                        break;
                }
                // The list is reloaded from the database even when the web call failed, so
                // templates stored by earlier runs still appear.
                mDb.open();
                Cursor mCursor1 = null;
                try {
                    mCursor1 = mDb.getTemplateData();
                    // Both lists are rebuilt from the database and must stay index-aligned:
                    // mInspectionType gives the wheel text and mDynamicIds the CustomId for the
                    // same position.
                    mInspectionType.clear();
                    mDynamicIds.clear();
                    if (mCursor1.moveToFirst()) {
                        int count = 0;
                        do {
                            // The separator is inserted before the fourth stored row, so position
                            // 3 always holds it with id "-1" once templates exist; the select
                            // handler depends on this slot.
                            if (count == 3) {
                                mInspectionType.add("---Customized Inspections---");
                                mDynamicIds.add("-1");
                            }
                            mInspectionType.add(mCursor1.getString(mCursor1.getColumnIndex("Title")));
                            mDynamicIds.add(mCursor1.getString(mCursor1.getColumnIndex("CustomId")));
                            count++;
                        } while (mCursor1.moveToNext());

                        DayArrayAdapter dayAdapterTemp = new DayArrayAdapter(InspectionTypeList.this);
                        day.setViewAdapter(dayAdapterTemp);
                        day.setCurrentItem(dayAdapterTemp.getToday());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mCursor1 != null)
                        try {
                            mCursor1.close();
                        } catch (Exception e) {
                        }
                }
                mDb.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
