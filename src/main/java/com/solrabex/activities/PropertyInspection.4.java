package com.solrabex.activities;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.solrabex.R;
import com.solrabex.database.SolraBexDb;
import com.solrabex.model.PropertyInspectionEntity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PropertyInspection extends AppCompatActivity implements CameraSelectionDialogFragment.ImageSelectEventListener {

    ArrayList<String> mItemsArray = new ArrayList<>();
    ArrayList<PropertyInspectionEntity> propertyInspectionList;
    String mListId, mTableId, mCustomId, mCustomTitle, mType;
    private ImageView imgPreview1, imgPreview2, imgPreview3, imgPreview4, imgPreview5, imgPreview6, imgPreview7, imgPreview8, imgPreview9, imgPreview10;
    private ImageView imgDelete1, imgDelete2, imgDelete3, imgDelete4, imgDelete5, imgDelete6, imgDelete7, imgDelete8, imgDelete9, imgDelete10;

    EditText mAutoText;
    Button mCamera,mCleanBtn,mDamagedBtn,mWorkingBtn;
    InputMethodManager imm;
    int mCount1;
    TextView mInspectionDone;
    RelativeLayout mEditLayout,mBottomLayout;
    boolean isAddTouched = false;
    ArrayList<String> mImagePaths = new ArrayList<>();
    ArrayList<Button> mCleanListBtn,mDamagedListBtn,mWorkingListBtn,mCameraArr;
    ArrayList<HorizontalScrollView> mHorizontalScrollViewArr;
    ArrayList<Integer> mImageListCount;
    ArrayList<Boolean> isImage1Populated, isImage2Populated, isImage3Populated, isImage4Populated, isImage5Populated, isImage6Populated, isImage7Populated, isImage8Populated, isImage9Populated, isImage10Populated;
    ArrayList<ImageView> mImage1, mImage2, mImage3, mImage4, mImage5, mImage6, mImage7, mImage8, mImage9, mImage10;
    ArrayList<ImageView> mDelete1, mDelete2, mDelete3, mDelete4, mDelete5, mDelete6, mDelete7, mDelete8, mDelete9, mDelete10;

    ArrayList<Button> mestOwnerList, mestOtherList, mestTenantList;
    ArrayList<TextView> mCommentsList, mEstimate, mVendor, mVendorbtnList, mptsPointviewList;
    ArrayList<LinearLayout> mMaintenanceViewList;
    ArrayList<ImageView> mMaintenanceDropDown;
    Map<String, ArrayList<String>> mPathMap = new HashMap<>();

    public SolraBexDb mDb;
    int m_Position,mPostion;
    ScrollView mScrollView = null;
    LinearLayout mLayout;

    /**
     * Method to reset the complete layout
     */
    private void InflateLayout1(LayoutInflater inflater,int count) {
        // Rebuilds every row from scratch. All per-row lists below are parallel and indexed by row
        // position, so they must be cleared together before rebuilding. If one is left uncleared,
        // its indexes shift past the new rows and listeners would read the wrong row's views or
        // flags.
        mLayout.removeAllViews();
        mCleanListBtn.clear();
        mDamagedListBtn.clear();
        mWorkingListBtn.clear();
        mCameraArr.clear();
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
        mImageListCount.clear();
        isImage1Populated.clear();
        isImage2Populated.clear();
        isImage3Populated.clear();
        isImage4Populated.clear();
        isImage5Populated.clear();
        isImage6Populated.clear();
        isImage7Populated.clear();
        isImage8Populated.clear();
        isImage9Populated.clear();
        isImage10Populated.clear();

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

        mHorizontalScrollViewArr.clear();
        mCommentsList.clear();
        mEstimate.clear();
        mVendor.clear();
        mestOtherList.clear();
        mestTenantList.clear();
        mestOwnerList.clear();
        mVendorbtnList.clear();
        mptsPointviewList.clear();
        mMaintenanceViewList.clear();
        mMaintenanceDropDown.clear();

        // Every image slot of every new row starts as not populated. Rows are rebuilt from the
        // views alone, so any saved images have to be marked populated again after this method
        // returns.
        Boolean notPopulated = false;

        // Row i uses mItemsArray.get(i), and the delete listeners read
        // propertyInspectionList.get(i). Both lists must therefore hold at least count entries.
        // With a count of zero, the layout and all per-row lists stay empty.
        for (int i = 0; i < count; i++) {

            // Inflated with no parent, so the view is not attached until it is added to mLayout at
            // the end of the loop.
            View view = inflater.inflate(R.layout.custom_inspection, null);
            HorizontalScrollView scrollLayout = view.findViewById(R.id.mInspectionLayout2);
            TextView mItem = view.findViewById(R.id.mInspectionItem);
            mItem.setText(mItemsArray.get(i));
            mHorizontalScrollViewArr.add(scrollLayout);
            // mCamera, mCleanBtn, mDamagedBtn and mWorkingBtn are overwritten on every pass. After
            // the loop they refer only to the last row's views, so listeners find their row
            // through the view tag and the per-row lists instead.
            mCamera = view.findViewById(R.id.mCameraBtn);
            imgPreview1 = view.findViewById(R.id.mCameraImage1);
            imgPreview2 = view.findViewById(R.id.mCameraImage2);
            imgPreview3 = view.findViewById(R.id.mCameraImage3);
            imgPreview4 = view.findViewById(R.id.mCameraImage4);
            imgPreview5 = view.findViewById(R.id.mCameraImage5);
            imgPreview6 = view.findViewById(R.id.mCameraImage6);
            imgPreview7 = view.findViewById(R.id.mCameraImage7);
            imgPreview8 = view.findViewById(R.id.mCameraImage8);
            imgPreview9 = view.findViewById(R.id.mCameraImage9);
            imgPreview10 = view.findViewById(R.id.mCameraImage10);

            imgDelete1 = view.findViewById(R.id.mDeletePic1);
            imgDelete2 = view.findViewById(R.id.mDeletePic2);
            imgDelete3 = view.findViewById(R.id.mDeletePic3);
            imgDelete4 = view.findViewById(R.id.mDeletePic4);
            imgDelete5 = view.findViewById(R.id.mDeletePic5);
            imgDelete6 = view.findViewById(R.id.mDeletePic6);
            imgDelete7 = view.findViewById(R.id.mDeletePic7);
            imgDelete8 = view.findViewById(R.id.mDeletePic8);
            imgDelete9 = view.findViewById(R.id.mDeletePic9);
            imgDelete10 = view.findViewById(R.id.mDeletePic10);

            TextView mEstimateText = view.findViewById(R.id.estimate);
            TextView mVendorText = view.findViewById(R.id.vendor);
            LinearLayout mMaintenanceViewLayout = (LinearLayout) view.findViewById(R.id.mMaintenanceBtnsLayout);
            ImageView mDropDown = (ImageView) view.findViewById(R.id.mMaintenanceDropDown);

            Button mEstTenantBtn = view.findViewById(R.id.estTenantBtn);
            Button mEstOwnerBtn = view.findViewById(R.id.estOwnerBtn);
            Button mEstOtherBtn = view.findViewById(R.id.estOtherBtn);
            Button mVendorBtn = view.findViewById(R.id.vendorBtn);

            final TextView mComment = view.findViewById(R.id.mCommentBox);
            // The tag records the row index. The click handler reads the tag rather than the loop
            // variable, so it always acts on the row the view was created in.
            mComment.setTag(i);
            mComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("OnClickListe", "mComment");
                    isAddTouched = false;

                    // Remembers which row is being edited, so the text typed into mAutoText can
                    // later be written back to the matching entry in mCommentsList.
                    mPostion = (Integer) v.getTag();

                    mEditLayout.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    // Shows the shared edit bar and hides the done label while a comment is being
                    // edited.
                    mInspectionDone.setVisibility(View.GONE);

                    // Preloads the editor with the row's current comment, so editing continues
                    // from the existing text instead of starting empty.
                    mAutoText.setText(mComment.getText().toString());
                    mAutoText.requestFocus();
                    // Forces the soft keyboard open even though focus was requested
                    // programmatically.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                }
            });

            mCleanBtn = view.findViewById(R.id.mCleanBtn);
            // Row index for the click handler. mCleanListBtn.get(index) returns this same button
            // because both are added in the same loop pass.
            mCleanBtn.setTag(i);
            mCleanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosition = (int) v.getTag();
                    Log.e("mPosition ", "mPosition:" + mPosition + "  count:" + mCount1);
                    // Three-state cycle: "Clean ?" becomes "Clean Y", then "Clean N", then back to
                    // "Clean ?". Matching is on the exact button text, so any other text makes the
                    // click do nothing. In each branch the database is written before the label
                    // changes, so the stored value and the label advance in step.
                    if (mCleanListBtn.get(mPosition).getText().equals("Clean ?")) {
                        mDb.open();
                        // Stores the new state under the list, custom item, table and type ids
                        // together with the item name for this row. The database is opened and
                        // closed around each single write.
                        mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Clean Y", mTableId, mType);
                        mDb.close();
                        mCleanListBtn.get(mPosition).setText("Clean Y");
                        // Green marks Y, red marks N and blue marks the unanswered "?" state. The
                        // same colours are used for the damaged and working buttons.
                        mCleanListBtn.get(mPosition).setBackgroundResource(R.drawable.grn_btn);
                    } else if (mCleanListBtn.get(mPosition).getText().equals("Clean Y")) {
                        mDb.open();
                        mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Clean N", mTableId, mType);
                        mDb.close();

                        mCleanListBtn.get(mPosition).setText("Clean N");
                        mCleanListBtn.get(mPosition).setBackgroundResource(R.drawable.red_btn);
                    } else if (mCleanListBtn.get(mPosition).getText().equals("Clean N")) {
                        mDb.open();
                        mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Clean ?", mTableId, mType);
                        mDb.close();
                        mCleanListBtn.get(mPosition).setText("Clean ?");
                        mCleanListBtn.get(mPosition).setBackgroundResource(R.drawable.blue_btn);
                    }

                }
            });


            mDamagedBtn = view.findViewById(R.id.mDamagedBtn);
            mDamagedBtn.setTag(i);
            mDamagedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosition = (int) v.getTag();
                    Log.e("mPosition ", "mPosition " + mPosition);
                    // Same three-state cycle as the clean button: "Undamaged ?" becomes "Undamaged
                    // Y", then "Undamaged N", then "Undamaged ?". Each state is persisted through
                    // UpdateIsDamaged before the label changes.
                    if (mDamagedListBtn.get(mPosition).getText().equals("Undamaged ?")) {
                        mDb.open();
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Undamaged Y", mTableId, mType);
                        mDb.close();
                        mDamagedListBtn.get(mPosition).setText("Undamaged Y");
                        mDamagedListBtn.get(mPosition).setBackgroundResource(R.drawable.grn_btn);
                        // Only this branch requests a redraw of the whole list. The other branches
                        // rely on setText and setBackgroundResource to redraw the button.
                        mLayout.invalidate();
                    } else if (mDamagedListBtn.get(mPosition).getText().equals("Undamaged Y")) {
                        mDb.open();
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Undamaged N", mTableId, mType);
                        mDb.close();
                        mDamagedListBtn.get(mPosition).setText("Undamaged N");
                        mDamagedListBtn.get(mPosition).setBackgroundResource(R.drawable.red_btn);
                    } else if (mDamagedListBtn.get(mPosition).getText().equals("Undamaged N")) {
                        mDb.open();
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Undamaged ?", mTableId, mType);
                        mDb.close();
                        mDamagedListBtn.get(mPosition).setText("Undamaged ?");
                        mDamagedListBtn.get(mPosition).setBackgroundResource(R.drawable.blue_btn);
                    }

                }
            });

            mWorkingBtn = view.findViewById(R.id.mWorkingBtn);
            mWorkingBtn.setTag(i);
            mWorkingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosition = (int) v.getTag();
                    Log.e("mPosition ", "mPosition " + mPosition);
                    // Same three-state cycle for the working button: "Working ?" becomes "Working
                    // Y", then "Working N", then "Working ?". The exact label text decides which
                    // branch runs.
                    if (mWorkingListBtn.get(mPosition).getText().equals("Working ?")) {
                        mDb.open();
                        mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Working Y", mTableId, mType);
                        mDb.close();

                        mWorkingListBtn.get(mPosition).setText("Working Y");
                        mWorkingListBtn.get(mPosition).setBackgroundResource(R.drawable.grn_btn);
                    } else if (mWorkingListBtn.get(mPosition).getText().equals("Working Y")) {
                        mDb.open();
                        mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Working N", mTableId, mType);
                        mDb.close();

                        mWorkingListBtn.get(mPosition).setText("Working N");
                        mWorkingListBtn.get(mPosition).setBackgroundResource(R.drawable.red_btn);
                    } else if (mWorkingListBtn.get(mPosition).getText().equals("Working N")) {
                        mDb.open();
                        mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Working ?", mTableId, mType);
                        mDb.close();

                        mWorkingListBtn.get(mPosition).setText("Working ?");
                        mWorkingListBtn.get(mPosition).setBackgroundResource(R.drawable.blue_btn);
                    }

                }
            });


            mCamera.setTag(i);
            mCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // m_Position is shared by all rows. It keeps the row of the most recent camera
                    // or delete click, and the image result handling depends on it still pointing
                    // at this row.
                    m_Position = (int) v.getTag();
                    // A new, empty path list is created for each camera click and stored under the
                    // row index as a string key. Any list previously kept for that row is
                    // replaced, so paths collected for this row start over on each click.
                    mImagePaths = new ArrayList<>();
                    mPathMap.put(String.valueOf(m_Position),mImagePaths);
                    Log.e("m_Position", "m_Position camera*********" + m_Position);

                    openCustomCamera();

                }
            });

            // Delete handlers 1 to 10 differ only in the slot they touch. Slot N uses
            // isImageNPopulated, UpdatePathN, mPathN, mDeleteN and mImageN, and all ten must stay
            // aligned.
            imgDelete1.setTag(i);
            imgDelete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    // The slot is marked empty before the database write and the visibility check.
                    isImage1Populated.set(m_Position,false);
                    mDb.open();
                    // Clears the stored path for slot 1 of this row by writing an empty string.
                    mDb.UpdatePath1(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), "", mTableId, mType);
                    // Deletes the image-table row found by the path held in propertyInspectionList
                    // for this row. It is matched with mListId, so the lookup depends on
                    // propertyInspectionList staying in the same row order as mItemsArray.
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath1,mListId);
                    mDb.close();

                    mDelete1.get(m_Position).setVisibility(View.GONE);
                    // Hiding both the thumbnail and its delete icon uses GONE, which frees the
                    // space so later thumbnails in the horizontal strip close the gap.
                    mImage1.get(m_Position).setVisibility(View.GONE);

                    // The camera button is hidden only when all ten slots of the row are
                    // populated. The slot deleted above was just set to false, so this check never
                    // passes here and the camera always becomes visible after a delete.
                    if (isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) && isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) && isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) && isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position)&& isImage9Populated.get(m_Position)&& isImage10Populated.get(m_Position)) {
                        // INVISIBLE rather than GONE keeps the camera button's space in the row
                        // layout.
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
                    } else {
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }
                }
            });


            imgDelete2.setTag(i);
            imgDelete2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    // Slot 2 counterpart of the delete handler. It marks the slot empty, clears
                    // its stored path, deletes its image row, and hides its views.
                    isImage2Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath2(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), "", mTableId, mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath2,mListId);
                    mDb.close();

                    mDelete2.get(m_Position).setVisibility(View.GONE);
                    mImage2.get(m_Position).setVisibility(View.GONE);


                    if (isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) && isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) && isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) && isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position)&& isImage9Populated.get(m_Position)&& isImage10Populated.get(m_Position)) {
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
                    } else {
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }
                }
            });


            imgDelete3.setTag(i);
            imgDelete3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    // Slot 3 counterpart. It reads mPath3 from propertyInspectionList at the
                    // tagged row.
                    isImage3Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath3(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), "", mTableId, mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath3,mListId);
                    mDb.close();

                    mDelete3.get(m_Position).setVisibility(View.GONE);
                    mImage3.get(m_Position).setVisibility(View.GONE);

                    if (isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) && isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) && isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) && isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position)&& isImage9Populated.get(m_Position)&& isImage10Populated.get(m_Position)) {
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
                    } else {
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }
                }
            });



            imgDelete4.setTag(i);
            imgDelete4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    // Slot 4 counterpart. It uses UpdatePath4 and the row's mPath4.
                    isImage4Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath4(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), "", mTableId, mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath4,mListId);

                    mDb.close();

                    mDelete4.get(m_Position).setVisibility(View.GONE);
                    mImage4.get(m_Position).setVisibility(View.GONE);


                    if (isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) && isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) && isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) && isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position)&& isImage9Populated.get(m_Position)&& isImage10Populated.get(m_Position)) {
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
                    } else {
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }
                }
            });

            imgDelete5.setTag(i);
            imgDelete5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    // Slot 5 counterpart. It uses UpdatePath5 and the row's mPath5.
                    isImage5Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath5(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), "", mTableId, mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath5,mListId);
                    mDb.close();

                    mDelete5.get(m_Position).setVisibility(View.GONE);
                    mImage5.get(m_Position).setVisibility(View.GONE);


                    if (isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) && isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) && isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) && isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position)&& isImage9Populated.get(m_Position)&& isImage10Populated.get(m_Position)) {
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
                    } else {
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }
                }
            });

            imgDelete6.setTag(i);
            imgDelete6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    // Slot 6 counterpart. It uses UpdatePath6 and the row's mPath6.
                    isImage6Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath6(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), "", mTableId, mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath6,mListId);
                    mDb.close();

                    mDelete6.get(m_Position).setVisibility(View.GONE);
                    mImage6.get(m_Position).setVisibility(View.GONE);


                    if (isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) && isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) && isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) && isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position)&& isImage9Populated.get(m_Position)&& isImage10Populated.get(m_Position)) {
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
                    } else {
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }
                }
            });

            imgDelete7.setTag(i);
            imgDelete7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    // Slot 7 counterpart. It uses UpdatePath7 and the row's mPath7.
                    isImage7Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath7(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), "", mTableId, mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath7,mListId);
                    mDb.close();

                    mDelete7.get(m_Position).setVisibility(View.GONE);
                    mImage7.get(m_Position).setVisibility(View.GONE);


                    if (isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) && isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) && isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) && isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position)&& isImage9Populated.get(m_Position)&& isImage10Populated.get(m_Position)) {
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
                    } else {
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }
                }
            });



            imgDelete8.setTag(i);
            imgDelete8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    // Slot 8 counterpart. It uses UpdatePath8 and the row's mPath8.
                    isImage8Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath8(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), "", mTableId, mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath8,mListId);
                    mDb.close();

                    mDelete8.get(m_Position).setVisibility(View.GONE);
                    mImage8.get(m_Position).setVisibility(View.GONE);


                    if (isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) && isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) && isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) && isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position)&& isImage9Populated.get(m_Position)&& isImage10Populated.get(m_Position)) {
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
                    } else {
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }
                }
            });


            imgDelete9.setTag(i);
            imgDelete9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    // Slot 9 counterpart. It uses UpdatePath9 and the row's mPath9.
                    isImage9Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath9(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), "", mTableId, mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath9,mListId);
                    mDb.close();

                    mDelete9.get(m_Position).setVisibility(View.GONE);
                    mImage9.get(m_Position).setVisibility(View.GONE);


                    if (isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) && isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) && isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) && isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position)&& isImage9Populated.get(m_Position)&& isImage10Populated.get(m_Position)) {
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
                    } else {
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }
                }
            });

            imgDelete10.setTag(i);
            imgDelete10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    // Slot 10 counterpart. It uses UpdatePath10 and the row's mPath10.
                    isImage10Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath10(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), "", mTableId, mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath10,mListId);
                    mDb.close();

                    mDelete10.get(m_Position).setVisibility(View.GONE);
                    mImage10.get(m_Position).setVisibility(View.GONE);


                    if (isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) && isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) && isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) && isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position)&& isImage9Populated.get(m_Position)&& isImage10Populated.get(m_Position)) {
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
                    } else {
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }
                }
            });

            TextView mPtsPointView = view.findViewById(R.id.pts_point);
            // Each thumbnail is appended in the same pass as its row, so index i in mImage1 to
            // mImage10 matches the tag i set on the row's buttons.
            mImage1.add(imgPreview1);
            mImage2.add(imgPreview2);
            mImage3.add(imgPreview3);
            mImage4.add(imgPreview4);
            mImage5.add(imgPreview5);
            mImage6.add(imgPreview6);
            mImage7.add(imgPreview7);
            mImage8.add(imgPreview8);
            mImage9.add(imgPreview9);
            mImage10.add(imgPreview10);



            // The image count for the new row starts at zero, one entry per row.
            mImageListCount.add(0);

            isImage1Populated.add(notPopulated);
            isImage2Populated.add(notPopulated);
            isImage3Populated.add(notPopulated);
            isImage4Populated.add(notPopulated);
            isImage5Populated.add(notPopulated);
            isImage6Populated.add(notPopulated);
            isImage7Populated.add(notPopulated);
            isImage8Populated.add(notPopulated);


            isImage9Populated.add(notPopulated);
            isImage10Populated.add(notPopulated);

            // The delete icons are appended at index i as well. The delete listeners look up their
            // own icon by the tagged row index.
            mDelete1.add(imgDelete1);
            mDelete2.add(imgDelete2);
            mDelete3.add(imgDelete3);
            mDelete4.add(imgDelete4);
            mDelete5.add(imgDelete5);
            mDelete6.add(imgDelete6);
            mDelete7.add(imgDelete7);
            mDelete8.add(imgDelete8);
            mDelete9.add(imgDelete9);
            mDelete10.add(imgDelete10);

            // The camera button is stored per row so the delete handlers can show or hide the
            // right one.
            mCameraArr.add(mCamera);
            mCleanListBtn.add(mCleanBtn);
            mDamagedListBtn.add(mDamagedBtn);
            mWorkingListBtn.add(mWorkingBtn);
            // The comment view is kept at index i, which is the value stored in mPostion when the
            // comment is clicked.
            mCommentsList.add(mComment);

            mEstimate.add(mEstimateText);
            mVendor.add(mVendorText);

            // The estimate, vendor, points and maintenance views are collected per row in the same
            // order, so index i refers to the same row in every list.
            mestOwnerList.add(mEstOwnerBtn);
            mestTenantList.add(mEstTenantBtn);
            mestOtherList.add(mEstOtherBtn);
            mVendorbtnList.add(mVendorBtn);

            mptsPointviewList.add(mPtsPointView);

            mMaintenanceViewList.add(mMaintenanceViewLayout);
            mMaintenanceDropDown.add(mDropDown);

            // The row is attached only after all its views are registered in the per-row lists.
            mLayout.addView(view);
            // Runs on every pass, so after the rebuild the scroll view is asked to return to the
            // top of the list.
            mScrollView.smoothScrollTo(0, 0);

        }

      }
}
