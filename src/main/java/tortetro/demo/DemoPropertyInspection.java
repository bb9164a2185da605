/*
 * Runs one screen of a guided demo inspection: three buttons that each cycle through unset, yes
 * and no, a camera capture with a preview, and a comment box. All answers, the comment and the
 * photo path are written straight into the shared CommonUtilities.sDemoInspectionEntity, so
 * leaving and coming back rebuilds the screen from it. A chain of hint popups leads the user
 * along: showNextAlert on creation, then the camera hint, then a comment hint after a capture,
 * then an end popup on Done that moves to DemoAddComments. The camera path is openCamera, then a
 * permission round trip if needed, then capture into a file from saveImageInSDCard, then
 * onActivityResult. Only one popup is tracked at a time, in mPopDialog.
 */
package tortetro.demo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.model.DemoInspectionEntity;
import com.solrabex.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DemoPropertyInspection extends Fragment {
    private Button mCleanBtn, mUnDamagedBtn, mWorkingBtn, mCamera;
    EditText mCommentBox;
    /**
     * The popup currently referenced. Each show method overwrites it, and every dismiss call acts
     * on whatever it holds when it runs, so a popup that was replaced without being dismissed is
     * no longer reachable.
     */
    private PopupWindow mPopDialog;
    /**
     * Holds the downsampled bitmap of the last capture decoded in onActivityResult.
     */
    private Bitmap GALLERY_BITMAP;
    private FrameLayout mFrameLayout;
    /**
     * Request code sent with the camera permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 119;

    /**
     * Set by saveImageInSDCard to the name of the file the next capture is written to.
     */
    private String mimageFileName;
    /**
     * Both sizes are recomputed by every show method before the popup is built: width is about
     * three quarters of the screen and height wraps its content.
     */
    private int popupWidth = 0;
    private int popupHeight = 0;
    private DisplayMetrics displaymetrics;
    private View view;
    private static final String IMAGE_DIRECTORY_NAME = "Inspect&Cloud";
    private ImageView imgPreview1;
    /**
     * Target of the pending capture. openCamera sets it before launching the camera, and
     * onActivityResult reads its path, so a result with code 101 needs it to be already set.
     */
    Uri uri = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        view = inflater.inflate(R.layout.demo_property_inspection, null);
        mCleanBtn = (Button) view.findViewById(R.id.mCleanBtn1);
        mUnDamagedBtn = (Button) view.findViewById(R.id.mDamagedBtn1);
        mWorkingBtn = (Button) view.findViewById(R.id.mWorkingBtn1);
        mCamera = (Button) view.findViewById(R.id.mCameraBtn);
        imgPreview1 = (ImageView) view.findViewById(R.id.mCameraImage1);
        mCommentBox = (EditText) view.findViewById(R.id.mCommentBox);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.buttonLayout);

        // Filled here, before showNextAlert runs, because every popup width is taken from
        // displaymetrics.widthPixels.
        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // On the first visit the entity is created with every check unset and an empty comment.
        // The comment box stays disabled until a capture succeeds and onActivityResult enables it.
        if (CommonUtilities.sDemoInspectionEntity == null) {
            CommonUtilities.sDemoInspectionEntity = new DemoInspectionEntity();
            CommonUtilities.sDemoInspectionEntity.mInspectionID = "49";
            CommonUtilities.sDemoInspectionEntity.mClearText = "Clean ?";
            CommonUtilities.sDemoInspectionEntity.mUndamagedText = "Undamaged ?";
            CommonUtilities.sDemoInspectionEntity.mWorkingText = "Working ?";
            CommonUtilities.sDemoInspectionEntity.mComment = "";
            mCommentBox.setEnabled(false);
        } else {
            // On a return visit the buttons, comment and photo are restored from the saved entity.
            // The checks below depend on the exact strings "Clean ?", "Clean Y" and so on. Any
            // other value leaves that button with its layout text and background.
            mCommentBox.setEnabled(true);
            // The saved photo is decoded at full size in ARGB_8888, unlike the quarter-size decode
            // used right after a capture.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // An empty mImagePath means no photo has been taken, so the preview stays as the
            // layout left it.
            if (!CommonUtilities.sDemoInspectionEntity.mImagePath.equals("")) {
                Bitmap bitmapphoto = BitmapFactory.decodeFile(CommonUtilities.sDemoInspectionEntity.mImagePath, options);
                imgPreview1.setImageBitmap(bitmapphoto);
                imgPreview1.setVisibility(View.VISIBLE);
            }
            mCommentBox.setText(CommonUtilities.sDemoInspectionEntity.mComment);
            if (CommonUtilities.sDemoInspectionEntity.mClearText.equals("Clean ?")) {
                mCleanBtn.setText("Clean ?");
                mCleanBtn.setBackgroundResource(R.drawable.blue_btn);
            } else if (CommonUtilities.sDemoInspectionEntity.mClearText.equals("Clean Y")) {
                mCleanBtn.setText("Clean Y");
                mCleanBtn.setBackgroundResource(R.drawable.grn_btn);
            } else if (CommonUtilities.sDemoInspectionEntity.mClearText.equals("Clean N")) {
                mCleanBtn.setText("Clean N");
                mCleanBtn.setBackgroundResource(R.drawable.red_btn);
            }
            if (CommonUtilities.sDemoInspectionEntity.mUndamagedText.equals("Undamaged ?")) {
                mUnDamagedBtn.setText("Undamaged ?");
                mUnDamagedBtn.setBackgroundResource(R.drawable.blue_btn);
            } else if (CommonUtilities.sDemoInspectionEntity.mUndamagedText.equals("Undamaged Y")) {
                mUnDamagedBtn.setText("Undamaged Y");
                mUnDamagedBtn.setBackgroundResource(R.drawable.grn_btn);
            } else if (CommonUtilities.sDemoInspectionEntity.mUndamagedText.equals("Undamaged N")) {
                mUnDamagedBtn.setText("Undamaged N");
                mUnDamagedBtn.setBackgroundResource(R.drawable.red_btn);
            }
            if (CommonUtilities.sDemoInspectionEntity.mWorkingText.equals("Working ?")) {
                mWorkingBtn.setText("Working ?");
                mWorkingBtn.setBackgroundResource(R.drawable.blue_btn);
            } else if (CommonUtilities.sDemoInspectionEntity.mWorkingText.equals("Working Y")) {
                mWorkingBtn.setText("Working Y");
                mWorkingBtn.setBackgroundResource(R.drawable.grn_btn);
            } else if (CommonUtilities.sDemoInspectionEntity.mWorkingText.equals("Working N")) {
                mWorkingBtn.setText("Working N");
                mWorkingBtn.setBackgroundResource(R.drawable.red_btn);
            }
        }
        // The first guide popup is shown on every creation, hanging below the Undamaged button.
        showNextAlert(getActivity(), mUnDamagedBtn);
        // Hides the soft keyboard in case it was opened for the comment box.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentBox.getWindowToken(), 0);

        // Back returns to CalendarDemo with the argument "back" set to "back". The entity stays in
        // CommonUtilities, so the answers survive the trip.
        view.findViewById(R.id.mInspectionBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the frame padding that the first popup's tap set, and dismisses any open
                // popup so it does not outlive this fragment's view.
                mFrameLayout.setPadding(0, 0, 0, 0);
                if (mPopDialog != null) {
                    mPopDialog.dismiss();
                }
                FragmentManager fragmentManager = getFragmentManager();
                Bundle backKey = new Bundle();
                backKey.putString("back", "back");
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                CalendarDemo demo = new CalendarDemo();
                demo.setArguments(backKey);
                fragmentTransaction.replace(R.id.container, demo);
                fragmentTransaction.commit();
            }
        });

        // Each tap cycles the label: "Clean ?" becomes "Clean Y" (green), "Clean Y" becomes "Clean
        // N" (red), and "Clean N" goes back to "Clean ?" (blue). Any other label is left as it is.
        mCleanBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopDialog != null) {
                    mPopDialog.dismiss();
                }
                // While no photo exists, every tap on a check button brings the camera hint back,
                // anchored at the camera button.
                if (CommonUtilities.sDemoInspectionEntity.mImagePath.equalsIgnoreCase("")) {
                    showStartPopUp(getActivity(), mCamera);
                }
                if (mCleanBtn.getText().equals("Clean ?")) {
                    mCleanBtn.setText("Clean Y");
                    mCleanBtn.setBackgroundResource(R.drawable.grn_btn);
                } else if (mCleanBtn.getText().equals("Clean Y")) {
                    mCleanBtn.setText("Clean N");
                    mCleanBtn.setBackgroundResource(R.drawable.red_btn);
                } else if (mCleanBtn.getText().equals("Clean N")) {
                    mCleanBtn.setText("Clean ?");
                    mCleanBtn.setBackgroundResource(R.drawable.blue_btn);
                }
                // Stores the new label so onCreateView can restore it. For example, a tap on
                // "Clean Y" stores "Clean N".
                CommonUtilities.sDemoInspectionEntity.mClearText = mCleanBtn.getText().toString();
            }
        });

        // Same three-step cycle and camera hint as the Clean button, using the "Undamaged" labels.
        mUnDamagedBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopDialog != null) {
                    mPopDialog.dismiss();
                }
                if (CommonUtilities.sDemoInspectionEntity.mImagePath.equalsIgnoreCase("")) {
                    showStartPopUp(getActivity(), mCamera);
                }
                if (mUnDamagedBtn.getText().equals("Undamaged ?")) {
                    mUnDamagedBtn.setText("Undamaged Y");
                    mUnDamagedBtn.setBackgroundResource(R.drawable.grn_btn);
                } else if (mUnDamagedBtn.getText().equals("Undamaged Y")) {
                    mUnDamagedBtn.setText("Undamaged N");
                    mUnDamagedBtn.setBackgroundResource(R.drawable.red_btn);
                } else if (mUnDamagedBtn.getText().equals("Undamaged N")) {
                    mUnDamagedBtn.setText("Undamaged ?");
                    mUnDamagedBtn.setBackgroundResource(R.drawable.blue_btn);
                }
                CommonUtilities.sDemoInspectionEntity.mUndamagedText = mUnDamagedBtn.getText().toString();
            }
        });

        // Same three-step cycle and camera hint as the Clean button, using the "Working" labels.
        mWorkingBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopDialog != null) {
                    mPopDialog.dismiss();
                }
                if (CommonUtilities.sDemoInspectionEntity.mImagePath.equalsIgnoreCase("")) {
                    showStartPopUp(getActivity(), mCamera);
                }
                if (mWorkingBtn.getText().equals("Working ?")) {
                    mWorkingBtn.setText("Working Y");
                    mWorkingBtn.setBackgroundResource(R.drawable.grn_btn);
                } else if (mWorkingBtn.getText().equals("Working Y")) {
                    mWorkingBtn.setText("Working N");
                    mWorkingBtn.setBackgroundResource(R.drawable.red_btn);
                } else if (mWorkingBtn.getText().equals("Working N")) {
                    mWorkingBtn.setText("Working ?");
                    mWorkingBtn.setBackgroundResource(R.drawable.blue_btn);
                }
                CommonUtilities.sDemoInspectionEntity.mWorkingText = mWorkingBtn.getText().toString();
            }
        });
        // Makes the preview visible before the capture starts, then runs the permission check and
        // capture flow.
        mCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgPreview1.setVisibility(View.VISIBLE);
                openCamera();
            }
        });
        // A tap in the comment box only clears any open guide popup so it does not cover the text.
        mCommentBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopDialog != null) {
                    mPopDialog.dismiss();
                }

            }
        });
        // Only the Done action saves the comment and ends the inspection. Text typed without
        // pressing Done never reaches the entity. Returning false leaves the action to the default
        // handling.
        mCommentBox.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView arg0, int actionID, KeyEvent arg2) {
                if (actionID == EditorInfo.IME_ACTION_DONE) {
                    CommonUtilities.sDemoInspectionEntity.mComment = mCommentBox.getText().toString();
                    showGeneralCommentPop(getActivity(), mCommentBox);
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Shows the blue first-step popup. Tapping it dismisses it, puts a 2 pixel padding on the
     * button frame, and opens the camera hint below the camera button.
     */
    private void showNextAlert(Context activity, View loaction) {

        // Integer division by parts. For a width of 1080 this is 540 + 270 = 810. For 1081 it is
        // also 540 + 270 = 810.
        popupWidth = ((displaymetrics.widthPixels / 2) + (displaymetrics.widthPixels / 4));
        popupHeight = LayoutParams.WRAP_CONTENT;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout popLayout = (LinearLayout) popupView.findViewById(R.id.popLayout);
        // Padding stays at zero until the user taps this popup, which sets it to 2 on every side.
        mFrameLayout.setPadding(0, 0, 0, 0);
        popLayout.setBackgroundResource(R.drawable.dialog_blue);

        popLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopDialog.dismiss();
                mFrameLayout.setPadding(2, 2, 2, 2);
                showStartPopUp(getActivity(), mCamera);
            }
        });

        TextView popText = (TextView) popupView.findViewById(R.id.popText);
        TextView nextTxt = (TextView) popupView.findViewById(R.id.popNext);
        popText.setText(activity.getResources().getString(R.string.Now_check_off_these_boxes_for_Clean_Undamaged_Or_not_Working_tap_twice));
        nextTxt.setText(activity.getResources().getString(R.string._next_));
        popText.setTextColor(activity.getResources().getColor(R.color.white));
        nextTxt.setTextColor(activity.getResources().getColor(R.color.white));
        mPopDialog = new PopupWindow(activity, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(popupView);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        // Showing is posted to the anchor's message queue, so it runs after onCreateView has
        // returned and the view is laid out and attached. showAsDropDown needs an attached anchor.
        loaction.post(new Runnable() {
            public void run() {
                if (mPopDialog != null) {
                    mPopDialog.dismiss();
                }
                mPopDialog.showAsDropDown(loaction);
            }
        });
    }

    // Permission check for device
    protected void openCamera() {

        // Check if we have a permission
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The outcome arrives in onRequestPermissionsResult, which calls this method again.
            // The permission is checked once more there.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);

        } else {
            // The capture writes to the file behind uri, in landscape. Request code 101 is the
            // only one onActivityResult acts on.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            uri = Uri.fromFile(saveImageInSDCard());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The Request Permission Call Back ---> Again check the permission
        if (requestCode == REQUEST_PERMISSIONS) {
            // A single denied result stops the flow without retrying. An empty results array skips
            // the loop and calls openCamera, which checks the permission again.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            openCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("the result code", "" + resultCode);
        Log.v("the data code", "" + requestCode);
        Log.v("the data code", "" + data);
        Context context = getActivity();
        // Only a successful capture for request 101 is handled. A cancelled capture leaves the
        // entity, preview and popups as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            String path = "";
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height. For example, a 4000x3000 photo becomes
            // 1000x750, which is one sixteenth of the pixels.
            options.inSampleSize = 4;
            File imageFile = new File(uri.getPath());
            Log.e("imageFile  ", "imageFile ****** " + imageFile);
            path = imageFile.getAbsolutePath();
            // Saving the path is what stops the check buttons from re-showing the camera hint, and
            // lets a later visit reload the photo. mRoomData is cleared with each new capture.
            CommonUtilities.sDemoInspectionEntity.mImagePath = path;
            CommonUtilities.sDemoInspectionEntity.mRoomData = "";
            GALLERY_BITMAP = BitmapFactory.decodeFile(path, options);
            Log.e("GALLERY_BITMAP  ", "GALLERY_BITMAP ****** " + GALLERY_BITMAP);
            imgPreview1.setImageBitmap(GALLERY_BITMAP);
            if (mPopDialog != null) {
                mPopDialog.dismiss();
            }
            // The comment box opens only after a photo exists. The comment hint is then anchored
            // below it.
            mCommentBox.setEnabled(true);
            showCommentPop(getActivity(), mCommentBox);

        }
    }

    // Save image in SD card
    private File saveImageInSDCard() {
        // Names follow picture_yyyyMMddTHHmmss.jpg, so two captures within the same second get the
        // same name. The existing file is then reused rather than created again.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        Date today = new Date();
        String TimeStampString = timeStampFormat.format(today);
        mimageFileName = "picture_" + TimeStampString + ".jpg";
        // The file is created empty if it is missing. An IOException is only printed, and the path
        // is still returned to openCamera.
        File path = FileUtils.createFile(getContext(), mimageFileName, false);
        if (!path.exists()) {
            try {
                path.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    /**
     * Shows the grey camera hint below the given anchor. It does not dismiss the previous popup
     * itself: each caller dismisses mPopDialog first and then calls this. Tapping the hint only
     * closes it.
     */
    private void showStartPopUp(Context activity, View loaction) {
        popupWidth = ((displaymetrics.widthPixels / 2) + (displaymetrics.widthPixels / 4));
        popupHeight = LayoutParams.WRAP_CONTENT;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout popLayout = (LinearLayout) popupView.findViewById(R.id.popLayout);
        popLayout.setBackgroundResource(R.drawable.dialog_grey);
        popLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopDialog.dismiss();
            }
        });
        TextView popText = (TextView) popupView.findViewById(R.id.popText);
        TextView nextTxt = (TextView) popupView.findViewById(R.id.popNext);
        popText.setText(activity.getResources().getString(R.string.Now_click_on_this_to_take_images_from_camera));
        nextTxt.setText(activity.getResources().getString(R.string._next_));
        popText.setTextColor(activity.getResources().getColor(R.color.blue));
        nextTxt.setTextColor(activity.getResources().getColor(R.color.blue));
        mPopDialog = new PopupWindow(activity, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(popupView);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        mPopDialog.showAsDropDown(loaction, 0, 0);
    }

    /**
     * Shows the red end-of-inspection popup with the Next label hidden. Tapping it replaces this
     * fragment with DemoAddComments. It dismisses any current popup before building its own.
     */
    private void showGeneralCommentPop(Context activity, View loaction) {
        popupWidth = ((displaymetrics.widthPixels / 2) + (displaymetrics.widthPixels / 4));
        popupHeight = LayoutParams.WRAP_CONTENT;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout popLayout = (LinearLayout) popupView.findViewById(R.id.popLayout);
        popLayout.setBackgroundResource(R.drawable.dialog_red);
        popLayout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                mPopDialog.dismiss();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, new DemoAddComments());
                fragmentTransaction.commit();
            }
        });
        TextView popText = (TextView) popupView.findViewById(R.id.popText);
        TextView nextTxt = (TextView) popupView.findViewById(R.id.popNext);
        popText.setText(activity.getResources().getString(R.string.End_of_the_Inspection));
        nextTxt.setText(activity.getResources().getString(R.string._next_));
        nextTxt.setVisibility(View.GONE);
        popText.setTextColor(activity.getResources().getColor(R.color.white));
        nextTxt.setTextColor(activity.getResources().getColor(R.color.white));
        if (mPopDialog != null) {
            mPopDialog.dismiss();
        }
        mPopDialog = new PopupWindow(activity, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(popupView);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        mPopDialog.showAsDropDown(loaction, 0, 0);


    }

    /**
     * Shows the grey prompt to add a comment, below the comment box. onActivityResult dismisses
     * the previous popup before calling this. Tapping the prompt only closes it.
     */
    private void showCommentPop(Context activity, View loaction) {

        popupWidth = ((displaymetrics.widthPixels / 2) + (displaymetrics.widthPixels / 4));
        popupHeight = LayoutParams.WRAP_CONTENT;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout popLayout = (LinearLayout) popupView.findViewById(R.id.popLayout);

        popLayout.setBackgroundResource(R.drawable.dailog_grey);

        popLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopDialog.dismiss();
            }
        });
        TextView popText = (TextView) popupView.findViewById(R.id.popText);
        TextView nextTxt = (TextView) popupView.findViewById(R.id.popNext);
        popText.setText(activity.getResources().getString(R.string.add_comment_msg));
        nextTxt.setText(activity.getResources().getString(R.string._next_));
        popText.setTextColor(activity.getResources().getColor(R.color.white));
        nextTxt.setTextColor(activity.getResources().getColor(R.color.white));
        mPopDialog = new PopupWindow(activity, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(popupView);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        mPopDialog.showAsDropDown(loaction, 0, 0);
    }

}
