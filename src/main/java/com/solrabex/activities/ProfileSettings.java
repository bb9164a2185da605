/*
 * Settings screen whose toggles, radio buttons and IP field are backed by the "shared_data"
 * preferences. onCreate builds the views, loads each stored value and remembers the stored
 * auto-sync day value. The six radio buttons act as one group: onCheckedChanged unchecks the other
 * five whenever one is checked. Values are written at different times: the IP on every edit,
 * save-to-roll in onStop, and auto-login, download and the day value only when the back text is
 * tapped, which also restarts the auto-sync alarm if the day value changed. The IP field is shown
 * only when the "photo360_feature" flag is true.
 */
package com.solrabex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrabex.R;
import com.solrabex.utils.Constants;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;

public class ProfileSettings extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  private TextView mBackProfile;
  private ToggleButton mSaveToCamera;
  public static String USER_EMAIL = "email";
  private ToggleButton mFlashToggle, mAutoLogin, mDownloadInspection;
  private LinearLayout mLayoutCameraRoll;
  private LinearLayout mLayoutSignin;
  private LinearLayout mLayoutVersion;
  private LinearLayout mLayoutBugReport;
  private TextView mVersion;
  private String mVersionName;
  RadioButton mButton1, mButton2, mButton3, mButton4, mButton5, mButton6;
  /**
   * Holds the day value stored when the screen opened; the back handler compares against it to
   * decide whether the alarm needs restarting.
   */
  private int previousDayValueOfLoassInspection = 5;
  private EditText ipAddress;
  private LinearLayout ipAddressLayout;

  private SharedPreferenceWrapper preferenceWrapper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings_layout);
    mVersionName = getIntent().getStringExtra(Constants.VERSION_NAME);
    preferenceWrapper = new SharedPreferenceWrapper(this, "shared_data");
    try {
      init();
      // setHourValue runs after init, so its check replaces the default selection of button 5 made
      // in init.
      setHourValue();
      previousDayValueOfLoassInspection = preferenceWrapper
                              .getInt(Constants.DAYVALUE, 5);
      mLayoutSignin.setOnClickListener(this);
      mLayoutCameraRoll.setOnClickListener(this);
      mLayoutVersion.setOnClickListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }


  /**
   * Init function initialise all
   * variable.
   */
  public void init() {
    getLayoutInflater();
    mLayoutSignin = (LinearLayout) findViewById(R.id.signinAutoLayout);
    mLayoutCameraRoll = (LinearLayout) findViewById(R.id.cameraRollLayout);
    mLayoutVersion = (LinearLayout) findViewById(R.id.version_layout);
    mBackProfile = (TextView) findViewById(R.id.settingsBackText);
    mAutoLogin = (ToggleButton) findViewById(R.id.sign_In);
    mDownloadInspection = (ToggleButton) findViewById(R.id.download_toggle);
    mLayoutBugReport = (LinearLayout) findViewById(R.id.bugReport_layout);
    mSaveToCamera = (ToggleButton) findViewById(R.id.save_camera_roll);
    mBackProfile.setOnClickListener(this);
    mVersion = (TextView) findViewById(R.id.version_Value);
    ipAddress = (EditText) findViewById(R.id.ip_address);
    mVersion.setText(mVersionName);
    mButton1 = (RadioButton) findViewById(R.id.radioButton1);
    mButton2 = (RadioButton) findViewById(R.id.radioButton2);
    mButton3 = (RadioButton) findViewById(R.id.radioButton3);
    mButton4 = (RadioButton) findViewById(R.id.radioButton4);
    mButton5 = (RadioButton) findViewById(R.id.radioButton5);
    mButton6 = (RadioButton) findViewById(R.id.radioButton6);
    ipAddressLayout = (LinearLayout) findViewById(R.id.ip_address_container);
    // Listeners are attached before the default checks below, so those checks already go through
    // onCheckedChanged.
    mButton1.setOnCheckedChangeListener(this);
    mButton2.setOnCheckedChangeListener(this);
    mButton3.setOnCheckedChangeListener(this);
    mButton4.setOnCheckedChangeListener(this);
    mButton5.setOnCheckedChangeListener(this);
    mButton6.setOnCheckedChangeListener(this);
    mLayoutBugReport.setOnClickListener(this);

    ipAddress.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ipAddress.setCursorVisible(true);
      }
    });

    ipAddress.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Saved on every change, including the setText at the end of init, which fires this
        // watcher and writes the stored value back.
        preferenceWrapper.setString(Constants.KEY_RICOH_IP_ADDRESS, editable.toString());
      }
    });

    // These defaults are immediately overwritten by the stored values below; mButton5 is then
    // replaced by setHourValue's choice.
    mButton5.setChecked(true);
    mSaveToCamera.setChecked(true);
    mAutoLogin.setChecked(true);
    mSaveToCamera.setChecked(preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL,true));
    mAutoLogin.setChecked(preferenceWrapper.getBoolean(Constants.SIGN_IN_AUTOMATICALLY,true));
    mDownloadInspection.setChecked(preferenceWrapper.getBoolean(Constants.DOWNLOADINSPECTION,false));
    boolean isShowIp = preferenceWrapper.getBoolean("photo360_feature", false);
    ipAddressLayout.setVisibility(isShowIp ? View.VISIBLE : View.GONE);
    ipAddress.setText(preferenceWrapper.getRicohThetaIp());
  }

  @Override
  public void onClick(View v) {
    if (v == mBackProfile) {
      // These three values are written only on the back text; leaving the screen any other way
      // keeps the previous stored values.
      preferenceWrapper.setBoolean(Constants.SIGN_IN_AUTOMATICALLY, mAutoLogin.isChecked());
      preferenceWrapper.setBoolean(Constants.DOWNLOADINSPECTION, mDownloadInspection.isChecked());
      int storeHourValue = calculateHourValue();
      preferenceWrapper.setInt(Constants.DAYVALUE, storeHourValue);
      // The alarm is rebuilt only when the selection changed, e.g. stored 5 and button 2 chosen
      // stores 2 and cancels, then restarts the alarm.
      if (previousDayValueOfLoassInspection != storeHourValue) {
        Utils.cancelAutoSyncAlarm(this);
        Utils.startAutoSyncAlarm(this);
      }
      finish();
    } else if (v == mLayoutBugReport) {
      Intent intent = new Intent(ProfileSettings.this, BugReportActivity.class);
      intent.putExtra(Constants.VERSION_NAME, mVersionName);
      startActivity(intent);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Compared against the same default of true used when loading, so the preference is written
    // only when the toggle differs from what is stored.
    if(mSaveToCamera.isChecked() != preferenceWrapper.getBoolean(Constants.SAVE_TO_ROLL,true))
      preferenceWrapper.setBoolean(Constants.SAVE_TO_ROLL, mSaveToCamera.isChecked());
  }

  /**
   * Buttons 1 to 5 map to their own number; button 6, or no button checked, gives 0.
   */
  public int calculateHourValue() {
    if (mButton1.isChecked()) {
      return 1;
    }
    if (mButton2.isChecked()) {
      return 2;
    }
    if (mButton3.isChecked()) {
      return 3;
    }
    if (mButton4.isChecked()) {
      return 4;
    }
    if (mButton5.isChecked()) {
      return 5;
    }
    return 0;
  }

  public void setHourValue() {
    // Inverse of calculateHourValue: stored 1 to 5 checks the matching button and any other value,
    // such as 0, checks button 6, so 0 round-trips through button 6.
    if (preferenceWrapper.getInt(Constants.DAYVALUE, 5) == 1) {
      mButton1.setChecked(true);
    } else if (preferenceWrapper.getInt(Constants.DAYVALUE, 5) == 2) {
      mButton2.setChecked(true);
    } else if (preferenceWrapper.getInt(Constants.DAYVALUE, 5) == 3) {
      mButton3.setChecked(true);
    } else if (preferenceWrapper.getInt(Constants.DAYVALUE, 5) == 4) {
      mButton4.setChecked(true);
    } else if (preferenceWrapper.getInt(Constants.DAYVALUE, 5) == 5) {
      mButton5.setChecked(true);
    } else {
      mButton6.setChecked(true);
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Unchecking the others calls this method again with isChecked false, which matches no branch,
    // so the cascade stops after one level.
    if (buttonView == mButton1 && isChecked) {
      mButton2.setChecked(false);
      mButton3.setChecked(false);
      mButton4.setChecked(false);
      mButton5.setChecked(false);
      mButton6.setChecked(false);
    }
    if (buttonView == mButton2 && isChecked) {
      mButton1.setChecked(false);
      mButton3.setChecked(false);
      mButton4.setChecked(false);
      mButton5.setChecked(false);
      mButton6.setChecked(false);
    }
    if (buttonView == mButton3 && isChecked) {
      mButton2.setChecked(false);
      mButton1.setChecked(false);
      mButton4.setChecked(false);
      mButton5.setChecked(false);
      mButton6.setChecked(false);
    }
    if (buttonView == mButton4 && isChecked) {
      mButton2.setChecked(false);
      mButton3.setChecked(false);
      mButton1.setChecked(false);
      mButton5.setChecked(false);
      mButton6.setChecked(false);
    }
    if (buttonView == mButton5 && isChecked) {
      mButton2.setChecked(false);
      mButton3.setChecked(false);
      mButton4.setChecked(false);
      mButton1.setChecked(false);
      mButton6.setChecked(false);
    }
    if (buttonView == mButton6 && isChecked) {
      mButton2.setChecked(false);
      mButton3.setChecked(false);
      mButton4.setChecked(false);
      mButton1.setChecked(false);
      mButton5.setChecked(false);
    }
  }
}
