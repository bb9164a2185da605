/*
 * Runs at launch: it records the current app version in shared_data, clears any notifications
 * already shown, registers the inspection_notification channel and then routes the user.
 * startLoginActivity sends a user whose stored Message is Success straight to OptionView with an
 * empty Inspection. Everyone else goes to LoginAndDemo after a three-second delay.
 */
package com.solrabex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.MySQLiteHelper;
import com.solrabex.utils.Constants;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;

public class Splash extends BaseActivity {
    SolraBexDb mDb;
    MySQLiteHelper mHelper;
    Inspection mInspection;
    SharedPreferenceWrapper preferenceWrapper;
    private static int SPLASH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_inspection);
        mDb = new SolraBexDb(this);
        mHelper = new MySQLiteHelper(this);
        mInspection = new Inspection();
        preferenceWrapper = new SharedPreferenceWrapper(Splash.this, "shared_data");
        // This is written on every launch, so RegisteredAppVersion always holds the version of the
        // build now running.
        preferenceWrapper.setInt("RegisteredAppVersion", Utils.getAppVersion(this));
        NotificationManagerCompat.from(this).cancelAll();
        // the channel the push messages are shown on (InspectFCMService)
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                "inspection_notification", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.app_name)).build());
        startLoginActivity();
    }

    // Skips the login screen when a previous login succeeded and auto sign-in is on.
    private void startLoginActivity() {
        try {
            String message = preferenceWrapper.getString("Message", "");
            // Auto sign-in defaults to true, so a user who never changed the setting is signed in
            // as soon as Message is Success.
            boolean mSignInAutomatically = preferenceWrapper.getBoolean(Constants.SIGN_IN_AUTOMATICALLY, true);

            if (message.equals("Success") && mSignInAutomatically) {
                DataWrapper wrapper = new DataWrapper(mInspection);
                Intent intent = new Intent(Splash.this, OptionView.class);
                intent.putExtra("KEY", wrapper);
                startActivity(intent);
                finish();
            } else {
                // The Handler is created on the main thread, so run executes there after
                // SPLASH_TIME_OUT, which is 3000 ms; the auto sign-in branch above skips this
                // wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(Splash.this, LoginAndDemo.class);
                        startActivity(i);
                        finish();
                        // This is called right after startActivity and finish so the fade
                        // animations apply to this switch.
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }, SPLASH_TIME_OUT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
