package com.galvitro.sample.v2.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera API v2.1 (OSC level 2): no session, the result names the file by "fileUrl", and the
 * file and its thumbnail ("?type=thumb") are plain GETs of that URL.
 */
public class HttpConnectorV2_1 extends HttpConnectorV2 {

    public HttpConnectorV2_1(String theIpAddress) {
        super(theIpAddress);
    }

    /**
     * No session: mSessionId stays null, so parameters() omits sessionId and closeSession() is a
     * no-op.
     */
    @Override
    void startSession() {
    }

    @Override
    String getFileId(JSONObject results) throws JSONException {
        return results.getString("fileUrl");
    }

    @Override
    InputStream openImage(String fileUrl, String type) throws IOException {
        // fileUrl is the full URL from the capture result; only the thumbnail gets "?type=thumb".
        return new URL(type.equals("thumb") ? fileUrl + "?type=thumb" : fileUrl).openStream();
    }
}
