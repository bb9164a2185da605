/*
 * Reads an XML stream of inspection records with a pull parser and writes each record into the
 * local inspection table. The end tag of each child element copies its trimmed text into an
 * instance field. The end tag of each Inspection element then builds a ContentValues row from
 * those fields and either updates a matching row or inserts a new one. The fields are shared
 * across records and are not cleared between them, so a record that omits an element reuses the
 * previous record's value. The database is opened and closed around each record, and a parse error
 * ends the loop without undoing rows already written.
 */
package com.solrabex.parcer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

/**
 * Instance fields carry parsed values from each child end tag to the following Inspection end tag,
 * so one instance should parse one stream at a time.
 */
public class ListParcer {
    private static final int SECOND = 1000;
    private static final int MINUTE = 60 * SECOND;
    private static final int HOUR = 60 * MINUTE;
    private static final int DAY = 24 * HOUR;
    String TAG = "ListParcer";
    private String mAction;
    private String mOwnerName;
    private String mOwnerEmail;
    private String mTenantName;
    private String mTenantEmail;
    private String mTenantPhone;
    private String mPropertyAddress;
    private String mCity;
    private String mState;
    private String mCountry;
    private String mPostalCode;
    private String mDateOfInspection;
    private String mMeridian;
    private String mPropertyName;
    private String mPropertyType;
    private String mPropertyTypeId;
    private String mTotalProperties;
    private String mInspectorEmail;
    private String mListID;
    private String mMapDetail;
    private String mAreaLayOuts;
    private String mKeyAlarmCode;
    /**
     * Defaults to false and is set with Boolean.parseBoolean, so only the text true, in any letter
     * case, gives true; any other text gives false.
     */
    boolean send_vendor_notification;

    private Context mContext;
    public Inspection mObj;
    private String text;
    public SolraBexDb mDb;
    SharedPreferenceWrapper preferenceWrapper;
    private Utils mUtils;
    /**
     * Kept as a string and stored as is; it stays "false" until a pointRatingSystem element is
     * read, and then keeps the last value read.
     */
    private String mPointRatingSystem = "false";
    Cursor mCur = null;
    Cursor mListCursor = null;
    boolean hasListId = false;
    private ArrayList<String> mlistIdArray = new ArrayList<>();
    Cursor mActionCursor;

    public ListParcer(Inspection object, Context context) {
        mContext = context;
        // The helper is created once here but is opened and closed around each Inspection record
        // inside parse.
        mDb = new SolraBexDb(context);
        mObj = object;
        // Preference store named shared_data; parse reads the signed-in Email from it.
        preferenceWrapper = new SharedPreferenceWrapper(mContext, "shared_data");

    }

    public void parse(InputStream stream) {
        // Read once per parse and written into every row; an unset preference gives an empty
        // string.
        String email = preferenceWrapper.getString("Email", "");
        Log.e("email ", "email " + email);
        mUtils = new Utils(mContext);
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(stream, null);
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Clearing on each start tag means an element with no text ends with text
                        // empty, not with the previous element's value.
                        text = "";
                        break;
                    case XmlPullParser.TEXT:
                        text = xpp.getText();
                        // Trimming turns the whitespace between sibling tags into an empty string,
                        // so the text seen at a parent's end tag is empty.
                        text = text.trim();
                        break;
                    case XmlPullParser.END_TAG:
                        // Child end tags always come before their parent's end tag, so every field
                        // this record supplies has been set by the time the record is saved.
                        if (name.equalsIgnoreCase("Inspection")) {
                            mDb.open();
                            // The ID is the absolute hash of listID followed by the date text,
                            // e.g. listID "1" and date "2" give "12".hashCode() = 49*31+50 = 1569.
                            // The same list on the same date maps to the same ID, so a record sent
                            // again finds its earlier row.
                            String inspectionId = String.valueOf(Math.abs((mListID + mDateOfInspection).
                                    hashCode()));
                            // When the helper reports more than one row for this list ID,
                            // deleteInpectionInStartState is called for it before the update or
                            // insert below.
                            if (mDb.getListIdCount(mListID) > 1){
                                Timber.e("Inspection delete List Id %s total count %s ", mListID,  mDb.getListIdCount(mListID));
                                mDb.deleteInpectionInStartState(mListID);
                            }
                            // Read after the cleanup above, so the choice of identity columns
                            // reflects the rows that remain.
                            boolean exist = mDb.isInspectionExist(mListID);
                            ContentValues values = new ContentValues();
                            Log.e("id", inspectionId + "....................");
                            values.put(TablesAndColumns.mEmail, email);
                            values.put(TablesAndColumns.mOwnerName, mOwnerName);
                            values.put(TablesAndColumns.mPropertyAddress, mPropertyAddress);
                            values.put(TablesAndColumns.mCity, mCity);
                            values.put(TablesAndColumns.mCountry, mCountry);
                            values.put(TablesAndColumns.mState, mState);
                            values.put(TablesAndColumns.mCountry, mCountry);
                            values.put(TablesAndColumns.mPostalCode, mPostalCode);
                            values.put(TablesAndColumns.mDateOfInspection, mDateOfInspection);
                            values.put(TablesAndColumns.mMeridian, mMeridian);
                            values.put(TablesAndColumns.mPropertyName, mPropertyName);
                            values.put(TablesAndColumns.mPropertyTypeId, mPropertyTypeId);
                            values.put(TablesAndColumns.mPropertyType, mPropertyType);
                            values.put(TablesAndColumns.mMapDetail, mMapDetail);
                            values.put(TablesAndColumns.mAreaLayOuts, mAreaLayOuts);
                            values.put(TablesAndColumns.mKeyAlarmCode, mKeyAlarmCode);
                            values.put(TablesAndColumns.mTotalProperties, mTotalProperties);
                            values.put(TablesAndColumns.mInspectorName, mInspectorEmail);
                            values.put(TablesAndColumns.mSendVendorNotification, String.valueOf(send_vendor_notification));
                            values.put(TablesAndColumns.hasPointRatingSystem, mPointRatingSystem);
                            values.put(TablesAndColumns.mTenantName, mTenantName);
                            values.put(TablesAndColumns.mTenantEmail, mTenantEmail);
                            values.put(TablesAndColumns.mTenantPhone, mTenantPhone);
                            values.put(TablesAndColumns.mOwnerEmail, mOwnerEmail);
                            // Identity and progress columns are added only when isInspectionExist
                            // returned false; otherwise they stay out of values, so an update
                            // keeps the stored action, inspection ID, times, signatures, template
                            // and PDF response.
                            if(exist == false) {
                                values.put(TablesAndColumns.mlistID, mListID);
                                values.put(TablesAndColumns.mAction, mAction);
                                values.put(TablesAndColumns.mInspectionId, inspectionId);
                                values.put(TablesAndColumns.mStartTime, "");
                                values.put(TablesAndColumns.mCompletionTime, "");
                                values.put(TablesAndColumns.mCustomTemplate, "");
                                values.put(TablesAndColumns.mResidentSignature, "");
                                values.put(TablesAndColumns.mInspectorSignature, "");
                                values.put(TablesAndColumns.mTextPath, "");
                                values.put(TablesAndColumns.mPdfResponse, "");
                                values.put(TablesAndColumns.isDuplicated, "no");
                            }
                            Timber.e("Inspection tag end, exist: " + exist + " id: " + inspectionId + ", listId: " + mListID + ", address: " + mPropertyAddress);
                            Timber.e("Inspection  List ID " + mListID + " count in db before transaction: " + mDb.getListIdCount(mListID));
                            Timber.e("Inspection Content values: " + values);
                            try {
                                // The first match is by the derived inspection ID; if a row is
                                // found, its property type is updated and the whole row is
                                // rewritten by InspectionId.
                                mCur = mDb.checkInspectionExist(inspectionId);
                                if(mCur.moveToFirst()){
                                    mDb.updateProprtyType(inspectionId,mPropertyTypeId,mPropertyType);
                                    boolean updateWithSameInspectionId = mDb.updateData(TablesAndColumns.InspectionTable, values, "InspectionId ='" + inspectionId + "'");
                                    Timber.e("Inspection List updated with same inspectionId" + "  ---->" + updateWithSameInspectionId);
                                }else {
                                    boolean foundSameList = false;
                                    // The second match is by list ID alone, which covers a record
                                    // whose date changed and so hashed to a new ID; the row keeps
                                    // its stored inspection ID, which is looked up to update the
                                    // property type.
                                    mCur = mDb.getInspection(mListID);
                                    if (null != mCur && mCur.moveToFirst()) {
                                        // The list ID is quoted with sqlEscapeString so any quote
                                        // characters in it stay inside the SQL literal.
                                        boolean update = mDb.updateData(TablesAndColumns.InspectionTable, values, "listID =" + DatabaseUtils.sqlEscapeString(String.valueOf(mListID)));
                                        String retrieveInspectionID = mDb.getInspectionId(mListID);
                                        mDb.updateProprtyType(retrieveInspectionID, mPropertyTypeId, mPropertyType);

                                        Log.v("Inspection", "Inspection List updated  ---->" + update);
                                        foundSameList = true;
                                    }
                                    // A new row is inserted only when neither lookup matched; it
                                    // carries the identity columns only if isInspectionExist
                                    // returned false above.
                                    if (!foundSameList) {
                                        mDb.insertData(TablesAndColumns.InspectionTable, values);
                                        Log.e("Inspection", "Inspection inserted id --------> " + inspectionId);
                                    }
                                }
                                Timber.e("Inspection List ID " + mListID + " count in db after transaction: " + mDb.getListIdCount(mListID));
                            }catch (SQLiteFullException e) {
                                mUtils.showAlert(mContext.getResources().getString(R.string.database_full));
                                e.printStackTrace();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }finally {
                                // Each close has its own try, so a failure closing one cursor does
                                // not skip the other; the fields are nulled so the next record
                                // starts without an old cursor.
                                try {
                                    if (mCur != null) {
                                        mCur.close();
                                        mCur = null;
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    if (mListCursor != null) {
                                        mListCursor.close();
                                        mListCursor = null;
                                    }
                                }catch (Exception e)
                                {

                                }
                            }
                            // Closed once per record; the next Inspection end tag opens it again.
                            mDb.close();
                        } else if (name.equalsIgnoreCase("Action")) {
                            // Action reaches the table only when the identity columns are added,
                            // per the exist check above.
                            mAction = text;
                        } else if (name.equalsIgnoreCase("listID")) {
                            mListID = text;
                        } else if (name.equalsIgnoreCase("OwnerName")) {
                            mOwnerName = text;
                        } else if (name.equalsIgnoreCase("OwnerEmail")) {
                            mOwnerEmail = text;
                        } else if (name.equalsIgnoreCase("Tenantname")) {
                            mTenantName = text;
                        } else if (name.equalsIgnoreCase("Tenantemail")) {
                            mTenantEmail = text;
                        } else if (name.equalsIgnoreCase("Tenantphone")) {
                            mTenantPhone = text;
                        } else if (name.equalsIgnoreCase("PropertyAddress")) {
                            mPropertyAddress = text;
                        } else if (name.equalsIgnoreCase("City")) {
                            mCity = text;
                        } else if (name.equalsIgnoreCase("State")) {
                            mState = text;
                        } else if (name.equalsIgnoreCase("Country")) {
                            mCountry = text;
                        } else if (name.equalsIgnoreCase("PostalCode")) {
                            mPostalCode = text;
                        } else if (name.equalsIgnoreCase("DateOfInspection")) {
                            mDateOfInspection = text;
                        } else if (name.equalsIgnoreCase("meridian")) {
                            mMeridian = text;
                        } else if (name.equalsIgnoreCase("PropertyName")) {
                            mPropertyName = text;
                        } else if (name.equalsIgnoreCase("PropertyTypeId")) {
                            mPropertyTypeId = text;
                        } else if (name.equalsIgnoreCase("PropertyType")) {
                            mPropertyType = text;
                        } else if (name.equalsIgnoreCase("MapDetail")) {
                            mMapDetail = text;
                        } else if (name.equalsIgnoreCase("AreaLayOuts")) {
                            mAreaLayOuts = text;
                        } else if (name.equalsIgnoreCase("KeyAlarmCode")) {
                            mKeyAlarmCode = text;
                        } else if (name.equalsIgnoreCase("TotalProperties")) {
                            mTotalProperties = text;
                        } else if (name.equalsIgnoreCase("InspectorEmail")) {
                            mInspectorEmail = text;
                        } else if (name.equalsIgnoreCase("send_vendor_notification")) {
                            // An element with text other than true, such as yes or 1, sets false;
                            // when the element is absent, the previous record's value stays.
                            send_vendor_notification = Boolean.parseBoolean(text);
                        } else if (name.equalsIgnoreCase("pointRatingSystem")) {
                            mPointRatingSystem = text;
                        }
                        break;
                    default:
                        break;
                }
                // Advancing at the end of the loop means the first event handled is the one
                // current right after setInput.
                eventType = xpp.next();
            }

        } catch (XmlPullParserException e) {
            // A malformed document or read failure ends parsing here; rows saved for earlier
            // records stay, and the method returns normally.
            Timber.tag(TAG);
            Timber.e(e);
            e.printStackTrace();
        } catch (IOException e) {
            Timber.tag(TAG);
            Timber.e(e);
            e.printStackTrace();
        }
    }
}
