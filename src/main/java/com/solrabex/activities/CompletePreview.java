package com.solrabex.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.solrabex.R;
import com.solrabex.activities.editor.ImageEditorActivity;
import com.solrabex.utils.Constants;

/**
 * Full-screen view of one photo (Constants.FULLSCREEN_IMAGEPATH, slot Constants.DELETEDPOSITION)
 * with delete and edit. The edit happens in ImageEditorActivity, which overwrites the file.
 * Results, as each caller reads them: PropertyInspection gets 11 with DELETEDPOSITION for a
 * delete and 12 with "extra_image_file_path" for an edit; the others get RESULT_OK with
 * DELETEDPOSITION and IS_DELETED. Back returns RESULT_CANCELED.
 */
public class CompletePreview extends BaseActivity {
    static final int RESULT_DELETED = 11;
    static final int RESULT_EDITED = 12;
    private static final int REQUEST_EDIT = 1;

    private String mPath;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_preview);
        mPath = getIntent().getStringExtra(Constants.FULLSCREEN_IMAGEPATH);
        mPosition = getIntent().getIntExtra(Constants.DELETEDPOSITION, -1);
        ((ImageView) findViewById(R.id.previewImage)).setImageBitmap(BitmapFactory.decodeFile(mPath));

        findViewById(R.id.previewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.previewEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompletePreview.this, ImageEditorActivity.class);
                intent.putExtra("extra_image_file_path", mPath);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
        findViewById(R.id.previewDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(CompletePreview.this)
                        .setTitle(R.string.inspect_cloud_dialog_title)
                        .setMessage(R.string.message_delete_image)
                        .setNegativeButton(R.string.cancel_label, null)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishWith(true);
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            finishWith(false);
        }
    }

    private void finishWith(boolean deleted) {
        ComponentName caller = getCallingActivity();
        boolean toInspection = caller != null && caller.getClassName().equals(CompletePreview.class.getPackage().getName() + ".PropertyInspection");
        Intent data = new Intent();
        data.putExtra(Constants.DELETEDPOSITION, mPosition);
        data.putExtra(Constants.IS_DELETED, deleted);
        if (!deleted) {
            data.putExtra("extra_image_file_path", mPath);
        }
        setResult(!toInspection ? RESULT_OK : deleted ? RESULT_DELETED : RESULT_EDITED, data);
        finish();
    }
}
