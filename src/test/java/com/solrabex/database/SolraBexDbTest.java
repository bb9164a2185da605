/*
 * Robolectric tests open the app's SQLite database on the test application context and check it
 * both directly and through SolraBexDb. The first test lists the table names from sqlite_master.
 * The others insert rows with insertData, built by inspection() or by hand, and read them back
 * through SolraBexDb's query methods. These SolraBexDb tests call open() before any query and
 * close() last.
 */
package com.solrabex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.solrabex.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SolraBexDbTest {

    @Test
    public void helperCreatesTheSchema() {
        // getReadableDatabase makes the helper create its schema on first use, so listing
        // sqlite_master shows the tables it created.
        Cursor c = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select name from sqlite_master where type='table'", null);
        List<String> tables = new ArrayList<String>();
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        for (String t : new String[]{TablesAndColumns.InspectionTable, TablesAndColumns.CustomTemplate,
                TablesAndColumns.PropertyLayout, TablesAndColumns.PropertyItems, TablesAndColumns.PropertyIds,
                TablesAndColumns.mPropertyItemsDetail, TablesAndColumns.DynamicArea, TablesAndColumns.ImageTable,
                TablesAndColumns.VideoTable, TablesAndColumns.mAdvertisment, TablesAndColumns.mAddComments}) {
            // Each expected name is also the assert message, so a failure names the missing table.
            assertTrue(t, tables.contains(t));
        }
    }

    /**
     * Builds one inspection row. Each listed text column is first set to an empty string, then the
     * fields the queries match on are filled in. InspectionId is derived from listId, so
     * inspection("7", ...) gives "id7", which the first data test reads back.
     */
    private static ContentValues inspection(String listId, String date) {
        ContentValues v = new ContentValues();
        for (String col : new String[]{"Email", "OwnerName", "PropertyAddress", "City", "State", "Country",
                "PostalCode", "meridian", "PropertyName", "PropertyTypeId", "PropertyType", "MapDetail",
                "AreaLayOuts", "KeyAlarmCode", "TotalProperties", "CustomTemplate", "ResidentSignature",
                "InspectorSignature", "FilePath", "StartTime", "EndTime", "send_vendor_notification"}) {
            v.put(col, "");
        }
        v.put("Email", "ann@example.com");
        v.put("Action", "Start");
        v.put("listID", listId);
        v.put("InspectionId", "id" + listId);
        v.put("DateOfInspection", date);
        return v;
    }

    @Test
    public void insertDataReturnsTheRowIdAndRowsReadBack() {
        SolraBexDb db = new SolraBexDb(RuntimeEnvironment.getApplication());
        db.open();
        // insertData returns the new row id: on a fresh database the first insert gets 1 and the
        // second gets 2.
        assertEquals(1, db.insertData(TablesAndColumns.InspectionTable, inspection("7", "2024-03-06 10:00")));
        assertEquals(2, db.insertData(TablesAndColumns.InspectionTable, inspection("8", "2024-03-05 09:30")));
        // An empty ContentValues is expected to give -1, the value for a failed insert, and to add
        // no row, so the count below stays 2.
        assertEquals(-1, db.insertData(TablesAndColumns.InspectionTable, new ContentValues()));

        // The e-mail is passed in a different case from the stored one, so the test expects the
        // match to ignore case.
        Cursor all = db.getListData("ANN@example.com");
        assertEquals(2, all.getCount());
        // The first row is expected to be listID 8, whose date (2024-03-05) is earlier than listID
        // 7's (2024-03-06).
        all.moveToFirst();
        assertEquals("8", all.getString(all.getColumnIndex("listID")));
        all.close();
        // Only the date part is passed, and of the two rows only the one dated 2024-03-06 is
        // expected to match.
        Cursor byDate = db.getSearchBydate("2024-03-06", "ann@example.com");
        assertEquals(1, byDate.getCount());
        byDate.close();
        assertEquals("id7", db.getInspectionId("7"));

        // id7 is marked done before rows still in the Start state are deleted for listID 8.
        // Afterwards 7 is expected to exist and 8 to have no rows.
        db.UpdateActionDone("id7");
        db.deleteInpectionInStartState("8");
        assertTrue(db.isInspectionExist("7"));
        assertEquals(0, db.getListIdCount("8"));

        // The fifth argument is the panorama path and the sixth is the image type. Both are read
        // back by list id, area id and area name.
        db.setPanoramaImagePath("7", "3", "Kitchen", "/t.jpg", "/p.jpg", Constants.TYPE_CYLINDRICAL_IMAGE, "");
        assertEquals(Constants.TYPE_CYLINDRICAL_IMAGE, db.getAreaImageType("7", "3", "Kitchen"));
        assertEquals("/p.jpg", db.getPanoImagePath("7", "3", "Kitchen"));
        db.close();
    }

    @Test
    public void searchTextWithAnApostropheFindsItsRow() {
        SolraBexDb db = new SolraBexDb(RuntimeEnvironment.getApplication());
        db.open();
        ContentValues v = inspection("9", "2024-03-07 10:00");
        v.put("OwnerName", "Liam O'Brien");
        v.put("PropertyAddress", "4 King's Road");
        db.insertData(TablesAndColumns.InspectionTable, v);
        // The owner name and address contain single quotes, and each search is expected to still
        // find the one row.
        assertEquals(1, db.getSearchName("O'Brien", "ann@example.com").getCount());
        assertEquals(1, db.getSearchAddress("King's", "ann@example.com").getCount());
        db.close();
    }

    @Test
    public void advertisementPhotosExistOnlyOnceSaved() {
        SolraBexDb db = new SolraBexDb(RuntimeEnvironment.getApplication());
        db.open();
        // Before any row is saved the check is false. After the insert the same lookup, with the
        // e-mail in upper case, is true.
        assertFalse(db.checkAdvPicExist("9", "ann@example.com"));
        ContentValues v = new ContentValues();
        for (String col : new String[]{"Path1", "Path2", "Path3", "Path4", "Comments"}) {
            v.put(col, "");
        }
        v.put("Email", "ann@example.com");
        v.put("InspectionId", "9");
        v.put("Text", "Front garden");
        db.insertData(TablesAndColumns.mAdvertisment, v);
        assertTrue(db.checkAdvPicExist("9", "ANN@example.com"));
        db.close();
    }
}
