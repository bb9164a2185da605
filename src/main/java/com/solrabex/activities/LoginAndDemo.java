/*
 * Sign-in runs in LoginTask off the UI thread and chooses between an online check and an offline
 * check against what earlier online logins saved. Both paths write the same preference keys:
 * Email, companyId, the USER_KEYS and Message. The next screens read these keys. The offline path
 * restores the plain keys from the e-mail-prefixed copies that keepLogin wrote.
 */
package com.solrabex.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.solrabex.FCMRegisterService;
import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.parcer.LoginParcer;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import java.io.InputStream;

import tortetro.demo.DemoStartActivity;

/**
 * Login screen with the entry to the demo tour. Online, the e-mail and password go to
 * webservice_login (LoginParcer reads the answer); a good login is kept in UserLoginInfo, and the
 * user's USER_KEYS in preferences under the e-mail, so the same e-mail and password also log in
 * offline. A login writes the preferences the other screens read, registers for push messages and
 * opens OptionView.
 */
public class LoginAndDemo extends BaseActivity {
    private EditText mEmail, mPassword;
    private Utils mUtils;
    private SharedPreferenceWrapper preferenceWrapper;
    private SolraBexDb mDb;
    /**
     * The order matters: keepLogin pairs these keys by index with the values it reads from the
     * parsed Inspection.
     */
    private static final String[] USER_KEYS = {"userID", "userType", "companyName", "companyColor"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_and_demo);
        mUtils = new Utils(this);
        preferenceWrapper = new SharedPreferenceWrapper(this, "shared_data");
        mDb = new SolraBexDb(this);
        mEmail = (EditText) findViewById(R.id.etEmail);
        mPassword = (EditText) findViewById(R.id.etPassword);
        // An e-mail passed in the intent fills the field in advance; the password must always be
        // typed.
        String email = getIntent().getStringExtra("Email");
        if (email != null) {
            mEmail.setText(email);
        }

        findViewById(R.id.btnSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEmail.getText().toString().trim();
                // The password is not trimmed, so leading or trailing spaces are part of it; the
                // e-mail is trimmed.
                String password = mPassword.getText().toString();
                // Empty fields are refused here, so LoginTask never runs with an empty e-mail or
                // password.
                if (email.isEmpty() || password.isEmpty()) {
                    mUtils.showAlert(getString(R.string.login_empty_fields_msg));
                } else {
                    new LoginTask(email, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        findViewById(R.id.btnDemo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginAndDemo.this, DemoStartActivity.class));
            }
        });
    }

    /**
     * Ends in null when the server did not answer, "Success" after a login, else the message to
     * show.
     */
    class LoginTask extends AsyncTask<Void, Void, String> {
        private final String email, password;
        private ProgressDialog progressDialog;

        LoginTask(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(LoginAndDemo.this, getString(R.string.please_wait_msg), getString(R.string.login_progress_msg), true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The network check runs on the worker thread. Without a network the server is never
            // asked, and an unknown login gets the offline failure message.
            if (!mUtils.haveNetworkConnection()) {
                return loginOffline(email, password) ? "Success" : getString(R.string.login_offline_failed_msg);
            }
            // ANDROID_ID is sent to the server along with the credentials.
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            InputStream is = new WebServices(LoginAndDemo.this).loginResponse(email, password, deviceId);
            if (is == null) {
                return null;
            }
            Inspection obj = new Inspection();
            new LoginParcer(obj).parse(is);
            // Only the exact text "Success", after trimming, counts as a login. A null or empty
            // answer becomes the generic failure message, and any other text is shown as it is.
            String message = obj.getResponse() == null ? "" : obj.getResponse().trim();
            if (!message.equals("Success")) {
                return message.isEmpty() ? getString(R.string.login_failed_msg) : message;
            }
            // The login is saved before returning, so the preferences are written before
            // onPostExecute opens the next screen.
            keepLogin(email, password, obj);
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                mUtils.showAlert(getString(R.string.server_timeout_msg));
            } else if (result.equals("Success")) {
                // Push registration starts only after a successful login, online or offline.
                FCMRegisterService.Companion.start(LoginAndDemo.this);
                Intent intent = new Intent(LoginAndDemo.this, OptionView.class);
                // OptionView is handed a new, empty Inspection rather than the parsed one.
                intent.putExtra("KEY", new DataWrapper(new Inspection()));
                startActivity(intent);
                // finish removes the login screen, so back from OptionView does not return to it.
                finish();
            } else {
                mUtils.showAlert(result);
            }
        }
    }

    private void keepLogin(String email, String password, Inspection obj) {
        preferenceWrapper.setString("Email", email);
        preferenceWrapper.setString("companyId", obj.getCompanyId());
        String[] user = {obj.getUserID(), obj.getUserType(), obj.getCompanyName(), obj.getCompanyColor()};
        for (int i = 0; i < USER_KEYS.length; i++) {
            preferenceWrapper.setString(USER_KEYS[i], user[i]);
            preferenceWrapper.setString(email + "/" + USER_KEYS[i], user[i]);
        }
        preferenceWrapper.setString("Message", "Success");
        mDb.open();
        // An existing row for the e-mail is updated so that a changed password or company id
        // replaces the old one; otherwise a single row is inserted.
        if (mDb.checkUserByEmailInDB(email)) {
            mDb.updateUserInfoInDB(email, password, obj.getCompanyId());
        } else {
            ContentValues values = new ContentValues();
            values.put(TablesAndColumns.mUserEmail, email);
            values.put(TablesAndColumns.mUserPassword, password);
            values.put(TablesAndColumns.mUserCompanyID, obj.getCompanyId());
            mDb.insertData(TablesAndColumns.mUserInfoLoginTableName, values);
        }
        mDb.close();
    }

    /**
     * Without a network, an e-mail and password kept from an earlier online login log in again,
     * with the USER_KEYS that login kept for that e-mail; without them the e-mail is refused.
     */
    private boolean loginOffline(String email, String password) {
        mDb.open();
        Cursor cursor = mDb.checkUserAlreadyExistInDB(email, password);
        // A login needs both a matching e-mail and password row and a prefixed userID. A row whose
        // preferences were never written, or were lost, is refused.
        boolean known = cursor != null && cursor.moveToFirst() && preferenceWrapper.getString(email + "/userID", null) != null;
        if (known) {
            for (String key : USER_KEYS) {
                preferenceWrapper.setString(key, preferenceWrapper.getString(email + "/" + key, ""));
            }
            preferenceWrapper.setString("Email", email);
            // companyId comes from the database row, not from the preferences.
            preferenceWrapper.setString("companyId", cursor.getString(cursor.getColumnIndex(TablesAndColumns.mUserCompanyID)));
            preferenceWrapper.setString("Message", "Success");
        }
        // The cursor and the database are closed whether the login was known or not.
        if (cursor != null) {
            cursor.close();
        }
        mDb.close();
        return known;
    }
}
