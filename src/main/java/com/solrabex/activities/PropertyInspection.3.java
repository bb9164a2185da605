package com.solrabex.activities;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.commonsware.cwac.cam2.AbstractCameraActivity;
import com.commonsware.cwac.cam2.ChronoType;
import com.commonsware.cwac.cam2.Facing;
import com.commonsware.cwac.cam2.FlashMode;
import com.commonsware.cwac.cam2.VideoRecorderActivity;
import com.solrabex.R;
import com.solrabex.database.SolraBexDb;
import com.solrabex.utils.Constants;
import com.solrabex.utils.FileUtils;
import com.solrabex.utils.ImageUtil;
import com.solrabex.utils.PermissionUtils;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.solrabex.video.VideoPlayerActivity;
import com.squareup.picasso.Picasso;
import com.galvitro.sample.v2.network.HttpConnector;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import timber.log.Timber;

public class PropertyInspection extends AppCompatActivity implements CameraSelectionDialogFragment.ImageSelectEventListener {

    public SolraBexDb mDb;
    HttpConnector httpConnector;
    int m_Position;
    ArrayList<TextView> mCommentsList, mEstimate, mVendor, mVendorbtnList;
    String mAreaID, mListId, mCustomTitle, mCustomId, mFinalComment;
    int mPostion;
    TextView mInspectionDone;
    EditText mAutoText;
    ArrayList<String> mItemsArray = new ArrayList<String>();
    List<String> costTypeList = new ArrayList<String>();
    SharedPreferenceWrapper preferenceWrapper;
    int mImageCount = 0;
    Map<String, String> mCountMap = new HashMap<String, String>();
    ArrayList<String> mImagePaths = new ArrayList<String>();
    ArrayList<String> mPreviewCompletePaths;
    private AsyncTask panoThumbTask;
    String inspectorId;
    ImageView removeImage, captureImage, imageThumb, imageOverlay;
    ImageView mRecordVideo, mVideoThumb, mRemoveVideo, mPlayOverlay;
    private Integer mTag = -1;


    private void showRemoveImageAlert() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.inspect_cloud_dialog_title)
                .setMessage(R.string.message_delete_image)
                .setNegativeButton(R.string.cancel_label, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDb.open();
                        // The row is cleared before the view refresh, so the refresh reads an
                        // empty thumbnail and shows the capture button again.
                        mDb.deleteImagePath(mListId, mAreaID, mCustomTitle);
                        mDb.close();

                        refreshPanoramaImageView();
                    }
                }).show();
    }

    private void openCameraSelection() {
        if (!PermissionUtils.hasPermissions(this)) {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // Request code 123 covers the panorama flow. The video flow uses 118 so the two
            // permission results can be told apart.
            ActivityCompat.requestPermissions(this, permissions, 123);
            return;
        }

        CameraSelectionDialogFragment fragment = new CameraSelectionDialogFragment();
        fragment.show(getSupportFragmentManager(), "CameraSelectionDialogFragment");
    }

    @Override
    public void onPanoramaImageFromDevice() {
        openImageGrid();
    }

    @Override
    public void onRicohThetaSelect() {
        httpConnector.TakePhoto(new CaptureListener());
    }

    public String savePanoThumb(Bitmap bitmap) {
        File file = getPanoThumbFile();

        // FileUtils.createFile may return null. The empty string is then returned as the path in
        // place of a file.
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
        // This logs and returns the path even when the write above threw, so the caller may store
        // a path to a partial or empty file.
        Timber.i("Save Panoroma picture thumb " + file.getPath());
        return file.getPath();
    }

    private File getPanoThumbFile() {
        File file = null;

        // Thumbnails are always created with the roll flag false, whatever the setting. Only the
        // full panorama may go to the gallery.
        String filename = inspectorId + "-pano_thumb_" + System.currentTimeMillis() + ".png";
        file = FileUtils.createFile(this, filename, false);

        return file;
    }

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

            // The copy to the gallery happens only after the stream is closed, so the copied file
            // holds the complete JPEG.
            if (saveToRoll) {
                FileUtils.copyToImageGallery(this, file);
            }
            Utils.notifyMediaScanner(this, file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e);
        }
        // The path is returned even if compression or the gallery copy failed inside the try
        // block.
        Timber.i("Save Panoroma picture " + file.getPath());
        return file.getPath();
    }

    private File getPanoImageFile() {
        File file = null;

        // The same SAVE_TO_ROLL flag is passed to createFile here and checked again in save(), so
        // file placement and the gallery copy stay consistent.
        boolean saveToRoll = preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL, true);
        String filename = inspectorId + "-pano_" + System.currentTimeMillis() + ".jpg";
        file = FileUtils.createFile(this, filename, saveToRoll);

        return file;
    }

    private void openImageGrid() {
        Picker picker = new Picker.Builder(this, new Picker.PickListener() {
            @Override
            public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
                Timber.e("Panorama image picked successfully.");

                // The picker limit is 1, so this loop normally sees a single entry. A rejected
                // image reopens the picker through the alert.
                for (ImageEntry image : images) {
                    if (isPanoImage(image.path)) {
                        Bitmap mBitmap = BitmapFactory.decodeFile(image.path);
                        // The decoded bitmap is replaced by the rotated result from ImageUtil, so
                        // the saved image and thumbnail both come from the rotated bitmap.
                        mBitmap = ImageUtil.RotateImage(image.path);
                        String imagepath = save(mBitmap);
                        // The thumbnail is cropped and scaled to exactly 512x348 from the same
                        // bitmap as the full image, so the two stay in step.
                        Bitmap thumbimage = ThumbnailUtils.extractThumbnail(mBitmap, 512, 348);
                        String panoThumbPath = savePanoThumb(thumbimage);

                        mDb.open();
                        // The thumbnail path is stored with the full image path.
                        // refreshPanoramaImageView reads only the thumbnail path to decide what to
                        // show.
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

    private boolean isPanoImage(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so outWidth and outHeight are filled without allocating
            // pixels. That keeps the check cheap even for very large panoramas.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            // Integer division: both ratios are truncated, so 2000x1000 gives 2 and passes while
            // 1999x1000 gives 1 and fails. A width-dominant image passes at exactly 2:1, a
            // height-dominant one only from 3:1 up.
            if (imageHeight / imageWidth > 2 || imageWidth / imageHeight >= 2) {
                return true;
            }
        }
        return false;
    }

    private void showRemoveVideoAlert() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.inspect_cloud_dialog_title)
                .setMessage(R.string.message_delete_video)
                .setNegativeButton(R.string.cancel_label, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDb.open();
                        // The stored path is deleted first, so refreshVideoView finds it empty and
                        // swaps back to the record button.
                        mDb.deleteVideoPath(mListId, mAreaID, mCustomTitle);
                        mDb.close();

                        refreshVideoView();
                    }
                }).show();
    }

    private void captureVideo() {
        if (!PermissionUtils.hasVideoPermissions(this)) {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            ActivityCompat.requestPermissions(PropertyInspection.this, permissions, 118);
            return;
        }

        File file = getOutputVideoFile();
        // When no output file could be created, recording is not started at all.
        if (file == null) {
            return;
        }

        // The stored limit is in seconds and defaults to 30. durationLimit below takes
        // milliseconds, so 30 becomes 30000.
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

        // Request code 120 is handled in onActivityResult. A successful recording is passed on to
        // the player with code 121.
        startActivityForResult(launcherIntent, 120);
    }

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
            // The thumbnail is built from the stored path on every refresh. The path is also kept
            // as the view tag for later playback.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            mVideoThumb.setImageBitmap(thumb);
            mVideoThumb.setTag(videoPath);

            mRecordVideo.setVisibility(View.GONE);
            mVideoThumb.setVisibility(View.VISIBLE);
            mRemoveVideo.setVisibility(View.VISIBLE);
            mPlayOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void refreshPanoramaImageView() {
        mDb.open();
        String panoImageThumb = mDb.getPanoImageThumb(mListId, mAreaID, mCustomTitle);
        mDb.close();

        // A null or empty thumbnail path means there is no panorama, so the capture button is
        // shown in place of the preview.
        if (panoImageThumb == null || TextUtils.isEmpty(panoImageThumb)) {
            captureImage.setVisibility(View.VISIBLE);
            imageThumb.setVisibility(View.GONE);
            removeImage.setVisibility(View.GONE);
            imageOverlay.setVisibility(View.GONE);
        } else {
            // Picasso loads the thumbnail asynchronously. The tag holds the thumbnail path, not
            // the full image path.
            Picasso.with(PropertyInspection.this).load(new File(panoImageThumb)).into(imageThumb);
            imageThumb.setTag(panoImageThumb);

            captureImage.setVisibility(View.GONE);
            imageThumb.setVisibility(View.VISIBLE);
            removeImage.setVisibility(View.VISIBLE);
            imageOverlay.setVisibility(View.VISIBLE);
        }
    }

    private File getOutputVideoFile() {
        File file = null;

        boolean saveToRoll = preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL, true);


        // The timestamp and the millisecond clock together keep names distinct when two recordings
        // start within the same second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filename = inspectorId + "-VIDEO_" + timeStamp + "_" + System.currentTimeMillis() + ".mp4";
        file = FileUtils.createFile(this, filename, saveToRoll);

        return file;
    }

    private void showAlert(String message) {
        new AlertDialog.Builder(PropertyInspection.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.inspect_cloud_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The pending thumbnail task is cancelled with interrupt when the activity goes away, so
        // it does not outlive it.
        if (panoThumbTask != null) {
            panoThumbTask.cancel(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Request 100 is ignored when no result intent came back. Its result codes choose between
        // the image grid, cancel and failure handling.
        if ((requestCode == 100) && (returnIntent != null)) {
            Log.e("result code", ">>>>>>" + resultCode);
            if (resultCode == RESULT_OK) {
            } else if (resultCode == 120) {
                try {
                    // The list is cleared before being replaced by the returned list. This throws
                    // if it was never set, and the catch below swallows that.
                    mPreviewCompletePaths.clear();
                    mPreviewCompletePaths = returnIntent
                            .getStringArrayListExtra(Constants.PREVIEWPATHS);
                    // The count stored for m_Position is one less than mImageCount, which is then
                    // reset for the next capture.
                    mCountMap.put(String.valueOf(m_Position), String.valueOf(mImageCount - 1));
                    mImageCount = 0;
                    Intent mImagegrid = new Intent(PropertyInspection.this, ImageGrid.class);
                    mImagegrid.putExtra("ImagePath", mPreviewCompletePaths);
                    int getPosition = returnIntent.getIntExtra(Constants.POSITION, 0);
                    Log.e("RESULT-POSITION:", "" + getPosition);
                    mImagegrid.putExtra(Constants.POSITION, getPosition);
                    mImagegrid.putExtra(Constants.CLICKCOUNT, returnIntent.getStringExtra(Constants.CLICKCOUNT));
                    startActivityForResult(mImagegrid, 400);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 0) {
                resultCancelled(returnIntent);
            } else if (resultCode == Constants.DONE) {
            } else {
                mImageCount = 0;
                Toast.makeText(getApplicationContext(),
                        R.string.image_capture_fail_msg, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 200) {
            mInspectionDone.setVisibility(View.VISIBLE);
            try {
                // If the "text" extra is absent, getStringExtra returns null and calling equals on
                // it throws. The catch then keeps only the typed text.
                if (returnIntent.getStringExtra("text").equals(null)) {
                    mFinalComment = mAutoText.getText().toString() + ", ";
                } else
                    mFinalComment = mAutoText.getText().toString() + ","
                            + returnIntent.getStringExtra("text");
            } catch (Exception e) {
                mFinalComment = mAutoText.getText().toString();
            }

            // The leading and trailing comma are trimmed, so an empty part on either side leaves
            // no stray separator.
            if (mFinalComment.endsWith(",")) {
                mFinalComment = mFinalComment.substring(0, mFinalComment.length() - 1);
            }

            Log.e("mFinalComment", "mFinalComment" + mFinalComment);
            if (mFinalComment.startsWith(",")) {
                mFinalComment = mFinalComment.substring(1);

            }
            Log.v("mFinalComment", "mFinalComment" + mFinalComment);
            Log.e("AUTO_TEXT_CODE", "AUTO_TEXT_CODE__________"
                    + returnIntent.getStringExtra("text") + "  " + mFinalComment);
            Log.e("AUTO_TEXT_CODE", "editetxt" + mAutoText.getText());
            // mPostion selects the row in both the view list and mItemsArray, so the comment is
            // shown and saved for the same item.
            mCommentsList.get(mPostion).setText(mFinalComment);
            mAutoText.setText(mFinalComment);
            mDb.open();
            mDb.UpdateComment(mListId, mCustomId, mCustomTitle,
                    mItemsArray.get(mPostion), mFinalComment);
            mDb.close();
        } else if (requestCode == 210) {
            try {
                String mVendorname = "", mVncCode = "";
                // An empty vendor clears the name and ID and hides the label. Either way the
                // database row is updated.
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
            setMaintenaceViewVisibility();
        } else if (requestCode == 211) {
            try {
                String mAmount = "", mCosttype = "";
                // An empty estimate clears both the amount and the cost type, and the empty type
                // is still written to costTypeList and the database.
                if (!returnIntent.getStringExtra("estimate").equals("")) {
                    mAmount = returnIntent.getStringExtra("estimate");
                    mCosttype = returnIntent.getStringExtra("TYPE");
                    mEstimate.get(mPostion).setVisibility(View.VISIBLE);

                } else {
                    mEstimate.get(mPostion).setVisibility(View.GONE);
                }
                mEstimate.get(mPostion).setText(mAmount);
                // costTypeList must already hold an entry at mPostion, since set does not grow the
                // list.
                costTypeList.set(mPostion, mCosttype);
                mDb.open();
                mDb.updateEstimate(mListId, mCustomId, mCustomTitle,
                        mAmount, mItemsArray.get(mPostion), mCosttype);
                mDb.close();
                setSelectedView(mCosttype);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setMaintenaceViewVisibility();
        } else if (requestCode == 400) {
            Log.v("REQUEST_CODE_IMAGE_GRID", ">>>>>");
            if (resultCode == 410) {
                Log.v("resultCode == 410", ">>>>>");
                mImagePaths = returnIntent.getStringArrayListExtra(Constants.DONEPATHS);
                openCustomCamera();
            } else if (resultCode == 420) {
                Log.v("resultCode == 420", ">>>>>");
                resultCancelled(returnIntent);
            }
        } else if (requestCode == Constants.FULLSCREENMODE_SECOND) {
            if (resultCode == 11) {
                // The deleted position defaults to -1 when missing, so position + 1 gives 0 in
                // that case.
                int position = returnIntent.getIntExtra(Constants.DELETEDPOSITION, -1);
                deleteImageFor(mTag, position + 1);
            } else if (resultCode == 12) {
                // Get the file path that we get from Gallery intent
                String filePath = returnIntent.getStringExtra("extra_image_file_path");
                File imgFile = new File(filePath);
                // The Picasso cache entry is dropped first, so the refresh reloads the edited file
                // instead of a stale bitmap.
                Picasso.with(this).invalidate(imgFile);
                refresh();
            }
        } else if (requestCode == 120 && resultCode == RESULT_OK) {
            // Only a successful recording with a URI goes to playback, and the player offers both
            // retry and submit.
            Uri uri = returnIntent.getData();
            if (uri != null) {
                Intent intent = new Intent(PropertyInspection.this, VideoPlayerActivity.class)
                        .setData(uri)
                        .putExtra("show_retry", true)
                        .putExtra("show_submit", true);
                startActivityForResult(intent, 121);
            }
        } else if (requestCode == 121) {
            Uri uri = returnIntent.getData();
            if (resultCode == RESULT_OK) {
                boolean saveToRoll = preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL, true);

                // The file is copied to the gallery when the setting allows. The app's own path is
                // what gets stored.
                File finalFile = new File(uri.getPath());
                if (saveToRoll) {
                    FileUtils.copyToVideoGallery(this, finalFile);
                }

                mDb.open();
                mDb.setVideoPath(mListId, mAreaID, mCustomTitle, uri.getPath());
                mDb.close();
                refreshVideoView();
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel the recording is deleted and nothing is stored, so the view keeps
                // showing its previous state.
                File sourceFile = new File(uri.getPath());
                sourceFile.delete();
            } else if (resultCode == 11) {
                // retry: discard the recording and record again
                File sourceFile = new File(uri.getPath());
                sourceFile.delete();

                // A retry deletes the old file before recording again, and captureVideo creates a
                // new file name.
                captureVideo();
            }
        }
    }


}
