/*
 * Exercises small helpers under Robolectric. GPSTracker reads the last fix from a shadow
 * LocationManager, ServerUtilities.retrieveDB copies the app database into a cache file,
 * DialogService toasts its "message" extra, and CommentAdapter toggles a phrase's selection on row
 * clicks. Each test builds its own state on the shared test Application.
 */
package com.solrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.widget.FrameLayout;
import android.view.View;

import com.solrabex.Maps.GPSTracker;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.AutoTextList;
import com.solrabex.utils.CommentAdapter;
import com.solrabex.utils.FileUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Small parts the screens lean on: position, database copy, push message, auto-comment picks. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gpsTrackerGivesTheLastFixOfAnEnabledProvider() {
        // The location permission is granted first so GPSTracker's location calls are allowed.
        // Both providers are then disabled to show that canGetLocation is false when no provider
        // is enabled.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(new GPSTracker(app).canGetLocation());

        // Only the network provider is enabled and given a fix, so the coordinates asserted below
        // can only come from it.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(45.52);
        fix.setLongitude(-122.68);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        GPSTracker gps = new GPSTracker(app);
        assertTrue(gps.canGetLocation());
        // The 1e-9 tolerance expects the coordinates to pass through as the same doubles that were
        // set.
        assertEquals(45.52, gps.getLatitude(), 1e-9);
        assertEquals(-122.68, gps.getLongitude(), 1e-9);
    }

    @Test
    public void retrieveDBLeavesACopyOfTheInspectionData() {
        // Inserts a single login row with company id "7". The database is closed before the copy
        // is taken.
        SolraBexDb db = new SolraBexDb(app);
        db.open();
        ContentValues v = new ContentValues();
        v.put(TablesAndColumns.mUserEmail, "dana@harborlane.example");
        v.put(TablesAndColumns.mUserPassword, "inspect42");
        v.put(TablesAndColumns.mUserCompanyID, "7");
        db.insertData(TablesAndColumns.mUserInfoLoginTableName, v);
        db.close();

        // Called twice on purpose. The count check below shows that a repeated copy still holds
        // exactly one row.
        ServerUtilities.retrieveDB(app);
        ServerUtilities.retrieveDB(app);
        // Opens the copy read-only at the path FileUtils.createCacheFile gives for
        // Inspection_Table.db. The query names the table UserLoginInfo and the column CompanyId
        // literally.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(FileUtils.createCacheFile(app, "Inspection_Table.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = copy.rawQuery("select CompanyId from UserLoginInfo", null);
        assertTrue(c.moveToFirst());
        assertEquals("7", c.getString(0));
        assertEquals(1, c.getCount());
        c.close();
        copy.close();
    }

    @Test
    public void dialogServiceShowsThePushMessage() {
        // Builds the service with the message extra, creates it and starts it with flags 0 and
        // start id 1. The latest toast must carry the exact text.
        Robolectric.buildService(DialogService.class, new Intent().putExtra("message", "Inspection at 12 Quay St moved to 3 pm")).create().startCommand(0, 1);
        assertEquals("Inspection at 12 Quay St moved to 3 pm", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tickingACommentRowSelectsItsPhrase() {
        ArrayList<AutoTextList> phrases = new ArrayList<AutoTextList>();
        for (String text : new String[]{"Needs paint", "Carpet stained"}) {
            AutoTextList phrase = new AutoTextList();
            phrase.setAutoText(text);
            phrases.add(phrase);
        }
        CommentAdapter adapter = new CommentAdapter(app, phrases);
        // Inflates row 1 ("Carpet stained") with no view to recycle. Clicking it selects only that
        // phrase, leaving phrase 0 untouched, and a second click clears it again.
        View row = adapter.getView(1, null, new FrameLayout(app));
        row.performClick();
        assertTrue(phrases.get(1).isOptionSelected());
        assertFalse(phrases.get(0).isOptionSelected());
        row.performClick();
        assertFalse(phrases.get(1).isOptionSelected());
    }
}
