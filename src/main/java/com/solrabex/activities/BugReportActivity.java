/*
 * Lets the user send a free-text bug report together with the app log file and device details.
 * onCreate reads the stored email from shared preferences and the app version from the intent.
 * Tapping send packs these with the manufacturer, model and OS release into a form map and starts
 * SendReportAsync. The task posts the map and the log file path and reads the "message" field of
 * the JSON reply. Back on the UI thread, it either clears the field, confirms and closes, or shows
 * an error.
 */
package com.solrabex.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrabex.R;
import com.solrabex.utils.Constants;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class BugReportActivity extends BaseActivity implements View.OnClickListener{
	String TAG = "BugReportActivity";
	EditText message;
	String mEmail,appVesion,deviceName,deviceModel,osVersion;
	Button send;
	WebServices services;
	TextView mBack;
	SharedPreferenceWrapper preferenceWrapper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bug_report);

		message = (EditText) findViewById(R.id.message);
		send = (Button) findViewById(R.id.mSend);
		mBack = (TextView)findViewById(R.id.bugReportBack);
		services = new WebServices(this);
		preferenceWrapper = new SharedPreferenceWrapper(BugReportActivity.this, "shared_data");
		mEmail = preferenceWrapper.getString("Email", "");
		appVesion = getIntent().getStringExtra(Constants.VERSION_NAME);
		send.setOnClickListener(this);
		mBack.setOnClickListener(this);

	}


	/**
	 * The back key is swallowed; the screen closes only through the back view or after a
	 * successful send.
	 */
	@Override
	public void onBackPressed() {
		return;
	}
	
	@Override
	public void onClick(View v) {

		if(v == mBack){
			finish();
		}else if (v == send) {
			// The log file is fetched at tap time, so the report carries the log as it stands when
			// sent.
			File file2 = Utils.getLogFile(this);
			String s = message.getText().toString();
			
			try {
				// Capacity 6 matches the six fields put below.
				Map<String, String> map = new HashMap<String, String>(6);
				map.put("email", mEmail);
				map.put("custom_message", s);
				// device_name joins manufacturer and model with a space, while device_model holds
				// the model alone.
				map.put("device_name", (android.os.Build.MANUFACTURER) + " " + android.os.Build.MODEL);
				map.put("device_model", android.os.Build.MODEL);
				map.put("os_version", Build.VERSION.RELEASE);
				map.put("app_version", appVesion);
				SendReportAsync async = new SendReportAsync(this, map, file2);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					async.execute();

			} catch (Exception e) {
				e.printStackTrace();
			}


		}

	}

	private class SendReportAsync extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;
		Context context;
		Map<String, String> map;
		File file;
		int id;
		boolean mSuccess;
		String mMessage = "";
		String name,email;
		SendReportAsync(Context context, Map<String, String> map, File file) {
			this.context = context;
			this.map = map;
			this.file = file;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(BugReportActivity.this, getString(R.string.please_wait_msg),
					getString(R.string.sending_data_msg), true);
		}
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			// Success is judged only by a non-empty message field in the reply, and its text is
			// not checked; an empty mMessage covers every failure path.
			if (!mMessage.equals("")) {
				message.setText("");
				Toast.makeText(BugReportActivity.this, getString(R.string.sent_successfully), Toast.LENGTH_SHORT).show();
				finish();
			} 
			else {
				Toast.makeText(BugReportActivity.this, getString(R.string.error_faild_to_send_bugreport), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String message = services.sendBugReport(map, file.getAbsolutePath());
				Log.e("Response", message + " --");
				JSONObject object = new JSONObject(message);
				mMessage = object.getString("message");
		
			} catch (final Throwable e) {
				Timber.tag(TAG);
				Timber.e(e);
				e.printStackTrace();
			}
			return null;
		}
	}
}
