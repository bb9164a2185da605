// Stand-in for MD360Player4Android's com.asha.vrlib.texture.MD360BitmapTexture (only its Callback).
package com.asha.vrlib.texture;

import android.graphics.Bitmap;

public class MD360BitmapTexture {
    public interface Callback {
        void texture(Bitmap bitmap);

        int getMaxTextureSize();
    }
}
