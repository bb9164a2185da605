/*
 * Defines and versions the app's local SQLite schema for inspections, their layouts, items, media,
 * comments and stored login data. The string constants hold the CREATE TABLE statements, mostly
 * with column names taken from TablesAndColumns. The helper runs every statement once for a new
 * database, in a fixed order. For an older database it applies cumulative version steps, each one
 * adding tables or columns. The version-31 step also rebuilds the property layout table and
 * rewrites inspection ids across the related tables.
 */
package com.solrabex.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Inspection_Table.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion. Each schema change therefore needs a matching `oldVersion < N` block, and the
     * CREATE statements here must hold the same final schema so new and upgraded installs agree.
     */
    private static final int DATABASE_VERSION = 34;

    /**
     * Holds an email, a password and a company id per row. All three columns are NOT NULL, so an
     * insert must supply each one.
     */
    public static final String CREATE_USER_LOGIN_INFO_TABLE = "create table UserLoginInfo" +
            "(_id integer primary key autoincrement, " +
            "Email text not null, " +
            "Password text not null," +
            "CompanyId text not null);";


    /**
     * Keeps an image per inspection id, either as raw bytes in the Byte BLOB column or as a file
     * path, or both, since neither column is required.
     */
    public static final String CREATE_INSPECTION_IMAGE_TABLE="create table "+TablesAndColumns.InspectionImageTable+""+
    "(_id integer primary key autoincrement, " +
            TablesAndColumns.imageInspectionID + " text, Byte BLOB, "+TablesAndColumns.mFilePath+" text" +
            ");";

/**
 * Main inspection table. Most columns are NOT NULL, so an insert that leaves one out fails.
 * Upgraded databases add several of these columns with ALTER TABLE at the end of the table, so
 * column order differs from a fresh install and readers should look columns up by name.
 */
private static final String CREATE_USER_TABLE="create table "+TablesAndColumns.InspectionTable+""+
        "(_id integer primary key autoincrement, "+
        TablesAndColumns.mEmail+" text not null, "+
        TablesAndColumns.mAction+" text not null, "+
        TablesAndColumns.mlistID+" text not null, "+
        TablesAndColumns.mInspectionId+" text, "+
        TablesAndColumns.mOwnerName+" text not null, "+
        TablesAndColumns.mPropertyAddress+" text not null, "+
        TablesAndColumns.mCity+" text not null, "+
        TablesAndColumns.mState+" text not null, "+
        TablesAndColumns.mCountry+" text not null, "+
        TablesAndColumns.mPostalCode+" text not null, "+
        TablesAndColumns.mDateOfInspection+" text not null, "+
        TablesAndColumns.mMeridian+" text not null, "+
        TablesAndColumns.mPropertyName+" text not null, "+
        TablesAndColumns.mPropertyTypeId+" text not null, "+
        TablesAndColumns.mPropertyType+" text not null, "+
        TablesAndColumns.mMapDetail+" text not null, "+
        TablesAndColumns.mAreaLayOuts+" text not null, "+
        TablesAndColumns.mKeyAlarmCode+" text not null, "+
        TablesAndColumns.mTotalProperties+" text not null,"+
        TablesAndColumns.mCustomTemplate+" text not null,"+
        TablesAndColumns.mResidentSignature+" text not null,"+
        TablesAndColumns.mInspectorSignature+" text not null,"+
        TablesAndColumns.mTextPath+" text not null,"+
        TablesAndColumns.mStartTime+" text not null,"+
        TablesAndColumns.mCompletionTime+" text not null,"+
        TablesAndColumns.mInspectionReportId+" text,"+
        TablesAndColumns.mTenantName+" text,"+
        TablesAndColumns.mInspectorName+" text,"+
        TablesAndColumns.mTenantEmail+" text,"+
        TablesAndColumns.mTenantPhone+" text,"+
        TablesAndColumns.mSendVendorNotification+" text not null, "+

        TablesAndColumns.hasPointRatingSystem+" text,"+
        TablesAndColumns.mOwnerEmail+" text,"+
        TablesAndColumns.isDuplicated+" text," +
        TablesAndColumns.mPdfResponse+" varchar,"+
        TablesAndColumns.mInspectionType+" text,"+
        TablesAndColumns.oldInspectorId+" text,"+
        TablesAndColumns.oldInspectionId+" text"+
        ");";

    /**
     * Pairs of country name and city name, both required.
     */
    private static final String CREATE_COUNTRY_TABLE="create table "+TablesAndColumns.CityTable+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.mCountryName+" text not null, "+
            TablesAndColumns.mCityName+" text not null"+
            ");";

    /**
     * Stores an orientation value against a file path, one row per pair.
     */
    private static final String CREATE_ORIENTATION_TABLE="create table "+TablesAndColumns.OrientationTable+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.mPath+" text not null, "+
            TablesAndColumns.mOrientation+" text not null"+
            ");";

    /**
     * Custom template records: template id, title and owning company id.
     */
    private static final String CREATE_TEMPLATE_TABLE="create table "+TablesAndColumns.CustomTemplate+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.mCustomId+" text not null, "+
            TablesAndColumns.mTitle+" text not null, "+
            TablesAndColumns.mCompanyId+" text not null"+
            ");";

    /**
     * Layout entries tied to an inspection id. The version-31 upgrade rebuilds an older table into
     * this shape, so changing it also changes what that copy step inserts into.
     */
    private static final String CREATE_PROPERTY_TABLE="create table "+TablesAndColumns.PropertyLayout+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.propertyLayoutInpspecionId+" text not null, "+
            TablesAndColumns.mCustom_Id+" text not null, "+
            TablesAndColumns.mid+" text not null, "+
            TablesAndColumns.mStatic_id+" text not null, "+
            TablesAndColumns.mName+" text not null, "+
            TablesAndColumns.mSequence+" text not null, "+
            TablesAndColumns.mRelation+" text not null"+
            ");";

    /**
     * Items within a property area. The point-rating maximum is the only nullable column, because
     * version 30 added it by ALTER TABLE without a default.
     */
    private static final String CREATE_PROPERTY_ITEMS_TABLE="create table "+TablesAndColumns.PropertyItems+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.InpsectionID+" text not null, "+
            TablesAndColumns.mPropertyId+" text not null, "+
            TablesAndColumns.mCustomTemplateId+" text not null, "+
            TablesAndColumns.m_id+" text not null, "+
            TablesAndColumns.m_Static_id+" text not null, "+
            TablesAndColumns.m_Name+" text not null,"+
            TablesAndColumns.m_point_rating_max_value+" text ,"+
            TablesAndColumns.m_Button1+" text not null,"+
            TablesAndColumns.m_Button2+" text not null,"+
            TablesAndColumns.m_Button3+" text not null"+
            ");";

    /**
     * Per-list area records holding area id, name and a count, all stored as text.
     */
    private static final String CREATE_PROPERTY_IDS="create table "+TablesAndColumns.PropertyIds+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.mListId+" text not null, "+
            TablesAndColumns.mCustomTempId+" text not null, "+
            TablesAndColumns.mAreaId+" text not null, "+
            TablesAndColumns.mAreaName+" text not null, "+
            TablesAndColumns.mCount+" text not null"+
            ");";

    /**
     * Video file paths keyed by list id and area. Databases older than version 27 get this table
     * in onUpgrade instead.
     */
    private static final String CREATE_VIDEO_TABLE="create table "+TablesAndColumns.VideoTable+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.mListId+" text not null, "+
            TablesAndColumns.mAreaId+" text not null, "+
            TablesAndColumns.mAreaName+" text not null, "+
            TablesAndColumns.mVideoPath+" text not null"+
            ");";

    /**
     * Image records per list and area. imageType defaults to -1, so a row inserted without a type
     * reads back -1. File id, creation time and thumbnail may be null.
     */
    private static final String CREATE_IMAGE_TABLE="create table "+TablesAndColumns.ImageTable+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.mListId+" text not null, "+
            TablesAndColumns.mAreaId+" text not null, "+
            TablesAndColumns.imageType+" INTEGER DEFAULT -1, "+
            TablesAndColumns.mAreaName+" text not null, "+
            TablesAndColumns.imageFileId+" text, "+
            TablesAndColumns.createdOn+" text, "+
            TablesAndColumns.imageThumb+" text,"+
            TablesAndColumns.imagePath+" text not null"+
            ");";

    /**
     * Dynamic areas for an inspection and template, with their id, count and display name.
     */
    private static final String CREATE_DyanmicArea="create table "+TablesAndColumns.DynamicArea+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.dynamicAreaInspectionId+" text not null, "+
            TablesAndColumns.m_CustomTempId+" text not null, "+
            TablesAndColumns.mDynamicId+" text not null, "+
            TablesAndColumns.mDynamicCount+" text not null, "+
            TablesAndColumns.m_Area_Name+" text not null"+
            ");";

    /**
     * Detail row per inspection item, with text fields, ten image path columns and three button
     * values, all NOT NULL. The estimate, vendor and point-rating columns are nullable because
     * versions 29 and 30 added them by ALTER TABLE.
     */
    private static final String Create_Final_table="create table "+TablesAndColumns.mPropertyItemsDetail+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.inspectionId+" text not null, "+
            TablesAndColumns.InspectionName+" text not null, "+
            TablesAndColumns.CustomTempId+" text not null, "+
            TablesAndColumns.PropertyId+" text not null, "+
            TablesAndColumns.PropertyName+" text not null, "+
            TablesAndColumns.PropetyItem+" text not null, "+
            TablesAndColumns.isDone+" text not null, "+
            TablesAndColumns.CommentText+" text not null, "+
            TablesAndColumns.cleartext+" text not null, "+
            TablesAndColumns.Path1+" text not null, "+
            TablesAndColumns.Path2+" text not null, "+
            TablesAndColumns.Path3+" text not null, "+
            TablesAndColumns.Path4+" text not null, "+
            TablesAndColumns.Path5+" text not null, "+
            TablesAndColumns.Path6+" text not null, "+
            TablesAndColumns.Path7+" text not null, "+
            TablesAndColumns.Path8+" text not null, "+
            TablesAndColumns.Path9+" text not null, "+
            TablesAndColumns.Path10+" text not null, "+
            TablesAndColumns.UndamegedText+" text not null, "+
            TablesAndColumns.WorkingText+" text not null, "+
            TablesAndColumns.CustomName+" text not null,"+
            TablesAndColumns.button1+" text not null,"+
            TablesAndColumns.button2+" text not null,"+
            TablesAndColumns.button3+" text not null,"+

            TablesAndColumns.Estimate+" text,"+
            TablesAndColumns.EstimateType+" text,"+
            TablesAndColumns.Vendor+" text,"+
            TablesAndColumns.PointRatingValue+" text,"+
            TablesAndColumns.VendorId+" text,"+

            TablesAndColumns.isStaticOrDynamic+" text not null,"+
            TablesAndColumns.propertLayoutId+" text not null"+
            ");";

    /**
     * Repeats the identifying columns of the item detail table and the layout id, and adds ten
     * nullable BLOB columns in place of the ten path columns.
     */
    private static final String Create_Byte_table="create table ByteTable"+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.inspectionId+" text not null, "+
            TablesAndColumns.InspectionName+" text not null, "+
            TablesAndColumns.CustomTempId+" text not null, "+
            TablesAndColumns.PropertyId+" text not null, "+
            TablesAndColumns.PropertyName+" text not null, "+
            TablesAndColumns.PropetyItem+" text not null, "+
            "Byte1 BLOB, "+
            "Byte2 BLOB, "+
            "Byte3 BLOB, "+
            "Byte4 BLOB, "+
            "Byte5 BLOB, "+
            "Byte6 BLOB, "+
            "Byte7 BLOB, "+
            "Byte8 BLOB, "+
            "Byte9 BLOB, "+
            "Byte10 BLOB,"+
            TablesAndColumns.propertLayoutId+" text not null"+
            ");";


    /**
     * Advertisement entries per inspector email and inspection id, with text, four image paths and
     * comments, all required.
     */
    private static final String AdvertismentTable="create table "+TablesAndColumns.mAdvertisment+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.mInspectEmail+" text not null, "+
            TablesAndColumns.mInspectId+" text not null, "+
            TablesAndColumns.mText+" text not null, "+
            TablesAndColumns.mPath1+" text not null, "+
            TablesAndColumns.mPath2+" text not null, "+
            TablesAndColumns.mPath3+" text not null, "+
            TablesAndColumns.mPath4+" text not null, "+
            TablesAndColumns.mComments+" text not null"+
            ");";

    /**
     * Byte-storage version of the advertisement table: the same identifying and text columns, with
     * four BLOB columns instead of four paths.
     */
    private static final String AdvertismentByteTable="create table "+TablesAndColumns.mAdvertismentByte+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.mInspectEmail+" text not null, "+
            TablesAndColumns.mInspectId+" text not null, "+
            TablesAndColumns.mText+" text not null, "+
            "AdvByte1 BLOB, AdvByte2 BLOB, AdvByte3 BLOB, AdvByte4 BLOB, "+
            TablesAndColumns.mComments+" text not null"+
            ");";

    /**
     * General comments, the next alert and the maintenance text per email and inspection id, all
     * required.
     */
    private static final String AddComments="create table "+TablesAndColumns.mAddComments+""+
            "(_id integer primary key autoincrement, "+
            TablesAndColumns.Email+" text not null, "+
            TablesAndColumns.mInspectedId+" text not null, "+
            TablesAndColumns.NextAlert+" text not null, "+
            TablesAndColumns.GeneralComments+" text not null, "+

            TablesAndColumns.Maintainence+" text not null"+
            ");";


    /**
     * Opening is deferred: onCreate or onUpgrade runs on the first getReadableDatabase or
     * getWritableDatabase call, not here. A null factory selects the default cursor factory.
     */
    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Runs only when no database file exists, building every table straight at the current
     * version. onUpgrade is not called afterwards, so the CREATE constants alone must describe the
     * final schema.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_USER_TABLE);
        database.execSQL(CREATE_COUNTRY_TABLE);
        database.execSQL(CREATE_TEMPLATE_TABLE);
        database.execSQL(CREATE_PROPERTY_TABLE);
        database.execSQL(CREATE_PROPERTY_ITEMS_TABLE);
        database.execSQL(CREATE_PROPERTY_IDS);
        database.execSQL(CREATE_VIDEO_TABLE);
        database.execSQL(CREATE_DyanmicArea);
        database.execSQL(Create_Final_table);
        database.execSQL(AdvertismentTable);
        database.execSQL(AddComments);
        database.execSQL(CREATE_INSPECTION_IMAGE_TABLE);
        database.execSQL(CREATE_USER_LOGIN_INFO_TABLE);
        database.execSQL(Create_Byte_table);
        database.execSQL(AdvertismentByteTable);
        database.execSQL(CREATE_ORIENTATION_TABLE);
        database.execSQL(CREATE_IMAGE_TABLE);

    }

    /**
     * The steps are cumulative and run in ascending order. A database at version 26 runs every
     * block, while one at 33 runs only the last. Later steps rely on tables and columns made by
     * earlier ones, so the order must not change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {

        // The video table is new in version 27, so older databases create it here.
        if(oldVersion<27){
           database.execSQL(CREATE_VIDEO_TABLE);
        }

        if(oldVersion<28){
            // No default is given, so existing inspection rows get NULL for the inspector name.
            database.execSQL("alter table "+ TablesAndColumns.InspectionTable+" add column " + TablesAndColumns.mInspectorName +" text");
        }
        if(oldVersion<29){
            // SQLite requires a non-null default when adding a NOT NULL column. Every existing
            // inspection row therefore gets 'false'.
            database.execSQL("alter table "+ TablesAndColumns.InspectionTable+" add column " + TablesAndColumns.mSendVendorNotification +" text not null default 'false' ");

            // The estimate and vendor columns are added as nullable text, so existing detail rows
            // read NULL until they are written.
            database.execSQL("alter table "+ TablesAndColumns.mPropertyItemsDetail+" add column " + TablesAndColumns.Estimate +" text ");
            database.execSQL("alter table "+ TablesAndColumns.mPropertyItemsDetail+" add column " + TablesAndColumns.EstimateType +" text");
            database.execSQL("alter table "+ TablesAndColumns.mPropertyItemsDetail+" add column " + TablesAndColumns.Vendor +" text ");
            database.execSQL("alter table "+ TablesAndColumns.mPropertyItemsDetail+" add column " + TablesAndColumns.VendorId +" text ");
        }
        if(oldVersion<30){
            // The point-rating flag on inspections, the maximum on items and the value on item
            // details all start as NULL for existing rows.
            database.execSQL("alter table "+ TablesAndColumns.InspectionTable+" add column " + TablesAndColumns.hasPointRatingSystem +" text ");

            database.execSQL("alter table "+TablesAndColumns.PropertyItems+" add column "+TablesAndColumns.m_point_rating_max_value+" text");
            database.execSQL("alter table "+ TablesAndColumns.mPropertyItemsDetail+" add column " + TablesAndColumns.PointRatingValue +" text");
        }
        // Adds a separate inspection id column, then moves every child table from list-id keys to
        // a derived id. The steps must run in this order, because the rebuild and the id rewrite
        // both depend on the earlier steps.
        if (oldVersion<31){
            database.execSQL("alter table "+ TablesAndColumns.InspectionTable+" add column " + TablesAndColumns.mInspectionId +" text ");
            //rebuilding the property layout table, copying the old ListId into the inspection id column
            database.execSQL("ALTER TABLE "+TablesAndColumns.PropertyLayout+ " RENAME TO TempProprtyLayout");
            // Recreates PropertyLayout from the current constant after the old table has been
            // renamed, so the data can be copied across.
            database.execSQL(CREATE_PROPERTY_TABLE);

            // The old ListId values fill the new inspection id column. The remaining columns are
            // copied by name, and _id is left out, so copied rows get fresh autoincrement ids.
            database.execSQL("INSERT INTO "+TablesAndColumns.PropertyLayout+
                            "("+TablesAndColumns.propertyLayoutInpspecionId+" , "+
                    TablesAndColumns.mid+" , "+TablesAndColumns.mCustom_Id+" , "+
                    TablesAndColumns.mStatic_id+","+TablesAndColumns.mName+","+
                    TablesAndColumns.mSequence+","+TablesAndColumns.mRelation+") SELECT  ListId , "+
                    TablesAndColumns.mid+" , "+TablesAndColumns.mCustom_Id+" , "+
                    TablesAndColumns.mStatic_id+","+TablesAndColumns.mName+","+
                    TablesAndColumns.mSequence+","+TablesAndColumns.mRelation+
                    " FROM TempProprtyLayout"
                    );

            // Dropped only after the INSERT ... SELECT has copied every row into the new table.
            database.execSQL("DROP TABLE TempProprtyLayout");

            //migrating the whole tables old id with new
            try {
                // Every inspection row is visited. An exception anywhere in the loop skips the
                // rest of the rows, but the catch lets the later version steps still run.
                Cursor inspections=database.rawQuery("SELECT * FROM Inspection",null);
                if(inspections!=null && inspections.moveToFirst()){
                    do {
                        // getColumnIndex returns -1 for an unknown column, which is the case the
                        // Range lint check warns about and the annotation silences.
                        @SuppressLint("Range") String listId=inspections.getString(inspections.getColumnIndex("listID"));
                        @SuppressLint("Range") String dateOfInspection = inspections.getString(inspections.getColumnIndex("DateOfInspection"));
                        // The new id is the absolute hash of the list id joined to the inspection
                        // date. For example, listId "12" and date "3" give "123", whose
                        // String.hashCode is 49*31*31 + 50*31 + 51 = 48690, so newId is "48690".
                        String newId=String.valueOf(Math.abs((listId+dateOfInspection).hashCode()));

                        // Writes the derived id into the inspection id column that version 31
                        // added above, for rows matching this list id.
                        database.execSQL("UPDATE  Inspection SET InspectionId= ?  WHERE listID= ?", new Object[]{newId, listId});
                        // Each child table is moved to the new id by matching rows that still hold
                        // the old list id. Rows already rewritten no longer match, so a later
                        // iteration cannot change them again.
                        database.execSQL("UPDATE  InspectionImage SET InspectionID= ?  WHERE InspectionID= ?", new Object[]{newId, listId});
                        database.execSQL("UPDATE  PropertyLayout SET InspectionId= ?  WHERE InspectionId= ?", new Object[]{newId, listId});
                        database.execSQL("UPDATE  PropertyItems SET InpsectionID= ?  WHERE InpsectionID= ?", new Object[]{newId, listId});
                        database.execSQL("UPDATE  PropertyIds SET InspectionId= ?  WHERE InspectionId= ?", new Object[]{newId, listId});
                        database.execSQL("UPDATE  DynamicArea SET InspectionId= ?  WHERE InspectionId= ?", new Object[]{newId, listId});
                        database.execSQL("UPDATE  PropertyItemsDetail SET InspectionId= ?  WHERE InspectionId= ?", new Object[]{newId, listId});
                        database.execSQL("UPDATE  Advertisment SET InspectionId= ?  WHERE InspectionId= ?", new Object[]{newId, listId});
                        database.execSQL("UPDATE  AddComments SET InspectionId= ?  WHERE InspectionId= ?", new Object[]{newId, listId});
                        database.execSQL("UPDATE  VideoItems SET InspectionId= ?  WHERE InspectionId= ?", new Object[]{newId, listId});



                    } while (inspections.moveToNext());

                }

            }catch (Exception e){

                // The error is only printed. Since onUpgrade runs inside the helper's transaction
                // and the exception is caught, updates made before the failure are still
                // committed.
                e.printStackTrace();
            }

        }
        // The image table is new in version 32. Fresh installs get it from onCreate instead.
        if (oldVersion < 32) {
            database.execSQL(CREATE_IMAGE_TABLE);
        }
        if (oldVersion < 33) {
            // Existing inspection rows get 'no' from the default. The CREATE statement gives this
            // column no default, so on fresh installs a row inserted without it reads NULL.
            database.execSQL("alter table " + TablesAndColumns.InspectionTable + " add column " + TablesAndColumns.isDuplicated + " text default 'no' ");
        }
        if (oldVersion < 34) {
            // Both columns are nullable with no default, so existing inspection rows read NULL for
            // the old inspection and inspector ids.
            database.execSQL("alter table " + TablesAndColumns.InspectionTable + " add column " + TablesAndColumns.oldInspectionId + " text ");
            database.execSQL("alter table " + TablesAndColumns.InspectionTable + " add column " + TablesAndColumns.oldInspectorId + " text ");
        }

    }
}
