/*
 * Runs a back-camera screen that shows a live preview, takes photos or imports images picked from
 * the gallery, rotates and shrinks each one, writes it as a JPEG file and collects the file paths,
 * then hands the path list back to the calling screen through setResult. The camera is opened in
 * onResume only once the CAMERA permission is held and released in onPause, while the surface
 * callbacks restart or stop the preview as the SurfaceView changes. mClickCountDone starts at the
 * size of the incoming path list and, with getMaxPhotoCount, caps how many images can be added.
 * The static mClickCount outlives each instance and is reset only by the Done button. The flash
 * choice is kept in shared preferences and applied both when the camera opens and when the toggle
 * changes.
 */
package com.solrabex.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solrabex.R;
import com.solrabex.database.SolraBexDb;
import com.solrabex.utils.Constants;
import com.solrabex.utils.FileUtils;
import com.solrabex.utils.ImageUtil;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import timber.log.Timber;

/**
 * Acts as its own JPEG callback, since captureImage passes this to takePicture, and as the
 * SurfaceHolder callback registered in onCreate.
 */
public class CameraDemo extends BaseActivity implements Camera.PictureCallback, SurfaceHolder.Callback, ActivityCompat.OnRequestPermissionsResultCallback

{
    String TAG = "CameraDemo";

    public static final String EXTRA_CAMERA_DATA = "camera_data";

    /**
     * Request code used when asking for the CAMERA permission in onCreate.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 11;
    /**
     * Bundle key under which onSaveInstanceState stores mIsCapturing.
     */
    private static final String KEY_IS_CAPTURING = "is_capturing";


    /**
     * Zoom steps added per pixel of change in finger spacing, so spreading the fingers 40 px
     * further apart raises the zoom by 10 steps.
     */
    private static final float ZOOM_SENSITIVITY = 0.25f;
    /**
     * Size bound passed to ImageUtil.rotateAndCompress for both captured and picked images.
     */
    private static final int MAX_IMAGE_SIZE = 1024;
    /**
     * Compared with exact float equality in getPreferredCameraSize; 4000x3000 gives the same float
     * quotient and matches, 1920x1080 does not.
     */
    private static final float DEFAULT_ASPECT_RATIO = 4 / 3f;
    /**
     * Result code set by the Preview button; the Done button uses 0 instead, so the caller tells
     * the two apart by this code.
     */
    public static final int PREVIEW = 120;
    private static final int REQUEST_CODE_IMAGE_GRID_2 = 800;
    /**
     * Parameters fetched each time onResume opens the camera; the flash toggle writes the flash
     * mode into this same object and reapplies it.
     */
    Camera.Parameters params;

    /**
     * Read from the intent extra "PARENT"; the value "P" raises the photo limit from 4 to 10 in
     * getMaxPhotoCount.
     */
    public String mParent;
    public static Bitmap mCameraBitmapCompressed;
    /**
     * Created in onCreate and opened after each saved picture.
     */
    public SolraBexDb mDb;
    /**
     * True while the preview should be running; surfaceChanged restarts the preview only when it
     * is set, surfaceDestroyed clears it, and it is carried across instance-state saves.
     */
    private boolean mIsCapturing;
    /**
     * When non-null, onRestoreInstanceState shows this data as a still image instead of the live
     * preview.
     */
    private byte[] mCameraData;
    private byte[] mCameraDataCompressed;
    private Camera mCamera;
    private ImageView mCameraImage;
    private SurfaceView mCameraPreview;
    private ImageView mCaptureImageButton;
    private ToggleButton mFlashToggle;
    private SharedPreferenceWrapper preferenceWrapper;
    /**
     * inpectorId is read from preferences in onCreate and becomes the prefix of every saved file
     * name.
     */
    String inpectorId,orientation;
    private Utils mUtils;
    /**
     * Finger distance seen at the previous two-finger move; 0 means no baseline yet, and a
     * single-finger ACTION_DOWN resets it to 0.
     */
    private float mLastFingerSpacing;
    private ProgressDialog progressDialog;
    private SurfaceHolder surfaceHolder;
    /**
     * Position passed in by the caller (default -1) and echoed back unchanged in both result
     * intents.
     */
    private int m_Position;
    /**
     * Replaced by the caller's DONEPATHS list in findPreviousValues, so new file paths are
     * appended after the ones already taken and the whole list is returned.
     */
    private ArrayList<String> mPathArray = new ArrayList<>();

    /**
     * Static, so the count of captured and picked images carries over into later instances of this
     * screen until the Done button sets it to 0.
     */
    private static int mClickCount;

    Button doneButton,previewButton;
    private ImageView mAddImageButton;
    /**
     * Number of images counted toward the limit, seeded with the size of the incoming list and
     * raised by each saved capture or pick.
     */
    private int mClickCountDone = 0;
    public static ArrayList<Bitmap> mCameraBitmapListSmall;
    /**
     * Static; onCreate fills it once with 10 null entries so slots can be set by index.
     */
    public static ArrayList<Bitmap> mCameraBitmapList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("OnCreate", "--- Method called --- Images:" + mPathArray.size() + ", Count:" + mClickCount);
        // Title removal has to be requested before setContentView, which is why it comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_camera);
        // Clears the instance list; findPreviousValues then swaps in the list from the intent.
        mPathArray.clear();

        // findPreviousValues runs first so mClickCountDone already reflects the earlier images,
        // and initData must run before the block below because it binds every view that block
        // dereferences.
        findPreviousValues();
        initData();

        try{
        if(mClickCountDone == -1){
            mClickCountDone = 0;
        }

            mUtils = new Utils(this);
            mDb = new SolraBexDb(this);
            preferenceWrapper = new SharedPreferenceWrapper(this,"shared_data");
            inpectorId = preferenceWrapper.getInspectorId();
            // The toggle starts checked only when the stored preference is on and the device
            // reports a flash.
            boolean isToggleOn = preferenceWrapper.getBoolean(Constants.FLASH_MODE, false) &&
                    getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            mFlashToggle.setChecked(isToggleOn);


            surfaceHolder = mCameraPreview.getHolder();
            // Registering this activity lets surfaceChanged and surfaceDestroyed drive the preview
            // as the surface changes.
            surfaceHolder.addCallback(this);
            // Needed only on older platform versions; newer ones set the surface type themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            // on clicking the capture button, call captureImage() to capture image
            mCaptureImageButton.setOnClickListener(mCaptureImageButtonClickListener);

            // Done Button ClickListener to close the Camera Preview..
            doneButton.setOnClickListener(mDoneButtonClickListener);
            // Preview Button ClickListener to close the camera and show the preview..
            previewButton.setOnClickListener(mPreviewButtonClickListener);

            // Add Button ClickListener
            mAddImageButton.setOnClickListener(mAddImageButtonClickListener);

            // track CameraBitmapList
            if (mCameraBitmapList == null) {
                // Created only when the static field is still null, so later instances reuse the
                // same list.
                mCameraBitmapList = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    mCameraBitmapList.add(null);
                }
            }
            // initial state for a new activity
            mIsCapturing = true;
            // Persists each toggle change and applies it to the open camera through params.
            mFlashToggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Without flash hardware the preference is forced off and the toggle
                    // unchecked, so the stored value cannot stay on.
                    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                        preferenceWrapper.setBoolean(Constants.FLASH_MODE, false);
                        mFlashToggle.setChecked(false);
                        mUtils.showAlert("This device does not support flash.");
                    } else {
                        // The checked state is stored first and read back, so the camera setting
                        // always matches the saved preference.
                        preferenceWrapper.setBoolean(Constants.FLASH_MODE, mFlashToggle.isChecked());
                        try {
                            boolean isToggleOn1 = preferenceWrapper.getBoolean(Constants.FLASH_MODE, false);

                            if (isToggleOn1) {
                                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            } else {
                                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            }
                            mCamera.setParameters(params);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Timber.tag(TAG);
                            Timber.e(e.fillInStackTrace());
                        }
                    }
                }
            });
            // The camera itself is opened only in onResume, which runs again after the permission
            // dialog closes.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
    }catch (Exception e1){
            e1.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e1.fillInStackTrace());
        }
    }

    /**
     * Reads the caller's position, path list and parent code; mClickCountDone takes the size of
     * the incoming list so earlier images count toward the limit.
     */
    private void findPreviousValues() {
        try {
            Intent intent = getIntent();
            m_Position = intent.getIntExtra(Constants.POSITION, -1);
            Log.e("CAERADEMO", "Pos: " + m_Position);
            mPathArray = intent.getStringArrayListExtra(Constants.DONEPATHS);
            mParent = intent.getStringExtra("PARENT");
            mClickCountDone = mPathArray.size();
        } catch (Exception e) {
            Timber.tag(TAG);
            Timber.e(e.fillInStackTrace());
            e.printStackTrace();
        }
    }

    private void initData() {
        // The still image view starts hidden so only the live preview is visible.
        mCameraImage = (ImageView) findViewById(R.id.camera_image_view);
        mCameraImage.setVisibility(View.INVISIBLE);
        mFlashToggle = (ToggleButton) findViewById(R.id.flash_toggle);
        mCameraPreview = (SurfaceView) findViewById(R.id.preview_view);
        mCaptureImageButton = (ImageView) findViewById(R.id.capture_image_button);
        doneButton = (Button) findViewById(R.id.done_button);
        previewButton = (Button) findViewById(R.id.preview_button);
        mAddImageButton = (ImageView) findViewById(R.id.add_image_button);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Only the capture flag is stored; the static counters survive because they belong to
            // the class.
            outState.putBoolean(KEY_IS_CAPTURING, mIsCapturing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {

            // When the key is absent, capturing defaults to true exactly when no picture data is
            // held.
            mIsCapturing = savedInstanceState.getBoolean(KEY_IS_CAPTURING, mCameraData == null);
            // Chooses between showing the held picture as a still image and returning to the live
            // preview.
            if (mCameraData != null) {
                setupImageDisplay();
            } else {
                setupImageCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e.fillInStackTrace());
        }
    }

    /**
     * Create a File for saving an image
     */
    private File getOutputMediaFile() {

        // Defaults to true, so files go to the camera roll unless that setting was turned off.
        Boolean saveToRoll = preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL, true);

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String catalog = inpectorId;
        // Names follow the pattern <inspectorId>-IMG_<yyyyMMdd_HHmmss>_<millis>.jpg; the
        // millisecond suffix keeps two shots taken in the same second apart.
        File mediaFile = FileUtils.createFile(CameraDemo.this, catalog + "-IMG_" + timeStamp + "_" + System.currentTimeMillis() + ".jpg", saveToRoll);
        return mediaFile;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the camera only with the permission granted and no camera already held, so a
        // repeated onResume does not open it twice.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (mCamera == null) {
                try {
                    Timber.tag(TAG);
                    Timber.i("Start capturing picture ");
                    // Camera.open() with no argument opens the first back-facing camera, matching
                    // the CAMERA_FACING_BACK id used for orientation.
                    mCamera = Camera.open();
                    Camera.Parameters parameters = mCamera.getParameters();
                    params = parameters;
                    // Picture size comes from getPreferredCameraSize, which favors a 4:3 size.
                    Camera.Size size = getPreferredCameraSize(parameters.getSupportedPictureSizes());
                    parameters.setPictureSize(size.width, size.height);
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    boolean isToggleOn1 = preferenceWrapper.getBoolean(Constants.FLASH_MODE, false) &&
                            getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                    if (isToggleOn1) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    // If the camera rejects any of these parameters, the catch below shows the
                    // toast and turns the flash preference off.
                    mCamera.setParameters(parameters);
                    mCamera.setPreviewDisplay(mCameraPreview.getHolder());
                    mCamera.startPreview();
                    mIsCapturing = true;
                    // The display orientation is set here as well as in surfaceChanged, so the
                    // preview is rotated correctly from the first frame.
                    setCameraDisplayOrientation(this, Camera.CameraInfo.CAMERA_FACING_BACK, mCamera);
                } catch (Throwable r) {
                    r.printStackTrace();
                    Timber.tag(TAG);
                    Timber.e(r);
                    Toast.makeText(this, getResources().getString(R.string.open_unable), Toast.LENGTH_LONG).show();
                    // Clearing the flash preference means the next open attempt starts with flash
                    // off.
                    preferenceWrapper.setBoolean(Constants.FLASH_MODE, false);
                }
            }
        }
    }

    /**
     * Returns the first size whose width/height is exactly 4:3, otherwise the first size in the
     * list; the list must not be empty. For [1920x1080, 4000x3000] this gives 4000x3000, for
     * [1920x1080, 1280x720] it gives 1920x1080, and only the fallback case is logged.
     */
    private Camera.Size getPreferredCameraSize(List<Camera.Size> cameraSizes) {
        Camera.Size result = cameraSizes.get(0);
        for (Camera.Size camSize : cameraSizes) {
            float aspectRatio = (float) camSize.width / (float) camSize.height;
            if (aspectRatio == DEFAULT_ASPECT_RATIO) {
                return camSize;
            }
        }
        Timber.tag(TAG);
        Timber.i("Preferred camera size: " + result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no open camera the event is not consumed.
        if(mCamera == null){
            return false;
        }
        try {
            // Parameters are fetched fresh on every event, so zoom starts from the camera's
            // current value.
            Camera.Parameters parameters = mCamera.getParameters();

            int action = event.getAction();
            // Only two-finger moves zoom; a one-finger press clears the baseline so the next pinch
            // does not jump.
            if (event.getPointerCount() > 1) {
                if (action == MotionEvent.ACTION_MOVE && parameters.isZoomSupported()) {
                    handleZoom(event, parameters);
                }
            } else {
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastFingerSpacing = 0;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e);
        }
        // Every event is consumed while a camera is open, including ones that threw.
        return true;
    }

    /**
     * Changes zoom by the change in finger spacing times ZOOM_SENSITIVITY, truncated and clamped
     * to 0..maxZoom. The first move (baseline 0) and changes of 1 px or less are skipped. At zoom
     * 10, spacing 200 to 240 gives 10 + 40*0.25 = 20; 200 to 180 gives 10 - 5 = 5; a change of -2
     * gives 9.5, truncated to 9.
     */
    private void handleZoom(MotionEvent event, Camera.Parameters params) {
        float newFingerSpacing = getFingerSpacing(event);
        float scale = newFingerSpacing - this.mLastFingerSpacing;
        if (this.mLastFingerSpacing > 0 && Math.abs(scale) > 1.0) {
            int maxZoom = params.getMaxZoom();
            int zoom = params.getZoom();
            float newZoom = zoom + (scale * ZOOM_SENSITIVITY);
            int newZoomLimited = Utils.limit((int) newZoom, 0, maxZoom);
            // Parameters are written only when the clamped zoom actually differs, so pinching at
            // the limit makes no camera call.
            if (zoom != newZoomLimited) {
                params.setZoom(newZoomLimited);
                mCamera.setParameters(params);
            }
        }

        // The baseline is updated on every call, so each change is measured against the previous
        // event and not against the start of the gesture.
        this.mLastFingerSpacing = newFingerSpacing;
    }

    /**
     * Euclidean distance between the first two pointers, e.g. offsets of 3 and 4 px give 5;
     * callers must ensure at least two pointers.
     */
    private float getFingerSpacing(MotionEvent event) {

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onPause() {
        // Releasing frees the camera for other apps, and setting it to null lets onResume open it
        // again.
        super.onPause();

        // release the camera immediately on pause event
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Parent code "P" allows 10 images, any other value allows 4; mParent must be non-null.
     */
    private int getMaxPhotoCount() {
        if (mParent.equals("P")) {
            return 10;
        }
        return 4;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            // store this byte array in the bitmap
            int rotation = calculateCameraDisplayOrientation(this, Camera.CameraInfo.CAMERA_FACING_BACK, camera);
            int maxCount = getMaxPhotoCount();

            if (mClickCountDone >= maxCount) {
                // A limit above 4 can only be the "P" limit of 10, which picks the message for
                // that case.
                if (maxCount > 4) {
                    showAlert(getResources().getString(R.string.max_images));
                } else {
                    showAlert(getResources().getString(R.string.max_images_adv));
                }
            } else {

                save(ImageUtil.rotateAndCompress(BitmapFactory.decodeByteArray(data, 0, data.length), rotation, MAX_IMAGE_SIZE));

                mClickCount++;
                mClickCountDone++;
            }
            // The preview stops after a picture is taken, so it is restarted here whether or not
            // the image was saved.
            camera.startPreview();

        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e);
        }
    }

    public void showAlert(String msg) {
        AlertDialog dlgAlert = new AlertDialog.Builder(this).create();
        dlgAlert.setTitle(R.string.inspect_cloud_dialog_title);
        dlgAlert.setMessage(msg);
        // The empty listener is enough because the dialog button dismisses the dialog by itself.
        dlgAlert.setButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //dismiss the dialog
            }
        });
        dlgAlert.show();
    }


    /**
     * Writes the bitmap as a JPEG of quality 70, records its path, stamps the capture time in
     * EXIF, optionally copies it to the gallery and notifies the media scanner. Any failure is
     * only logged and the path is returned either way.
     */
    public String save(Bitmap bitmap) {
        Boolean saveToRoll = preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL, true);
        File pictureFile = getOutputMediaFile();
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            // The stream is closed before ExifInterface reopens the same file to add the
            // timestamp.
            fos.close();
            Log.e("CameraDemo", "mPathArray>>>>>   " + pictureFile.getPath());
            // The path is added before the EXIF and gallery steps, so it stays in the list even if
            // one of them throws.
            mPathArray.add(pictureFile.getPath());
            // Colon-separated date and space before the time is the form EXIF date fields use.
            String dateTime = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date());
            ExifInterface imageAttach = new ExifInterface(pictureFile.getAbsolutePath());
            imageAttach.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, dateTime);
            imageAttach.saveAttributes();

            if (saveToRoll) {
                FileUtils.copyToImageGallery(CameraDemo.this, pictureFile);
            }

            Utils.notifyMediaScanner(CameraDemo.this, pictureFile.getPath());
            mDb.open();

        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e);
        }
        Timber.tag(TAG);
        Timber.i("Save picture " + pictureFile.getPath());
        return pictureFile.getPath();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    /**
     * Orientation is refreshed whenever a camera is held; the preview is restarted only while
     * capturing and when the surface exists.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
        if (mCamera != null) {
            try {
                setCameraDisplayOrientation(this, Camera.CameraInfo.CAMERA_FACING_BACK, mCamera);

                if (!mIsCapturing) {
                    return;
                }

                if (surfaceHolder.getSurface() == null) {
                    return;
                }

                try {
                    // Stopping first is needed before changing the preview display; failures are
                    // ignored because the preview may not be running yet.
                    mCamera.stopPreview();
                } catch (Exception e) {
                }

                try {

                    mCamera.setPreviewDisplay(surfaceHolder);
                    mCamera.startPreview();

                } catch (Exception e) {
                    Timber.tag(TAG);
                    Timber.e(e);
                    Log.d("TAG", "Error starting camera preview: " + e.getMessage());
                }
            } catch (Exception e) {
                Timber.tag(TAG);
                Timber.e(e);
                Toast.makeText(this, getResources().getString(R.string.preview_unable), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Picks the size whose height is closest to h in up to three passes: first among sizes within
     * 0.1 of the w/h ratio and no wider than 1.5 times w, then with the ratio dropped, then with
     * no filter. Null input gives null. For w=1920, h=1080 and sizes 3840x2160, 1920x1080,
     * 1280x720, 640x480, 3840x2160 is skipped for width (ratio 2.0), 640x480 for aspect, and
     * 1920x1080 wins with height difference 0.
     */
    static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = w / (double) h;
        if (sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double screenWidth = (double) size.width;
            double screenHeight = size.height;
            double ratio = screenWidth / screenHeight;
            if ((double) size.width / w > 1.5) continue; // Exclude escape size
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // The strict comparison keeps the first of several equally close sizes.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if ((double) size.width / w > 1.5) continue; // Exclude escape size
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        // Last resort
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        Timber.tag("CameraDemo");
        Timber.i("Optimal PreviewSize is " + optimalSize);
        return optimalSize;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        try {
            // Clearing the flag stops surfaceChanged from restarting the preview on a surface that
            // is gone.
            mIsCapturing = false;
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
            }
        } catch (Exception e) {
            Timber.e(e);
            e.printStackTrace();
        }

    }

    /////////   Private Functions    /////////////////

    // called to capture image using camera
    private void captureImage() {
        try {
            // No raw callback is requested; the JPEG data arrives in this activity's
            // onPictureTaken, and a failure such as no open camera is only logged.
            mCamera.takePicture(shutterCallback, null, this);
        } catch (Exception e) {
            Timber.tag("CameraDemo");
            Timber.e(e);
            e.printStackTrace();
        }
    }

    // shows the live preview again so a new image can be captured
    private void setupImageCapture() {
        // Hides the still image, shows the preview, and rebinds the button to capture again.
        mCameraImage.setVisibility(View.INVISIBLE);
        mCameraPreview.setVisibility(View.VISIBLE);
        mCaptureImageButton.setOnClickListener(mCaptureImageButtonClickListener);
    }

    // called when done capturing image
    private void setupImageDisplay() {
        try {
            // Needs both mCameraData and an open camera; the button then switches to the recapture
            // listener, which returns to setupImageCapture.
            Bitmap bitmap = BitmapFactory.decodeByteArray(mCameraData, 0, mCameraData.length);
            mCameraImage.setImageBitmap(bitmap);
            mCamera.stopPreview();
            mCameraPreview.setVisibility(View.INVISIBLE);
            mCameraImage.setVisibility(View.VISIBLE);
            // re-enable the capture button...
            mCaptureImageButton.setOnClickListener(mRecaptureImageButtonClickListener);

        } catch (Exception e) {
            Timber.tag(TAG);
            Timber.e(e);
            e.printStackTrace();
        }
    }

    /////////////////////  Button click listeners... //////////

    // Capture button listener
    private final View.OnClickListener mCaptureImageButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                captureImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Switches back to the live preview for a new capture
    private final View.OnClickListener mRecaptureImageButtonClickListener = new View.OnClickListener() {
        // Returns the screen to live capture without saving or discarding anything.
        public void onClick(View v) {
            try {

                setupImageCapture();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // It's a preview button click listener
    private final View.OnClickListener mPreviewButtonClickListener = new View.OnClickListener() {
        // Releases the camera and returns the paths, position and click count under result code
        // PREVIEW; mClickCount is not reset here, so a reopened screen keeps counting.
        public void onClick(View v) {
            try {
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }

                Log.e("OnClick", "--- Images:" + mPathArray.size() + ", Count:" + mClickCount);
                Intent previewImage = new Intent();
                previewImage.putExtra(Constants.PREVIEWPATHS, mPathArray);
                previewImage.putExtra(Constants.POSITION, m_Position);
                // The count is sent as a String, so the receiver has to parse it.
                previewImage.putExtra(Constants.CLICKCOUNT, String.valueOf(mClickCount));
                setResult(PREVIEW, previewImage);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Done Button listener to close the preview...
    private final View.OnClickListener mDoneButtonClickListener = new View.OnClickListener() {
        // Releases the camera, resets the static click count and returns the paths and position
        // under result code 0.
        public void onClick(View v) {
            try {
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
                mClickCount = 0;
                Intent nextScreen = new Intent();
                nextScreen.putExtra(Constants.DONEPATHS, mPathArray);
                nextScreen.putExtra(Constants.POSITION, m_Position);
                setResult(0, nextScreen);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // add Button Listener
    private final View.OnClickListener mAddImageButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The picker's own camera is disabled and it caps a single pick at 10 images, showing
            // the given message at that cap.
            new Picker.Builder(CameraDemo.this, new Picker.PickListener() {
                @Override
                public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
                    // Each picked image is saved as a new file without rotation and counted like a
                    // captured photo, until the photo limit is reached. The picker allows up to 10 picks at a time.
                    for (ImageEntry entry : images) {
                        // Checked before each entry, so surplus picks are dropped: with a limit of
                        // 4, 3 already counted and 5 picked, only the first pick is saved.
                        if (mClickCountDone >= getMaxPhotoCount()) {
                            break;
                        }
                        Bitmap bitmap = ImageUtil.rotateAndCompress(BitmapFactory.decodeFile(entry.path), 0, MAX_IMAGE_SIZE);
                        save(bitmap);
                        mClickCount++;
                        mClickCountDone++;

                    }
                }

                @Override
                public void onCancel() {
                }
            }, R.style.MIP_theme)
                    .disableCaptureImageFromCamera().setLimit(10)
                    .setMessageForLimit(R.string.you_cant_check_more_images)
                    .setImageCheckColor(0)
                    .setImageBackgroundColorWhenChecked(0)
                    .setCheckIconUncheckedTintColor(0)
                    .setCheckedImageOverlayColor(ContextCompat.getColor(CameraDemo.this, R.color.transparent_black))
                    .build()
                    .startActivity();

        }
    };

    // Plays a sound effect when the shutter fires
    private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        // Runs at the moment of capture, before the JPEG data reaches onPictureTaken.
        public void onShutter() {
            AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mgr.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
        }
    };


    /**
     * Converts the display's Surface rotation to degrees and combines it with the sensor
     * orientation; back cameras use (sensor - display + 360) % 360, and front cameras add the two
     * and mirror with (360 - sum) % 360. A back sensor at 90 gives 90 at ROTATION_0, 0 at
     * ROTATION_90, and 180 at ROTATION_270, where the +360 keeps the result non-negative. Any
     * exception gives 0.
     */
    public static int calculateCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            Timber.tag("CameraDemo");
            Timber.i("Camera rotation original angle: " + rotation);
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            int result;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back-facing
                result = (info.orientation - degrees + 360) % 360;
            }
            Timber.tag("CameraDemo");
            Timber.i("Camera orientation: " + info.orientation);
            Timber.i("Display orientation: " + degrees);
            Timber.i("Result orientation: " + result);
            return result;
        } catch (Exception e) {
            Timber.tag("CameraDemo");
            Timber.e(e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Applies the same degrees used to rotate saved pictures to the preview, so preview and saved
     * image agree.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        try {
            camera.setDisplayOrientation(calculateCameraDisplayOrientation(activity, cameraId, camera));
        } catch (Exception e) {
            Timber.tag("CameraDemo");
            Timber.e(e);
            e.printStackTrace();
        }
    }
}
