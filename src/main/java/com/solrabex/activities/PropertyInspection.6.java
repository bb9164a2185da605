package com.solrabex.activities;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.solrabex.R;
import com.solrabex.database.SolraBexDb;
import com.solrabex.model.PropertyInspectionEntity;
import com.solrabex.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PropertyInspection extends AppCompatActivity implements CameraSelectionDialogFragment.ImageSelectEventListener {
    InputMethodManager imm ;
    String mCustomId,mCustomTitle,mCompanyId,mListId,vendorId,mType,mTableId;
    public SolraBexDb mDb;
    ArrayList<PropertyInspectionEntity> propertyInspectionList;
    ArrayList<String> mItemsArray = new ArrayList<>();
    ArrayList<String> mMaxPointValue = new ArrayList<>();
    Context mContext;
    RelativeLayout mEditLayout, mBottomLayout;
    TextView mInspectionDone;
    Button mCleanBtn, mDamagedBtn, mWorkingBtn, mCamera;
    EditText mAutoText;
    int mPostion;
    int m_Position;
    boolean inspectionPointRatingStatus;
    OptionsPickerView pvOptions;
    boolean isAddTouched = false;
    boolean isAllYes = true,isMaintenanceFeatureDisplay;
    ArrayList<String> mImagePaths = new ArrayList<>();
    Map<String, ArrayList<String>> mPathMap = new HashMap<>();
  private ImageView imgPreview1, imgPreview2, imgPreview3, imgPreview4, imgPreview5, imgPreview6, imgPreview7, imgPreview8, imgPreview9, imgPreview10, imgDelete1, imgDelete2, imgDelete3, imgDelete4, imgDelete5, imgDelete6, imgDelete7, imgDelete8, imgDelete9, imgDelete10;

  ArrayList<Button> mCleanListBtn,mDamagedListBtn,mWorkingListBtn,mCameraArr;
  ArrayList<HorizontalScrollView> mHorizontalScrollViewArr;
  ArrayList<Integer> mImageListCount;
  ArrayList<TextView> mCommentsList;
  LayoutInflater mInflater;
  ArrayList<Boolean> isImage1Populated,isImage2Populated,isImage3Populated,isImage4Populated,isImage5Populated,
      isImage6Populated,isImage7Populated,isImage8Populated, isImage9Populated,isImage10Populated;
  ArrayList<ImageView> mImage1,mImage2,mImage3,mImage4,mImage5,mImage6,mImage7,mImage8,mImage9,mImage10,mDelete1,mDelete2,
      mDelete3,mDelete4,mDelete5,mDelete6,mDelete7,mDelete8,mDelete9,mDelete10;
  ArrayList<TextView> mEstimate, mVendor,mptsPointviewList;
  ArrayList<LinearLayout> mMaintenanceViewList;
    ArrayList<ImageView> mMaintenanceDropDown;
    ArrayList<Button> mestOwnerList, mestOtherList, mestTenantList;
    ArrayList<TextView> mVendorbtnList;
  /**
   * Builds one inspection row from its entity, fills every per-row list at that row's index, and
   * returns the view. Any Throwable is caught and the partly built view is still returned, so a
   * failure midway leaves a row with some widgets unbound rather than no row.
   */
  private View InflateLayout(final PropertyInspectionEntity mPropertyInspectionEntity) {

    View view = mInflater.inflate(R.layout.custom_inspection, null);
      // This index comes from the entity's place in propertyInspectionList, while the tags and the
      // path checks below use the entity's own position field. The per-row lists are read back
      // through those tags, so both numbers must point at the same row.
      final int position = propertyInspectionList.indexOf(mPropertyInspectionEntity); //The position
    Log.d("___","Position" + position);
    try {
    // Every slot flag for this row is reset to false first, so that only the non-blank paths
    // checked below can mark a slot as filled when a row is rebuilt.
    Utils.setSafely(isImage1Populated,position,false);
    Utils.setSafely(isImage2Populated,position,false);
    Utils.setSafely(isImage3Populated,position,false);
    Utils.setSafely(isImage4Populated,position,false);
    Utils.setSafely(isImage5Populated,position,false);
    Utils.setSafely(isImage6Populated,position,false);
    Utils.setSafely(isImage7Populated,position,false);
    Utils.setSafely(isImage8Populated,position,false);
    Utils.setSafely(isImage9Populated,position,false);
    Utils.setSafely(isImage10Populated,position,false);
    // The count starts at 0 and each filled slot below overwrites it with its own number. It
    // therefore ends at the highest filled slot, not the number of photos: with paths 1, 2 and 5
    // set it ends at 5.
    Utils.setSafely(mImageListCount,position,0);

    TextView mName = (TextView) view.findViewById(R.id.mInspectionItem);
    mName.setText(mPropertyInspectionEntity.mName);
    HorizontalScrollView mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.mInspectionLayout2);
    Utils.setSafely(mHorizontalScrollViewArr,position,mHorizontalScrollView);
    // mCamera and the preview, delete and status button fields are overwritten by every row. Click
    // handlers find their row through the view tag, and the per-row lists hold each row's own
    // widgets.
    mCamera = (Button) view.findViewById(R.id.mCameraBtn);
    imgPreview1 = (ImageView) view.findViewById(R.id.mCameraImage1);
    imgPreview2 = (ImageView) view.findViewById(R.id.mCameraImage2);
    imgPreview3 = (ImageView) view.findViewById(R.id.mCameraImage3);
    imgPreview4 = (ImageView) view.findViewById(R.id.mCameraImage4);
    imgPreview5 = (ImageView) view.findViewById(R.id.mCameraImage5);
    imgPreview6 = (ImageView) view.findViewById(R.id.mCameraImage6);
    imgPreview7 = (ImageView) view.findViewById(R.id.mCameraImage7);
    imgPreview8 = (ImageView) view.findViewById(R.id.mCameraImage8);
    imgPreview9 = (ImageView) view.findViewById(R.id.mCameraImage9);
    imgPreview10 = (ImageView) view.findViewById(R.id.mCameraImage10);

      imgDelete1 = (ImageView) view.findViewById(R.id.mDeletePic1);
      imgDelete2 = (ImageView) view.findViewById(R.id.mDeletePic2);
      imgDelete3 = (ImageView) view.findViewById(R.id.mDeletePic3);
      imgDelete4 = (ImageView) view.findViewById(R.id.mDeletePic4);
      imgDelete5 = (ImageView) view.findViewById(R.id.mDeletePic5);
      imgDelete6 = (ImageView) view.findViewById(R.id.mDeletePic6);
      imgDelete7 = (ImageView) view.findViewById(R.id.mDeletePic7);
      imgDelete8 = (ImageView) view.findViewById(R.id.mDeletePic8);
      imgDelete9 = (ImageView) view.findViewById(R.id.mDeletePic9);
      imgDelete10 = (ImageView) view.findViewById(R.id.mDeletePic10);

    // Hide the camera button once all ten photo slots are filled
    if(mPropertyInspectionEntity.mPath1 != null && !mPropertyInspectionEntity.mPath1.trim().equals("") && mPropertyInspectionEntity.mPath2 != null && !mPropertyInspectionEntity.mPath2.trim().equals("") && mPropertyInspectionEntity.mPath3 != null && !mPropertyInspectionEntity.mPath3.trim().equals("")
            && mPropertyInspectionEntity.mPath4 != null && !mPropertyInspectionEntity.mPath4.trim().equals("") && mPropertyInspectionEntity.mPath5 != null && !mPropertyInspectionEntity.mPath5.trim().equals("") && mPropertyInspectionEntity.mPath6 != null && !mPropertyInspectionEntity.mPath6.trim().equals("")
            && mPropertyInspectionEntity.mPath7 != null && !mPropertyInspectionEntity.mPath7.trim().equals("") && mPropertyInspectionEntity.mPath8 != null && !mPropertyInspectionEntity.mPath8.trim().equals("") && mPropertyInspectionEntity.mPath9 != null && !mPropertyInspectionEntity.mPath9.trim().equals("")
            && mPropertyInspectionEntity.mPath10 != null && !mPropertyInspectionEntity.mPath10.trim().equals("")){
      // The camera button is hidden only when all ten paths are non-blank. A single empty slot
      // keeps it visible.
      mCamera.setVisibility(View.GONE);
    }else{
      mCamera.setVisibility(View.VISIBLE);
    }
    Log.e("InflateLayout////", ">>>>" + mPropertyInspectionEntity.mPath1);
    // A path counts as present only when it is non-null and not blank after trimming. Blank paths
    // leave their preview and delete icons at their layout defaults.
    if (mPropertyInspectionEntity.mPath1 != null && !mPropertyInspectionEntity.mPath1.trim().equals("")) {
      File imgFile1 = new File(mPropertyInspectionEntity.mPath1);
        isImage1Populated.set(mPropertyInspectionEntity.position,true);
        mImageListCount.set(mPropertyInspectionEntity.position,1);
      imgPreview1.setVisibility(View.VISIBLE);
      imgDelete1.setVisibility(View.VISIBLE);
        // Picasso loads the file off the main thread and centre-crops it to a square of
        // imageview_width on each side.
        Picasso.with(mContext).load(imgFile1).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width).centerCrop().into(imgPreview1);
    }
    if (mPropertyInspectionEntity.mPath2 != null && !mPropertyInspectionEntity.mPath2.trim().equals("")) {

      File imgFile2 = new File(mPropertyInspectionEntity.mPath2);
        isImage2Populated.set(mPropertyInspectionEntity.position,true);
        mImageListCount.set(mPropertyInspectionEntity.position,2);
      imgPreview2.setVisibility(View.VISIBLE);
      imgDelete2.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(imgFile2).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width).centerCrop().into(imgPreview2);
    }
    if (mPropertyInspectionEntity.mPath3 != null && !mPropertyInspectionEntity.mPath3.trim().equals("")) {
      File imgFile3 = new File(mPropertyInspectionEntity.mPath3);
        isImage3Populated.set(mPropertyInspectionEntity.position,true);
        mImageListCount.set(mPropertyInspectionEntity.position,3);
      imgPreview3.setVisibility(View.VISIBLE);
      imgDelete3.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(imgFile3).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width).centerCrop().into(imgPreview3);
    }
    if (mPropertyInspectionEntity.mPath4 != null && !mPropertyInspectionEntity.mPath4.trim().equals("")) {
      File imgFile4 = new File(mPropertyInspectionEntity.mPath4);
        isImage4Populated.set(mPropertyInspectionEntity.position,true);
        mImageListCount.set(mPropertyInspectionEntity.position,4);
      imgPreview4.setVisibility(View.VISIBLE);
      imgDelete4.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(imgFile4).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width).centerCrop().into(imgPreview4);
    }
    if (mPropertyInspectionEntity.mPath5 != null && !mPropertyInspectionEntity.mPath5.trim().equals("")) {
      File imgFile5 = new File(mPropertyInspectionEntity.mPath5);
        isImage5Populated.set(mPropertyInspectionEntity.position,true);
        mImageListCount.set(mPropertyInspectionEntity.position,5);
      imgPreview5.setVisibility(View.VISIBLE);
      imgDelete5.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(imgFile5).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width).centerCrop().into(imgPreview5);
    }
    if (mPropertyInspectionEntity.mPath6 != null && !mPropertyInspectionEntity.mPath6.trim().equals("")) {

      File imgFile6 = new File(mPropertyInspectionEntity.mPath6);
        isImage6Populated.set(mPropertyInspectionEntity.position,true);
        mImageListCount.set(mPropertyInspectionEntity.position,6);
      imgPreview6.setVisibility(View.VISIBLE);
      imgDelete6.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(imgFile6).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width).centerCrop().into(imgPreview6);
    }
    if (mPropertyInspectionEntity.mPath7 != null && !mPropertyInspectionEntity.mPath7.trim().equals("")) {

      File imgFile7 = new File(mPropertyInspectionEntity.mPath7);
        isImage7Populated.set(mPropertyInspectionEntity.position,true);
        mImageListCount.set(mPropertyInspectionEntity.position,7);
      imgPreview7.setVisibility(View.VISIBLE);
      imgDelete7.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(imgFile7).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width).centerCrop().into(imgPreview7);
    }
    if (mPropertyInspectionEntity.mPath8 != null && !mPropertyInspectionEntity.mPath8.trim().equals("")) {
      File imgFile8 = new File(mPropertyInspectionEntity.mPath8);
        isImage8Populated.set(mPropertyInspectionEntity.position,true);
        mImageListCount.set(mPropertyInspectionEntity.position,8);
      imgPreview8.setVisibility(View.VISIBLE);
      imgDelete8.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(imgFile8).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width).centerCrop().into(imgPreview8);
    }
    if (mPropertyInspectionEntity.mPath9 != null && !mPropertyInspectionEntity.mPath9.trim().equals("")) {

      File imgFile9 = new File(mPropertyInspectionEntity.mPath9);
        isImage9Populated.set(mPropertyInspectionEntity.position,true);
        mImageListCount.set(mPropertyInspectionEntity.position,9);
      imgPreview9.setVisibility(View.VISIBLE);
      imgDelete9.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(imgFile9).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width).centerCrop().into(imgPreview9);
    }
    if (mPropertyInspectionEntity.mPath10 != null && !mPropertyInspectionEntity.mPath10.trim().equals("")) {
      File imgFile10 = new File(mPropertyInspectionEntity.mPath10);
        isImage10Populated.set(mPropertyInspectionEntity.position,true);
        mImageListCount.set(mPropertyInspectionEntity.position,10);
      imgPreview10.setVisibility(View.VISIBLE);
      imgDelete10.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(imgFile10).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width).centerCrop().into(imgPreview10);
    }

    final TextView mComment = (TextView) view.findViewById(R.id.mCommentBox);

    mComment.setText(mPropertyInspectionEntity.mComment);
    // The tag carries the row index, so one click handler can locate this row's comment in
    // mCommentsList.
    mComment.setTag(mPropertyInspectionEntity.position);
    mComment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.e("OnClickListe","mComment");
        // Clearing isAddTouched marks the editor as editing an existing comment. mPostion records
        // which row the edit belongs to.
        isAddTouched = false;
        mPostion = (int) v.getTag();
        mEditLayout.setVisibility(View.VISIBLE);
        mInspectionDone.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mAutoText.setText(mCommentsList.get(mPostion).getText());
        // The focus request is posted so that it runs after the edit layout, made visible just
        // above, has been laid out.
        mComment.post(new Runnable()
        {
          @Override
          public void run()
          {
            mAutoText.requestFocus();
          }
        });
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
      }
    });

      LinearLayout llpointrating = (LinearLayout) view.findViewById(R.id.pts_lyt);
      final TextView ptsPoint = (TextView) view.findViewById(R.id.pts_point);
      // If no maximum is known for this row, "0" is used and the rating control stays hidden.
      String value = "0";
      if(mMaxPointValue.size()>0 && mPropertyInspectionEntity.position < mMaxPointValue.size()) {
          value = mMaxPointValue.get(mPropertyInspectionEntity.position);
      }
      // The rating control is shown only when rating is enabled and this row's maximum is not "0".
      if (inspectionPointRatingStatus && !value.equals("0")) {
          llpointrating.setVisibility(View.VISIBLE);
      }
      ptsPoint.setText(mPropertyInspectionEntity.mPointRatingValue);
      llpointrating.setTag(mPropertyInspectionEntity.position);
      llpointrating.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              mPostion = (int) v.getTag();
              String ptTxtvw = ptsPoint.getText().toString();
              // The picker selection is zero-based, so a shown rating of 3 preselects index 2. An
              // empty rating preselects the first option.
              int assignCoins = 0;
              if (!ptTxtvw.equals("")) {
                  assignCoins = Integer.parseInt(ptTxtvw) - 1;
              }
              final ArrayList<String> points = new ArrayList<>();
              String value = mMaxPointValue.get(mPostion);
              // This builds the options "1" to the maximum. A maximum of "5" gives 1, 2, 3, 4, 5.
              // The maximum must parse as an integer, or parseInt throws.
              for (int i = 1; i <= Integer.parseInt(value); i++) {
                  points.add(String.valueOf(i));
              }

              pvOptions = new OptionsPickerView.Builder(PropertyInspection.this, new OptionsPickerView.OnOptionsSelectListener() {
                  @Override
                  public void onOptionsSelect(int options1, int option2, int options3, View v) {
                      // The chosen value is shown on this row's rating label and stored in the
                      // database under this row's item name.
                      mptsPointviewList.get(mPostion).setText(points.get(options1));
                      mDb.open();
                      mDb.updatePointsRatingValue(mListId,mCustomId, mCustomTitle, points.get(options1), mItemsArray.get(mPostion));
                      mDb.close();
                  }
              })
                      .setSubmitText("Done")//确定按钮文字
                      .setCancelText("Cancel")//取消按钮文字
                      .setTitleText("Select Points")//标题
                      .setContentTextSize(20)//设置滚轮文字大小
                      .setCyclic(false, false, false)//循环与否
                      .setSelectOptions(assignCoins)  //设置默认选中项
                      .setOutSideCancelable(true)//点击外部dismiss default true
                      .build();

              pvOptions.setPicker(points);//添加数据源
              pvOptions.show();
          }
      });

    /**
     * Maintenance view
     */
      final Button vendorBtn, estOwnerBtn, estTenantBtn, estOtherBtn;
      final TextView vendorTxtVw, estTxtVw;
      LinearLayout mMaintenanceBtnsLayout, mMaintenanceLayout;
      final ImageView mMaintenanceDropDown;
      vendorBtn = (Button) view.findViewById(R.id.vendorBtn);
      mMaintenanceDropDown = (ImageView) view.findViewById(R.id.mMaintenanceDropDown);
      mMaintenanceBtnsLayout = (LinearLayout) view.findViewById(R.id.mMaintenanceBtnsLayout);
      estTenantBtn = (Button) view.findViewById(R.id.estTenantBtn);
      estOwnerBtn = (Button) view.findViewById(R.id.estOwnerBtn);
      estOtherBtn = (Button) view.findViewById(R.id.estOtherBtn);
      vendorTxtVw = (TextView) view.findViewById(R.id.vendor);
      mMaintenanceLayout = (LinearLayout) view.findViewById(R.id.maintenance);
      estTxtVw = (TextView) view.findViewById(R.id.estimate);

      final String vendor = mPropertyInspectionEntity.mVendor;
      final String estAmount = mPropertyInspectionEntity.mEstimate;
      final String estimateType = mPropertyInspectionEntity.mEstimateType;
        // The maintenance section is only made visible here, never hidden. Its hidden state comes
        // from the layout.
        if (isMaintenanceFeatureDisplay) {
            mMaintenanceLayout.setVisibility(View.VISIBLE);
        }
      vendorId = mPropertyInspectionEntity.mVendorId;
      Log.e("data","est type :"+estimateType+" id: "+vendorId+" vendor: "+vendor);
      // Only the exact strings "Owner", "Tenant" and "Other" mark an estimate button as selected.
      // Any other value leaves all three unmarked.
      if (!TextUtils.isEmpty(estimateType)) {
          switch (estimateType) {
              case "Owner":
                  estOwnerBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coinsselected, 0, 0, 0);
                  break;
              case "Tenant":
                  estTenantBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coinsselected, 0, 0, 0);
                  break;
              case "Other":
                  estOtherBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coinsselected, 0, 0, 0);
                  break;
          }
      }
      // A non-empty vendor shows the vendor label and switches the vendor button to its selected
      // icon.
      if (!TextUtils.isEmpty(vendor)) {
          vendorTxtVw.setVisibility(View.VISIBLE);
          vendorBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectedhammer, 0, 0, 0);
      }
      if (!TextUtils.isEmpty(estAmount)) {
          estTxtVw.setVisibility(View.VISIBLE);
      }
      vendorTxtVw.setText(vendor);
      estTxtVw.setText(estAmount);

      estTenantBtn.setTag(mPropertyInspectionEntity.position);
      estOwnerBtn.setTag(mPropertyInspectionEntity.position);
      estOtherBtn.setTag(mPropertyInspectionEntity.position);
      vendorBtn.setTag(mPropertyInspectionEntity.position);

      estOtherBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // mPostion records the row so the result for request code 211 can be applied to it.
              // The estimate type and the current cost are passed to the estimate screen.
              mPostion = (int) v.getTag();
              Intent estimateIntent = new Intent(PropertyInspection.this, EstimateActivity.class);
              estimateIntent.putExtra("CompanyId", mCompanyId);
              estimateIntent.putExtra("TYPE", "Other");
              estimateIntent.putExtra("COST", getCost(mPostion, "Other",estTxtVw.getText().toString()));
              startActivityForResult(estimateIntent, 211);

          }
      });

      estOwnerBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              mPostion = (int) v.getTag();
              Intent estimateIntent = new Intent(PropertyInspection.this, EstimateActivity.class);
              estimateIntent.putExtra("CompanyId", mCompanyId);
              estimateIntent.putExtra("TYPE", "Owner");
              estimateIntent.putExtra("COST", getCost(mPostion, "Owner",estTxtVw.getText().toString()));
              startActivityForResult(estimateIntent, 211);

          }
      });

      estTenantBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              mPostion = (int) v.getTag();
              Intent estimateIntent = new Intent(PropertyInspection.this, EstimateActivity.class);
              estimateIntent.putExtra("CompanyId", mCompanyId);
              estimateIntent.putExtra("TYPE", "Tenant");
              estimateIntent.putExtra("COST", getCost(mPostion, "Tenant",estTxtVw.getText().toString()));
              startActivityForResult(estimateIntent, 211);

          }
      });
      // One rotate animation is shared by both directions of the toggle.
      final Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
      mMaintenanceDropDown.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Tapping the arrow toggles the maintenance buttons between shown and hidden and
              // swaps the arrow icon each time.
              if (mMaintenanceBtnsLayout.getVisibility() == View.VISIBLE) {
                  mMaintenanceBtnsLayout.setVisibility(View.GONE);
                  mMaintenanceDropDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_white_24dp));
                  mMaintenanceDropDown.startAnimation(animation);
              } else {

                  mMaintenanceDropDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_white_24dp));
                  mMaintenanceDropDown.startAnimation(animation);
                  mMaintenanceBtnsLayout.setVisibility(View.VISIBLE);
              }
          }
      });

      vendorBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Request code 210 marks a vendor selection. mPostion records which row the returned
              // vendor belongs to.
              mPostion = (int) v.getTag();
              Intent vendorIntent = new Intent(PropertyInspection.this, VendorActivity.class);
              vendorIntent.putExtra("CompanyId", mCompanyId);
              vendorIntent.putExtra("vendor",vendorTxtVw.getText().toString());
              startActivityForResult(vendorIntent, 210);

          }
      });

      /**
     * This is Clean Button
     */
    mCleanBtn = (Button) view.findViewById(R.id.mCleanBtn);
    // An empty label hides this button for the row. A non-empty label shows it as the label
    // followed by " Y", " N" or " ?".
    if (!mPropertyInspectionEntity.mButton1.equals("")) {
      mCleanBtn.setVisibility(View.VISIBLE);
      mCleanBtn.setTag(mPropertyInspectionEntity.position);
      mCleanBtn.setText(mPropertyInspectionEntity.mButton1 + " ?");

      // The stored state is matched against the label plus " Y" or " N". Anything else, including
      // an empty state, shows as unanswered. Any answer other than Y clears isAllYes.
      if (mPropertyInspectionEntity.mCleartext.equalsIgnoreCase(mPropertyInspectionEntity.mButton1 + " Y")) {
        mCleanBtn.setText(mPropertyInspectionEntity.mButton1 + " Y");
        mCleanBtn.setBackgroundResource(R.drawable.grn_btn);
      } else if (mPropertyInspectionEntity.mCleartext.equalsIgnoreCase(mPropertyInspectionEntity.mButton1 + " N")) {
        mCleanBtn.setText(mPropertyInspectionEntity.mButton1 + " N");
        mCleanBtn.setBackgroundResource(R.drawable.red_btn);
        isAllYes=false;
      } else {
        mCleanBtn.setText(mPropertyInspectionEntity.mButton1 + " ?");
        mCleanBtn.setBackgroundResource(R.drawable.blue_btnn);
          isAllYes=false;
      }
    } else {
      mCleanBtn.setText("");
      mCleanBtn.setVisibility(View.GONE);
    }

    // Each tap advances the state in the cycle ? → Y → N → ?. The database is written first, then
    // the button. The current state is read from the button text, not from the entity.
    mCleanBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // This runs inline because the click already arrives on the UI thread.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
              int pos =(int) v.getTag();
            PropertyInspectionEntity  mPropertyInspectionEntity = propertyInspectionList.get(pos);
            if (mCleanListBtn.get(pos).getText().toString().equalsIgnoreCase(mPropertyInspectionEntity.mButton1 + " ?")) {
              mDb.open();
              mDb.UpdateIsClean(mListId,mCustomId, mCustomTitle, mItemsArray.get(pos), mPropertyInspectionEntity.mButton1 + " Y",mTableId,mType);
              mDb.close();
              mCleanListBtn.get(pos).setText(mPropertyInspectionEntity.mButton1 + " Y");
              mCleanListBtn.get(pos).setBackgroundResource(R.drawable.grn_btn);
            } else if (mCleanListBtn.get(pos).getText().toString().equalsIgnoreCase(mPropertyInspectionEntity.mButton1 + " Y")) {
              mDb.open();
              mDb.UpdateIsClean(mListId,mCustomId, mCustomTitle, mItemsArray.get(pos), mPropertyInspectionEntity.mButton1 + " N",mTableId,mType);
              mDb.close();
              mCleanListBtn.get(pos).setText(mPropertyInspectionEntity.mButton1 + " N");
              mCleanListBtn.get(pos).setBackgroundResource(R.drawable.red_btn);
            } else if (mCleanListBtn.get(pos).getText().toString().equalsIgnoreCase(mPropertyInspectionEntity.mButton1 + " N")) {
              mDb.open();
              mDb.UpdateIsClean(mListId,mCustomId, mCustomTitle, mItemsArray.get(pos), mPropertyInspectionEntity.mButton1 + " ?",mTableId,mType);
              mDb.close();
              mCleanListBtn.get(pos).setText(mPropertyInspectionEntity.mButton1 + " ?");
              mCleanListBtn.get(pos).setBackgroundResource(R.drawable.blue_btn);
            }
          }
        });
      }
    });
    /**
     * This is Damaged Button
     */
    mDamagedBtn = (Button) view.findViewById(R.id.mDamagedBtn);
    // The tag is set even when the button is hidden, so the click handler can always resolve its
    // row.
    mDamagedBtn.setTag(mPropertyInspectionEntity.position);
    if (!mPropertyInspectionEntity.mButton2.equals("")) {
      mDamagedBtn.setVisibility(View.VISIBLE);
      // The stored damaged state is compared case-sensitively here, while the click handler
      // compares its text ignoring case.
      if (mPropertyInspectionEntity.mDamaged.equals(mPropertyInspectionEntity.mButton2 + " Y")) {
        mDamagedBtn.setText(mPropertyInspectionEntity.mButton2 + " Y");
        mDamagedBtn.setBackgroundResource(R.drawable.grn_btn);
      } else if (mPropertyInspectionEntity.mDamaged.equals(mPropertyInspectionEntity.mButton2 + " N")) {
        mDamagedBtn.setText(mPropertyInspectionEntity.mButton2 + " N");
        mDamagedBtn.setBackgroundResource(R.drawable.red_btn);
        isAllYes=false;
      } else {
        mDamagedBtn.setText(mPropertyInspectionEntity.mButton2 + " ?");
        mDamagedBtn.setBackgroundResource(R.drawable.blue_btnn);
        isAllYes=false;
      }
    } else {
      mDamagedBtn.setText("");
      mDamagedBtn.setVisibility(View.GONE);
    }

    // This uses the same ? → Y → N → ? cycle as the Clean button, stored through UpdateIsDamaged.
    mDamagedBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          int pos =(int) v.getTag();
          PropertyInspectionEntity  mPropertyInspectionEntity = propertyInspectionList.get(pos);
        if (mDamagedListBtn.get(pos).getText().toString().equalsIgnoreCase(mPropertyInspectionEntity.mButton2 + " ?")) {
          mDb.open();
          mDb.UpdateIsDamaged(mListId,mCustomId, mCustomTitle, mItemsArray.get(pos), mPropertyInspectionEntity.mButton2 + " Y",mTableId,mType);
          mDb.close();
          mDamagedListBtn.get(pos).setText(mPropertyInspectionEntity.mButton2 + " Y");
          mDamagedListBtn.get(pos).setBackgroundResource(R.drawable.grn_btn);
        } else if (mDamagedListBtn.get(pos).getText().toString().equalsIgnoreCase(mPropertyInspectionEntity.mButton2 + " Y")) {
          mDb.open();
          mDb.UpdateIsDamaged(mListId,mCustomId, mCustomTitle, mItemsArray.get(pos), mPropertyInspectionEntity.mButton2 + " N",mTableId,mType);
          mDb.close();
          mDamagedListBtn.get(pos).setText(mPropertyInspectionEntity.mButton2 + " N");
          mDamagedListBtn.get(pos).setBackgroundResource(R.drawable.red_btn);
        } else if (mDamagedListBtn.get(pos).getText().toString().equalsIgnoreCase(mPropertyInspectionEntity.mButton2 + " N")) {
          mDb.open();
          mDb.UpdateIsDamaged(mListId,mCustomId, mCustomTitle, mItemsArray.get(pos), mPropertyInspectionEntity.mButton2 + " ?",mTableId,mType);
          mDb.close();
          mDamagedListBtn.get(pos).setText(mPropertyInspectionEntity.mButton2 + " ?");
          mDamagedListBtn.get(pos).setBackgroundResource(R.drawable.blue_btn);
        }
      }
    });
    /**
     * This is Working Button
     */
    mWorkingBtn = (Button) view.findViewById(R.id.mWorkingBtn);
    mWorkingBtn.setTag(mPropertyInspectionEntity.position);
    if (!mPropertyInspectionEntity.mButton3.equals("")) {
      mWorkingBtn.setVisibility(View.VISIBLE);
      // The working state is loaded the same way as the damaged state. A non-Y answer clears
      // isAllYes.
      if (mPropertyInspectionEntity.mWorking.equals(mPropertyInspectionEntity.mButton3 + " Y")) {
        mWorkingBtn.setText(mPropertyInspectionEntity.mButton3 + " Y");
        mWorkingBtn.setBackgroundResource(R.drawable.grn_btn);
      } else if (mPropertyInspectionEntity.mWorking.equals(mPropertyInspectionEntity.mButton3 + " N")) {
        mWorkingBtn.setText(mPropertyInspectionEntity.mButton3 + " N");
        mWorkingBtn.setBackgroundResource(R.drawable.red_btn);
        isAllYes=false;
      } else {
        mWorkingBtn.setText(mPropertyInspectionEntity.mButton3 + " ?");
        mWorkingBtn.setBackgroundResource(R.drawable.blue_btnn);
        isAllYes=false;
      }
    } else {
      mWorkingBtn.setText("");
      mWorkingBtn.setVisibility(View.GONE);
    }

    // This uses the same ? → Y → N → ? cycle, stored through UpdateIsWorking.
    mWorkingBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int pos =(int) v.getTag();
          PropertyInspectionEntity  mPropertyInspectionEntity = propertyInspectionList.get(pos);
        if (mWorkingListBtn.get(pos).getText().toString().equalsIgnoreCase(mPropertyInspectionEntity.mButton3 + " ?")) {
          mDb.open();
          mDb.UpdateIsWorking(mListId,mCustomId, mCustomTitle, mItemsArray.get(pos), mPropertyInspectionEntity.mButton3 + " Y",mTableId,mType);
          mDb.close();
          mWorkingListBtn.get(pos).setText(mPropertyInspectionEntity.mButton3 + " Y");
          mWorkingListBtn.get(pos).setBackgroundResource(R.drawable.grn_btn);
        } else if (mWorkingListBtn.get(pos).getText().toString().equalsIgnoreCase(mPropertyInspectionEntity.mButton3 + " Y")) {
          mDb.open();
          mDb.UpdateIsWorking(mListId,mCustomId, mCustomTitle, mItemsArray.get(pos), mPropertyInspectionEntity.mButton3 + " N",mTableId,mType);
          mDb.close();
          mWorkingListBtn.get(pos).setText(mPropertyInspectionEntity.mButton3 + " N");
          mWorkingListBtn.get(pos).setBackgroundResource(R.drawable.red_btn);
        } else if (mWorkingListBtn.get(pos).getText().toString().equalsIgnoreCase(mPropertyInspectionEntity.mButton3 + " N")) {
          mDb.open();
          mDb.UpdateIsWorking(mListId,mCustomId, mCustomTitle, mItemsArray.get(pos), mPropertyInspectionEntity.mButton3 + " ?",mTableId,mType);
          mDb.close();
          mWorkingListBtn.get(pos).setText(mPropertyInspectionEntity.mButton3 + " ?");
          mWorkingListBtn.get(pos).setBackgroundResource(R.drawable.blue_btn);
        }
      }
    });

    mCamera.setTag(mPropertyInspectionEntity.position);
    mCamera.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Before the camera opens, the row's current image paths are stored in mPathMap under the
        // row index as a string. m_Position tells the camera result which row to fill.
        m_Position = (int) v.getTag();
          mImagePaths = getImagesForPos(mPropertyInspectionEntity);
          mPathMap.put(String.valueOf(m_Position), mImagePaths);
            Log.e("m_Position", "m_Position camera*********" + m_Position);
          openCustomCamera();
      }
    });
    /**
     * Photo previews
     */

    imgPreview1.setTag(mPropertyInspectionEntity.position);
    imgPreview1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The third argument is the zero-based slot index: slot 1 passes 0 and slot 10 passes 9.
        openPreview(imgPreview1, mPropertyInspectionEntity.mPath1, 0);
      }
    });
    imgPreview2.setTag(mPropertyInspectionEntity.position);
    imgPreview2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview(imgPreview2, mPropertyInspectionEntity.mPath2, 1);
      }
    });
    imgPreview3.setTag(mPropertyInspectionEntity.position);
    imgPreview3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview(imgPreview3, mPropertyInspectionEntity.mPath3, 2);
      }
    });
    imgPreview4.setTag(mPropertyInspectionEntity.position);
    imgPreview4.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview(imgPreview4, mPropertyInspectionEntity.mPath4, 3);
      }
    });
    imgPreview5.setTag(mPropertyInspectionEntity.position);
    imgPreview5.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview(imgPreview5, mPropertyInspectionEntity.mPath5, 4);
      }
    });
    imgPreview6.setTag(mPropertyInspectionEntity.position);
    imgPreview6.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview(imgPreview6, mPropertyInspectionEntity.mPath6, 5);
      }
    });
    imgPreview7.setTag(mPropertyInspectionEntity.position);
    imgPreview7.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview(imgPreview7, mPropertyInspectionEntity.mPath7, 6);
      }
    });
    imgPreview8.setTag(mPropertyInspectionEntity.position);
    imgPreview8.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview(imgPreview8, mPropertyInspectionEntity.mPath8, 7);
      }
    });
    imgPreview9.setTag(mPropertyInspectionEntity.position);
    imgPreview9.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview(imgPreview9, mPropertyInspectionEntity.mPath9, 8);
      }
    });
    imgPreview10.setTag(mPropertyInspectionEntity.position);
    imgPreview10.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview(imgPreview10, mPropertyInspectionEntity.mPath10, 9);
      }
    });

      imgDelete1.setTag(mPropertyInspectionEntity.position);

      imgDelete1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              // Delete handlers pass the one-based slot number (1 to 10), unlike the zero-based
              // index that the previews pass.
              m_Position = (int) v.getTag();
              deleteImageFor(m_Position, 1);
          }
      });

      imgDelete2.setTag(mPropertyInspectionEntity.position);

      imgDelete2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              m_Position = (int) v.getTag();
              deleteImageFor(m_Position, 2);
          }
      });

      imgDelete3.setTag(mPropertyInspectionEntity.position);

      imgDelete3.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              m_Position = (int) v.getTag();
              deleteImageFor(m_Position, 3);
          }
      });

      imgDelete4.setTag(mPropertyInspectionEntity.position);

      imgDelete4.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              m_Position = (int) v.getTag();
              deleteImageFor(m_Position, 4);
          }
      });

      imgDelete5.setTag(mPropertyInspectionEntity.position);

      imgDelete5.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              m_Position = (int) v.getTag();
              deleteImageFor(m_Position, 5);
          }
      });

      imgDelete6.setTag(mPropertyInspectionEntity.position);

      imgDelete6.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              m_Position = (int) v.getTag();
              deleteImageFor(m_Position, 6);
          }
      });

      imgDelete7.setTag(mPropertyInspectionEntity.position);

      imgDelete7.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              m_Position = (int) v.getTag();
              deleteImageFor(m_Position, 7);
          }
      });

      imgDelete8.setTag(mPropertyInspectionEntity.position);

      imgDelete8.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              m_Position = (int) v.getTag();
              deleteImageFor(m_Position, 8);
          }
      });

      imgDelete9.setTag(mPropertyInspectionEntity.position);

      imgDelete9.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              m_Position = (int) v.getTag();
              deleteImageFor(m_Position, 9);
          }
      });

      imgDelete10.setTag(mPropertyInspectionEntity.position);

      imgDelete10.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              m_Position = (int) v.getTag();
              deleteImageFor(m_Position, 10);
          }
      });

// These lists are indexed by row, so handlers and activity results can reach a given row's widgets
// after the shared fields have moved on to later rows.
Utils.setSafely(mImage1,position, imgPreview1);
Utils.setSafely(mImage2,position, imgPreview2);
Utils.setSafely(mImage3,position, imgPreview3);
Utils.setSafely(mImage4,position, imgPreview4);
Utils.setSafely(mImage5,position, imgPreview5);
Utils.setSafely(mImage6,position, imgPreview6);
Utils.setSafely(mImage7,position, imgPreview7);
Utils.setSafely(mImage8,position, imgPreview8);
Utils.setSafely(mImage9,position, imgPreview9);
Utils.setSafely(mImage10,position, imgPreview10);
Utils.setSafely(mDelete1,position, imgDelete1);
Utils.setSafely(mDelete2,position, imgDelete2);
Utils.setSafely(mDelete3,position, imgDelete3);
Utils.setSafely(mDelete4,position, imgDelete4);
Utils.setSafely(mDelete5,position, imgDelete5);
Utils.setSafely(mDelete6,position, imgDelete6);
Utils.setSafely(mDelete7,position, imgDelete7);
Utils.setSafely(mDelete8,position, imgDelete8);
Utils.setSafely(mDelete9,position, imgDelete9);
Utils.setSafely(mDelete10,position, imgDelete10);
    Utils.setSafely(mCameraArr,position, mCamera);
    Utils.setSafely(mCleanListBtn,position, mCleanBtn);
      Utils.setSafely(mDamagedListBtn,position, mDamagedBtn);
      Utils.setSafely(mWorkingListBtn,position, mWorkingBtn);
      Utils.setSafely(mCommentsList,position, mComment);
      Utils.setSafely(mEstimate,position, estTxtVw);
      Utils.setSafely(mVendor,position, vendorTxtVw);
      Utils.setSafely(mMaintenanceViewList,position, mMaintenanceBtnsLayout);
      Utils.setSafely(this.mMaintenanceDropDown,position, mMaintenanceDropDown);

      Utils.setSafely(mestOtherList,position, estOtherBtn);
      Utils.setSafely(mestTenantList,position, estTenantBtn);
      Utils.setSafely(mestOwnerList,position, estOwnerBtn);
      Utils.setSafely(mVendorbtnList,position, vendorBtn);

      Utils.setSafely(mptsPointviewList,position, ptsPoint);

    mDb.open();
    // Every time a row is inflated, the entity's paths are written back to the database for this
    // item.
    mDb.UpdateAllPaths(mListId,mCustomId, mCustomTitle, mItemsArray.get(mPropertyInspectionEntity.position), mPropertyInspectionEntity,mTableId,mType);
    mDb.close();

    return view;
    } catch (Throwable e) {
      e.printStackTrace();
      return view;
    }
  }

}
