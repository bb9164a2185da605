package com.solrabex.activities;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.solrabex.R;
import com.solrabex.database.SolraBexDb;
import com.solrabex.model.PropertyInspectionEntity;
import com.squareup.picasso.Picasso;
import com.galvitro.sample.v2.network.HttpEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Inspection screen for one area of a property: loads the area's items from the local database off
 * the UI thread, then builds one row per item and, for camera captures, fetches the new image's
 * thumbnail.
 */
public class PropertyInspection extends AppCompatActivity
        implements CameraSelectionDialogFragment.ImageSelectEventListener {

    LinearLayout mLayout;
    String mTableId, mCustomTitle, mCustomId, mListId, mType, mAreaID;
    Context mContext;
    public SolraBexDb mDb;
    ArrayList<PropertyInspectionEntity> propertyInspectionList;
    Button AllYes;
    private AsyncTask panoThumbTask;
    ArrayList<String> mItemsArray = new ArrayList<String>();
    ArrayList<String> mMaxPointValue = new ArrayList<String>();
    List<String> costTypeList = new ArrayList<>();
    boolean isAllYes = true;
    ArrayList<TextView> mEstimate, mVendor;
    LayoutInflater mInflater;

    /**
     * Loads existing inspection rows, or the base item names when none are saved, plus the max
     * point values, then inflates the rows on the UI thread.
     */
    public class InflateLayoutTask extends AsyncTask<Void, Void, Void> {

        boolean isAlreadyExist = false;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(PropertyInspection.this, getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg),true);

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Replaced on every run, while mItemsArray and costTypeList are only cleared on the
            // saved-row path; mMaxPointValue is never cleared here, so a second run appends to the
            // values from the first.
            propertyInspectionList = new ArrayList<PropertyInspectionEntity>();

            try {
                // All database work sits inside this try; if open or any later call throws, the
                // task still returns and onPostExecute runs with whatever the lists hold so far.
                mDb.open();

                //Check if property already exist
                if (mDb.checkPropertyExist(mListId, mCustomTitle, mTableId, mType)) {
                    // Picks the branch in onPostExecute: saved rows are re-inflated from entities,
                    // otherwise empty rows are built from item names and then inserted.
                    isAlreadyExist = true;
                    mItemsArray.clear();
                    costTypeList.clear();

                    //Get Details
                    Cursor mDetailsCursor = null;
                    try {
                        mDetailsCursor = mDb.getDetails(mListId, mCustomTitle, mTableId, mType);
                        // Row index in cursor order, stored as each entity's position so later
                        // code can map a row back to its entity.
                        int i = 0;
                        if (mDetailsCursor.moveToFirst()) {
                            while (!mDetailsCursor.isAfterLast()) {
                                String mPropetyItem = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("PropetyItem"));
                                String mCleartext = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("cleartext"));
                                String mUndamaged = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("UndamegedText"));
                                String mWorking = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("WorkingText"));
                                String mPath1 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Path1"));
                                String mPath2 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Path2"));
                                String mPath3 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Path3"));
                                String mPath4 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Path4"));
                                String mPath5 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Path5"));
                                String mPath6 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Path6"));
                                String mPath7 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Path7"));
                                String mPath8 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Path8"));
                                String mPath9 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Path9"));
                                String mPath10 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Path10"));
                                String vendor = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Vendor"));
                                String pointRatingValue = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("pointRatingValue"));
                                String estimate = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("Estimate"));
                                String costType = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("EstimateType"));
                                String venodrId = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("VendorId"));


                                // Warms Picasso's cache for each non-empty photo path at the same
                                // square size the rows use, so thumbnails appear without decoding
                                // on the UI thread; empty or null paths are skipped.
                                if (!TextUtils.isEmpty(mPath1))
                                    Picasso.with(mContext)
                                            .load(new File(mPath1))
                                            .resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();

                                if (!TextUtils.isEmpty(mPath2))
                                    Picasso.with(mContext)
                                            .load(new File(mPath2))
                                            .resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();


                                if (!TextUtils.isEmpty(mPath3))
                                    Picasso.with(mContext)
                                            .load(new File(mPath3))
                                            .resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();


                                if (!TextUtils.isEmpty(mPath4))
                                    Picasso.with(mContext)
                                            .load(new File(mPath4))
                                            .resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();


                                if (!TextUtils.isEmpty(mPath5))
                                    Picasso.with(mContext)
                                            .load(new File(mPath5))
                                            .resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();


                                if (!TextUtils.isEmpty(mPath6))
                                    Picasso.with(mContext)
                                            .load(new File(mPath6))
                                            .resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();


                                if (!TextUtils.isEmpty(mPath7))
                                    Picasso.with(mContext)
                                            .load(new File(mPath7))
                                            .resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();


                                if (!TextUtils.isEmpty(mPath8))
                                    Picasso.with(mContext)
                                            .load(new File(mPath8))
                                            .resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();


                                if (!TextUtils.isEmpty(mPath9))
                                    Picasso.with(mContext)
                                            .load(new File(mPath9))
                                            .resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();


                                if (!TextUtils.isEmpty(mPath10))
                                    Picasso.with(mContext)
                                            .load(new File(mPath10))
                                            .resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
                                            .centerCrop()
                                            .fetch();


                                // The entity keeps every column as a raw string, nulls included;
                                // nothing here parses or validates them.
                                String mComment = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("CommentText"));
                                String mButton1 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("button1"));
                                String mButton2 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("button2"));
                                String mButton3 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("button3"));
                                PropertyInspectionEntity mPropertyInspectionEntity = new PropertyInspectionEntity();
                                mPropertyInspectionEntity.mName = mPropetyItem;
                                mPropertyInspectionEntity.mCleartext = mCleartext;
                                // The "UndamegedText" column is stored in mDamaged; the names
                                // differ but this is the field the rows read.
                                mPropertyInspectionEntity.mDamaged = mUndamaged;
                                mPropertyInspectionEntity.mWorking = mWorking;
                                mPropertyInspectionEntity.mPath1 = mPath1;
                                mPropertyInspectionEntity.mPath2 = mPath2;
                                mPropertyInspectionEntity.mPath3 = mPath3;
                                mPropertyInspectionEntity.mPath4 = mPath4;
                                mPropertyInspectionEntity.mPath5 = mPath5;
                                mPropertyInspectionEntity.mPath6 = mPath6;
                                mPropertyInspectionEntity.mPath7 = mPath7;
                                mPropertyInspectionEntity.mPath8 = mPath8;
                                mPropertyInspectionEntity.mPath9 = mPath9;
                                mPropertyInspectionEntity.mPath10 = mPath10;
                                mPropertyInspectionEntity.mComment = mComment;
                                mPropertyInspectionEntity.mButton1 = mButton1;
                                mPropertyInspectionEntity.mButton2 = mButton2;
                                mPropertyInspectionEntity.mButton3 = mButton3;
                                mPropertyInspectionEntity.mVendor = vendor;
                                mPropertyInspectionEntity.mPointRatingValue = pointRatingValue;
                                mPropertyInspectionEntity.mVendorId = venodrId;
                                mPropertyInspectionEntity.mEstimate = estimate;

                                mPropertyInspectionEntity.mEstimateType = costType;
                                mPropertyInspectionEntity.position = i;
                                i++;
                                propertyInspectionList.add(mPropertyInspectionEntity);
                                // These two lists stay index-aligned with propertyInspectionList,
                                // one entry per cursor row.
                                mItemsArray.add(mPropetyItem);
                                costTypeList.add(costType);


                                mDetailsCursor.moveToNext();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (mDetailsCursor != null)
                            try {
                                mDetailsCursor.close();
                            } catch (Exception e) {
                            }
                    }
                } else {

                    // The string "dyanmic" must match the type value exactly as passed in; any
                    // other spelling falls through to the database lookup.
                    if (mType.equals("dyanmic")) {
                        // Fixed default items for this type; the order here is the row order on
                        // screen.
                        mItemsArray.add("Doors & Locks");
                        mItemsArray.add("Wall & Ceilings");
                        mItemsArray.add("Floor/Coverings");
                        mItemsArray.add("Windows & Locks");
                        mItemsArray.add("Lights & Power Points");

                    } else {
                        //Get base items
                        Cursor mCursor = null;
                        try {
                            mCursor = mDb.getItemsDetails(mCustomId, mAreaID, mListId);
                            Log.e("getcount ", "getCount " + mCursor.getCount());
                            // moveToFirst on an empty cursor leaves it after the last row, so the
                            // loop adds nothing and the screen gets zero rows.
                            mCursor.moveToFirst();
                            while (!mCursor.isAfterLast()) {
                                String mName = mCursor.getString(mCursor.getColumnIndex("name"));
                                Log.e("mNAme ", "mName    " + mName);
                                mItemsArray.add(mName);
                                mCursor.moveToNext();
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

                    }
                }

                //Get Max Value
                Cursor mCursor = null;
                try {
                    mCursor = mDb.maxvalue(mCustomId, mAreaID, mListId);
                    Log.e("getcount ", "getCount " + mCursor.getCount());
                    mCursor.moveToFirst();
                    while (!mCursor.isAfterLast()) {
                        String mMaxValue = mCursor.getString(mCursor.getColumnIndex("PointRatingMaxValue"));
                        Log.e("PointRatingMaxValue ", "PointRatingMaxValue    " + mMaxValue);
                        mMaxPointValue.add(mMaxValue);
                        mCursor.moveToNext();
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

                // Skipped when an earlier step throws outside the inner try blocks, leaving the
                // database open.
                mDb.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Dismissed before building rows so an exception while inflating cannot leave the
            // dialog showing.
            progressDialog.dismiss();

            try {
                // Saved rows are re-inflated without inserting again; only a fresh area calls
                // Insertion, so rows are written once per area.
                if (isAlreadyExist) {
                    for (PropertyInspectionEntity inspectionEntity : propertyInspectionList) {
                        mLayout.addView(InflateLayout(inspectionEntity));
                    }

                    // isAllYes starts true and is not changed in this class, so the button label
                    // switches here whenever saved rows exist.
                    if (isAllYes) {
                        AllYes.setText("All Back");
                    }

                } else {
                    // Builds as many empty rows as there are item names; with zero names Insertion
                    // still runs.
                    InflateLayout1(mInflater, mItemsArray.size());
                    Insertion();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Receives camera capture events from the network layer. Callbacks may arrive off the UI
     * thread, so every dialog and task change is posted with runOnUiThread.
     */
    private class CaptureListener implements HttpEventListener {
        private String latestCapturedFileId;
        private ProgressDialog progressDialog;

        /**
         * Set only when the camera reports a new object, so a capture that ends without one
         * fetches no thumbnail.
         */
        private boolean ImageAdd = false;

        @Override
        public void onCheckStatus(boolean newStatus) {
            Timber.d("new status %s", newStatus);

        }

        @Override
        public void onObjectChanged(final String latestFileId) {
            Timber.d("onObjectChanged %s", latestFileId);

            ImageAdd = true;
            // Keeps the last reported id; if several changes arrive before completion, only the
            // last one is fetched.
            latestCapturedFileId = latestFileId;
        }

        @Override
        public void onCompleted() {
            Log.d("Image capture", "");

            // ImageAdd is never reset, so a later completion with no new object fetches the
            // previous file's thumbnail again.
            if (ImageAdd){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is cleared to null so that the next onProgressChange creates
                        // a fresh one instead of updating a dismissed one.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        // Get thumbnail from camera.
                        panoThumbTask = new GetThumbnailTask(latestCapturedFileId).execute();
                    }
                });
            }


        }

        @Override
        public void onError(final int stringResource) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the progress dialog before the alert so the two are never shown
                    // together.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    showAlert(getString(stringResource));
                }
            });
        }

        @Override
        public void onProgressChange(final int stringResource) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Creates the dialog only on the first progress event; later events reuse it
                    // and just change the message.
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog.show(PropertyInspection.this,
                                getString(R.string.please_wait_msg),
                                getString(stringResource),
                                true);
                    }
                    progressDialog.setMessage(getString(stringResource));
                }
            });
        }
    }


}
