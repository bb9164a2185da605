/*
 * Wraps one private SharedPreferences file with typed getters and setters, plus named accessors
 * for login state, the inspector id, FCM registration, the Theta camera address and the drawing
 * editor's last tool, colour and width. Every setter commits through edit()…apply(), so the value
 * is visible at once to any reader of the same file in this process, while the write to disk
 * finishes in the background.
 */
package com.solrabex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.solrabex.activities.editor.EditorTool;

/**
 * Typed access to one SharedPreferences file ("shared_data" throughout the app).
 */
public class SharedPreferenceWrapper {

    private static final String MESSAGE = "Message";
    private static final String EMAIL = "Email";
    private static final String USER_ID = "userID";
    private static final String FCM_TOKEN = "fcm_token";
    private static final String FCM_REGISTERED = "fcm_registered";
    private static final String DRAWING_TOOL = "drawing_tool";
    private static final String DRAWING_COLOR = "drawing_color";
    private static final String DRAWING_WIDTH = "drawing_width";
    private static final String DEFAULT_THETA_IP = "192.168.1.1";

    /**
     * All accessors read and write this one file, so two wrappers opened with the same name see
     * the same values.
     */
    private final SharedPreferences mPreferences;

    public SharedPreferenceWrapper(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void setLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    /** The login stores "Success" under "Message"; logout overwrites it. */
    public boolean isUserAuthorized() {
        // A missing "Message" reads as "", so a fresh install is not authorized; only the exact,
        // case-sensitive "Success" counts.
        return "Success".equals(getString(MESSAGE, ""));
    }

    public String getEmail() {
        return getString(EMAIL, "");
    }

    public String getInspectorId() {
        return getString(USER_ID, "");
    }

    /** Address of the Theta camera as entered in ProfileSettings; the camera's own default otherwise. */
    public String getRicohThetaIp() {
        // The default is used only when the key is absent; a stored empty string is returned as it
        // is.
        return getString(Constants.KEY_RICOH_IP_ADDRESS, DEFAULT_THETA_IP);
    }

    public void setFcmToken(String token) {
        setString(FCM_TOKEN, token);
    }

    public boolean isFcmRegistered() {
        return getBoolean(FCM_REGISTERED, false);
    }

    public void setFcmRegistered(boolean registered) {
        setBoolean(FCM_REGISTERED, registered);
    }

    public EditorTool getDrawingTool() {
        // The tool is stored by enum name and defaults to PEN when absent; a stored name that
        // matches no EditorTool constant makes valueOf throw IllegalArgumentException.
        return EditorTool.valueOf(getString(DRAWING_TOOL, EditorTool.PEN.name()));
    }

    public void setDrawingTool(EditorTool tool) {
        setString(DRAWING_TOOL, tool.name());
    }

    public int getDrawingColor() {
        return getInt(DRAWING_COLOR, Color.BLACK);
    }

    public void setDrawingColor(int color) {
        setInt(DRAWING_COLOR, color);
    }

    public int getDrawingWidth() {
        // Without a stored width the editor gets 5.
        return getInt(DRAWING_WIDTH, 5);
    }

    public void setDrawingWidth(int width) {
        setInt(DRAWING_WIDTH, width);
    }
}
