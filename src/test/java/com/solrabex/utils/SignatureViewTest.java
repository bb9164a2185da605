/*
 * Drives a SignatureView with touch events and reads its drawing back as a bitmap. The view gets
 * its 300 by 100 size from layout alone, with no parent.
 */
package com.solrabex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A finger stroke on the pad becomes a signature image; Clear starts over. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureViewTest {

    /**
     * Down time and event time are the same moment, with no modifier keys.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aStrokeGivesADarkLineOnWhiteAndClearForgetsIt() {
        SignatureView view = new SignatureView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 300, 100);
        assertFalse(view.getSignatureSTatus());

        // A horizontal stroke along y 50 from x 20 to 280 passes through the probe point at x 150.
        touch(view, MotionEvent.ACTION_DOWN, 20, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 50);
        touch(view, MotionEvent.ACTION_UP, 280, 50);
        assertTrue(view.getSignatureSTatus());
        Bitmap bitmap = view.getBitmap();
        assertEquals(300, bitmap.getWidth());
        assertTrue(Color.red(bitmap.getPixel(150, 50)) < 64);
        // A point 40 pixels above the line keeps the white background.
        assertEquals(Color.WHITE, bitmap.getPixel(150, 10));

        view.Clear();
        assertFalse(view.getSignatureSTatus());
        // Clear wipes the pixels too, not only the status flag.
        assertEquals(Color.WHITE, view.getBitmap().getPixel(150, 50));
    }
}
