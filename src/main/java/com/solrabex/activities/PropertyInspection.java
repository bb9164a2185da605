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

/**
 * Activity for a property inspection screen. It receives image choices through
 * CameraSelectionDialogFragment.ImageSelectEventListener.
 */
public class PropertyInspection extends AppCompatActivity implements CameraSelectionDialogFragment.ImageSelectEventListener {
    public static final String COMPANY_ID = "CompanyId";
    public SolraBexDb mDb;
    public static final int MEDIA_TYPE_IMAGE = 1;
    HttpConnector httpConnector;
    /**
     * These request codes (100, 118 to 123, 119, 200, 210, 211, 400) are all different values. A
     * new code must not reuse any of them, or one result could be taken for another.
     */
    public static final int VENDOR_CODE = 210;
    public static final int ESTIMATE_CODE = 211;
    public static final int REQUEST_CODE_IMAGE_GRID = 400;
    private static final int AUTO_TEXT_CODE = 200;

    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final String IMAGE_DIRECTORY_NAME = "Inspect&Cloud";

    // Store image capture Uri
    private Uri fileUri;

    ArrayList<MultiplePictures> mPicturesArr = new ArrayList<MultiplePictures>();
    /**
     * This list is static, so one instance is shared by every instance of this activity and stays
     * alive after the activity is destroyed.
     */
    public static ArrayList<byte[]> mFinalDataArray = new ArrayList<byte[]>();
    /**
     * Always null as declared here.
     */
    byte[] nullByte = null;
    boolean isAddTouched = false;
    /**
     * Starts true, unlike isAddTouched and isBackPressed, which start false.
     */
    boolean isAllYes = true;

    // Request code for permission
    private static final int REQUEST_PERMISSIONS = 119;

    /**
     * These two codes are next to each other (122, 123) but are separate values: 123 is a
     * permission request and 122 is a photo request.
     */
    private static final int REQUEST_PERMISSIONS_PANORAMA_IMAGE = 123;
    private static final int REQUEST_PANORAMA_PHOTO = 122;

    int mPostion;
    int m_Position;
    private int mDummyPathCount;

    /**
     * Only mItemsArray gets an initializer here. mPreviewCompletePaths is null until something
     * assigns it.
     */
    ArrayList<String> mPreviewCompletePaths, mItemsArray = new ArrayList<String>();
    ArrayList<String> mMaxPointValue = new ArrayList<String>();
    ArrayList<Integer> mStaticIdArray = new ArrayList<Integer>();
    Context mContext;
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
    boolean isBackPressed = false;
    SharedPreferenceWrapper preferenceWrapper;
    FrameLayout videoLayout;
    FrameLayout panoImageLayout;
    ImageView captureImage, imageThumb, imageOverlay, mPlayOverlay, mVideoThumb, mRecordVideo, mRemoveVideo, removeImage;
    private final static int REQUEST_VIDEO_CAPTURE = 120;
    private static final int REQUEST_VIDEO_CONFIRM = 121;
    private static final int REQUEST_PERMISSIONS_FOR_VIDEO = 118;
    Utils mUtils;
    EditText mItemName;
    RelativeLayout mEditLayout;
    int mImageCount = 0;
    Map<String, String> mCountMap = new HashMap<String, String>();
    ArrayList<String> mImagePaths = new ArrayList<>();
    Map<String, ArrayList<String>> mPathMap = new HashMap<>();
    private Bitmap mCameraBitmap;
    Button mCleanBtn;
    Button mDamagedBtn;
    Button mWorkingBtn;
    /**
     * This is an instance constant, not static, so each activity carries its own copy of the value
     * 200.
     */
    final int THUMBSIZE = 200;
    InputMethodManager imm;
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
     * This is a boxed Integer that starts at -1, not null, so unboxing it before any assignment
     * gives -1.
     */
    private Integer mTag = -1;
    RelativeLayout parentLayout;
    /**
     * Explicitly null until a ScrollView is assigned.
     */
    ScrollView mScrollView = null;
    boolean pointRatingStatus, inspectionPointRatingStatus, isMaintenanceFeatureDisplay;
    String mFinalComment;
    OptionsPickerView pvOptions;
    List<String> costTypeList = new ArrayList<>();
    /**
     * Declared with the raw AsyncTask type, so any task subclass can be stored here without
     * generic checks.
     */
    private AsyncTask panoThumbTask;
    ArrayList<PropertyInspectionEntity> propertyInspectionList;

    /**
     * All three counters start at 0.
     */
    int mCount1 = 0;
    int mCount2 = 0;
    int mCount3 = 0;


    ArrayList<Button> mCleanListBtn = new ArrayList<Button>();
    ArrayList<Button> mDamagedListBtn = new ArrayList<Button>();
    ArrayList<Button> mWorkingListBtn = new ArrayList<Button>();
    ArrayList<Button> mCameraArr = new ArrayList<Button>();
    ArrayList<HorizontalScrollView> mHorizontalScrollViewArr = new ArrayList<HorizontalScrollView>();

    /**
     * Each of these per-slot lists starts empty. The shown code does not fix their sizes or link
     * them to each other.
     */
    ArrayList<Integer> mImageListCount = new ArrayList<Integer>();
    /**
     * Ten flag lists, numbered to match the ten imgPreview and imgDelete fields and the ten mImage
     * and mDelete lists.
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

    ArrayList<TextView> mCommentsList = new ArrayList<TextView>();
    ArrayList<TextView> mEstimate = new ArrayList<TextView>();
    ArrayList<TextView> mVendor = new ArrayList<TextView>();

    ArrayList<LinearLayout> mMaintenanceViewList = new ArrayList<LinearLayout>();
    ArrayList<ImageView> mMaintenanceDropDown = new ArrayList<ImageView>();
    ArrayList<Button> mestOwnerList = new ArrayList<Button>();
    ArrayList<Button> mestOtherList = new ArrayList<Button>();
    ArrayList<Button> mestTenantList = new ArrayList<Button>();
    ArrayList<TextView> mVendorbtnList = new ArrayList<TextView>();
    ArrayList<TextView> mptsPointviewList = new ArrayList<TextView>();


}
