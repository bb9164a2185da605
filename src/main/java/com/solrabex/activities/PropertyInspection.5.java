package com.solrabex.activities;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.solrabex.database.SolraBexDb;
import com.solrabex.utils.Constants;
import com.solrabex.utils.PermissionUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PropertyInspection extends AppCompatActivity implements CameraSelectionDialogFragment.ImageSelectEventListener {

    String mListId,mType,mCustomTitle,mTableId;

    public SolraBexDb mDb;

    private Uri fileUri;
    boolean isBackPressed = false;


    @Override
    public void onBackPressed() {

        // Back navigation is ignored unless isBackPressed has been set. The flag is cleared
        // afterwards, so each set allows only one back press.
        if(isBackPressed){
            super.onBackPressed();
            isBackPressed= false;
        }
    }

    int m_Position;

    ArrayList<String> mImagePaths = new ArrayList<>();

    int mImageCount = 0;
    Map<String, String> mCountMap = new HashMap<String, String>();

    /**
     * Returns how many of the ten Path1..Path10 slots of the row at position hold an image. Each
     * slot holding an empty string is subtracted from 10, so a null slot still counts as filled.
     * For example, three empty slots give 7. An empty result gives 0, and a position the cursor
     * cannot reach leaves 10.
     */
    public int getImageCount(int position) {
        int dbCount = 10;
        try {

            mDb.open();
            Cursor cursor = mDb.getDetails(mListId, mCustomTitle, mTableId, mType);
            int mCount = cursor.getCount();

            if (cursor != null && mCount > 0) {

                if (cursor.moveToPosition(position)) {

                    Log.e("position", ">>>>" + position);

                    // Each empty path slot reduces the count of stored images
                    String path1 = cursor.getString(cursor.getColumnIndex("Path1"));
                    // Null is skipped here on purpose to avoid calling equals on it, which is why
                    // null slots are not subtracted.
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
                // An empty result means the row has no images at all, not ten.
                dbCount = 0;
            }
        } catch (Exception e) {
            // If an exception is thrown partway through, the count decremented so far is still
            // returned.
            e.printStackTrace();
        } finally {
            // This runs on every path, so each call pairs one open with one close of the database.
            mDb.close();
        }
        return dbCount;
    }



    private void openCustomCamera() {

        if (!PermissionUtils.hasPermissions(this)) {
            // Request code 119 is matched in onRequestPermissionsResult, which reopens the camera
            // once every permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 119);
        } else {

            // The per-position count is loaded from mCountMap only when it has not been started
            // yet. Later calls keep incrementing the value already held.
            if (mImageCount == 0) {
                if (mCountMap.get(String.valueOf(m_Position)) != null) {
                    mImageCount = Integer.parseInt(mCountMap.get(String.valueOf(m_Position)));
                }
            }
            mImageCount = mImageCount + 1;

            // CameraDemo receives the stored slot count from the database, not mImageCount.
            int count = getImageCount(m_Position);

            Intent mIntent = new Intent(this, CameraDemo.class);

            mIntent.putExtra(Constants.POSITION, m_Position);
            mIntent.putExtra(Constants.IMAGECOUNT, count);
            mIntent.putExtra(Constants.DONEPATHS, mImagePaths);
            mIntent.putExtra("PARENT", "P");
            // Request code 100 identifies this camera launch when its result comes back.
            startActivityForResult(mIntent, 100);
            mImagePaths.clear();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fileUri is kept across activity recreation under the key "file_uri", which
        // onRestoreInstanceState reads back.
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

        // Each request code resumes the action that asked for it: 119 the custom camera, 118 video
        // capture, 123 camera selection. Any permission that is not granted returns from the whole
        // method, and these codes never overlap. An empty grantResults skips the loop, so the
        // action still runs.
        if (requestCode == 119) {
            // If request is cancelled, the result arrays are empty.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            openCustomCamera();
        }

        if (requestCode == 118) {
            // If request is cancelled, the result arrays are empty.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            captureVideo();
        }


        if (requestCode == 123) {
            // If request is cancelled, the result arrays are empty.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            openCameraSelection();
        }


    }


}
