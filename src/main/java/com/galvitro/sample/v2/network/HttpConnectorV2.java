package com.galvitro.sample.v2.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvitro.sample.v2.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Camera API v2 (OSC level 1): the capture runs in a session, its result names the file by
 * "fileUri", and camera.getImage serves the file and its thumbnail.
 */
public class HttpConnectorV2 extends HttpConnector {
    /**
     * Null when no session is open; parameters() then sends no sessionId and closeSession() does
     * nothing.
     */
    private String mSessionId = null;
    /**
     * Id of the running camera.takePicture command, which CaptureStatusTask polls by.
     */
    private String mCommandId = null;

    public HttpConnectorV2(String theIpAddress) {
        super(theIpAddress);
    }

    /**
     * Command: take a picture. Returns once the camera has accepted it; a timer then polls the
     * command's status and reports the new file and completion to the listener. An answer
     * without the expected fields (the camera refused) counts as busy.
     */
    public ShootResult takePicture(HttpEventListener httpEventListener) {
        mHttpEventListener = httpEventListener;
        // A JSONException leaves this value, so an answer missing "results", "options" or "id"
        // reads as busy.
        ShootResult result = ShootResult.FAIL_DEVICE_BUSY;
        try {
            startSession();
            JSONObject options = execute("camera.getOptions", parameters()
                    .put("optionNames", new JSONArray().put("remainingPictures")));
            // With no room left, no capture is sent and the session is closed below.
            if (options.getJSONObject("results").getJSONObject("options").getInt("remainingPictures") == 0) {
                result = ShootResult.FAIL_STORE_FULL;
            } else {
                httpEventListener.onProgressChange(R.string.taking_picture);
                mCommandId = execute("camera.takePicture", parameters()).getString("id");
                // The timer runs on a daemon thread, so it never keeps the process alive.
                mCheckStatusTimer = new Timer(true);
                mCheckStatusTimer.schedule(new CaptureStatusTask(), CHECK_STATUS_PERIOD_MS, CHECK_STATUS_PERIOD_MS);
                // Returns with the session still open; CaptureStatusTask closes it once the
                // command leaves "inProgress".
                return ShootResult.SUCCESS;
            }
        } catch (IOException e) {
            Timber.e(e, "Error while taking a picture");
            result = ShootResult.FAIL_CAMERA_DISCONNECTED;
        } catch (JSONException e) {
            Timber.e(e, "Error while taking a picture");
        }
        // Reached only on failure: closes the session this call opened.
        closeSession();
        return result;
    }

    private class CaptureStatusTask extends TimerTask {
        @Override
        public void run() {
            try {
                JSONObject status = readJson(post("/osc/commands/status", new JSONObject().put("id", mCommandId)));
                // Still running: wait for the next period and ask again.
                if (status.getString("state").equals("inProgress")) {
                    return;
                }
                // Cancelled first, so this is the last run whatever follows.
                mCheckStatusTimer.cancel();
                closeSession();
                // An "error" state has no results and ends in the catch below.
                mHttpEventListener.onObjectChanged(getFileId(status.getJSONObject("results")));
                mHttpEventListener.onCompleted();
            } catch (IOException | JSONException e) {
                Timber.e(e, "Error while checking the capture");
                mCheckStatusTimer.cancel();
                mHttpEventListener.onError(R.string.camera_disconnected);
            }
        }
    }

    public Bitmap getThumb(String fileId) {
        try {
            InputStream is = openImage(fileId, "thumb");
            Bitmap thumb = BitmapFactory.decodeStream(is);
            is.close();
            return thumb;
        } catch (IOException | JSONException e) {
            Timber.e(e, "Error while fetching the thumbnail");
            return null;
        }
    }

    public ImageData getImage(String fileId, HttpDownloadListener listener) {
        try {
            InputStream is = openImage(fileId, "full");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            is.close();
            return new ImageData(bytes.toByteArray());
        } catch (IOException | JSONException e) {
            Timber.e(e, "Error while fetching the image");
            return null;
        }
    }

    /**
     * Package-private so HttpConnectorV2_1 can replace it with nothing. It sends no sessionId,
     * because none exists yet.
     */
    void startSession() throws IOException, JSONException {
        mSessionId = execute("camera.startSession", new JSONObject()).getJSONObject("results").getString("sessionId");
    }

    private void closeSession() {
        // The id is cleared even when closing fails, so later commands go out without it.
        if (mSessionId != null) {
            try {
                execute("camera.closeSession", parameters());
            } catch (IOException | JSONException e) {
                Timber.e(e, "Error while closing the session");
            }
            mSessionId = null;
        }
    }

    /**
     * The session id, or nothing when no session is open (put drops a null value).
     */
    private JSONObject parameters() throws JSONException {
        return new JSONObject().put("sessionId", mSessionId);
    }

    String getFileId(JSONObject results) throws JSONException {
        return results.getString("fileUri");
    }

    /**
     * type is "full" or "thumb"; an error answer throws IOException here.
     */
    InputStream openImage(String fileId, String type) throws IOException, JSONException {
        // A successful getImage answers with the image bytes, not JSON, so the raw stream is
        // returned.
        return post("/osc/commands/execute", new JSONObject().put("name", "camera.getImage")
                .put("parameters", new JSONObject().put("fileUri", fileId).put("_type", type))).getInputStream();
    }

    private JSONObject execute(String name, JSONObject parameters) throws IOException, JSONException {
        return readJson(post("/osc/commands/execute", new JSONObject().put("name", name).put("parameters", parameters)));
    }

    private HttpURLConnection post(String path, JSONObject body) throws IOException {
        HttpURLConnection http = createHttpConnection("POST", path);
        OutputStream os = http.getOutputStream();
        os.write(body.toString().getBytes("UTF-8"));
        os.close();
        return http;
    }

    /**
     * The camera answers an error with HTTP 400 and a JSON body holding "error".
     */
    private JSONObject readJson(HttpURLConnection http) throws IOException, JSONException {
        // Codes of 400 and above are read from the error stream, so the camera's "error" JSON
        // still parses instead of getInputStream throwing.
        InputStream is = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        return new JSONObject(InputStreamToString(is));
    }
}
