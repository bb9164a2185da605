/*
 * Robolectric tests drive the demo tour end to end. start() taps the demo button on LoginAndDemo
 * and launches DemoStartActivity from the intent it started. After that, next() taps each
 * coach-mark popup and click() presses views, each followed by running the main looper. The main
 * test fills an inspection, attaches a photo written where the camera would write it, sends it and
 * checks the report fetched from the link the WebView opens. The other tests cover a restored
 * calendar guide, a send finishing after the user left or went home, and a send with no network.
 */
package tortetro.demo;

import static com.solrabex.UiWait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.activities.LoginAndDemo;
import com.solrabex.model.DemoInspectionEntity;
import com.solrabex.utils.WebServices;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The demo tour from LoginAndDemo's demo button to the report the server makes from what was sent. */
@RunWith(RobolectricTestRunner.class)
public class DemoTourTest {
    /**
     * Starts the server once for the whole class, before any test sends to it or fetches a report
     * from it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * The activity under test, set by start() or by the tests themselves. shown(), click() and
     * send() all act on it, so it must be set before they run.
     */
    DemoStartActivity a;

    /**
     * Runs the main looper's pending tasks so posted work, such as popups and fragment changes, is
     * done before the next assert.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the coach-mark popup on show. */
    void next() {
        // Idling first lets a popup posted by the previous step appear, and the assert fails if
        // none is showing.
        idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        p.getContentView().findViewById(R.id.popLayout).performClick();
        idle();
    }

    Fragment shown() {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    DemoStartActivity start() {
        LoginAndDemo login = Robolectric.buildActivity(LoginAndDemo.class).setup().get();
        login.findViewById(R.id.btnDemo).performClick();
        // The demo activity is built from the intent the login screen started, and it is made
        // visible because popups need its window.
        a = Robolectric.buildActivity(DemoStartActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible().get();
        idle();
        return a;
    }

    @Test
    public void tourTogglesAndPhotoSentBecomeTheReportTheWebViewOpens() throws Exception {
        // Clearing the shared demo entity makes the tour start from an empty inspection instead of
        // one left by another test.
        CommonUtilities.sDemoInspectionEntity = null;
        start();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 4; i++) next(); // profile, list, add, assignments
        click(com.solrebex.drawview.R.id.square);
        next();
        next(); // the list, the map button
        click(R.id.mMapBtn);
        for (int i = 0; i < 3; i++) next(); // today, tomorrow, the calendar
        next(); // the date
        click(R.id.mActiondialog);
        assertTrue(shown() instanceof DemoPropertyInspection);

        click(R.id.mCleanBtn1);
        click(R.id.mDamagedBtn1);
        // Two taps on the damaged button bring it back to its first state, so it reads Undamaged
        // N. Clean and working each get one tap and read Y.
        click(R.id.mDamagedBtn1);
        click(R.id.mWorkingBtn1);
        assertEquals("Undamaged N", ((Button) a.findViewById(R.id.mDamagedBtn1)).getText().toString());
        // Camera permission is granted before the tap so the activity goes straight to the capture
        // intent.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.mCameraBtn);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes a 64 by 48 JPEG at the EXTRA_OUTPUT path, then returns RESULT_OK with no
        // data, so the activity must find the photo by the path it chose.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } // the camera app's part
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        EditText comment = a.findViewById(R.id.mCommentBox);
        // The comment box is expected to be enabled once a photo is attached.
        assertTrue(comment.isEnabled());
        comment.setText("Tap drips");
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        next();
        click(R.id.CommentBack); // back and forth: the inspection is kept
        assertEquals("Clean Y", ((Button) a.findViewById(R.id.mCleanBtn1)).getText().toString());
        ((EditText) a.findViewById(R.id.mCommentBox)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        next();
        EditText general = a.findViewById(R.id.General);
        general.setText("Ready to let");
        general.onEditorAction(EditorInfo.IME_ACTION_DONE);
        next();
        assertTrue(shown() instanceof DemoDetail);
        for (int i = 0; i < 3; i++) next(); // e-mail, signature, send
        click(R.id.mAction);
        // The send finishes off the main thread, so the loop sleeps and idles up to 200 times at
        // 100 ms each, about 20 seconds, until the WebView fragment shows.
        for (int i = 0; i < 200 && !(shown() instanceof WebViewFragment); i++) {
            Thread.sleep(100);
            idle();
        }
        String viewer = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
        // The WebView loads a viewer URL that carries the report link encoded after its url=
        // prefix. Stripping the prefix and decoding gives the link itself.
        String link = Uri.decode(viewer.substring("http://docs.google.com/viewer?url=".length()));
        assertTrue(link, link.matches("https://app.service.example/files/demo-report-\\d+\\.html"));
        // The report is fetched from the server and must hold each toggle label, both typed texts,
        // and an img tag for the photo.
        String report = WebServices.getJSONFromUrl(link);
        for (String s : new String[] {"Clean Y", "Undamaged N", "Working Y", "Tap drips", "Ready to let", "<img"})
            assertTrue(s, report.contains(s));
        // Tapping the thanks screen ends the tour, and the activity is expected to be finishing.
        click(R.id.thanks_layout);
        assertTrue(a.isFinishing());
    }

    @Test
    public void theCalendarGuideWaitsForTheWindowWhenTheTourIsRestored() {
        ActivityController<DemoStartActivity> c = Robolectric.buildActivity(DemoStartActivity.class).setup().visible();
        c.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, new CalendarDemo()).commitNow();
        idle();
        c.recreate(); // turned: the calendar is made again before its window is
        idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A non-null token in the popup's window params shows the guide was shown only after the
        // recreated activity had a window.
        assertNotNull(((WindowManager.LayoutParams) p.getContentView().getRootView().getLayoutParams()).token);
    }

    /** Sends from a new detail screen; the dialog shows until the send ends. */
    Dialog send() {
        // commitNow puts the detail screen in place at once, so its send button can be found and
        // clicked right away.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, new DemoDetail()).commitNow();
        a.findViewById(R.id.mAction).performClick();
        // The latest dialog is the one shown while sending. The tests wait for it to close as the
        // sign that the send has ended.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aSendEndingAfterTheUserLeftOrWentHomeDoesNotCrash() throws Exception {
        // A new demo entity gives the detail screen an inspection to send without running the tour
        // first.
        CommonUtilities.sDemoInspectionEntity = new DemoInspectionEntity();
        a = Robolectric.buildActivity(DemoStartActivity.class).setup().get();
        Dialog sending = send();
        // The user goes back while the send runs, and once the dialog closes the test expects the
        // previous screen, DemoAddComments.
        a.findViewById(R.id.DetailBackText).performClick();
        until(() -> !sending.isShowing());
        assertTrue(shown() instanceof DemoAddComments);

        ActivityController<DemoStartActivity> c = Robolectric.buildActivity(DemoStartActivity.class).setup();
        a = c.get();
        Dialog home = send();
        c.pause().saveInstanceState(new Bundle()).stop(); // home
        until(() -> !home.isShowing());
        // After the activity comes back to the foreground, the finished send is expected to have
        // moved it to the WebView fragment.
        c.start().resume();
        assertTrue(shown() instanceof WebViewFragment);
    }

    @Test
    public void sendWithoutNetworkAlertsAndStays() {
        start();
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, new DemoDetail()).commitNow();
        // Clearing the active network makes the send see no connection.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.mAction);
        // The alert's message must be the feature_disable string, and the detail screen must stay
        // shown.
        assertEquals(a.getString(R.string.feature_disable), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(shown() instanceof DemoDetail);
    }
}
