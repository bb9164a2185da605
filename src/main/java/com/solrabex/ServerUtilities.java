package com.solrabex;

import android.content.Context;

import com.solrabex.database.MySQLiteHelper;
import com.solrabex.utils.FileUtils;

import java.io.File;

import timber.log.Timber;

/**
 * Helpers around the app's local data.
 */
public class ServerUtilities {

    /**
     * Writes a consistent copy of the inspection database to the app's cache folder
     * (InspectCache/Inspection_Table.db), replacing the previous copy, so the data can be
     * retrieved from the device.
     */
    public static void retrieveDB(Context context) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            File copy = FileUtils.createCacheFile(context, helper.getDatabaseName());
            // Deleted first because VACUUM INTO fails when its target file exists and is not
            // empty.
            copy.delete();
            // Writes a consistent copy while the database is open, without copying the live file
            // by hand.
            helper.getWritableDatabase().execSQL("VACUUM INTO ?", new Object[]{copy.getPath()});
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            // Closed on every path, including a failed copy.
            helper.close();
        }
    }
}
