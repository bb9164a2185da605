/*
 * Drives the inspection screens end to end under Robolectric for item photos, photo editing, area
 * video, panorama photos and advertisement photos, then checks both the views and the database
 * rows they leave. Each test picks template 41, opens a screen, and acts on the screen it starts;
 * every started screen is then hand-fed back to its caller through reply. The helpers from
 * InspectAreasTest carry the shared flow: next returns the screen just started and leaves its
 * request in asked, and rows returns each database row as its columns joined by "|". Before each
 * test, login sets the preferences, camera permissions and a back camera.
 */
package com.solrabex.activities;

import static com.solrabex.UiWait.until;
import static com.solrabex.activities.InspectAreasTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.commonsware.cwac.cam2.VideoRecorderActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.activities.editor.ImageEditorActivity;
import com.solrabex.utils.Constants;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.video.VideoPlayerActivity;
import com.solrebex.drawview.views.DrawView;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView;

/** Photos, photo editing, area video, 360° photos and advertisement photos on lee's inspection 331 (template 41), media kept on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaTest.Parcelling.class)
public class MediaTest {
    /** On a device a started screen gets a parcelled copy of the intent, and so here. */
    @Implements(Instrumentation.class)
    public static class Parcelling extends ShadowInstrumentation {
        /**
         * Overrides the start path that every startActivity call goes through, so that each
         * started screen sees a copy of the intent rather than the caller's own instance.
         */
        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, Activity target,
                Intent intent, int requestCode, Bundle options) {
            // Only the intent is replaced; the other arguments pass through unchanged to the
            // normal shadow behaviour.
            return super.execStartActivity(who, thread, token, target, parcelled(intent), requestCode, options);
        }
    }

    /**
     * Round-trips an intent through a Parcel, so extras that would not survive parcelling on a
     * device fail the same way here, and the copy shares no object with the original.
     */
    static Intent parcelled(Intent intent) {
        // The parcel comes from the platform's pool and is handed back by recycle once the copy
        // has been read.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinds to the start after writing; without this, createFromParcel would read from the
        // end and get nothing back.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Hands a finished screen's result, parcelled as on a device, to the screen that asked for it. */
    static void reply(Activity caller, Intent request, Activity done) {
        // A result only counts once the screen has called finish, so a screen that set a result
        // but stayed open fails here.
        assertTrue(done.isFinishing());
        Intent result = shadowOf(done).getResultIntent();
        // A screen that set no result intent gives null, which is passed through as is because
        // parcelling it would throw.
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), result == null ? null : parcelled(result));
    }

    /**
     * Each test instance opens the application's "shared_data" preferences, the same store the
     * screens read the login and feature flags from.
     */
    final SharedPreferenceWrapper prefs = new SharedPreferenceWrapper(RuntimeEnvironment.getApplication(), "shared_data");

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the whole class, before any test, so every test shares what StandIn.start
        // sets up.
        StandIn.start();
    }

    @Before
    public void login() {
        // The user, company and type a logged-in inspector has; userID 53 later shows up as the
        // "53-" prefix of every saved file name.
        prefs.setString("Email", "lee@harborlane.example");
        prefs.setString("companyId", "7");
        prefs.setString("userID", "53");
        prefs.setString("userType", "Inspector");
        prefs.setString("Message", "Success");
        // Camera and microphone are granted up front, so no screen stops to ask for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a single back-facing camera as id 0; the camera and recorder screens find no
        // camera without this.
        ShadowCamera.addCameraInfo(0, back);
        // A 480p recording profile for camera 0, which the video recorder looks up before it
        // records.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30, 4, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
    }

    /**
     * The ten thumbnail views of an item row, in order; index i shows the file in column Path(i+1)
     * of PropertyItemsDetail.
     */
    static final int[] SLOTS = {R.id.mCameraImage1, R.id.mCameraImage2, R.id.mCameraImage3, R.id.mCameraImage4, R.id.mCameraImage5,
            R.id.mCameraImage6, R.id.mCameraImage7, R.id.mCameraImage8, R.id.mCameraImage9, R.id.mCameraImage10};

    static List<String> paths(String item) {
        // One string per row, the ten path columns joined by "|"; empty columns stay as empty
        // strings between the bars.
        return rows("select Path1, Path2, Path3, Path4, Path5, Path6, Path7, Path8, Path9, Path10 from PropertyItemsDetail where PropetyItem=?", item);
    }

    /**
     * Opens the camera screen from an item row's camera button and returns that newly started
     * screen.
     */
    static CameraDemo camera(Activity from, View row) throws Exception {
        row.findViewById(R.id.mCameraBtn).performClick();
        return next(from, CameraDemo.class);
    }

    /** The preview as the screen asked for it, knowing its caller as a device does. */
    static CompletePreview preview(Activity from) throws Exception {
        // Sets the calling activity by hand, since the preview reads its caller and Robolectric
        // leaves that unset for a screen started this way.
        CompletePreview preview = next(from, CompletePreview.class);
        shadowOf(preview).setCallingActivity(from.getComponentName());
        return preview;
    }

    /**
     * Each click of the capture button takes one photo; the screen's own limit decides how many it
     * keeps.
     */
    static void shoot(CameraDemo cam, int n) {
        for (int i = 0; i < n; i++) cam.findViewById(R.id.capture_image_button).performClick();
    }

    /**
     * Depth-first search that returns the first view of the wanted class, checking a parent before
     * its children, or null when none matches.
     */
    static <V extends View> V find(View v, Class<V> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), c);
                if (found != null) return found;
            }
        return null;
    }

    /** Checks the picker's images at these places and confirms. */
    static void choose(int... at) {
        // Lets the picker dialog open before it is looked up as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // Clicks each position with the view the adapter builds for it, using the position as the
        // item id as well; picking 0 means the newest matching image.
        for (int i : at) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        // Confirming is what hands the picked images back to the screen; the final idle lets it
        // process them before the test reads the result.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a blank w by h JPEG into the public Pictures folder, where the picker finds it; the
     * sizes matter, since a 400 by 200 image passes as a panorama and 200 by 300 does not.
     */
    static void jpeg(String name, int w, int h) throws Exception {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
    }

    /** Waits while the clock moves, as Picasso's batches are timed. */
    static void later(BooleanSupplier done) throws InterruptedException {
        // Each poll moves the main looper's clock on by 250 ms before checking, so delayed work
        // posted to it comes due; idle alone would run only what is due now.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return done.getAsBoolean();
        });
    }

    static void shown(ImageView v) throws InterruptedException {
        // An image view counts as shown once a drawable has been set on it, which happens only
        // after its image has loaded.
        later(() -> v.getDrawable() != null);
    }

    static void ok() {
        shadowOf(Looper.getMainLooper()).idle();
        // android.R.id.button1 is the positive button of a platform alert dialog; idling on both
        // sides lets the dialog appear and its action run.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosAreTakenPickedReviewedAndKeptOnTheItem() throws Exception {
        // The first row of the Hallway area is the Walls item, whose photos the paths helper reads
        // back.
        PropertyInspection pi = hallway(pick(types(), "41"));
        CameraDemo cam = camera(pi, pi.mLayout.getChildAt(0));
        // The camera's own request is kept, since each later next call replaces asked with the
        // request for a newer screen.
        Intent camAsked = asked;
        assertEquals("P", asked.getStringExtra("PARENT"));
        shoot(cam, 2);
        // Reviewing after two shots opens the image grid with exactly those two photos.
        cam.findViewById(R.id.preview_button).performClick();
        reply(pi, camAsked, cam);
        ImageGrid grid = next(pi, ImageGrid.class);
        assertEquals(2, ((GridView) grid.findViewById(R.id.clicked_Image)).getAdapter().getCount());
        // Leaving the grid sends the inspection back to the camera, which is why another camera
        // screen is expected next.
        grid.findViewById(R.id.mPreviewBack).performClick();
        reply(pi, asked, grid);

        CameraDemo more = next(pi, CameraDemo.class);
        camAsked = asked;
        jpeg("porch.jpg", 40, 30);
        more.findViewById(R.id.add_image_button).performClick();
        choose(0);
        // One picked image plus the two shots gives three paths in total.
        more.findViewById(R.id.done_button).performClick();
        reply(pi, camAsked, more);
        View walls = pi.mLayout.getChildAt(0);
        // The -1 limit keeps trailing empty columns, so saved has all ten entries and saved[3] to
        // saved[9] are empty strings.
        String[] saved = paths("Walls").get(0).split("\\|", -1);
        for (int i = 0; i < 10; i++) {
            // Exactly the first three columns hold an existing file, and exactly those three
            // thumbnails are visible.
            assertEquals(i < 3, !saved[i].isEmpty() && new File(saved[i]).isFile());
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, walls.findViewById(SLOTS[i]).getVisibility());
        }
        // File names are built as userID 53, a date and time, and a trailing number, inside
        // Pictures/InspectMedia.
        assertTrue(saved[0].matches(".*/Pictures/InspectMedia/53-IMG_\\d{8}_\\d{6}_\\d+\\.jpg"));
        // Waits for the last thumbnail to load, so the tap that follows lands on a filled slot.
        shown(walls.findViewById(SLOTS[2]));

        walls.findViewById(SLOTS[1]).performClick(); // a row above the last: the preview deletes from this one
        CompletePreview preview = preview(pi);
        Intent previewAsked = asked;
        preview.findViewById(R.id.previewDelete).performClick();
        ok();
        reply(pi, previewAsked, preview);
        // Without a limit, split drops the trailing empty columns, leaving only the two photos
        // that were kept.
        assertEquals(List.of(saved[0], saved[2]), List.of(paths("Walls").get(0).split("\\|")));
    }

    @Test
    public void theEleventhPhotoIsRefusedAndADeletedPhotosSlotIsClosed() throws Exception {
        PropertyInspection pi = hallway(pick(types(), "41"));
        // The second row of the area is the Smoke Alarm item.
        CameraDemo cam = camera(pi, pi.mLayout.getChildAt(1));
        Intent camAsked = asked;
        shoot(cam, 11);
        // The eleventh shot is refused with the max_images alert, so ten photos are kept.
        assertEquals(cam.getString(R.string.max_images), alert());
        cam.findViewById(R.id.done_button).performClick();
        reply(pi, camAsked, cam);
        View alarm = pi.mLayout.getChildAt(1);
        List<String> ten = List.of(paths("Smoke Alarm").get(0).split("\\|"));
        assertEquals(10, ten.size());
        // A full row hides its camera button, so no more photos can be asked for from it.
        assertEquals(View.GONE, alarm.findViewById(R.id.mCameraBtn).getVisibility());

        // The small delete control on the first slot removes that photo without opening the
        // preview.
        alarm.findViewById(R.id.mDeletePic1).performClick();
        // The row is fetched again after every change rather than reusing the earlier view
        // reference.
        alarm = pi.mLayout.getChildAt(1);
        alarm.findViewById(SLOTS[2]).performClick();
        CompletePreview preview = preview(pi);
        Intent previewAsked = asked;
        // After the first photo is removed the others move up, so the third slot now shows what
        // was the fourth photo, ten.get(3).
        assertEquals(ten.get(3), asked.getStringExtra("fullscreen_image_path"));
        preview.findViewById(R.id.previewDelete).performClick();
        ok();
        reply(pi, previewAsked, preview);
        // From the nine photos left after the first removal, list index 2 is ten.get(3); the eight
        // survivors come first, then two empty columns give the trailing "||".
        List<String> left = new ArrayList<>(ten.subList(1, 10));
        left.remove(2);
        assertEquals(String.join("|", left) + "||", paths("Smoke Alarm").get(0));
        alarm = pi.mLayout.getChildAt(1);
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.mCameraBtn).getVisibility());
        // Eight photos fill SLOTS[0] to SLOTS[7], so SLOTS[8] is hidden again and the camera
        // button comes back.
        assertEquals(View.GONE, alarm.findViewById(SLOTS[8]).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEditedPhotoReplacesTheOriginal() throws Exception {
        PropertyInspection pi = hallway(pick(types(), "41"));
        CameraDemo cam = camera(pi, pi.mLayout.getChildAt(0));
        Intent camAsked = asked;
        jpeg("wall.jpg", 200, 200);
        cam.findViewById(R.id.add_image_button).performClick();
        choose(0);
        cam.findViewById(R.id.done_button).performClick();
        reply(pi, camAsked, cam);
        // Keeps the picked photo's path, which the edit must overwrite in place.
        String photo = paths("Walls").get(0).split("\\|")[0];

        pi.mLayout.getChildAt(0).findViewById(SLOTS[0]).performClick();
        CompletePreview preview = preview(pi);
        Intent previewAsked = asked;
        preview.findViewById(R.id.previewEdit).performClick();
        ImageEditorActivity editor = next(preview, ImageEditorActivity.class);
        Intent editAsked = asked;
        // Lets the editor finish laying out before drawView's size is read.
        shadowOf(Looper.getMainLooper()).idle();
        DrawView draw = editor.findViewById(R.id.drawView);
        editor.findViewById(R.id.colorLy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks red in the colour dialog and sets the stroke width to 20 before drawing.
        editor.getSupportFragmentManager().findFragmentByTag("EditorColorSelectionDialog").requireView().findViewById(R.id.tvRedColor).performClick();
        ((SeekBar) editor.findViewById(R.id.widthSb)).setProgress(20);
        long t = SystemClock.uptimeMillis();
        // A vertical stroke down the middle of the canvas, from 10/200 to 190/200 of its height,
        // so on the 200 by 200 photo it passes through the centre pixel.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 190}})
            draw.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], draw.getWidth() / 2f, draw.getHeight() * e[1] / 200f, 0));
        // An enabled undo shows the stroke was recorded as a drawing step.
        assertTrue(editor.findViewById(R.id.undoLy).isEnabled());
        editor.findViewById(R.id.done).performClick();
        Bitmap edited = BitmapFactory.decodeFile(photo);
        // The pixel at (100, 100) lies under the red stroke, so it is expected to read as strong
        // red with little green.
        int centre = edited.getPixel(100, 100);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50);
        // The saved file is handed to the media scanner under the same path the item already uses.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo));
        // the platform calls back once the scan is done; Robolectric records the scan only
        shadowOf(preview).receiveResult(editAsked, Activity.RESULT_OK, new Intent().putExtra("extra_image_file_path", photo));
        // Once the preview has the editor's result, its own result reaches the inspection, which
        // keeps the same path.
        reply(pi, previewAsked, preview);
        assertEquals(photo, paths("Walls").get(0).split("\\|")[0]);
        assertEquals(View.VISIBLE, pi.mLayout.getChildAt(0).findViewById(SLOTS[0]).getVisibility());
    }

    /**
     * The recorder request from the last record call, kept so tests can check the extras it was
     * started with.
     */
    static Intent recorder;

    /** Records through the recorder stand-in (its intent kept in recorder) to the player the screen then opens. */
    static VideoPlayerActivity record(Activity from) throws Exception {
        from.findViewById(R.id.recordVideo).performClick();
        VideoRecorderActivity rec = next(from, VideoRecorderActivity.class);
        recorder = asked;
        // The recorder's surface is faked, so surfaceCreated is called by hand to let the recorder
        // open the camera.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(find(rec.getWindow().getDecorView(), SurfaceView.class)).getFakeSurfaceHolder();
        // Callbacks are called on a copy of the list, so one that adds or removes callbacks during
        // the call does not disturb the loop.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
        Button button = find(rec.getWindow().getDecorView(), Button.class);
        // The recorder's single button both starts and stops recording; the file is written
        // between the two clicks.
        button.performClick();
        // the platform's recorder writes the file; Robolectric's writes nothing
        Files.write(new File(((Uri) recorder.getParcelableExtra("output")).getPath()).toPath(), new byte[] {0, 0, 0, 24});
        button.performClick();
        reply(from, recorder, rec);
        // Finishing the recorder makes the inspection open a player for the new file, which is
        // returned.
        return next(from, VideoPlayerActivity.class);
    }

    @Test
    public void anAreaVideoIsRecordedPlayedAndRemoved() throws Exception {
        // Turning the video flag on and setting a 45 second cap must happen before the screen is
        // created, since both are read there.
        prefs.setBoolean("video_feature", true);
        prefs.setInt("max_video_record_duration", 45);
        PropertyInspection pi = hallway(pick(types(), "41"));
        assertEquals(View.VISIBLE, pi.findViewById(R.id.videoLayout).getVisibility());
        VideoPlayerActivity player = record(pi);
        Player playing = ((PlayerView) player.findViewById(R.id.playbackView)).getPlayer();
        // The player has either started loading or already failed, both of which show it was given
        // the file.
        assertTrue(playing.getPlaybackState() != Player.STATE_IDLE || playing.getPlayerError() != null);
        // The 45 second cap reaches the recorder in milliseconds: 45 times 1000 gives 45000.
        assertEquals(45000, recorder.getIntExtra("durationLimit", 0));
        String video = asked.getData().getPath();
        // The player's data URI points to the recorded file, named like photos but with a VIDEO_
        // part and an .mp4 ending.
        assertTrue(video.matches(".*/Pictures/InspectMedia/53-VIDEO_\\d{8}_\\d{6}_\\d+\\.mp4") && new File(video).isFile());
        player.findViewById(R.id.btnSubmit).performClick();
        reply(pi, asked, player);
        // Submitting stores one VideoItems row pairing the area name with the file path.
        assertEquals(List.of("Hallway|" + video), rows("select AreaName, videoPath from VideoItems"));
        assertEquals(View.VISIBLE, pi.findViewById(R.id.videoThumb).getVisibility());
        // With a video saved, the thumbnail replaces the record button.
        assertEquals(View.GONE, pi.findViewById(R.id.recordVideo).getVisibility());

        pi.findViewById(R.id.videoThumb).performClick();
        Player replay = ((PlayerView) next(pi, VideoPlayerActivity.class).findViewById(R.id.playbackView)).getPlayer();
        assertEquals(video, asked.getData().getPath());
        // The replay is started so that it closes by itself when playback completes.
        assertTrue(asked.getBooleanExtra("finish_on_complete", false));
        // the stand-in file is no real video: both players end in an error, whose alert must not take the next ok();
        // a player's thread may only see its load fail on a later, timed turn, so the clock moves while waiting
        later(() -> playing.getPlayerError() != null && replay.getPlayerError() != null);

        // Removing asks for confirmation; ok accepts it, which deletes the row and brings the
        // record button back.
        pi.findViewById(R.id.removeVideo).performClick();
        ok();
        assertEquals(List.of(), rows("select * from VideoItems"));
        assertEquals(View.VISIBLE, pi.findViewById(R.id.recordVideo).getVisibility());
    }

    @Test
    public void theFlagsOffHideVideoAnd360AndARetakeRecordsAgain() throws Exception {
        NumberOfAreas areas = pick(types(), "41");
        PropertyInspection off = hallway(areas);
        // With neither flag set, the video and panorama sections stay hidden.
        assertEquals(View.GONE, off.findViewById(R.id.videoLayout).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.imageLayout).getVisibility());

        prefs.setBoolean("video_feature", true);
        // A new screen is opened after the flag changes, because the first screen read the flags
        // when it was created.
        PropertyInspection pi = hallway(areas);
        VideoPlayerActivity player = record(pi);
        File video = new File(asked.getData().getPath());
        // With no cap set, the recorder gets 30000 ms, that is 30 seconds.
        assertEquals(30000, recorder.getIntExtra("durationLimit", 0));
        player.findViewById(R.id.btnRetry).performClick();
        reply(pi, asked, player);
        // Retrying deletes the file just recorded, then the recorder opens again.
        assertFalse(video.exists());
        next(pi, VideoRecorderActivity.class);
        // The new recording is given a new output path, and no row is stored for the discarded
        // one.
        assertNotEquals(video.getPath(), ((Uri) asked.getParcelableExtra("output")).getPath());
        assertEquals(List.of(), rows("select * from VideoItems"));
    }

    /** The camera IP entered in Settings, shown there with the 360 photo flag on. */
    static void cameraIp(String address) {
        // ProfileSettings is started fresh with an empty intent; the field is only visible here
        // when the panorama flag was set first.
        ProfileSettings settings = start(ProfileSettings.class, new Intent());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ip_address_container).getVisibility());
        ((EditText) settings.findViewById(R.id.ip_address)).setText(address);
    }

    /** The stand-in THETA camera on a free port, set as the camera. */
    static Process theta() throws Exception {
        // Runs a separate Java process from the source file with the JVM this test runs on; its
        // files are kept under the app's cache directory, and its error output goes to this test's
        // own.
        Process camera = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/theta-camera/ThetaCamera.java", "0",
                "1.20.0", new File(RuntimeEnvironment.getApplication().getCacheDir(), "theta").getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        cameraIp(new BufferedReader(new InputStreamReader(camera.getInputStream())).readLine().replace("http://", ""));
        // The caller owns the process and must destroy it, as the panorama test does in its
        // finally block.
        return camera;
    }

    static void source(PropertyInspection pi, int button) {
        // The capture button opens a source dialog; the chosen button in it decides whether the
        // panorama comes from the networked camera or the phone's pictures.
        pi.findViewById(R.id.captureImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is found by its tag only after idling, since fragment transactions
        // run on the main looper.
        pi.getSupportFragmentManager().findFragmentByTag("CameraSelectionDialogFragment").requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void a360PhotoComesFromTheThetaCameraOrThePhoneAndShowsInItsViewer() throws Exception {
        prefs.setBoolean("photo360_feature", true);
        // The camera process must be running and its address saved before the inspection screen
        // opens.
        Process camera = theta();
        try {
            PropertyInspection pi = hallway(pick(types(), "41"));
            assertEquals(View.VISIBLE, pi.findViewById(R.id.imageLayout).getVisibility());
            source(pi, R.id.btnRicohTheta);
            // The camera download ends when the thumbnail is shown, so the row read afterwards is
            // complete.
            shown(pi.findViewById(R.id.imageThumb));
            String[] theta = rows("select AreaName, imageType, imageFileId, ImageThumb, ImagePath from ImageItems").get(0).split("\\|");
            // A camera photo is stored as type 1 with its file id being the URL of the file on the
            // camera.
            assertEquals("Hallway|1|http://" + prefs.getRicohThetaIp() + "/files/100RICOH/R0010001.JPG", String.join("|", List.of(theta).subList(0, 3)));
            assertTrue(new File(theta[3]).isFile() && new File(theta[4]).isFile());
            pi.findViewById(R.id.imageThumb).performClick();
            SphericalPanoViewerActivity sphere = next(pi, SphericalPanoViewerActivity.class);
            assertEquals(theta[4], asked.getStringExtra("extra_file_path"));
            // The viewer is ready once its progress view is hidden, which takes timed looper
            // turns.
            later(() -> sphere.findViewById(R.id.progress).getVisibility() == View.GONE);

            pi.findViewById(R.id.removeImage).performClick();
            ok();
            assertEquals(List.of(), rows("select * from ImageItems"));
            jpeg("harbour.jpg", 400, 200);
            source(pi, R.id.btnPhoneImage);
            choose(0);
            // The -1 limit keeps the empty file id of a phone picture as an empty string.
            String[] phone = rows("select imageType, imageFileId, ImageThumb, ImagePath from ImageItems").get(0).split("\\|", -1);
            // A phone picture is type 2 with no camera file id.
            assertEquals("2|", phone[0] + "|" + phone[1]);
            // The picture is copied into InspectMedia as a "53-pano_" file, and a thumbnail file
            // is written too.
            assertTrue(phone[3].matches(".*/Pictures/InspectMedia/53-pano_\\d+\\.jpg") && new File(phone[2]).isFile());
            pi.findViewById(R.id.imageThumb).performClick();
            CylindricalPanoViewerActivity cylinder = next(pi, CylindricalPanoViewerActivity.class);
            assertEquals(phone[3], asked.getStringExtra("extra_file_path"));
            // Phone panoramas open in the cylindrical viewer instead of the spherical one.
            assertNotNull(((ImageView) cylinder.findViewById(R.id.panoImage)).getDrawable());
        } finally {
            // Destroyed in finally, so the process does not outlive a failing test.
            camera.destroy();
        }
    }

    @Test
    public void anUnreachableCameraAndAPictureThatIsNoPanoramaAreRefused() throws Exception {
        prefs.setBoolean("photo360_feature", true);
        // Binds a free port and closes it at the end of the block, so the saved address points at
        // a port nothing listens on and connecting is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            cameraIp("127.0.0.1:" + closed.getLocalPort());
        }
        PropertyInspection pi = hallway(pick(types(), "41"));
        source(pi, R.id.btnRicohTheta);
        // The not-found message comes from another library's resources, not this app's R.
        String notFound = pi.getString(com.galvitro.sample.v2.R.string.device_not_found);
        // The connection fails off the main thread, so the test polls until the alert text shows
        // up.
        until(() -> notFound.equals(alert()));
        // A 200 by 300 picture is taller than wide, so it is refused as a panorama.
        jpeg("door.jpg", 200, 300);
        source(pi, R.id.btnPhoneImage);
        choose(0);
        assertEquals(pi.getString(R.string.message_select_pano_image_propmt), alert());
        assertEquals(List.of(), rows("select * from ImageItems"));
        // Nothing was stored and the capture button stays visible for another try.
        assertEquals(View.VISIBLE, pi.findViewById(R.id.captureImage).getVisibility());
    }

    static List<String> adverts(String text) {
        // One string per Advertisment row with that text: its four photo paths, then its comment,
        // joined by "|".
        return rows("select Path1, Path2, Path3, Path4, Comments from Advertisment where Text=?", text);
    }

    @Test
    public void advertisementPhotosUpToFourWithPreviewAndDelete() throws Exception {
        NumberOfAreas areas = pick(types(), "41");
        areas.findViewById(R.id.AddPic).performClick();
        AdvertismentPics adv = next(areas, AdvertismentPics.class);
        LinearLayout pics = adv.findViewById(R.id.inflatePics);
        // The fourteen picture rows are built after the screen opens, so the test polls until all
        // are there.
        until(() -> pics.getChildCount() == 14);
        assertEquals("Front Pic", text(pics.getChildAt(0), R.id.Textview3));
        CameraDemo cam = camera(adv, pics.getChildAt(0));
        Intent camAsked = asked;
        // The PARENT extra is "A" here and "P" from an inspection row, which selects the
        // advertisement limit of four.
        assertEquals("A", asked.getStringExtra("PARENT"));
        shoot(cam, 5);
        // The fifth shot is refused with max_images_adv.
        assertEquals(cam.getString(R.string.max_images_adv), alert());
        jpeg("front.jpg", 40, 30);
        cam.findViewById(R.id.add_image_button).performClick();
        // A picked image past the limit is dropped as well, so the camera still returns exactly
        // four paths.
        choose(0); // past the limit too
        cam.findViewById(R.id.done_button).performClick();
        assertEquals(4, shadowOf(cam).getResultIntent().getStringArrayListExtra(Constants.DONEPATHS).size());
        reply(adv, camAsked, cam);
        List<String> four = List.of(adverts("Front Pic").get(0).split("\\|"));
        assertEquals(4, four.size());
        // With four photos the row is full and hides its camera button.
        assertEquals(View.GONE, pics.getChildAt(0).findViewById(R.id.mCameraBtn).getVisibility());

        pics.getChildAt(0).findViewById(R.id.ImgAddPic2).performClick();
        CompletePreview preview = preview(adv);
        Intent previewAsked = asked;
        // The second image view of the row previews the second saved path.
        assertEquals(four.get(1), asked.getStringExtra("fullscreen_image_path"));
        preview.findViewById(R.id.previewDelete).performClick();
        ok();
        reply(adv, previewAsked, preview);
        // After deleting the second photo the other three move up; the empty Path4 and the empty
        // comment give the trailing "||".
        String three = four.get(0) + "|" + four.get(2) + "|" + four.get(3) + "||";
        assertEquals(List.of(three), adverts("Front Pic"));
        pics.getChildAt(0).findViewById(R.id.ImgAddPic1).performClick();
        CompletePreview edit = preview(adv);
        previewAsked = asked;
        edit.findViewById(R.id.previewEdit).performClick();
        // The edit is answered with an OK result that carries no path, which must leave the stored
        // row unchanged.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        reply(adv, previewAsked, edit);
        assertEquals(List.of(three), adverts("Front Pic"));
        // The first row's delete1 removes its first photo directly, without a preview, leaving
        // four.get(2) and four.get(3).
        pics.getChildAt(0).findViewById(R.id.delete1).performClick();
        ((EditText) pics.getChildAt(0).findViewById(R.id.mCommentBox)).setText("Fresh paint");
        ((EditText) pics.getChildAt(1).findViewById(R.id.mCommentBox)).setText("Owner's gate");
        ((EditText) pics.getChildAt(2).findViewById(R.id.mCommentBox)).setText("Hedge trimmed");
        // Comments are stored only when done is clicked, which also closes the screen.
        adv.findViewById(R.id.PicsAllDone).performClick();
        // The row now holds two paths, two empty path columns, and its comment as the last column.
        assertEquals(List.of(four.get(2) + "|" + four.get(3) + "|||Fresh paint"), adverts("Front Pic"));
        // Each of the first three rows keeps its own comment, in row order.
        assertEquals(List.of("Fresh paint", "Owner's gate", "Hedge trimmed"), rows("select Comments from Advertisment where Comments <> '' order by _id"));
        assertEquals(View.VISIBLE, pics.getChildAt(0).findViewById(R.id.mCameraBtn).getVisibility());
        assertTrue(adv.isFinishing());
    }

}
