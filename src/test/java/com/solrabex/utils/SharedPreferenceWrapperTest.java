/*
 * Reads and writes the "shared_data" preferences through a new SharedPreferenceWrapper on every
 * call, so each check shows a value kept in the store rather than in one wrapper object. It covers
 * the login flag, FCM registration, the drawing-editor defaults and settings, and the camera
 * address key.
 */
package com.solrabex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.solrabex.activities.editor.EditorTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceWrapperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferenceWrapper prefs() {
        return new SharedPreferenceWrapper(context, "shared_data");
    }

    @Test
    public void loginStateAndFcmRegistrationPersist() {
        // Nothing is stored yet in this test's fresh application, so the user is not authorized.
        assertFalse(prefs().isUserAuthorized());
        prefs().setString("Message", "Success");
        prefs().setString("Email", "ann@example.com");
        prefs().setString("userID", "12");
        assertTrue(prefs().isUserAuthorized());
        assertEquals("ann@example.com", prefs().getEmail());
        assertEquals("12", prefs().getInspectorId());

        assertFalse(prefs().isFcmRegistered());
        prefs().setFcmToken("token-1");
        prefs().setFcmRegistered(true);
        assertTrue(prefs().isFcmRegistered());

        // A Message other than "Success" makes the user unauthorized again although Email and
        // userID stay set.
        prefs().setString("Message", "Fail");
        prefs().setFcmRegistered(false);
        assertFalse(prefs().isUserAuthorized());
        assertFalse(prefs().isFcmRegistered());
    }

    @Test
    public void editorSettingsAndThetaAddressPersist() {
        // With nothing stored the tool defaults to PEN and the colour to black.
        assertEquals(EditorTool.PEN, prefs().getDrawingTool());
        assertEquals(Color.BLACK, prefs().getDrawingColor());
        prefs().setDrawingTool(EditorTool.ELLIPSE_FILL);
        prefs().setDrawingColor(Color.RED);
        prefs().setDrawingWidth(17);
        assertEquals(EditorTool.ELLIPSE_FILL, prefs().getDrawingTool());
        assertEquals(Color.RED, prefs().getDrawingColor());
        assertEquals(17, prefs().getDrawingWidth());

        // The address is written under Constants.KEY_RICOH_IP_ADDRESS with plain setString and
        // read back by getRicohThetaIp.
        prefs().setString(Constants.KEY_RICOH_IP_ADDRESS, "127.0.0.1");
        assertEquals("127.0.0.1", prefs().getRicohThetaIp());
    }
}
