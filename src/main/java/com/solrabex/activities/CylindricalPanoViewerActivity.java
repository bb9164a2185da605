package com.solrabex.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrabex.R;

/**
 * Shows a local image file as a cylindrical panorama: the wide image fills the screen's height
 * and is panned sideways.
 */
public class CylindricalPanoViewerActivity extends AppCompatActivity {

    public static String EXTRA_FILE_PATH = "extra_file_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cylindrical_pano_viewer);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Decoded at about the screen's height, as a full-size panorama may not fit in memory.
        String path = getIntent().getStringExtra(EXTRA_FILE_PATH);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        // A 4000-pixel-high image on a 1920-pixel screen gives 4000 / 1920 = 2. The max keeps 1
        // for images shorter than the screen and for a failed bounds decode (outHeight -1).
        options.inSampleSize = Math.max(1, options.outHeight / getResources().getDisplayMetrics().heightPixels);
        options.inJustDecodeBounds = false;
        ((ImageView) findViewById(R.id.panoImage)).setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
