package com.solrabex.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.solrabex.R;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.PropertyInspectionEntity;
import com.solrabex.utils.Constants;
import com.galvitro.sample.v2.network.HttpConnector;
import com.galvitro.sample.v2.network.ImageData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyInspection extends AppCompatActivity implements
        CameraSelectionDialogFragment.ImageSelectEventListener {

    public SolraBexDb mDb;
    Button AllYes;

    public static ArrayList<byte[]> mFinalDataArray = new ArrayList<>();
    Context mContext;
    String mListId, mListType, mAreaID, mCustomId, mCustomTitle, mTableId, mType;
    ArrayList<PropertyInspectionEntity> propertyInspectionList;
    int m_Position;
    ArrayList<Button> mCleanListBtn, mDamagedListBtn, mWorkingListBtn, mCameraArr;
    ArrayList<HorizontalScrollView> mHorizontalScrollViewArr;
    ArrayList<Integer> mImageListCount;
    ArrayList<String> mPreviewCompletePaths;
    ArrayList<ImageView> mImage1, mImage2, mImage3, mImage4, mImage5, mImage6, mImage7, mImage8, mImage9,
            mImage10, mDelete1, mDelete2, mDelete3, mDelete4, mDelete5, mDelete6, mDelete7, mDelete8,
            mDelete9, mDelete10;

    HttpConnector httpConnector;
    LinearLayout mLayout;
    ArrayList<TextView> mCommentsList, mEstimate, mVendor;
    ArrayList<LinearLayout> mMaintenanceViewList;
    ArrayList<ImageView> mMaintenanceDropDown;
    List<String> costTypeList = new ArrayList<>();
    int mImageCount = 0;
    Map<String, String> mCountMap = new HashMap<String, String>();
    private ImageView imgDelete1;


    ArrayList<Button> mestOwnerList;
    ArrayList<Button> mestOtherList;
    ArrayList<Button> mestTenantList;
    ArrayList<TextView> mVendorbtnList;
    ArrayList<TextView> mptsPointviewList;

    public void resultCancelled(Intent data) {
        Log.e("Click Event", "-- RESULT CANCELLEd ----");
        // Records mImageCount - 1 for the current row, keyed by the row position as a string, and
        // then resets the counter for the next capture.
        mCountMap.put(String.valueOf(m_Position), String.valueOf(mImageCount - 1));
        mImageCount = 0;

        if (data != null && propertyInspectionList != null && !propertyInspectionList.isEmpty()) {
            mPreviewCompletePaths.clear();
            // The cleared list is swapped for the list from the result intent, so
            // mPreviewCompletePaths can be null here if the extra is missing.
            mPreviewCompletePaths = data.getStringArrayListExtra(Constants.DONEPATHS);
            int pos = data.getIntExtra(Constants.POSITION, 0);

            Log.e("mPreviewCompletePaths", "onActivityResult>>>>" + mPreviewCompletePaths);

            // An item holds at most ten photo slots, so the user is warned when more than ten
            // paths come back.
            if (mPreviewCompletePaths.size() > 10) {
                showAlert(getString(R.string.LostImages));
            }

            UpdatePropertyInspectList(pos, mPreviewCompletePaths);


            refresh();
        }
    }


    /**
     * Returns strCost only when the estimate type stored for this row equals strType, and an empty
     * string otherwise. The row's estimate is therefore shown under a single cost type only.
     */
    private String getCost(int pos, String strType, String strCost) {
        String data = "";
        String type = costTypeList.get(pos);
        if (!TextUtils.isEmpty(type) && type.equals(strType)) {
            data = strCost;
        }
        return data;
    }

    /**
     * Rebuilds the row for a single item after one of its photos is removed. parentPos is the
     * index into propertyInspectionList and also the child index in mLayout.
     */
    private void deleteImageFor(int parentPos, int childPos) {
        // Typed text and button labels are copied back into every entity first, so the rebuilt row
        // shows the current values rather than stale ones.
        saveViewState();
        PropertyInspectionEntity entity = propertyInspectionList.get(parentPos);
        PropertyInspectionEntity newEntity = replaceImages(entity, childPos);
        View view = InflateLayout(newEntity);
        // The new row is inserted in front of the old one, which moves the old row to parentPos +
        // 1, and that is the index removed next. The two steps must stay in this order.
        mLayout.addView(view, parentPos);
        mLayout.removeViewAt(parentPos + 1);
    }

    /**
     * Shifts the photo paths one slot left from the deleted position, so the remaining paths stay
     * packed at the start and slot 10 is cleared. Example: deleting slot 3 of 5 moves 4 to 3 and 5
     * to 4, then clears 10, leaving 1, 2, 4, 5 in slots 1 to 4. A childPos outside 1 to 10 leaves
     * the entity unchanged.
     */
    private PropertyInspectionEntity replaceImages(PropertyInspectionEntity entity, int childPos) {
        switch (childPos) {
            case 1:
                entity.mPath1 = entity.mPath2;
                entity.mPath2 = entity.mPath3;
                entity.mPath3 = entity.mPath4;
                entity.mPath4 = entity.mPath5;
                entity.mPath5 = entity.mPath6;
                entity.mPath6 = entity.mPath7;
                entity.mPath7 = entity.mPath8;
                entity.mPath8 = entity.mPath9;
                entity.mPath9 = entity.mPath10;
                entity.mPath10 = null;
                break;
            case 2:
                entity.mPath2 = entity.mPath3;
                entity.mPath3 = entity.mPath4;
                entity.mPath4 = entity.mPath5;
                entity.mPath5 = entity.mPath6;
                entity.mPath6 = entity.mPath7;
                entity.mPath7 = entity.mPath8;
                entity.mPath8 = entity.mPath9;
                entity.mPath9 = entity.mPath10;
                entity.mPath10 = null;
                break;
            case 3:
                entity.mPath3 = entity.mPath4;
                entity.mPath4 = entity.mPath5;
                entity.mPath5 = entity.mPath6;
                entity.mPath6 = entity.mPath7;
                entity.mPath7 = entity.mPath8;
                entity.mPath8 = entity.mPath9;
                entity.mPath9 = entity.mPath10;
                entity.mPath10 = null;
                break;
            case 4:
                entity.mPath4 = entity.mPath5;
                entity.mPath5 = entity.mPath6;
                entity.mPath6 = entity.mPath7;
                entity.mPath7 = entity.mPath8;
                entity.mPath8 = entity.mPath9;
                entity.mPath9 = entity.mPath10;
                entity.mPath10 = null;
                break;
            case 5:
                entity.mPath5 = entity.mPath6;
                entity.mPath6 = entity.mPath7;
                entity.mPath7 = entity.mPath8;
                entity.mPath8 = entity.mPath9;
                entity.mPath9 = entity.mPath10;
                entity.mPath10 = null;
                break;
            case 6:
                entity.mPath6 = entity.mPath7;
                entity.mPath7 = entity.mPath8;
                entity.mPath8 = entity.mPath9;
                entity.mPath9 = entity.mPath10;
                entity.mPath10 = null;
                break;
            case 7:
                entity.mPath7 = entity.mPath8;
                entity.mPath8 = entity.mPath9;
                entity.mPath9 = entity.mPath10;
                entity.mPath10 = null;
                break;
            case 8:
                entity.mPath8 = entity.mPath9;
                entity.mPath9 = entity.mPath10;
                entity.mPath10 = null;
                break;
            case 9:
                entity.mPath9 = entity.mPath10;
                entity.mPath10 = null;
                break;
            case 10:
                entity.mPath10 = null;
                break;
            default:
                break;
        }
        return entity;
    }

    /**
     * Collects the non-empty paths in slot order. After replaceImages keeps the slots packed, the
     * list size equals the photo count.
     */
    private ArrayList<String> getImagesForPos(PropertyInspectionEntity entity) {
        ArrayList<String> mImagesArr = new ArrayList<>();
        if (entity.mPath1 != null && entity.mPath1.length() > 0) {
            mImagesArr.add(entity.mPath1);
        }
        if (entity.mPath2 != null && entity.mPath2.length() > 0) {
            mImagesArr.add(entity.mPath2);
        }
        if (entity.mPath3 != null && entity.mPath3.length() > 0) {
            mImagesArr.add(entity.mPath3);
        }
        if (entity.mPath4 != null && entity.mPath4.length() > 0) {
            mImagesArr.add(entity.mPath4);
        }
        if (entity.mPath5 != null && entity.mPath5.length() > 0) {
            mImagesArr.add(entity.mPath5);
        }
        if (entity.mPath6 != null && entity.mPath6.length() > 0) {
            mImagesArr.add(entity.mPath6);
        }
        if (entity.mPath7 != null && entity.mPath7.length() > 0) {
            mImagesArr.add(entity.mPath7);
        }
        if (entity.mPath8 != null && entity.mPath8.length() > 0) {
            mImagesArr.add(entity.mPath8);
        }
        if (entity.mPath9 != null && entity.mPath9.length() > 0) {
            mImagesArr.add(entity.mPath9);
        }
        if (entity.mPath10 != null && entity.mPath10.length() > 0) {
            mImagesArr.add(entity.mPath10);
        }
        return mImagesArr;
    }


    /**
     * Asks for confirmation before marking every item done. On "yes" it saves "Y" and shows each
     * item's non-empty button labels with a " Y" suffix on a green background.
     */
    public void showAlert() {
        final Dialog dialog;
        Button yes, No;

        try {

            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.all_done_alert);
            dialog.show();

            yes = (Button) dialog.findViewById(R.id.YesDone);
            No = (Button) dialog.findViewById(R.id.cancelDone);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllYes.setText("All Back");
                    InsertionAllYes("Y");
                    // Every list is indexed by i, so the button lists must hold one entry per item
                    // in propertyInspectionList.
                    for (int i = 0; i < propertyInspectionList.size(); i++) {
                        if (!propertyInspectionList.isEmpty()) {
                            if (!propertyInspectionList.get(i).mButton1.equals("")) {
                                mCleanListBtn.get(i).setText(propertyInspectionList.get(i).mButton1 + " Y");
                                mCleanListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);
                            }
                            if (!propertyInspectionList.get(i).mButton2.equals("")) {
                                mDamagedListBtn.get(i).setText(propertyInspectionList.get(i).mButton2 + " Y");
                                mDamagedListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);

                            }
                            if (!propertyInspectionList.get(i).mButton3.equals("")) {
                                mWorkingListBtn.get(i).setText(propertyInspectionList.get(i).mButton3 + " Y");
                                mWorkingListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);
                            }
                        } else {
                            mCleanListBtn.get(i).setText("Clean Y");
                            mCleanListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);
                            mDamagedListBtn.get(i).setText("Undamaged Y");
                            mDamagedListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);
                            mWorkingListBtn.get(i).setText("Working Y");
                            mWorkingListBtn.get(i).setBackgroundResource(R.drawable.grn_btn);
                        }
                    }

                    dialog.dismiss();
                }
            });


            No.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Adds mCount rows to mLayout, each with the same item text.
     */
    public void DynamicInflate(LayoutInflater inflater, int mCount, String mInspectionItems) {
        try {
            for (int i = 0; i < mCount; i++) {

                View aView = inflater.inflate(R.layout.custom_inspection, null);

                TextView txtView = aView.findViewById(R.id.mInspectionItem);
                txtView.setText(mInspectionItems);
                mLayout.addView(aView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void PerformClick() {
        imgDelete1.performClick();
    }

    /**
     * Does nothing when no view has focus, because hiding the keyboard needs that view's window
     * token.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Builds a default row for one property item. Photo, vendor, estimate and rating fields start
     * empty, and each non-empty button label is stored with a " ?" suffix to mark it unanswered.
     */
    public void insertDynamicData(String mPropertyItems, PropertyInspectionEntity mPropertyInspectionObj) {
        try {
            mDb.open();

            ContentValues values = new ContentValues();
            //get Inspection id and Inspection name
            String mInspectionId = mListId;
            String mInspection_Name = mDb.getInspectionName(mInspectionId);

            values.put(TablesAndColumns.inspectionId, mInspectionId);
            values.put(TablesAndColumns.InspectionName, mInspection_Name);
            values.put(TablesAndColumns.CustomTempId, mCustomId);
            values.put(TablesAndColumns.CustomName, mListType);
            values.put(TablesAndColumns.PropertyId, mAreaID);
            values.put(TablesAndColumns.PropetyItem, mPropertyItems);
            values.put(TablesAndColumns.PropertyName, mCustomTitle);
            values.put(TablesAndColumns.isDone, "");
            values.put(TablesAndColumns.CommentText, "");

            if (!mPropertyInspectionObj.mButton1.equals("")) {
                values.put(TablesAndColumns.cleartext, mPropertyInspectionObj.mButton1 + " ?");
            } else {
                values.put(TablesAndColumns.cleartext, "");
            }
            values.put(TablesAndColumns.Path1, "");
            values.put(TablesAndColumns.Path2, "");
            values.put(TablesAndColumns.Path3, "");
            values.put(TablesAndColumns.Path4, "");
            values.put(TablesAndColumns.Path5, "");
            values.put(TablesAndColumns.Path6, "");
            values.put(TablesAndColumns.Path7, "");
            values.put(TablesAndColumns.Path8, "");
            values.put(TablesAndColumns.Path9, "");
            values.put(TablesAndColumns.Path10, "");
            values.put(TablesAndColumns.Vendor, "");
            values.put(TablesAndColumns.PointRatingValue, "");
            values.put(TablesAndColumns.VendorId, "");
            values.put(TablesAndColumns.Estimate, "");
            values.put(TablesAndColumns.EstimateType, "");
            if (!mPropertyInspectionObj.mButton2.equals("")) {
                values.put(TablesAndColumns.UndamegedText, mPropertyInspectionObj.mButton2 + " ?");
            } else {
                values.put(TablesAndColumns.UndamegedText, "");
            }
            if (!mPropertyInspectionObj.mButton3.equals("")) {
                values.put(TablesAndColumns.WorkingText, mPropertyInspectionObj.mButton3 + " ?");
            } else {
                values.put(TablesAndColumns.WorkingText, "");
            }

            values.put(TablesAndColumns.button1, mPropertyInspectionObj.mButton1);
            values.put(TablesAndColumns.button2, mPropertyInspectionObj.mButton2);
            values.put(TablesAndColumns.button3, mPropertyInspectionObj.mButton3);
            values.put(TablesAndColumns.propertLayoutId, mTableId);
            values.put(TablesAndColumns.isStaticOrDynamic, mType);

            Log.v("mCustomId ", "mCustomId " + mCustomId);

            // Inserts only when CheckPropertyDetails returns true for this list, custom template,
            // title and item, so the check decides whether a row is written.
            if (mDb.CheckPropertyDetails(mListId, mCustomId, mCustomTitle, mPropertyItems)) {
                mDb.insertData(TablesAndColumns.mPropertyItemsDetail, values);
            }

            // close is skipped if an exception is thrown above, because the catch block only logs
            // it.
            mDb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies what is shown on screen back into the entities by index. It must run before any view
     * rebuild, because the rebuild discards the views that hold these values.
     */
    private void saveViewState() {
        for (int i = 0; i < propertyInspectionList.size(); i++) {
            PropertyInspectionEntity entity = propertyInspectionList.get(i);
            entity.mComment = mCommentsList.get(i).getText().toString();
            entity.mCleartext = mCleanListBtn.get(i).getText().toString();
            entity.mDamaged = mDamagedListBtn.get(i).getText().toString();
            entity.mWorking = mWorkingListBtn.get(i).getText().toString();
            entity.mPointRatingValue = mptsPointviewList.get(i).getText().toString();
            entity.mVendor = mVendor.get(i).getText().toString();
            // The estimate type is taken from costTypeList rather than from a view, so that list
            // must also have one entry per item.
            entity.mEstimateType = costTypeList.get(i);
            entity.mEstimate = mEstimate.get(i).getText().toString();
        }
    }

    /**
     * Saves the view state, then clears every per-row view list before re-inflating. InflateLayout
     * fills these lists again, and leftover entries would shift every index.
     */
    private void refresh() {
        saveViewState();
        mLayout.removeAllViews();

        mCleanListBtn.clear();
        mDamagedListBtn.clear();
        mWorkingListBtn.clear();
        mCameraArr.clear();
        mCommentsList.clear();
        mestOtherList.clear();
        mestTenantList.clear();
        mestOwnerList.clear();
        mVendorbtnList.clear();
        mptsPointviewList.clear();
        mVendor.clear();
        mEstimate.clear();
        mMaintenanceViewList.clear();
        mMaintenanceDropDown.clear();
        mHorizontalScrollViewArr.clear();
        mImageListCount.clear();
        mImage1.clear();
        mImage2.clear();
        mImage3.clear();
        mImage4.clear();
        mImage5.clear();
        mImage6.clear();
        mImage7.clear();
        mImage8.clear();
        mImage9.clear();
        mImage10.clear();
        mDelete1.clear();
        mDelete2.clear();
        mDelete3.clear();
        mDelete4.clear();
        mDelete5.clear();
        mDelete6.clear();
        mDelete7.clear();
        mDelete8.clear();
        mDelete9.clear();
        mDelete10.clear();

        for (PropertyInspectionEntity entity : propertyInspectionList) {
            View view = InflateLayout(entity);
            mLayout.addView(view);
        }
        // The preview paths and the shared static mFinalDataArray are cleared only after the rows
        // are rebuilt from the entities.
        mPreviewCompletePaths.clear();
        mFinalDataArray.clear();
    }

    /**
     * Downloads the thumbnail and the full image for one fileId through httpConnector while a
     * progress dialog is shown, then saves both and records their paths as a spherical image.
     */
    private class GetThumbnailTask extends AsyncTask<Void, String, Void> {
        private final String fileId;
        private ProgressDialog progressDialog;

        GetThumbnailTask(String fileId) {
            this.fileId = fileId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(
                    PropertyInspection.this,
                    getString(R.string.please_wait_msg),
                    getString(R.string.loading_thumb),
                    true
            );
        }

        @Override
        protected Void doInBackground(Void... params) {
            Bitmap bitmap = null;

            //Get Thumb image
            bitmap = httpConnector.getThumb(fileId);

            //Get actual Image
            Bitmap bitmapFull = null;
            ImageData imageData = httpConnector.getImage(fileId, null);
            if (imageData != null) {
                byte[] rawData = imageData.getRawData();
                if (rawData != null) {
                    bitmapFull = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
                }
            }
            // Files are saved and the database is updated only when both bitmaps decode. If either
            // download fails, nothing is stored, but the view is still refreshed after the task
            // ends.
            if (bitmap != null && bitmapFull != null) {
                String pathThumb = savePanoThumb(bitmap);
                String pathImage = save(bitmapFull);
                mDb.open();
                mDb.setPanoramaImagePath(mListId, mAreaID, mCustomTitle, pathThumb, pathImage, Constants.TYPE_SPHERICAL_IMAGE, fileId);
                mDb.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Set to null after dismissing, so a second dismiss call is avoided.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            refreshPanoramaImageView();
        }
    }
}
