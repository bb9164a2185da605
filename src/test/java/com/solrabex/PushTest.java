/*
 * Tests InspectFCMService by calling its Firebase callbacks directly. onMessageReceived must post
 * a notification on the inspection_notification channel and start DialogService with the text.
 * onNewToken must store the token and, for a logged-in user, clear the registered flag and start
 * FCMRegisterService. The last test puts a token where the Firebase library reads it, then runs
 * the register service until the flag is set again.
 */
package com.solrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.solrabex.activities.Splash;
import com.solrabex.utils.SharedPreferenceWrapper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Push messages and the FCM token: FCM's host part (Play services) done by the test: onMessageReceived, onNewToken, the token handed out. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /**
     * Shared path for the message tests. It opens Splash so the channel exists, delivers the
     * message and checks notification 0 and its channel. It then runs the DialogService intent the
     * service started, so any toast is shown, and returns the notification for further checks.
     */
    Notification receive(RemoteMessage m) {
        Robolectric.buildActivity(Splash.class).setup(); // the app has started once: the channel is there
        Robolectric.setupService(InspectFCMService.class).onMessageReceived(m);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("inspection_notification", n.getChannelId());
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        Intent dialog = shadowOf(app).getNextStartedService();
        assertEquals(DialogService.class.getName(), dialog.getComponent().getClassName());
        Robolectric.buildService(DialogService.class, dialog).create().startCommand(0, 1);
        return n;
    }

    @Test
    public void messageShowsOnTheChannelInADialogAndItsTapOpensSplash() throws Exception {
        String text = "Inspection at 14 Dock Lane moved to 10:00";
        // The "body" data value must become both the notification text and the toast.
        Notification n = receive(new RemoteMessage.Builder("49@fcm.googleapis.com").addData("body", text).build());
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // Sending the content PendingIntent and idling the main looper must start Splash.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Splash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageWithoutBodyShowsNoText() {
        // Without a "body" value, the notification carries no text and DialogService shows no
        // toast.
        Notification n = receive(new RemoteMessage.Builder("49@fcm.googleapis.com").addData("title", "x").build());
        assertNull(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void newTokenIsStoredAndForALoggedInUserPostedToTheServer() throws Exception {
        SharedPreferenceWrapper p = new SharedPreferenceWrapper(app, "shared_data");
        InspectFCMService fcm = Robolectric.setupService(InspectFCMService.class);
        // Before login, the token is stored under fcm_token and no service is started.
        fcm.onNewToken("token-before-login");
        assertEquals("token-before-login", p.getString("fcm_token", ""));
        assertNull(shadowOf(app).getNextStartedService());

        p.setString("Email", "dana@harborlane.example");
        p.setString("Message", "Success");
        // A logged-in state with registered set to true. A new token must reset the flag to false
        // and start FCMRegisterService.
        p.setFcmRegistered(true);
        fcm.onNewToken("token-49");
        assertFalse(p.isFcmRegistered());
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals(FCMRegisterService.class.getName(), register.getComponent().getClassName());
        // the host's part: the token Play services handed out is where the library keeps it, and Android makes
        // the library's FirebaseInitProvider
        String version = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        // Creates the file and the preferences entry, under the names written here, that hold
        // token-49 for the library to read.
        new java.io.File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|490000000000|*", new JSONObject()
                .put("token", "token-49").put("appVersion", version).put("timestamp", System.currentTimeMillis()).toString()).commit();
        // Creates FirebaseInitProvider under the app's provider authority, as Android would at
        // startup.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.solrabex.firebaseinitprovider");
        // onHandleIntent is called directly. Registration finishes asynchronously, so the loop
        // idles the main looper and polls up to 100 times, 100 ms apart, until isFcmRegistered
        // turns true.
        Robolectric.buildService(FCMRegisterService.class, register).create().get().onHandleIntent(register);
        for (int i = 0; i < 100 && !p.isFcmRegistered(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(p.isFcmRegistered());
    }
}
