/*
 * Writes one inspection row straight into the app database, opens the AddList form for that
 * inspection, and checks that the owner, property, tenant and date fields show the stored values.
 * It then taps Submit and expects the required-fields alert. The row must be written before the
 * activity is built, because the fields are already filled once setup returns.
 */
package com.solrabex.activities;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solrabex.R;
import com.solrabex.UiWait;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.utils.DataWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing an inspection starts from its stored data, and an incomplete form is not sent. */
@RunWith(RobolectricTestRunner.class)
public class AddListTest {

    @Test
    public void theEditFormShowsTheStoredInspectionAndRefusesMissingFields() throws Exception {
        // Each listed column is given an empty string, so the insert has a value for every one of
        // them; the puts below then set the columns the test reads.
        ContentValues v = new ContentValues();
        for (String col : new String[]{"Email", "State", "Country", "meridian", "PropertyTypeId", "PropertyType", "MapDetail",
                "AreaLayOuts", "KeyAlarmCode", "TotalProperties", "CustomTemplate", "ResidentSignature", "InspectorSignature",
                "FilePath", "StartTime", "EndTime", "send_vendor_notification"}) {
            v.put(col, "");
        }
        v.put("Action", "Start");
        v.put("listID", "331");
        v.put("InspectionId", "4711");
        v.put("OwnerName", "Ada Moss");
        // PropertyAddress stays empty while the other fields shown are filled, so the form has at
        // least one blank field when Submit is tapped.
        v.put("PropertyAddress", "");
        v.put("City", "Portland");
        v.put("PostalCode", "97201");
        v.put("PropertyName", "Quay House");
        v.put("TenantName", "Sam Okafor");
        v.put("DateOfInspection", "2026-03-06 10:00");
        // The row is written and the database closed before the form is built, since the
        // assertions right after setup already expect the stored values.
        SolraBexDb db = new SolraBexDb(RuntimeEnvironment.getApplication());
        db.open();
        db.insertData(TablesAndColumns.InspectionTable, v);
        db.close();

        // The extra named listId carries the InspectionId 4711, not the listID 331; the Inspection
        // in KEY is empty, so the filled fields can only come from the stored row.
        AddList form = Robolectric.buildActivity(AddList.class, new Intent().putExtra("KEY", new DataWrapper(new Inspection()))
                .putExtra("PARENT", "INSPECTIONLIST").putExtra("listId", "4711").putExtra("action", "Start")).setup().get();
        assertEquals("Ada Moss", ((EditText) form.findViewById(R.id.etOwnerName)).getText().toString());
        assertEquals("Quay House", ((EditText) form.findViewById(R.id.etPropertyName)).getText().toString());
        assertEquals("Sam Okafor", ((EditText) form.findViewById(R.id.etTenantName)).getText().toString());
        assertEquals("2026-03-06 10:00", ((TextView) form.findViewById(R.id.tvDate)).getText().toString());

        // The alert may follow posted or background work, so the test polls with UiWait.until
        // instead of reading the newest dialog at once.
        form.findViewById(R.id.btnSubmit).performClick();
        UiWait.until(() -> UiWait.alert() != null);
        assertEquals(form.getString(R.string.add_list_required_msg), UiWait.alertText());
    }
}
