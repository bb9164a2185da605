/*
 * Runs EditProfile against the StandIn server. The e-mail stored in preferences picks which
 * profile loads. The test waits for the first name, changes phone and city, submits, and expects
 * the update alert. It then opens a fresh screen to see the saved values come back, and checks
 * that the settings button passes the version name to ProfileSettings.
 */
package com.solrabex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.UiWait;
import com.solrabex.bean.Inspection;
import com.solrabex.utils.Constants;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile is read from and written back to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class; start returns at once when something already answers on the
        // server's address, so other test classes can share one server.
        StandIn.start();
    }

    private static EditProfile open() throws InterruptedException {
        // setup alone does not fill the form, because the profile arrives through background work;
        // a non-empty first-name field shows that the load has finished.
        final EditProfile profile = Robolectric.buildActivity(EditProfile.class,
                new Intent().putExtra("KEY", new DataWrapper(new Inspection()))).setup().get();
        UiWait.until(() -> ((EditText) profile.findViewById(R.id.etFirstName)).length() > 0);
        return profile;
    }

    @Test
    public void theProfileShowsAndAnUpdateIsKept() throws Exception {
        // The e-mail is written before the screen opens, so it is in place when the profile load
        // starts.
        new SharedPreferenceWrapper(RuntimeEnvironment.getApplication(), "shared_data").setString("Email", "dana@harborlane.example");
        EditProfile profile = open();
        assertEquals("Dana", ((EditText) profile.findViewById(R.id.etFirstName)).getText().toString());
        assertEquals("Reyes", ((EditText) profile.findViewById(R.id.etLastName)).getText().toString());
        assertEquals("Harbor Lane Realty", ((TextView) profile.findViewById(R.id.tvCompanyName)).getText().toString());

        ((EditText) profile.findViewById(R.id.etPhone)).setText("503-555-0100");
        ((EditText) profile.findViewById(R.id.etCity)).setText("Salem");
        profile.findViewById(R.id.btnUpdateProfile).performClick();
        // The update also completes through background work, so the test waits for an alert before
        // reading its text; alertText closes it, leaving no dialog for the next screen.
        UiWait.until(() -> UiWait.alert() != null);
        assertEquals(profile.getString(R.string.profile_updated_msg), UiWait.alertText());

        // A new activity is built instead of reading the old one, so the phone and city can only
        // show if the server kept the update.
        profile = open();
        assertEquals("503-555-0100", ((EditText) profile.findViewById(R.id.etPhone)).getText().toString());
        assertEquals("Salem", ((EditText) profile.findViewById(R.id.etCity)).getText().toString());

        profile.findViewById(R.id.btnSettings).performClick();
        // getNextStartedActivity takes the intent the settings tap started; it is checked by class
        // name and by the presence of the version extra, not by its value.
        Intent settings = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileSettings.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.hasExtra(Constants.VERSION_NAME));
    }
}
