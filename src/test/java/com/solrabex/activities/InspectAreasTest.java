/*
 * Drives the inspection screens under Robolectric as a logged-in inspector of company "7",
 * starting from an inspection list row's Start and following each Intent a screen really starts
 * through template choice, area counts, the area list, per-area inspection and the auto-text,
 * vendor and estimate pickers. State passes between steps through the "shared_data" preferences
 * seeded before each test, the app database read with rows(), and the static asked, which next()
 * sets to the Intent of the last screen started so tests can build related screens from it or
 * return results with answer(). Gestures are sent as raw MotionEvents so the screens' touch
 * handling runs as on a device. Tests check both what the views show and what rows reach
 * PropertyItemsDetail, PropertyIds, DynamicArea and Inspection.
 */
package com.solrabex.activities;

import static com.solrabex.UiWait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.bean.Inspection;
import com.solrabex.database.MySQLiteHelper;
import com.solrabex.parcer.AutoText;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.FileUtils;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.WebServices;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing the template and area counts, managing and inspecting areas, vendors and estimates, against the stand-in server, as lee (company 7), on lee's inspections 331 and 332. */
@RunWith(RobolectricTestRunner.class)
public class InspectAreasTest {
    /**
     * Started once for the class, so all tests work on the same server data for inspections 331
     * and 332.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void login() {
        // Runs before each test, so every screen sees an authorized inspector; "Message" =
        // "Success" is exactly what isUserAuthorized() checks.
        SharedPreferenceWrapper p = new SharedPreferenceWrapper(RuntimeEnvironment.getApplication(), "shared_data");
        p.setString("Email", "lee@harborlane.example");
        p.setString("companyId", "7");
        p.setString("userID", "53");
        p.setString("userType", "Inspector");
        p.setString("Message", "Success");
    }


    static <A extends Activity> A start(Class<A> c, Intent i) {
        // setClass changes the Intent passed in, so callers hand in copies such as new
        // Intent(asked) to keep the original untouched.
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /**
     * Overwritten by every next(); a test that must answer an earlier screen later keeps its
     * Intent first, as piAsked does.
     */
    static Intent asked;

    /** The activity a screen asked for, as that screen started it (its intent kept in asked). */
    static <A extends Activity> A next(Activity from, Class<A> c) throws InterruptedException {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Taking the Intent removes it from the queue, so the next call waits for a new start.
        asked = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), asked.getComponent().getClassName());
        // Built from a copy, because start() calls setClass on what it gets and asked must stay as
        // the screen sent it.
        return start(c, new Intent(asked));
    }

    /** Hands what a finished screen set as its result back to the screen that asked for it. */
    static void answer(Activity caller, Intent request, Activity done) {
        // The finished screen must have called finish(); receiveResult matches the request Intent
        // to the request code the caller used, so the caller's onActivityResult gets the result
        // code and data.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * A leftward drag from x 400 through 250 to 100 at y 10 within 40 ms, 300 pixels in all, which
     * opens a row's rename and delete buttons.
     */
    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 10, 0));
    }

    /**
     * Down and up at the same point 50 ms apart, then the main looper is advanced one second so
     * any delayed reaction to the tap has run before the caller looks for a started screen.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Each row becomes its columns joined with "|" and no leading separator; empty strings leave
     * neighbouring separators, as in "|||" for four empty columns, and a NULL column appears as
     * the text null.
     */
    static List<String> rows(String sql, String... args) {
        Cursor c = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.getString(i));
            out.add(sb.toString());
        }
        c.close();
        return out;
    }

    static List<String> texts(ViewGroup areas, int id) {
        List<String> out = new ArrayList<>();
        // Reads the given text view from each child in layout order, so the lists compared against
        // it are order-sensitive.
        for (int i = 0; i < areas.getChildCount(); i++) out.add(((TextView) areas.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    static void touch(View v) {
        // A lone ACTION_DOWN with no UP, enough for views whose touch listeners act on the press.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The screen the inspection list's row Start opens for that inspection. */
    static <A extends Activity> A rowStart(String listId, Class<A> c) throws Exception {
        // The list starts with an empty Inspection wrapped under "KEY" and is used once it shows
        // both inspections, 331 and 332.
        InspectionList list = start(InspectionList.class, new Intent().putExtra("KEY", new DataWrapper(new Inspection())));
        until(() -> list.mList.getAdapter() != null && list.mList.getAdapter().getCount() == 2);
        ListView l = list.mList;
        // For the matching item a fresh row view is built with no view to reuse, and its mAction
        // button is clicked to make the list start the next screen.
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (((Inspection) l.getAdapter().getItem(i)).getListId().equals(listId))
                l.getAdapter().getView(i, null, l).findViewById(R.id.mAction).performClick();
        return next(list, c);
    }

    /** Start on 331 (no type yet) → the type wheel, loaded. */
    static InspectionTypeList types() throws Exception {
        // Inspection 331 has no type yet, so its Start opens the type wheel.
        InspectionTypeList types = rowStart("331", InspectionTypeList.class);
        // Waits for more than three loaded ids, so index 3, which the separator test uses, and the
        // server templates are all present.
        until(() -> types.mDynamicIds.size() > 3);
        return types;
    }

    /** The wheel's server template id chosen → its areas. */
    static NumberOfAreas pick(InspectionTypeList types, String id) throws Exception {
        // The wheel position is the id's index in mDynamicIds; an id that was not loaded gives -1.
        types.day.setCurrentItem(types.mDynamicIds.indexOf(id));
        types.mSelect.performClick();
        return next(types, NumberOfAreas.class);
    }

    @Test
    public void startLoadsTheChosenTemplatesAreasAndItems() throws Exception {
        InspectionTypeList types = types();
        Dialog alert = ShadowDialog.getLatestDialog();
        // Opening the wheel also shows a dialog with the server's tip text.
        assertEquals("Check the gutters before winter", ((TextView) alert.findViewById(R.id.Textview4)).getText().toString());
        NumberOfAreas areas = pick(types, "41");
        until(() -> areas.mLayout.getChildCount() == 2);
        assertEquals(List.of("Hallway", "Kitchen"), texts(areas.mLayout, R.id.mAreasText));
        // Choosing template 41 moves 331 to "Resume" and stores the template's id, name and point
        // rating flag.
        assertEquals(List.of("Resume|41|Harbor Lane Move-in|true"),
                rows("select Action, PropertyTypeId, PropertyType, hasPointRatingSystem from Inspection where listID='331'"));
        // Each item row carries its three check labels; a label the template lacks is empty, so
        // the smoke alarm has no Undamaged text and the sink none for Working.
        assertEquals(List.of("Hallway|Walls|Clean ?|Undamaged ?|Working ?", "Hallway|Smoke Alarm|Fitted ?||Working ?",
                        "Kitchen|Oven|Clean ?|Undamaged ?|Working ?", "Kitchen|Sink|Clean ?|Undamaged ?|"),
                rows("select PropertyName, PropetyItem, cleartext, UndamegedText, WorkingText from PropertyItemsDetail order by _id"));
    }

    @Test
    public void areaCountsMakeThatManyAreas() throws Exception {
        // Inspection 332 opens the count chooser directly.
        PropertyLayout layout = rowStart("332", PropertyLayout.class);
        ListView counts = layout.findViewById(R.id.areasListView);
        until(() -> counts.getAdapter() != null && counts.getAdapter().getCount() == 9);
        // Rows 4 and 5 of the nine area types are Bedroom and Bathroom.
        View bedroom = counts.getAdapter().getView(4, null, counts), bathroom = counts.getAdapter().getView(5, null, counts);
        assertEquals("Bedroom", text(bedroom, R.id.propertyItem));
        ViewGroup bedroomCounts = bedroom.findViewById(R.id.propertyButtons);
        // Within a row the button index equals the count, so blue on index 2 shows two bedrooms
        // are already saved.
        assertEquals(R.drawable.btnblue, shadowOf(bedroomCounts.getChildAt(2).getBackground()).getCreatedFromResId());
        ((ViewGroup) bathroom.findViewById(R.id.propertyButtons)).getChildAt(1).performClick();
        // Tapping index 1 sets one bathroom; touching Next then builds the areas from all counts.
        touch(layout.mNextView);
        NumberOfAreas areas = next(layout, NumberOfAreas.class);
        until(() -> areas.mLayout.getChildCount() == 5);
        assertEquals(List.of("Entrance", "Kitchen", "Bedroom 1", "Bedroom 2", "Bathroom"), texts(areas.mLayout, R.id.mAreasText));
        // Numbered names follow the counts: two bedrooms give "Bedroom 1" and "Bedroom 2", with
        // Count 1 and 2.
        assertEquals(List.of("Entrance|1", "Kitchen|1", "Bedroom 1|1", "Bedroom 2|2", "Bathroom|1"),
                rows("select AreaName, Count from PropertyIds order by _id"));
        // Ten Bathroom items with the "Clean ?" label were copied from the template.
        assertEquals(List.of("10"), rows("select count(*) from PropertyItemsDetail where PropertyName='Bathroom' and cleartext='Clean ?'"));

        areas.mAddArea.performClick();
        PropertyLayout more = next(areas, PropertyLayout.class);
        ListView again = more.findViewById(R.id.areasListView);
        until(() -> again.getAdapter() != null && again.getAdapter().getCount() == 9);
        ViewGroup bedrooms = again.getAdapter().getView(4, null, again).findViewById(R.id.propertyButtons);
        // Reopened, the chooser still marks two bedrooms; choosing index 3 adds only "Bedroom 3"
        // and keeps the other areas.
        assertEquals(R.drawable.btnblue, shadowOf(bedrooms.getChildAt(2).getBackground()).getCreatedFromResId());
        bedrooms.getChildAt(3).performClick();
        touch(more.mNextView);
        NumberOfAreas updated = next(more, NumberOfAreas.class);
        until(() -> updated.mLayout.getChildCount() == 6);
        assertEquals(List.of("Entrance", "Kitchen", "Bedroom 1", "Bedroom 2", "Bedroom 3", "Bathroom"), texts(updated.mLayout, R.id.mAreasText));
    }

    @Test
    public void addAreaKeepsTheSavedCountsOfAreasLeftAsTheyWere() throws Exception {
        NumberOfAreas areas = pick(types(), "41");
        until(() -> areas.mLayout.getChildCount() == 2);
        // AddArea is built from the last request, with its "customId" value copied under the key
        // "CustomId".
        AddArea add = start(AddArea.class, new Intent(asked).putExtra("CustomId", asked.getStringExtra("customId")));
        until(() -> add.mListView.getChildCount() == 2);
        // Touching Next without changes must leave both areas at Count 1.
        touch(add.mNextView);
        assertEquals(List.of("Hallway|1", "Kitchen|1"), rows("select AreaName, Count from PropertyIds order by _id"));
    }

    @Test
    public void startingOverMakesTheLayoutsAreasEvenWithAnAreaWithoutACount() throws Exception {
        NumberOfAreas areas = pick(types(), "41");
        until(() -> areas.mLayout.getChildCount() == 2);
        // The stored layout is set to name***count pairs, with Bedroom lacking a count.
        new MySQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("update Inspection set AreaLayOuts='Kitchen***2,Bedroom***' where InspectionId=?", new Object[] {asked.getStringExtra("ListId")});
        // Restarting with "Start" rebuilds from that layout: Kitchen***2 gives "Kitchen 1" and
        // "Kitchen 2", and the Bedroom entry without a count adds no area.
        NumberOfAreas again = start(NumberOfAreas.class, new Intent(asked).putExtra("m_Action", "Start").putExtra("custonTitle", "Routine Inspection"));
        until(() -> again.mLayout.getChildCount() == 2);
        assertEquals(List.of("Kitchen 1", "Kitchen 2"), texts(again.mLayout, R.id.mAreasText));
    }

    @Test
    public void areasAreAddedRenamedDeletedAndMarkedDone() throws Exception {
        NumberOfAreas areas = pick(types(), "41");
        until(() -> areas.mLayout.getChildCount() == 2);
        areas.mCustomArea.setText("Garden Shed");
        areas.mAddBtn.performClick();
        until(() -> areas.mLayout.getChildCount() == 3);
        // A custom area is a "dyanmic" area and gets five item rows.
        assertEquals(List.of("Garden Shed|5"), rows("select PropertyName, count(*) from PropertyItemsDetail where isStaticOrDynamic='dyanmic'"));

        // The old view is kept so the test can tell when the list replaces it after the rename.
        View kitchen = areas.mLayout.getChildAt(1), kitchen0 = kitchen;
        swipeLeft(kitchen);
        Button rename = kitchen.findViewById(R.id.rename_btn);
        assertEquals(View.VISIBLE, rename.getVisibility());
        // The first click opens the name field; after the looper settles, typing the new name and
        // clicking again saves it.
        rename.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) kitchen.findViewById(R.id.areas_edit)).setText("Galley");
        rename.performClick();
        // Querying both names shows every Kitchen row renamed, with none left under the old name.
        until(() -> rows("select PropertyName, count(*) from PropertyItemsDetail where PropertyName in ('Galley', 'Kitchen')").equals(List.of("Galley|2")));
        // The list rebuilds its rows after a rename, so the test waits for a new view before
        // reading names.
        until(() -> areas.mLayout.getChildAt(1) != kitchen0);
        assertEquals(List.of("Hallway", "Galley", "Garden Shed"), texts(areas.mLayout, R.id.mAreasText));

        // Index 2 now holds the custom "Garden Shed" area.
        kitchen = areas.mLayout.getChildAt(2);
        swipeLeft(kitchen);
        kitchen.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDialogBtn).performClick();
        until(() -> areas.mLayout.getChildCount() == 2);
        // Deleting removes the DynamicArea row and its items: "0|0".
        assertEquals(List.of("0|0"), rows("select (select count(*) from DynamicArea), (select count(*) from PropertyItemsDetail where PropertyName='Garden Shed')"));

        tap(areas.mLayout.getChildAt(0));
        PropertyInspection hallway = next(areas, PropertyInspection.class);
        hallway.mInspectionDone.performClick();
        // The Hallway screen's result goes back to the area list, whose arrow then turns into the
        // check icon.
        answer(areas, asked, hallway);
        until(() -> shadowOf(areas.mLayout.getChildAt(0).findViewById(R.id.mArrowImg).getBackground()).getCreatedFromResId() == R.drawable.checkicon);
        // The file named "Inspection_Table.db" from FileUtils.createCacheFile is opened read-only,
        // and Hallway must be marked isDone='yes' there.
        File copy = FileUtils.createCacheFile(RuntimeEnvironment.getApplication(), "Inspection_Table.db");
        Cursor done = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY)
                .rawQuery("select distinct PropertyName from PropertyItemsDetail where isDone='yes'", null);
        assertTrue(done.moveToFirst());
        assertEquals("Hallway", done.getString(0));
    }

    /** Hallway of 331 from its area list, its rows shown. */
    static PropertyInspection hallway(NumberOfAreas areas) throws Exception {
        // Template 41 gives two areas; tapping the first opens Hallway, which is used once both
        // item rows are shown.
        until(() -> areas.mLayout.getChildCount() == 2);
        tap(areas.mLayout.getChildAt(0));
        PropertyInspection pi = next(areas, PropertyInspection.class);
        until(() -> pi.mLayout.getChildCount() == 2);
        return pi;
    }

    @Test
    public void inspectingAnAreaSavesRatingsCommentsAutoTextsAndPoints() throws Exception {
        NumberOfAreas areas = pick(types(), "41");
        PropertyInspection pi = hallway(areas);
        // Saved because the next() calls below overwrite asked before the Hallway result is handed
        // back.
        Intent piAsked = asked;
        View walls = pi.mLayout.getChildAt(0), alarm = pi.mLayout.getChildAt(1);
        assertEquals("Walls", text(walls, R.id.mInspectionItem));
        // The smoke alarm has no Undamaged label, so its Damaged button is hidden.
        assertEquals(View.GONE, alarm.findViewById(R.id.mDamagedBtn).getVisibility());
        walls.findViewById(R.id.mCleanBtn).performClick();
        walls.findViewById(R.id.mWorkingBtn).performClick();
        walls.findViewById(R.id.mWorkingBtn).performClick();
        // One tap on Clean reads Y; two taps on Working read N, and the database holds the same
        // labels.
        assertEquals("Clean Y|Working N", text(walls, R.id.mCleanBtn) + "|" + text(walls, R.id.mWorkingBtn));
        assertEquals(List.of("Clean Y|Working N"), rows("select cleartext, WorkingText from PropertyItemsDetail where PropetyItem='Walls'"));

        assertEquals(View.GONE, alarm.findViewById(R.id.pts_lyt).getVisibility());
        walls.findViewById(R.id.pts_lyt).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Points are hidden for the smoke alarm; for the walls the picker offers five values, and
        // list position 3 shows as "4".
        assertEquals(5, picker.getListView().getAdapter().getCount());
        shadowOf(picker).clickOnItem(3);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", text(walls, R.id.pts_point));

        walls.findViewById(R.id.mCommentBox).performClick();
        pi.mAutoText.setText("Hairline crack by the door");
        // Done writes the typed text into the walls comment box.
        pi.mAutoDone.performClick();
        alarm.findViewById(R.id.mCommentBox).performClick();
        pi.mAutoText.setText("Tested");
        // Touching the auto-text view opens the stored comments for the smoke alarm, which already
        // typed "Tested".
        touch(pi.mAutoTextView);
        AutoCommentingList auto = next(pi, AutoCommentingList.class);
        until(() -> auto.mListView.getAdapter() != null && auto.mListView.getAdapter().getCount() == 1);
        assertEquals("Scuff marks along the skirting", text(auto.mListView.getAdapter().getView(0, null, auto.mListView), R.id.mAtuoTextList));
        auto.mCommentText.setText("Chirps: battery low");
        auto.mAddComment.performClick();
        // One stored comment plus the added one makes two rows.
        assertEquals(2, auto.mListView.getCount()); // the added comment is listed
        until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // After the progress dialog closes, the server's auto-text list for company 7, area
        // Hallway and inspection 331 must hold the new comment.
        assertTrue(new AutoText(auto).parse(new WebServices(auto).getAutoTextList("7", "Hallway", "331")).stream()
                .anyMatch(t -> t.getAutoText().equals("Chirps: battery low")));
        auto.mListView.getAdapter().getView(1, null, auto.mListView).performClick();
        touch(auto.mDone);
        answer(pi, asked, auto);
        // The chosen comment is appended after the typed "Tested" with a comma.
        assertEquals("Tested,Chirps: battery low", text(alarm, R.id.mCommentBox));

        pi.AllYes.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDone).performClick();
        // All Yes sets every label to Y and leaves comments and points as they were; the smoke
        // alarm has no points, so its last column stays empty.
        List<String> saved = List.of("Walls|Clean Y|Undamaged Y|Working Y|Hairline crack by the door|4",
                "Smoke Alarm|Fitted Y||Working Y|Tested,Chirps: battery low|");
        assertEquals(saved, rows("select PropetyItem, cleartext, UndamegedText, WorkingText, CommentText, pointRatingValue"
                + " from PropertyItemsDetail where PropertyName='Hallway' order by _id"));
        pi.mInspectionDone.performClick();
        answer(areas, piAsked, pi);
        // Marking the area done and handing the result back shows the check icon, and reopening
        // Hallway shows the saved values.
        until(() -> shadowOf(areas.mLayout.getChildAt(0).findViewById(R.id.mArrowImg).getBackground()).getCreatedFromResId() == R.drawable.checkicon);
        PropertyInspection again = hallway(areas);
        assertEquals("Working Y|Hairline crack by the door|4", text(again.mLayout.getChildAt(0), R.id.mWorkingBtn) + "|"
                + text(again.mLayout.getChildAt(0), R.id.mCommentBox) + "|" + text(again.mLayout.getChildAt(0), R.id.pts_point));
    }

    /**
     * Builds each row fresh and matches its auto-text label; if no row matches, it fails naming
     * the text it looked for.
     */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (text(v, R.id.mAtuoTextList).equals(text)) return v;
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void vendorsAndEstimatesAreSavedWithTheItem() throws Exception {
        PropertyInspection pi = hallway(pick(types(), "41"));
        View walls = pi.mLayout.getChildAt(0), alarm = pi.mLayout.getChildAt(1);
        // Walls show the maintenance section holding the vendor and estimate buttons.
        assertEquals(View.VISIBLE, walls.findViewById(R.id.maintenance).getVisibility());
        String item = "select Vendor, VendorId, Estimate, EstimateType from PropertyItemsDetail where PropetyItem=?";

        walls.findViewById(R.id.vendorBtn).performClick();
        VendorActivity vendors = next(pi, VendorActivity.class);
        until(() -> vendors.mVendorListView.getAdapter().getCount() >= 2);
        vendors.mBackPress.performClick();
        answer(pi, asked, vendors);
        // Leaving the vendor list by back stores no vendor, id, estimate or type.
        assertEquals(List.of("|||"), rows(item, "Walls"));

        walls.findViewById(R.id.vendorBtn).performClick();
        VendorActivity picked = next(pi, VendorActivity.class);
        until(() -> picked.mVendorListView.getAdapter().getCount() >= 2);
        // Ticking a vendor's radio and pressing Done stores it on the walls row.
        row(picked.mVendorListView, "Joes Plumbing").findViewById(R.id.AutoRadioCheck).performClick();
        picked.mDone.performClick();
        answer(pi, asked, picked);
        assertEquals("Joes Plumbing", text(walls, R.id.vendor));

        alarm.findViewById(R.id.vendorBtn).performClick();
        VendorActivity added = next(pi, VendorActivity.class);
        until(() -> added.mVendorListView.getAdapter().getCount() >= 2);
        added.mVendorName.setText("Joe");
        added.mVendorEmail.setText("JOE@joesplumbing.example");
        added.mAddVendor.performClick();
        // Adding a vendor whose email is refused as already existing shows a toast and keeps the
        // screen open.
        until(() -> "A vendor with this email already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!added.isFinishing());
        added.mVendorName.setText("Kim's Electrical");
        added.mVendorEmail.setText("kim@kimselectric.example");
        added.mAddVendor.performClick();
        until(added::isFinishing);
        answer(pi, asked, added);
        // The new vendor is saved on the smoke alarm row with the id the server gave it, checked
        // against the company's vendor list.
        String kim = rows(item, "Smoke Alarm").get(0);
        assertTrue(kim, kim.startsWith("Kim's Electrical|"));
        assertTrue(new WebServices(pi).getVendorsList("7").stream().anyMatch(v -> v.getName().equals("Kim's Electrical")
                && kim.equals("Kim's Electrical|" + v.getId() + "||")));

        walls.findViewById(R.id.estOwnerBtn).performClick();
        EstimateActivity costs = next(pi, EstimateActivity.class);
        until(() -> costs.mListView.getAdapter().getCount() == 3);
        // The owner button's list offers three amounts, and the custom field's hint is "$".
        assertEquals("$", costs.mCustomEst.getHint().toString());
        row(costs.mListView, "$120").findViewById(R.id.AutoRadioCheck).performClick();
        costs.mDone.performClick();
        answer(pi, asked, costs);
        alarm.findViewById(R.id.estTenantBtn).performClick();
        EstimateActivity typed = next(pi, EstimateActivity.class);
        until(() -> typed.mListView.getAdapter().getCount() == 3);
        typed.mCustomEst.setText("75");
        // A typed 75 is saved as "$75"; the button used decides EstimateType, Owner for
        // estOwnerBtn and Tenant for estTenantBtn.
        typed.mEstAdd.performClick();
        answer(pi, asked, typed);
        assertEquals("$120|$75", text(walls, R.id.estimate) + "|" + text(alarm, R.id.estimate));
        // The walls row keeps the vendor picked earlier together with the owner estimate.
        assertEquals(List.of("Joes Plumbing|2|$120|Owner"), rows(item, "Walls"));
        assertEquals("$75|Tenant", rows("select Estimate, EstimateType from PropertyItemsDetail where PropetyItem='Smoke Alarm'").get(0));
    }

    static String alert() {
        // Runs pending main-looper work first so the latest dialog exists before its message is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void separatorDuplicateNameEmptyAreaAndCancelledAutoText() throws Exception {
        InspectionTypeList types = types();
        // Position 3 is not a valid type: Select shows an alert and starts nothing.
        types.day.setCurrentItem(3);
        types.mSelect.performClick();
        assertEquals("Please select a valid inspection type.", alert());
        assertEquals(null, shadowOf(types).peekNextStartedActivity());

        NumberOfAreas areas = pick(types, "42");
        // Template 42 has one area, Storage.
        until(() -> areas.mLayout.getChildCount() == 1);
        areas.mCustomArea.setText("storage ");
        // "storage " differs from Storage only in case and a trailing space, yet is refused as a
        // duplicate and no DynamicArea row is added.
        areas.mAddBtn.performClick();
        assertEquals("You have entered duplicate property name. Please try with different name.", alert());
        assertEquals(List.of("0"), rows("select count(*) from DynamicArea"));

        tap(areas.mLayout.getChildAt(0));
        PropertyInspection storage = next(areas, PropertyInspection.class);
        // Waits until the loading dialog has closed before checking the empty item list.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, storage.mLayout.getChildCount());
        storage.mItemName.setText("Shelving");
        // Adds an item to an area that had none; its row works like the template rows.
        storage.mAddItems.performClick();
        View shelving = storage.mLayout.getChildAt(0);
        shelving.findViewById(R.id.mCleanBtn).performClick();
        shelving.findViewById(R.id.mCommentBox).performClick();
        storage.mAutoText.setText("Dusty");
        touch(storage.mAutoTextView);
        AutoCommentingList auto = next(storage, AutoCommentingList.class);
        until(() -> auto.mListView.getAdapter() != null);
        assertEquals(0, auto.mListView.getAdapter().getCount());
        // Back from an empty auto-text list returns no choice, so the typed "Dusty" stays and is
        // saved with the Clean Y label.
        touch(auto.onBackPress);
        answer(storage, asked, auto);
        assertEquals("Dusty", text(shelving, R.id.mCommentBox));
        assertEquals(List.of("Shelving|Clean Y|Dusty"), rows("select PropetyItem, cleartext, CommentText from PropertyItemsDetail where PropertyName='Storage'"));
    }
}
