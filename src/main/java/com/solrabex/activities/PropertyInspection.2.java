package com.solrabex.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.model.MultiplePictures;
import com.solrabex.model.PropertyInspectionEntity;
import com.solrabex.utils.Constants;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.galvitro.sample.v2.network.HttpConnector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PropertyInspection extends AppCompatActivity implements CameraSelectionDialogFragment.ImageSelectEventListener {

    ArrayList<String> mItemsArray = new ArrayList<>();
    View mActivityRootView;

    Context                mContext;

    LayoutInflater         mInflater;

    LinearLayout           mLayout;
    ArrayList<TextView>    mCommentsList;

    InputMethodManager     imm;

    TextView               mInspectionText;
    TextView               mInspectionDone;
    TextView               mBackPress;

    Button                 AllYes;

    public SolraBexDb mDb;

    RelativeLayout         mEditLayout;
    RelativeLayout         mBottomLayout;

    TextView               mAutoTextView;

    EditText               mAutoText;

    TextView               mAutoDone;

    public static ArrayList<byte[]> mFinalDataArray=new ArrayList<>();

    int                    mPostion;

    EditText               mItemName;

    Button                 mAddItems;

    ArrayList<PropertyInspectionEntity> propertyInspectionList;

    String                 mFinalComment;

    List<String>           costTypeList = new ArrayList<>();

    String                 mCustomTitle;

    Inspection             mObj;
    String                 mCompanyId;
    String                 mPropertyName;

    String                 mAreaID,mCustomId;

    String                 mType,mListId,mTableId;
    String                 mListType;

    boolean isMaintenanceFeatureDisplay,pointRatingStatus;
    boolean  inspectionPointRatingStatus;

    boolean isBackPressed = false;
    boolean isAddTouched = false;

    ImageView mRecordVideo,imageOverlay,mVideoThumb, mRemoveVideo;
    ImageView mPlayOverlay,captureImage,imageThumb,removeImage;

    String inspectorId;
    FrameLayout videoLayout,panoImageLayout;
    RelativeLayout parentLayout;
    SharedPreferenceWrapper preferenceWrapper;
    HttpConnector httpConnector;
    MultiplePictures mPictures;
    Utils mUtils;

    private int mDummyPathCount;
    ArrayList<String> mPreviewCompletePaths;
    ScrollView mScrollView = null;

    ArrayList<Button> mCleanListBtn;
    ArrayList<Button> mDamagedListBtn;
    ArrayList<Button> mWorkingListBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.property_inspection);
            mContext = PropertyInspection.this;

            // Pads the shared static list with ten null slots on every onCreate; the list is
            // static, so each new instance of this screen appends ten more nulls to the same list
            // rather than starting from an empty one.
            for(int i=0;i<10;i++) {
                mFinalDataArray.add(null);
            }

            mPreviewCompletePaths = new ArrayList<>();
            mScrollView=(ScrollView) findViewById(R.id.scrollView2);

            mDummyPathCount = 0;

            mDb=new SolraBexDb(mContext);
            mPictures = new MultiplePictures();
            mUtils=new Utils(mContext);
            preferenceWrapper = new SharedPreferenceWrapper(this,"shared_data");
            mCompanyId=preferenceWrapper.getString("companyId","");
            inspectorId = preferenceWrapper.getInspectorId();
            httpConnector = new HttpConnector(preferenceWrapper.getRicohThetaIp());

            mInflater        = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

            imm            = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);

            mLayout          = (LinearLayout) findViewById(R.id.InspectionList);
            mInspectionText  = (TextView)        findViewById(R.id.mInspectionText);
            mBackPress       = (TextView)        findViewById(R.id.mInspectionBack);
            AllYes           = (Button)  findViewById(R.id.AllYes);

            mInspectionDone  = (TextView)        findViewById(R.id.InspectionDone);

            mAutoText        = (EditText)         findViewById(R.id.mCommenttext);

            mActivityRootView= findViewById(R.id.MainLayout);

            mEditLayout      = (RelativeLayout) findViewById(R.id.EditLayout);
            mBottomLayout    = (RelativeLayout) findViewById(R.id.BottomLayout);
            mAutoTextView    = (TextView)        findViewById(R.id.mAutoTextView);

            mAutoDone        = (TextView)        findViewById(R.id.mAutoDone);

            mAddItems        = (Button)          findViewById(R.id.mAddItemBtn);

            mItemName        = (EditText)        findViewById(R.id.mItemName);
            mItemName.setFocusable(false);

            mRecordVideo        =   (ImageView)     findViewById(R.id.recordVideo);
            mVideoThumb         =   (ImageView)     findViewById(R.id.videoThumb);
            mRemoveVideo        =   (ImageView)     findViewById(R.id.removeVideo);
            mPlayOverlay        =   (ImageView)     findViewById(R.id.playOverlay);

            captureImage        =   (ImageView)     findViewById(R.id.captureImage);
            imageThumb          =   (ImageView)     findViewById(R.id.imageThumb);
            removeImage         =   (ImageView)     findViewById(R.id.removeImage);
            imageOverlay        =   (ImageView)     findViewById(R.id.imageIcon);

            panoImageLayout     = (FrameLayout) findViewById(R.id.imageLayout);
            videoLayout         = (FrameLayout) findViewById(R.id.videoLayout);
            mRemoveVideo        .setColorFilter(Color.WHITE);

            parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
            String companyColor = preferenceWrapper.getString("companyColor", "");
            // Color.parseColor throws on a malformed value; the catch below would then skip the
            // rest of the setup.
            if(!companyColor.equals("")) {
                parentLayout.setBackgroundColor(Color.parseColor(companyColor));
            }

             Intent mIntent=getIntent();
             mCustomId=mIntent.getStringExtra("mCustomId");
             mCustomTitle=mIntent.getStringExtra("mTitle");
             mAreaID=mIntent.getStringExtra("AreaID");
             mType=mIntent.getStringExtra("type");
             mListId=mIntent.getStringExtra("mListId");
             mPropertyName=mIntent.getStringExtra("PropertyArea");

            mListType=mIntent.getStringExtra("ListType");
            mTableId=mIntent.getStringExtra("id");

             isMaintenanceFeatureDisplay = getIntent().getBooleanExtra("MaintenanceFeature",false);
            pointRatingStatus  = getIntent().getBooleanExtra("PointRatingStatus",false);
             DataWrapper wrapper=(DataWrapper)mIntent.getSerializableExtra("KEY");

            // A missing "KEY" extra throws here; the catch below swallows it, and none of the
            // listeners after this point get set.
            mObj=wrapper.getItemDetails();
            Log.e("here in ","mCustom Id "+mCustomId);
            Log.e("here in ","mCustomTitle "+mCustomTitle);
            Log.e("here in ","mAreaID "+mAreaID);
            Log.e("here in ","mType "+mType);
            Log.e("here in ","table id "+mTableId);
            Log.e("here in ","list id "+mListId);
            Log.e("here in ","mListType "+mListType);

            Log.e("here in","maintenanceFeature "+isMaintenanceFeatureDisplay+"point status :"+pointRatingStatus);

            mInspectionText.setText(mCustomTitle);

                 mRecordVideo.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         captureVideo();
                     }
                 });

                 captureImage.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         openCameraSelection();
                     }
                 });

                 removeImage.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         showRemoveImageAlert();
                     }
                 });

                 mRemoveVideo.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         showRemoveVideoAlert();
                     }
                 });

             // The thumbnail's tag holds the recorded video's file path
             mVideoThumb.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // A null or empty tag means no video has been recorded, so tapping the
                     // thumbnail does nothing.
                     String filePath = (String) v.getTag();
                     if(!TextUtils.isEmpty(filePath)) {
                         Utils.openVideoFile(PropertyInspection.this, new File(filePath));
                     }
                 }
             });
             imageThumb.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     openPanoramaViewer();
                 }
             });

             refreshVideoView();
             refreshPanoramaImageView();

             // The 360 photo and video sections are hidden unless their feature flags are stored
             // as true; both default to false when absent.
             if(!preferenceWrapper.getBoolean("photo360_feature", false)) {
                 panoImageLayout.setVisibility(View.GONE);
             }

             if(!preferenceWrapper.getBoolean("video_feature", false)) {
                 videoLayout .setVisibility(View.GONE);
             }

            // The database is opened only for the single query below and closed straight
            // afterwards, as it is in the other handlers.
            mDb.open();
            inspectionPointRatingStatus= mDb.getInspectionPointRatingStatus(mListId);
            Log.e("inspectionPointRatintus", inspectionPointRatingStatus+"list id: "+mListId);
            mDb.close();

            refreshPropertyList();

            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mAutoDone.getWindowToken(), 0);



            mBackPress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    isBackPressed=true;

                    InputMethodManager imm =    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAutoDone.getWindowToken(), 0);

                    // Result code 0 is Activity.RESULT_CANCELED, so the caller sees leaving this
                    // way as a cancel.
                    Intent mIntent=new Intent();
                    mIntent.putExtra("herer","two");
                    setResult(0,mIntent);
                    finish();
                    // Returning false lets the touch carry on to normal handling; because this is
                    // a touch listener, it can run for each event of a single touch.
                    return false;
                }
            });

            AllYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button's own label decides the action: "All Yes" asks for confirmation
                    // first, while "All Back" resets every row to the unanswered "?" state
                    // straight away. Any other label, such as a translated string, matches neither
                    // branch and does nothing.
                    if(AllYes.getText().toString().equals("All Yes")) {
                        showAlert();

                    }else if(AllYes.getText().toString().equals("All Back")){
                        AllYes.setText(R.string.all_yes_btn);

                        // Stores the "?" state for every item before the buttons are relabelled,
                        // so the database and the screen show the same reset state.
                        InsertionAllYes("?");
                        if(!propertyInspectionList.isEmpty()){

                            // Assumes the three button lists run parallel to
                            // propertyInspectionList, one entry per item in the same order; a
                            // shorter button list throws here.
                            for(int i=0;i<propertyInspectionList.size();i++){

                                // An empty label means that rating button is not in use for this
                                // item, so it is left as it is.
                                if(!propertyInspectionList.get(i).mButton1.equals("")){
                                    mCleanListBtn.get(i).setText(propertyInspectionList.get(i).mButton1+" ?");
                                    mCleanListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                                }
                                if(!propertyInspectionList.get(i).mButton2.equals("")){
                                    mDamagedListBtn.get(i).setText(propertyInspectionList.get(i).mButton2+" ?");
                                    mDamagedListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                                }
                                if(!propertyInspectionList.get(i).mButton3.equals("")){
                                    mWorkingListBtn.get(i).setText(propertyInspectionList.get(i).mButton3+" ?");
                                    mWorkingListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                                }


                            }
                        }else{

                            // With no entities loaded, the rows fall back to the default Clean,
                            // Undamaged and Working labels, matching the defaults given to newly
                            // added items.
                            for(int i=0;i<mCleanListBtn.size();i++){
                                mCleanListBtn.get(i).setText("Clean ?");
                                mCleanListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                                mDamagedListBtn.get(i).setText("Undamaged ?");
                                mDamagedListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                                mWorkingListBtn.get(i).setText("Working ?");
                                mWorkingListBtn.get(i).setBackgroundResource(R.drawable.blue_btn);
                            }

                        }


                    }
                }
            });

            mInspectionDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBackPressed=true;

                    InputMethodManager imm =    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAutoDone.getWindowToken(), 0);

                    Intent mIntent=new Intent();
                    mIntent.putExtra("mCustomTitle",mCustomTitle);
                    mIntent.putExtra("mAreaID",mAreaID);
                    mIntent.putExtra("staticOrdynamic",mType);
                    mIntent.putExtra("id",mTableId);
                    // Result code -1 is Activity.RESULT_OK; the extras tell the caller which area
                    // and item this result belongs to.
                    setResult(-1,mIntent);
                    finish();

                }
            });

            mAutoDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    InputMethodManager imm =    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAutoDone.getWindowToken(), 0);

                    mInspectionDone.setVisibility(View.VISIBLE);

                    mEditLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);

                    // mPostion must still point at the row whose comment editor was opened; it
                    // indexes both mCommentsList and mItemsArray, so the two lists must stay
                    // aligned.
                    mFinalComment=mAutoText.getText().toString();
                    mCommentsList.get(mPostion).setText(mFinalComment);

                          mDb.open();


                    // Saves the comment under the item name at that position, so changing an
                    // item's name in mItemsArray would send the comment to a different row.
                    mDb.UpdateComment(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPostion), mFinalComment);
                        mDb.close();




                }
            });

            mAutoTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    InputMethodManager imm =    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAutoTextView.getWindowToken(), 0);

                    // The auto-comment list is only opened while online; when offline the user
                    // gets an alert and the screen stays as it is.
                    if(mUtils.haveNetworkConnection()) {

                        DataWrapper mDataWrapper = new DataWrapper(mObj);
                        Intent      mIntent=new Intent(PropertyInspection.this, AutoCommentingList.class);
                                    mIntent.putExtra("KEY",mDataWrapper);
                                    mIntent.putExtra("CompanyId",mCompanyId);
                                    mIntent.putExtra("AreaName",mPropertyName);
                                    mIntent.putExtra("ListId",mListId);
                                    mIntent.putExtra("AreaId",mAreaID);
                        // Request code 200 tells the result handler that the reply came from the
                        // auto-comment list.
                        startActivityForResult(mIntent,200);
                    } else {

                        showAlert(getString(R.string.feature_disable));
                    }

                    // Returning false leaves the touch unconsumed, so the view's usual touch
                    // handling still runs after this one.
                    return false;
                }
            });



         mItemName.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 // mItemName is made non-focusable in onCreate so the keyboard does not appear on
                 // launch; focus is only enabled once the user touches the field.
                 mItemName.requestFocusFromTouch();
                 mItemName.setFocusable(true);
                 isAddTouched=true;

                 Log.e("onTouch","mItemName");

                 return false;
             }
         });

         mAddItems.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {


                 String ItemText=mItemName.getText().toString();

                 // Blank or whitespace-only names are rejected, but an accepted name is stored
                 // untrimmed, exactly as typed.
                 if(ItemText.trim().equals("")){

                     Toast.makeText(PropertyInspection.this,R.string.pls_enter_item_btn,Toast.LENGTH_LONG).show();
                 }else{

                     mItemName.setText("");

                     mItemsArray.add(ItemText);

                     PropertyInspectionEntity     entity=new PropertyInspectionEntity();

                     entity.mName=ItemText;

                     // The new item's position is its index in mItemsArray, which is appended just
                     // above, so the first item gets 0.
                     entity.position=mItemsArray.size()-1;

                     // A new item copies the three button labels from the first existing entity,
                     // so every row offers the same rating choices.
                     if(!propertyInspectionList.isEmpty()){

                         PropertyInspectionEntity    entitying=propertyInspectionList.get(0);
                         entity.mButton1=entitying.mButton1;
                         entity.mButton2=entitying.mButton2;
                         entity.mButton3=entitying.mButton3;

                     }

                     // If there is no entity to copy from, or its labels are all empty, the
                     // standard three labels are used so the new row still has buttons.
                     if(entity.mButton1.equals("") && entity.mButton2.equals("") && entity.mButton3.equals("")){

                         entity.mButton1="Clean";
                         entity.mButton2="Undamaged";
                         entity.mButton3="Working";

                     }

                     propertyInspectionList.add(entity);

                     // costTypeList gets one entry per added item, kept in the same order as
                     // propertyInspectionList.
                     costTypeList.add(entity.mEstimateType);

                     mLayout.addView(InflateLayout(entity));

                     // The row is added to the screen before the item is saved, so a failed save
                     // still leaves a visible row.
                     insertDynamicData(ItemText,entity);
                 }
             }
         });

        } catch (Exception error) {
            error.printStackTrace();
        }
    }



    /**
     * Builds the item list on a background task; on Honeycomb and later it uses the thread pool,
     * because plain execute() there runs tasks one after another on a single thread.
     */
    private void refreshPropertyList() {
        InflateLayoutTask inflateLayoutTask = new InflateLayoutTask();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            inflateLayoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            inflateLayoutTask.execute();
        }
    }



    /**
     * Opens the viewer that matches the stored image type; any other type, including one with no
     * stored image, does nothing.
     */
    private void openPanoramaViewer() {
        mDb.open();
        int type = mDb.getAreaImageType(mListId, mAreaID, mCustomTitle);
        String path = mDb.getPanoImagePath(mListId, mAreaID, mCustomTitle);
        mDb.close();

        if(type == Constants.TYPE_SPHERICAL_IMAGE) {
            Intent intent = new Intent(PropertyInspection.this, SphericalPanoViewerActivity.class);
            intent.putExtra(SphericalPanoViewerActivity.EXTRA_FILE_PATH, path);
            startActivity(intent);
        } else if(type == Constants.TYPE_CYLINDRICAL_IMAGE) {
            Intent intent = new Intent(PropertyInspection.this, CylindricalPanoViewerActivity.class);
            intent.putExtra(CylindricalPanoViewerActivity.EXTRA_FILE_PATH, path);
            startActivity(intent);
        }
    }
}
