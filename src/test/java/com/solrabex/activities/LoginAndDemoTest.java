/*
 * Robolectric tests for the LoginAndDemo screen: signIn builds the screen, fills the fields and
 * taps sign in, and UiWait reads the result as the next started screen or an alert's text. A good
 * server login must open OptionView, store the account's values in the "shared_data" preferences
 * and start FCMRegisterService. With no network, the tests check that a wrong password is refused
 * and that the right one still signs in and restores the stored values. Empty fields, a wrong
 * password and the demo button are covered as well.
 */
package com.solrabex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.solrabex.FCMRegisterService;
import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.UiWait;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tortetro.demo.DemoStartActivity;

/** Logging in against the stand-in server, again offline, and what the screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndDemoTest {
    /**
     * Robolectric's application, shared by the preference wrapper and the service and activity
     * checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wraps the same "shared_data" preferences the login screen writes, so tests can read what it
     * saved and seed values.
     */
    private final SharedPreferenceWrapper prefs = new SharedPreferenceWrapper(app, "shared_data");

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * A null email leaves the field as the screen filled it, which in the first test comes from
     * the intent's "Email" extra; the password is always set.
     */
    private static LoginAndDemo signIn(Intent intent, String email, String password) {
        LoginAndDemo login = Robolectric.buildActivity(LoginAndDemo.class, intent).setup().get();
        if (email != null) {
            ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        }
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
        return login;
    }

    @Test
    public void aGoodLoginOpensTheHubWithThePreferencesAndAlsoWorksOffline() throws Exception {
        // The email is passed only through the intent extra, so this login also checks that the
        // screen prefills the field from it.
        signIn(new Intent().putExtra("Email", "dana@harborlane.example"), null, "inspect42");
        Intent next = UiWait.nextScreenOrAlert();
        assertEquals(OptionView.class.getName(), next.getComponent().getClassName());
        // The hub receives a DataWrapper "KEY" extra whose item details are set.
        assertNotNull(((DataWrapper) next.getSerializableExtra("KEY")).getItemDetails());
        assertEquals("Success", prefs.getString("Message", ""));
        assertEquals("dana@harborlane.example", prefs.getString("Email", ""));
        assertEquals("7", prefs.getString("companyId", ""));
        assertEquals("49", prefs.getString("userID", ""));
        assertEquals("Inspector", prefs.getString("userType", ""));
        assertEquals("Harbor Lane Realty", prefs.getString("companyName", ""));
        // A successful login also starts FCMRegisterService.
        assertEquals(FCMRegisterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        signIn(new Intent(), "sam@tenantmail.example", "tenant42"); // another user logs in on this device after her
        assertEquals(OptionView.class.getName(), UiWait.nextScreenOrAlert().getComponent().getClassName());
        // The second login overwrites userType, so the stored values follow the latest user.
        assertEquals("Tenant", prefs.getString("userType", ""));

        // Clearing Message and companyId and dropping the network means the offline login below
        // has to refuse or restore from data saved by the online logins, not from these two keys.
        prefs.setString("Message", "Fail");
        prefs.setString("companyId", "");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn(new Intent(), "dana@harborlane.example", "wrong");
        // A null result means no next screen was started; the offline failure shows only an alert.
        assertNull(UiWait.nextScreenOrAlert());
        assertEquals(app.getString(R.string.login_offline_failed_msg), UiWait.alertText());
        signIn(new Intent(), "dana@harborlane.example", "inspect42");
        assertEquals(OptionView.class.getName(), UiWait.nextScreenOrAlert().getComponent().getClassName());
        // The offline success puts back the values the online login stored for this account.
        assertEquals("Success", prefs.getString("Message", ""));
        assertEquals("7", prefs.getString("companyId", ""));
        assertEquals("49", prefs.getString("userID", ""));
        assertEquals("Inspector", prefs.getString("userType", ""));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefusedAndTheDemoOpens() throws Exception {
        // An empty password is refused before any request, with the empty-fields message.
        signIn(new Intent(), "dana@harborlane.example", "");
        assertEquals(app.getString(R.string.login_empty_fields_msg), UiWait.alertText());

        LoginAndDemo login = signIn(new Intent(), "dana@harborlane.example", "wrong");
        assertNull(UiWait.nextScreenOrAlert());
        // The server's refusal text is shown as is, and nothing is stored: Message is still empty
        // or absent.
        assertEquals("Invalid email or password", UiWait.alertText());
        assertEquals("", prefs.getString("Message", ""));

        // The demo button starts DemoStartActivity without signing in.
        login.findViewById(R.id.btnDemo).performClick();
        assertEquals(DemoStartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
