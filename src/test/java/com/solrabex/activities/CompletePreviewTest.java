/*
 * Drives CompletePreview's delete and edit buttons and checks the result code and extras it hands
 * back, which depend on the activity set as its caller. open builds the preview with an image path
 * and position 3, delete confirms the alert, and edit fakes the image editor returning OK. Each
 * test runs both actions against one caller name.
 */
package com.solrabex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.solrabex.R;
import com.solrabex.activities.editor.ImageEditorActivity;
import com.solrabex.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The preview's delete and edit end in the result each caller reads. */
@RunWith(RobolectricTestRunner.class)
public class CompletePreviewTest {

    private static CompletePreview open(String caller) {
        Intent intent = new Intent().putExtra(Constants.FULLSCREEN_IMAGEPATH, "/photos/a.jpg").putExtra(Constants.DELETEDPOSITION, 3);
        CompletePreview preview = Robolectric.buildActivity(CompletePreview.class, intent).setup().get();
        // The caller is set only after setup, yet the results differ by caller, so the preview
        // reads it when a button is tapped.
        shadowOf(preview).setCallingActivity(new ComponentName("com.solrabex", caller));
        return preview;
    }

    private static ShadowActivity delete(CompletePreview preview) {
        // Delete first opens a confirmation alert; its positive button does the delete, and idling
        // the main looper lets posted work run before the result is read.
        preview.findViewById(R.id.previewDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(preview);
    }

    private static ShadowActivity edit(CompletePreview preview) {
        // The edit is checked in two halves: the editor must be started for result with the
        // preview's path, and then an OK result carrying that path is delivered back as if the
        // editor had finished.
        ShadowActivity shadow = shadowOf(preview);
        preview.findViewById(R.id.previewEdit).performClick();
        Intent editor = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ImageEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/photos/a.jpg", editor.getStringExtra("extra_image_file_path"));
        shadow.receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("extra_image_file_path", "/photos/a.jpg"));
        return shadow;
    }

    /**
     * For PropertyInspection the result code alone tells the actions apart: 11 after a delete,
     * with position 3, and 12 after an edit, with the edited path.
     */
    @Test
    public void propertyInspectionGets11ForADeleteAnd12WithThePathForAnEdit() {
        ShadowActivity shadow = delete(open("com.solrabex.activities.PropertyInspection"));
        assertEquals(11, shadow.getResultCode());
        assertEquals(3, shadow.getResultIntent().getIntExtra(Constants.DELETEDPOSITION, -1));

        shadow = edit(open("com.solrabex.activities.PropertyInspection"));
        assertEquals(12, shadow.getResultCode());
        assertEquals("/photos/a.jpg", shadow.getResultIntent().getStringExtra("extra_image_file_path"));
    }

    /**
     * For ImageGrid both actions return RESULT_OK, so IS_DELETED separates them; each
     * getBooleanExtra default is the opposite of the expected value, so a missing extra fails the
     * check.
     */
    @Test
    public void imageGridGetsOkWithThePositionAndWhetherItWasDeleted() {
        ShadowActivity shadow = delete(open("com.solrabex.activities.ImageGrid"));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(3, shadow.getResultIntent().getIntExtra(Constants.DELETEDPOSITION, -1));
        assertTrue(shadow.getResultIntent().getBooleanExtra(Constants.IS_DELETED, false));

        shadow = edit(open("com.solrabex.activities.ImageGrid"));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertFalse(shadow.getResultIntent().getBooleanExtra(Constants.IS_DELETED, true));
    }
}
