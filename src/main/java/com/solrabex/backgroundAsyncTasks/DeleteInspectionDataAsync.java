/*
 * Runs off the UI thread to tell a web service that one inspection is no longer available, and
 * deletes that inspection from the local database only when the reply carries the expected success
 * text. The database is opened before the request and closed afterwards, whether or not an
 * exception occurred.
 */
package com.solrabex.backgroundAsyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solrabex.callback.OnTaskComplete;
import com.solrabex.database.SolraBexDb;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import java.io.InputStream;

import timber.log.Timber;

public class DeleteInspectionDataAsync extends AsyncTask<Void, Void, Void> {
	String TAG = "DeleteInspectionDataAsync";
	private Context mContext;
	private OnTaskComplete callback;
	private String inspectionID = "";
	public SolraBexDb mDb;

	public DeleteInspectionDataAsync(Context mContext, SolraBexDb mDb,
			OnTaskComplete callback, String inspectionID) {
		super();
		this.mContext = mContext;
		this.mDb = mDb;
		this.callback = callback;
		this.inspectionID = inspectionID;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			mDb.open();
			// For an id of 42 this produces
			// <Inspector><Inspection_id>42</Inspection_id><Is_available>0</Is_available></Inspector>.
			String parameters = "<Inspector><Inspection_id>" + inspectionID
					+ "</Inspection_id>"
					+ "<Is_available>0</Is_available></Inspector>";
			InputStream in = new WebServices(mContext)
					.logoutResponse(parameters);
			Log.i("AutoSync", "Request: " + parameters);
			String response = Utils.convertStreamToString(in).toString();
			// The match is a substring test, so any reply containing this phrase triggers the
			// local delete; every other reply leaves the row in place.
			if (response.contains("Status updated Successfully")) {
				mDb.deleteInspection(inspectionID);
			}
		} catch (Exception e) {
			Timber.tag(TAG);
			Timber.e(e.fillInStackTrace());

		}
		// This sits outside the try, so the database is closed after an exception too.
		if (mDb != null) {
			mDb.close();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Passes true whether or not the delete happened.
		callback.OnTaskCompleted(true);

	}

}
