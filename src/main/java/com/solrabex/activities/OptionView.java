/*
 * Menu screen opened with a serialized inspection item under the "KEY" extra, which it passes
 * unchanged to the list, add-inspection and profile screens. On creation it makes sure the local
 * template table holds three fixed inspection templates with custom ids 0, 1 and 2, then wires the
 * buttons and starts background requests. AppFeatureAsync stores the server's feature flags in the
 * "shared_data" preferences, where ProfileSettings reads "photo360_feature". The company logo is
 * first drawn from Glide's cache using the stored URL, then CompanyLogoLoadTask refetches the URL
 * and visibility and redraws once it finishes. Logout resets notification state and returns to the
 * login screen through LogoutAsync.
 */
package com.solrabex.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.utils.Constants;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class OptionView extends BaseActivity {
  TextView mBack;
  Button mProfile, mInspectionList, mAddInspection;
  WebServices mWebServices;
  Context mContext;
  Utils mUtils;
  Picasso picasso;
  String mCompanyId;
  SharedPreferenceWrapper preferenceWrapper;
  String email;
  ArrayList<String> mInspectionType = new ArrayList<String>();
  public SolraBexDb mDb;
  Inspection mObj;
  ContentValues contentValues = new ContentValues();
  boolean hasListId = false;
  TextView mLogout;
  private Button btnCompletedReports;
  ImageView companyLogo;
  FrameLayout logoContainer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Android only accepts window features before any content is added, so this must precede
    // setContentView.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    try {
      setContentView(R.layout.options_view);
      mContext = this;
      mWebServices = new WebServices(this);
      mUtils = new Utils(mContext);
      mDb = new SolraBexDb(mContext);
      OkHttp3Downloader downloader = new OkHttp3Downloader(this);
      picasso = new Picasso.Builder(this).downloader(downloader).build();


      mObj = ((DataWrapper) getIntent().getSerializableExtra("KEY"))
          .getItemDetails();


      // GPS state is only logged; nothing on this screen depends on it.
      LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
      boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
      Log.e("  inspection  ", "  inspection  " + gps_enabled);

      preferenceWrapper = new SharedPreferenceWrapper(this, "shared_data");
      mCompanyId = preferenceWrapper.getString("companyId", "");
      email = preferenceWrapper.getString("Email", "");
      mInspectionType.add("Ingoing Inspection");
      mInspectionType.add("Exit Inspection");
      mInspectionType.add("Routine Inspection");

      // Make sure the static inspection templates exist in the local database
      Cursor c = null;
      // The database is opened for the template check and closed again before the views are wired,
      // so later handlers do not rely on an open connection.
      mDb.open();
      try {
        // The cursor is read once before the loop, so rows inserted in this pass are not seen by
        // later iterations; each index inserts a different custom id, so no duplicates arise
        // within one pass.
        c = mDb.getTemplateID();
        for (int i = 0; i < mInspectionType.size(); i++) {
          // The same ContentValues is reused for every index; each put replaces the previous key's
          // value, so no earlier title or id carries over.
          contentValues.put(TablesAndColumns.mCustomId, String.valueOf(i));
          contentValues.put(TablesAndColumns.mTitle, mInspectionType.get(i));
          contentValues.put(TablesAndColumns.mCompanyId, mCompanyId);

          Log.v("Inspection", "Static Templete boolean Cursor  " + c.moveToFirst());
          // With existing rows the whole cursor is scanned for a CustomId equal to the index. For
          // example, if rows with ids "0" and "2" exist, only index 1, "Exit Inspection", is
          // inserted; an empty table takes the else branch and all three are inserted.
          if (c.moveToFirst()) {
            c.moveToFirst();
            hasListId = false;
            while (!c.isAfterLast()) {
              String isListExist = c.getString(c.getColumnIndex("CustomId"));
              if (isListExist.equals(String.valueOf(i))) {
                hasListId = true;
                Log.e("herer ", "is List present " + isListExist);
              }
              c.moveToNext();
            }
            if (!hasListId) {
              long row = mDb.insertData(TablesAndColumns.CustomTemplate, contentValues);
              Log.v("Inspection", "New List Id Inserted " + row + "  listId " + i);
            }
          } else {
            long row = mDb.insertData(TablesAndColumns.CustomTemplate, contentValues);
            Log.v("Inspection", "Static Templete Inserted " + row);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (c != null) {
          try {
            c.close();
          } catch (Exception e) {
            // ignored
          }
        }
      }
      mDb.close();
      // Reset so the flag holds no leftover value from the last loop iteration.
      hasListId = false;
      mProfile = (Button) findViewById(R.id.mProfile);
      logoContainer = (FrameLayout) findViewById(R.id.logo_container);
      mInspectionList = (Button) findViewById(R.id.mInspectionList);
      mAddInspection = (Button) findViewById(R.id.mAddInspection);
      mLogout = (TextView) findViewById(R.id.mLogout);
      btnCompletedReports = (Button) findViewById(R.id.btnCompletedReports);
      companyLogo = findViewById(R.id.companyLogo);

      mBack = (TextView) findViewById(R.id.mBack);
      mBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          OptionView.this.finish();
        }
      });
      mInspectionList.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DataWrapper wrapper = new DataWrapper(mObj);
          Intent propertyListIntent = new Intent(OptionView.this,
              InspectionList.class);
          propertyListIntent.putExtra("KEY", wrapper);
          startActivity(propertyListIntent);
          // The menu finishes after starting the next screen, so pressing back there does not
          // return here; the profile button below does not finish.
          OptionView.this.finish();
        }
      });
      mAddInspection.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DataWrapper wrapper = new DataWrapper(mObj);
          Intent propertyType = new Intent(OptionView.this,
              PropertyType.class);
          propertyType.putExtra("KEY", wrapper);
          startActivity(propertyType);
          OptionView.this.finish();

        }
      });
      mLogout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Logout is refused with an alert when there is no network connection.
          if (!mUtils.haveNetworkConnection()) {
            mUtils.showAlert(getString(R.string.please_check_internet_connection_msg));
            return;
          }
          preferenceWrapper = new SharedPreferenceWrapper(OptionView.this, "shared_data");
          // Both preference changes and the notification cancel happen before the task starts, so
          // they apply even though the task itself does no background work.
          preferenceWrapper.setString("Message", "Fail");
          preferenceWrapper.setFcmRegistered(false);
          NotificationManagerCompat.from(OptionView.this).cancelAll();
          LogoutAsync task = new LogoutAsync();
          // From Honeycomb on, execute() runs tasks one after another on a single serial executor;
          // the thread pool lets this task run alongside the feature and logo tasks.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          } else
            task.execute();
        }
      });
      mProfile.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          if (mUtils.haveNetworkConnection()) {
            DataWrapper wrapper = new DataWrapper(mObj);
            Intent profileIntent = new Intent(OptionView.this,
                EditProfile.class);
            profileIntent.putExtra("KEY", wrapper);
            startActivity(profileIntent);
          } else {
            mUtils.showAlert(getString(R.string.feature_disable));
          }

        }
      });

    } catch (Exception e) {
      e.printStackTrace();
    }
    // Opens the existing-properties screen with the FROM extra set to COMPLETED_REPORTS so that
    // screen can tell which list to show.
    btnCompletedReports.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent reportsIntent = new Intent(
            OptionView.this, ExistingProperties.class
        );
        reportsIntent.putExtra(Constants.FROM, Constants.COMPLETED_REPORTS);
        startActivity(reportsIntent);
      }
    });
    try {
      // Feature flags are fetched only when online; otherwise the flags stored by an earlier run
      // stay in effect.
      if (mUtils.haveNetworkConnection()) {
        AppFeatureAsync task = new AppFeatureAsync();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          task.execute();
        }
      }
    } catch (Exception e) {
      Timber.e(e);
    }
    // Drawing from cache first shows the last known logo at once, before the network refresh in
    // loadCompanyLogo replaces it.
    setCompanyLogoFromCache();
    loadCompanyLogo();
  }

  private void setCompanyLogoFromCache() {
    // The container stays hidden until a logo with visibility "on" has been stored, because the
    // flag defaults to false.
    boolean logoVisibility = preferenceWrapper.getBoolean("logo_visibility", false);
    logoContainer.setVisibility(logoVisibility ? View.VISIBLE : View.GONE);
    @Nullable String url = preferenceWrapper.getString("company_logo", null);
    // onlyRetrieveFromCache stops Glide from downloading here, so with no cached image nothing is
    // drawn until setCompanyLogo runs.
    Glide.with(this).load(url).onlyRetrieveFromCache(true).into(companyLogo);
  }

  private void loadCompanyLogo() {
    new CompanyLogoLoadTask().execute();
  }

  private void setCompanyLogo() {
    boolean logoVisibility = preferenceWrapper.getBoolean("logo_visibility", false);
    logoContainer.setVisibility(logoVisibility ? View.VISIBLE : View.GONE);
    @Nullable String companyLogoUrl = preferenceWrapper.getString("company_logo", null);
    // The task can finish after the activity is gone, and Glide refuses to start a load for a
    // destroyed activity.
    if (!isDestroyed()) {
      Glide.with(this).load(companyLogoUrl).into(companyLogo);
    }
  }


  class AppFeatureAsync extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
      try {
        // All three values are read before any is written, so a missing key makes getInt throw and
        // none of the three preferences change. A flag becomes true only when its value is exactly
        // 1.
        String serviceResponse = mWebServices.getFeatureStatus(email);
        JSONObject jsonObject = new JSONObject(serviceResponse);
        int photo360Feature = jsonObject.getInt("photo360_feature");
        int videoFeature = jsonObject.getInt("video_feature");
        int max_video_record_duration = jsonObject.getInt("max_video_record_duration");
        preferenceWrapper.setBoolean("photo360_feature", photo360Feature == 1);
        preferenceWrapper.setBoolean("video_feature", videoFeature == 1);
        preferenceWrapper.setInt("max_video_record_duration", max_video_record_duration);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }
  }

  class CompanyLogoLoadTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
      try {
        // The logo URL and its visibility both come from this company response.
        String serviceResponse = mWebServices.getCurrency(mCompanyId);
        JSONObject jsonObject = new JSONObject(serviceResponse);
        Log.d("HELLO", "Company logo "+jsonObject.toString());
        @Nullable String companyLogo = jsonObject.getString("company_logo");
        String status = jsonObject.getString("logo_visibility");
        // Any visibility other than "on", in any letter case, clears the URL. For example,
        // {"company_logo":"a.png","logo_visibility":"OFF"} stores a null URL and a false
        // visibility flag.
        if(status == null ||  !status.equalsIgnoreCase("on")) {
          companyLogo = null;
        }
        preferenceWrapper.setString("company_logo", companyLogo);
        // Visibility is derived from the URL, so the stored flag is true only when a URL was kept.
        preferenceWrapper.setBoolean("logo_visibility", companyLogo != null);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // Runs on the UI thread even when the request failed, in which case the previously stored
      // URL and flag are redrawn.
      setCompanyLogo();
    }
  }

  class LogoutAsync extends AsyncTask<Void, Void, Void> {

    ProgressDialog progressDialog;
    private String logoutReponseString;
    private List<String> InspectionIDList;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The dialog cannot be cancelled by the user and is dismissed in onPostExecute.
      progressDialog = ProgressDialog.show(OptionView.this,
          getString(R.string.please_wait_msg), getString(R.string.log_out_msg),
          true);
    }

    @Override
    protected Void doInBackground(Void... params) {
      // Nothing runs in the background, so onPostExecute follows right after onPreExecute.
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      progressDialog.dismiss();
      // The stored email is passed on to the login screen so it can be filled in there.
      String mEmailStr = preferenceWrapper.getString("Email", "");
      Intent loginIntent = new Intent(OptionView.this,
              LoginAndDemo.class);
      loginIntent.putExtra("Email", mEmailStr);
      // If a login screen is already in the task, CLEAR_TOP removes the activities above it
      // instead of stacking a new one.
      loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(loginIntent);
      OptionView.this.finish();
    }

  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
