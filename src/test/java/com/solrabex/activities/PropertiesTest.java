/*
 * Robolectric tests for adding, editing and duplicating property inspections and for reading a
 * property's past reports, checked on screen, in the server's XML list and in the local SQLite
 * tables. Before each test login() writes the preferences of one company-7 inspector account.
 * Helpers poll the main looper with their own until, bring up whichever activity a screen last
 * started, fill spinners and the date and time pickers the way a user would, and dump query
 * results as '|'-joined text. The tests follow the app's paths from OptionView and PropertyType
 * through ExistingProperties or InspectionHistory to AddList, and from there to InspectionList.
 */
package com.solrabex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.bean.Inspection;
import com.solrabex.database.MySQLiteHelper;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Past reports, duplicating, new and existing property inspections and their edit against the stand-in server, as max (company 7): his 403 to edit, kai's past 401 (two reports), 402, 404. */
@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {
    /**
     * Email of the inspector account every test logs in as; listed() reads this account's server
     * list.
     */
    static final String MAX = "max@harborlane.example";

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * Runs before each test, so every test starts signed in even if an earlier one changed the
     * Email preference.
     */
    @Before
    public void login() {
        SharedPreferenceWrapper p = new SharedPreferenceWrapper(app(), "shared_data");
        for (String[] kv : new String[][] {{"Email", MAX}, {"companyId", "7"}, {"userID", "54"}, {"userType", "Inspector"},
                {"companyName", "Harbor Lane Realty"}, {"Message", "Success"}}) p.setString(kv[0], kv[1]);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Up to 200 rounds, each advancing the main looper 50 ms of simulated time (frames included)
     * and then sleeping 100 ms of real time for background threads, so a condition gets roughly
     * twenty seconds before the test fails.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // frames too
            if (done.getAsBoolean()) return;
            Thread.sleep(100);
        }
        fail("timed out");
    }

    /**
     * The DataWrapper "KEY" extra with an empty Inspection, as the screens receive it from the
     * hub.
     */
    static Intent key(Class<?> to) {
        return new Intent(app(), to).putExtra("KEY", new DataWrapper(new Inspection()));
    }

    /** The activity `from` started last, brought up. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // Waits because a screen may start its next activity only after a background request ends;
        // getNextStartedActivity then removes that intent from the queue.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static String listed() throws Exception {
        // The regex removes whitespace between tags, so "</a>\n  <b>" becomes "</a><b>" and the
        // tests' patterns can match adjacent elements.
        return Utils.convertStreamToString(new WebServices(app()).getXmlResponse(MAX)).replaceAll(">\\s+<", "><");
    }

    /**
     * Each value is followed by '|' and rows are joined in order, so two rows of two columns give
     * "a|b|c|d|"; a NULL column appends "null", and no rows give "".
     */
    static String db(String sql, String... args) {
        try (MySQLiteHelper h = new MySQLiteHelper(app()); Cursor c = h.getReadableDatabase().rawQuery(sql, args)) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getString(i)).append('|');
            return sb.toString();
        }
    }

    /**
     * Message of the latest alert; throws NullPointerException when no alert has been shown.
     */
    static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void pick(Spinner s, String item) throws InterruptedException {
        // Waits for the adapter and for the item in it, since spinners are filled after their data
        // loads.
        until(() -> s.getAdapter() != null && indexOf(s, item) >= 0);
        s.setSelection(indexOf(s, item), false); // as a tap does: Robolectric's setSelection(int) tells the listener twice
        // Runs the queued selection listener so the form reacts, for example by filling dependent
        // spinners, before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int indexOf(Spinner s, String item) {
        // Returns -1 when the item is absent, which keeps pick waiting.
        for (int i = 0; i < s.getAdapter().getCount(); i++) if (item.equals(s.getAdapter().getItem(i))) return i;
        return -1;
    }

    static Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    /** AddList once its spinners are filled: the date through its pickers, then the type; sent. */
    static void send(AddList a, String type, int day, int hour) throws InterruptedException {
        until(() -> spinner(a, R.id.spState).getSelectedItemPosition() > 0);
        a.findViewById(R.id.tvDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May; day 12 becomes 2031-05-12 in the
        // server list.
        date.updateDate(2031, 4, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is in 24-hour form: 14 gives "14:30" with meridian PM and 9 gives "09:30" with
        // AM, as the server lists show.
        time.updateTime(hour, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(spinner(a, R.id.spInspectionType), type);
        a.findViewById(R.id.btnSubmit).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static RecyclerView.ViewHolder row(RecyclerView rv, int position) throws InterruptedException {
        // The holder exists only after the RecyclerView has laid out that position.
        until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** OptionView's "Completed reports", searched for q; the history of the first property found. */
    static InspectionHistory history(String q) throws Exception {
        // Starts from the hub because the completed-reports button chooses the ExistingProperties
        // path that leads to InspectionHistory.
        OptionView hub = Robolectric.buildActivity(OptionView.class, key(OptionView.class)).setup().get();
        hub.findViewById(R.id.btnCompletedReports).performClick();
        ExistingProperties found = next(hub, ExistingProperties.class);
        assertEquals(found.getString(R.string.select_property), ((TextView) found.findViewById(R.id.tvTitle)).getText().toString());
        type(found, R.id.etSearch, q);
        // Advances a second of looper time so a search run after a delay can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rv = found.findViewById(R.id.rvProperties);
        // The query must narrow the list to exactly one property before its row is tapped.
        until(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).itemView.performClick();
        return next(found, InspectionHistory.class);
    }

    @Test
    public void newPropertyInspectionIsSavedOnTheServerAndListed() throws Exception {
        OptionView hub = Robolectric.buildActivity(OptionView.class, key(OptionView.class)).setup().get();
        // The add button leads through PropertyType, where "add new" opens an empty AddList.
        hub.findViewById(R.id.mAddInspection).performClick();
        PropertyType kind = next(hub, PropertyType.class);
        kind.findViewById(R.id.btnAddNew).performClick();
        AddList a = next(kind, AddList.class);
        until(() -> spinner(a, R.id.spState).getAdapter() != null); // all loaded, as the progress dialog goes
        Spinner types = spinner(a, R.id.spInspectionType);
        assertEquals("Please select inspection type", types.getAdapter().getItem(0));
        assertEquals("Pool Inspection", types.getAdapter().getItem(1)); // the company's templates, then the built-in three
        type(a, R.id.etOwnerName, "Wren Ashby");
        type(a, R.id.etOwnerEmail, "wren@ashby.example");
        type(a, R.id.etAddress, "60 Kestrel Road");
        type(a, R.id.etCity, "Salem");
        type(a, R.id.etZip, "97301");
        pick(spinner(a, R.id.spCountry), "USA");
        pick(spinner(a, R.id.spState), "Oregon");
        send(a, "Pool Inspection", 12, 14);
        InspectionList list = next(a, InspectionList.class);
        // With (?s) the dots span lines; the new inspection must be listed with action Start,
        // every entered field in order, an empty PropertyName and type id 11 for the chosen
        // template.
        assertTrue(listed().matches("(?s).*<Action>Start</Action><listID>(\\d+)</listID><OwnerName>Wren Ashby</OwnerName>.*"
                + "<PropertyAddress>60 Kestrel Road</PropertyAddress><City>Salem</City><State>Oregon</State><Country>USA</Country>"
                + "<PostalCode>97301</PostalCode><DateOfInspection>2031-05-12 14:30</DateOfInspection><meridian>PM</meridian>"
                + "<PropertyName></PropertyName><PropertyTypeId>11</PropertyTypeId><PropertyType>Pool Inspection</PropertyType>.*"));
        // The local Inspection table and the shown list fill only after the list loads, so both
        // are awaited.
        until(() -> db("select PropertyType from Inspection where OwnerName='Wren Ashby'").equals("Pool Inspection|")
                && list.mList.getAdapter() != null && list.mList.getAdapter().getCount() > 1);
    }

    @Test
    public void existingPropertyPagedSearchedFillsTheFormAndGetsAnInspection() throws Exception {
        PropertyType kind = Robolectric.buildActivity(PropertyType.class, key(PropertyType.class)).setup().get();
        kind.findViewById(R.id.btnAddExisting).performClick();
        ExistingProperties found = next(kind, ExistingProperties.class);
        RecyclerView rv = found.findViewById(R.id.rvProperties);
        // The first page holds at least ten properties; scrolling far past the end asks for the
        // next page, and the wait holds until more than ten are listed and the last item has view
        // type 0.
        until(() -> rv.getAdapter().getItemCount() >= 10);
        rv.scrollBy(0, 5000); // the next page as the end shows
        until(() -> rv.getAdapter().getItemCount() > 10 && rv.getAdapter().getItemViewType(rv.getAdapter().getItemCount() - 1) == 0);
        type(found, R.id.etSearch, "beacon");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> rv.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder beacon = row(rv, 0);
        assertEquals("5 Beacon Street", ((TextView) beacon.itemView.findViewById(R.id.tvAddress)).getText().toString());
        beacon.itemView.performClick();
        AddList a = next(found, AddList.class);
        assertEquals("Nora Pike", ((EditText) a.findViewById(R.id.etOwnerName)).getText().toString());
        // Picking an existing property prefills the owner, the inspection type and the state from
        // its stored data.
        until(() -> "Pool Inspection".equals(spinner(a, R.id.spInspectionType).getSelectedItem())
                && "Oregon".equals(spinner(a, R.id.spState).getSelectedItem()));
        send(a, "Pool Inspection", 13, 9);
        next(a, InspectionList.class);
        // The inspection is added to property 404 with its prefilled owner, and the 09:30 time is
        // listed with meridian AM.
        assertTrue(listed().contains("<listID>404</listID><OwnerName>Nora Pike</OwnerName>"));
        assertTrue(listed().contains("<DateOfInspection>2031-05-13 09:30</DateOfInspection><meridian>AM</meridian>"));
    }

    @Test
    public void editFromTheListRowUpdatesTheInspection() throws Exception {
        // The controller is kept so the list can be paused and resumed once the edit is done.
        ActivityController<InspectionList> shown = Robolectric.buildActivity(InspectionList.class, key(InspectionList.class)).setup();
        InspectionList list = shown.get();
        until(() -> list.mList.getAdapter() != null && list.mList.getAdapter().getCount() > 0);
        for (int i = 0; i < list.mList.getAdapter().getCount(); i++)
            if (((Inspection) list.mList.getAdapter().getItem(i)).getListId().equals("403"))
                list.mList.getAdapter().getView(i, null, list.mList).performClick();
        AddList a = next(list, AddList.class);
        // The title switches to the edit text only once the inspection's data has loaded into the
        // form.
        until(() -> ((TextView) a.findViewById(R.id.tvAddListTitle)).getText().toString().equals(a.getString(R.string.edit_inspection_title)));
        assertEquals("Gwen Hart", ((EditText) a.findViewById(R.id.etOwnerName)).getText().toString());
        assertTrue(spinner(a, R.id.spInspectionType).isEnabled()); // not begun yet
        type(a, R.id.etOwnerName, "Gwen Hartley");
        type(a, R.id.etTenantName, "Ivo Lane");
        pick(spinner(a, R.id.spInspectionType), "Exit Inspection");
        // Reset first so the later check proves that submitting the edit set the refresh flag.
        CommonUtilities.isNeedToRefreshInspectionList = false;
        a.findViewById(R.id.btnSubmit).performClick();
        until(a::isFinishing);
        assertTrue(CommonUtilities.isNeedToRefreshInspectionList);
        String l = listed();
        // The server row keeps listID 403 and the unchanged owner email while owner, tenant and
        // type (now id 1) change.
        assertTrue(l, l.matches("(?s).*<listID>403</listID><OwnerName>Gwen Hartley</OwnerName><OwnerEmail>gwen@hart.example</OwnerEmail>"
                + "<Tenantname>Ivo Lane</Tenantname>.*<PropertyTypeId>1</PropertyTypeId><PropertyType>Exit Inspection</PropertyType>.*"));
        // Resuming the list reloads it because the refresh flag is set, so the row shows the new
        // owner name.
        shown.pause().resume(); // back on the list, whose row shows the edit
        until(() -> {
            for (int i = 0; i < list.mList.getAdapter().getCount(); i++)
                if (((Inspection) list.mList.getAdapter().getItem(i)).getListId().equals("403"))
                    return ((Inspection) list.mList.getAdapter().getItem(i)).getOwnerName().equals("Gwen Hartley");
            return false;
        });
    }

    @Test
    public void completedReportsListThePropertysPastReportsAndTheirLinks() throws Exception {
        InspectionHistory h = history("lantern");
        assertEquals("3 Lantern Close", ((TextView) h.findViewById(R.id.tvPropertyAddress)).getText().toString());
        RecyclerView rv = h.findViewById(R.id.rvInspectionHistory);
        assertEquals(2, rv.getAdapter().getItemCount()); // 9002, then 9001
        // The video button opens the report's videos page through an ACTION_VIEW-style data URI.
        row(rv, 0).itemView.findViewById(R.id.btnVideo).performClick();
        assertEquals("https://user.report-service.example/reports/9002/videos", shadowOf(h).getNextStartedActivity().getDataString());
        row(rv, 0).itemView.findViewById(R.id.btnEmail).performClick();
        until(() -> shadowOf(h).peekNextStartedActivity() != null);
        // The email button starts a chooser whose EXTRA_INTENT holds the mail with the property's
        // owner address and the report link.
        Intent mail = shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("vera@stone.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Report: https://user.report-service.example/reports/OTAwMg==/pdf"));
        // The download icon on the second report opens the actions sheet with that report's PDF
        // link as an argument.
        row(rv, 1).itemView.findViewById(R.id.ivDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) h.getSupportFragmentManager().findFragmentByTag("InspectionCompleteActionsDialog");
        assertEquals("https://user.report-service.example/reports/OTAwMQ==/pdf", sheet.getArguments().getString(InspectionCompleteActionsDialog.EXTRA_DOWNLOAD_URL));
        // Quick view starts a screen with the report page link in its "quick_view_url" extra.
        sheet.getDialog().findViewById(R.id.btnQuickView).performClick();
        assertEquals("https://user.report-service.example/reports/9001", shadowOf(h).getNextStartedActivity().getStringExtra("quick_view_url"));
    }

    @Test
    public void pastReportDuplicatedAsPendingInspectionOnce() throws Exception {
        InspectionHistory h = history("orchard");
        // Marking a past report as pending opens the actions sheet; its pending choice asks for
        // confirmation, then AddList opens prefilled from the report.
        row(h.findViewById(R.id.rvInspectionHistory), 0).itemView.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) h.getSupportFragmentManager().findFragmentByTag("InspectionCompleteActionsDialog");
        sheet.getDialog().findViewById(R.id.btnPending).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AddList a = next(h, AddList.class);
        assertEquals("Paul Marsh", ((EditText) a.findViewById(R.id.etOwnerName)).getText().toString());
        send(a, "Ingoing Inspection", 14, 11);
        next(a, InspectionList.class);
        // The local copy is saved as Pending, flagged isDuplicated "yes", with the new date and
        // the owner email carried over.
        assertEquals("Pending|yes|2031-05-14 11:30|paul@marsh.example|",
                db("select Action, isDuplicated, DateOfInspection, OwnerEmail from Inspection where listID='402'"));
        // The report's items, comments, general comments and maintenance notes are copied into the
        // local tables.
        assertEquals("Walls|Fresh paint|Oven|Door seal worn|", db("select PropetyItem, CommentText from PropertyItemsDetail"));
        assertEquals("Well kept|Replace oven seal|", db("select GeneralComments, Maintainence from AddComments"));
        assertTrue(listed().contains("<Action>Pending</Action><listID>402</listID><OwnerName>Paul Marsh</OwnerName>"));

        row(h.findViewById(R.id.rvInspectionHistory), 0).itemView.findViewById(R.id.btnDone).performClick(); // once only
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) h.getSupportFragmentManager().findFragmentByTag("InspectionCompleteActionsDialog"))
                .getDialog().findViewById(R.id.btnPending).performClick();
        // The second duplicate is refused with the property_exists message and no new screen.
        assertEquals(h.getString(R.string.property_exists), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void requiredFieldsNoSearchResultAndServerRefusal() throws Exception {
        // PARENT "OPTIONVIEW" opens the form as the hub does.
        AddList a = Robolectric.buildActivity(AddList.class, key(AddList.class).putExtra("PARENT", "OPTIONVIEW")).setup().get();
        until(() -> spinner(a, R.id.spState).getAdapter() != null);
        pick(spinner(a, R.id.spCountry), "USA");

        pick(spinner(a, R.id.spState), "Washington");
        type(a, R.id.etAddress, "1 Gull Lane");
        type(a, R.id.etCity, "Tacoma");
        type(a, R.id.etZip, "98402");
        send(a, "Routine Inspection", 15, 10);
        // Submitting without an owner name is refused with the required-fields alert before
        // anything is sent.
        assertEquals(a.getString(R.string.add_list_required_msg), alert()); // no owner
        type(a, R.id.etOwnerName, "Ada Finch");
        // An email the server does not know makes the server refuse the add, which the screen
        // reports as a timeout.
        new SharedPreferenceWrapper(app(), "shared_data").setString("Email", "ghost@harborlane.example");
        a.findViewById(R.id.btnSubmit).performClick();
        until(() -> alert().equals(a.getString(R.string.server_timeout_msg))); // not an inspector of the server's
        // The form stays open after the refusal and nothing is added to the server list.
        assertFalse(a.isFinishing());
        assertFalse(listed().contains("Ada Finch"));

        // Built without an intent; the property list still loads its first page.
        ExistingProperties found = Robolectric.buildActivity(ExistingProperties.class).setup().get();
        RecyclerView rv = found.findViewById(R.id.rvProperties);
        until(() -> rv.getAdapter().getItemCount() > 0);
        type(found, R.id.etSearch, "zzzz");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A query that matches nothing must empty the list rather than keep the earlier results.
        until(() -> rv.getAdapter().getItemCount() == 0);
    }
}
