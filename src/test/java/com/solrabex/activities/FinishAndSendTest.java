/*
 * Exercises the end of an inspection against the StandIn server: comments, signatures, sending
 * with media upload, the server-made report and its quick view, download and e-mail, and the paths
 * with no network or a failed upload. Each test starts from user values written to the shared_data
 * preferences, with the inspection list loaded to five rows. Helpers tap list rows, confirm alerts
 * and wait on dialogs, and start, next and rows come from InspectAreasTest for launching screens
 * and querying the database. Uploaded objects land as files under BUCKET, so the test compares
 * them with the files it sent.
 */
package com.solrabex.activities;

import static com.solrabex.activities.InspectAreasTest.next;
import static com.solrabex.activities.InspectAreasTest.rows;
import static com.solrabex.activities.InspectAreasTest.start;
import static com.solrabex.UiWait.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.UiWait;
import com.solrabex.bean.Inspection;
import com.solrabex.database.MySQLiteHelper;
import com.solrabex.model.CommentInfoEntity;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.FileUtils;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.WebServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Comments, signatures, sending, the report and its e-mail against the stand-in server, as ravi (company 7), on ravi's inspections 361–365. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishAndSendTest {
    /**
     * The server keeps the bucket's objects here as plain files, at the same key paths that appear
     * in the report's links.
     */
    static final File BUCKET = new File(StandIn.DATA, "s3/harborlane-inspections");
    final Context app = RuntimeEnvironment.getApplication();
    InspectionList list;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * Runs before each test. The preference values give the screens the user, company and role to
     * work with, and the list must hold its five inspections before any row is tapped.
     */
    @Before
    public void login() throws Exception {
        SharedPreferenceWrapper p = new SharedPreferenceWrapper(app, "shared_data");
        p.setString("Email", "ravi@harborlane.example");
        p.setString("companyId", "7");
        p.setString("userID", "56");
        p.setString("userType", "Inspector");
        p.setString("Message", "Success");
        list = start(InspectionList.class, new Intent().putExtra("KEY", new DataWrapper(new Inspection())));
        // Five rows match the listIDs 361 to 365 that the tests use.
        until(() -> list.mList.getAdapter() != null && list.mList.getAdapter().getCount() == 5);
    }

    /** Taps a button of the list row of listID. */
    void tap(String listId, int button) {
        // Row views are built fresh from the adapter, not taken from the screen, so rows the list
        // has not laid out still respond. Every matching row is clicked, and nothing happens when
        // listId is absent.
        ListView l = list.mList;
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (((Inspection) l.getAdapter().getItem(i)).getListId().equals(listId)) l.getAdapter().getView(i, null, l).findViewById(button).performClick();
        // Idling lets whatever the click posted, such as a dialog or a fragment, appear before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    InspectionCompleteActionsDialog actions() {
        shadowOf(Looper.getMainLooper()).idle();
        // The actions dialog is a fragment found by its tag once the looper has run; the result is
        // null when no such fragment is added.
        return (InspectionCompleteActionsDialog) list.getSupportFragmentManager().findFragmentByTag("InspectionCompleteActionsDialog");
    }

    SQLiteDatabase db() {
        // Each call opens a writable connection through the app's own helper, so the test's writes
        // reach the database the screens read.
        return new MySQLiteHelper(app).getWritableDatabase();
    }

    static String id(String listId) {
        // Maps a listID to its InspectionId; get(0) throws when no row has that listID.
        return rows("select InspectionId from Inspection where listID=?", listId).get(0);
    }

    /** The details screen as the list row's Details opens it. */
    InspectionDetails details(String listId) throws InterruptedException {
        tap(listId, R.id.mDetails);
        return next(list, InspectionDetails.class);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** A stroke on the pad, then Submit: the result the caller gets. */
    static Intent sign(Signatures s) {
        // The pad is given a 600 by 200 size first, since a view that has not been laid out has
        // zero size. The three events then draw along y 100 from x 40 through 290 to 540 (40 + 250
        // × i).
        View pad = s.mSignature;
        pad.layout(0, 0, 600, 200);
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) pad.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 40 + 250 * i, 100, 0));
        // Submit on a drawn pad finishes the screen, and the result intent it set is what the test
        // passes back to the caller through receiveResult.
        s.mSubmit.performClick();
        assertTrue(s.isFinishing());
        return shadowOf(s).getResultIntent();
    }

    /**
     * Builds a one-colour 300 by 100 PNG as Base64 without line breaks, the form the signature
     * columns hold; distinct colours give the two signatures different bytes.
     */
    static String base64Png(int color) {
        Bitmap b = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // ISO_8859_1 maps each byte to one char, so PNG and PDF bodies survive as a String and
            // can be checked by prefix or compared byte for byte.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Send confirmed from the details screen's action button. */
    static void send(InspectionDetails d) {
        // The action button asks for confirmation first; idling lets that alert appear so confirm
        // can press it.
        d.mActionBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
    }

    /** Background work of the AsyncTasks started from now on waits here, to be run by the test. */
    static ArrayDeque<Runnable> manualTasks() {
        ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        // From here on, ShadowPausedAsyncTask hands each task's background work to this queue
        // instead of running it, so the test chooses when, and on which thread, each step runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        return tasks;
    }

    /** The message of the alert on screen, or null. */
    static String alert() {
        return UiWait.alert() == null ? null : String.valueOf(shadowOf(UiWait.alert()).getMessage());
    }

    static Dialog sentDialog() throws InterruptedException {
        // The sent dialog is recognised by its message view and its visible state, so an earlier
        // dialog without that view does not end the wait.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The server's past report fills the comment form. All Done saves the edited general comment,
     * sets the inspection's Action to Send, and opens the details screen, which asks for
     * signatures.
     */
    @Test
    public void commentsStartFromThePastReportAndAllDoneFinishes() throws Exception {
        String id = id("361");
        AddComments c = start(AddComments.class, new Intent().putExtra("ListId", id).putExtra("KEY", new DataWrapper(new Inspection()))
                .putExtra("MaintenanceFeature", true).putExtra("isAllDone", true));
        // A non-empty next-alert field shows that the past report has reached the form.
        until(() -> c.mNextAlert.getText().length() > 0);
        assertEquals("Well kept, minor wear", c.mGeneralComments.getText().toString());
        c.mGeneralComments.setText("Hallway freshly painted");
        c.mAllDone.performClick();
        InspectionDetails d = next(c, InspectionDetails.class);
        // rows joins each row's columns with bars, so this single row reads as next alert, general
        // comment, maintenance text and Action.
        assertEquals(List.of("Service the heat pump in March|Hallway freshly painted|Back gate latch replaced|Send"),
                rows("select NextAlert, GeneralComments, Maintainence, Action from AddComments join Inspection using (InspectionId) where InspectionId=?", id));
        assertEquals(d.getString(R.string.add_signature_msg), text(ShadowDialog.getLatestDialog(), R.id.Textview4));
        // A second form, without MaintenanceFeature or isAllDone, checks where the general comment
        // comes from once one is stored.
        AddComments again = start(AddComments.class, new Intent().putExtra("ListId", id).putExtra("KEY", new DataWrapper(new Inspection())));
        until(() -> again.mNextAlert.getText().length() > 0);
        assertEquals("Hallway freshly painted", again.mGeneralComments.getText().toString()); // what was saved, not the past report's
    }

    @Test
    public void anEmptyPastMaintenanceCommentStaysEmpty() {
        Inspection at = new Inspection();
        at.setPropertyAddress("3 Lantern Close");
        at.setCity("Portland");
        at.setState("Oregon");
        at.setCountry("USA");
        // Calls the web service directly for an address whose past report has no maintenance
        // comment; the entity must hold an empty string, not null.
        CommentInfoEntity past = new WebServices(app).nextInspectionAlertWebService(at);
        assertEquals("6 months", past.nextInspectionAlertMsg);
        assertEquals("", past.maintainceAlertMsg);
    }

    /**
     * The inspector signs first. An empty pad is refused with a toast and the screen stays open. A
     * disclosure alert must then be accepted before the resident is asked. Both signatures end up
     * in the Inspection row as Base64 images.
     */
    @Test
    public void inspectorThenDisclosureThenResidentSignStoredWithTheInspection() throws Exception {
        InspectionDetails d = start(InspectionDetails.class, new Intent().putExtra("KEY", new DataWrapper(new Inspection()))
                .putExtra("listId", id("361")).putExtra("action", "Send").putExtra("isAddCommentScreen", true));
        // The dialog shown on opening has a Yes button that starts the inspector's signature
        // screen for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDialogBtn).performClick();
        // peek leaves the started intent queued, so next can still find the Signatures screen to
        // run.
        Intent asked = shadowOf(d).peekNextStartedActivityForResult().intent;
        assertEquals("Inspector Signature", asked.getStringExtra("Title"));
        Signatures s = next(d, Signatures.class);
        s.mSubmit.performClick();
        assertEquals(s.getString(R.string.signature_not_captured_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        // The signed result is handed to the details screen by hand with receiveResult, which then
        // shows the disclosure alert.
        shadowOf(d).receiveResult(asked, Activity.RESULT_OK, sign(s));
        until(() -> alert() != null);
        assertTrue(alert().startsWith("I walked through the property"));
        confirm();
        Intent resident = shadowOf(d).peekNextStartedActivityForResult().intent;
        assertEquals("Resident Signature", resident.getStringExtra("Title"));
        shadowOf(d).receiveResult(resident, Activity.RESULT_OK, sign(next(d, Signatures.class)));
        List<String> signed = rows("select InspectorSignature, ResidentSignature from Inspection where listID='361'");
        // Each of the two signature columns must decode to more than 100 bytes, which a drawn
        // image passes and an empty value does not.
        for (String sig : signed.get(0).split("\\|")) assertTrue(Base64.decode(sig, Base64.DEFAULT).length > 100);
    }

    /**
     * A full send: a photo on Stove/Oven, a video on the Kitchen area and two signatures are
     * uploaded to the bucket, and the server's quick view and PDF must name them and link to them.
     */
    @Test
    public void sendUploadsMediaAndSignaturesThenTheServerMakesTheReport() throws Exception {
        String id = id("362");
        PropertyLayout layout = start(PropertyLayout.class, new Intent().putExtra("KEY", new DataWrapper(new Inspection()))
                .putExtra("customId", "2").putExtra("companyId", "7").putExtra("custonTitle", "Routine Inspection")
                .putExtra("ListId", id).putExtra("isAddScreen", false).putExtra("MaintenanceFeature", true));
        // The area selection arrives from the server, so the next view is touched only once it is
        // filled.
        until(() -> !layout.mPropertySelection.isEmpty());
        layout.mNextView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // File names begin with the user id 56; the keys below put them under inspection_56_362,
        // which matches user id 56 and listID 362.
        File photo = FileUtils.createFile(app, "56-IMG_20240501_1.jpg", false);
        Bitmap img = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        img.eraseColor(Color.rgb(180, 120, 60));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            img.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        File video = FileUtils.createFile(app, "56-VIDEO_20240501_1.mp4", false);
        byte[] frames = new byte[6 << 20]; // past 5 MB: TransferUtility sends it in parts
        // The fixed seed 362 makes the bytes repeatable, and the whole 6 << 20 = 6,291,456-byte
        // array is compared with the stored object.
        new java.util.Random(362).nextBytes(frames);
        Files.write(video.toPath(), frames);
        // These values feed the report line checked below; the working text is never set, so that
        // line shows "Working ?".
        db().execSQL("update PropertyItemsDetail set cleartext='Clean Y', UndamegedText='Undamaged N', CommentText='Door seal worn', Path1=?"
                + " where InspectionId=? and PropetyItem='Stove/Oven'", new Object[] {photo.getPath(), id});
        // The video row copies InspectionId, AreaId and AreaName from the Kitchen row of
        // PropertyIds, so it belongs to an area the inspection already has.
        db().execSQL("insert into VideoItems (InspectionId, AreaId, AreaName, videoPath) select InspectionId, AreaId, AreaName, ? from PropertyIds"
                + " where InspectionId=? and AreaName='Kitchen'", new Object[] {video.getPath(), id});
        // Action is set to Send with both signatures stored, so the details screen sends without
        // asking anyone to sign.
        db().execSQL("update Inspection set Action='Send', InspectorSignature=?, ResidentSignature=? where InspectionId=?",
                new Object[] {base64Png(Color.BLUE), base64Png(Color.GREEN), id});

        send(details("362"));
        assertEquals(app.getString(R.string.inspection_sent_web_msg), text(sentDialog(), R.id.message));
        // Once the server confirms, Action moves from Send to Done.
        assertEquals("Done", rows("select Action from Inspection where InspectionId=?", id).get(0));

        // The server's reply is stored in shared_data under the InspectionId; the PDF and quick
        // view links sit between url and quickviewURL tags.
        String links = new SharedPreferenceWrapper(app, "shared_data").getString(id, "");
        String page = get(StringUtils.substringBetween(links, "<quickviewURL>", "</quickviewURL>"));
        String s3 = "https://harborlane-inspections.s3.amazonaws.com/";
        for (String s : new String[] {"Tide Street Flat", "Stove/Oven: Clean Y, Undamaged N, Working ?; comment: Door seal worn", "Video"})
            assertTrue(s, page.contains(s));
        // Photos go under inspection_images and videos under inspection_videos/480-mp4, each keyed
        // by file name; the page must link each one, and the stored object must equal the local
        // file byte for byte.
        for (String key : new String[] {"inspection_images/inspection_56_362/" + photo.getName(), "inspection_videos/inspection_56_362/480-mp4/" + video.getName()}) {
            assertTrue(key, page.contains(s3 + key));
            assertArrayEquals(key.contains("VIDEO") ? frames : Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(BUCKET, key).toPath()));
        }
        // find moves forward through the page, so the inspector signature must appear before the
        // resident's.
        Matcher signature = Pattern.compile("<img src=\"(" + s3 + "inspection_signature/\\d+_(inspector|resident)-signature.jpg)\">").matcher(page);
        for (String who : new String[] {"inspector", "resident"}) {
            assertTrue(signature.find() && signature.group(2).equals(who));
            // An uploaded signature must still start with the standard PNG header: byte 0x89
            // followed by PNG.
            assertTrue(get(signature.group(1)).startsWith("\u0089PNG"));
        }
        String pdf = get(StringUtils.substringBetween(links, "<url>", "</url>"));
        // The PDF is checked for its version header, the Stove/Oven line, and the end-of-file
        // marker followed by a newline.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("Stove/Oven: Clean Y, Undamaged N") && pdf.endsWith("%%EOF\n"));
    }

    @Test
    public void theSentReportOpensInQuickViewOrDownloadsAsPdf() throws Exception {
        // The row's Action button confirms a send, Yes on the sent dialog opens the actions
        // fragment, and Quick View loads the report page into a WebView.
        tap("364", R.id.mAction);
        confirm();
        sentDialog().findViewById(R.id.YesDialogBtn).performClick();
        actions().getView().findViewById(R.id.btnQuickView).performClick();
        QuickViewActivity view = next(list, QuickViewActivity.class);
        String shown = shadowOf((WebView) view.findViewById(R.id.quickView)).getLastLoadedUrl();
        assertTrue(get(shown).contains("Anchor Lane House"));
        // The send finishes in the background, so the test waits for the row's Action to reach
        // Done before using the download button.
        until(() -> rows("select Action from Inspection where listID='364'").get(0).equals("Done"));
        tap("364", R.id.button_download);
        actions().getView().findViewById(R.id.btnDownload).performClick();
        until(() -> alert() != null);
        // The alert names the saved path after a fixed prefix; removing the prefix leaves the path
        // of the file to compare with the PDF link's body.
        String saved = alert().replace("The report was saved to ", "");
        String pdf = StringUtils.substringBetween(new SharedPreferenceWrapper(app, "shared_data").getString(id("364"), ""), "<url>", "</url>");
        assertEquals(get(pdf), new String(Files.readAllBytes(new File(saved).toPath()), StandardCharsets.ISO_8859_1));
    }

    /**
     * After a send from the details screen, the e-mail button starts a mail whose text carries the
     * report and quick view links stored for that inspection, each ending in a newline.
     */
    @Test
    public void theMailCarriesTheReportLinksTheServerGave() throws Exception {
        InspectionDetails d = details("365");
        send(d);
        sentDialog().findViewById(R.id.YesDialogBtn).performClick();
        d.mEmailSend.performClick();
        until(() -> shadowOf(d).peekNextStartedActivity() != null);
        // The intent the e-mail button started carries the mail itself in EXTRA_INTENT.
        Intent mail = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String links = new SharedPreferenceWrapper(app, "shared_data").getString(id("365"), ""), text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(text, text.contains("Report: " + StringUtils.substringBetween(links, "<url>", "</url>") + "\n"));
        assertTrue(text, text.contains("Quick view: " + StringUtils.substringBetween(links, "<quickviewURL>", "</quickviewURL>") + "\n"));
        assertTrue(get(StringUtils.substringBetween(links, "<url>", "</url>")).contains("Buoy Court Flat"));
    }

    /**
     * Two cuts are checked. With no active network, the action button only shows the
     * feature_disable alert. A loss after the send is confirmed, but before the queued read runs,
     * makes the post fail, leaves Action at Send, and the server holds no report.
     */
    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        InspectionDetails d = details("363");
        shadowOf(cm).setActiveNetworkInfo(null);
        d.mActionBtn.performClick();
        assertEquals(app.getString(R.string.feature_disable), alert());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Background work is queued from here, so the network can drop between the confirm and the
        // task's run.
        ArrayDeque<Runnable> tasks = manualTasks();
        send(d);
        shadowOf(cm).setActiveNetworkInfo(null); // lost while the inspection is read
        // Runs the one queued task on the test thread; idling then delivers its result to the
        // dialog on screen.
        tasks.poll().run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.MessageText).contains("Inspection cannot post"));
        assertEquals("Send", rows("select Action from Inspection where listID='363'").get(0));
        assertTrue(new WebServices(app).getPdfHTML("363").contains("No report"));
    }

    /**
     * Once the signature is written and the inspection read, a network drop at upload time must
     * show the upload alert, leave Action at Send, queue no further task, and leave the server
     * without a report.
     */
    @Test
    public void aFailedUploadLeavesTheInspectionToSend() throws Exception {
        String id = id("363");
        db().execSQL("update Inspection set InspectorSignature=? where InspectionId=?", new Object[] {base64Png(Color.BLUE), id});
        ArrayDeque<Runnable> tasks = manualTasks();
        send(details("363"));
        tasks.poll().run(); // SyncJson reads the inspection and writes the signature file
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null); // the connection drops as the upload starts
        // The upload runs on a thread of its own, so until can keep idling the main looper while
        // it waits for the alert.
        new Thread(tasks.poll()).start();
        until(() -> alert() != null);
        assertEquals("Failed to upload Inspection images. Please try again.", alert());
        assertEquals("Send", rows("select Action from Inspection where InspectionId=?", id).get(0));
        assertTrue(tasks.isEmpty());
        assertTrue(new WebServices(app).getPdfHTML("363").contains("No report"));
    }
}
