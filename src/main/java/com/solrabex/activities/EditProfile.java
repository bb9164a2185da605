/*
 * Profile screen driven by two background tasks. ProfileTask fetches and parses the profile into
 * mObj when the screen opens, then fills the fields. UpdateProfileTask copies the fields back into
 * mObj on the UI thread and sends them. mObj is the one shared copy that both tasks and
 * showProfile read and write. A picked picture only changes mPictureName and mPictureData, which
 * the next update sends; without a pick, the server's picture name and empty data are sent.
 */
package com.solrabex.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.parcer.ProfileParcer;
import com.solrabex.utils.Constants;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.ImageUtil;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import timber.log.Timber;

/**
 * The inspector's profile: loads it with GetProfileData (parsed by ProfileParcer into the
 * Inspection passed under "KEY"), lets the inspector change it and a new picture, and sends it
 * with UpdateProfille. Settings opens ProfileSettings.
 */
public class EditProfile extends BaseActivity {
    /**
     * The request code for the picture picker; onActivityResult ignores every other request code.
     */
    private static final int REQUEST_PICTURE = 1;

    private EditText mFirstName, mLastName, mAddress, mCity, mState, mPostalCode, mPhone;
    private TextView mCompanyName;
    private ImageView mPicture;
    private Inspection mObj;
    private WebServices mWebServices;
    private Utils mUtils;
    /**
     * Both values start empty, so an update sent before the profile loads and without a pick sends
     * two empty strings.
     */
    private String mPictureName = "", mPictureData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        // Throws NullPointerException if the caller passed no DataWrapper under "KEY". The
        // Inspection it holds is filled in place by ProfileTask rather than replaced.
        mObj = ((DataWrapper) getIntent().getSerializableExtra("KEY")).getItemDetails();
        mWebServices = new WebServices(this);
        mUtils = new Utils(this);
        mFirstName = (EditText) findViewById(R.id.etFirstName);
        mLastName = (EditText) findViewById(R.id.etLastName);
        mAddress = (EditText) findViewById(R.id.etAddress);
        mCity = (EditText) findViewById(R.id.etCity);
        mState = (EditText) findViewById(R.id.etState);
        mPostalCode = (EditText) findViewById(R.id.etPostalCode);
        mPhone = (EditText) findViewById(R.id.etPhone);
        mCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        mPicture = (ImageView) findViewById(R.id.ivProfilePicture);

        findViewById(R.id.mProfileBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditProfile.this, ProfileSettings.class);
                intent.putExtra(Constants.VERSION_NAME, getVersionName());
                startActivity(intent);
            }
        });
        mPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT lets a picker app return a content Uri for an image, which
                // arrives in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
            }
        });
        findViewById(R.id.btnUpdateProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUtils.haveNetworkConnection()) {
                    // The task runs on the thread pool so it does not queue behind other
                    // AsyncTasks on the default serial executor.
                    new UpdateProfileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mUtils.showAlert(getString(R.string.please_check_internet_connection_msg));
                }
            }
        });
        // Loading starts at once, and the fields stay empty until the parsed profile arrives in
        // onPostExecute.
        new ProfileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, ProfileSettings receives an empty version.
            return "";
        }
    }

    private void showProfile() {
        mFirstName.setText(mObj.getInspectorFistName());
        mLastName.setText(mObj.getInspectorSecndName());
        mAddress.setText(mObj.getInspectorAddress());
        mCity.setText(mObj.getInspectorCity());
        mState.setText(mObj.getInspectorState());
        mPostalCode.setText(mObj.getInspectorPostalCode());
        mPhone.setText(mObj.getInspectorPhone());
        mCompanyName.setText(mObj.getInspectorCompanyName());
        // A null picture becomes "", so startsWith cannot throw. Only an http or https value is
        // loaded into the view; any other value leaves the default image but is still sent as the
        // name on update.
        mPictureName = mObj.getInspectorPicture() == null ? "" : mObj.getInspectorPicture().trim();
        if (mPictureName.startsWith("http")) {
            Glide.with(this).load(mPictureName).into(mPicture);
        }
    }

    /**
     * The picked picture is shown and sent on the next update as Base64 JPEG, at most 512 pixels
     * on its longer side.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a Uri leaves the current
        // picture and the pending data unchanged.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // The same bitmap is both shown and encoded, so the preview matches what is sent.
            Bitmap bitmap = ImageUtil.rotateAndCompress(BitmapFactory.decodeStream(in), 0, 512);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            mPictureData = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            // The new time-based name is set only after encoding succeeds, so the name and data
            // change together or not at all.
            mPictureName = "profile_" + System.currentTimeMillis() + ".jpg";
            mPicture.setImageBitmap(bitmap);
        } catch (Exception e) {
            // A failure such as an unreadable Uri is logged, and the previous picture and data
            // stay in place.
            Timber.e(e);
        }
    }

    class ProfileTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(EditProfile.this, getString(R.string.please_wait_msg), getString(R.string.loading_msg), true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The e-mail saved at login keys the request; if none was saved, an empty e-mail is
            // sent.
            String email = new SharedPreferenceWrapper(EditProfile.this, "shared_data").getString("Email", "");
            InputStream in = mWebServices.GetProfileData(email);
            // A null stream means the server did not answer, and onPostExecute then shows a
            // timeout alert.
            if (in == null) {
                return false;
            }
            // Parsing writes into mObj off the UI thread; the fields are filled from it only in
            // onPostExecute, after this step returns.
            new ProfileParcer(mObj, getApplicationContext()).parse(in);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            progressDialog.dismiss();
            if (loaded) {
                showProfile();
            } else {
                mUtils.showAlert(getString(R.string.server_timeout_msg));
            }
        }
    }

    class UpdateProfileTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(EditProfile.this, getString(R.string.please_wait_msg), getString(R.string.sending_data_msg), true);
            // The fields are copied into mObj here, on the UI thread, so doInBackground never
            // reads the EditTexts; the trimmed values are what gets sent.
            mObj.setInspectorFistName(mFirstName.getText().toString().trim());
            mObj.setInspectorSecndName(mLastName.getText().toString().trim());
            mObj.setInspectorAddress(mAddress.getText().toString().trim());
            mObj.setInspectorCity(mCity.getText().toString().trim());
            mObj.setInspectorState(mState.getText().toString().trim());
            mObj.setInspectorPostalCode(mPostalCode.getText().toString().trim());
            mObj.setInspectorPhone(mPhone.getText().toString().trim());
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The company name is not sent; it is shown here but cannot be edited.
            InputStream in = mWebServices.UpdateProfille(mObj.getProfileId(), mObj.getInspectorAddress(), mObj.getInspectorCity(),
                    mObj.getInspectorState(), mObj.getInspectorPostalCode(), mObj.getInspectorPhone(), mPictureName, mPictureData,
                    mObj.getInspectorFistName(), mObj.getInspectorSecndName());
            if (in == null) {
                return false;
            }
            // The reply body is read and thrown away: any answer counts as success, and only a
            // null stream counts as failure.
            WebServices.getStringFromInputStream(in);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean updated) {
            progressDialog.dismiss();
            mUtils.showAlert(getString(updated ? R.string.profile_updated_msg : R.string.server_timeout_msg));
        }
    }
}
