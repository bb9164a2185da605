/*
 * Starts two DownloadFile tasks on the thread pool and waits for the alert each one leaves on
 * screen. The first URL must save one non-empty file whose name begins with the "InspectionPDF_"
 * prefix, matching the second argument, and the done message must carry that file's path; the
 * second URL must show the failure message and add no file.
 */
package com.solrabex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;

import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.UiWait;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A report URL is saved into the app's download folder; a missing one is told. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void theFileLandsInTheDownloadFolderOrTheFailureIsShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DownloadFile(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://app.service.example/files/logo-7.png", "InspectionPDF");
        // The alert marks the end of the task; reading the folder earlier would race the
        // background download.
        UiWait.until(() -> UiWait.alert() != null);
        // Only the parent folder of this file is used, to find where downloads are saved.
        File folder = FileUtils.createDownloadFile(activity, "x").getParentFile();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("InspectionPDF_") && saved[0].length() > 0);
        assertEquals(activity.getString(R.string.download_done_msg, saved[0].getPath()), UiWait.alertText());

        new DownloadFile(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://app.service.example/files/none.pdf", "InspectionPDF");
        UiWait.until(() -> UiWait.alert() != null);
        assertEquals(activity.getString(R.string.download_failed_msg), UiWait.alertText());
        assertEquals(1, folder.listFiles().length);
    }
}
