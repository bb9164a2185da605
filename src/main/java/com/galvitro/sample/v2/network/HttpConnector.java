/*
 * Talks to a camera over plain HTTP at a fixed IP address, sending JSON requests to its /osc
 * endpoints. TakePhoto starts an AsyncTask that first fetches /osc/info into the shared deviceInfo
 * field. It then compares the firmware version with 1.20.0, picks HttpConnectorV2 for older
 * firmware or HttpConnectorV2_1 otherwise, and hands the shot to it. getThumb and getImage use the
 * same check, so they return null until a TakePhoto run has stored device info with a non-empty
 * version.
 */
package com.galvitro.sample.v2.network;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galvitro.sample.v2.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class HttpConnector {
    private String mIpAddress = null;
    private String mFingerPrint = null;
    /**
     * Firmware at or above this version goes to HttpConnectorV2_1; concatenateVersionString turns
     * it into 12000.
     */
    private static final String THETA_SC2_VERSION = "1.20.0";

    /**
     * Written by the background task in TakePhoto and read by getThumb, getImage and
     * isBelowThetaSC2; null until the first fetch finishes.
     */
    private DeviceInfo deviceInfo;

    Timer mCheckStatusTimer = null;
    HttpEventListener mHttpEventListener = null;
    static final long CHECK_STATUS_PERIOD_MS = 50;

    public enum ShootResult {
        SUCCESS,
        FAIL_CAMERA_DISCONNECTED,
        FAIL_STORE_FULL,
        FAIL_DEVICE_BUSY
    }

    public HttpConnector(String theIpAddress) {
        mIpAddress = theIpAddress;
    }

    public Bitmap getThumb(String fileUrl){
        // Without a loaded firmware version no connector can be chosen, so null is returned.
        if (deviceInfo!=null&& !deviceInfo.getDeviceVersion().isEmpty()) {
           return isBelowThetaSC2()?new HttpConnectorV2(mIpAddress).getThumb(fileUrl):new HttpConnectorV2_1(mIpAddress).getThumb(fileUrl);
        }
        return null;
    }

    public ImageData getImage(String imgFile, HttpDownloadListener listener) {
        if (deviceInfo!=null&& !deviceInfo.getDeviceVersion().isEmpty()) {
            return isBelowThetaSC2()?new HttpConnectorV2(mIpAddress).getImage(imgFile,listener):new HttpConnectorV2_1(mIpAddress).getImage(imgFile,listener);
        }
        return null;
    }


    /**
     * Command: take a picture
     */
    public void TakePhoto(HttpEventListener httpEventListener) {
        Timber.d("Start connecting device...");
        httpEventListener.onProgressChange(R.string.progress_connecting);
        // The network calls run on the task's background thread; this method returns at once,
        // before any request is sent.
        new LoadingDeviceInfo(httpEventListener).execute();
    }

    public class LoadingDeviceInfo extends AsyncTask<Void, Integer, ShootResult> {
        HttpEventListener httpEventListener;

        public LoadingDeviceInfo(HttpEventListener httpEventListener) {
            this.httpEventListener = httpEventListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Called on the UI thread before any request; onPostExecute calls onCheckStatus(true)
            // only on SUCCESS.
            httpEventListener.onCheckStatus(false);
        }

        @Override
        protected ShootResult doInBackground(Void... voids) {
            // Default outcome when device info cannot be read or has an empty version;
            // onPostExecute reports it as device_not_found.
            ShootResult result = ShootResult.FAIL_DEVICE_BUSY;
            deviceInfo = getDeviceInfo();
            if (deviceInfo!=null&& !deviceInfo.getDeviceVersion().isEmpty()){
                Timber.d("isBelowThetaV %s ", isBelowThetaSC2());
                httpEventListener.onProgressChange(R.string.progress_connected);
                result = isBelowThetaSC2()?new HttpConnectorV2(mIpAddress).takePicture(httpEventListener):new HttpConnectorV2_1(mIpAddress).takePicture(httpEventListener);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ShootResult result) {
            super.onPostExecute(result);
            if (result == ShootResult.FAIL_CAMERA_DISCONNECTED) {
                httpEventListener.onError(R.string.camera_disconnected);
            } else if (result == ShootResult.FAIL_STORE_FULL) {
                httpEventListener.onError(R.string.fail_store_full);
            } else if (result == ShootResult.FAIL_DEVICE_BUSY) {
                httpEventListener.onError(R.string.device_not_found);
            } else if (result == ShootResult.SUCCESS) {
                httpEventListener.onCheckStatus(true);
            }
        }
    }

    /**
     * Get device info.
     *
     * @return device info
     */
    public DeviceInfo getDeviceInfo() {
        HttpURLConnection http = createHttpConnection("GET", "/osc/info");
        DeviceInfo deviceInfo = null;
        InputStream is = null;

        try {
            Timber.d("Fetch device info...");
            // Only the connect timeout is set, at 30 seconds; no setRequestMethod call is needed
            // because GET is the HttpURLConnection default.
            http.setConnectTimeout(30 * 1000);
            http.connect();

            is = http.getInputStream();
            String json = InputStreamToString(is);

            JSONObject jsonObject = new JSONObject(json);
            // The object exists before any key is read, so a missing model or firmwareVersion key
            // throws after this point and leaves an instance with an empty version, which callers
            // treat like null.
            deviceInfo = new DeviceInfo();
            deviceInfo.setModel(jsonObject.getString("model"));
            deviceInfo.setDeviceVersion(jsonObject.getString("firmwareVersion"));
            deviceInfo.setSerialNumber(jsonObject.getString("serialNumber"));
            Timber.d("Fetch device info done %s",deviceInfo.getDeviceVersion());
        } catch (IOException e) {
            e.printStackTrace();
            Timber.e(e, "Error while fetching device info");
        } catch (JSONException e) {
            e.printStackTrace();
            Timber.e(e, "Error while fetching device info");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the connection or read fails or the body is not valid JSON.
        return deviceInfo;
    }

    private boolean isBelowThetaSC2() {
        long v1 = concatenateVersionString(THETA_SC2_VERSION);
        // Example: firmware 1.10.1 gives 11001, below 12000, so the older connector is used; an
        // unparsable version gives 0 and also counts as below.
        long v2 = concatenateVersionString(deviceInfo.getDeviceVersion());
        return v2 < v1;
    }

    /**
     * Weights major, minor and patch by 10000, 100 and 1, so "1.20.0" becomes 12000; missing parts
     * stay 0 ("1.2" gives 10200), and more than three parts or a non-numeric part is caught and
     * gives 0.
     */
    public static long concatenateVersionString(String versionString) {
        try {
            String[] version = versionString.split("\\.");
            long[] vs = new long[3];
            for (int i = 0; i < version.length; i++) {
                vs[i] = Long.parseLong(version[i]);
            }
            return vs[0] * 100 * 100 + vs[1] * 100 + vs[2];

        } catch (Throwable e) {
            Timber.e(e, "Invalid version");
            return 0;
        }
    }


    public String getState() {
        // Besides returning the latest file URI, this stores the response fingerprint in
        // mFingerPrint, even if the state object then fails to parse; any failure returns an empty
        // string.
        HttpURLConnection http = createHttpConnection("POST", "/osc/state");
        String url = "";
        InputStream is = null;
        try {
            http.connect();
            is = http.getInputStream();
            String json = InputStreamToString(is);
            JSONObject jsonObject = new JSONObject(json);
            mFingerPrint = jsonObject.getString("fingerprint");
            jsonObject = jsonObject.getJSONObject("state");
            url = jsonObject.getString("_latestFileUri");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    private String createUrl(String thePath) {
        String url = "http://" + mIpAddress + thePath;
        return url;
    }

    public HttpURLConnection createHttpConnection(String theMethod, String thePath) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(createUrl(thePath));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoInput(true);

            // Only POST is set explicitly and enables a request body; any other method name leaves
            // the connection as GET.
            if (theMethod.equals("POST")) {
                conn.setRequestMethod(theMethod);
                conn.setDoOutput(true);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null if the URL is malformed or the connection cannot be opened.
        return conn;
    }

    public String InputStreamToString(InputStream is) throws IOException {
        String encode = "UTF-8";
        String json = "";
        BufferedReader br = new BufferedReader(new InputStreamReader(is, encode));
        StringBuilder sb = new StringBuilder();
        String str;
        // readLine drops line breaks, so multi-line JSON is joined into one line; closing the
        // reader also closes the caller's stream, which callers close again in finally.
        while ((str = br.readLine()) != null) {
            sb.append(str);
        }
        br.close();
        json = sb.toString();
        return json;
    }
}
