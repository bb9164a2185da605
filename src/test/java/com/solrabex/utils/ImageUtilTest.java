/*
 * Checks rotation and down-scaling in ImageUtil on real bitmaps, which GraphicsMode NATIVE
 * provides.
 */
package com.solrabex.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Photos are turned and shrunk to the size the camera screen saves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

    @Test
    public void rotateAndCompressTurnsAndKeepsTheLongerSideWithinTheLimit() {
        Bitmap photo = Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888);
        Bitmap saved = ImageUtil.rotateAndCompress(photo, 90, 1024);
        // 2048 by 1024 turned 90 degrees is 1024 by 2048; scaling the longer side to 1024 halves
        // both sides, giving 512 by 1024.
        assertEquals(512, saved.getWidth());
        assertEquals(1024, saved.getHeight());

        Bitmap small = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        assertEquals(100, ImageUtil.rotate(small, 270).getWidth());
        // A 200-pixel longer side is already under the limit, so it is not enlarged.
        assertEquals(200, ImageUtil.rotateAndCompress(small, 0, 1024).getWidth());
    }
}
