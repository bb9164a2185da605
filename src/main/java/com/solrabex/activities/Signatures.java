/*
 * Captures a hand-drawn signature and returns it to the caller as a Base64 PNG string under the
 * _UserImageBytes result extra. onCreate wires the clear, submit and back controls, tints the
 * background from the stored companyColor, and asks for write-storage permission if it is missing.
 * Submit runs captureSignature, which needs that permission and a drawn signature, shrinks the
 * drawing to 300 by 100, encodes it and also writes it to a cache file. An empty return stops the
 * result from being sent. The back key only works after the on-screen back text sets
 * isBackPressed.
 */
package com.solrabex.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.solrabex.R;
import com.solrabex.utils.FileUtils;
import com.solrabex.utils.PermissionUtils;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.SignatureView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class Signatures extends BaseActivity {

    private static final int REQUEST_WRITE_PERMISSION = 101;
    static String TAG = "Signatures";
    static int mImageCounter = 0;
    Dialog EsignDialog;
    File file;
    Button mClear, mSubmit;
    SharedPreferenceWrapper preferenceWrapper;
    SignatureView mSignature;
    TextView mSignatureTitle;
    RelativeLayout parentLayout;
    File myDirectory;
    FileOutputStream outStream;
    private String _UserImageBytes = "";
    private String mTitle;
    private Bitmap bitmap;
    boolean isBackPressed = false;
    TextView onBackPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Any failure while building the screen is only printed, so the activity stays open with
        // whatever was set up before it.
        try {
            setContentView(R.layout.signature_view);
            mSignature = (SignatureView) findViewById(R.id.signatureView);
            mSubmit = (Button) findViewById(R.id.button_Submit);
            mClear = (Button) findViewById(R.id.button_Clear);
            mSignatureTitle = (TextView) findViewById(R.id.mSignatureTitle);
            onBackPress = (TextView) findViewById(R.id.SignatureBackText);

            parentLayout = findViewById(R.id.container);

            preferenceWrapper = new SharedPreferenceWrapper(this, "shared_data");
            String companyColor = preferenceWrapper.getString("companyColor", "");
            // An empty or malformed colour means the layout background is kept.
            if (!companyColor.equals("")) {
                try {
                    parentLayout.setBackgroundColor(Color.parseColor(companyColor));
                } catch (IllegalArgumentException e) {
                    Timber.tag(TAG);
                    Timber.e(e);
                }
            }

            // If the caller sends no Title, setText gets null and the heading shows nothing.
            mTitle = getIntent().getStringExtra("Title");
            mSignatureTitle.setText(mTitle);

            mClear.setOnClickListener(v -> mSignature.Clear());

            mSubmit.setOnClickListener(v -> {
                String result = captureSignature();
                // An empty string is captureSignature's failure signal, so the screen stays open
                // and no result is set.
                if (!result.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("_UserImageBytes", _UserImageBytes);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            onBackPress.setOnClickListener(v -> {
                isBackPressed = true;
                onBackPressed();
            });

            // captureSignature checks the permission again on each submit, so a grant given after
            // this request is picked up there.
            if (!isStoragePermissionGranted()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isStoragePermissionGranted() {
        return PermissionUtils.hasWriteStoragePermission(this);
    }

    public String captureSignature() {
        try {
            if (isStoragePermissionGranted()) {
                // getSignatureSTatus decides whether anything counts as drawn; when it is false
                // the user sees a message and the empty string is returned.
                boolean StatusSig = mSignature.getSignatureSTatus();
                if (StatusSig) {
                    bitmap = mSignature.getBitmap();
                    if (null != bitmap) {
                        // The target size is fixed whatever the drawing's shape, so each axis
                        // scales separately: a 900 by 450 bitmap becomes 300 by 100, and its 2:1
                        // ratio turns into 3:1.
                        Bitmap rescale_bitmap = Bitmap.createScaledBitmap(bitmap, 300, 100, true);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        rescale_bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
                        byte[] b = baos.toByteArray();
                        bitmap = rescale_bitmap;
                        // NO_WRAP keeps the Base64 text on one line, with no line breaks inserted.
                        _UserImageBytes = Base64.encodeToString(b, Base64.NO_WRAP);
                        // The same scaled bitmap is also written to a cache file; a write error is
                        // logged but does not stop the Base64 result from being returned.
                        file = FileUtils.createCacheFile(this, "E-sign.jpg");
                        try {
                            outStream = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                            outStream.flush();
                            outStream.close();

                        } catch (IOException e) {
                            Timber.tag(TAG);
                            Timber.e(e);
                            e.printStackTrace();
                        }
                    }

                    if (EsignDialog != null) {
                        EsignDialog.dismiss();
                    }

                } else {
                    Toast.makeText(this, R.string.signature_not_captured_msg, Toast.LENGTH_LONG).show();
                    return "";
                }

            } else {
                Toast.makeText(this, R.string.storage_permission_required, Toast.LENGTH_LONG).show();
                return "";
            }
        } catch (Exception e) {
            Timber.tag(TAG);
            Timber.e(e);
            e.printStackTrace();
            return "";
        }

        // When the status was true but getBitmap returned null, this returns the value from an
        // earlier capture, or the empty string if there was none.
        return _UserImageBytes;
    }

    // Only the on-screen back text closes the screen; the hardware back key is ignored.
    @Override
    public void onBackPressed() {
        if (isBackPressed) {
            // The flag is cleared after closing, so a later hardware back press is ignored again.
            super.onBackPressed();
            isBackPressed = false;
        }
    }
}
