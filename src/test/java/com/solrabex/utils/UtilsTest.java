/*
 * Checks Utils helpers: date formatting, list padding, file-name and clamping rules, and the
 * auto-sync alarm.
 */
package com.solrabex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void datesTakeTheFormsTheListsAndServerUse() {
        // stored "yyyy-MM-dd", shown and matched by the calendar as "MM-dd-yyyy"
        assertEquals("03-05-2024", new Utils(context).convertDate("2024-03-05"));
        Calendar c = Calendar.getInstance();
        // Calendar months count from zero, so Calendar.MARCH is passed; hour 21 comes out
        // unchanged, showing a 24-hour pattern.
        c.set(2024, Calendar.MARCH, 5, 21, 7, 9);
        assertEquals("2024-03-05 21:07:09", Utils.formatedate(c.getTimeInMillis()));
        // Only the shape is checked, because the current time changes.
        assertTrue(Utils.getCurrrentTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void listAndPathRules() {
        List<Boolean> flags = new ArrayList<Boolean>();
        // Setting index 2 on an empty list pads it with null up to that index; the later set at 0
        // replaces the padding, giving false, null, true.
        Utils.setSafely(flags, 2, true);
        Utils.setSafely(flags, 0, false);
        assertEquals(Arrays.asList(false, null, true), flags);
        // The name is the part after the folders; null gives an empty string.
        assertEquals("a.jpg", Utils.getFilename("/x/InspectMedia/a.jpg"));
        assertEquals("", Utils.getFilename(null));
        // limit clamps into the closed range: 9 becomes 5 and -2 becomes 0.
        assertEquals(5, Utils.limit(9, 0, 5));
        assertEquals(0, Utils.limit(-2, 0, 5));
    }

    @Test
    public void autoSyncAlarmIsSetOnceAndCancelled() {
        assertFalse(Utils.checkAutoSyncAlarmAlreadySet(context));
        Utils.startAutoSyncAlarm(context);
        assertTrue(Utils.checkAutoSyncAlarmAlreadySet(context));
        Utils.cancelAutoSyncAlarm(context);
        assertFalse(Utils.checkAutoSyncAlarmAlreadySet(context));
        // With DAYVALUE stored as 0, startAutoSyncAlarm sets no alarm.
        new SharedPreferenceWrapper(context, "shared_data").setInt(Constants.DAYVALUE, 0);
        Utils.startAutoSyncAlarm(context);
        assertFalse(Utils.checkAutoSyncAlarmAlreadySet(context));
    }
}
