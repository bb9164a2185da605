/*
 * Drives the account screens end to end under Robolectric: starting from the launcher's Splash,
 * signing in, reaching the OptionView hub, then profile, settings, bug report and logout, and
 * checking what ends up in the "shared_data" preferences, the local SolraBexDb and the test
 * server's data folder. The helpers chain into real navigation: launch() runs Splash and returns
 * the Intent it started, signIn() fills the login form on the screen built from it, next() takes
 * and checks the Intent that screen starts, and start() builds the following screen from it.
 * Results that arrive later are checked through until() on a condition. The server is started once
 * for the class, so every test shares its stored data.
 */
package com.solrabex.activities;

import static com.solrabex.UiWait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.UiWait;
import com.solrabex.database.SolraBexDb;
import com.solrabex.utils.Constants;
import com.solrabex.utils.SharedPreferenceWrapper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Log in, log out, the hub, settings, profile and bug report from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * Two accounts: DANA signs in with "inspect42" and SAM with "tenant42"; the logout test treats
     * SAM's back press in the inspection list as a logout.
     */
    static final String DANA = "dana@harborlane.example", SAM = "sam@tenantmail.example";

    /**
     * Runs once per class, so later tests see what earlier ones stored on the server; the bug
     * report test therefore finds its own report by a unique message.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh wrapper over the same "shared_data" file the screens write, so it sees every value
     * they have already applied.
     */
    static SharedPreferenceWrapper prefs() {
        return new SharedPreferenceWrapper(app(), "shared_data");
    }

    /** The next screen a asks for, of class expected. */
    static Intent next(Activity a, Class<?> expected) throws InterruptedException {
        // getNextStartedActivity removes the Intent from the queue, so a second next() on the same
        // screen waits for a new start instead of seeing this one again.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() takes the screen through create, start and resume, so its views are laid out and
        // clicks are handled.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The text of the alert the screen shows once its work is done; the alert is then closed. */
    static String alert() throws InterruptedException {
        until(() -> UiWait.alert() != null);
        return UiWait.alertText();
    }

    /** The launcher's start: Splash, and after its delay the screen it routes to. */
    static Intent launch(Class<?> expected) throws InterruptedException {
        // The Intent comes from the package manager's launcher entry, so the test starts the app
        // the way a home screen would.
        Intent i = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Splash s = start(Splash.class, i);
        // Advances the main looper by three seconds so Splash's delayed routing runs without real
        // waiting; a Splash delay longer than this would leave next() with nothing to find.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(s, expected);
    }

    static LoginAndDemo signIn(Intent i, String email, String password) {
        // Returns right after the click; the caller waits for the resulting screen through next().
        LoginAndDemo a = start(LoginAndDemo.class, i);
        ((EditText) a.findViewById(R.id.etEmail)).setText(email);
        ((EditText) a.findViewById(R.id.etPassword)).setText(password);
        a.findViewById(R.id.btnSignIn).performClick();
        return a;
    }

    static OptionView hub(String email, String password) throws InterruptedException {
        // Read inside out: launch to the login form, sign in, wait for OptionView's Intent, then
        // build the hub from it.
        return start(OptionView.class, next(signIn(launch(LoginAndDemo.class), email, password), OptionView.class));
    }

    /** OptionView → Profile, once the profile has loaded. */
    static EditProfile profile(OptionView o) throws InterruptedException {
        o.findViewById(R.id.mProfile).performClick();
        EditProfile p = start(EditProfile.class, next(o, EditProfile.class));
        // An empty first name means the profile has not loaded yet; waiting on it keeps later
        // clicks and checks away from a blank form.
        until(() -> ((TextView) p.findViewById(R.id.etFirstName)).length() > 0);
        return p;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ConnectivityManager network() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void logInFromTheStartThenTheNextStartSkipsTheForm() throws Exception {
        LoginAndDemo a = signIn(launch(LoginAndDemo.class), DANA, "inspect42");
        // The hub is started with a serializable "KEY" extra, and the login screen finishes itself
        // so back does not return to the form.
        assertNotNull(next(a, OptionView.class).getSerializableExtra("KEY"));
        assertTrue(a.isFinishing());
        assertTrue(prefs().isUserAuthorized());
        SolraBexDb db = new SolraBexDb(app());
        db.open();
        // A row found for this email and password shows the login was stored for use without a
        // network.
        Cursor c = db.checkUserAlreadyExistInDB(DANA, "inspect42"); // the login kept for offline use
        assertTrue(c.moveToFirst());
        c.close();
        db.close();
        // With no active network the next launch still goes straight to OptionView, because the
        // authorization stays in the preferences.
        shadowOf(network()).setActiveNetworkInfo(null); // the next start skips the form, offline too; the hub then keeps profile and logout shut
        OptionView o = start(OptionView.class, launch(OptionView.class));
        o.findViewById(R.id.mProfile).performClick();
        // Offline, profile answers with the feature_disable alert and logout with the internet
        // alert, and the user stays authorized.
        assertEquals(o.getString(R.string.feature_disable), alert());
        o.findViewById(R.id.mLogout).performClick();
        assertEquals(o.getString(R.string.please_check_internet_connection_msg), alert());
        assertTrue(prefs().isUserAuthorized());
    }

    @Test
    public void hubSeedsTemplatesReadsFeaturesAndShowsTheLogo() throws Exception {
        OptionView o = hub(DANA, "inspect42");
        ImageView logo = o.findViewById(R.id.companyLogo);
        // One condition covers both the logo image and the photo360 flag, so the checks below run
        // only after both have arrived.
        until(() -> logo.getDrawable() != null && prefs().getBoolean("photo360_feature", false));
        assertEquals(View.VISIBLE, o.findViewById(R.id.logo_container).getVisibility());
        assertEquals("https://app.service.example/files/logo-7.png", prefs().getString("company_logo", null));
        assertTrue(prefs().getBoolean("video_feature", false));
        assertEquals(30, prefs().getInt("max_video_record_duration", 0));
        // A second start with a copy of the hub's own Intent; the template list read below must
        // still hold each template once.
        start(OptionView.class, new Intent(o.getIntent())); // a second start adds no template twice
        SolraBexDb db = new SolraBexDb(app());
        db.open();
        Cursor c = db.getTemplateID();
        StringBuilder ids = new StringBuilder();
        while (c.moveToNext()) ids.append(c.getString(c.getColumnIndex("CustomId")));
        c.close();
        db.close();
        // CustomId values are joined in cursor order with no separator, so for example rows 0, 1
        // and 2 give "012", and any template added twice would make the string longer.
        assertEquals("012", ids.toString());
    }

    @Test
    public void logOutFromTheHubAndFromTheTenantsList() throws Exception {
        OptionView o = hub(DANA, "inspect42");
        o.findViewById(R.id.mLogout).performClick();
        Intent back = next(o, LoginAndDemo.class);
        assertEquals(DANA, back.getStringExtra("Email"));
        // FLAG_ACTIVITY_CLEAR_TOP is tested as a bit, so other flags set on the Intent do not
        // matter.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Logout writes "Fail" over "Message", which turns isUserAuthorized() false, and clears
        // the FCM registration flag.
        assertEquals("Fail", prefs().getString("Message", ""));
        assertFalse(prefs().isFcmRegistered());
        assertEquals(DANA, text(start(LoginAndDemo.class, back), R.id.etEmail));
        // Expecting LoginAndDemo here proves Splash now routes back to the form.
        launch(LoginAndDemo.class); // logged out: the next start asks again

        o = hub(SAM, "tenant42");
        o.findViewById(R.id.mInspectionList).performClick();
        InspectionList l = start(InspectionList.class, next(o, InspectionList.class));
        l.findViewById(R.id.mOnBack).performClick(); // a tenant's back is the logout
        back = next(l, LoginAndDemo.class);
        assertEquals(SAM, back.getStringExtra("Email"));
        assertEquals("Fail", prefs().getString("Message", ""));
    }

    @Test
    public void settingsAreStoredAndReadBackWhereUsed() throws Exception {
        OptionView o = hub(DANA, "inspect42");
        // Waits until the photo360 flag is stored before opening the profile, so the settings
        // screen opened from it can show the camera address field checked below.
        until(() -> prefs().getBoolean("photo360_feature", false));
        EditProfile p = profile(o);
        p.findViewById(R.id.btnSettings).performClick();
        Intent settings = next(p, ProfileSettings.class);
        // The controller is kept so pause, stop and destroy can be run after the back click,
        // letting the screen save in whichever lifecycle step it uses.
        ActivityController<ProfileSettings> c = Robolectric.buildActivity(ProfileSettings.class, settings).setup();
        ProfileSettings s = c.get();
        assertEquals(View.VISIBLE, s.findViewById(R.id.ip_address_container).getVisibility());
        // Nothing has been saved under the Theta address key yet, so the field shows the wrapper's
        // default address; the switches and the address are then changed before leaving.
        assertEquals("192.168.1.1", ((EditText) s.findViewById(R.id.ip_address)).getText().toString()); // the camera's own address
        ((CompoundButton) s.findViewById(R.id.sign_In)).setChecked(false);
        ((CompoundButton) s.findViewById(R.id.save_camera_roll)).setChecked(false);
        ((CompoundButton) s.findViewById(R.id.download_toggle)).setChecked(true);
        ((CompoundButton) s.findViewById(R.id.radioButton2)).setChecked(true);
        ((EditText) s.findViewById(R.id.ip_address)).setText("127.0.0.1:8765");
        s.findViewById(R.id.settingsBackText).performClick();
        assertTrue(s.isFinishing());
        // Finishing the screen alone does not run its lifecycle in Robolectric; these calls do, so
        // the checks below see whatever those steps store.
        c.pause().stop().destroy();

        SharedPreferenceWrapper pr = prefs();
        // Each default is the opposite of the expected value (true, 5), so a key that was never
        // written fails the check.
        assertFalse(pr.getBoolean(Constants.SIGN_IN_AUTOMATICALLY, true));
        assertFalse(pr.getBoolean(Constants.SAVE_TO_ROLL, true));
        assertEquals(2, pr.getInt(Constants.DAYVALUE, 5));
        assertEquals("127.0.0.1:8765", pr.getRicohThetaIp());
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // radioButton2 stores DAYVALUE 2, and the repeating alarm interval follows it: 2 ×
        // INTERVAL_DAY = 2 × 86,400,000 ms = 172,800,000 ms.
        assertEquals(2 * AlarmManager.INTERVAL_DAY, shadowOf(am).peekNextScheduledAlarm().interval);

        // Reopened with the same Intent, every switch and the address field must show what was
        // stored, not the layout defaults.
        s = start(ProfileSettings.class, settings);
        assertFalse(((CompoundButton) s.findViewById(R.id.sign_In)).isChecked());
        assertFalse(((CompoundButton) s.findViewById(R.id.save_camera_roll)).isChecked());
        assertTrue(((CompoundButton) s.findViewById(R.id.download_toggle)).isChecked());
        assertTrue(((CompoundButton) s.findViewById(R.id.radioButton2)).isChecked());
        assertFalse(((CompoundButton) s.findViewById(R.id.radioButton5)).isChecked());
        assertEquals("127.0.0.1:8765", text(s, R.id.ip_address));
        // Still authorized, but with automatic sign-in switched off Splash routes to the login
        // form.
        launch(LoginAndDemo.class); // still logged in, but no longer signed in automatically
    }

    @Test
    public void editProfileSavesANewPictureThatTheServerThenServes() throws Exception {
        OptionView o = hub(SAM, "tenant42");
        EditProfile p = profile(o);
        File picked = new File(app().getCacheDir(), "me.png");
        // A 640×480 RGB PNG in the cache directory serves as the picked photo.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", picked);
        p.findViewById(R.id.ivProfilePicture).performClick();
        // Answers the picker the click started with RESULT_OK and the file's Uri, as a gallery app
        // would.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        p.findViewById(R.id.btnUpdateProfile).performClick();
        assertEquals(p.getString(R.string.profile_updated_msg), alert());
        File[] kept = new File(StandIn.DATA, "files").listFiles((d, n) -> n.startsWith("profile-77-"));
        // The server keeps a file starting with "profile-77-" that is 512 pixels wide, so the
        // 640-pixel picture was scaled down before upload.
        assertEquals(512, ImageIO.read(kept[0]).getWidth()); // sent at most 512 pixels wide
        // Opening the profile again must load the new picture from the server.
        ImageView picture = profile(o).findViewById(R.id.ivProfilePicture);
        until(() -> picture.getDrawable() != null);
    }

    @Test
    public void bugReportIsPostedWithTheLog() throws Exception {
        EditProfile p = profile(hub(DANA, "inspect42"));
        p.findViewById(R.id.btnSettings).performClick();
        ProfileSettings s = start(ProfileSettings.class, next(p, ProfileSettings.class));
        s.findViewById(R.id.bugReport_layout).performClick();
        BugReportActivity b = start(BugReportActivity.class, next(s, BugReportActivity.class));
        // nanoTime makes the message unique, so the report of this run can be told apart from
        // reports already on the shared server.
        String msg = "Logo missing " + System.nanoTime();
        ((EditText) b.findViewById(R.id.message)).setText(msg);
        b.findViewById(R.id.mSend).performClick();
        until(b::isFinishing);
        assertEquals(b.getString(R.string.sent_successfully), ShadowToast.getTextOfLatestToast());
        File kept = null;
        // Checks every report folder's fields.txt for this run's message; the last matching folder
        // is kept.
        for (File d : new File(StandIn.DATA, "applog").listFiles())
            if (Files.readString(new File(d, "fields.txt").toPath()).contains("custom_message=" + msg)) kept = d;
        assertNotNull(kept);
        String fields = Files.readString(new File(kept, "fields.txt").toPath());
        assertTrue(fields.contains("email=" + DANA));
        assertTrue(fields.contains("app_version=" + s.getIntent().getStringExtra(Constants.VERSION_NAME)));
        // The attached log must contain "webservice_login", an entry written during this run's
        // sign-in.
        assertTrue(Files.readString(new File(kept, "log_file").toPath()).contains("webservice_login"));
    }
}
