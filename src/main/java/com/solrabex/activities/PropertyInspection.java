/*
 * Lets an inspector record, for each item of one inspection area, condition buttons with yes, no
 * or unset states, a comment, a point rating, vendor and estimate details and up to ten photos,
 * plus one panorama image and one video for the whole area. onCreate reads the area keys from the
 * intent and starts InflateLayoutTask, whose rows are built by InflateLayout or InflateLayout1 and
 * registered in the index-aligned view lists below. A tap stores its row in mPostion or m_Position
 * and launches another screen, and onActivityResult applies the reply to that row according to the
 * request code. Database access is a separate mDb.open and close pair around each call.
 */
package com.solrabex.activities;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.model.MultiplePictures;
import com.solrabex.model.PropertyInspectionEntity;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.galvitro.sample.v2.network.HttpConnector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;
import com.solrabex.R;
import com.solrabex.utils.Constants;
import com.solrabex.utils.DataWrapper;
import java.io.File;
import android.Manifest;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.commonsware.cwac.cam2.AbstractCameraActivity;
import com.commonsware.cwac.cam2.ChronoType;
import com.commonsware.cwac.cam2.Facing;
import com.commonsware.cwac.cam2.FlashMode;
import com.commonsware.cwac.cam2.VideoRecorderActivity;
import com.solrabex.utils.FileUtils;
import com.solrabex.utils.ImageUtil;
import com.solrabex.utils.PermissionUtils;
import com.solrabex.video.VideoPlayerActivity;
import com.squareup.picasso.Picasso;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;
import timber.log.Timber;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.content.ContentValues;
import com.solrabex.database.TablesAndColumns;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Window;
import com.galvitro.sample.v2.network.ImageData;
import com.galvitro.sample.v2.network.HttpEventListener;

/**
 * Activity for a property inspection screen. It receives image choices through
 * CameraSelectionDialogFragment.ImageSelectEventListener.
 *
 * Screen for a property inspection; per-row views are kept in parallel lists indexed by mPostion,
 * so every list must hold an entry at that index before any row method runs.
 *
 * Screen for one inspection area. Each row index, held in m_Position, owns up to ten image slots,
 * and each slot is backed by a path column and a byte column in the database.
 *
 * Inspection screen for one area of a property: loads the area's items from the local database off
 * the UI thread, then builds one row per item and, for camera captures, fetches the new image's
 * thumbnail.
 */
public class PropertyInspection extends AppCompatActivity implements CameraSelectionDialogFragment.ImageSelectEventListener {
    /**
     * Holds the same text as the literal "CompanyId" key that the auto-comment, estimate and
     * vendor intents in this class use to pass mCompanyId to the screens they open.
     */
    public static final String COMPANY_ID = "CompanyId";
    /**
     * Opened and closed around each query or update in this class rather than held open.
     * InflateLayoutTask and GetThumbnailTask also open and close it from their background threads,
     * so calls from the UI thread and a worker can overlap in time.
     */
    public SolraBexDb mDb;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Built in onCreate from an address read from preferences. A capture is started through
     * TakePhoto from the camera-selection callback, and GetThumbnailTask later uses getThumb and
     * getImage on its worker thread to pull the captured file by its id.
     */
    HttpConnector httpConnector;
    /**
     * These request codes (CAMERA_CAPTURE_IMAGE_REQUEST_CODE, REQUEST_PERMISSIONS_FOR_VIDEO,
     * REQUEST_PERMISSIONS, REQUEST_VIDEO_CAPTURE, REQUEST_VIDEO_CONFIRM, REQUEST_PANORAMA_PHOTO,
     * REQUEST_PERMISSIONS_PANORAMA_IMAGE, AUTO_TEXT_CODE, VENDOR_CODE, ESTIMATE_CODE,
     * REQUEST_CODE_IMAGE_GRID) are all different values. A new code must not reuse any of them, or
     * one result could be taken for another.
     */
    public static final int VENDOR_CODE = 210;
    public static final int ESTIMATE_CODE = 211;
    /**
     * Request code for the ImageGrid screen that opens after the camera returns its preview
     * result. Result code 410 from that screen reopens the camera with the grid's done paths, and
     * 420 is handled the same way as a cancelled capture through resultCancelled.
     */
    public static final int REQUEST_CODE_IMAGE_GRID = 400;
    /**
     * Its result is handled for any result code, including a cancel, because the handler only
     * looks at the "text" extra and falls back to the editor's own text when that extra is
     * missing.
     */
    private static final int AUTO_TEXT_CODE = 200;

    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final String IMAGE_DIRECTORY_NAME = "Inspect&Cloud";

    // Store image capture Uri
    private Uri fileUri;

    ArrayList<MultiplePictures> mPicturesArr = new ArrayList<MultiplePictures>();
    /**
     * This list is static, so one instance is shared by every instance of this activity and stays
     * alive after the activity is destroyed.
     * Static, so one list is shared by every instance of this screen. The slot code reads entries
     * 0 to k-1 from it when filling slot k, so it must already hold at least k entries.
     */
    public static ArrayList<byte[]> mFinalDataArray = new ArrayList<byte[]>();
    byte[] nullByte = null;
    boolean isAddTouched = false;
    /**
     * Starts true and is cleared by InflateLayout whenever a visible condition button of a row
     * loads in its N or ? state. InflateLayoutTask reads it only after all stored rows are built,
     * to decide whether the AllYes header starts with the "All Back" label. Rows built by
     * InflateLayout1 never change it.
     */
    boolean isAllYes = true;

    // Request code for permission
    private static final int REQUEST_PERMISSIONS = 119;

    private static final int REQUEST_PERMISSIONS_PANORAMA_IMAGE = 123;
    private static final int REQUEST_PANORAMA_PHOTO = 122;

    /**
     * Row index shared by the comment, point-rating, vendor and estimate flows. The tap that opens
     * one of those editors stores its row tag here, and the result handlers and the comment done
     * button write back to the row it names, so they act on whichever of those rows was tapped
     * last.
     */
    int mPostion;
    /**
     * Row index for the photo flows. The camera and delete taps store their row tag here, and
     * openCustomCamera, resultCancelled and the preview methods read it later to choose the row,
     * its mCountMap key and the image slots to fill.
     */
    int m_Position;
    /**
     * Reset to 0 in onCreate and raised by one on each call of previewCapturedImageUsingBitmap;
     * the slot 10 branch of that method appends it to the file path it stores in the image table.
     */
    private int mDummyPathCount;

    /**
     * mPreviewCompletePaths receives its list in onCreate and is later replaced by lists read from
     * result intents. mItemsArray holds the item names in row order; its index matches
     * propertyInspectionList and the view lists, and its entry is the item key passed to nearly
     * every row update in mDb.
     */
    ArrayList<String> mPreviewCompletePaths, mItemsArray = new ArrayList<String>();
    /**
     * One PointRatingMaxValue per row, appended by InflateLayoutTask in cursor order. A row shows
     * its rating control only when an entry exists at its index and is not "0", and the rating
     * picker offers the values "1" up to that entry.
     */
    ArrayList<String> mMaxPointValue = new ArrayList<String>();
    ArrayList<Integer> mStaticIdArray = new ArrayList<Integer>();
    Context mContext;
    /**
     * Filled from intent extras in onCreate, except mCompanyId and inspectorId, which come from
     * preferences, and vendorId, which InflateLayout overwrites with each row's mVendorId and so
     * holds the value of the row inflated last. A missing extra leaves its field null, and that
     * null goes straight into the database calls.
     */
    String mType, mCustomTitle, mPropertyName, mAreaID, mListType, mListId, vendorId, inspectorId, mCompanyId, mTableId, mCustomId;
    TextView mAutoTextView, mAutoDone, mBackPress;
    Button mAddItems, mCamera;
    LinearLayout mLayout;
    LayoutInflater mInflater;

    MultiplePictures mPictures;

    Inspection mObj;

    RelativeLayout mCommentLayout, mBottomLayout;

    View mActivityRootView;
    EditText mAutoText;
    /**
     * Gate for onBackPressed: the system back key reaches super.onBackPressed only while this is
     * true, and it is set only by the back-label touch and the done click, each just before they
     * call finish().
     */
    boolean isBackPressed = false;
    SharedPreferenceWrapper preferenceWrapper;
    FrameLayout videoLayout;
    FrameLayout panoImageLayout;
    ImageView captureImage, imageThumb, imageOverlay, mPlayOverlay, mVideoThumb, mRecordVideo, mRemoveVideo, removeImage;
    private final static int REQUEST_VIDEO_CAPTURE = 120;
    private static final int REQUEST_VIDEO_CONFIRM = 121;
    private static final int REQUEST_PERMISSIONS_FOR_VIDEO = 118;
    /**
     * Only its haveNetworkConnection check is used here, to decide whether the auto-comment list
     * may be opened.
     */
    Utils mUtils;
    EditText mItemName;
    RelativeLayout mEditLayout;
    /**
     * Counts camera launches for the current row. openCustomCamera reloads it from mCountMap when
     * it is 0 and then adds one, and the preview and cancel results store it minus one under
     * m_Position and reset it. Example: first launch goes 0 to 1, a cancel stores "0", and the
     * next launch reads 0 and sends 1 again.
     */
    int mImageCount = 0;
    /**
     * Keyed by the row index as a string, holding that row's stored launch count as a string; a
     * row has an entry only after a preview or cancel result came back for it.
     */
    Map<String, String> mCountMap = new HashMap<String, String>();
    /**
     * Paths handed to the camera screen as its DONEPATHS extra. The camera tap of a stored row
     * fills it with that row's existing paths, the grid's 410 result replaces it with the grid's
     * list, and openCustomCamera clears it right after launching.
     */
    ArrayList<String> mImagePaths = new ArrayList<>();
    Map<String, ArrayList<String>> mPathMap = new HashMap<>();
    private Bitmap mCameraBitmap;
    Button mCleanBtn;
    Button mDamagedBtn;
    Button mWorkingBtn;
    final int THUMBSIZE = 200;
    InputMethodManager imm;
    /**
     * These ten fields and the ten imgDelete fields are reassigned for every row that is inflated,
     * so after a build they point at the last row's views. Listeners therefore take the row from
     * the view's tag and look the views up in mImage1 to mImage10 and mDelete1 to mDelete10.
     */
    private ImageView imgPreview1;
    private ImageView imgPreview2;
    private ImageView imgPreview3;
    private ImageView imgPreview4;
    private ImageView imgPreview5;
    private ImageView imgPreview6;
    private ImageView imgPreview7;
    private ImageView imgPreview8;
    private ImageView imgPreview9;
    private ImageView imgPreview10;

    /**
     * Delete icons for slots 1 to 10 of the row being inflated. PerformClick clicks imgDelete1,
     * which after a build is the first delete icon of the last inflated row.
     */
    private ImageView imgDelete1;
    private ImageView imgDelete2;
    private ImageView imgDelete3;
    private ImageView imgDelete4;
    private ImageView imgDelete5;
    private ImageView imgDelete6;
    private ImageView imgDelete7;
    private ImageView imgDelete8;
    private ImageView imgDelete9;
    private ImageView imgDelete10;

    Button AllYes;
    TextView mInspectionText, mInspectionDone;
    /**
     * Row index taken from the tapped preview's tag in openPreview and used when the full-screen
     * preview comes back with RESULT_DELETED; it stays -1 until a preview has been opened.
     */
    private Integer mTag = -1;
    RelativeLayout parentLayout;
    ScrollView mScrollView = null;
    /**
     * pointRatingStatus comes from the intent extra. inspectionPointRatingStatus is read from mDb
     * in onCreate and, together with the row's max value, decides whether a row shows its rating
     * control. isMaintenanceFeatureDisplay decides whether each row shows its maintenance section.
     */
    boolean pointRatingStatus, inspectionPointRatingStatus, isMaintenanceFeatureDisplay;
    String mFinalComment;
    /**
     * Rebuilt on every tap of a rating control, so it carries the point list of the row tapped
     * last.
     */
    OptionsPickerView pvOptions;
    /**
     * Estimate type per row, at the row's index. getCost and saveViewState read it, and the
     * estimate result replaces the entry at mPostion with the returned type.
     */
    List<String> costTypeList = new ArrayList<>();
    /**
     * Holds the running GetThumbnailTask so onDestroy can cancel it.
     */
    private AsyncTask panoThumbTask;
    /**
     * Created fresh by InflateLayoutTask on its worker thread, so it is null until that task runs.
     * Each entity's position field must equal its index here, because handlers look entities up by
     * their row tag and InflateLayout finds the row with indexOf.
     */
    ArrayList<PropertyInspectionEntity> propertyInspectionList;

    int mCount1 = 0;
    int mCount2 = 0;
    int mCount3 = 0;


    /**
     * Index-aligned per-row lists: element i of each belongs to row i. InflateLayout1 appends in
     * row order, InflateLayout stores at the entity's index, and refresh and InflateLayout1 empty
     * them before a full rebuild.
     */
    ArrayList<Button> mCleanListBtn = new ArrayList<Button>();
    ArrayList<Button> mDamagedListBtn = new ArrayList<Button>();
    ArrayList<Button> mWorkingListBtn = new ArrayList<Button>();
    ArrayList<Button> mCameraArr = new ArrayList<Button>();
    /**
     * Per-row horizontal photo strips; after a photo is added, the strip of the row in m_Position
     * scrolls to its right end so the newest photo is visible.
     */
    ArrayList<HorizontalScrollView> mHorizontalScrollViewArr = new ArrayList<HorizontalScrollView>();

    /**
     * Each of these per-slot lists starts empty. The shown code does not fix their sizes or link
     * them to each other.
     * Holds, per row, the number of the slot filled most recently (1 to 10), not a count of
     * non-empty slots.
     */
    ArrayList<Integer> mImageListCount = new ArrayList<Integer>();
    /**
     * Ten flag lists, numbered to match the ten imgPreview and imgDelete fields and the ten mImage
     * and mDelete lists.
     * Per-row flags for slot 1. Slots are filled in order 1 to 10, and the first slot whose flag
     * is false receives the next image.
     */
    ArrayList<Boolean> isImage1Populated = new ArrayList<Boolean>();
    ArrayList<Boolean> isImage2Populated = new ArrayList<Boolean>();
    ArrayList<Boolean> isImage3Populated = new ArrayList<Boolean>();
    ArrayList<Boolean> isImage4Populated = new ArrayList<Boolean>();
    ArrayList<Boolean> isImage5Populated = new ArrayList<Boolean>();
    ArrayList<Boolean> isImage6Populated = new ArrayList<Boolean>();
    ArrayList<Boolean> isImage7Populated = new ArrayList<Boolean>();
    ArrayList<Boolean> isImage8Populated = new ArrayList<Boolean>();
    ArrayList<Boolean> isImage9Populated = new ArrayList<Boolean>();
    ArrayList<Boolean> isImage10Populated = new ArrayList<Boolean>();

    //Arraylists for images
    ArrayList<ImageView> mImage1 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage2 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage3 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage4 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage5 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage6 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage7 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage8 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage9 = new ArrayList<ImageView>();
    ArrayList<ImageView> mImage10 = new ArrayList<ImageView>();

    /**
     * Per-row delete icons for slots 1 to 10, aligned with mImage1 to mImage10; a slot's icon and
     * preview are shown and hidden together.
     */
    ArrayList<ImageView> mDelete1 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete2 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete3 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete4 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete5 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete6 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete7 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete8 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete9 = new ArrayList<ImageView>();
    ArrayList<ImageView> mDelete10 = new ArrayList<ImageView>();

    /**
     * Per-row comment, estimate and vendor text views. Their texts are what saveViewState copies
     * back into the entities and what setMaintenaceViewVisibility tests before collapsing a row.
     */
    ArrayList<TextView> mCommentsList = new ArrayList<TextView>();
    ArrayList<TextView> mEstimate = new ArrayList<TextView>();
    ArrayList<TextView> mVendor = new ArrayList<TextView>();

    /**
     * Per-row maintenance button layouts and their arrow icons, used by
     * setMaintenaceViewVisibility to collapse a row once both estimate and vendor are set.
     */
    ArrayList<LinearLayout> mMaintenanceViewList = new ArrayList<LinearLayout>();
    ArrayList<ImageView> mMaintenanceDropDown = new ArrayList<ImageView>();
    /**
     * Per-row estimate type buttons and vendor buttons, whose left icons setSelectedView and the
     * vendor result switch between the plain and the selected drawable.
     */
    ArrayList<Button> mestOwnerList = new ArrayList<Button>();
    ArrayList<Button> mestOtherList = new ArrayList<Button>();
    ArrayList<Button> mestTenantList = new ArrayList<Button>();
    ArrayList<TextView> mVendorbtnList = new ArrayList<TextView>();
    /**
     * Per-row rating labels; the rating picker writes the chosen point into the label at mPostion.
     */
    ArrayList<TextView> mptsPointviewList = new ArrayList<TextView>();

    /**
     * Sets up the area screen: reads the keys from the launching intent, styles the background
     * with the stored company colour, wires the area panorama and video controls, loads the rating
     * switch, starts the asynchronous row load and then wires the header, the comment editor and
     * the add-item controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in this setup is only printed, and every step after the failing one is
        // skipped, so listeners registered further down may stay unset.
        try {
            setContentView(R.layout.property_inspection);
            mContext = PropertyInspection.this;

            // Pads the shared byte list with ten nulls so indices 0 to 9 exist for the slot code.
            // Each new instance of the screen appends ten more, and refresh() empties the list
            // again.
            for(int i=0;i<10;i++) {
                mFinalDataArray.add(null);
            }

            // Gives the field a list before any result handler calls clear() on it.
            mPreviewCompletePaths = new ArrayList<>();
            mScrollView=(ScrollView) findViewById(R.id.scrollView2);

            mDummyPathCount = 0;

            // Constructed but not opened here; each later use calls open() and close() around its
            // own work.
            mDb=new SolraBexDb(mContext);
            mPictures = new MultiplePictures();
            mUtils=new Utils(mContext);
            preferenceWrapper = new SharedPreferenceWrapper(this,"shared_data");
            // companyId defaults to "" when not stored; inspectorId becomes the prefix of every
            // panorama and video file name created by this screen.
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
            // The item field is not focusable until touched, so it does not take focus or raise
            // the keyboard when the screen opens; its touch listener turns focus on.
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
            // An empty or malformed colour keeps the layout background.
            if(!companyColor.equals("")) {
                try {
                    parentLayout.setBackgroundColor(Color.parseColor(companyColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

             // Each string key below comes from the launching intent with no default, so a missing
             // extra yields null for that field.
             Intent mIntent=getIntent();
             mCustomId=mIntent.getStringExtra("mCustomId");
             mCustomTitle=mIntent.getStringExtra("mTitle");
             mAreaID=mIntent.getStringExtra("AreaID");
             mType=mIntent.getStringExtra("type");
             mListId=mIntent.getStringExtra("mListId");
             mPropertyName=mIntent.getStringExtra("PropertyArea");

            mListType=mIntent.getStringExtra("ListType");
            mTableId=mIntent.getStringExtra("id");

             // Both feature flags default to false when the extra is absent.
             isMaintenanceFeatureDisplay = getIntent().getBooleanExtra("MaintenanceFeature",false);
            pointRatingStatus  = getIntent().getBooleanExtra("PointRatingStatus",false);
             // If the "KEY" extra is missing, wrapper is null and getItemDetails throws; the outer
             // catch prints it and skips everything below, including the row load and every
             // listener.
             DataWrapper wrapper=(DataWrapper)mIntent.getSerializableExtra("KEY");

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

                 // Area-level video and panorama controls: each click handler below only forwards
                 // to its helper, which checks permissions or asks for confirmation before it
                 // touches the database.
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
                     String filePath = (String) v.getTag();
                     if(!TextUtils.isEmpty(filePath)) {
                         Utils.openVideoFile(PropertyInspection.this, new File(filePath));
                     }
                 }
             });
             // Opens a viewer for the stored panorama, chosen by the stored image type.
             imageThumb.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     openPanoramaViewer();
                 }
             });

             // Both refreshers read the stored video path and panorama thumbnail for this area;
             // the feature flags below then decide whether their layouts are shown at all.
             refreshVideoView();
             refreshPanoramaImageView();

             // Both features default to off, which hides the whole layout even when a path is
             // stored for the area.
             if(!preferenceWrapper.getBoolean("photo360_feature", false)) {
                 panoImageLayout.setVisibility(View.GONE);
             }

             if(!preferenceWrapper.getBoolean("video_feature", false)) {
                 videoLayout .setVisibility(View.GONE);
             }

            // Read synchronously before the row load starts, so the value is set by the time
            // InflateLayout reads it while building the rows.
            mDb.open();
            inspectionPointRatingStatus= mDb.getInspectionPointRatingStatus(mListId);
            Log.e("inspectionPointRatintus", inspectionPointRatingStatus+"list id: "+mListId);
            mDb.close();

            // Starts InflateLayoutTask; rows appear only in its onPostExecute, and
            // propertyInspectionList stays null until the background part has run.
            refreshPropertyList();

            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mAutoDone.getWindowToken(), 0);



            // Runs on the first touch event it receives and finishes the screen straight away,
            // without waiting for the finger to lift.
            mBackPress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    isBackPressed=true;

                    InputMethodManager imm =    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAutoDone.getWindowToken(), 0);

                    // The result code is Activity.RESULT_CANCELED, so the caller sees leaving this
                    // way as a cancel.
                    Intent mIntent=new Intent();
                    mIntent.putExtra("herer","two");
                    setResult(RESULT_CANCELED, mIntent);
                    finish();
                    return false;
                }
            });

            // The branch is chosen by the button's current label, compared with the English
            // literals "All Yes" and "All Back". The reset branch sets the label from
            // R.string.all_yes_btn, so that resource's text must equal "All Yes" for the next
            // click to open the confirm dialog.
            AllYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(AllYes.getText().toString().equals("All Yes")) {
                        showAlert();

                    }else if(AllYes.getText().toString().equals("All Back")){
                        AllYes.setText(R.string.all_yes_btn);

                        // Any argument other than "Y" makes InsertionAllYes store every visible
                        // condition as "<label> ?", so this resets all rows in the database before
                        // the loop resets their buttons.
                        InsertionAllYes("?");
                        // Only buttons whose row has a non-empty label are reset, so a hidden
                        // button keeps its empty text. Example: labels "Clean", "" and "Working"
                        // become "Clean ?", unchanged and "Working ?".
                        if(!propertyInspectionList.isEmpty()){

                            for(int i=0;i<propertyInspectionList.size();i++){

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

                            // Without entities, the default labels "Clean", "Undamaged" and
                            // "Working" are assumed for every row of buttons.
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
                    // The result code is Activity.RESULT_OK; the extras tell the caller which area
                    // and item this result belongs to.
                    setResult(RESULT_OK, mIntent);
                    finish();

                }
            });

            // Commits the comment editor: closes the keyboard and the editor layouts, copies the
            // text into the comment view of the row in mPostion and stores it with UpdateComment
            // under the item name at that index.
            mAutoDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    InputMethodManager imm =    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAutoDone.getWindowToken(), 0);

                    mInspectionDone.setVisibility(View.VISIBLE);

                    mEditLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);

                    mFinalComment=mAutoText.getText().toString();
                    mCommentsList.get(mPostion).setText(mFinalComment);

                          mDb.open();


                    mDb.UpdateComment(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPostion), mFinalComment);
                        mDb.close();




                }
            });

            // Opens the auto-comment list only when a network connection exists and otherwise
            // shows the disabled-feature alert; the chosen text comes back through the
            // AUTO_TEXT_CODE branch of onActivityResult.
            mAutoTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    InputMethodManager imm =    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAutoTextView.getWindowToken(), 0);

                    if(mUtils.haveNetworkConnection()) {

                        DataWrapper mDataWrapper = new DataWrapper(mObj);
                        Intent      mIntent=new Intent(PropertyInspection.this, AutoCommentingList.class);
                                    mIntent.putExtra("KEY",mDataWrapper);
                                    mIntent.putExtra("CompanyId",mCompanyId);
                                    mIntent.putExtra("AreaName",mPropertyName);
                                    mIntent.putExtra("ListId",mListId);
                                    mIntent.putExtra("AreaId",mAreaID);
                        // AUTO_TEXT_CODE tells the result handler that the reply came from the
                        // auto-comment list.
                        startActivityForResult(mIntent, AUTO_TEXT_CODE);
                    } else {

                        showAlert(getString(R.string.feature_disable));
                    }

                    return false;
                }
            });



         // Makes the item field focusable on its first touch and sets isAddTouched; returning
         // false lets the EditText handle the touch itself, so the cursor and keyboard behave as
         // usual.
         mItemName.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 mItemName.requestFocusFromTouch();
                 mItemName.setFocusable(true);
                 isAddTouched=true;

                 Log.e("onTouch","mItemName");

                 return false;
             }
         });

         // Adds a new item row: a blank name only shows a toast; otherwise the name is appended,
         // an entity is built at the next index, its view is added and its database row is
         // inserted.
         mAddItems.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {


                 // The name is trimmed only for the blank check, so it is stored with any leading
                 // or trailing spaces.
                 String ItemText=mItemName.getText().toString();

                 if(ItemText.trim().equals("")){

                     Toast.makeText(PropertyInspection.this,R.string.pls_enter_item_btn,Toast.LENGTH_LONG).show();
                 }else{

                     mItemName.setText("");

                     mItemsArray.add(ItemText);

                     PropertyInspectionEntity     entity=new PropertyInspectionEntity();

                     entity.mName=ItemText;

                     // The new entity takes the new last index; example: with three items, adding
                     // "Fridge" gives position 3.
                     entity.position=mItemsArray.size()-1;

                     // New rows copy the three button labels of the first row, so added rows share
                     // the labels of row 0; if all three come out empty, the default labels below
                     // apply.
                     if(!propertyInspectionList.isEmpty()){

                         PropertyInspectionEntity    entitying=propertyInspectionList.get(0);
                         entity.mButton1=entitying.mButton1;
                         entity.mButton2=entitying.mButton2;
                         entity.mButton3=entitying.mButton3;

                     }

                     if(entity.mButton1.equals("") && entity.mButton2.equals("") && entity.mButton3.equals("")){

                         entity.mButton1="Clean";
                         entity.mButton2="Undamaged";
                         entity.mButton3="Working";

                     }

                     // The entity must be in the list before InflateLayout runs, because that
                     // method finds the row index with indexOf.
                     propertyInspectionList.add(entity);

                     // Keeps costTypeList the same length as propertyInspectionList, so getCost
                     // and saveViewState find an entry for the new row.
                     costTypeList.add(entity.mEstimateType);

                     mLayout.addView(InflateLayout(entity));

                     // insertDynamicData writes the "<label> ?" states and empty paths for the new
                     // row, but only when CheckPropertyDetails allows it.
                     insertDynamicData(ItemText,entity);
                 }
             }
         });

        } catch (Exception error) {
            error.printStackTrace();
        }
    }



    /**
     * From API 11 on, the load runs on the shared thread pool instead of the serial default
     * executor, so it does not wait behind other queued AsyncTasks.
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
     * Opens the stored panorama in the spherical or the cylindrical viewer according to the stored
     * type; any other type value does nothing.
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


    /**
     * Asks for confirmation, then removes the area's panorama entry and shows the capture button
     * again in place of the thumbnail.
     */
    private void showRemoveImageAlert() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.inspect_cloud_dialog_title)
                .setMessage(R.string.message_delete_image)
                .setNegativeButton(R.string.cancel_label, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDb.open();
                        mDb.deleteImagePath(mListId, mAreaID, mCustomTitle);
                        mDb.close();

                        refreshPanoramaImageView();
                    }
                }).show();
    }

    /**
     * Shows the panorama source chooser once camera and storage permissions are granted; otherwise
     * it requests them and returns, and the permission result calls this method again.
     */
    private void openCameraSelection() {
        if (!PermissionUtils.hasPermissions(this)) {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // REQUEST_PERMISSIONS_PANORAMA_IMAGE covers the panorama flow. The video flow uses
            // REQUEST_PERMISSIONS_FOR_VIDEO so the two permission results can be told apart.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_PANORAMA_IMAGE);
            return;
        }

        // The chooser replies through onPanoramaImageFromDevice or through the capture callback
        // below.
        CameraSelectionDialogFragment fragment = new CameraSelectionDialogFragment();
        fragment.show(getSupportFragmentManager(), "CameraSelectionDialogFragment");
    }

    @Override
    public void onPanoramaImageFromDevice() {
        // A panorama picked from the device goes through the single-image picker in openImageGrid.
        openImageGrid();
    }

    @Override
    public void onRicohThetaSelect() {
        // Starts a capture on the networked camera. CaptureListener receives the progress and
        // completion events and, once a new file id has been reported, starts GetThumbnailTask for
        // it.
        httpConnector.TakePhoto(new CaptureListener());
    }

    /**
     * Writes the bitmap as PNG to a new file and returns its path, or "" when no file could be
     * created; PNG is lossless, so the quality 80 has no effect. A write failure is logged and the
     * path is still returned.
     */
    public String savePanoThumb(Bitmap bitmap) {
        File file = getPanoThumbFile();

        if (file == null) {
            return "";
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.close();
            Utils.notifyMediaScanner(this, file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e);
        }
        Timber.i("Save Panoroma picture thumb " + file.getPath());
        return file.getPath();
    }

    private File getPanoThumbFile() {
        File file = null;

        // Name example: inspector id "7" gives "7-pano_thumb_<millis>.png". The third argument to
        // createFile is false here, while getPanoImageFile passes the SAVE_TO_ROLL setting.
        String filename = inspectorId + "-pano_thumb_" + System.currentTimeMillis() + ".png";
        file = FileUtils.createFile(this, filename, false);

        return file;
    }

    /**
     * Writes the full panorama as JPEG at quality 80, copies it into the gallery when SAVE_TO_ROLL
     * is on (default true), asks the media scanner to index it and returns its path, or "" when no
     * file could be created.
     */
    public String save(Bitmap bitmap) {
        boolean saveToRoll = preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL, true);
        File file = getPanoImageFile();

        if (file == null) {
            return "";
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();

            if (saveToRoll) {
                FileUtils.copyToImageGallery(this, file);
            }
            Utils.notifyMediaScanner(this, file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e);
        }
        Timber.i("Save Panoroma picture " + file.getPath());
        return file.getPath();
    }

    private File getPanoImageFile() {
        File file = null;

        // Reads SAVE_TO_ROLL on its own with the same default as save(), so the two agree unless
        // the setting changes between the calls.
        boolean saveToRoll = preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL, true);
        String filename = inspectorId + "-pano_" + System.currentTimeMillis() + ".jpg";
        file = FileUtils.createFile(this, filename, saveToRoll);

        return file;
    }

    /**
     * Opens a single-image picker with camera capture disabled. Each picked image that passes
     * isPanoImage is saved, thumbnailed and stored as a cylindrical panorama with an empty file
     * id, and any other image brings up the prompt that reopens the picker.
     */
    private void openImageGrid() {
        Picker picker = new Picker.Builder(this, new Picker.PickListener() {
            @Override
            public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
                Timber.e("Panorama image picked successfully.");

                for (ImageEntry image : images) {
                    if (isPanoImage(image.path)) {
                        Bitmap mBitmap = BitmapFactory.decodeFile(image.path);
                        // The bitmap returned by ImageUtil.RotateImage is the one that is saved
                        // and thumbnailed below.
                        mBitmap = ImageUtil.RotateImage(image.path);
                        String imagepath = save(mBitmap);
                        // extractThumbnail scales and centre-crops the image to exactly 512 by 348
                        // pixels.
                        Bitmap thumbimage = ThumbnailUtils.extractThumbnail(mBitmap, 512, 348);
                        String panoThumbPath = savePanoThumb(thumbimage);

                        mDb.open();
                        // The empty last argument is the file id; only camera captures in
                        // GetThumbnailTask store a real one.
                        mDb.setPanoramaImagePath(mListId, mAreaID, mCustomTitle, panoThumbPath, imagepath, Constants.TYPE_CYLINDRICAL_IMAGE, "");
                        mDb.close();

                        refreshPanoramaImageView();
                    } else {
                        showSelectPanoImageAlert();
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        }, R.style.MIP_theme)
                .disableCaptureImageFromCamera()
                .setLimit(1)
                .setMessageForLimit(R.string.you_cant_check_more_pano_images)
                .setImageCheckColor(0)
                .setImageBackgroundColorWhenChecked(0)
                .setCheckIconUncheckedTintColor(0)
                .setCheckedImageOverlayColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_black))
                .build();

        picker.startActivity();
    }

    /**
     * Has only an OK button, which reopens the picker; dismissing the dialog any other way leaves
     * the picker closed.
     */
    private void showSelectPanoImageAlert() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.inspect_cloud_dialog_title)
                .setMessage(R.string.message_select_pano_image_propmt)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openImageGrid();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Reads only the image bounds, without decoding pixels, and treats the image as a panorama
     * when one side is large enough relative to the other; a missing file returns false.
     */
    private boolean isPanoImage(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            // Integer division: 4000 wide by 2000 high gives 4000/2000 = 2, so true. 3000 by 2000
            // gives 1 and 0, so false. A tall image of 2000 by 5000 gives 2 and 0, so false,
            // because height needs at least three times the width while width needs only twice the
            // height.
            if (imageHeight / imageWidth > 2 || imageWidth / imageHeight >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for confirmation, then removes the area's video path and shows the record button again.
     */
    private void showRemoveVideoAlert() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.inspect_cloud_dialog_title)
                .setMessage(R.string.message_delete_video)
                .setNegativeButton(R.string.cancel_label, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDb.open();
                        mDb.deleteVideoPath(mListId, mAreaID, mCustomTitle);
                        mDb.close();

                        refreshVideoView();
                    }
                }).show();
    }

    /**
     * Records one video for the area with the cam2 recorder: permissions first, then an output
     * file, then a back-camera 480p recording with H.264 video, AAC audio, flash off and a
     * count-up timer.
     */
    private void captureVideo() {
        if (!PermissionUtils.hasVideoPermissions(this)) {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            ActivityCompat.requestPermissions(PropertyInspection.this, permissions, REQUEST_PERMISSIONS_FOR_VIDEO);
            return;
        }

        File file = getOutputVideoFile();
        // Without an output file no recording is started.
        if (file == null) {
            return;
        }

        // The stored limit is in seconds with default 30; it is multiplied by 1000 before it
        // reaches the builder, so 30 becomes 30000.
        int duration = preferenceWrapper.getInt("max_video_record_duration", 30);

        VideoRecorderActivity.IntentBuilder builder =
                new VideoRecorderActivity.IntentBuilder(PropertyInspection.this)
                        .to(Uri.fromFile(file))
                        .requestPermissions()
                        .facing(Facing.BACK)
                        .chronoType(ChronoType.COUNT_UP)
                        .durationLimit(duration * 1000)
                        .allowSwitchFlashMode()
                        .flashMode(FlashMode.OFF)
                        .quality(AbstractCameraActivity.Quality.Q480P)
                        .audioEncoder(VideoRecorderActivity.AudioEncoder.AAC)
                        .videoEncoder(VideoRecorderActivity.VideoEncoder.H264);

        Intent launcherIntent = builder.build();

        // REQUEST_VIDEO_CAPTURE is handled in onActivityResult. A successful recording is passed on
        // to the player with REQUEST_VIDEO_CONFIRM.
        startActivityForResult(launcherIntent, REQUEST_VIDEO_CAPTURE);
    }

    /**
     * Shows either the record button or the stored video's thumbnail with play and remove
     * controls; the thumbnail's tag carries the path that its click handler opens.
     */
    private void refreshVideoView() {
        mDb.open();
        String videoPath = mDb.getVideoPath(mListId, mAreaID, mCustomTitle);
        mDb.close();

        if (TextUtils.isEmpty(videoPath)) {
            mRecordVideo.setVisibility(View.VISIBLE);
            mVideoThumb.setVisibility(View.GONE);
            mRemoveVideo.setVisibility(View.GONE);
            mPlayOverlay.setVisibility(View.GONE);
        } else {
            // createVideoThumbnail returns null for a file it cannot read, and the thumbnail view
            // then shows no image.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            mVideoThumb.setImageBitmap(thumb);
            mVideoThumb.setTag(videoPath);

            mRecordVideo.setVisibility(View.GONE);
            mVideoThumb.setVisibility(View.VISIBLE);
            mRemoveVideo.setVisibility(View.VISIBLE);
            mPlayOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same switch for the panorama: a null or empty thumbnail path shows the capture button;
     * otherwise Picasso loads the thumbnail file and the remove control and overlay icon appear.
     */
    private void refreshPanoramaImageView() {
        mDb.open();
        String panoImageThumb = mDb.getPanoImageThumb(mListId, mAreaID, mCustomTitle);
        mDb.close();

        if (panoImageThumb == null || TextUtils.isEmpty(panoImageThumb)) {
            captureImage.setVisibility(View.VISIBLE);
            imageThumb.setVisibility(View.GONE);
            removeImage.setVisibility(View.GONE);
            imageOverlay.setVisibility(View.GONE);
        } else {
            Picasso.with(PropertyInspection.this).load(new File(panoImageThumb)).into(imageThumb);
            imageThumb.setTag(panoImageThumb);

            captureImage.setVisibility(View.GONE);
            imageThumb.setVisibility(View.VISIBLE);
            removeImage.setVisibility(View.VISIBLE);
            imageOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Name example: inspector "7" gives "7-VIDEO_<yyyyMMdd_HHmmss>_<millis>.mp4"; the SAVE_TO_ROLL
     * setting is passed on to FileUtils.createFile.
     */
    private File getOutputVideoFile() {
        File file = null;

        boolean saveToRoll = preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL, true);


        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filename = inspectorId + "-VIDEO_" + timeStamp + "_" + System.currentTimeMillis() + ".mp4";
        file = FileUtils.createFile(this, filename, saveToRoll);

        return file;
    }

    /**
     * Plain message dialog with a single OK button that just closes it.
     */
    private void showAlert(String message) {
        new AlertDialog.Builder(PropertyInspection.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.inspect_cloud_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * cancel(true) may interrupt the worker thread, and a cancelled AsyncTask skips onPostExecute,
     * so refreshPanoramaImageView is not called on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (panoThumbTask != null) {
            panoThumbTask.cancel(true);
        }
    }

    /**
     * Dispatches every returned screen by request code; apart from the camera and video branches,
     * the branches act on the row remembered in mPostion, m_Position or mTag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // CAMERA_CAPTURE_IMAGE_REQUEST_CODE is ignored when no result intent came back. Its result
        // codes choose between the image grid, cancel and failure handling.
        if ((requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) && (returnIntent != null)) {
            Log.e("result code", ">>>>>>" + resultCode);
            // RESULT_OK needs no action in this branch.
            if (resultCode == RESULT_OK) {
            } else if (resultCode == CameraDemo.PREVIEW) {
                try {
                    mPreviewCompletePaths.clear();
                    mPreviewCompletePaths = returnIntent
                            .getStringArrayListExtra(Constants.PREVIEWPATHS);
                    // Stores the launch count minus one for this row; example: mImageCount 3
                    // stores "2", and the next openCustomCamera resumes from 2 and sends 3.
                    mCountMap.put(String.valueOf(m_Position), String.valueOf(mImageCount - 1));
                    mImageCount = 0;
                    Intent mImagegrid = new Intent(PropertyInspection.this, ImageGrid.class);
                    mImagegrid.putExtra("ImagePath", mPreviewCompletePaths);
                    // The camera's POSITION extra is relayed to ImageGrid, defaulting to row 0
                    // when absent.
                    int getPosition = returnIntent.getIntExtra(Constants.POSITION, 0);
                    Log.e("RESULT-POSITION:", "" + getPosition);
                    mImagegrid.putExtra(Constants.POSITION, getPosition);
                    mImagegrid.putExtra(Constants.CLICKCOUNT, returnIntent.getStringExtra(Constants.CLICKCOUNT));
                    startActivityForResult(mImagegrid, REQUEST_CODE_IMAGE_GRID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 0) {
                resultCancelled(returnIntent);
            } else if (resultCode == Constants.DONE) {
            } else {
                // Any other result code resets the launch count and shows the capture-failed
                // toast.
                mImageCount = 0;
                Toast.makeText(getApplicationContext(),
                        R.string.image_capture_fail_msg, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == AUTO_TEXT_CODE) {
            mInspectionDone.setVisibility(View.VISIBLE);
            try {
                if (returnIntent.getStringExtra("text").equals(null)) {
                    mFinalComment = mAutoText.getText().toString() + ", ";
                } else
                    mFinalComment = mAutoText.getText().toString() + ","
                            + returnIntent.getStringExtra("text");
            } catch (Exception e) {
                mFinalComment = mAutoText.getText().toString();
            }

            if (mFinalComment.endsWith(",")) {
                mFinalComment = mFinalComment.substring(0, mFinalComment.length() - 1);
            }

            Log.e("mFinalComment", "mFinalComment" + mFinalComment);
            if (mFinalComment.startsWith(",")) {
                mFinalComment = mFinalComment.substring(1);

            }
            Log.v("mFinalComment", "mFinalComment" + mFinalComment);
            Log.e("AUTO_TEXT_CODE", "AUTO_TEXT_CODE__________"
                    + (returnIntent != null ? returnIntent.getStringExtra("text") : null) + "  " + mFinalComment);
            Log.e("AUTO_TEXT_CODE", "editetxt" + mAutoText.getText());
            // The result is shown in the row's comment view, copied back into the editor and
            // stored for the item at mPostion.
            mCommentsList.get(mPostion).setText(mFinalComment);
            mAutoText.setText(mFinalComment);
            mDb.open();
            mDb.UpdateComment(mListId, mCustomId, mCustomTitle,
                    mItemsArray.get(mPostion), mFinalComment);
            mDb.close();
        } else if (requestCode == VENDOR_CODE) {
            try {
                String mVendorname = "", mVncCode = "";
                if (!returnIntent.getStringExtra("vendor").equals("")) {

                    mVncCode = returnIntent.getStringExtra("vendorId");
                    mVendorname = returnIntent.getStringExtra("vendor");
                    mVendor.get(mPostion).setVisibility(View.VISIBLE);
                    mVendorbtnList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectedhammer, 0, 0, 0);
                } else {
                    mVendor.get(mPostion).setVisibility(View.GONE);
                    mVendorbtnList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(R.drawable.hammer, 0, 0, 0);
                }
                mVendor.get(mPostion).setText(mVendorname);
                mDb.open();
                mDb.updateVendor(mListId, mCustomId, mCustomTitle, mVendorname,
                        mVncCode, mItemsArray.get(mPostion));
                mDb.close();
            } catch (Exception ex) {

            }
            // Collapses the row's maintenance buttons once both estimate and vendor are filled.
            setMaintenaceViewVisibility();
        } else if (requestCode == ESTIMATE_CODE) {
            try {
                String mAmount = "", mCosttype = "";
                if (!returnIntent.getStringExtra("estimate").equals("")) {
                    mAmount = returnIntent.getStringExtra("estimate");
                    mCosttype = returnIntent.getStringExtra("TYPE");
                    mEstimate.get(mPostion).setVisibility(View.VISIBLE);

                } else {
                    mEstimate.get(mPostion).setVisibility(View.GONE);
                }
                mEstimate.get(mPostion).setText(mAmount);
                costTypeList.set(mPostion, mCosttype);
                mDb.open();
                mDb.updateEstimate(mListId, mCustomId, mCustomTitle,
                        mAmount, mItemsArray.get(mPostion), mCosttype);
                mDb.close();
                // Example: type "Owner" highlights the owner icon and plains the tenant and other
                // icons; "" plains all three.
                setSelectedView(mCosttype);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setMaintenaceViewVisibility();
        } else if (requestCode == REQUEST_CODE_IMAGE_GRID) {
            Log.v("REQUEST_CODE_IMAGE_GRID", ">>>>>");
            // 410 takes the grid's done paths and reopens the camera for the same row; 420 is
            // treated as a cancel, which copies the returned paths into the row and rebuilds the
            // rows.
            if (resultCode == 410) {
                Log.v("resultCode == 410", ">>>>>");
                mImagePaths = returnIntent.getStringArrayListExtra(Constants.DONEPATHS);
                openCustomCamera();
            } else if (resultCode == 420) {
                Log.v("resultCode == 420", ">>>>>");
                resultCancelled(returnIntent);
            }
        } else if (requestCode == Constants.FULLSCREENMODE_SECOND) {
            // DELETEDPOSITION is the 0-based slot index openPreview sent, so adding one gives the
            // 1-based slot deleteImageFor expects; example: 2 removes mPath3. A missing extra
            // gives -1 and slot 0, which shifts nothing but still rebuilds the row.
            if (resultCode == CompletePreview.RESULT_DELETED) {
                int position = returnIntent.getIntExtra(Constants.DELETEDPOSITION, -1);
                deleteImageFor(mTag, position + 1);
            } else if (resultCode == CompletePreview.RESULT_EDITED) {
                // Get the file path that we get from Gallery intent
                String filePath = returnIntent.getStringExtra("extra_image_file_path");
                File imgFile = new File(filePath);
                // Drops Picasso's cached bitmap for the edited file so the rebuild below reloads
                // it instead of showing the old image.
                Picasso.with(this).invalidate(imgFile);
                refresh();
            }
        } else if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            Uri uri = returnIntent.getData();
            if (uri != null) {
                Intent intent = new Intent(PropertyInspection.this, VideoPlayerActivity.class)
                        .setData(uri)
                        .putExtra("show_retry", true)
                        .putExtra("show_submit", true);
                startActivityForResult(intent, REQUEST_VIDEO_CONFIRM);
            }
        } else if (requestCode == REQUEST_VIDEO_CONFIRM) {
            Uri uri = returnIntent.getData();
            if (resultCode == RESULT_OK) {
                boolean saveToRoll = preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL, true);

                File finalFile = new File(uri.getPath());
                if (saveToRoll) {
                    FileUtils.copyToVideoGallery(this, finalFile);
                }

                mDb.open();
                mDb.setVideoPath(mListId, mAreaID, mCustomTitle, uri.getPath());
                mDb.close();
                refreshVideoView();
            } else if (resultCode == RESULT_CANCELED) {
                File sourceFile = new File(uri.getPath());
                sourceFile.delete();
            } else if (resultCode == VideoPlayerActivity.RESULT_RETAKE) {
                // retry: discard the recording and record again
                File sourceFile = new File(uri.getPath());
                sourceFile.delete();

                captureVideo();
            }
        }
    }

    /**
     * Method to reset the complete layout
     */
    private void InflateLayout1(LayoutInflater inflater,int count) {
        // Builds count fresh rows straight from mItemsArray for an area without stored rows. Every
        // per-row list is emptied first so that the i-th element appended below belongs to row i,
        // and the handlers here match the default literal labels such as "Clean ?".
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

        Boolean notPopulated = false;

        // Each iteration appends exactly one element to every per-row list, which keeps them
        // index-aligned.
        for (int i = 0; i < count; i++) {

            // Inflated with a null parent, so the row root's layout_ attributes are not applied.
            View view = inflater.inflate(R.layout.custom_inspection, null);
            HorizontalScrollView scrollLayout = view.findViewById(R.id.mInspectionLayout2);
            TextView mItem = view.findViewById(R.id.mInspectionItem);
            mItem.setText(mItemsArray.get(i));
            mHorizontalScrollViewArr.add(scrollLayout);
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
            // The tag carries the row index into the click handler, which stores it in mPostion.
            mComment.setTag(i);
            mComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("OnClickListe", "mComment");
                    isAddTouched = false;

                    mPostion = (Integer) v.getTag();

                    mEditLayout.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mInspectionDone.setVisibility(View.GONE);

                    mAutoText.setText(mComment.getText().toString());
                    mAutoText.requestFocus();
                    // SHOW_FORCED raises the keyboard even though focus was set from code rather
                    // than by a tap on the editor.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                }
            });

            mCleanBtn = view.findViewById(R.id.mCleanBtn);
            mCleanBtn.setTag(i);
            // Cycles the stored state "Clean ?" to "Clean Y" (green), to "Clean N" (red) and back
            // to "Clean ?" (blue), writing the database before changing the label; a label that is
            // none of the three does nothing.
            mCleanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosition = (int) v.getTag();
                    Log.e("mPosition ", "mPosition:" + mPosition + "  count:" + mCount1);
                    if (mCleanListBtn.get(mPosition).getText().equals("Clean ?")) {
                        mDb.open();
                        mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Clean Y", mTableId, mType);
                        mDb.close();
                        mCleanListBtn.get(mPosition).setText("Clean Y");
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


            // Same three-state cycle with "Undamaged ?", "Undamaged Y" and "Undamaged N".
            mDamagedBtn = view.findViewById(R.id.mDamagedBtn);
            mDamagedBtn.setTag(i);
            mDamagedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosition = (int) v.getTag();
                    Log.e("mPosition ", "mPosition " + mPosition);
                    if (mDamagedListBtn.get(mPosition).getText().equals("Undamaged ?")) {
                        mDb.open();
                        mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle, mItemsArray.get(mPosition), "Undamaged Y", mTableId, mType);
                        mDb.close();
                        mDamagedListBtn.get(mPosition).setText("Undamaged Y");
                        mDamagedListBtn.get(mPosition).setBackgroundResource(R.drawable.grn_btn);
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

            // Same three-state cycle with the "Working" labels.
            mWorkingBtn = view.findViewById(R.id.mWorkingBtn);
            mWorkingBtn.setTag(i);
            mWorkingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosition = (int) v.getTag();
                    Log.e("mPosition ", "mPosition " + mPosition);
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


            // Starts the row's camera with an empty path list, which is also stored for the row in
            // mPathMap.
            mCamera.setTag(i);
            mCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    mImagePaths = new ArrayList<>();
                    mPathMap.put(String.valueOf(m_Position),mImagePaths);
                    Log.e("m_Position", "m_Position camera*********" + m_Position);

                    openCustomCamera();

                }
            });

            // Clears slot 1 of the row: flag, Path1 column, the image-table entry for the entity's
            // mPath1, then the preview and icon. The entity comes from propertyInspectionList,
            // which onPostExecute fills right after InflateLayout1 returns.
            imgDelete1.setTag(i);
            imgDelete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
                    isImage1Populated.set(m_Position,false);
                    mDb.open();
                    mDb.UpdatePath1(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), "", mTableId, mType);
                    mDb.deleteSingleRowFromImageTable(propertyInspectionList.get(m_Position).mPath1,mListId);
                    mDb.close();

                    mDelete1.get(m_Position).setVisibility(View.GONE);
                    mImage1.get(m_Position).setVisibility(View.GONE);

                    // Because this slot's flag was just cleared, the all-ten test fails and the
                    // camera button becomes visible.
                    if (isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) && isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) && isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) && isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position)&& isImage9Populated.get(m_Position)&& isImage10Populated.get(m_Position)) {
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
                    } else {
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }
                }
            });


            // The slot 2 to slot 10 listeners repeat the slot 1 steps with their own flag, Path
            // column, entity path and views.
            imgDelete2.setTag(i);
            imgDelete2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Position = (int) v.getTag();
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



            // The last filled slot of a new row starts at 0.
            mImageListCount.add(0);

            // All ten slot flags start false, so the first capture for the row fills slot 1.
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

            // These appends run in the same order for every row, so each list gets its element i
            // in the same iteration.
            mCameraArr.add(mCamera);
            mCleanListBtn.add(mCleanBtn);
            mDamagedListBtn.add(mDamagedBtn);
            mWorkingListBtn.add(mWorkingBtn);
            mCommentsList.add(mComment);

            mEstimate.add(mEstimateText);
            mVendor.add(mVendorText);

            mestOwnerList.add(mEstOwnerBtn);
            mestTenantList.add(mEstTenantBtn);
            mestOtherList.add(mEstOtherBtn);
            mVendorbtnList.add(mVendorBtn);

            mptsPointviewList.add(mPtsPointView);

            mMaintenanceViewList.add(mMaintenanceViewLayout);
            mMaintenanceDropDown.add(mDropDown);

            mLayout.addView(view);
            // Each appended row scrolls the page back to the top.
            mScrollView.smoothScrollTo(0, 0);

        }

      }


    /**
     * Ignores the system back key unless isBackPressed is set; after passing it through once it
     * clears the flag again.
     */
    @Override
    public void onBackPressed() {

        if(isBackPressed){
            super.onBackPressed();
            isBackPressed= false;
        }
    }

    /**
     * Returns how many of the ten path columns of the row at position are filled: it starts at 10
     * and subtracts one for each column holding an empty string, while a null value subtracts
     * nothing. Example: Path1 to Path3 set and Path4 to Path10 "" gives 3. No rows gives 0, and a
     * position past the last row gives 10.
     */
    public int getImageCount(int position) {
        int dbCount = 10;
        try {

            mDb.open();
            // Uses the same getDetails query that InflateLayoutTask builds the stored rows from,
            // so the cursor position matches the row index.
            Cursor cursor = mDb.getDetails(mListId, mCustomTitle, mTableId, mType);
            int mCount = cursor.getCount();

            if (cursor != null && mCount > 0) {

                if (cursor.moveToPosition(position)) {

                    Log.e("position", ">>>>" + position);

                    // Each empty path slot reduces the count of stored images
                    String path1 = cursor.getString(cursor.getColumnIndex("Path1"));
                    if (path1 != null) {
                        if (path1.equals("")) {
                            dbCount = dbCount - 1;
                        }
                    }

                    String path2 = cursor.getString(cursor.getColumnIndex("Path2"));
                    if (path2 != null) {
                        if (path2.equals("")) {
                            dbCount = dbCount - 1;
                        }
                    }

                    String path3 = cursor.getString(cursor.getColumnIndex("Path3"));
                    if (path3 != null) {
                        if (path3.equals("")) {
                            dbCount = dbCount - 1;
                        }
                    }
                    String path4 = cursor.getString(cursor.getColumnIndex("Path4"));
                    if (path4 != null) {
                        if (path4.equals("")) {
                            dbCount = dbCount - 1;
                        }
                    }
                    String path5 = cursor.getString(cursor.getColumnIndex("Path5"));
                    if (path5 != null) {
                        if (path5.equals("")) {
                            dbCount = dbCount - 1;
                        }
                    }
                    String path6 = cursor.getString(cursor.getColumnIndex("Path6"));
                    if (path6 != null) {
                        if (path6.equals("")) {
                            dbCount = dbCount - 1;
                        }
                    }
                    String path7 = cursor.getString(cursor.getColumnIndex("Path7"));
                    if (path7 != null) {
                        if (path7.equals("")) {
                            dbCount = dbCount - 1;
                        }
                    }
                    String path8 = cursor.getString(cursor.getColumnIndex("Path8"));
                    if (path8 != null) {
                        if (path8.equals("")) {
                            dbCount = dbCount - 1;
                        }
                    }
                    String path9 = cursor.getString(cursor.getColumnIndex("Path9"));
                    if (path9 != null) {
                        if (path9.equals("")) {
                            dbCount = dbCount - 1;
                        }
                    }
                    String path10 = cursor.getString(cursor.getColumnIndex("Path10"));
                    if (path10 != null) {
                        if (path10.equals("")) {
                            dbCount = dbCount - 1;
                        }
                    }

                }
            } else {
                dbCount = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed even when reading a column fails.
            mDb.close();
        }
        return dbCount;
    }



    /**
     * Launches the capture screen for the row in m_Position once permissions are granted, passing
     * the row, its filled-slot count from getImageCount and the paths it already has.
     */
    private void openCustomCamera() {

        if (!PermissionUtils.hasPermissions(this)) {
            // REQUEST_PERMISSIONS is matched in onRequestPermissionsResult, which reopens the camera
            // once every permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        } else {

            // Example: after a cancel stored "2" for this row, mImageCount is 0, so it resumes at
            // 2 and becomes 3.
            if (mImageCount == 0) {
                if (mCountMap.get(String.valueOf(m_Position)) != null) {
                    mImageCount = Integer.parseInt(mCountMap.get(String.valueOf(m_Position)));
                }
            }
            mImageCount = mImageCount + 1;

            // getImageCount opens and closes mDb on its own.
            int count = getImageCount(m_Position);

            Intent mIntent = new Intent(this, CameraDemo.class);

            mIntent.putExtra(Constants.POSITION, m_Position);
            mIntent.putExtra(Constants.IMAGECOUNT, count);
            mIntent.putExtra(Constants.DONEPATHS, mImagePaths);
            mIntent.putExtra("PARENT", "P");
            // CAMERA_CAPTURE_IMAGE_REQUEST_CODE identifies this camera launch when its result comes
            // back.
            startActivityForResult(mIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            // The intent's extras are parceled when startActivityForResult sends it, so clearing
            // the list afterwards does not empty what the camera receives.
            mImagePaths.clear();
        }
    }


    /**
     * Keeps fileUri across recreation; the row data itself is reloaded from the database by
     * onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each request code resumes the action that asked for it: REQUEST_PERMISSIONS the custom
        // camera, REQUEST_PERMISSIONS_FOR_VIDEO video capture, REQUEST_PERMISSIONS_PANORAMA_IMAGE
        // camera selection. Any permission that is not granted returns from the whole method, and
        // these codes never overlap. An empty grantResults skips the loop, so the action still runs.
        if (requestCode == REQUEST_PERMISSIONS) {
            // If request is cancelled, the result arrays are empty.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            openCustomCamera();
        }

        if (requestCode == REQUEST_PERMISSIONS_FOR_VIDEO) {
            // If request is cancelled, the result arrays are empty.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            captureVideo();
        }


        if (requestCode == REQUEST_PERMISSIONS_PANORAMA_IMAGE) {
            // If request is cancelled, the result arrays are empty.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            openCameraSelection();
        }


    }
  /**
   * Builds the row view for one entity: shows its photos, condition states, comment, rating and
   * maintenance data, wires each control to read its row from the view tag, registers the views at
   * the row index in the per-row lists and writes the entity back through UpdateAllPaths. Used for
   * stored rows, added items, full refreshes and single-row rebuilds.
   */
  private View InflateLayout(final PropertyInspectionEntity mPropertyInspectionEntity) {

    View view = mInflater.inflate(R.layout.custom_inspection, null);
      // indexOf finds the entity in propertyInspectionList, which must already contain it. Below,
      // both this value and the entity's position field index the lists, and they agree only while
      // position equals the list index.
      final int position = propertyInspectionList.indexOf(mPropertyInspectionEntity); //The position
    Log.d("___","Position" + position);
    try {
    // The flags and last-slot count of this row are reset before the non-blank paths below set
    // them again, so a rebuilt row carries no flags from its previous layout.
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
    Utils.setSafely(mImageListCount,position,0);

    TextView mName = (TextView) view.findViewById(R.id.mInspectionItem);
    mName.setText(mPropertyInspectionEntity.mName);
    HorizontalScrollView mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.mInspectionLayout2);
    Utils.setSafely(mHorizontalScrollViewArr,position,mHorizontalScrollView);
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
      mCamera.setVisibility(View.GONE);
    }else{
      mCamera.setVisibility(View.VISIBLE);
    }
    Log.e("InflateLayout////", ">>>>" + mPropertyInspectionEntity.mPath1);
    // Each non-blank path sets its slot flag, records the slot number as the row's last filled
    // slot and shows a square centre-cropped preview; later slots overwrite the count, so paths in
    // slots 1, 2 and 5 leave it at 5.
    if (mPropertyInspectionEntity.mPath1 != null && !mPropertyInspectionEntity.mPath1.trim().equals("")) {
      File imgFile1 = new File(mPropertyInspectionEntity.mPath1);
        isImage1Populated.set(mPropertyInspectionEntity.position,true);
        mImageListCount.set(mPropertyInspectionEntity.position,1);
      imgPreview1.setVisibility(View.VISIBLE);
      imgDelete1.setVisibility(View.VISIBLE);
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
    mComment.setTag(mPropertyInspectionEntity.position);
    mComment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.e("OnClickListe","mComment");
        isAddTouched = false;
        mPostion = (int) v.getTag();
        mEditLayout.setVisibility(View.VISIBLE);
        mInspectionDone.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
        // Reads the text through mCommentsList, so this row's comment view must be registered at
        // its index, which happens near the end of this method.
        mAutoText.setText(mCommentsList.get(mPostion).getText());
        // Focus is requested after the current layout pass, once the editor that was just made
        // visible can take it.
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
      // The rating control is shown only when the status switch is on and this row has a max value
      // other than "0"; otherwise it keeps its inflated visibility.
      String value = "0";
      if(mMaxPointValue.size()>0 && mPropertyInspectionEntity.position < mMaxPointValue.size()) {
          value = mMaxPointValue.get(mPropertyInspectionEntity.position);
      }
      if (inspectionPointRatingStatus && !value.equals("0")) {
          llpointrating.setVisibility(View.VISIBLE);
      }
      ptsPoint.setText(mPropertyInspectionEntity.mPointRatingValue);
      llpointrating.setTag(mPropertyInspectionEntity.position);
      llpointrating.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Preselects the current value: label "3" gives index 2 in the list "1" to max, and
              // an empty label gives index 0. Example: max "5" offers "1" to "5".
              mPostion = (int) v.getTag();
              String ptTxtvw = ptsPoint.getText().toString();
              int assignCoins = 0;
              if (!ptTxtvw.equals("")) {
                  assignCoins = Integer.parseInt(ptTxtvw) - 1;
              }
              final ArrayList<String> points = new ArrayList<>();
              String value = mMaxPointValue.get(mPostion);
              for (int i = 1; i <= Integer.parseInt(value); i++) {
                  points.add(String.valueOf(i));
              }

              pvOptions = new OptionsPickerView.Builder(PropertyInspection.this, new OptionsPickerView.OnOptionsSelectListener() {
                  @Override
                  public void onOptionsSelect(int options1, int option2, int options3, View v) {
                      // Writes the chosen point to the row's label and to the database under the
                      // item name at mPostion.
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

      // Maintenance data comes from the entity; vendorId is a field, so after a build it holds the
      // vendor id of the last row.
      final String vendor = mPropertyInspectionEntity.mVendor;
      final String estAmount = mPropertyInspectionEntity.mEstimate;
      final String estimateType = mPropertyInspectionEntity.mEstimateType;
        // Without the feature flag the section keeps its inflated visibility.
        if (isMaintenanceFeatureDisplay) {
            mMaintenanceLayout.setVisibility(View.VISIBLE);
        }
      vendorId = mPropertyInspectionEntity.mVendorId;
      Log.e("data","est type :"+estimateType+" id: "+vendorId+" vendor: "+vendor);
      // Only "Owner", "Tenant" or "Other" highlights an icon; other values leave all three plain.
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
      if (!TextUtils.isEmpty(vendor)) {
          vendorTxtVw.setVisibility(View.VISIBLE);
          vendorBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectedhammer, 0, 0, 0);
      }
      if (!TextUtils.isEmpty(estAmount)) {
          estTxtVw.setVisibility(View.VISIBLE);
      }
      vendorTxtVw.setText(vendor);
      estTxtVw.setText(estAmount);

      // All four controls carry the row index for their click handlers.
      estTenantBtn.setTag(mPropertyInspectionEntity.position);
      estOwnerBtn.setTag(mPropertyInspectionEntity.position);
      estOtherBtn.setTag(mPropertyInspectionEntity.position);
      vendorBtn.setTag(mPropertyInspectionEntity.position);

      estOtherBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // mPostion records the row so the result for ESTIMATE_CODE can be applied to it.
              // The estimate type and the current cost are passed to the estimate screen.
              mPostion = (int) v.getTag();
              Intent estimateIntent = new Intent(PropertyInspection.this, EstimateActivity.class);
              estimateIntent.putExtra("CompanyId", mCompanyId);
              estimateIntent.putExtra("TYPE", "Other");
              estimateIntent.putExtra("COST", getCost(mPostion, "Other",estTxtVw.getText().toString()));
              startActivityForResult(estimateIntent, ESTIMATE_CODE);

          }
      });

      // getCost sends the stored amount only when this row's stored type is "Owner", so the
      // estimate screen opens with the amount for the matching type and empty otherwise. Example:
      // type "Owner" with amount "120" sends "120"; type "Tenant" sends "".
      estOwnerBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              mPostion = (int) v.getTag();
              Intent estimateIntent = new Intent(PropertyInspection.this, EstimateActivity.class);
              estimateIntent.putExtra("CompanyId", mCompanyId);
              estimateIntent.putExtra("TYPE", "Owner");
              estimateIntent.putExtra("COST", getCost(mPostion, "Owner",estTxtVw.getText().toString()));
              startActivityForResult(estimateIntent, ESTIMATE_CODE);

          }
      });

      // Same as the owner button, for the "Tenant" type.
      estTenantBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              mPostion = (int) v.getTag();
              Intent estimateIntent = new Intent(PropertyInspection.this, EstimateActivity.class);
              estimateIntent.putExtra("CompanyId", mCompanyId);
              estimateIntent.putExtra("TYPE", "Tenant");
              estimateIntent.putExtra("COST", getCost(mPostion, "Tenant",estTxtVw.getText().toString()));
              startActivityForResult(estimateIntent, ESTIMATE_CODE);

          }
      });
      // One rotate animation is shared by both directions of the toggle, and the arrow icon
      // switches together with the visibility.
      final Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
      mMaintenanceDropDown.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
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
              // VENDOR_CODE marks a vendor selection. mPostion records which row the returned
              // vendor belongs to.
              mPostion = (int) v.getTag();
              Intent vendorIntent = new Intent(PropertyInspection.this, VendorActivity.class);
              vendorIntent.putExtra("CompanyId", mCompanyId);
              // The vendor screen receives the row's current vendor name.
              vendorIntent.putExtra("vendor",vendorTxtVw.getText().toString());
              startActivityForResult(vendorIntent, VENDOR_CODE);

          }
      });

      /**
     * This is Clean Button
     */
    mCleanBtn = (Button) view.findViewById(R.id.mCleanBtn);
    // The button shows its stored state, matched case-insensitively against "<label> Y" and
    // "<label> N"; any other stored value shows "<label> ?", and both N and ? clear isAllYes. An
    // empty label hides the button.
    if (!mPropertyInspectionEntity.mButton1.equals("")) {
      mCleanBtn.setVisibility(View.VISIBLE);
      mCleanBtn.setTag(mPropertyInspectionEntity.position);
      mCleanBtn.setText(mPropertyInspectionEntity.mButton1 + " ?");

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

    // The click already runs on the UI thread, so runOnUiThread runs the body at once. It re-reads
    // the entity by tag and cycles with that row's current label, for example "Tidy ?" to "Tidy Y"
    // to "Tidy N" and back, storing each new state before relabeling.
    mCleanBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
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
    // The tag is set even when the button is hidden, unlike the clean button; the stored state is
    // matched with equals, so its case must match exactly.
    mDamagedBtn.setTag(mPropertyInspectionEntity.position);
    if (!mPropertyInspectionEntity.mButton2.equals("")) {
      mDamagedBtn.setVisibility(View.VISIBLE);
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
    // Same display rules with the third label and mWorking, matched exactly as for the damaged
    // button.
    if (!mPropertyInspectionEntity.mButton3.equals("")) {
      mWorkingBtn.setVisibility(View.VISIBLE);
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

    // Same cycle as the damaged button, using the third label.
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
        m_Position = (int) v.getTag();
          // Passes the row's existing non-empty paths to the camera in slot order, as its
          // DONEPATHS extra.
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
    // Each preview passes its own 0-based slot index, which comes back as DELETEDPOSITION when the
    // photo is deleted from the full-screen preview.
    imgPreview1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener reads mPath1 when tapped, so a shift that replaceImages makes on the same
        // entity is seen.
        openPreview((ImageView) v, mPropertyInspectionEntity.mPath1, 0);
      }
    });
    imgPreview2.setTag(mPropertyInspectionEntity.position);
    imgPreview2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview((ImageView) v, mPropertyInspectionEntity.mPath2, 1);
      }
    });
    imgPreview3.setTag(mPropertyInspectionEntity.position);
    imgPreview3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview((ImageView) v, mPropertyInspectionEntity.mPath3, 2);
      }
    });
    imgPreview4.setTag(mPropertyInspectionEntity.position);
    imgPreview4.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview((ImageView) v, mPropertyInspectionEntity.mPath4, 3);
      }
    });
    imgPreview5.setTag(mPropertyInspectionEntity.position);
    imgPreview5.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview((ImageView) v, mPropertyInspectionEntity.mPath5, 4);
      }
    });
    imgPreview6.setTag(mPropertyInspectionEntity.position);
    imgPreview6.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview((ImageView) v, mPropertyInspectionEntity.mPath6, 5);
      }
    });
    imgPreview7.setTag(mPropertyInspectionEntity.position);
    imgPreview7.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview((ImageView) v, mPropertyInspectionEntity.mPath7, 6);
      }
    });
    imgPreview8.setTag(mPropertyInspectionEntity.position);
    imgPreview8.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview((ImageView) v, mPropertyInspectionEntity.mPath8, 7);
      }
    });
    imgPreview9.setTag(mPropertyInspectionEntity.position);
    imgPreview9.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview((ImageView) v, mPropertyInspectionEntity.mPath9, 8);
      }
    });
    imgPreview10.setTag(mPropertyInspectionEntity.position);
    imgPreview10.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openPreview((ImageView) v, mPropertyInspectionEntity.mPath10, 9);
      }
    });

      imgDelete1.setTag(mPropertyInspectionEntity.position);

      // Slot deletes here go through deleteImageFor, which shifts later photos left and rebuilds
      // the row; the database changes only through the UpdateAllPaths call of that rebuild.
      imgDelete1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              m_Position = (int) v.getTag();
              deleteImageFor(m_Position, 1);
          }
      });

      // Same as slot 1 for slot 2; the remaining delete icons differ only in their slot number.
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

// Registers this row's views at its index, so handlers that look views up by row tag find them.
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

    // Writes the entity back for this row on every inflation, including the rebuild after a photo
    // delete.
    mDb.open();
    mDb.UpdateAllPaths(mListId,mCustomId, mCustomTitle, mItemsArray.get(mPropertyInspectionEntity.position), mPropertyInspectionEntity,mTableId,mType);
    mDb.close();

    return view;
    } catch (Throwable e) {
      e.printStackTrace();
      return view;
    }
  }


    /**
     * Collapses the row at mPostion only when both its estimate and vendor texts are non-empty;
     * otherwise the layout is left as it is.
     */
    private void setMaintenaceViewVisibility() {


        String mEst = mEstimate.get(mPostion).getText().toString();
        String VendorText = mVendor.get(mPostion).getText().toString();

        Log.e("set view visiblity ", mEst + "  " + VendorText);

        if ((!TextUtils.isEmpty(mEst)) && (!TextUtils.isEmpty(VendorText))) {
            mMaintenanceViewList.get(mPostion).setVisibility(View.GONE);

            Animation rotate = AnimationUtils.loadAnimation(PropertyInspection.this, R.anim.rotate);
            mMaintenanceDropDown.get(mPostion).setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_white_24dp));
            mMaintenanceDropDown.get(mPostion).startAnimation(rotate);
        }
    }

    /**
     * Highlights exactly one of the row's three type icons for "Other", "Owner" or "Tenant",
     * plains all three for "", and leaves them unchanged for any other value.
     */
    private void setSelectedView(String selectionString) {
        switch (selectionString) {

            case "Other":
                mestOtherList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coinsselected, 0, 0, 0);

                mestTenantList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);

                mestOwnerList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);
                break;


            case "Owner":
                mestOwnerList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coinsselected, 0, 0, 0);

                mestTenantList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);

                mestOtherList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);
                break;

            case "Tenant":
                mestTenantList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coinsselected, 0, 0, 0);

                mestOwnerList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);

                mestOtherList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);
                break;

            case "":
                mestTenantList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);

                mestOwnerList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);

                mestOtherList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);
                break;
            default:
                break;
        }

    }



    /**
     * Replaces the row's ten paths with mpaths in order, slot k taking entry k-1 and unused slots
     * becoming null. Example: three paths fill mPath1 to mPath3; twelve paths fill all ten and the
     * last two are not used.
     */
    private void UpdatePropertyInspectList(int mStep, ArrayList<String> mpaths) {
        PropertyInspectionEntity propertyInspectionEntity = propertyInspectionList.get(mStep);
        propertyInspectionEntity.mPath1 = null;
        propertyInspectionEntity.mPath2 = null;
        propertyInspectionEntity.mPath3 = null;
        propertyInspectionEntity.mPath4 = null;
        propertyInspectionEntity.mPath5 = null;
        propertyInspectionEntity.mPath6 = null;
        propertyInspectionEntity.mPath7 = null;
        propertyInspectionEntity.mPath8 = null;
        propertyInspectionEntity.mPath9 = null;
        propertyInspectionEntity.mPath10 = null;

        if (mpaths.size() > 0) {
            mDb.open();
            for (int i = 1; i <= mpaths.size(); i++) {
                switch (i) {
                    case 1:
                        propertyInspectionEntity.mPath1 = mpaths.get(0);
                        break;
                    case 2:
                        propertyInspectionEntity.mPath2 = mpaths.get(1);
                        break;
                    case 3:
                        propertyInspectionEntity.mPath3 = mpaths.get(2);
                        break;
                    case 4:
                        propertyInspectionEntity.mPath4 = mpaths.get(3);
                        break;
                    case 5:
                        propertyInspectionEntity.mPath5 = mpaths.get(4);
                        break;
                    case 6:
                        propertyInspectionEntity.mPath6 = mpaths.get(5);
                        break;
                    case 7:
                        propertyInspectionEntity.mPath7 = mpaths.get(6);
                        break;
                    case 8:
                        propertyInspectionEntity.mPath8 = mpaths.get(7);
                        break;
                    case 9:
                        propertyInspectionEntity.mPath9 = mpaths.get(8);
                        break;
                    case 10:
                        propertyInspectionEntity.mPath10 = mpaths.get(9);
                        break;
                }
            }
        }
        // Puts back the same object it changed.
        propertyInspectionList.set(mStep, propertyInspectionEntity);
    }

    /**
     * Opens the full-screen view of one photo; the row comes from the preview's tag into mTag, and
     * the slot index goes out as DELETEDPOSITION for a later delete result.
     */
    public void openPreview(ImageView view, String mFullScreenImagePath, int mImageId) {
        Intent intent = new Intent(PropertyInspection.this, CompletePreview.class);
        mTag = (Integer) view.getTag();
        intent.putExtra(Constants.FULLSCREEN_IMAGEPATH, mFullScreenImagePath);
        intent.putExtra(Constants.DELETEDPOSITION, mImageId);
        startActivityForResult(intent, Constants.FULLSCREENMODE_SECOND);
    }


        /**
         * Fills the row's first empty slot with camera bitmap i and path entry j. Each branch
         * stores the path, calls DeleteByte1, adds an image-table entry with that slot's bytes,
         * adds a ByteTable entry whose columns after the filled slot are null, then shows the
         * preview and sets the flag. Without read-storage permission it only requests it, with
         * request code 50.
         */
        private void previewCapturedImageUsingBitmap(int i, int j) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            50);
            } else {
                try {
                    String dummypath = null;
                    mDummyPathCount++;
                    dummypath = mPreviewCompletePaths.get(j);
                    Log.e("mPreviewCompletePaths", ">>>>>>" + mPreviewCompletePaths);
                    Log.e("dummypath____", ">>>>>>" + dummypath);

                    Bitmap mCamBitmap = CameraDemo.mCameraBitmapList.get(i);
                    Log.e("CameraDemo.mCameraB", ">>>" + CameraDemo.mCameraBitmapList);


                    Log.v("m_Position", "m_Position camera  1*********" + String.valueOf(isImage1Populated.get(m_Position)));
                    Log.v("m_Position", "m_Position camera  2*********" + String.valueOf(isImage2Populated.get(m_Position)));
                    Log.v("m_Position", "m_Position camera  3*********" + String.valueOf(isImage3Populated.get(m_Position)));
                    Log.v("m_Position", "m_Position camera  4*********" + String.valueOf(isImage4Populated.get(m_Position)));



                    if (isImage1Populated.get(m_Position) == false) {

                        mDb.open();
                        mDb.UpdatePath1(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();
                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(0));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", (byte[]) null);
                                mBtyearray.put("Byte3", (byte[]) null);
                                mBtyearray.put("Byte4", (byte[]) null);
                                mBtyearray.put("Byte5", (byte[]) null);
                                mBtyearray.put("Byte6", (byte[]) null);
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                Log.d("Boolean", "" + mDb.insertData("ByteTable", mBtyearray));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        //Code to show layout
                        mImage1.get(m_Position).setVisibility(View.VISIBLE);
                        mDelete1.get(m_Position).setVisibility(View.VISIBLE);

                        mImage1.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position, 1);
                        isImage1Populated.set(m_Position, true);

                    }
                    else if(isImage2Populated.get(m_Position)==false){
                        mDb.open();
                        mDb.UpdatePath2(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();
                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(1));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", (byte[]) null);
                                mBtyearray.put("Byte4", (byte[]) null);
                                mBtyearray.put("Byte5", (byte[]) null);
                                mBtyearray.put("Byte6", (byte[]) null);
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete2.get(m_Position).setVisibility(View.VISIBLE);
                        mImage2.get(m_Position).setVisibility(View.VISIBLE);
                        mImage2.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position, 2);
                        isImage2Populated.set(m_Position,true);
                    }
                    else if(isImage3Populated.get(m_Position)==false){

                        mDb.open();
                        mDb.UpdatePath3(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();
                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(2));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", (byte[]) null);
                                mBtyearray.put("Byte5", (byte[]) null);
                                mBtyearray.put("Byte6", (byte[]) null);
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete3.get(m_Position).setVisibility(View.VISIBLE);
                        mImage3.get(m_Position).setVisibility(View.VISIBLE);
                        mImage3.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position, 3);
                        isImage3Populated.set(m_Position, true);
                    }
                    else if(isImage4Populated.get(m_Position)==false){

                        mDb.open();
                        mDb.UpdatePath4(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();

                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(3));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", (byte[]) null);
                                mBtyearray.put("Byte6", (byte[]) null);
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete4.get(m_Position).setVisibility(View.VISIBLE);
                        mImage4.get(m_Position).setVisibility(View.VISIBLE);
                        mImage4.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position, 4);
                        isImage4Populated.set(m_Position,true);
                    }
                    else if(isImage5Populated.get(m_Position)==false){
                        mDb.open();
                        mDb.UpdatePath5(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();


                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(4));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", (byte[]) null);
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        mDelete5.get(m_Position).setVisibility(View.VISIBLE);
                        mImage5.get(m_Position).setVisibility(View.VISIBLE);
                        mImage5.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,5);
                        isImage5Populated.set(m_Position,true);
                    }
                    else if(isImage6Populated.get(m_Position)==false){

                        mDb.open();
                        mDb.UpdatePath6(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();
                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(5));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", mFinalDataArray.get(5));
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete6.get(m_Position).setVisibility(View.VISIBLE);
                        mImage6.get(m_Position).setVisibility(View.VISIBLE);
                        mImage6.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,6);
                        isImage6Populated.set(m_Position,true);
                    }
                    else if(isImage7Populated.get(m_Position)==false){

                        mDb.open();
                        mDb.UpdatePath7(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();

                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(6));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", mFinalDataArray.get(5));
                                mBtyearray.put("Byte7", mFinalDataArray.get(6));
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete7.get(m_Position).setVisibility(View.VISIBLE);
                        mImage7.get(m_Position).setVisibility(View.VISIBLE);
                        mImage7.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,7);
                        isImage7Populated.set(m_Position,true);
                    }
                    else if(isImage8Populated.get(m_Position)==false){
                        mDb.open();
                        mDb.UpdatePath8(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();

                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(7));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", mFinalDataArray.get(5));
                                mBtyearray.put("Byte7", mFinalDataArray.get(6));
                                mBtyearray.put("Byte8", mFinalDataArray.get(7));
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        mDelete8.get(m_Position).setVisibility(View.VISIBLE);
                        mImage8.get(m_Position).setVisibility(View.VISIBLE);
                        mImage8.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,8);
                        isImage8Populated.set(m_Position,true);
                    }
                    else if(isImage9Populated.get(m_Position)==false){

                        mDb.open();
                        mDb.UpdatePath9(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();

                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(8));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", mFinalDataArray.get(5));
                                mBtyearray.put("Byte7", mFinalDataArray.get(6));
                                mBtyearray.put("Byte8", mFinalDataArray.get(7));
                                mBtyearray.put("Byte9", mFinalDataArray.get(8));
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                       mDelete9.get(m_Position).setVisibility(View.VISIBLE);
                        mImage9.get(m_Position).setVisibility(View.VISIBLE);
                        mImage9.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,9);
                        isImage9Populated.set(m_Position,true);
                    }

                    else if(isImage10Populated.get(m_Position)==false){
                        mDb.open();
                        mDb.UpdatePath10(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();


                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);

                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath+""+mDummyPathCount);
                                mImageValues.put("Byte", mFinalDataArray.get(9));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);

                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", mFinalDataArray.get(5));
                                mBtyearray.put("Byte7", mFinalDataArray.get(6));
                                mBtyearray.put("Byte8", mFinalDataArray.get(7));
                                mBtyearray.put("Byte9", mFinalDataArray.get(8));
                                mBtyearray.put("Byte10", mFinalDataArray.get(9));
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete10.get(m_Position).setVisibility(View.VISIBLE);
                        mImage10.get(m_Position).setVisibility(View.VISIBLE);
                        mImage10.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,10);
                        isImage10Populated.set(m_Position,true);
                    }

                    //Code to show camera regarding images count

                    if(isImage1Populated.get(m_Position)==true
                            && isImage2Populated.get(m_Position)==true
                            &&isImage3Populated.get(m_Position)==true
                            &&isImage4Populated.get(m_Position)==true
                            &&isImage5Populated.get(m_Position)==true
                            &&isImage6Populated.get(m_Position)==true
                            &&isImage7Populated.get(m_Position)==true
                            &&isImage8Populated.get(m_Position)==true
                            &&isImage9Populated.get(m_Position)==true
                            &&isImage10Populated.get(m_Position)==true)
                    {
                        // Hidden only when all ten flags are set, so a row with ten photos cannot
                        // start another capture.
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);

                    }
                    else{
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }

                    //scrolling in left to right horizontally
                    mHorizontalScrollViewArr.get(m_Position).postDelayed(new Runnable() {
                        // The runnable reads m_Position when it runs, 100 ms later, not when it
                        // was posted.
                        public void run() {
                            mHorizontalScrollViewArr.get(m_Position).fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 100L);

                    Log.e("mImageListCount ", "mImageListCount  "+ mImageListCount.size());
                }
                    catch(NullPointerException e){
                        e.printStackTrace();
                    }

                }
            }

	/**
	 * Stores up to ten captured paths into the Path1 to Path10 columns of the row at m_Position,
	 * in list order, and records each with SavePropertyImagePath. Example: twelve paths store the
	 * first ten only.
	 */
	public void saveCapturedImages(ArrayList<String> CapturedImages)
	{
		try
		{
			int j;
			if(CapturedImages.size()>10)
			{
				j = 10;
			}
			else
			{
				j = CapturedImages.size();
			}
			// One open and close surrounds the whole loop.
			mDb.open();
			for(int i = 0; i < j;i++)
			{
				String cameraImgPath = CapturedImages.get(i);

				// Each stored path is also appended to mImagePaths.
				mImagePaths.add(cameraImgPath);
				
				Log.v("m_Position", "m_Position camera  1*********" + String.valueOf(isImage1Populated.get(m_Position)));
				Log.v("m_Position", "m_Position camera  2*********" + String.valueOf(isImage2Populated.get(m_Position)));
				Log.v("m_Position", "m_Position camera  3*********" + String.valueOf(isImage3Populated.get(m_Position)));
				Log.v("m_Position", "m_Position camera  4*********" + String.valueOf(isImage4Populated.get(m_Position)));
				
				switch (i) {
			
				case 0:
					mDb.UpdatePath1(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);				
					break;
				case 1:					
					mDb.UpdatePath2(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);					
					break;
				case 2:					
					mDb.UpdatePath3(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);					
					break;
				case 3:				
					mDb.UpdatePath4(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);					
					break;
				case 4:
					mDb.UpdatePath5(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);
					break;
				case 5:
					mDb.UpdatePath6(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);
					break;
				case 6:
					mDb.UpdatePath7(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);	
					break;
				case 7:
					mDb.UpdatePath8(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);
					break;
				case 8:
					mDb.UpdatePath9(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);
					break;
				case 9:
					mDb.UpdatePath10(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);
					break;
				default:
					break;
				}
				
					mPictures.setPath(CapturedImages.get(i));
					mPictures.setPostion(String.valueOf(m_Position));
					mPicturesArr.add(mPictures);

					mDb.SavePropertyImagePath(mListId, CapturedImages.get(i));
		
			}
			mDb.close();

			Log.e("mImageListCount ", "mImageListCount  " + mImageListCount.size());
		
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the row's first empty slot with one captured path, showing the first bitmap of
	 * CameraDemo.mCameraBitmapList, then updates the camera button, scrolls the strip and records
	 * the path with SavePropertyImagePath.
	 */
	private void previewCapturedImage(String mCamPhotoPath) {
		try
		{
			Bitmap bitmap = CameraDemo.mCameraBitmapList.get(0);

			mImagePaths.add(mCamPhotoPath);
			
			Log.v("m_Position", "m_Position camera  1*********" + String.valueOf(isImage1Populated.get(m_Position)));
			Log.v("m_Position", "m_Position camera  2*********" + String.valueOf(isImage2Populated.get(m_Position)));
			Log.v("m_Position", "m_Position camera  3*********" + String.valueOf(isImage3Populated.get(m_Position)));
			Log.v("m_Position", "m_Position camera  4*********" + String.valueOf(isImage4Populated.get(m_Position)));
			
			// Slots are tried in order 1 to 10; with all ten full, no slot changes, yet the path
			// is still recorded at the end.
			if (!isImage1Populated.get(m_Position)) {
				mDb.open();
				mDb.UpdatePath1(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
						mCamPhotoPath, mTableId, mType);
				mDb.close();

				// showing the image and its Delete icon
				mImage1.get(m_Position).setVisibility(View.VISIBLE);
				mDelete1.get(m_Position).setVisibility(View.VISIBLE);

				// preview of the image
				
				mImage1.get(m_Position).setImageBitmap(bitmap);
				mImageListCount.set(m_Position, 1);
				isImage1Populated.set(m_Position, true);
				
			}
			else if(!isImage2Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath2(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();
					
					mDelete2.get(m_Position).setVisibility(View.VISIBLE);
					mImage2.get(m_Position).setVisibility(View.VISIBLE);	
					
					mImage2.get(m_Position).setImageBitmap(bitmap);
					
					mImageListCount.set(m_Position, 2);
					isImage2Populated.set(m_Position, true);
					
			}
			else if(!isImage3Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath3(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete3.get(m_Position).setVisibility(View.VISIBLE);
					mImage3.get(m_Position).setVisibility(View.VISIBLE);

					mImage3.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 3);
					isImage3Populated.set(m_Position, true);
					
				
			}
			else if(!isImage4Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath4(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete4.get(m_Position).setVisibility(View.VISIBLE);
					mImage4.get(m_Position).setVisibility(View.VISIBLE);

					mImage4.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 4);
					isImage4Populated.set(m_Position, true);
					
			}
			else if(!isImage5Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath5(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete5.get(m_Position).setVisibility(View.VISIBLE);
					mImage5.get(m_Position).setVisibility(View.VISIBLE);

					mImage5.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 5);
					isImage5Populated.set(m_Position, true);
					
			}
			else if(!isImage6Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath6(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete6.get(m_Position).setVisibility(View.VISIBLE);
					mImage6.get(m_Position).setVisibility(View.VISIBLE);

					mImage6.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 6);
					isImage6Populated.set(m_Position, true);
					
			}
			else if(!isImage7Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath7(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete7.get(m_Position).setVisibility(View.VISIBLE);
					mImage7.get(m_Position).setVisibility(View.VISIBLE);

					mImage7.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 7);
					isImage7Populated.set(m_Position, true);
					
			}
			else if(!isImage8Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath8(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete8.get(m_Position).setVisibility(View.VISIBLE);
					mImage8.get(m_Position).setVisibility(View.VISIBLE);

					mImage8.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 8);
					isImage8Populated.set(m_Position, true);
				
			}
			else if(!isImage9Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath9(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete9.get(m_Position).setVisibility(View.VISIBLE);
					mImage9.get(m_Position).setVisibility(View.VISIBLE);

					mImage9.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 9);
					isImage9Populated.set(m_Position, true);
				
			}
			else if(!isImage10Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath10(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete10.get(m_Position).setVisibility(View.VISIBLE);
					mImage10.get(m_Position).setVisibility(View.VISIBLE);

					mImage10.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 10);
					isImage10Populated.set(m_Position, true);
				
			}
			
			// Hidden only when the row has all ten photos.
			if(isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) 
					&& isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) 
					&& isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) 
					&& isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position) 
					&& isImage9Populated.get(m_Position) && isImage10Populated.get(m_Position)  )
			{
				mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
			}
			else
				mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
			
			// The runnable reads m_Position when it runs, 100 ms later, not when it was posted.
			mHorizontalScrollViewArr.get(m_Position).postDelayed(new Runnable() {
		        @Override
		        public void run() {
		            // scroll to the newest image once the delay is over
		        	mHorizontalScrollViewArr.get(m_Position).fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		        }
		    }, 100); 
			
		
			mPictures.setPath(mCamPhotoPath);
			mPictures.setPostion(String.valueOf(m_Position));
			mPicturesArr.add(mPictures);
			
			mDb.open();
			mDb.SavePropertyImagePath(mListId, mCamPhotoPath);
			mDb.close();
		
			Log.e("mImageListCount ", "mImageListCount  " + mImageListCount.size());
		
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Decodes the file at full size with default options and returns it, or null on any exception;
	 * ImageUtil.getExifOrientation is called first, but no rotation is applied here.
	 */
	public static Bitmap RotateImage(String mPath)
	{
		Bitmap bitmap = null;
		
		try {
			 // Create the Options object
			  BitmapFactory.Options options = new BitmapFactory.Options();
	          options.inJustDecodeBounds = false;	       
	          Log.i("the Path of the image", ">>" + mPath);

	          ImageUtil.getExifOrientation(mPath);
			  bitmap = BitmapFactory.decodeFile(mPath, options);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return bitmap;
	}


	//Insertion method to insert the values........
	public void Insertion()
	{
		// Creates one database row per name in mItemsArray with empty states, comment and paths
		// and the default button labels, stored as static with layout id 1. If getPropertyID
		// returns no rows, each is inserted; otherwise only when CheckPropertyDetails returns true
		// for that item.
		try 
		{
			
			mDb.open();
			Cursor mPropertyIDCursor = null;
			try {
			
				mPropertyIDCursor = mDb.getPropertyID();
				
				String inspectionName = mDb.getInspectionName(mListId);
				
				for (int i = 0; i < mItemsArray.size(); i++) {

					ContentValues cv = new ContentValues();
					cv.put(TablesAndColumns.inspectionId, mListId);
					cv.put(TablesAndColumns.InspectionName, inspectionName);
					cv.put(TablesAndColumns.CustomTempId, mCustomId);
					cv.put(TablesAndColumns.CustomName, mListType);
					cv.put(TablesAndColumns.PropertyId, mAreaID);
					cv.put(TablesAndColumns.PropetyItem,  mItemsArray.get(i));
					cv.put(TablesAndColumns.PropertyName, mCustomTitle);
					
					// Empty states load back as "<label> ?", because "" matches neither "<label>
					// Y" nor "<label> N" in InflateLayout.
					cv.put(TablesAndColumns.isDone, "");

					cv.put(TablesAndColumns.CommentText, "");
					
					cv.put(TablesAndColumns.cleartext, "");
					cv.put(TablesAndColumns.Path1, "");
					cv.put(TablesAndColumns.Path2, "");
					cv.put(TablesAndColumns.Path3, "");
					cv.put(TablesAndColumns.Path4, "");
					cv.put(TablesAndColumns.Path5, "");
					cv.put(TablesAndColumns.Path6, "");
					cv.put(TablesAndColumns.Path7, "");
					cv.put(TablesAndColumns.Path8, "");
					cv.put(TablesAndColumns.Path9, "");
					cv.put(TablesAndColumns.Path10, "");
					cv.put(TablesAndColumns.UndamegedText, "");
					cv.put(TablesAndColumns.WorkingText, "");
					
					cv.put(TablesAndColumns.button1, "Clean");
					cv.put(TablesAndColumns.button2, "Undamaged");
					cv.put(TablesAndColumns.button3, "Working");
					
					cv.put(TablesAndColumns.Vendor, "");
					cv.put(TablesAndColumns.PointRatingValue, "");
					cv.put(TablesAndColumns.VendorId, "");
					cv.put(TablesAndColumns.Estimate, "");
					cv.put(TablesAndColumns.EstimateType, "");

					cv.put(TablesAndColumns.propertLayoutId, Integer.valueOf(1));
					cv.put(TablesAndColumns.isStaticOrDynamic, "static");
					
					Log.v("mCustomId ", "mCustomId " + mCustomId);

					// moveToFirst returns false only for an empty cursor.
					if (!mPropertyIDCursor.moveToFirst()) 
					{
						mDb.insertData(TablesAndColumns.mPropertyItemsDetail,cv);

					} 
					else 
					{
						if (mDb.CheckPropertyDetails(mListId, mCustomId, mCustomTitle,  mItemsArray.get(i))) 
						{
							long value = mDb.insertData(TablesAndColumns.mPropertyItemsDetail,cv);

							Log.e("Insertion",value+" New Insertion");
						}

					}

				}
				

			} catch (Exception e) {

				e.printStackTrace();
			}
			finally
			{
				try
				{
					// The cursor is closed even when an insert threw.
					if(mPropertyIDCursor!=null)
					{
						mPropertyIDCursor.close();
					}
				}
				catch(Exception e)
				{

				}
			}
			
			mDb.close();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	/**
	 * Writes "<label> Y" for "Y" and "<label> ?" for any other argument to each non-empty
	 * condition label of every row; mItemsArray supplies the item key at the same index. Only the
	 * database changes; callers update the buttons.
	 */
	public void InsertionAllYes(String yesOrNo)
	{
		try {
	
			mDb.open();			
			if(yesOrNo.equals("Y")){
				
			for (int m = 0; m < propertyInspectionList.size(); m++) {

				if (!propertyInspectionList.get(m).mButton1.equals("")) {
					mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle,
							mItemsArray.get(m), 
							propertyInspectionList.get(m).mButton1 + " Y", mTableId , mType);
				}
				if (!propertyInspectionList.get(m).mButton2.equals("")) {

					mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle,
							mItemsArray.get(m), 
							 propertyInspectionList .get(m).mButton2 + " Y", mTableId , mType);

				}
				if (!propertyInspectionList.get(m).mButton3.equals("")) {
					mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle,
							mItemsArray.get(m),
							propertyInspectionList.get(m).mButton3 + " Y", mTableId , mType);
				}
				
		           }
			}
			
			else
			{
				for (int m = 0; m < propertyInspectionList.size(); m++) {
							
							if (!propertyInspectionList.get(m).mButton1.equals("")) {
								mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle,
										mItemsArray.get(m), 
										propertyInspectionList.get(m).mButton1 + " ?", mTableId , mType);
							}
							if (!propertyInspectionList.get(m).mButton2.equals("")) {
			
								mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle,
										mItemsArray.get(m), 
										 propertyInspectionList .get(m).mButton2 + " ?", mTableId , mType);
			
							}
							if (!propertyInspectionList.get(m).mButton3.equals("")) {
								mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle,
										mItemsArray.get(m),
										propertyInspectionList.get(m).mButton3 + " ?", mTableId , mType);
							}
				
			           }		
				
			}
				mDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * Handles a cancelled capture or a 420 from the grid: stores the launch count, then, given an
     * intent and loaded rows, copies the returned DONEPATHS into the entity at the returned
     * POSITION (default 0) and rebuilds all rows. More than ten paths trigger the lost-images
     * alert, since only ten slots exist.
     */
    public void resultCancelled(Intent data) {
        Log.e("Click Event", "-- RESULT CANCELLEd ----");
        mCountMap.put(String.valueOf(m_Position), String.valueOf(mImageCount - 1));
        mImageCount = 0;

        if (data != null && propertyInspectionList != null && !propertyInspectionList.isEmpty()) {
            mPreviewCompletePaths.clear();
            mPreviewCompletePaths = data.getStringArrayListExtra(Constants.DONEPATHS);
            int pos = data.getIntExtra(Constants.POSITION, 0);

            Log.e("mPreviewCompletePaths", "onActivityResult>>>>" + mPreviewCompletePaths);

            if (mPreviewCompletePaths.size() > 10) {
                showAlert(getString(R.string.LostImages));
            }

            UpdatePropertyInspectList(pos, mPreviewCompletePaths);


            refresh();
        }
    }


    /**
     * Returns strCost only when the row's stored type equals strType, otherwise "". Example:
     * stored "Other", asked "Other" with "50" returns "50"; asked "Owner" returns "".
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
     * Saves the on-screen state of every row first so the rebuild keeps unsaved labels and
     * comments, then shifts the row's paths and swaps its view. Adding before removing keeps
     * indices: for row 2 the new view goes to index 2, the old one moves to 3 and is removed.
     */
    private void deleteImageFor(int parentPos, int childPos) {
        saveViewState();
        PropertyInspectionEntity entity = propertyInspectionList.get(parentPos);
        PropertyInspectionEntity newEntity = replaceImages(entity, childPos);
        View view = InflateLayout(newEntity);
        mLayout.addView(view, parentPos);
        mLayout.removeViewAt(parentPos + 1);
    }

    /**
     * Removes slot childPos by moving every later path one slot left and nulling slot 10, changing
     * and returning the same entity. Example: [a, b, c, rest null] with slot 2 becomes [a, c,
     * null, ...]. A slot outside 1 to 10 changes nothing.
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
     * Collects the non-empty paths in slot order and skips gaps: paths only in slots 1 and 3 give
     * a two-element list.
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
     * Confirm dialog for All Yes: Yes relabels the header "All Back", stores every visible
     * condition as "<label> Y" and turns those buttons green; No just closes the dialog.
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
                    // With this label, the next AllYes click takes the reset branch.
                    AllYes.setText("All Back");
                    InsertionAllYes("Y");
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
     * Appends mCount rows that all show the same item name; they get no listeners and are not
     * registered in the per-row lists.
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

    /**
     * Clicks the slot 1 delete icon of the last row inflated, because imgDelete1 is reassigned for
     * each row.
     */
    public void PerformClick() {
        imgDelete1.performClick();
    }

    /**
     * Does nothing when no view has focus.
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
     * Inserts the database row for a newly added item: empty comment, paths and maintenance
     * values, each condition state "<label> ?" or "" for an empty label, plus the entity's labels,
     * table id and type. It inserts only when CheckPropertyDetails returns true. Example: label
     * "Clean" stores "Clean ?".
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

            if (mDb.CheckPropertyDetails(mListId, mCustomId, mCustomTitle, mPropertyItems)) {
                mDb.insertData(TablesAndColumns.mPropertyItemsDetail, values);
            }

            mDb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies each row's on-screen comment, states, rating, vendor, estimate type and amount back
     * into its entity, so a rebuild from the entities shows the same values. Every per-row list it
     * reads must have an entry for each row.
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
            entity.mEstimateType = costTypeList.get(i);
            entity.mEstimate = mEstimate.get(i).getText().toString();
        }
    }

    /**
     * Rebuilds every row from propertyInspectionList. saveViewState must run before the lists are
     * cleared, since it reads them; slot flags are not cleared here because InflateLayout resets
     * them per row. Afterwards the preview paths and the shared byte list are emptied.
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
        mPreviewCompletePaths.clear();
        mFinalDataArray.clear();
    }

    /**
     * Downloads a captured panorama by file id on a worker thread; the thumbnail and full image
     * are saved and stored as a spherical panorama only when both arrive and decode, otherwise
     * nothing is stored. The progress dialog shown meanwhile cannot be cancelled by the user.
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
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            refreshPanoramaImageView();
        }
    }

    /**
     * Loads the area's rows on a worker thread and builds them on the UI thread. Stored rows
     * become entities; otherwise the names come from five fixed items when mType is "dyanmic" or
     * from getItemsDetails, and onPostExecute creates the views, entities and database rows.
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

            propertyInspectionList = new ArrayList<PropertyInspectionEntity>();

            try {
                mDb.open();

                //Check if property already exist
                if (mDb.checkPropertyExist(mListId, mCustomTitle, mTableId, mType)) {
                    // Tells onPostExecute to build from entities rather than from names alone.
                    isAlreadyExist = true;
                    mItemsArray.clear();
                    costTypeList.clear();

                    //Get Details
                    Cursor mDetailsCursor = null;
                    try {
                        mDetailsCursor = mDb.getDetails(mListId, mCustomTitle, mTableId, mType);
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


                                // Fetches each photo with the same resize and crop InflateLayout
                                // uses, so the later load into the preview can be served from
                                // Picasso's cache.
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


                                String mComment = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("CommentText"));
                                String mButton1 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("button1"));
                                String mButton2 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("button2"));
                                String mButton3 = mDetailsCursor.getString(mDetailsCursor.getColumnIndex("button3"));
                                PropertyInspectionEntity mPropertyInspectionEntity = new PropertyInspectionEntity();
                                mPropertyInspectionEntity.mName = mPropetyItem;
                                mPropertyInspectionEntity.mCleartext = mCleartext;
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
                                // position counts rows in cursor order, the same order they are
                                // added, so it equals the entity's list index.
                                mPropertyInspectionEntity.position = i;
                                i++;
                                propertyInspectionList.add(mPropertyInspectionEntity);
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

                    // A type equal to "dyanmic" gets five fixed item names instead of the database
                    // list.
                    if (mType.equals("dyanmic")) {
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
                    // Max values are appended in cursor order; InflateLayout pairs them with rows
                    // by index.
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

                mDb.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog closes before the rows are built.
            progressDialog.dismiss();

            try {
                if (isAlreadyExist) {
                    for (PropertyInspectionEntity inspectionEntity : propertyInspectionList) {
                        mLayout.addView(InflateLayout(inspectionEntity));
                    }

                    // Checked only after every stored row is inflated, because InflateLayout
                    // clears the flag.
                    if (isAllYes) {
                        AllYes.setText("All Back");
                    }

                } else {
                    // Views are built first, entities with the default labels afterwards, and
                    // Insertion then stores the rows.
                    InflateLayout1(mInflater, mItemsArray.size());
                    for (int i = 0; i < mItemsArray.size(); i++) {
                        PropertyInspectionEntity entity = new PropertyInspectionEntity();
                        entity.mName = mItemsArray.get(i);
                        entity.position = i;
                        entity.mButton1 = "Clean";
                        entity.mButton2 = "Undamaged";
                        entity.mButton3 = "Working";
                        propertyInspectionList.add(entity);
                        costTypeList.add(entity.mEstimateType);
                    }
                    Insertion();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Follows a camera capture: onObjectChanged remembers the newest file id, and onCompleted
     * starts GetThumbnailTask for it only when such an id arrived. The progress and error
     * callbacks show, update or close one progress dialog on the UI thread.
     */
    private class CaptureListener implements HttpEventListener {
        private String latestCapturedFileId;
        private ProgressDialog progressDialog;

        private boolean ImageAdd = false;

        @Override
        public void onCheckStatus(boolean newStatus) {
            Timber.d("new status %s", newStatus);

        }

        @Override
        public void onObjectChanged(final String latestFileId) {
            Timber.d("onObjectChanged %s", latestFileId);

            ImageAdd = true;
            latestCapturedFileId = latestFileId;
        }

        @Override
        public void onCompleted() {
            Log.d("Image capture", "");

            if (ImageAdd){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    // An error closes any progress dialog and shows the message.
                    showAlert(getString(stringResource));
                }
            });
        }

        @Override
        public void onProgressChange(final int stringResource) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Created on the first progress event and reused afterwards, with only its
                    // message changing.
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
