/*
 * onCreate reads the extras and calls fillForm, which fills the fields and the remembered country
 * and state before any task starts. A single AsyncUtils task then loads types, template ids and
 * countries, and each country choice starts a state load. submit checks the required fields and
 * the network. SaveTask then snapshots the form on the main thread and geocodes and sends it in
 * the background. Back on the main thread it finishes, alerts or opens InspectionList.
 * mTemplateIds runs beside the type spinner one place behind it, and mObj travels on to every next
 * screen.
 */
package com.solrabex.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.Property;
import com.solrabex.parcer.ListParcer;
import com.solrabex.utils.AsyncUtils;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Form for a property's inspection: owner, property, address, tenant, date and inspection type.
 * "PARENT" says what it does: "OPTIONVIEW" adds a new property (Addlist), "ExistingProperties"
 * adds an inspection for the Property under "PROPERTY_DETAILS" (addExistingProperty),
 * "INSPECTIONLIST" edits the inspection "listId" (Updatelist), and
 * InspectionCompleteActionsDialog.EXTRA_PARENT_KEY duplicates the report EXTRA_REPORT_ID of the
 * Property EXTRA_DETAIL as a pending inspection (addDuplicatePendingInspection, then
 * AddDuplicateInspection). AsyncUtils fills the type, country and state spinners.
 */
public class AddList extends BaseActivity {
    private EditText mOwnerName, mOwnerEmail, mPropertyName, mAddress, mCity, mZip, mTenantName, mTenantEmail, mTenantPhone;
    private Spinner mCountryList, mStateList, mInspectionTypeList;
    private TextView mTitle, mDate;
    private Button mSubmit;
    /**
     * mTemplateIds lines up with the type spinner one place behind: the item at position p uses
     * mTemplateIds.get(p - 1).
     */
    private final ArrayList<String> mCountries = new ArrayList<String>(), mStates = new ArrayList<String>(),
            mInspectionTypes = new ArrayList<String>(), mTemplateIds = new ArrayList<String>();
    private final AsyncUtils mAsyncUtils = new AsyncUtils();
    private Inspection mObj;
    /**
     * mSelectedCountry and mSelectedState hold what fillForm found, "" when nothing, and are
     * handed to the spinner loads.
     */
    private String mParent, mAction, mListId = "", mReportId, mSelectedCountry = "", mSelectedState = "";
    private Property mProperty;
    /**
     * True only when PARENT is "INSPECTIONLIST"; it picks Updatelist in SaveTask and the edit
     * look.
     */
    private boolean isUpdate;
    private Utils mUtils;
    private WebServices mWebServices;
    private SharedPreferenceWrapper preferenceWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_list);
        mUtils = new Utils(this);
        mWebServices = new WebServices(this);
        preferenceWrapper = new SharedPreferenceWrapper(this, "shared_data");
        Intent intent = getIntent();
        // Every caller must pass a DataWrapper under "KEY"; the inspection it holds is handed on
        // to ListParcer, InspectionList and OptionView.
        mObj = ((DataWrapper) intent.getSerializableExtra("KEY")).getItemDetails();
        mParent = intent.getStringExtra("PARENT");
        // A missing action becomes "" so modifyForEditScreen can call equalsIgnoreCase and isEmpty
        // on it.
        mAction = intent.getStringExtra("action") == null ? "" : intent.getStringExtra("action");
        isUpdate = "INSPECTIONLIST".equals(mParent);

        mTitle = (TextView) findViewById(R.id.tvAddListTitle);
        mOwnerName = (EditText) findViewById(R.id.etOwnerName);
        mOwnerEmail = (EditText) findViewById(R.id.etOwnerEmail);
        mPropertyName = (EditText) findViewById(R.id.etPropertyName);
        mAddress = (EditText) findViewById(R.id.etAddress);
        mCity = (EditText) findViewById(R.id.etCity);
        mZip = (EditText) findViewById(R.id.etZip);
        mTenantName = (EditText) findViewById(R.id.etTenantName);
        mTenantEmail = (EditText) findViewById(R.id.etTenantEmail);
        mTenantPhone = (EditText) findViewById(R.id.etTenantPhone);
        mCountryList = (Spinner) findViewById(R.id.spCountry);
        mStateList = (Spinner) findViewById(R.id.spState);
        mInspectionTypeList = (Spinner) findViewById(R.id.spInspectionType);
        mDate = (TextView) findViewById(R.id.tvDate);
        mSubmit = (Button) findViewById(R.id.btnSubmit);

        // Must run before the listeners and the type task: it sets mListId, mSelectedCountry and
        // mSelectedState, and the task takes mSelectedCountry by value below.
        String selectedType = fillForm(intent);

        findViewById(R.id.mAddListBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate();
            }
        });
        mCountryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions of the country spinner index mCountries directly.
                String country = mCountries.get(position);
                // The remembered state is kept only for the remembered country, compared without
                // case; picking any other country passes "" so no state is preselected.
                String state = country.equalsIgnoreCase(mSelectedCountry) ? mSelectedState : "";
                mAsyncUtils.new getStateAsynk(AddList.this, mStates, isUpdate, country, mStateList, state)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // One task loads types, template ids and countries together, given the type and country
        // fillForm returned; isUpdate and mAction go with it.
        mAsyncUtils.new getInspectionTypes(this, mInspectionTypes, mTemplateIds, mInspectionTypeList,
                preferenceWrapper.getString("companyId", ""), mCountries, mCountryList, isUpdate, mAction,
                selectedType, mSelectedCountry).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills the fields from the inspection being edited or the chosen property; returns the
     * inspection type to select.
     */
    private String fillForm(Intent intent) {
        if (isUpdate) {
            // This id only finds the row; the row's own list id replaces it below.
            mListId = intent.getStringExtra("listId");
            SolraBexDb db = new SolraBexDb(this);
            db.open();
            Cursor cursor = db.getInspectionAddress(mListId);
            String type = "";
            // With no cursor or no row every field stays empty and the type is "".
            if (cursor != null && cursor.moveToFirst()) {
                mOwnerName.setText(column(cursor, TablesAndColumns.mOwnerName));
                mOwnerEmail.setText(column(cursor, TablesAndColumns.mOwnerEmail));
                mPropertyName.setText(column(cursor, TablesAndColumns.mPropertyName));
                mAddress.setText(column(cursor, TablesAndColumns.mPropertyAddress));
                mCity.setText(column(cursor, TablesAndColumns.mCity));
                mZip.setText(column(cursor, TablesAndColumns.mPostalCode));
                mTenantName.setText(column(cursor, TablesAndColumns.mTenantName));
                mTenantEmail.setText(column(cursor, TablesAndColumns.mTenantEmail));
                mTenantPhone.setText(column(cursor, TablesAndColumns.mTenantPhone));
                mDate.setText(column(cursor, TablesAndColumns.mDateOfInspection));
                mSelectedCountry = column(cursor, TablesAndColumns.mCountry);
                mSelectedState = column(cursor, TablesAndColumns.mState);
                // Stored spaces are trimmed before the type is handed to the type task.
                type = column(cursor, TablesAndColumns.mPropertyType).trim();
                mListId = column(cursor, TablesAndColumns.mlistID);
                cursor.close();
            }
            db.close();
            return type;
        }
        // Only the duplicate path sends mReportId, as InspectionReportId.
        mReportId = intent.getStringExtra(InspectionCompleteActionsDialog.EXTRA_REPORT_ID);
        // Duplicating reads EXTRA_DETAIL, every other parent "PROPERTY_DETAILS"; when that extra
        // is absent, mProperty stays null, the fields stay empty and SaveTask calls Addlist.
        mProperty = (Property) intent.getSerializableExtra(InspectionCompleteActionsDialog.EXTRA_PARENT_KEY.equals(mParent)
                ? InspectionCompleteActionsDialog.EXTRA_DETAIL : "PROPERTY_DETAILS");
        if (mProperty == null) {
            return "";
        }
        mOwnerName.setText(mProperty.getOwnerName());
        mOwnerEmail.setText(mProperty.getOwnerEmail());
        mPropertyName.setText(mProperty.getPropertyName());
        mAddress.setText(mProperty.getAddress());
        mCity.setText(mProperty.getCity());
        mZip.setText(mProperty.getZip());
        mTenantName.setText(mProperty.getTenantName());
        mTenantEmail.setText(mProperty.getTenantEmail());
        mTenantPhone.setText(mProperty.getTenantPhone());
        // A null country or state becomes "" so nothing is preselected from them.
        mSelectedCountry = mProperty.getCountry() == null ? "" : mProperty.getCountry();
        mSelectedState = mProperty.getState() == null ? "" : mProperty.getState();
        return mProperty.getInspectionType();
    }

    private static String column(Cursor cursor, String name) {
        // A null SQL value becomes "", so setText and the trim of the type always get a string.
        String value = cursor.getString(cursor.getColumnIndex(name));
        return value == null ? "" : value;
    }

    /**
     * Called by AsyncUtils once the spinners are filled. When editing, the screen reads as an
     * update, and the type of an inspection already begun can no longer change.
     */
    public void modifyForEditScreen(boolean isUpdate) {
        // The argument, not the field, decides.
        if (isUpdate) {
            mTitle.setText(R.string.edit_inspection_title);
            mSubmit.setText(R.string.update_btn);
            // Editable only for action "start" in any letter case, or no action; any other action
            // locks the type.
            mInspectionTypeList.setEnabled(mAction.equalsIgnoreCase("start") || mAction.isEmpty());
        }
    }

    /**
     * Date, then time; written as "yyyy-MM-dd HH:mm" as the inspection list gives it.
     */
    private void pickDate() {
        // Now serves only as the pickers' starting date and time.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(AddList.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // DatePicker months count from 0, hence month + 1: month 0, day 5 at 9:07
                        // gives "-01-05 09:07" after the four-digit year. Locale.US keeps the
                        // digits ASCII.
                        mDate.setText(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        // Owner name, address, city, zip, date and all three spinners are required; a position
        // below 1 is the first entry or none (-1), so the first entry counts as no choice. Emails,
        // phone, tenant and property name may be empty.
        if (text(mOwnerName).isEmpty() || text(mAddress).isEmpty() || text(mCity).isEmpty() || text(mZip).isEmpty()
                || mDate.getText().length() == 0 || mCountryList.getSelectedItemPosition() < 1
                || mStateList.getSelectedItemPosition() < 1 || mInspectionTypeList.getSelectedItemPosition() < 1) {
            mUtils.showAlert(getString(R.string.add_list_required_msg));
        } else if (!mUtils.haveNetworkConnection()) {
            mUtils.showAlert(getString(R.string.please_check_internet_connection_msg));
        } else {
            // The pool executor keeps the send from waiting behind other AsyncTasks on the serial
            // default.
            new SaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Trimmed, so a field of only spaces counts as empty.
     */
    private static String text(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Sends the form; ends in the server's answer, "" when none came.
     */
    class SaveTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        /**
         * The form as it stood on the main thread, since doInBackground must not touch the views.
         */
        private String ownerName, ownerEmail, propertyName, address, city, zip, tenantName, tenantEmail, tenantPhone,
                date, country, state, type, templateId, email;
        /**
         * Set only on the duplicate path; onPostExecute takes non-null as the sign to create the
         * duplicate.
         */
        private JSONObject duplicateRequest;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AddList.this, getString(R.string.please_wait_msg), getString(R.string.sending_data_msg), true);
            ownerName = text(mOwnerName);
            ownerEmail = text(mOwnerEmail);
            propertyName = text(mPropertyName);
            address = text(mAddress);
            city = text(mCity);
            zip = text(mZip);
            tenantName = text(mTenantName);
            tenantEmail = text(mTenantEmail);
            tenantPhone = text(mTenantPhone);
            date = text(mDate);
            // The spinners hold Strings, so their selected items are cast directly.
            country = (String) mCountryList.getSelectedItem();
            state = (String) mStateList.getSelectedItem();
            type = (String) mInspectionTypeList.getSelectedItem();
            int typePosition = mInspectionTypeList.getSelectedItemPosition();
            // Position p maps to mTemplateIds.get(p - 1): with three ids, position 2 gives get(1)
            // and position 4 gives "".
            templateId = typePosition <= mTemplateIds.size() ? mTemplateIds.get(typePosition - 1) : "";
            // The stored "Email" preference is sent with every request and used to refetch the
            // list.
            email = preferenceWrapper.getString("Email", "");
        }

        @Override
        protected String doInBackground(Void... params) {
            // Geocodes the form's address joined as "address, city, state zip, country".
            String coordinates = mWebServices.getCoordinates(mWebServices.getAddressUrl(address + ", " + city + ", " + state + " " + zip + ", " + country));
            String mapDetail = coordinates == null || coordinates.equals("Invalid Coords") ? "," : coordinates; // "," = no coordinates, as the map reads it
            // Ids are looked up from the names shown in the spinners.
            int countryId = mAsyncUtils.getCountryId(country), stateId = mAsyncUtils.getStateId(state);
            // Edits keep mListId, the row's id from fillForm.
            if (isUpdate) {
                String response = mWebServices.Updatelist(ownerName, ownerEmail, propertyName, address, city, state, stateId, country, countryId,
                        zip, mapDetail, date, email, tenantName, tenantEmail, tenantPhone, type, templateId, mListId);
                InputStream list = mWebServices.getXmlResponse(email); // the list shows local rows: fetched again, as its download does
                // The refetch is parsed into local rows only when it arrived; the update's answer
                // is returned either way.
                if (list != null) new ListParcer(mObj, getApplicationContext()).parse(list);
                return response;
            }
            // Duplicating is chosen by parent, before the mProperty check below.
            if (InspectionCompleteActionsDialog.EXTRA_PARENT_KEY.equals(mParent)) {
                try {
                    // Kept in the field: AddDuplicateInspection gets this same request after the
                    // server answers.
                    duplicateRequest = new JSONObject()
                            .put("InspectionReportId", mReportId).put("inspection_id", String.valueOf(mProperty.getPropertyId()))
                            .put("email", email).put("company_id", preferenceWrapper.getString("companyId", ""))
                            .put("ownername", ownerName).put("owneremail", ownerEmail).put("propertyname", propertyName)
                            .put("address", address).put("city", city).put("state", state).put("state_id", stateId)
                            .put("country", country).put("country_id", countryId).put("zip", zip).put("MapDetail", mapDetail)
                            .put("inspection_date", date).put("tenantname", tenantName).put("tenantemail", tenantEmail)
                            .put("tenantphone", tenantPhone).put("inspection_type", type).put("template_id", templateId);
                    String response = mWebServices.addDuplicatePendingInspection(duplicateRequest);
                    // A null answer becomes "" so onPostExecute alerts instead of trimming null.
                    return response == null ? "" : response;
                } catch (Exception e) {
                    Timber.e(e);
                    return "";
                }
            }
            // A property given by the caller gets a new inspection under its id; with none, a new
            // property is added.
            if (mProperty != null) {
                return mWebServices.addExistingProperty(ownerName, ownerEmail, propertyName, address, city, state, stateId, country,
                        countryId, zip, mapDetail, date, email, tenantName, tenantEmail, tenantPhone, type, templateId,
                        String.valueOf(mProperty.getPropertyId()));
            }
            return mWebServices.Addlist(ownerName, ownerEmail, propertyName, address, city, state, stateId, country, countryId,
                    zip, mapDetail, date, email, tenantName, tenantEmail, tenantPhone, type, templateId);
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();
            // A blank answer keeps the screen open with the timeout alert, so the user can send
            // again.
            if (response.trim().isEmpty()) {
                mUtils.showAlert(getString(R.string.server_timeout_msg));
            } else if (isUpdate) {
                // The flag marks the inspection list for a reload before this screen closes.
                CommonUtilities.isNeedToRefreshInspectionList = true;
                finish();
            } else if (duplicateRequest != null) {
                try {
                    // The answer must be JSON; anything else throws into the catch and shows the
                    // timeout alert.
                    AddDuplicateInspection duplicate = new AddDuplicateInspection(AddList.this, new JSONObject(response),
                            preferenceWrapper.getString("companyId", ""), email, duplicateRequest);
                    duplicate.setInspectionAddedListener(new AddDuplicateInspection.InspectionAddedListener() {
                        @Override
                        public void onDuplicateInspectionCreated() {
                            // The list opens only once the duplicate reports it was created.
                            openInspectionList();
                        }
                    });
                    duplicate.addInspection();
                } catch (Exception e) {
                    Timber.e(e);
                    mUtils.showAlert(getString(R.string.server_timeout_msg));
                }
            } else {
                openInspectionList();
            }
        }
    }

    private void openInspectionList() {
        // The list gets the same mObj, and this form finishes so back does not return to it.
        Intent intent = new Intent(this, InspectionList.class);
        intent.putExtra("KEY", new DataWrapper(mObj));
        startActivity(intent);
        finish();
    }

    /**
     * From the add-new path the screens before are closed, so back returns to OptionView.
     */
    @Override
    public void onBackPressed() {
        // From OPTIONVIEW, OptionView is started again with mObj; other parents just finish.
        if ("OPTIONVIEW".equals(mParent)) {
            Intent intent = new Intent(this, OptionView.class);
            intent.putExtra("KEY", new DataWrapper(mObj));
            startActivity(intent);
        }
        finish();
    }
}
