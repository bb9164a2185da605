// Stand-in for MD360Player4Android's com.asha.vrlib.MDVRLibrary: no 3D. It asks the IBitmapProvider for
// the bitmap on resume and shows it flat in an ImageView put in place of the GLSurfaceView (which,
// with no renderer set, must not reach the window).
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asha.vrlib.texture.MD360BitmapTexture;

public class MDVRLibrary {

    public interface IBitmapProvider {
        void onProvideBitmap(MD360BitmapTexture.Callback callback);
    }

    private final IBitmapProvider provider;
    private final ImageView imageView;
    private boolean requested;

    private MDVRLibrary(IBitmapProvider provider, GLSurfaceView glView) {
        this.provider = provider;
        imageView = new ImageView(glView.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup parent = (ViewGroup) glView.getParent();
        int index = parent.indexOfChild(glView);
        parent.removeView(glView);
        parent.addView(imageView, index, glView.getLayoutParams());
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    public void onResume(Context context) {
        if (requested) return;
        requested = true;
        provider.onProvideBitmap(new MD360BitmapTexture.Callback() {
            @Override
            public void texture(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public int getMaxTextureSize() {
                return 2048;
            }
        });
    }

    /**
     * Does nothing here; the library pauses its GLSurfaceView.
     */
    public void onPause(Context context) {
    }

    public void onDestroy() {
        imageView.setImageDrawable(null);
    }

    /** The flat view scales the bitmap itself, so the texture size needs no handling. */
    public void onTextureResize(float width, float height) {
    }

    public static class Builder {
        private IBitmapProvider provider;

        /**
         * The mode is ignored, as in interactiveMode and pinchEnabled; the library sets 3D display
         * and input by them.
         */
        public Builder displayMode(int mode) {
            return this;
        }

        public Builder interactiveMode(int mode) {
            return this;
        }

        public Builder asBitmap(IBitmapProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        public MDVRLibrary build(GLSurfaceView glView) {
            return new MDVRLibrary(provider, glView);
        }
    }
}
