// Stand-in for CWAC-Cam2's com.commonsware.cwac.cam2.VideoRecorderActivity: a plain camera screen that
// records through the platform's Camera and MediaRecorder into the Uri given to IntentBuilder.to() and
// returns that Uri as the result's data.
package com.commonsware.cwac.cam2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.List;

public class VideoRecorderActivity extends AbstractCameraActivity implements SurfaceHolder.Callback {

    public enum AudioEncoder {
        AAC(MediaRecorder.AudioEncoder.AAC);

        final int value;

        AudioEncoder(int value) {
            this.value = value;
        }
    }

    public enum VideoEncoder {
        H264(MediaRecorder.VideoEncoder.H264);

        final int value;

        VideoEncoder(int value) {
            this.value = value;
        }
    }

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private Camera camera;
    private int cameraId, rotation;
    private MediaRecorder recorder;
    private SurfaceHolder holder;
    private Button record;
    private Chronometer chrono;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        record = new Button(this);
        record.setText("Record");
        record.setOnClickListener(v -> {
            if (recorder == null) startRecording();
            else stopRecording();
        });
        root.addView(record, lp(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        if (getIntent().getSerializableExtra("chrono") == ChronoType.COUNT_UP) {
            chrono = new Chronometer(this);
            chrono.setTextColor(Color.WHITE);
            root.addView(chrono, lp(Gravity.TOP | Gravity.START));
        }
        if (getIntent().getBooleanExtra("switchFlash", false)) {
            Button flash = new Button(this);
            flash.setText("Flash");
            flash.setOnClickListener(v -> {
                if (camera != null) setFlash(Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode())
                        ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            });
            root.addView(flash, lp(Gravity.TOP | Gravity.END));
        }
        setContentView(root);
        if (!permitted()) {
            if (getIntent().getBooleanExtra("requestPermissions", false)) ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
            else finish();
        }
    }

    private static FrameLayout.LayoutParams lp(int gravity) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }

    private boolean permitted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!permitted()) finish();
        else if (holder != null) openCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (permitted()) openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void openCamera() {
        Facing facing = (Facing) getIntent().getSerializableExtra("facing");
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing.facing) cameraId = i;
        }
        try {
            Camera.getCameraInfo(cameraId, info);
            rotation = (info.orientation - 90 * getWindowManager().getDefaultDisplay().getRotation() + 360) % 360;
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(rotation);
        } catch (Exception e) {
            finish();
            return;
        }
        FlashMode flash = (FlashMode) getIntent().getSerializableExtra("flash");
        if (flash != null) setFlash(flash.mode);
        camera.startPreview();
    }

    private void setFlash(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(mode)) return;
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    private void startRecording() {
        if (camera == null) return;
        Intent intent = getIntent();
        int quality = ((Quality) intent.getSerializableExtra("quality")).profile;
        CamcorderProfile profile = CamcorderProfile.get(cameraId,
                CamcorderProfile.hasProfile(cameraId, quality) ? quality : CamcorderProfile.QUALITY_HIGH);
        profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        profile.audioCodec = ((AudioEncoder) intent.getSerializableExtra("audio")).value;
        profile.videoCodec = ((VideoEncoder) intent.getSerializableExtra("video")).value;
        recorder = new MediaRecorder();
        camera.unlock();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setProfile(profile);
        recorder.setOutputFile(((Uri) intent.getParcelableExtra("output")).getPath());
        recorder.setMaxDuration(intent.getIntExtra("durationLimit", 0));
        recorder.setOnInfoListener((mr, what, extra) -> {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) stopRecording();
        });
        recorder.setOrientationHint(rotation);
        recorder.setPreviewDisplay(holder.getSurface());
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            finish();
            return;
        }
        record.setText("Stop");
        if (chrono != null) {
            chrono.setBase(SystemClock.elapsedRealtime());
            chrono.start();
        }
    }

    private void stopRecording() {
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        recorder.release();
        recorder = null;
        if (recorded) setResult(RESULT_OK, new Intent().setData((Uri) getIntent().getParcelableExtra("output")));
        finish();
    }

    @Override
    protected void onPause() {
        if (recorder != null) stopRecording();
        super.onPause();
    }

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, VideoRecorderActivity.class);
            facing(Facing.BACK).quality(Quality.Q480P).audioEncoder(AudioEncoder.AAC).videoEncoder(VideoEncoder.H264);
        }

        private IntentBuilder put(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        public IntentBuilder to(Uri output) {
            intent.putExtra("output", output);
            return this;
        }

        public IntentBuilder requestPermissions() {
            return put("requestPermissions", true);
        }

        public IntentBuilder facing(Facing facing) {
            return put("facing", facing);
        }

        public IntentBuilder chronoType(ChronoType type) {
            return put("chrono", type);
        }

        /** In milliseconds; 0 is no limit. */
        public IntentBuilder durationLimit(int limit) {
            return put("durationLimit", limit);
        }

        public IntentBuilder allowSwitchFlashMode() {
            return put("switchFlash", true);
        }

        public IntentBuilder flashMode(FlashMode mode) {
            return put("flash", mode);
        }

        public IntentBuilder quality(Quality quality) {
            return put("quality", quality);
        }

        public IntentBuilder audioEncoder(AudioEncoder encoder) {
            return put("audio", encoder);
        }

        public IntentBuilder videoEncoder(VideoEncoder encoder) {
            return put("video", encoder);
        }

        public Intent build() {
            return intent;
        }
    }
}
