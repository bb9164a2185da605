package com.solrabex.utils;

/**
 * Receives the body of a request made by SecureGet or AsyncPost, on the UI thread.
 */
public interface ResponseListener {
    void onResponse(String response);
}
