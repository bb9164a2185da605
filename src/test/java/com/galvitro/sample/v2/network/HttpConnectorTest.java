/*
 * Drives HttpConnector against a camera server launched as a separate Java process, once per
 * firmware string, and checks the whole shoot flow. TakePhoto reports through an Events listener,
 * and the file id it reports is then used to fetch the full image and a thumbnail. The takePhoto
 * helper keeps idling the Robolectric main looper while it polls, so callbacks posted there can
 * arrive. A second test points the connector at a port with no listener and expects the
 * device-not-found error.
 */
package com.galvitro.sample.v2.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.galvitro.sample.v2.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpConnector against the stand-in camera (stubs/theta-camera), one run per API line. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectorTest {
    /**
     * Gives each firmware run its own folder. The camera process is told to store its picture
     * there, so the test can read the expected bytes back.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Records the listener callbacks. The fields are volatile because the polling loop reads them
     * on the test thread. error stays 0 until onError hands over a string resource id.
     */
    static class Events implements HttpEventListener {
        volatile String file;
        volatile boolean checked, completed;
        volatile int error;
        @Override public void onCheckStatus(boolean newStatus) { checked = newStatus; }
        @Override public void onObjectChanged(String latestFileId) { file = latestFileId; }
        @Override public void onCompleted() { completed = true; }
        @Override public void onError(int stringResource) { error = stringResource; }
        @Override public void onProgressChange(int stringResource) { }
    }

    /**
     * Polls up to 1000 times with a 20 ms sleep, about 20 s in all. It stops once the shot is both
     * checked and completed, or once any error arrives. It returns whatever state was reached, so
     * callers assert on the fields rather than on a timeout.
     */
    private static Events takePhoto(HttpConnector connector) throws InterruptedException {
        Events events = new Events();
        connector.TakePhoto(events);
        for (int i = 0; i < 1000 && !(events.checked && events.completed) && events.error == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return events;
    }

    @Test
    public void takesFetchesAndThumbnailsAPictureOnBothApiLines() throws Exception {
        for (String firmware : new String[] {"1.10.1", "1.20.0"}) {
            Path dir = storage.newFolder(firmware).toPath();
            // Starts the server with this JVM's own java binary in source-file mode. The arguments
            // are "0", the firmware string and the folder for pictures.
            Process camera = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/theta-camera/ThetaCamera.java", "0", firmware, dir.toString())
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            try {
                // The process's first stdout line is its base URL. Stripping the scheme leaves
                // host:port, the form passed to HttpConnector here.
                String address = new BufferedReader(new InputStreamReader(camera.getInputStream())).readLine().replace("http://", "");
                HttpConnector connector = new HttpConnector(address);
                Events events = takePhoto(connector);
                assertEquals(0, events.error);
                assertTrue(events.checked && events.completed);
                String file = "100RICOH/R0010001.JPG";
                assertEquals(firmware.equals("1.10.1") ? file : "http://" + address + "/files/" + file, events.file);
                // The raw bytes fetched through the reported id must equal the file the camera
                // wrote into its folder.
                assertArrayEquals(Files.readAllBytes(dir.resolve(file)), connector.getImage(events.file, null).getRawData());
                Bitmap thumb = connector.getThumb(events.file);
                assertEquals(320, thumb.getWidth());
                assertEquals(160, thumb.getHeight());
            } finally {
                // Killing the process in finally keeps a failed assertion from leaving the server
                // running into the next firmware run.
                camera.destroy();
            }
        }
    }

    @Test
    public void aCameraThatIsNotThereIsNotFound() throws Exception {
        int port;
        // Port 0 lets the OS choose a free port. Closing the socket at once leaves a port number
        // with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HttpConnector connector = new HttpConnector("127.0.0.1:" + port);
        // Runs LoadingDeviceInfo's background step directly on the test thread. With no server, it
        // returns FAIL_DEVICE_BUSY instead of throwing.
        assertEquals(HttpConnector.ShootResult.FAIL_DEVICE_BUSY, connector.new LoadingDeviceInfo(new Events()).doInBackground());
        assertEquals(R.string.device_not_found, takePhoto(connector).error);
    }
}
