/*
 * Displays a local image file as a texture in an MDVRLibrary view built on a GLSurfaceView, with
 * pinch zoom. The library is built in onCreate and gets the activity's onResume, onPause and
 * onDestroy calls passed on to it. When the library asks for a bitmap, loadImage reads the path
 * given in EXTRA_FILE_PATH and has Picasso decode the file no larger than the maximum texture
 * size. It then reports the size and hands the bitmap back through the callback, and hides the
 * progress view.
 */
package com.solrabex.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.solrabex.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import timber.log.Timber;

public class SphericalPanoViewerActivity extends AppCompatActivity {

    public static String EXTRA_FILE_PATH = "extra_file_path";

    private MDVRLibrary mVRLibrary;
    private String file_path;

    private Target mTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and fullscreen flags are set before super.onCreate and the content
        // view, which is when they must be in place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_panorama_viewer);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVRLibrary = createVRLibrary();
        this.file_path = getIntent().getStringExtra(EXTRA_FILE_PATH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVRLibrary.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVRLibrary.onPause(this);
    }

    @Override
    public void onDestroy() {
        mVRLibrary.onDestroy();
        super.onDestroy();
    }

    public void cancelBusy() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    private MDVRLibrary createVRLibrary() {
        return MDVRLibrary.with(this)
                .displayMode(101)
                .interactiveMode(3)
                .asBitmap(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                        loadImage(callback);
                    }
                })
                .pinchEnabled(true)
                .build((GLSurfaceView) findViewById(R.id.gl_view));

    }

    private void loadImage(final MD360BitmapTexture.Callback callback) {
        // Picasso keeps only a weak reference to a Target, so holding it in mTarget stops it from
        // being garbage-collected before the bitmap arrives.
        mTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.d("Pano", "loaded image, size:" + bitmap.getWidth() + "," + bitmap.getHeight());
                // The library is told the bitmap's dimensions before it receives the texture.
                mVRLibrary.onTextureResize(bitmap.getWidth(), bitmap.getHeight());
                callback.texture(bitmap);

                cancelBusy();
            }
        };
        Timber.d("load image with max texture size: %s", callback.getMaxTextureSize());
        // resize together with onlyScaleDown and centerInside only shrinks images that exceed the
        // limit, and it keeps their aspect ratio. With a limit of 4096, an 8000 by 4000 file loads
        // as 4096 by 2048, while a 2000 by 1000 file stays unchanged. The memory policy skips the
        // memory cache on lookup and does not store the result in it.
        Picasso.with(getApplicationContext())
                .load(Uri.fromFile(new File(file_path)))
                .resize(callback.getMaxTextureSize(), callback.getMaxTextureSize())
                .onlyScaleDown()
                .centerInside()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(mTarget);
    }
}
