/*
 * Robolectric tests that drive the inspection list, calendar and details screens and check each
 * result on screen, in the local SolraBexDb and in the server list that StandIn serves. Most tests
 * call open(), which writes login values into the "shared_data" preferences, builds InspectionList
 * with a DataWrapper "KEY" extra and waits for the asynchronous load to set the adapter. Helpers
 * find rows by list id, build a row view without it being on screen, and compare backgrounds by
 * drawable constant state. Screens reached from a row are started by taking the intent the list
 * fired and building that activity from it.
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
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The list, calendar, details, re-open/resume, delete, tenant mode and auto-sync against the stand-in server: each test keeps to its own seeded inspections. */
@RunWith(RobolectricTestRunner.class)
public class InspectionScreensTest {
    /**
     * Email of the inspector account most tests log in as; its list holds the rows the tests look
     * up by list id, such as 301 to 307.
     */
    static final String DANA = "dana@harborlane.example";

    /**
     * Runs once before any test in the class, because every screen load and every serverList()
     * call goes to this server through WebServices.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * Robolectric's application, used as the context for preferences, the database, system
     * services and intents.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }


    /** Logged in as LoginAndDemo leaves it; OptionView opens the list with a KEY. */
    static ActivityController<InspectionList> open(String email, String id, String type) throws Exception {
        // These keys match what LoginAndDemoTest checks that a good login saves, so the list
        // starts as it would after a real sign-in; companyId is fixed at "7" for every caller.
        SharedPreferenceWrapper p = new SharedPreferenceWrapper(app(), "shared_data");
        p.setString("Email", email);
        p.setString("companyId", "7");
        p.setString("userID", id);
        p.setString("userType", type);
        p.setString("Message", "Success");
        // setup() runs create, start and resume; the KEY extra wraps an empty Inspection, as the
        // hub passes it.
        ActivityController<InspectionList> c = Robolectric.buildActivity(InspectionList.class,
                new Intent(app(), InspectionList.class).putExtra("KEY", new DataWrapper(new Inspection()))).setup();
        ListView list = c.get().findViewById(R.id.list);
        // The adapter is set only once the list load finishes, so callers can read rows as soon as
        // open() returns.
        until(() -> list.getAdapter() != null);
        return c;
    }

    /**
     * Scans the adapter for the Inspection whose getListId matches and builds a fresh row view
     * with a null convertView, so no row has to be laid out on screen; returns null when no item
     * matches, which tests use to assert that a row is absent.
     */
    static View row(ListView list, String listId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Inspection) list.getAdapter().getItem(i)).getListId().equals(listId)) return list.getAdapter().getView(i, null, list);
        return null;
    }

    /**
     * Drawables loaded from the same resource share one ConstantState, so a background set from
     * R.drawable.x matches getDrawable(x); a view with no background throws NullPointerException
     * here.
     */
    static boolean shows(View v, int drawable) {
        return v.getBackground().getConstantState() == app().getDrawable(drawable).getConstantState();
    }

    /** The details screen the row's Details button asks for, started as the list starts it. */
    static InspectionDetails details(InspectionList list, String listId) {
        // The list starts details with startActivityForResult, so the intent is taken from the
        // for-result queue and used unchanged to build the details activity.
        row(list.mList, listId).findViewById(R.id.mDetails).performClick();
        Intent i = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(InspectionDetails.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(InspectionDetails.class, i).setup().get();
    }

    /**
     * Reads the server's XML list for an email directly, bypassing the UI, so a test can check
     * what the server now holds.
     */
    static String serverList(String email) {
        try {
            return Utils.convertStreamToString(new WebServices(app()).getXmlResponse(email));
        } catch (IOException e) {
            // Wrapping the IOException lets this helper be called inside the lambdas passed to
            // until, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * LocalDate.toString gives the yyyy-MM-dd form that the details screen shows as its start
     * date.
     */
    static String day(int plus) {
        return LocalDate.now().plusDays(plus).toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listColoursSearchDateWheelAndSync() throws Exception {
        InspectionList a = open(DANA, "49", "Inspector").get();
        assertTrue(shows(row(a.mList, "301").findViewById(R.id.mAction), R.drawable.grn_btn));
        assertTrue(shows(row(a.mList, "302").findViewById(R.id.mAction), R.drawable.blue_btn));
        assertTrue(shows(row(a.mList, "303").findViewById(R.id.mAction), R.drawable.orange_btn));
        assertTrue(shows(row(a.mList, "306").findViewById(R.id.mAction), R.drawable.blue_btn));
        assertTrue(shows(row(a.mList, "307").findViewById(R.id.mAction), R.drawable.grn_btn)); // unknown status
        // Row 301 keeps its download button invisible, while row 305 shows it in
        // deleteADoneInspection.
        assertEquals(View.INVISIBLE, row(a.mList, "301").findViewById(R.id.button_download).getVisibility());

        // Choosing the owner-name mode sets which field the search matches; the filter runs on the
        // editor's search action, triggered here as the keyboard's search key would trigger it.
        a.findViewById(R.id.BottomOwnerName).performClick();
        EditText search = a.findViewById(R.id.mSearchItem);
        search.setText("Quinn");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, a.mList.getAdapter().getCount());
        assertNotNull(row(a.mList, "301"));
        // Row 302 is found even though the previous owner-name result held only 301, so each
        // search filters the full list rather than the last result.
        a.findViewById(R.id.BottomAddress).performClick();
        search.setText("birch");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(row(a.mList, "302"));
        assertEquals(1, a.mList.getAdapter().getCount());

        // The year wheel is offset by 40, so the current year sits at index 40 and tomorrow's year
        // at 40, or 41 when tomorrow falls in the next year; month and day are zero-based, so
        // month 3, day 9 become indexes 2 and 8.
        a.findViewById(R.id.BottomDate).performClick();
        LocalDate d = LocalDate.now().plusDays(1);
        a.year.setCurrentItem(d.getYear() - Calendar.getInstance().get(Calendar.YEAR) + 40);
        a.month.setCurrentItem(d.getMonthValue() - 1);
        a.day.setCurrentItem(d.getDayOfMonth() - 1);
        a.findViewById(R.id.DoneBtn).performClick();
        assertNotNull(row(a.mList, "303"));
        // The list holds dates as MM-dd-yyyy strings, so each remaining row must start with
        // tomorrow in that form.
        for (int i = 0; i < a.mList.getAdapter().getCount(); i++)
            assertTrue(((Inspection) a.mList.getAdapter().getItem(i)).getDateOfInspection().startsWith(
                    d.format(DateTimeFormatter.ofPattern("MM-dd-yyyy"))));

        // Removing 303 from the local database before syncing means it can only reappear if the
        // confirmed sync reloads the list from the server.
        SolraBexDb db = new SolraBexDb(app());
        db.open();
        db.deleteInspection(id(a.mList, "303"));
        db.close();
        a.findViewById(R.id.SyncList).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDialogBtn).performClick();
        until(() -> a.mList.getAdapter().getCount() > 1 && row(a.mList, "303") != null && row(a.mList, "301") != null);
    }

    @Test
    public void emptyListSaysSo() throws Exception {
        // An inspector account whose server list is empty.
        InspectionList a = open("noor@harborlane.example", "52", "Inspector").get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptylist).getVisibility());
        assertEquals(View.GONE, a.mList.getVisibility());
        assertEquals("No Inspection Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void offlineTheListComesFromTheDatabaseAndOnlineActionsAreRefused() throws Exception {
        open(DANA, "49", "Inspector");
        // A null active network makes the app see no connection; the open() call above, made while
        // online, has already filled the database, so the offline list still has rows.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InspectionList a = Robolectric.buildActivity(InspectionList.class,
                new Intent(app(), InspectionList.class).putExtra("KEY", new DataWrapper(new Inspection()))).setup().get();
        assertNotNull(row(a.mList, "301"));
        a.findViewById(R.id.SyncList).performClick();
        assertEquals(a.getString(R.string.feature_disable),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A row whose action is Send (303) is refused offline with the same alert as sync.
        row(a.mList, "303").findViewById(R.id.mAction).performClick(); // Send needs the network
        assertEquals(a.getString(R.string.feature_disable),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void calendarMarksTheDaysAndListsADay() throws Exception {
        InspectionList a = open(DANA, "49", "Inspector").get();
        a.findViewById(R.id.mCalenderBtn).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue(i.getBooleanExtra("PointRatingStatus", false)); // company 7 rates by points
        InspectionCalendar c = Robolectric.buildActivity(InspectionCalendar.class, i).setup().get();
        ListView events = c.findViewById(R.id.EventsList);
        assertNotNull(row(events, "301"));
        assertNotNull(row(events, "302"));
        // 303 is tomorrow's inspection, as the date filter in the first test shows, so it is
        // missing from the events listed for today.
        assertEquals(null, row(events, "303"));

        GridView grid = c.findViewById(R.id.calendar);
        assertTrue(dots(c, grid, LocalDate.now()).containsAll(List.of(R.drawable.grn_icon, R.drawable.blue_icon)));
        LocalDate next = LocalDate.now().plusDays(1);
        // When tomorrow is the 1st it lies in the next month, so the grid has to move there before
        // cell() can find it.
        if (next.getDayOfMonth() == 1) c.findViewById(R.id.nextMonth).performClick();
        assertTrue(dots(c, grid, next).contains(R.drawable.red_icon)); // Send
        View v = grid.getAdapter().getView(cell(grid, next), null, grid);
        // Tapping tomorrow's cell replaces the events list with that day's inspections.
        v.findViewById(R.id.calendar_day_gridcell).performClick();
        assertNotNull(row(events, "303"));
        assertEquals(null, row(events, "301"));
    }

    @Test
    public void calendarKeepsTheShownMonthAndDateWhenShownAgainAndARecycledCellDropsItsDots() throws Exception {
        InspectionList a = open(DANA, "49", "Inspector").get();
        a.findViewById(R.id.mCalenderBtn).performClick();
        ActivityController<InspectionCalendar> cc = Robolectric.buildActivity(InspectionCalendar.class, shadowOf(a).getNextStartedActivity()).setup();
        InspectionCalendar c = cc.get();
        GridView grid = c.findViewById(R.id.calendar);
        LocalDate today = LocalDate.now();
        // Clearing mDateCheck makes the next bind add dots again.
        c.mDateCheck.clear();
        View v = grid.getAdapter().getView(cell(grid, today), null, grid);
        // Rebinding today's view to a day in the other half of the month (1st or 28th, never
        // today) reuses a view that already had dots, so zero children shows that the recycled
        // cell drops them.
        v = grid.getAdapter().getView(cell(grid, today.withDayOfMonth(today.getDayOfMonth() > 15 ? 1 : 28)), v, grid); // a day without inspections
        assertEquals(0, ((ViewGroup) v.findViewById(R.id.R_Layout)).getChildCount());

        c.findViewById(R.id.nextMonth).performClick();
        // The 15th of next month is tapped, then the activity is paused and resumed; the header
        // must still read that month in "Month yyyy" form and mSelectedPosition must still point
        // at that cell.
        LocalDate d = today.plusMonths(1).withDayOfMonth(15);
        grid.getAdapter().getView(cell(grid, d), null, grid).findViewById(R.id.calendar_day_gridcell).performClick();
        cc.pause().resume();
        assertEquals(d.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + d.getYear(), text(c, R.id.currentMonth));
        assertEquals(cell(grid, d), c.mSelectedPosition);
    }

    /** The grid position of a date ("day-COLOUR-Month-year" cells). */
    static int cell(GridView grid, LocalDate d) {
        // Matching the prefix day + "-" keeps day 1 from matching "15-…", and matching the
        // "-Month-year" suffix skips cells with the same day number from a neighbouring month
        // shown in the grid; for example, the 5th of March needs "5-" and "-March-<year>".
        String month = "-" + d.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + "-" + d.getYear();
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            String s = (String) grid.getAdapter().getItem(p);
            if (s.startsWith(d.getDayOfMonth() + "-") && s.endsWith(month)) return p;
        }
        // Fails the test when the shown month has no cell for the date, for example after the grid
        // moved to another month.
        throw new AssertionError("no cell for " + d);
    }

    /** The dots a day's cell shows, as drawable ids. */
    static Set<Integer> dots(InspectionCalendar c, GridView grid, LocalDate d) {
        c.mDateCheck.clear(); // a cell gets its dots when its date is first bound
        ViewGroup l = grid.getAdapter().getView(cell(grid, d), null, grid).findViewById(R.id.R_Layout);
        Set<Integer> ids = new HashSet<>();
        // Each child's mDots background is compared with the three known icons, so a cell showing
        // several statuses yields several ids.
        for (int i = 0; i < l.getChildCount(); i++)
            for (int id : new int[] {R.drawable.grn_icon, R.drawable.blue_icon, R.drawable.red_icon})
                if (shows(l.getChildAt(i).findViewById(R.id.mDots), id)) ids.add(id);
        return ids;
    }

    @Test
    public void detailsShowDateTimeAlarmCodeStatusAndSignatures() throws Exception {
        InspectionList a = open(DANA, "49", "Inspector").get();
        InspectionDetails d = details(a, "304");
        assertEquals("Start Date\n" + day(3), text(d, R.id.mStartDate));
        assertEquals("Time\nAny time", text(d, R.id.mTimeOfinspection));
        assertEquals("Alarm Code\n4471", text(d, R.id.mAlarmCodeInspection));
        // Row 304 hides the delete button; the done row 305 shows it in deleteADoneInspection.
        assertEquals(View.GONE, d.findViewById(R.id.mDelete).getVisibility());

        // A blank 300x100 PNG, Base64-encoded with flag 0 (DEFAULT), is stored as 302's inspector
        // signature; the width check later proves details decodes this stored image.
        Bitmap pad = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        pad.compress(Bitmap.CompressFormat.PNG, 100, png);
        SolraBexDb db = new SolraBexDb(app());
        db.open();
        // The id() key names the local database row, which details then reads when it is built for
        // 302.
        db.UpdateInspectorSIgn(id(a.mList, "302"), Base64.encodeToString(png.toByteArray(), 0), DANA);
        db.close();
        d = details(a, "302");
        assertEquals(d.getString(R.string.inspection_saved), text(d, R.id.InspectionStatus));
        assertEquals("Resume", text(d, R.id.mAction));
        assertTrue(((ToggleButton) d.findViewById(R.id.send_maintenance_notification)).isChecked()); // sent with send_vendor_notification=true
        assertEquals(300, ((BitmapDrawable) ((ImageView) d.findViewById(R.id.mInpsectorSignatures)).getDrawable()).getBitmap().getWidth());
    }

    static String id(ListView list, String listId) {
        // The row's action button is tagged with its Inspection; getInspectionID is the key
        // SolraBexDb methods take, unlike the list id used to find the row.
        return ((Inspection) row(list, listId).findViewById(R.id.mAction).getTag()).getInspectionID();
    }

    @Test
    public void reopenASentInspectionAndResumeAPendingOne() throws Exception {
        InspectionList a = open(DANA, "49", "Inspector").get();
        InspectionDetails d = details(a, "303");
        // Re-opening a sent inspection must change its action to Resume on screen and in the
        // database row keyed by mListId, before the action button opens NumberOfAreas.
        d.findViewById(R.id.resume_txt).performClick();
        assertEquals("Resume", text(d, R.id.mAction));
        assertEquals("Resume", action(d.mListId));
        d.findViewById(R.id.mAction).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(NumberOfAreas.class.getName(), i.getComponent().getClassName());
        assertEquals("Resume", i.getStringExtra("m_Action"));

        View pending = row(a.mList, "306");
        pending.findViewById(R.id.mAction).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.CancelDialogBtn).performClick(); // its "yes"
        assertEquals("Resume", action(id(a.mList, "306")));
        // After the dialog has set the action to Resume, a second tap starts the next screen with
        // no dialog.
        pending.findViewById(R.id.mAction).performClick();
        assertEquals("Resume", shadowOf(a).getNextStartedActivity().getStringExtra("m_Action"));
    }

    /**
     * Returns the "Action" column of the first row getDetails yields, or null when the inspection
     * has no row; deleteADoneInspection relies on that null. The cursor and the database are
     * closed before returning.
     */
    static String action(String inspectionId) {
        SolraBexDb db = new SolraBexDb(app());
        db.open();
        Cursor c = db.getDetails(inspectionId);
        String action = c.moveToFirst() ? c.getString(c.getColumnIndex("Action")) : null;
        c.close();
        db.close();
        return action;
    }

    @Test
    public void deleteADoneInspection() throws Exception {
        ActivityController<InspectionList> c = open(DANA, "49", "Inspector");
        InspectionList a = c.get();
        assertEquals(View.VISIBLE, row(a.mList, "305").findViewById(R.id.button_download).getVisibility());
        InspectionDetails d = details(a, "305");
        assertEquals(View.VISIBLE, d.findViewById(R.id.mDelete).getVisibility());
        // Deleting needs a confirmation; the details activity finishes only once the delete is
        // done, after which neither the local row nor the server's listID 305 may remain.
        d.findViewById(R.id.mDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDialogBtn).performClick();
        until(d::isFinishing);
        assertEquals(null, action(d.mListId));
        assertFalse(serverList(DANA).contains("<listID>305</listID>"));
        c.pause().resume(); // the list refreshes when shown again
        until(() -> row(a.mList, "305") == null && row(a.mList, "301") != null);
    }

    @Test
    public void tenantGetsTheStartInspectionScreen() throws Exception {
        // The company colour must be saved before the list opens, because the header reads it
        // then; 0xFF1565C0 is that value with an opaque alpha.
        new SharedPreferenceWrapper(app(), "shared_data").setString("companyColor", "#1565C0");
        InspectionList a = open("sam@tenantmail.example", "77", "Tenant").get();
        assertEquals(a.getString(R.string.start_inspection_label), text(a, R.id.title_label));
        assertEquals(a.getString(R.string.logout_label), text(a, R.id.mOnBack));
        assertEquals(View.GONE, a.findViewById(R.id.SearcList).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mMapBtn).getVisibility());
        assertEquals(0xFF1565C0, ((ColorDrawable) a.findViewById(R.id.mLinearLayout1).getBackground()).getColor());
        // A tenant's details show the owner signature view and hide the inspector one.
        InspectionDetails d = details(a, "311");
        assertEquals(View.GONE, d.findViewById(R.id.mInpsectorSignatures).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.mOwnerSignatures3).getVisibility());
    }

    @Test
    public void autoSyncAlarmMarksDoneInspectionsUnavailable() throws Exception {
        // An inspector account whose list holds 321, a done inspection, and 322.
        InspectionList a = open("kai@harborlane.example", "51", "Inspector").get();
        assertNotNull(row(a.mList, "321"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Opening the list schedules exactly one repeating alarm, every five days.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(5 * AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);
        assertTrue(serverList("kai@harborlane.example").contains("<listID>321</listID>"));
        // Firing the alarm runs the sync, which must remove 321 from the server list while 322
        // stays.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        until(() -> !serverList("kai@harborlane.example").contains("<listID>321</listID>"));
        assertTrue(serverList("kai@harborlane.example").contains("<listID>322</listID>"));
    }

    @Test
    public void anAutoSyncDuringTheListsLoadLeavesNoProgressDialog() throws Exception {
        // Runs one full load first, which also writes the login preferences for the empty-list
        // account.
        open("noor@harborlane.example", "52", "Inspector");
        // Only create() runs, so this load's progress dialog is still showing when the sync
        // starts.
        InspectionList a = Robolectric.buildActivity(InspectionList.class,
                new Intent(app(), InspectionList.class).putExtra("KEY", new DataWrapper(new Inspection()))).create().get(); // its load still runs
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The receiver is called directly with the activity as context, as the alarm would deliver
        // it while the list loads.
        new InspectionList.AutoSyncReceiver().onReceive(a, new Intent());
        // both openings' loads and the sync's reload each end in "No Inspection Found"
        until(() -> ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count() == 3);
        // The first load's progress dialog must end dismissed even though a sync's reload
        // overlapped it.
        assertFalse(loading.isShowing());
    }
}
