package com.solrabex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.bean.Inspection;
import com.solrabex.database.MySQLiteHelper;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J9 J10 J11 J12 J17 against the stand-in server, as lee (company 7), on lee's inspections 331 and 332. */
@RunWith(RobolectricTestRunner.class)
public class InspectAreasTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void login() {
        SharedPreferenceWrapper p = new SharedPreferenceWrapper(RuntimeEnvironment.getApplication(), "shared_data");
        p.setString("Email", "lee@harborlane.example");
        p.setString("companyId", "7");
        p.setString("userID", "53");
        p.setString("userType", "Inspector");
        p.setString("Message", "Success");
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(100);
        }
        fail("timed out");
    }

    static <A extends Activity> A start(Class<A> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /** The activity a screen asked for, as that screen started it. */
    static <A extends Activity> A next(Activity from, Class<A> c) throws InterruptedException {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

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
        for (int i = 0; i < areas.getChildCount(); i++) out.add(((TextView) areas.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /** The list's row Start for 331 (no type yet) → the type wheel, loaded. */
    static InspectionTypeList types() throws Exception {
        InspectionList list = start(InspectionList.class, new Intent().putExtra("KEY", new DataWrapper(new Inspection())));
        until(() -> list.mList.getAdapter() != null && list.mList.getAdapter().getCount() == 2);
        ListView l = list.mList;
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (((Inspection) l.getAdapter().getItem(i)).getListId().equals("331"))
                l.getAdapter().getView(i, null, l).findViewById(R.id.mAction).performClick();
        until(() -> shadowOf(list).peekNextStartedActivity() != null);
        InspectionTypeList types = start(InspectionTypeList.class, shadowOf(list).getNextStartedActivity());
        until(() -> types.mDynamicIds.size() > 3);
        return types;
    }

    /** The wheel's server template id chosen → its areas. */
    static NumberOfAreas pick(InspectionTypeList types, String id) throws Exception {
        types.day.setCurrentItem(types.mDynamicIds.indexOf(id));
        types.mSelect.performClick();
        return next(types, NumberOfAreas.class);
    }

    @Test
    public void startLoadsTheChosenTemplatesAreasAndItems() throws Exception {
        InspectionTypeList types = types();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Check the gutters before winter", ((TextView) alert.findViewById(R.id.Textview4)).getText().toString());
        NumberOfAreas areas = pick(types, "41");
        until(() -> areas.mLayout.getChildCount() == 2);
        assertEquals(List.of("Hallway", "Kitchen"), texts(areas.mLayout, R.id.mAreasText));
        assertEquals(List.of("Resume|41|Harbor Lane Move-in|true"),
                rows("select Action, PropertyTypeId, PropertyType, hasPointRatingSystem from Inspection where listID='331'"));
        assertEquals(List.of("Hallway|Walls|Clean ?|Undamaged ?|Working ?", "Hallway|Smoke Alarm|Fitted ?||Working ?",
                        "Kitchen|Oven|Clean ?|Undamaged ?|Working ?", "Kitchen|Sink|Clean ?|Undamaged ?|"),
                rows("select PropertyName, PropetyItem, cleartext, UndamegedText, WorkingText from PropertyItemsDetail order by _id"));
    }
}
