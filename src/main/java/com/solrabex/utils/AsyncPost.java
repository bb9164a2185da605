package com.solrabex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.solrabex.R;

import java.io.InputStream;

/**
 * POSTs a body (XML when it starts with "<", else JSON) to the URL given to execute and hands the
 * response text to the listener. When no response comes, the listener is not called and a
 * server time-out alert is shown instead.
 */
public class AsyncPost extends AsyncTask<String, Void, String> {
    private final Context mContext;
    private final ResponseListener mListener;
    private final String mPostBody;
    private final boolean mShowLoader;
    private ProgressDialog progressDialog;

    public AsyncPost(Context context, ResponseListener listener, String postBody, boolean showLoader) {
        mContext = context;
        mListener = listener;
        mPostBody = postBody;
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
        InputStream is = new WebServices(mContext).connectionEstablished(urls[0], mPostBody, !mPostBody.trim().startsWith("<"));
        return is == null ? null : WebServices.getStringFromInputStream(is);
    }

    @Override
    protected void onPostExecute(String response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (response == null) {
            new Utils(mContext).showAlert(mContext.getString(R.string.server_timeout_msg));
        } else {
            mListener.onResponse(response);
        }
    }
}
