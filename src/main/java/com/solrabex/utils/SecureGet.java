package com.solrabex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.solrabex.R;

/**
 * GETs the URL given to execute and hands the response text to the listener, or null when the
 * request failed.
 */
public class SecureGet extends AsyncTask<String, Void, String> {
    private final Context mContext;
    private final ResponseListener mListener;
    private final boolean mShowLoader;
    private ProgressDialog progressDialog;

    public SecureGet(Context context, ResponseListener listener, boolean showLoader) {
        mContext = context;
        mListener = listener;
        mShowLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        if (mShowLoader) {
            progressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.please_wait_msg), mContext.getString(R.string.loading_msg), true);
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        return WebServices.getJSONFromUrl(urls[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        mListener.onResponse(response);
    }
}
