package com.solrabex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solrabex.model.PropertyInspectionEntity;

import java.util.HashMap;

import timber.log.Timber;

/**
 * Purpose: Database for all the app related functions.
 */
public class SolraBexDb {

    /**
     * Assigned only in open(). It stays null until open() succeeds and is not cleared by close().
     * A method used before open(), or after an open() that failed, meets a NullPointerException,
     * which some methods catch and turn into a default result while others let it reach the
     * caller.
     */
    private SQLiteDatabase database;
    /**
     * Created once by the constructor. If that construction throws, the field stays null, and
     * open() then catches the resulting NullPointerException, so database also stays null.
     */
    private MySQLiteHelper dbHelper;

    public SolraBexDb(Context context) {
        try {
            dbHelper = new MySQLiteHelper(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any query or update, since it is the only place the database field is
     * filled. Failures are printed and not rethrown despite the throws clause, so the caller
     * cannot tell from this call whether a handle was obtained. open, close and the five generic
     * helpers below share this object's lock; the table-specific methods further down are not
     * synchronized.
     */
    public synchronized void open() throws SQLException {
        try {
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the helper only when one was created. The database field keeps its old reference, so
     * only a later open() replaces it with a fresh handle.
     */
    public synchronized void close() {
        if (dbHelper != null) {
            try {
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Purpose: Method to insert a data into the database.
     */
    public synchronized long insertData(String tableName,
                                           ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. A thrown
        // exception is printed and also mapped to -1, so -1 is the single failure value callers
        // see. setVideoPath and setPanoramaImagePath ignore it.
        try {
            return database.insert(tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Purpose: Method to update a row in database.
     */
    public synchronized boolean updateData(String tableName,
                                           ContentValues values, String whereClause) {
        try {
            // whereClause is passed with no bound arguments, so any values in it must already be
            // written as SQL literals. The result is true only when at least one row changed. Zero
            // matching rows and an exception both give false.
            if (database.update(tableName, values, whereClause, null) > 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Purpose: Method to get all the data from the database.
     */
    public synchronized Cursor getAllData(String tableName, String[] fields) {
        Cursor data = null;
        try {
            // A null fields array asks SQLite for every column. The cursor is returned unread and
            // open, and it is null when the query threw, so the caller must check for null before
            // using and closing it.
            data = database.query(tableName, fields, null, null, null, null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Purpose: Method to select the specific data from the database.
     */
    public synchronized Cursor getSelectedData(String tableName,
                                               String[] fields, String selection, String orderBy) {
        Cursor data = null;
        try {
            // selection is a complete WHERE expression without bound arguments, and orderBy is a
            // raw ORDER BY expression. Passing null for either leaves that clause out. A null
            // result means the query threw.
            data = database.query(tableName, fields, selection, null, null,
                    null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Purpose: Method to delete a row from specific table.
     */
    public synchronized boolean deleteItem(String tableName,
                                           String whereClause, String[] whereArgs) {
        try {
            // Unlike updateData, this binds whereArgs to ? placeholders in whereClause. The result
            // is true only if at least one row was removed, and false for no match or an
            // exception.
            if (database.delete(tableName, whereClause, whereArgs) > 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Purpose: This method will get all list from the database for associated
     * property.
     */
    public Cursor getListData(String email) {
        // The lower-casing happens before the try block, so a null email throws a
        // NullPointerException to the caller instead of yielding a null cursor. COLLATE NOCASE on
        // the Email comparison already ignores ASCII case, so stored addresses in any case still
        // match. Rows are ordered by DateOfInspection as its stored values sort, which for text is
        // character order.
        email = email.toLowerCase();
        Cursor data = null;

        try {
            data = database
                    .rawQuery("SELECT * FROM Inspection where Email = '" + email
                            + "' COLLATE NOCASE ORDER BY DateOfInspection ASC", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Purpose: This method will get inspection detail. It accept inspectionid as
     * parameter.
     */
    public Cursor getInspectionAddress(String listId) {
        Cursor data = null;
        try {
            // The argument is compared with the InspectionId column, not listID. Every column of
            // each matching Inspection row is returned, and the result is null if the query threw.
            data = database
                    .rawQuery("SELECT * FROM Inspection where InspectionId= '"
                            + listId + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Purpose: This method will get list id.
     */
    public String getListId(String inspectionId) {
        String listId = "";
        Cursor listIdCursor = null;
        try{
            // Translates an InspectionId into its listID; getInspectionId does the opposite
            // lookup.
            listIdCursor = database.rawQuery("SELECT listID FROM Inspection where InspectionId= '"
                            + inspectionId + "'"
                    , null);
            // With no matching row, or on any exception, the result stays "". A matching row whose
            // listID is NULL yields null, because getString returns null for a NULL column.
            if (listIdCursor.moveToFirst()) {
                listId = listIdCursor.getString(
                        listIdCursor.getColumnIndex("listID"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if (listIdCursor != null)
                listIdCursor.close();
        }

        return listId;
    }

    /**
     * Purpose: This method will get the template.
     */
    public Cursor getTemplateID() {
        Cursor custom = null;
        try {
            // Returns the CustomId column of every CustomeTable row, with no filter. The result is
            // null if the query threw.
            custom = database.rawQuery("SELECT CustomId FROM CustomeTable",
                    null);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return custom;
    }

    /**
     * Purpose: This method will get id of the given property.
     */
    public Cursor getPropertyDataId(String propertyName) {
        Cursor data = null;
        try {
            // Only name is filtered, so PropertyLayout rows with that name from every template and
            // inspection are returned. The match is exact, so case and surrounding spaces matter.
            data = database
                    .rawQuery("SELECT m_Id FROM PropertyLayout where name = '"
                            + propertyName + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public Cursor getClickedOrientation(String path) {
        Cursor cursor = null;
        try {
            // Reads mOrientation for OrientationTable rows whose Path equals the given path
            // character for character. The result is null when the query threw.
            cursor = database
                    .rawQuery("SELECT mOrientation FROM OrientationTable where Path = '"
                            + path + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public String getInspectionName(String inspectionId) {
        String name = "";
        Cursor cursor = null;
        try {
            // Reads OwnerName from the first Inspection row with this InspectionId, and returns ""
            // when none matches or the query fails.
            cursor = database
                    .rawQuery(
                            "SELECT OwnerName FROM Inspection where InspectionId = '"
                                    + inspectionId + "'", null);
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor
                        .getColumnIndex("OwnerName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The close sits in its own try so that an exception while closing, which would
                // otherwise propagate out of finally and replace the return, is swallowed and the
                // name read above is still returned.
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return name;
    }

    public void UpdateCountIds(String mPropertyName, String countCopy,
                               String mCustomId) {
        // countCopy goes into the SET clause without quotes, so it must be a SQL numeric literal;
        // for example "3" sets count to 3. The match uses only name and CustomId, so
        // PropertyLayout rows with that pair in every inspection change together. Only
        // SQLException is caught.
        String sql = "UPDATE  PropertyLayout  SET count = " + countCopy
                + "  WHERE name = '" + mPropertyName + "' and CustomId ='"
                + mCustomId + "'";

        try {

            database.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateIsDone(String inspectionId, String customTempId, String propertyName,
                             String propertyItem, String layoutId, String isStaticOrDynamic) {
        try {
            // Marks matching PropertyItemsDetail rows with isDone 'Yes', using all six keys. The
            // five-argument overload further down writes lower-case 'yes'. checkIsDone compares
            // case-insensitively, so rows marked by either overload count as done.
            database.execSQL("UPDATE  PropertyItemsDetail SET isDone= 'Yes' where InspectionId = '"
                    + inspectionId + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItem + "' and propertLayoutId='" + layoutId
                    + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateIsClean(String inspectionId, String customTempId, String propertyName,
                              String propertyItem, String text, String layoutId, String isStaticOrDynamic) {


        try {
            // Doubling single quotes keeps the text a single SQL string literal; for example, it's
            // becomes 'it''s' in the statement and is stored as it's. The row is selected by the
            // same six keys that UpdateIsDone uses, and zero matches change nothing without any
            // error.
            text = text.replace("'", "''");
            database.execSQL("UPDATE  PropertyItemsDetail SET cleartext= '" + text
                    + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItem
                    + "' and propertLayoutId='" + layoutId
                    + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateIsDamaged(String inspectionId, String customTempId, String propertyName,
                                String propertyItem, String text, String layoutId, String isStaticOrDynamic) {

        try {
            // Same six-key match and quote doubling as UpdateIsClean, but the text is written to
            // the UndamegedText column.
            text = text.replace("'", "''");
            database.execSQL("UPDATE  PropertyItemsDetail SET UndamegedText= '" + text
                    + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItem
                    + "' and propertLayoutId='" + layoutId
                    + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateIsWorking(String inspectionId, String customTempId, String propertyName,
                                String propertyItem, String text, String layoutId, String isStaticOrDynamic) {

        try {
            // Same six-key match and quote doubling as UpdateIsClean, writing the text to
            // WorkingText.
            text = text.replace("'", "''");
            database.execSQL("UPDATE  PropertyItemsDetail SET WorkingText= '" + text
                    + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItem
                    + "' and propertLayoutId='" + layoutId
                    + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateByte1(String inspectionId, String customTempId, String propertyName,
                            String propertyItem, byte[] byte1, String layoutId) {
        // Only propertyName and propertyItem have their quotes doubled, because they sit inside
        // quoted literals in the WHERE clause. The byte array is bound through the ? placeholder,
        // so binary content never passes through the SQL text.
        String propertItemValue = propertyItem.replace("'", "''");
        String mPropertyName = propertyName.replace("'", "''");
        try {
            // This is an UPDATE, so it writes nothing unless a ByteTable row with these five keys
            // already exists. Unlike the PropertyItemsDetail updates, isStaticOrDynamic is not
            // part of the match.
            database.execSQL("UPDATE  ByteTable SET Byte1= ?"
                    + " where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + mPropertyName
                    + "' and PropetyItem = '" + propertItemValue
                    + "' and propertLayoutId='" + layoutId + "'", new Object[]{byte1});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void DeleteByte1(String inspectionId, String customTempId, String propertyName,
                            String propertyItem, String layoutId) {
        // The DELETE removes whole matching ByteTable rows, so every Byte1 to Byte10 value for
        // that item goes with it. Later UpdateByteN calls on the same keys then match nothing
        // until a row is inserted again.
        String propertItemValue = propertyItem.replace("'", "''");
        String mPropertyName = propertyName.replace("'", "''");
        try {
            database.execSQL("DELETE FROM ByteTable "
                    + " WHERE InspectionId= '"
                    + inspectionId
                    + "' and CustomTempId ='"
                    + customTempId
                    + "' and PropertyName = '"
                    + mPropertyName
                    + "' and PropetyItem = '"
                    + propertItemValue
                    + "' and propertLayoutId='" + layoutId + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void DeleteAdvByte(String inspectionId, String email, String text,
                              String comments) {
        try {
            // COLLATE NOCASE applies only to the Email comparison. Text and Comments must match
            // the stored values exactly, case included, for the AdvertismentByte row to be
            // deleted.
            database.execSQL("DELETE FROM AdvertismentByte "
                    + " WHERE InspectionId= '" + inspectionId
                    + "' and Email ='" + email + "' COLLATE NOCASE "
                    + "and Text = '" + text + "' " + "and Comments='"
                    + comments + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void UpdateByte2(String inspectionId, String customTempId, String propertyName,
                            String propertyItem, byte[] byte2, String layoutId) {
        // Same five-key match and bound-array approach as UpdateByte1, writing the second slot,
        // Byte2.
        String propertItemValue = propertyItem.replace("'", "''");
        String mPropertyName = propertyName.replace("'", "''");
        try {
            database.execSQL("UPDATE  ByteTable SET Byte2= ?"
                    + " where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + mPropertyName
                    + "' and PropetyItem = '" + propertItemValue
                    + "' and propertLayoutId='" + layoutId + "'", new Object[]{byte2});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateByte3(String inspectionId, String customTempId, String propertyName,
                            String propertyItem, byte[] byte3, String layoutId) {
        // Same pattern as UpdateByte1, writing Byte3 for the row selected by inspection, template,
        // property name, item and layout id.
        String propertItemValue = propertyItem.replace("'", "''");
        String mPropertyName = propertyName.replace("'", "''");
        try {
            database.execSQL("UPDATE  ByteTable SET Byte3= ?"
                    + " where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + mPropertyName
                    + "' and PropetyItem = '" + propertItemValue
                    + "' and propertLayoutId='" + layoutId + "'", new Object[]{byte3});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateByte4(String inspectionId, String customTempId, String propertyName,
                            String propertyItem, byte[] byte4, String layoutId) {
        // Same pattern as UpdateByte1, with the array bound into Byte4.
        String propertItemValue = propertyItem.replace("'", "''");
        String mPropertyName = propertyName.replace("'", "''");
        try {
            database.execSQL("UPDATE  ByteTable SET Byte4= ?"
                    + " where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + mPropertyName
                    + "' and PropetyItem = '" + propertItemValue
                    + "' and propertLayoutId='" + layoutId + "'", new Object[]{byte4});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateByte5(String inspectionId, String customTempId, String propertyName,
                            String propertyItem, byte[] byte5, String layoutId) {

        // Same pattern as UpdateByte1, with the array bound into Byte5.
        String propertItemValue = propertyItem.replace("'", "''");
        String mPropertyName = propertyName.replace("'", "''");
        try {
            database.execSQL("UPDATE  ByteTable SET Byte5= ?"
                    + " where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + mPropertyName
                    + "' and PropetyItem = '" + propertItemValue
                    + "' and propertLayoutId='" + layoutId + "'", new Object[]{byte5});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateByte6(String inspectionId, String customTempId, String propertyName,
                            String propertyItem, byte[] byte6, String layoutId) {
        // Same pattern as UpdateByte1, with the array bound into Byte6.
        String propertItemValue = propertyItem.replace("'", "''");
        String mPropertyName = propertyName.replace("'", "''");
        try {
            database.execSQL("UPDATE  ByteTable SET Byte6= ?"
                    + " where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + mPropertyName
                    + "' and PropetyItem = '" + propertItemValue
                    + "' and propertLayoutId='" + layoutId + "'", new Object[]{byte6});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateByte7(String inspectionId, String customTempId, String propertyName,
                            String propertyItem, byte[] byte7, String layoutId) {

        // Same pattern as UpdateByte1, with the array bound into Byte7.
        String propertItemValue = propertyItem.replace("'", "''");
        String mPropertyName = propertyName.replace("'", "''");
        try {
            database.execSQL("UPDATE  ByteTable SET Byte7= ?"
                    + " where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + mPropertyName
                    + "' and PropetyItem = '" + propertItemValue
                    + "' and propertLayoutId='" + layoutId + "'", new Object[]{byte7});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateByte8(String inspectionId, String customTempId, String propertyName,
                            String propertyItem, byte[] byte8, String layoutId) {

        // Same pattern as UpdateByte1, with the array bound into Byte8.
        String propertItemValue = propertyItem.replace("'", "''");
        String mPropertyName = propertyName.replace("'", "''");
        try {
            database.execSQL("UPDATE  ByteTable SET Byte8= ?"
                    + " where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + mPropertyName
                    + "' and PropetyItem = '" + propertItemValue
                    + "' and propertLayoutId='" + layoutId + "'", new Object[]{byte8});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateByte9(String inspectionId, String customTempId, String propertyName,
                            String propertyItem, byte[] byte9, String layoutId) {

        // Same pattern as UpdateByte1, with the array bound into Byte9.
        String propertItemValue = propertyItem.replace("'", "''");
        String mPropertyName = propertyName.replace("'", "''");
        try {
            database.execSQL("UPDATE  ByteTable SET Byte9= ?"
                    + " where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + mPropertyName
                    + "' and PropetyItem = '" + propertItemValue
                    + "' and propertLayoutId='" + layoutId + "'", new Object[]{byte9});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateByte10(String inspectionId, String customTempId, String propertyName,
                             String propertyItem, byte[] byte10, String layoutId) {

        // Same pattern as UpdateByte1, with the array bound into Byte10, the last of the ten
        // slots.
        String propertItemValue = propertyItem.replace("'", "''");
        String mPropertyName = propertyName.replace("'", "''");
        try {
            database.execSQL("UPDATE  ByteTable SET Byte10= ?"
                    + " where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + mPropertyName
                    + "' and PropetyItem = '" + propertItemValue
                    + "' and propertLayoutId='" + layoutId + "'", new Object[]{byte10});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdatePath1(String inspectionId, String customTempId, String propertyName,
                            String propertyItemValue, String path1, String layoutId,
                            String isStaticOrDynamic) {
        // The path is logged at error level before it is written. propertyName and
        // propertyItemValue have their quotes doubled, and the path itself is concatenated as
        // given. The update matches all six keys, so a row must already exist with the same layout
        // id and static/dynamic marker.
        Log.e("Path1", ">>>>>" + path1);
        propertyItemValue = propertyItemValue.replace("'", "''");
        propertyName = propertyName.replace("'", "''");

        try {

            database.execSQL("UPDATE  PropertyItemsDetail SET Path1= '"
                    + path1 + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItemValue
                    + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdatePath2(String inspectionId, String customTempId, String propertyName,
                            String propertyItemValue, String path2, String layoutId,
                            String isStaticOrDynamic) {
        Log.e("Path2", ">>>>>" + path2);
        propertyItemValue = propertyItemValue.replace("'", "''");
        propertyName = propertyName.replace("'", "''");

        try {

            // The logged string str ends after the PropetyItem condition. It therefore shows fewer
            // conditions than the statement actually executed below, which also filters on
            // propertLayoutId and isStaticOrDynamic.
            String str = "UPDATE  PropertyItemsDetail SET Path2= '"
                    + path2 + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItemValue + "'";

            Log.e("str ", "str ***********  " + str);
            database.execSQL("UPDATE  PropertyItemsDetail SET Path2= '"
                    + path2 + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItemValue
                    + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdatePath3(String inspectionId, String customTempId, String propertyName,
                            String propertyItemValue, String path3, String layoutId,
                            String isStaticOrDynamic) {
        // Same six-key update as UpdatePath1, logging and writing Path3.
        Log.e("Path3", ">>>>>" + path3);
        propertyItemValue = propertyItemValue.replace("'", "''");
        propertyName = propertyName.replace("'", "''");

        try {

            database.execSQL("UPDATE  PropertyItemsDetail SET Path3= '"
                    + path3 + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItemValue
                    + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdatePath4(String inspectionId, String customTempId, String propertyName,
                            String propertyItemValue, String path4, String layoutId,
                            String isStaticOrDynamic) {
        // Path4 through Path10 follow UpdatePath1 without the log line. They double quotes in the
        // name and item, match the same six keys, and only SQLException is caught.
        propertyItemValue = propertyItemValue.replace("'", "''");
        propertyName = propertyName.replace("'", "''");

        try {

            database.execSQL("UPDATE  PropertyItemsDetail SET Path4= '"
                    + path4 + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItemValue
                    + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdatePath5(String inspectionId, String customTempId, String propertyName,
                            String propertyItemValue, String path5, String layoutId,
                            String isStaticOrDynamic) {
        // Writes Path5 for the six-key match described at UpdatePath4.
        propertyItemValue = propertyItemValue.replace("'", "''");
        propertyName = propertyName.replace("'", "''");

        try {

            database.execSQL("UPDATE  PropertyItemsDetail SET Path5= '"
                    + path5 + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItemValue
                    + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdatePath6(String inspectionId, String customTempId, String propertyName,
                            String propertyItemValue, String path6, String layoutId,
                            String isStaticOrDynamic) {
        // Writes Path6 for the six-key match described at UpdatePath4.
        propertyItemValue = propertyItemValue.replace("'", "''");
        propertyName = propertyName.replace("'", "''");

        try {

            database.execSQL("UPDATE  PropertyItemsDetail SET Path6= '"
                    + path6 + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItemValue
                    + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdatePath7(String inspectionId, String customTempId, String propertyName,
                            String propertyItemValue, String path7, String layoutId,
                            String isStaticOrDynamic) {
        // Writes Path7 for the six-key match described at UpdatePath4.
        propertyItemValue = propertyItemValue.replace("'", "''");
        propertyName = propertyName.replace("'", "''");

        try {

            database.execSQL("UPDATE  PropertyItemsDetail SET Path7= '"
                    + path7 + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItemValue
                    + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdatePath8(String inspectionId, String customTempId, String propertyName,
                            String propertyItemValue, String path8, String layoutId,
                            String isStaticOrDynamic) {
        // Writes Path8 for the six-key match described at UpdatePath4.
        propertyItemValue = propertyItemValue.replace("'", "''");
        propertyName = propertyName.replace("'", "''");

        try {

            database.execSQL("UPDATE  PropertyItemsDetail SET Path8= '"
                    + path8 + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItemValue
                    + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdatePath9(String inspectionId, String customTempId, String propertyName,
                            String propertyItemValue, String path9, String layoutId,
                            String isStaticOrDynamic) {
        // Writes Path9 for the six-key match described at UpdatePath4.
        propertyItemValue = propertyItemValue.replace("'", "''");
        propertyName = propertyName.replace("'", "''");

        try {

            database.execSQL("UPDATE  PropertyItemsDetail SET Path9= '"
                    + path9 + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItemValue
                    + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdatePath10(String inspectionId, String customTempId, String propertyName,
                             String propertyItemValue, String path10, String layoutId,
                             String isStaticOrDynamic) {
        // Writes Path10, the last single-slot setter. UpdateAllPaths sets all ten slots in one
        // statement.
        propertyItemValue = propertyItemValue.replace("'", "''");
        propertyName = propertyName.replace("'", "''");

        try {

            database.execSQL("UPDATE  PropertyItemsDetail SET Path10= '"
                    + path10 + "' where InspectionId = '" + inspectionId
                    + "' and CustomTempId ='" + customTempId
                    + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItemValue
                    + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void SavePropertyImagePath(String inspectionId, String filePath) {
        try {

            // Adds a new row on every call, with no check for an existing InspectionID and
            // FilePath pair. Calling it twice with the same path produces two rows, and
            // GetImagesToUpload returns both.
            database.execSQL("INSERT INTO InspectionImage (InspectionID,FilePath) VALUES('"
                    + inspectionId + "','" + filePath + "')");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Cursor GetImagesToUpload(String inspectionId) {
        Cursor cursor = null;
        try {

            // Returns every InspectionImage row for the inspection, in the order SQLite yields
            // them. The result is null when the query threw, and the caller closes it.
            cursor = database
                    .rawQuery("SELECT * FROM InspectionImage where InspectionID = '"
                            + inspectionId + "'", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public void deleteAllRowsFromImagesTable(String inspectionId) {
        // The id is embedded in the where string and no arguments are bound. There is no
        // try/catch, so SQL errors reach the caller, and the deleted-row count from delete is
        // discarded.
        database.delete(TablesAndColumns.InspectionImageTable, "InspectionId = '" + inspectionId + "'", null);
    }

    public void deleteSingleRowFromImageTable(String fp, String inspectionId) {
        // Removes only the rows matching both the file path and the inspection id, so other images
        // of the same inspection stay. Errors propagate.
        String query = "DELETE FROM " + TablesAndColumns.InspectionImageTable
                + " WHERE FilePath= '" + fp
                + "' And InspectionId = '" + inspectionId + "'";
        database.execSQL(query);

    }

    public void UpdateCustomTemplate(String custom, String listid) {
        try {
            // Stores the template id text in CustomTemplate, which getTemplateId reads back for
            // the same InspectionId.
            database.execSQL("UPDATE  Inspection SET CustomTemplate = '"
                    + custom + "'  WHERE InspectionId= '" + listid + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateResidentSign(String mInspectionId, String value, String email) {
        try {
            // Requires both the inspection id and the email to match, the email
            // case-insensitively. If no row matches, the signature value is silently not stored.
            database.execSQL("UPDATE  Inspection SET ResidentSignature = '"
                    + value + "'  WHERE  InspectionId= '"
                    + mInspectionId + "' and Email ='" + email
                    + "' COLLATE NOCASE ");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateInspectorSIgn(String mInspectionId, String value,
                                    String mEmail) {
        try {

            // Same two-key match as UpdateResidentSign, writing InspectorSignature instead of
            // ResidentSignature.
            database.execSQL("UPDATE  Inspection SET InspectorSignature = '"
                    + value + "'  WHERE  InspectionId= '"
                    + mInspectionId + "' and Email ='" + mEmail
                    + "' COLLATE NOCASE ");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateAction(String inspectionId, String templateTypeId, String templateType) {
        try {
            // Sets Action to 'Resume' together with the chosen type id and name in one statement.
            // UpdateActionStatus later resets Action to 'Start' and sets both type columns to a
            // single space, not to empty strings.
            database.execSQL("UPDATE Inspection SET Action= 'Resume',PropertyTypeId = '"
                    + templateTypeId
                    + "',PropertyType = '"
                    + templateType
                    + "' WHERE InspectionId= '" + inspectionId + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateSendVendorNotification(String mInspectionId, boolean isActive) {
        try {

            // String concatenation turns the boolean into the text 'true' or 'false', so the
            // column holds that word rather than 1 or 0. Readers must compare against those words.
            database.execSQL("UPDATE Inspection SET send_vendor_notification= '"
                    + isActive
                    + "' WHERE InspectionId= '" + mInspectionId + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateInspectionStartTime(String mId, String mTime) {
        try {

            // The time is stored exactly as the caller formats it. Any sorting or comparison on
            // StartTime therefore follows that text.
            database.execSQL("UPDATE  Inspection SET StartTime = '" + mTime
                    + "'  WHERE  InspectionId= '" + mId + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateInspectionCompleteTime(String mId, String mTime) {
        try {

            // Counterpart of UpdateInspectionStartTime, storing the caller's text in EndTime.
            database.execSQL("UPDATE  Inspection SET EndTime = '" + mTime
                    + "'  WHERE  InspectionId= '" + mId + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateActionDone(String inspectionId) {
        // Sets Action to 'Done', the value GetDoneInspections filters on. There is no try/catch,
        // so SQL errors propagate to the caller.
        database.execSQL("UPDATE  Inspection SET Action= 'Done'  WHERE InspectionId= '"
                        + inspectionId + "'");

    }

    public void updateActionPendingToResume(String inspectionId) {
        // Sets Action back to 'Resume' without touching PropertyTypeId or PropertyType, unlike
        // UpdateAction, which writes all three columns.
        database.execSQL("UPDATE  Inspection SET Action= 'Resume'  WHERE InspectionId= '"
                + inspectionId + "'");
    }

    public void UpdatePdfResponse(String inspectionId, String response) {
        // response is placed in the SET clause without quotes, so it must already be a valid SQL
        // expression. For example, 42 stores the number 42 and NULL clears the column, while plain
        // text must arrive already wrapped in quotes.
        database.execSQL("UPDATE  Inspection SET PdfResponse="
                + response + "  WHERE InspectionId= '" + inspectionId + "'");

    }

    public Cursor getPdfResponse(String inspectionId) {

        // Returns the PdfResponse column for the inspection. The caller closes the cursor, and SQL
        // errors propagate.
        return database
                .rawQuery(
                        "SELECT PdfResponse FROM Inspection WHERE InspectionId= '"
                                + inspectionId + "'", null);

    }

    public Cursor GetDoneInspections() {
        // Selects inspections whose Action is exactly 'Done', as written by UpdateActionDone. The
        // comparison is case-sensitive.
        return database.rawQuery(
                "SELECT * FROM Inspection where Action = 'Done'", null);

    }

    public Cursor GetSendInspections() {
        // Selects inspections whose Action is exactly 'Send', as set by UpdateActionSend.
        return database.rawQuery(
                "SELECT * FROM Inspection where Action = 'Send'", null);

    }

    public void deleteInspection(String inspectionId) {

        // Runs eleven DELETE statements one after another with no transaction and no catch. An
        // exception in one stops the rest and leaves the tables already cleared in their new
        // state. PropertyItems is keyed by its InpsectionID column, and the video and image tables
        // by the TablesAndColumns.mListId column, which receives the inspection id here.
        database.execSQL("DELETE FROM Inspection WHERE InspectionId= '"
                + inspectionId + "'");
        database.execSQL("DELETE FROM " + TablesAndColumns.InspectionImageTable
                + " WHERE InspectionID= '" + inspectionId + "'");
        database.execSQL("DELETE FROM " + TablesAndColumns.PropertyLayout
                + " WHERE InspectionId= '" + inspectionId + "'");
        database.execSQL("DELETE FROM " + TablesAndColumns.PropertyItems
                + " WHERE InpsectionID= '" + inspectionId + "'");
        database.execSQL("DELETE FROM " + TablesAndColumns.PropertyIds
                + " WHERE InspectionId= '" + inspectionId + "'");
        database.execSQL("DELETE FROM " + TablesAndColumns.DynamicArea
                + " WHERE InspectionId= '" + inspectionId + "'");
        database.execSQL("DELETE FROM " + TablesAndColumns.mPropertyItemsDetail
                + " WHERE InspectionId= '" + inspectionId + "'");
        database.execSQL("DELETE FROM " + TablesAndColumns.mAdvertisment
                + " WHERE InspectionId= '" + inspectionId + "'");
        database.execSQL("DELETE FROM " + TablesAndColumns.mAddComments
                + " WHERE InspectionId= '" + inspectionId + "'");
        database.execSQL("DELETE FROM " + TablesAndColumns.VideoTable
                + " WHERE " + TablesAndColumns.mListId + "= '" + inspectionId + "'");
        database.execSQL("DELETE FROM " + TablesAndColumns.ImageTable
                + " WHERE " + TablesAndColumns.mListId + "= '" + inspectionId + "'");
    }

    public void UpdateActionSend(String listId) {
        // Marks the inspection with Action 'Send', which GetSendInspections selects.
        database.execSQL("UPDATE  Inspection SET Action= 'Send'  WHERE InspectionId= '"
                + listId + "'");
    }

    public void UpdateActionStatus(String listId) {
        // Resets the inspection to Action 'Start' and sets PropertyTypeId and PropertyType to a
        // single space. deleteInpectionInStartState removes only rows left in this 'Start' state.
        database.execSQL("UPDATE  Inspection SET Action= 'Start',PropertyTypeId = ' ',PropertyType = ' '  WHERE InspectionId= '"
                + listId + "'");
        Log.e("---------------", "----------UPDATE ACTION START---------");
    }

    public void UpdateComment(String inspectionId, String customTempId,
                              String propertyName, String propertyItem, String comment) {
        // The backslash form is used only in this log line; the SQL below uses the doubled-quote
        // form. Both the name and the item are logged before and after escaping.
        Log.e("ABC", comment.replace("'", "\\'"));
        comment = comment.replace("'", "''");
        Log.e("orignal item:", propertyItem + " name:" + propertyName);
        propertyItem = propertyItem.replace("'", "''");
        propertyName = propertyName.replace("'", "''");
        Log.e("item:", propertyItem + " name:" + propertyName);

        // The match uses four keys with no layout id or static/dynamic marker. Every
        // PropertyItemsDetail row sharing inspection, template, property name and item therefore
        // receives the same CommentText.
        String sql = "UPDATE  PropertyItemsDetail SET CommentText= '" + comment
                + "' where InspectionId = '" + inspectionId
                + "' and CustomTempId ='" + customTempId
                + "' and PropertyName = '" + propertyName
                + "' and PropetyItem = '" + propertyItem + "'";

        database.execSQL(sql);

    }

    public void updateVendor(String inspectionId, String customTempId,
                             String propertyName, String vendor, String mSelectedVendor, String propertyItem) {
        // vendor, propertyItem and propertyName have their quotes doubled, while mSelectedVendor
        // and the ids are concatenated as given. Vendor and VendorId are written in one statement,
        // so they always change together for the four-key match used by UpdateComment.
        vendor = vendor.replace("'", "''");
        propertyItem = propertyItem.replace("'", "''");
        propertyName = propertyName.replace("'", "''");
        Log.e("vendor item:", propertyItem + " name:" + propertyName
                + " id:" + inspectionId + "selected vendor id:" + mSelectedVendor);
        database.execSQL("UPDATE  PropertyItemsDetail SET Vendor= '" + vendor
                + "', VendorId = '" + mSelectedVendor + "' where InspectionId = '"
                + inspectionId + "' and CustomTempId ='" + customTempId
                + "' and PropertyName = '" + propertyName
                + "' and PropetyItem = '" + propertyItem + "'");
    }

    public void updateEstimate(String inspectionId, String customTempId,
                               String propertyName, String estimate, String propertyItem, String EstimateTypeName) {
        propertyItem = propertyItem.replace("'", "''");
        propertyName = propertyName.replace("'", "''");
        Log.e("est item:", propertyItem + " name:" + propertyName
                + " id:" + inspectionId + "selected estimateType:"
                + EstimateTypeName);
        // EstimateType and Estimate are set in the same statement, so they stay consistent for
        // every row matching the four keys also used by updateVendor.
        database.execSQL("UPDATE  PropertyItemsDetail SET EstimateType = '" + EstimateTypeName
                + "', Estimate = '" + estimate
                + "' where InspectionId = '" + inspectionId
                + "' and CustomTempId ='" + customTempId
                + "' and PropertyName = '" + propertyName
                + "' and PropetyItem = '" + propertyItem + "'");
    }

    public String getPropertyID(String listId, String customTempId, String areaId,
                                String propertyName, String areaName) {
        /**
         * Use try and finally for Exception Handling
         */
        String String = "";
        Cursor cursor = null;
        try {

            // Looks up PropertyIds by list id, template, area id and area name. The _id is read as
            // an integer and turned into decimal text, so 12 becomes "12". With no match, or on
            // any exception, the result is "".
            cursor = database.rawQuery("SELECT _id FROM "
                    + TablesAndColumns.PropertyIds + " where " + TablesAndColumns.mListId
                    + " = '" + listId + "' and " + TablesAndColumns.mCustomTempId
                    + " = '" + customTempId + "' and " + TablesAndColumns.mAreaId + " = '"
                    + areaId + "' and "
                    + TablesAndColumns.mAreaName + " = '"
                    + areaName + "'", null);
            if (cursor.moveToFirst()) {
                String = "" + cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return String;
    }

    public String getDynamicPropertyID(String listId, String custumTemplateId,
                                       String area, String dynamicId) {

        String String = "";
        Cursor cursor = null;
        try {

            // Looks up DynamicArea by list id, template, the m_Area_Name column compared with
            // area, and the dynamic id. It returns the first row's _id as text, or "".
            cursor = database.rawQuery("SELECT _id FROM "
                    + TablesAndColumns.DynamicArea + " where " + TablesAndColumns.mListId
                    + " = '" + listId + "' and " + TablesAndColumns.mCustomTempId
                    + " = '" + custumTemplateId + "' and " + TablesAndColumns.m_Area_Name
                    + " = '" + area + "' and " + TablesAndColumns.mDynamicId
                    + " = '" + dynamicId + "'", null);
            if (cursor.moveToFirst()) {
                String = "" + cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return String;
    }

    public String getPropertyCount(String listId, String customTempId, String areaId) {
        /**
         * Use try and finally for Exception Handling
         */
        String String = "";
        Cursor cursor = null;
        try {
            // Returns the Count text of the first matching PropertyIds row exactly as stored.
            // getStaticAreaCount runs the same query but reads the last row and adds one.
            cursor = database.rawQuery("SELECT Count FROM "
                    + TablesAndColumns.PropertyIds + " where "
                    + TablesAndColumns.mListId + " = '" + listId + "' and "
                    + TablesAndColumns.mCustomTempId + " = '" + customTempId
                    + "' and " + TablesAndColumns.mAreaId + " = '" + areaId + "'", null);
            if (cursor.moveToFirst()) {
                String = cursor.getString(cursor.getColumnIndex("Count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return String;
    }

    /**
     * Purpose: Gets the count of static area.
     *
     * @param listId
     * @param customTempId
     * @param areaId
     * @return : Returns the count.
     */
    public String getStaticAreaCount(String listId, String customTempId, String areaId) {
        /**
         * Use try and finally for Exception Handling
         */
        String String = "";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT Count FROM "
                    + TablesAndColumns.PropertyIds + " where "
                    + TablesAndColumns.mListId + " = '" + listId + "' and "
                    + TablesAndColumns.mCustomTempId + " = '" + customTempId
                    + "' and " + TablesAndColumns.mAreaId + " = '" + areaId + "'", null);
            // moveToLast takes the last row in the order SQLite returns it, since there is no
            // ORDER BY, and its Count plus one is returned; a stored "3" yields "4". If Count is
            // not numeric, parseInt throws after the variable already holds the raw text, and the
            // catch lets that raw text be returned. A NULL Count returns null, and no rows returns
            // "".
            if (cursor.moveToLast()) {
                String = cursor.getString(cursor.getColumnIndex("Count"));
                String = String.valueOf(1 + Integer.parseInt(String));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return String;
    }

    /**
     * Purpose: Gets the count of dynamic area.
     *
     * @param inspectionId
     * @param customTempId
     * @param areaName
     * @return : Returns the count.
     */
    public String getDynamicAreaCount(String inspectionId, String customTempId, String areaName) {
        /**
         * Use try and finally for Exception Handling
         */
        String count = "";
        Cursor cursor = null;

        try {
            cursor = database.rawQuery("SELECT Count FROM "
                    + TablesAndColumns.DynamicArea + " where "
                    + TablesAndColumns.dynamicAreaInspectionId + " = '" + inspectionId + "' and "
                    + TablesAndColumns.m_CustomTempId + " = '" + customTempId
                    + "' and " + TablesAndColumns.mDynamicId + " = '" + areaName + "'", null);
            // Uses the same last-row-plus-one rule as getStaticAreaCount, so "2" becomes "3", with
            // areaName compared against the DynamicId column. Only SQLException is caught, so a
            // non-numeric Count raises NumberFormatException to the caller after the finally block
            // has closed the cursor.
            if (cursor.moveToLast()) {
                count = cursor.getString(cursor.getColumnIndex("Count"));
                count = String.valueOf(1 + Integer.parseInt(count));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return count;
    }

    /**
     * Purpose: Checks if it is a static area.
     *
     * @param inspectionId
     * @param customTempId
     * @param areaName
     * @return
     */
    public boolean isStaticArea(String inspectionId, String customTempId, String areaName) {

        Cursor cursor = null;
        boolean isStatic = false;

        try {
            // True when any PropertyIds row has this InspectionId and an AreaId equal to the
            // areaName argument. The template id is not part of the query, so a row under any
            // template counts.
            cursor = database.rawQuery("Select * from PropertyIds where  InspectionId = '" + inspectionId + "' and AreaId = '" + areaName + "'", null);

            if (cursor.moveToFirst())
                isStatic = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return isStatic;
    }

    /**
     * Purpose: Checks if it is a dynamic area.
     *
     * @param inspectionId
     * @param customTempId
     * @param areaName
     * @return
     */
    public boolean isDynamicArea(String inspectionId, String customTempId, String areaName) {

        Cursor cursor = null;
        boolean isDynamic = false;

        try {
            // Unlike isStaticArea, this also filters on CustomTempId. areaName is compared with
            // the DynamicId column, and any matching row makes the result true.
            cursor = database.rawQuery("Select * from DynamicArea where  InspectionId = '" + inspectionId + "' and CustomTempId = '" + customTempId + "' and DynamicId = '" + areaName + "'", null);

            if (cursor.moveToFirst())
                isDynamic = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return isDynamic;
    }

    public String getDynamicPropertyCount(String inspectionId, String customTempId, String areaName) {
        /**
         * Use try and finally for Exception Handling
         */
        String count = "";
        Cursor cursor = null;

        try {
            // Returns the first matching row's Count unchanged. getDynamicAreaCount runs the same
            // query but returns the last row's Count plus one.
            cursor = database.rawQuery("SELECT Count FROM "
                    + TablesAndColumns.DynamicArea + " where "
                    + TablesAndColumns.dynamicAreaInspectionId + " = '" + inspectionId + "' and "
                    + TablesAndColumns.m_CustomTempId + " = '" + customTempId
                    + "' and " + TablesAndColumns.mDynamicId + " = '" + areaName + "'", null);
            if (cursor.moveToFirst()) {
                count = cursor.getString(cursor.getColumnIndex("Count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return count;
    }

    public boolean CheckAreaNameExist(String listId, String groupName) {
        boolean isGroupNameExist = false;
        Cursor mCursor = null;
        try {

            // Matches on AreaName, the display name, rather than AreaId. Any matching row for the
            // inspection makes the result true, regardless of template.
            String mQuery = "select * from PropertyIds where " +
                    "InspectionId = '" + listId + "' and AreaName = '" + groupName + "'";
            mCursor = database.rawQuery(mQuery, null);
            int count = mCursor.getCount();
            Log.e("count ", "count **** " + count);
            if (count > 0) {
                isGroupNameExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                try {
                    mCursor.close();
                } catch (Exception e) {
                }
            }
        }
        return isGroupNameExist;
    }

    public String getItems(String propertId, String templateId, String id) {
        String name = "";
        Cursor mCursor = null;
        try {

            // Returns the name column of the first PropertyLayout row matching m_Id, CustomId and
            // ListId, or "" when none matches or the query fails.
            mCursor = database.rawQuery("select * from PropertyLayout where m_Id='"
                    + propertId + "' and CustomId='" + templateId
                    + "' and ListId ='" + id + "'", null);
            if (mCursor.moveToFirst()) {

                name = mCursor.getString(mCursor.getColumnIndex("name"));
                Log.e("name ", "NAME_-------- " + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                try {
                    mCursor.close();
                } catch (Exception e) {
                }
            }
        }
        return name;
    }

    public String getAction(String listId) {
        String Action = "";
        Cursor action = null;
        try {

            // Returns the Action text, for example 'Start', 'Resume', 'Done' or 'Send' as written
            // by the update methods in this class. The result is "" when the inspection is absent.
            action = database
                    .rawQuery(
                            "select Action from Inspection where InspectionId = '"
                                    + listId + "'", null);
            if (action.moveToFirst()) {
                Action = action.getString(action
                        .getColumnIndex("Action"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (action != null) {
                try {
                    action.close();
                } catch (Exception e) {
                }
            }
        }
        return Action;
    }

    public Cursor getAreaId(String inspectionId, String customTempId) {
        // Returns every PropertyIds row for the inspection and template. There is no try/catch, so
        // errors propagate, and the caller closes the cursor.
        return database
                .rawQuery(
                        "select *  from PropertyIds where InspectionId='"
                                + inspectionId + "' and CustomTempId='"
                                + customTempId + "'", null);
    }

    public Cursor getCustomArea(String inspectionId, String customTempId) {
        // Returns all DynamicArea rows for the inspection and template after logging the SQL text.
        String str = "select * from DynamicArea where InspectionId ='"
                + inspectionId + "' and CustomTempId ='" + customTempId + "'";
        Log.e("str  ", "str ****** " + str);
        return database.rawQuery(str, null);
    }

    public Cursor getCustomArea(String ListId) {
        // GROUP BY Area collapses the rows to one per distinct Area value. SQLite fills the other
        // selected columns from one row of each group without a defined choice, so _id or Count
        // may come from any member of that group.
        String str = "select * from DynamicArea where InspectionId ='"
                + ListId + "' GROUP BY Area ";

        return database.rawQuery(str, null);
    }

    public boolean getExistArea(String listId) {
        Cursor areaId = null;
        boolean isAreaExist = false;
        try {

            // True when the inspection has at least one PropertyIds row, in any template. It is
            // false on an empty result or an exception.
            areaId = database.rawQuery(
                    "select * from PropertyIds where InspectionId = '"
                            + listId + "'", null);
            if (areaId.moveToFirst()) {
                if (areaId.getCount() > 0)
                    isAreaExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (areaId != null) {
                try {
                    areaId.close();
                } catch (Exception e) {
                }
            }
        }
        return isAreaExist;
    }

    public boolean getDynamicExistArea(String listId) {
        Cursor areaId = null;
        boolean isAreaExist = false;
        try {


            // Same test against DynamicArea: true when any dynamic area exists for the inspection.
            areaId = database.rawQuery(
                    "select * from DynamicArea where InspectionId = '"
                            + listId + "'", null);
            if (areaId.moveToFirst()) {
                if (areaId.getCount() > 0)
                    isAreaExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (areaId != null) {
                try {
                    areaId.close();
                } catch (Exception e) {
                }
            }
        }
        return isAreaExist;
    }

    public HashMap<String, String> getExistAreaCount(String listId) {
        /**
         * Use try and finally for Exception Handling
         */
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor countcursor = null;
        String previousAreaId = null;
        try {
            countcursor = database
                    .rawQuery(
                            "select * from PropertyIds where InspectionId = '"
                                    + listId + "'", null);
            if (countcursor.moveToFirst()) {
                do {
                    String currentAreaId = countcursor.getString(countcursor.getColumnIndex(TablesAndColumns.mAreaId));
                    // For each row, in query order: when the area id differs from the previous
                    // row's, a key already in the map is incremented by one and a new key takes
                    // the row's Count; a repeat of the previous id overwrites the value with this
                    // row's Count. For example, rows A(1), A(2), B(1), A(5) give A="1", A="2",
                    // B="1", then A="3", ending with A=3 and B=1. A NULL area id throws at equals,
                    // and the catch returns the map built so far.
                    if (!currentAreaId.equals(previousAreaId)) {
                        String count = countcursor.getString(countcursor.getColumnIndex(TablesAndColumns.mCount));
                        if (map.get(currentAreaId) != null) {
                            map.put(currentAreaId,
                                    String.valueOf(Integer.parseInt(map
                                            .get(currentAreaId)) + 1));
                        } else {
                            map.put(currentAreaId,
                                    count);
                        }
                    } else {
                        map.put(currentAreaId,
                                countcursor.getString(countcursor.getColumnIndex(TablesAndColumns.mCount)));
                    }
                    previousAreaId = currentAreaId;
                } while (countcursor.moveToNext());


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (countcursor != null) {
                try {
                    countcursor.close();
                } catch (Exception e) {
                }
            }
        }
        return map;
    }

    public HashMap<String, String> getDynamicExistAreaCount(String listId) {
        /**
         * Use try and finally for Exception Handling
         */
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor countcursor = null;
        String previousId = null;
        try {
            String query = "select * from DynamicArea where InspectionId = '"
                    + listId + "'";
            countcursor = database.rawQuery(query, null);

            if (countcursor.moveToFirst()) {
                do {
                    // Both the dynamic id and the count pass through parseInt and back to text, so
                    // "07" and "7" share one key and a Count of "02" is stored as "2". A
                    // non-numeric value throws, and the catch returns the partly filled map. The
                    // accumulation rule is the same as in getExistAreaCount.
                    String currentAreaId = String.valueOf(Integer.parseInt(countcursor.getString(countcursor.getColumnIndex(TablesAndColumns.mDynamicId))));
                    if (!currentAreaId.equals(previousId)) {
                        String count = String.valueOf(Integer.parseInt(countcursor.getString(countcursor.getColumnIndex(TablesAndColumns.mDynamicCount))));
                        if (map.get(currentAreaId) != null) {
                            map.put(currentAreaId,
                                    String.valueOf(Integer.parseInt(map
                                            .get(currentAreaId)) + 1));
                        } else {
                            map.put(currentAreaId,
                                    count);
                        }
                    } else {
                        map.put(currentAreaId,
                                String.valueOf(Integer.parseInt(countcursor.getString(countcursor.getColumnIndex(TablesAndColumns.mDynamicCount)))));
                    }
                    previousId = currentAreaId;
                } while (countcursor.moveToNext());


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (countcursor != null) {
                try {
                    countcursor.close();
                } catch (Exception e) {
                }
            }
        }
        return map;
    }

    public boolean checkPropertyExist(String inspectionId, String propertyName, String layoutId, String isStaticOrDynamic) {
        Cursor countcursor = null;
        boolean propertyExist = false;
        try {
            // True when any PropertyItemsDetail row exists for this inspection, property name,
            // layout id and static/dynamic marker. The template id is not considered.
            String query = "Select * from PropertyItemsDetail where  InspectionId = '" + inspectionId + "' and PropertyName = '" + propertyName + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'";
            countcursor = database.rawQuery(query, null);
            if (countcursor.moveToFirst()) {
                int count = countcursor.getCount();
                Log.v("count ", "count " + count);
                if (count > 0) {
                    propertyExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (countcursor != null) {
                try {
                    countcursor.close();
                } catch (Exception e) {
                }
            }
        }
        return propertyExist;
    }

    public boolean checkPropertyExist(String inspectionId) {
        Cursor countcursor = null;
        boolean propertyExist = false;
        try {


            // Broader variant: true when the inspection has any PropertyItemsDetail row at all.
            String query = "Select * from PropertyItemsDetail where  InspectionId = '" + inspectionId + "'";
            countcursor = database.rawQuery(query, null);
            if (countcursor.moveToFirst()) {
                int count = countcursor.getCount();
                Log.v("count ", "count " + count);
                if (count > 0) {
                    propertyExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (countcursor != null)
                countcursor.close();
        }
        return propertyExist;
    }

    public void deleteAllRowsPropertyDetailItems(String inspectionId) {
        // Removes every PropertyItemsDetail row of the inspection. There is no catch, so SQL
        // errors propagate.
        database.delete(TablesAndColumns.mPropertyItemsDetail, "InspectionId = '" + inspectionId + "'", null);
    }

    public void deleteAllRows(String inspectionId) {
        // Removes every PropertyIds row of the inspection, meaning all static areas. Errors
        // propagate.
        database.delete(TablesAndColumns.PropertyIds, "InspectionId = '" + inspectionId + "'", null);
    }

    public void deletePropertyItems(String inspectionId) {
        // Removes PropertyItems rows, which are keyed by the InpsectionID column, for the
        // inspection.
        database.delete(TablesAndColumns.PropertyItems, "InpsectionID = '" + inspectionId + "'", null);
    }

    public void deleteRowsFromPropertyItemDetail(String listId, String id, String layoutId, String isStaticOrDynamic, String propertyName) {
        // Deletes the detail rows of one area, identified by inspection, template, layout id,
        // static/dynamic marker and property name. propertyName is concatenated without quote
        // doubling.
        String query = "DELETE FROM " + TablesAndColumns.mPropertyItemsDetail
                + " WHERE InspectionId= '" + listId
                + "' and CustomTempId='" + id
                + "' and propertLayoutId='" + layoutId
                + "' and isStaticOrDynamic='" + isStaticOrDynamic
                + "' and PropertyName='" + propertyName + "'";

        database.execSQL(query);
    }

    public void deleteRowsPropertIds(String areaId) {
        // Deletes a single PropertyIds row by its _id, which is written as a quoted literal.
        String query = "DELETE FROM " + TablesAndColumns.PropertyIds
                + " WHERE _id= '" + areaId + "'";
        database.execSQL(query);

    }

    public void deleteRowsDynamicIds(String areaId) {
        // Deletes a single DynamicArea row by its _id.
        String query = "DELETE FROM " + TablesAndColumns.DynamicArea
                + " WHERE _id= '" + areaId + "'";
        database.execSQL(query);
    }

    public void UpdateTextPropertyItemDetails(String listId, String id,
                                              String name, String layoutId, String isStaticOrDynamic) {
        // Renames every PropertyItemsDetail row in the given template, inspection, layout id and
        // static/dynamic group to name. There is no filter on the old PropertyName, so all items
        // in that group take the new name.
        String query = "UPDATE " + TablesAndColumns.mPropertyItemsDetail
                + " SET PropertyName= '" + name
                + "'  WHERE CustomTempId = '" + id + "' and InspectionId = '"
                + listId + "' and propertLayoutId='" + layoutId
                + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'";

        database.execSQL(query);
    }

    public void UpdateRowPropertyIds(String areaID, String newValue) {
        // Changes the AreaName of one PropertyIds row, selected by _id. The matching detail rows
        // are renamed separately through UpdateTextPropertyItemDetails.
        String query = "UPDATE " + TablesAndColumns.PropertyIds
                + " SET AreaName= '" + newValue + "' WHERE _id= '"
                + areaID + "'";
        database.execSQL(query);

    }

    public void UpdateRowDynamicArea(String areaID, String newValue) {
        // Changes the Area of one DynamicArea row, selected by _id.
        String query = "UPDATE " + TablesAndColumns.DynamicArea
                + " SET Area= '" + newValue + "' WHERE _id= '"
                + areaID + "'";
        database.execSQL(query);

    }

    public Cursor getTemplateData() {
        // Returns all template rows. getCustomCursor limits the same table to one company.
        return database.rawQuery("SELECT * FROM CustomeTable", null);
    }

    public Cursor getPropertyID() {
        // Returns m_Id for every PropertyLayout row, in any template or inspection.
        return database.rawQuery("SELECT m_Id FROM PropertyLayout", null);
    }

    public Cursor getDetails() {
        // Returns the _id of every PropertyItemsDetail row.
        return database.rawQuery("SELECT _id FROM PropertyItemsDetail", null);
    }

    public Cursor getPropertyData() {
        // Returns all columns of every PropertyLayout row.
        return database.rawQuery("SELECT * FROM PropertyLayout", null);
    }

    public Cursor getPropertyItemID() {
        // Returns m_Id for every PropertyItems row.
        return database.rawQuery("SELECT m_Id FROM PropertyItems", null);
    }

    public boolean checkCommentExist(String loggedInEmail, String inspectionId) {
        Cursor comments = null;
        try {
            boolean commentseist = false;

            // The email is matched case-insensitively and the inspection id exactly. The result is
            // true when a row exists, and false when none exists or the query throws.
            comments = database.rawQuery(
                    "SELECT * FROM AddComments where Email = '"
                            + loggedInEmail + "' COLLATE NOCASE and InspectionId = '" + inspectionId + "'", null);
            if (comments.moveToFirst()) {
                if (comments.getCount() > 0) {
                    commentseist = true;
                }

            }
            return commentseist;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (comments != null) {
                try {
                    comments.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    public Cursor getCommentData(String Email, String inspectionId1) {
        // Returns the comment rows that checkCommentExist tests for, with the same
        // case-insensitive email match.
        return database
                .rawQuery("SELECT * FROM AddComments where Email = '" + Email + "' COLLATE NOCASE and InspectionId = '" + inspectionId1 + "'",
                        null);
    }

    public void UpdateComments(String email, String inspectionId1, String alert,
                               String comments, String c) {
        comments = comments.replaceAll("'", "''");
        alert = alert.replaceAll("'", "''");
        // The where clause matches the inspection id column exactly and the email column
        // case-insensitively through COLLATE NOCASE.
        String where = TablesAndColumns.mInspectedId + "='" + inspectionId1
                + "' and " + TablesAndColumns.Email + "='" + email
                + "' COLLATE NOCASE ";
        ContentValues values = new ContentValues();
        values.put(TablesAndColumns.NextAlert, alert.trim());
        values.put(TablesAndColumns.GeneralComments, comments.trim());
        values.put(TablesAndColumns.Maintainence, c.trim());
        // All three values are trimmed before storing. The number of changed rows is only logged,
        // so an update that matches nothing is not reported to the caller.
        long res = database.update(TablesAndColumns.mAddComments, values, where,
                null);
        Log.e("---------------", "----------UPDATE AddComments---------" + res);
    }

    public Cursor getPropertyItemData() {
        // Returns every PropertyItems row, in any template or inspection.
        return database.rawQuery("SELECT * FROM PropertyItems", null);
    }

    public Cursor getPropertyItems(String propertId) {
        // Returns items whose PropertyId equals the given id, across all inspections.
        return database.rawQuery("select * from PropertyItems where PropertyId ='" + propertId + "'", null);
    }

    public Cursor getLastPropertyId(String customId) {
        // Returns every PropertyLayout row of a template. getCustomCount runs the same query,
        // since SQLite column names ignore case and customId is the same column as CustomId.
        return database.rawQuery("SELECT * FROM PropertyLayout where CustomId ='" + customId + "'", null);
    }

    public Cursor getLastPropertyItemId(String propertyId) {
        // Same rows as getPropertyItems, filtered by PropertyId.
        return database.rawQuery("SELECT * FROM PropertyItems where PropertyId ='" + propertyId + "'", null);
    }

    public Cursor getCustomCount(String customId) {
        // Returns the rows themselves. The caller obtains the number with getCount.
        return database.rawQuery("SELECT * FROM PropertyLayout where customId ='" + customId + "'", null);
    }

    public boolean checkPropertyRecordExist(String CustomId, String name, String ListId) {
        Cursor cursor = null;
        boolean isRecordExist = false;
        try {

            String q = "SELECT * FROM PropertyLayout WHERE  CustomId = '" + CustomId + "' AND  name='" + name + "' and InspectionId = '" + ListId + "'";
            cursor = database.rawQuery(q, null);
            // The flag becomes true when the query finds no row, so true means the PropertyLayout
            // record does not exist yet. It stays false when a row exists, and also when the query
            // throws.
            if (!cursor.moveToFirst() || cursor.getCount() == 0) {
                isRecordExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return isRecordExist;
    }

    public boolean CheckPropertyDetails(String inspectionId, String CustomId,
                                        String name, String mPropertyName) {
        Cursor cursor = null;
        boolean isRecordExist = false;
        try {

            String q = "SELECT * FROM PropertyItemsDetail WHERE  InspectionId = '" + inspectionId + "' AND  CustomTempId='" + CustomId + "' AND  PropertyName='" + name + "' AND  PropetyItem='" + mPropertyName + "'";
            cursor = database.rawQuery(q, null);
            // Same polarity as checkPropertyRecordExist: true means no PropertyItemsDetail row has
            // this inspection, template, property name and item.
            if (!cursor.moveToFirst() || cursor.getCount() == 0) {
                isRecordExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return isRecordExist;
    }


    public boolean checkPropertyItemRecordExist(String property_Id, String
            mPropertyName, String CustomId, String ListId) {
        Cursor cursor = null;
        boolean isRecordExist = false;
        try {

            String q = "select * from PropertyItems where InpsectionID ='"
                    + ListId + "' and PropertyId='" + property_Id
                    + "' and TemplateId='" + CustomId + "' and name= '"
                    + mPropertyName + "'";
            cursor = database.rawQuery(q, null);
            // Same polarity again: true when no PropertyItems row matches the inspection, property
            // id, template and name, and false on a match or an error.
            if (!cursor.moveToFirst() || cursor.getCount() == 0) {
                isRecordExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return isRecordExist;
    }

    public Cursor getPropertyDetails(String CustomId, String name) {
        // The LEFT JOIN keeps each matching layout even when it has no items. Such a layout yields
        // one row whose Name is NULL, so callers see at least one row per matching layout.
        return database
                .rawQuery(
                        "SELECT b.name as Name FROM PropertyLayout a Left JOIN PropertyItems b ON a.m_id=b.PropertyId WHERE a.customId = '"
                                + CustomId + "' and  a.name = '" + name + "'",
                        null);
    }

    public Cursor getItemsDetails(String custumId, String propertylayoutid, String listId) {
        // Returns the items of one layout within a template and inspection. Errors propagate, and
        // the caller closes the cursor.
        return database
                .rawQuery("select * from PropertyItems where TemplateId = '"
                        + custumId + "' and PropertyId = '" + propertylayoutid
                        + "' and InpsectionID ='" + listId + "'", null);
    }

    public void UpdatePointSyatemStatus(String listId, String hasPointRatingSystem) {
        try {
            // Stores the flag as text. getInspectionPointRatingStatus turns it back into a
            // Boolean, where only "true" in any letter case gives true.
            database.execSQL("UPDATE  Inspection SET hasPointRatingSystem = '" + hasPointRatingSystem + "'  WHERE  InspectionId= '" + listId + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updatePointsRatingValue(String inspectionId, String customTempId,
                                        String propertyName, String ratingValue, String propertyItem) {
        propertyItem = propertyItem.replace("'", "''");
        propertyName = propertyName.replace("'", "''");
        Log.e("vendor item:", propertyItem + " name:" + propertyName
                + " id:" + inspectionId);
        // Writes the rating for the four-key match used by updateVendor. ratingValue is stored as
        // a quoted text literal.
        database.execSQL("UPDATE  PropertyItemsDetail SET PointRatingValue= '" + ratingValue
                + "' where InspectionId = '" + inspectionId
                + "' and CustomTempId ='" + customTempId
                + "' and PropertyName = '" + propertyName
                + "' and PropetyItem = '" + propertyItem + "'");
    }

    public String getPointRatingMaxValue(String templateID, String propertyId,
                                         String id, String name) {
        String maxValue = "0";
        Cursor cursor = null;
        try {
            // Returns PointRatingMaxValue of the first matching item, or "0" when none matches or
            // the query fails. A NULL column yields null rather than "0".
            cursor = database.rawQuery("select * from PropertyItems where TemplateId = '" + templateID + "'" +
                    " and PropertyId = '" + propertyId + "' and InpsectionID ='" + id + "' and name = '" + name + "'", null);
            if (cursor.moveToFirst()) {
                maxValue = cursor.getString(cursor.getColumnIndex("PointRatingMaxValue"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return maxValue;
    }

    public Cursor maxvalue(String templateID, String propertyId, String id) {
        Cursor cursor = null;
        try {
            // Returns every item row for the template, layout and inspection, from which callers
            // read the rating columns. The result is null if the query threw.
            cursor = database.rawQuery("select * from PropertyItems where TemplateId = '" + templateID + "'" +
                    " and PropertyId = '" + propertyId + "' and InpsectionID ='" + id + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Boolean getInspectionPointRatingStatus(String Listid) {
        Boolean hasPointRatingSystem = false;
        Cursor cursor = null;
        try {
            // Boolean.valueOf yields true only for the text "true", ignoring case. "false", a NULL
            // column, a missing row and any failure all leave the result false.
            cursor = database.rawQuery("select * from Inspection where InspectionId = '" + Listid + "'", null);
            if (cursor.moveToFirst()) {
                String temp = cursor.getString(cursor.getColumnIndex("hasPointRatingSystem"));
                hasPointRatingSystem = Boolean.valueOf(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hasPointRatingSystem;
    }

    public Cursor getDetails(String listId, String mProperty, String layoutId, String isStaticOrDynamic) {

        // Returns every detail row of one area: inspection, property name, layout id and
        // static/dynamic marker.
        return database
                .rawQuery("select * from PropertyItemsDetail where InspectionId ='" + listId + "' and PropertyName = '" + mProperty + "' and propertLayoutId='" + layoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'", null);

    }

    public Cursor getPointMaxRatingValue(String listId, String areaId, String custumId) {

        // areaId is compared with the name column and custumId with mCustomTemplateId. The caller
        // closes the cursor.
        return database
                .rawQuery("select * from PropertyItems where InpsectionID ='" + listId + "' and name = '" + areaId + "' and mCustomTemplateId='" + custumId + "'", null);

    }

    public Cursor getByteDetails(String listId, String propertyName, String layoutId, String propertyItem) {
        Cursor cursor = null;
        try {
            // Returns the ByteTable rows for one item. Byte1 to Byte10 hold the arrays written by
            // the UpdateByteN methods, and the result is null if the query threw.
            cursor = database.rawQuery("select * from ByteTable where InspectionId ='"
                    + listId + "' and PropertyName = '" + propertyName
                    + "' and PropetyItem = '" + propertyItem + "' and propertLayoutId='" + layoutId + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Exception", e.toString());
        }
        return cursor;
    }

    public int checkDynamicAreaExist(String inspectionId, String areaName) {
        Cursor cursor = null;
        int dynamicAreaExistID = -1;
        try {
            String query = "select * from DynamicArea where InspectionId = '"
                    + inspectionId + "'  and Area ='" + areaName + "' ;";
            cursor = database.rawQuery(query, null);
            // Takes DynamicId from the last matching row and parses it, so "4" gives 4. An empty
            // DynamicId leaves -1, and a NULL or non-numeric id throws inside the try, which also
            // returns -1.
            if (cursor.moveToLast()) {
                String id = cursor.getString(cursor.getColumnIndex("DynamicId"));
                if (!id.equals(""))
                    dynamicAreaExistID = Integer.parseInt(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dynamicAreaExistID;
    }

    public String getDynamicCount(String inspectionId, String areaName) {
        /**
         * Use try and finally for Exception Handling
         */
        String String = "";
        Cursor cursor = null;

        try {
            // Returns the first matching row's Count as stored, with no increment, or "" when no
            // area has that name.
            cursor = database.rawQuery(
                    "select Count from DynamicArea where InspectionId = '"
                            + inspectionId + "'  and Area ='" + areaName + "'", null);
            if (cursor.moveToFirst()) {
                String = cursor.getString(cursor.getColumnIndex("Count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return String;
    }

    public Cursor getCountryId() {
        // Returns _id of every CityTable row, with no filter.
        return database.rawQuery("SELECT _id FROM CityTable", null);
    }

    public Cursor getCustomCursor(String comapanyId) {
        // Returns the template rows belonging to one CompanyId.
        return database.rawQuery("SELECT * FROM CustomeTable where CompanyId = '" + comapanyId + "'", null);
    }

    public Cursor getCities(String mCountry) {
        // Returns the cities stored under a country name, compared exactly.
        return database
                .rawQuery(
                        "SELECT * FROM CityTable where CountryName = '" + mCountry + "'",
                        null);
    }

    public Cursor getDetails(String listId) {
        // Returns every column of the inspection whose InspectionId matches; this is the
        // single-argument overload of getDetails.
        return database.rawQuery("SELECT * from Inspection where InspectionId ='" + listId + "'", null);
    }

    public String getTemplateId(String inspectionId) {
        /**
         * Use try and finally for Exception Handling
         */
        String String = "";
        Cursor cursor = null;
        try {
            // Reads back the CustomTemplate written by UpdateCustomTemplate, or "" when the
            // inspection is absent.
            cursor = database
                    .rawQuery(
                            "select CustomTemplate from Inspection where InspectionId = '"
                                    + inspectionId + "'", null);
            if (cursor.moveToFirst()) {
                String = cursor.getString(cursor
                        .getColumnIndex("CustomTemplate"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return String;
    }

    public String getCustomId(String mTemp) {
        /**
         * Use try and finally for Exception Handling
         */
        String mCustomId = "";
        Cursor custom = null;
        try {
            // Maps a template Title to its CustomId, using the first match. The result is "" when
            // no template has that title.
            custom = database
                    .rawQuery(
                            "SELECT CustomId from CustomeTable where Title = '"
                                    + mTemp + "'", null);
            if (custom.moveToFirst()) {
                mCustomId = custom.getString(custom
                        .getColumnIndex("CustomId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (custom != null) {
                try {
                    custom.close();
                } catch (Exception e) {
                }
            }
        }
        return mCustomId;
    }

    public void UpdateArealayouts(String inspectedAreaString, String InspectionId) {
        ContentValues values = new ContentValues();
        values.put(TablesAndColumns.mAreaLayOuts, inspectedAreaString);
        // The where clause is built as InspectionId = value with no quotes around the id, so the
        // id must be something SQLite accepts there as a value, such as a plain number. The update
        // result is discarded.
        database.update(TablesAndColumns.InspectionTable, values, TablesAndColumns.mInspectionId + " = " + InspectionId, null);

    }

    public String getAreaLayout(String listId) {
        /**
         * Use try and finally for Exception Handling
         */
        String String = "";
        Cursor cursor = null;
        try {
            // Reads back the AreaLayOuts text stored by UpdateArealayouts, or "" when the row is
            // absent.
            cursor = database
                    .rawQuery(
                            "select AreaLayOuts from Inspection where InspectionId = '"
                                    + listId + "'", null);
            if (cursor.moveToFirst()) {
                String = cursor
                        .getString(cursor
                                .getColumnIndex("AreaLayOuts"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return String;
    }

    public Cursor getSearchName(String mText, String loggedInEmail) {
        // The search text is bound as a ? argument wrapped in %, so it matches anywhere in
        // OwnerName ignoring ASCII case. A % or _ typed by the user still acts as a LIKE wildcard.
        // The email is concatenated and compared case-insensitively.
        return database.rawQuery("select * from Inspection where OwnerName COLLATE NOCASE like ?"
                + " and Email = '" + loggedInEmail + "' COLLATE NOCASE", new String[]{"%" + mText + "%"});
    }

    public Cursor getSearchAddress(String mText, String loggedInEmail) {
        // Same substring search as getSearchName, applied to PropertyAddress.
        return database.rawQuery("select * from Inspection where PropertyAddress COLLATE NOCASE like ?" +
                " and Email = '" + loggedInEmail + "' COLLATE NOCASE ", new String[]{"%" + mText + "%"});
    }

    public Cursor getSearchBydate(String mText, String loggedInEmail) {
        // Unlike the two searches above, the text is concatenated into the LIKE pattern rather
        // than bound. The match is still a substring match on DateOfInspection.
        return database.rawQuery("select * from Inspection where DateOfInspection COLLATE NOCASE like '%" + mText + "%'" +
                " and Email = '" + loggedInEmail + "' COLLATE NOCASE ", null);
    }

    public void UpdateIsDone(String InspectionId, String AreaName, String mCustomTempId,
                             String propertLayoutId, String isStaticOrDynamic) {
        try {
            // The transaction is marked successful only when at least one row changed.
            // endTransaction then commits the change, or otherwise ends the transaction without a
            // commit.
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            // Lower-case 'yes' here, while the six-argument UpdateIsDone writes 'Yes'. checkIsDone
            // lower-cases its argument and uses COLLATE NOCASE, so both spellings are found.
            contentValues.put("isDone", "yes");
            String selection = "PropertyName = ? and InspectionId = ? " +
                    "and propertLayoutId= ? and isStaticOrDynamic=?";
            // Unlike most methods in this class, all four keys are bound as arguments, so area
            // names containing quotes need no doubling.
            String selectionArgs[] = {AreaName, InspectionId, propertLayoutId, isStaticOrDynamic};
            int row = database.update("PropertyItemsDetail", contentValues, selection, selectionArgs);
            Log.e("Update", "" + row);
            if (row > 0) {
                database.setTransactionSuccessful();
            }

            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean checkIsDone(String AreaName, String InspectionId, String isDone, String propertLayoutId, String isStaticOrDynamic) {

        Cursor cursor = null;
        boolean isAvailable = false;
        // Only AreaName has its quotes doubled. isDone is lower-cased and compared with COLLATE
        // NOCASE, so an argument of "YES" matches rows marked 'Yes' or 'yes'.
        AreaName = AreaName.replaceAll("'", "''");
        isDone = isDone.toLowerCase();
        try {
            String q = "select * from PropertyItemsDetail WHERE PropertyName = '" + AreaName + "' and InspectionId = '" + InspectionId + "' and  isDone= '" + isDone + "' COLLATE NOCASE" + " and propertLayoutId='" + propertLayoutId + "' and isStaticOrDynamic='" + isStaticOrDynamic + "'";

            cursor = database.rawQuery(q, null);

            if (cursor.moveToFirst()) {

                if (cursor.getCount() > 0) {
                    isAvailable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return isAvailable;
    }

    public boolean checkAdvPic(String mListId2, String mEmail2, String mInpsectorText) {
        Cursor cursor = null;
        boolean isRecordExist = false;
        try {

            // Returns true when no Advertisment row has this email, compared case-insensitively,
            // together with this inspection and Text. A match, or a failing query, gives false.
            String q = "select * from Advertisment WHERE Email = '" + mEmail2 + "' COLLATE NOCASE and InspectionId = '" + mListId2 + "' and  Text= '" + mInpsectorText + "'";
            cursor = database.rawQuery(q, null);
            if (!cursor.moveToFirst() || cursor.getCount() == 0) {
                isRecordExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {

                }
            }
        }
        return isRecordExist;
    }

    public boolean checkAdvPicExist(String inspectionId, String mLoggedInEmail) {
        boolean isRecordExist = false;
        Cursor cursor = null;
        try {
            // Opposite polarity to checkAdvPic: true when at least one advertisement row exists
            // for the inspection and email, whatever its Text.
            String q = "select * from Advertisment WHERE Email = '" + mLoggedInEmail + "' COLLATE NOCASE and InspectionId = '" + inspectionId + "'";
            cursor = database.rawQuery(q, null);
            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    isRecordExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {

                }
            }
        }
        return isRecordExist;
    }

    public Cursor AdvPic(String inspectionId, String mLoggedInEmail) {
        // Returns the advertisement rows counted by checkAdvPicExist. The caller closes the
        // cursor.
        return database.rawQuery("select * from Advertisment WHERE Email = '" + mLoggedInEmail + "' COLLATE NOCASE and InspectionId = '" + inspectionId + "'", null);
    }

    public Cursor AdvPicBytes(String inspectionId, String mLoggedInEmail) {
        // Unlike AdvPic, the Email comparison here has no COLLATE NOCASE, so the email must match
        // the stored value's case exactly.
        return database.rawQuery("select * from AdvertismentByte WHERE Email = '" + mLoggedInEmail + "' and InspectionId = '" + inspectionId + "'", null);
    }

    public void UpdateAdvPicPath1(String mfile, String inspectionId,
                                  String mLoggedInEmail, String mInpsectorText) {
        // Writes the first advertisement image path for the row keyed by inspection,
        // case-insensitive email and Text.
        database.execSQL("UPDATE  Advertisment SET Path1= '" + mfile + "' where InspectionId = '"
                + inspectionId
                + "' and Email ='" + mLoggedInEmail
                + "' COLLATE NOCASE and Text = '"
                + mInpsectorText + "'");
    }

    public void UpdateAdvPicPath2(String mfile, String inspectionId,
                                  String mLoggedInEmail, String mInpsectorText) {
        // Same key as UpdateAdvPicPath1, writing Path2.
        database.execSQL("UPDATE  Advertisment SET Path2= '"
                + mfile + "' where InspectionId = '" + inspectionId
                + "' and Email ='" + mLoggedInEmail
                + "' COLLATE NOCASE  and Text = '"
                + mInpsectorText + "'");
    }


    public void UpdateAdvPicPath3(String mfile, String inspectionId,
                                  String mLoggedInEmail, String mInpsectorText) {
        // Same key, writing Path3.
        database.execSQL("UPDATE  Advertisment SET Path3= '"
                + mfile + "' where InspectionId = '" + inspectionId
                + "' and Email ='" + mLoggedInEmail
                + "' COLLATE NOCASE and Text = '"
                + mInpsectorText + "'");
    }

    public void UpdateAdvPicPath4(String mfile, String inspectionId,
                                  String mLoggedInEmail, String mInpsectorText) {
        // Same key, writing Path4, the last of the four advertisement slots that
        // UpdateAdvertisementPaths also sets.
        database.execSQL("UPDATE  Advertisment SET Path4= '"
                + mfile + "' where InspectionId = '" + inspectionId
                + "' and Email ='" + mLoggedInEmail
                + "' COLLATE NOCASE and Text = '"
                + mInpsectorText + "'");
    }

    public void UpdateAdvPicComments(String mComments, String inspectionId,
                                     String mLoggedInEmail, String inspectionText) {
        // Doubles quotes so that a comment such as don't is stored as typed. The row key is the
        // same inspection, email and Text used by the path setters.
        mComments = mComments.replace("'", "''");
        database.execSQL("UPDATE  Advertisment SET Comments = '"
                + mComments + "' where InspectionId = '" + inspectionId
                + "' and Email ='" + mLoggedInEmail
                + "' COLLATE NOCASE  and Text = '"
                + inspectionText + "'");
    }

    public Cursor getAreas(String CustomId, String listId) {
        // Returns the PropertyLayout rows of one template within one inspection, the static
        // layouts for that inspection.
        return database
                .rawQuery(
                        "select * from PropertyLayout where CustomId = '"
                                + CustomId + "' and InspectionId ='"
                                + listId + "'", null);
    }

    public void UpdateDynamicCount(String count, String listId, String area) {
        // The query string is built here only for the log line, and an identical statement is
        // rebuilt for execution. Count is stored as quoted text, for example '3'. The match uses
        // inspection and Area name without the template.
        String query = "UPDATE  DynamicArea  SET Count=  '"
                + count
                + "'  WHERE InspectionId = '" + listId + "' and Area ='"
                + area + "'";

        Log.v("str  ", "str  ***************------------ " + query);
        database.execSQL("UPDATE  DynamicArea  SET Count=  '"
                + count
                + "'  WHERE InspectionId = '" + listId + "' and Area ='"
                + area + "'");
    }

    public Cursor getGroupID(String listId) {
        // Returns every PropertyIds row of the inspection, the same rows getExistAreaCount walks
        // through.
        return database.rawQuery("SELECT * FROM PropertyIds where InspectionId = '" + listId + "'", null);
    }

    public String GetGroupName(String listId, String mCustomTemplateId, String mID) {
        String groupName = "";
        Cursor names = null;
        try {
            // Returns the name of the first PropertyLayout row matching inspection, template and
            // m_Id, or "".
            names = database.rawQuery("SELECT * FROM PropertyLayout where InspectionId= '" + listId + "' and CustomId = '" + mCustomTemplateId + "'  and m_Id  = '" + mID + "'", null);
            if (names.moveToFirst()) {
                groupName = names.getString(names.getColumnIndex("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (names != null) {
                try {
                    names.close();
                } catch (Exception e) {
                }
            }
        }
        return groupName;
    }

    public Cursor getSubItems(String mListId111, String mCustomTemplateId,
                              String mID, String mDisplayText, String propertyName, String areaName) {
        // Parameters map to columns as follows: mID to PropertyId, mDisplayText to a substring
        // LIKE on PropertyName, propertyName to propertLayoutId, and areaName to
        // isStaticOrDynamic. Because of the LIKE, a display text of "Bed" also matches "Bedroom
        // 1".
        return database.rawQuery("SELECT * FROM PropertyItemsDetail where InspectionId = '" + mListId111 + "' and CustomTempId ='" + mCustomTemplateId + "' and PropertyId ='" + mID + "'  and PropertyName like '%" + mDisplayText + "%' and propertLayoutId='" + propertyName + "' and isStaticOrDynamic='" + areaName + "'", null);
    }

    public Cursor getSubItemsBytes(String mListId111,
                                   String mCustomTemplateId, String mID, String mDisplayText, String propertyName, String areaName) {
        // Runs exactly the same query as getSubItems and returns the same rows.
        return database.rawQuery("SELECT * FROM PropertyItemsDetail where InspectionId = '" + mListId111 + "' and CustomTempId ='" + mCustomTemplateId + "' and PropertyId ='" + mID + "'  and PropertyName like '%" + mDisplayText + "%' and propertLayoutId='" + propertyName + "' and isStaticOrDynamic='" + areaName + "'", null);
    }

    public void UpdateFilePath(String loggedInEmail, String inspectionId,
                               String pdfFilePath) {
        // Stores the report file path only for the row whose inspection id matches and whose email
        // matches case-insensitively.
        database.execSQL("UPDATE  Inspection set FilePath = '" + pdfFilePath
                + "' where InspectionId= '" + inspectionId + "' and Email = '"
                + loggedInEmail + "' COLLATE NOCASE ");
    }

    public Cursor checkUserAlreadyExistInDB(String email, String password) {
        Cursor userCursor = null;
        try {
            // Email and password are bound and compared exactly, case included. Any returned row
            // means the pair exists. The result is null when the query throws, and the caller
            // closes it.
            userCursor = database.rawQuery("SELECT * FROM UserLoginInfo where Email= ? and " +
                    "Password= ?", new String[]{email, password});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userCursor;
    }

    public boolean checkUserByEmailInDB(String email) {
        Cursor userCursor = null;
        try {
            // Returns true when at least one UserLoginInfo row has this exact email. With no row,
            // or on an exception, the flow falls through to false after the finally block closes
            // the cursor.
            userCursor = database.rawQuery("SELECT * FROM UserLoginInfo where Email= ?", new String[]{email});
            if (userCursor.moveToFirst()) {
                if (userCursor.getCount() > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (userCursor != null) {
                try {
                    userCursor.close();
                } catch (Exception e) {
                }
            }
        }

        return false;
    }

    public void updateUserInfoInDB(String email, String password, String companId) {
        try {
            // Binds all three values. If no row has the email, nothing changes and no error is
            // raised.
            database.execSQL("UPDATE UserLoginInfo " +
                    "SET Password= ?,CompanyId= ? where Email=?", new Object[]{password, companId, email});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateInspectionReportIDInDB(String inspectionId, String inspectionReportId) {

        try {
            // Writes the server report id into the inspection table column named through
            // TablesAndColumns. Failures are printed only.
            database.execSQL("UPDATE " + TablesAndColumns.InspectionTable + " SET " + TablesAndColumns.mInspectionReportId + "= '" + inspectionReportId + "' where " + TablesAndColumns.mInspectionId + "='" + inspectionId + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Cursor checkInspectionExist(String inspectionId) {
        Cursor cursor = null;
        try {
            // Returns every Inspection row with this InspectionId, or null when the query threw.
            // Callers test the row count themselves.
            cursor = database.rawQuery("select * from Inspection where InspectionId ='" + inspectionId + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Boolean isInspectionExist(String listId) {
        Cursor cursor = null;
        try {
            // Matches the listID column, not InspectionId. The result is true when at least one
            // row exists, and false when none exists or on error.
            cursor = database.rawQuery("select * from Inspection where listID ='" + listId + "'", null);
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getListIdCount(String listId) {
        Cursor cursor = null;
        try {
            // Returns how many Inspection rows share this listID; 0 means none, or that the query
            // failed.
            cursor = database.rawQuery("select * from Inspection where listID ='" + listId + "'", null);
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void UpdateAllPaths(String mListId, String mCustomTemplateId, String mID, String mDisplayText, PropertyInspectionEntity mPropertyInspectionEntities, String propertyName, String areaName) {
        // The argument names differ from the columns they match: mID is compared with
        // PropertyName, mDisplayText with PropetyItem, propertyName with propertLayoutId, and
        // areaName with isStaticOrDynamic. Only mID and mDisplayText have their quotes doubled.
        mID = mID.replace("'", "''");
        mDisplayText = mDisplayText.replace("'", "''");
        try {
            // Each null path in the entity becomes an empty string, so all ten slots are
            // overwritten in a single statement and previously stored paths are replaced even when
            // the entity leaves them unset.
            database.execSQL("UPDATE  PropertyItemsDetail SET Path1= '"
                    + (mPropertyInspectionEntities.mPath1 != null ? mPropertyInspectionEntities.mPath1 : "") + "',Path2= '"
                    + (mPropertyInspectionEntities.mPath2 != null ? mPropertyInspectionEntities.mPath2 : "") + "',Path3= '"
                    + (mPropertyInspectionEntities.mPath3 != null ? mPropertyInspectionEntities.mPath3 : "") + "',Path4= '"
                    + (mPropertyInspectionEntities.mPath4 != null ? mPropertyInspectionEntities.mPath4 : "") + "',Path5= '"
                    + (mPropertyInspectionEntities.mPath5 != null ? mPropertyInspectionEntities.mPath5 : "") + "',Path6= '"
                    + (mPropertyInspectionEntities.mPath6 != null ? mPropertyInspectionEntities.mPath6 : "") + "',Path7= '"
                    + (mPropertyInspectionEntities.mPath7 != null ? mPropertyInspectionEntities.mPath7 : "") + "',Path8= '"
                    + (mPropertyInspectionEntities.mPath8 != null ? mPropertyInspectionEntities.mPath8 : "") + "',Path9= '"
                    + (mPropertyInspectionEntities.mPath9 != null ? mPropertyInspectionEntities.mPath9 : "") + "',Path10= '"
                    + (mPropertyInspectionEntities.mPath10 != null ? mPropertyInspectionEntities.mPath10 : "") + "' where InspectionId = '" + mListId
                    + "' and CustomTempId ='" + mCustomTemplateId
                    + "' and PropertyName = '" + mID
                    + "' and PropetyItem = '" + mDisplayText
                    + "' and propertLayoutId='" + propertyName
                    + "' and isStaticOrDynamic='" + areaName + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void UpdateAdvertisementPaths(
            PropertyInspectionEntity mPropertyInspectionEntity, String inspectionId, String userName, String templateId) {
        try {
            // Sets all four advertisement paths at once, writing "" for null ones. The templateId
            // argument is compared with the Text column, and the email case-insensitively.
            database.execSQL("UPDATE  Advertisment SET Path1= '" + (mPropertyInspectionEntity.mPath1 != null ? mPropertyInspectionEntity.mPath1 : "") + "',Path2= '" + (mPropertyInspectionEntity.mPath2 != null ? mPropertyInspectionEntity.mPath2 : "") + "',Path3= '" + (mPropertyInspectionEntity.mPath3 != null ? mPropertyInspectionEntity.mPath3 : "") + "',Path4= '" + (mPropertyInspectionEntity.mPath4 != null ? mPropertyInspectionEntity.mPath4 : "") + "' where InspectionId = '"
                    + inspectionId
                    + "' and Email ='" + userName
                    + "' COLLATE NOCASE and Text = '"
                    + templateId + "'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setVideoPath(String listId, String areaId, String areaName, String path) {
        // Deleting first leaves at most one video row for this list, area id and area name after
        // each call. The insert result is not checked, so a failed insert leaves no row at all.
        deleteVideoPath(listId, areaId, areaName);
        ContentValues videoValue = new ContentValues();
        videoValue.put(TablesAndColumns.mVideoPath, path);
        videoValue.put(TablesAndColumns.mListId, listId);
        videoValue.put(TablesAndColumns.mAreaId, areaId);
        videoValue.put(TablesAndColumns.mAreaName, areaName);
        insertData(TablesAndColumns.VideoTable, videoValue);
    }

    public void setPanoramaImagePath(String listId, String areaId, String areaName, String Type, String path, int position, String filePath) {
        // Replaces any earlier image row for the same area. The position argument is stored in the
        // imageType column, the Type argument in imageThumb and filePath in imageFileId, with
        // createdOn set to the current time in milliseconds.
        deleteImagePath(listId, areaId, areaName);
        ContentValues imageValue = new ContentValues();
        imageValue.put(TablesAndColumns.imagePath, path);
        imageValue.put(TablesAndColumns.mListId, listId);
        imageValue.put(TablesAndColumns.mAreaId, areaId);
        imageValue.put(TablesAndColumns.mAreaName, areaName);
        imageValue.put(TablesAndColumns.imageType, position);
        imageValue.put(TablesAndColumns.imageFileId, filePath);
        imageValue.put(TablesAndColumns.imageThumb, Type);
        imageValue.put(TablesAndColumns.createdOn, System.currentTimeMillis());
        insertData(TablesAndColumns.ImageTable, imageValue);
    }

    public void deleteVideoPath(String listId, String areaId, String areaName) {
        try {
            // Catches Throwable, so any failure while deleting is printed and setVideoPath still
            // goes on to insert.
            String query = "DELETE FROM " + TablesAndColumns.VideoTable
                    + " where " + TablesAndColumns.mListId + " ='"
                    + listId + "' and " + TablesAndColumns.mAreaId + " ='"
                    + areaId + "' and " + TablesAndColumns.mAreaName + " ='"
                    + areaName + "'";
            database.execSQL(query);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void deleteImagePath(String listId, String areaId, String areaName) {
        try {
            // Same three-key delete on the image table, run by setPanoramaImagePath before its
            // insert.
            String query = "DELETE FROM " + TablesAndColumns.ImageTable
                    + " where " + TablesAndColumns.mListId + " ='"
                    + listId + "' and " + TablesAndColumns.mAreaId + " ='"
                    + areaId + "' and " + TablesAndColumns.mAreaName + " ='"
                    + areaName + "'";
            database.execSQL(query);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void updateVideoPathAreaName(String inspoectionId, String areaid,
                                        String oldName, String newName) {
        oldName = oldName.replace("'", "''");
        newName = newName.replace("'", "''");
        try {
            // Renames AreaName on VideoItems rows that match the inspection, area id and old name,
            // with quotes doubled in both names.
            database.execSQL("UPDATE  VideoItems set AreaName = '" + newName + "' where InspectionId= '" + inspoectionId + "' and AreaId = '" + areaid + "' and AreaName= '" + oldName + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateImagePathAreaName(String inspoectionId, String areaid,
                                        String oldName, String newName) {
        oldName = oldName.replace("'", "''");
        newName = newName.replace("'", "''");
        try {
            // Same rename applied to ImageItems rows.
            database.execSQL("UPDATE  ImageItems set AreaName = '" + newName + "' where InspectionId= '" + inspoectionId + "' and AreaId = '" + areaid + "' and AreaName= '" + oldName + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getVideoPath(String listId, String areaId, String areaName) {
        Cursor cursor = null;
        String path = null;
        try {
            String query = "select * from " + TablesAndColumns.VideoTable
                    + " where " + TablesAndColumns.mListId + " ='"
                    + listId + "' and " + TablesAndColumns.mAreaId + " ='"
                    + areaId + "' and " + TablesAndColumns.mAreaName + " ='"
                    + areaName + "'";
            cursor = database.rawQuery(query, null);
            // Returns the path from the first matching video row, or null when there is none or
            // the query fails. The finally block closes the cursor in both cases.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(TablesAndColumns.mVideoPath));
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public String getPanoImagePath(String listId, String areaId, String areaName) {
        Cursor cursor = null;
        String path = null;
        try {

            String query = "select * from " + TablesAndColumns.ImageTable
                    + " where " + TablesAndColumns.mListId + " ='"
                    + listId + "' and " + TablesAndColumns.mAreaId + " ='"
                    + areaId + "' and " + TablesAndColumns.mAreaName + " ='"
                    + areaName + "'";

            cursor = database.rawQuery(query, null);
            // Returns the stored image path for the area, or null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(TablesAndColumns.imagePath));
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public String getPanoImageThumb(String listId, String areaId, String areaName) {
        Cursor cursor = null;
        String thumb = null;
        try {

            String query = "select * from " + TablesAndColumns.ImageTable
                    + " where " + TablesAndColumns.mListId + " ='"
                    + listId + "' and " + TablesAndColumns.mAreaId + " ='"
                    + areaId + "' and " + TablesAndColumns.mAreaName + " ='"
                    + areaName + "'";

            cursor = database.rawQuery(query, null);
            // Returns the imageThumb column, which setPanoramaImagePath fills from its Type
            // argument, or null.
            if (cursor.moveToFirst()) {
                thumb = cursor.getString(cursor.getColumnIndex(TablesAndColumns.imageThumb));
                return thumb;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public Cursor getPanoImageDetail(String listId, String areaId, String areaName){
        Cursor cursor = null;
        try {
            String query = "select * from " + TablesAndColumns.ImageTable
                    + " where " + TablesAndColumns.mListId + " ='"
                    + listId + "' and " + TablesAndColumns.mAreaId + " ='"
                    + areaId + "' and " + TablesAndColumns.mAreaName + " ='"
                    + areaName + "'";

            // Returns the whole image row set for the area, so a caller can read several columns
            // at once. The caller closes it, and it is null on failure.
            cursor = database.rawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public int getAreaImageType(String listId, String areaId, String areaName) {
        Cursor cursor = null;
        int path = -1;
        try {
            String query = "select * from " + TablesAndColumns.ImageTable
                    + " where " + TablesAndColumns.mListId + " ='"
                    + listId + "' and " + TablesAndColumns.mAreaId + " ='"
                    + areaId + "' and " + TablesAndColumns.mAreaName + " ='"
                    + areaName + "'";

            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                // Returns the imageType column, which setPanoramaImagePath fills from its position
                // argument. The result is -1 when no image row exists or the query fails.
                path = cursor.getInt(cursor.getColumnIndex(TablesAndColumns.imageType));
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return path;
    }

    public String getAreaImageFileId(String listId, String areaId, String areaName) {
        Cursor cursor = null;
        String path = "";
        try {
            String query = "select * from " + TablesAndColumns.ImageTable
                    + " where " + TablesAndColumns.mListId + " ='"
                    + listId + "' and " + TablesAndColumns.mAreaId + " ='"
                    + areaId + "' and " + TablesAndColumns.mAreaName + " ='"
                    + areaName + "'";

            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                // Returns imageFileId from the first row, or "" when the area has no image row.
                path = cursor.getString(cursor.getColumnIndex(TablesAndColumns.imageFileId));
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return path;
    }

    public void updateDynamicAreaName(String listId, String mCustomTemplateId, String name, String mID) {
        try {
            // Appends " 1" to the area name, so "Bedroom" becomes "Bedroom 1", in DynamicArea
            // first and then in the detail rows. The two statements are not in a transaction, so a
            // failure in the second leaves only the first applied.
            database.execSQL("UPDATE  DynamicArea  SET Area =  '"
                    + name + " 1"
                    + "'  WHERE InspectionId= '"
                    + listId + "' and Area = '"
                    + name
                    + "' and CustomTempId= '"
                    + mCustomTemplateId
                    + "' and DynamicId= '" + mID + "'");

            // The detail rows are filtered on isStaticOrDynamic equal to the literal 'dyanmic' as
            // written here. Only rows carrying that exact marker are renamed.
            database.execSQL("UPDATE " + TablesAndColumns.mPropertyItemsDetail
                    + " SET PropertyName= '"
                    + (name + " 1")
                    + "'  WHERE CustomTempId = '" + mCustomTemplateId + "' and InspectionId = '"
                    + listId + "' and PropertyName= '" + name
                    + "' and PropertyId='" + mID + "' and isStaticOrDynamic= 'dyanmic' ");

        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e);
        }
    }

    public void updateStaticAreaName(String listId, String mCustomTemplateId, String name, String mID) {
        try {
            // Static counterpart: appends " 1" in PropertyIds and in detail rows marked 'static',
            // matching by AreaId and PropertyId respectively.
            database.execSQL("UPDATE  PropertyIds  SET AreaName =  '"
                    + name + " 1"
                    + "'  WHERE InspectionId= '"
                    + listId + "' and AreaName = '"
                    + name
                    + "' and CustomTempId= '"
                    + mCustomTemplateId
                    + "' and AreaId= '" + mID + "'");

            database.execSQL("UPDATE " + TablesAndColumns.mPropertyItemsDetail
                    + " SET PropertyName= '"
                    + (name + " 1")
                    + "'  WHERE CustomTempId = '" + mCustomTemplateId
                    + "' and InspectionId = '" + listId + "' and PropertyName= '" + name
                    + "' and PropertyId='" + mID + "' and isStaticOrDynamic= 'static' ");

        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e);
        }
    }

    public boolean checkForExistingProprty(String mPropertyAddress, String mDateOfInspection) {
        boolean isExistingProperty = false;
        String date = "";
        try {
            // Only the text before the first space is used, and DateOfInspection is matched by
            // prefix; a value of "abc def" matches stored dates beginning with "abc". An empty
            // string splits to one empty token, giving LIKE '%', which matches any date for that
            // address.
            String dates[] = mDateOfInspection.split(" ");
            date = dates[0];
            String q = "select * from Inspection where PropertyAddress ='"
                    + mPropertyAddress + "'" +
                    " AND DateOfInspection like '" + date + "%'";
            Cursor cursor = database.rawQuery(q, null);

            if (cursor.moveToFirst()) {
                isExistingProperty = true;
            }
            return isExistingProperty;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updateProprtyType(String mListId, String mCustomTemplateId, String mPropertyType) {

        // mListId is placed unquoted in each WHERE clause. The five tables are updated one after
        // another without a transaction, so an error stops the remaining updates and leaves the
        // earlier ones applied.
        database
                .execSQL("UPDATE  PropertyLayout SET CustomId= '"
                        + mCustomTemplateId + "' WHERE InspectionId= "
                        + mListId + "");
        database
                .execSQL("UPDATE  PropertyItems SET TemplateId= '"
                        + mCustomTemplateId + "' WHERE InpsectionID= "
                        + mListId + "");
        database
                .execSQL("UPDATE  PropertyIds SET CustomTempId= '"
                        + mCustomTemplateId + "' WHERE InspectionId= "
                        + mListId + "");
        database
                .execSQL("UPDATE  DynamicArea SET CustomTempId= '"
                        + mCustomTemplateId + "' WHERE InspectionId= "
                        + mListId + "");
        database
                .execSQL("UPDATE  PropertyItemsDetail SET CustomTempId= '"
                        + mCustomTemplateId + "', CustomName= '"
                        + mPropertyType + "'  WHERE InspectionId= "
                        + mListId + "");

    }

    public String getInspectionId(String mlistID) {
        String inspectionId = "";
        Cursor inspectionidCursor = null;
        try{
            // Reverse of getListId: maps a listID to the InspectionId of the first matching row,
            // or "".
            inspectionidCursor =  database.rawQuery("SELECT  InspectionId FROM Inspection where listID= '" + mlistID + "'"
                    ,null);
            if (inspectionidCursor.moveToFirst()) {
                inspectionId = inspectionidCursor.getString(inspectionidCursor.getColumnIndex("InspectionId"));
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if (inspectionidCursor != null)
                inspectionidCursor.close();
        }

        return inspectionId;
    }

    public Cursor getInspection(String id) {
        /**
         * Use try and finally for Exception Handling
         */

        Cursor mCursor = null;
        try {
            // Returns a cursor over the InspectionId values sharing this listID, or null when the
            // query threw.
            mCursor = database.rawQuery("SELECT  InspectionId FROM Inspection where listID= '" + id + "'", null);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return mCursor;
    }

    public void deleteInpectionInStartState(String listID) {

        try {
            // Deletes only rows still in Action 'Start', as set by UpdateActionStatus. Inspections
            // in 'Resume', 'Done' or 'Send' with the same listID are kept, and errors are printed
            // only.
            String query = "DELETE FROM Inspection WHERE listID= '"
                    + listID + "' AND Action= 'Start'";
            database.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
