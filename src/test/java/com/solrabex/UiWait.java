package com.solrabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Lets the app's background tasks finish and their results reach the screen. */
public final class UiWait {
    private UiWait() {}

    /** The next screen the app starts, or null when an alert shows instead (its text: alertText). */
    public static Intent nextScreenOrAlert() throws InterruptedException {
        // Up to 400 rounds with a 50 ms sleep, about 20 s. The main looper is drained before each
        // check so results posted by background threads reach the screen.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent. A screen start found in the same round
            // as an alert wins.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (alert() != null) {
                return null;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("neither a screen nor an alert came");
    }

    /** Lets the main looper and background tasks run until done holds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Same 20 s budget. done is checked once more after the loop, so work finished in the last
        // round still counts.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The alert on screen (not a progress dialog), or null. */
    public static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog extends AlertDialog, so it must be excluded explicitly. Only the latest
        // dialog is looked at, and only while it is showing.
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The text of the alert on screen, which is then closed. */
    public static String alertText() {
        // An alert must be showing. Otherwise alert is null here.
        AlertDialog alert = alert();
        String text = String.valueOf(shadowOf(alert).getMessage());
        alert.dismiss();
        return text;
    }
}
