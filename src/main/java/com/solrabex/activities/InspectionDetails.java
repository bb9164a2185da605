/*
 * Shows one inspection's stored details and drives its workflow from a single action button whose
 * label follows the inspection's state, such as Start, Resume, Pending, Send or Done. onCreate
 * reads the row for the list id passed in the intent from the local database, fills the labels,
 * picks button colours and visible sections from the state, and wires listeners that open the type
 * list, the property layout, the area list, signature capture, the map route and the delete task.
 * Signatures come back through onActivityResult, are shown as bitmaps and written to the database;
 * an inspector signature then starts a disclosure-message request whose outcome can open resident
 * signature capture. The email icon chains two background tasks, a profile fetch and then a
 * report-link fetch, before handing the links to a mail helper. Exits that change the list go
 * through onRefreshListener or OnTaskCompleted, which report a list refresh through a result code
 * or a global flag.
 */
package com.solrabex.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrabex.CommonUtilities;
import com.solrabex.Maps.MapRoute;
import com.solrabex.R;
import com.solrabex.backgroundAsyncTasks.DeleteInspectionDataAsync;
import com.solrabex.bean.Inspection;
import com.solrabex.callback.OnTaskComplete;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.PropertyFinalData;
import com.solrabex.parcer.EmailBean;
import com.solrabex.parcer.ProfileParcer;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.DownloadFile;
import com.solrabex.utils.GetCustomTemplatePropertyItemsAsync;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.SyncJson;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.json.XML;

import timber.log.Timber;

/**
 * Implements SyncJson.RefreshListAdapter through onRefreshListener and OnTaskComplete through
 * OnTaskCompleted; the activity passes itself as the OnTaskComplete callback when it starts the
 * delete task, and the Send alert helper is also handed this instance.
 */
public class InspectionDetails extends AppCompatActivity implements SyncJson.RefreshListAdapter, OnTaskComplete {
    /**
     * Set on Timber right before each Timber.e call in this class, so every log line from here
     * carries it.
     */
    String TAG = "InspectionDetails";

    /**
     * Request codes for the signature screen; onActivityResult tells the inspector signature from
     * the resident one by these values. Both resident image views launch with 102, so one result
     * updates both of them.
     */
    private static final int INSPECTOR_SIGN_RESPONSE_CODE = 101;
    private static final int OWNER_SIGN_RESPONSE_CODE = 102;
    /**
     * Matched in onRequestPermissionsResult to carry on opening the map route after the location
     * prompt.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 11;

    //Variable Declartion
    TextView mOwnerTextV, mPropertyAddressText, mPropertyTypeTextV, mDetailBack, mResumeTxt;
    Button mTime, mInnerMap, mActionBtn, mAlarmCodeBtn, mDateT;
    private Button mDelete;

    /**
     * Holds the details cursor only while onCreate reads it; the finally block closes it and sets
     * it back to null.
     */
    Cursor mCur;

    private TextView mSign1Text;
    TextView residentSignatureTxt,tenantResidentSignatureTxt;
    /**
     * Reassigned on every onCreate, so it points at the most recently created instance of this
     * screen.
     */
    public static InspectionDetails instance;
    /**
     * Filled from the database row for mListId in onCreate. mType repeats the PropertyType column
     * and mAddress repeats PropertyAddress; mAction is the current workflow state, and several
     * handlers below rewrite it in memory as the user moves between states.
     */
    String mOwnerName, mPropertyAddress, mPropertyType, mDate, mAction,mResidentSign,mInspectorSign
            ,mType,mPropertyId,mAddress,mCompanyId,mListId,mMapDetail,mEmail
            ,mAlarmCode;

    /**
     * The inspector, owner and tenant views show decoded signature bitmaps and open signature
     * capture when clicked; mEmailSend starts the email chain.
     */
    ImageView mInspectorBtn,mOwnerBtn,mEmailSend,mResidentTenantBtn;

    String mLink;

    Utils mUtils;

    Context mContext;
    TextView mInspectionStatus;
    SolraBexDb mDb;
    RelativeLayout mLayout,parentLayout;

    /**
     * The inspection bean taken from the KEY extra; each launched screen gets it wrapped in a new
     * DataWrapper, and ProfileTask hands it to ProfileParcer before reading inspector names from
     * it.
     */
    Inspection mObj;

    WebServices mServices;
    SharedPreferenceWrapper preferenceWrapper;
    /**
     * From the MaintenanceFeature extra; it shows the vendor-notification row and is forwarded
     * unchanged to every screen this one starts.
     */
    boolean isMaintenaceFeatureDisplay;

    private String dateOfInspection;

    boolean pointrating_satus;
    /**
     * Gate for onBackPressed: only the back-text touch sets it, and onBackPressed clears it after
     * passing through.
     */
    boolean isBackPressed = false;

    EmailBean bean = new EmailBean();
    ArrayList<EmailBean> mEmailBean = new ArrayList<>();
    /**
     * The state the caller launched this screen with, never reloaded from the database; it decides
     * whether leaving triggers a list refresh and which state the Cancel text restores.
     */
    String mPreviousAction = "";

    /**
     * True when opened from the comments screen; then the signature prompt opens at the end of
     * onCreate and onRefreshListener sets a global flag instead of a result.
     */
    boolean isComingFromAddCommentScreen = false;

    private Button mViewComments;
    ToggleButton maintenanceNotification;
    LinearLayout manintenceNotify;

    /**
     * Mirrors the vendor-notification toggle; loaded from the send_vendor_notification column and
     * updated on each toggle change.
     */
    boolean sednVendorNotification = false;

    /**
     * Builds the whole screen in one pass: read extras, load the row, set labels and colours from
     * the state, attach listeners, then adjust for the user type. Everything sits inside one try,
     * so an exception at any step skips the remaining setup, while the signature prompt after the
     * try still runs.
     */
    protected void onCreate(Bundle savedInstanceState)
    {

        // The no-title feature has to be requested before any content view is set; Android throws
        // if it is requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        try
        {

            setContentView(R.layout.details);

            instance = this;

            mContext = this;
            mServices = new WebServices(InspectionDetails.this);

            mDb = new SolraBexDb(mContext);
            mUtils = new Utils(mContext);

            // listId selects the database row, action becomes mPreviousAction, and the two feature
            // flags and the inspection date are forwarded to later screens.
            Intent intent = getIntent();
            mListId = intent.getStringExtra("listId");
            mPreviousAction = intent.getStringExtra("action");
            isMaintenaceFeatureDisplay = intent.getBooleanExtra("MaintenanceFeature",false);
            pointrating_satus = getIntent().getBooleanExtra("PointRatingStatus",false);
            dateOfInspection = intent.getStringExtra("date_of_inspection");

            // A missing action extra becomes "" so the equalsIgnoreCase checks on mPreviousAction
            // never run on null.
            if (mPreviousAction == null) {
                mPreviousAction = "";
            }
            mViewComments = (Button) findViewById(R.id.viewComments);
            manintenceNotify = (LinearLayout)findViewById(R.id.manintenceNotify);
            maintenanceNotification = (ToggleButton)findViewById(R.id.send_maintenance_notification);

            // The row is only ever made visible here; when the flag is off the layout's own
            // visibility stands.
            if (isMaintenaceFeatureDisplay) {
                manintenceNotify.setVisibility(View.VISIBLE);
            }

            // Each change passes the list id and new state to the database helper inside its own
            // open and close. The setChecked call during loading also fires this listener when the
            // state changes, writing the loaded value straight back.
            maintenanceNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mDb.open();
                    mDb.UpdateSendVendorNotification(mListId,isChecked);
                    mDb.close();

                    sednVendorNotification = isChecked;
                }
            });

           // Opens the comments screen with the same bean, list id, flags and date, plus isAllDone
           // set to true.
           mViewComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     DataWrapper dataWrapper = new DataWrapper(mObj);
                    Intent intent = new Intent(InspectionDetails.this,AddComments.class);
                    intent.putExtra("ListId",mListId);
                    intent.putExtra("KEY",dataWrapper);
                    intent.putExtra("MaintenanceFeature",isMaintenaceFeatureDisplay);
                    intent.putExtra("PointRatingStatus",pointrating_satus);
                    intent.putExtra("isAllDone",true);
                    intent.putExtra("date_of_inspection", dateOfInspection);
                    startActivity(intent);
                }
            });

            isComingFromAddCommentScreen = intent.getBooleanExtra("isAddCommentScreen",false);

            // A missing KEY extra gives a null wrapper, so getItemDetails throws and the outer
            // catch skips the rest of onCreate.
            DataWrapper wrapper = (DataWrapper) getIntent().getSerializableExtra("KEY");
            mObj = wrapper.getItemDetails();

            // Both values fall back to "" when nothing is stored; mEmail is later used as the
            // signature owner, the profile lookup key and the email recipient.
            preferenceWrapper = new SharedPreferenceWrapper(this, "shared_data");
            mEmail = preferenceWrapper.getString("Email", "");
            mCompanyId = preferenceWrapper.getString("companyId", "");

            mResumeTxt = (TextView)findViewById(R.id.resume_txt);
            mDetailBack = (TextView)findViewById(R.id.DetailBackText);
            mOwnerTextV = (TextView)findViewById(R.id.mNameDetail);
            mPropertyAddressText = (TextView)findViewById(R.id.PropertyNamedetails);
            mPropertyTypeTextV = (TextView)findViewById(R.id.DetailType);
            mDateT = (Button)findViewById(R.id.mStartDate);
            mTime = (Button)findViewById(R.id.mTimeOfinspection);
            mInnerMap = (Button)findViewById(R.id.mInnerMap);
            mActionBtn = (Button)findViewById(R.id.mAction);

            mDelete = (Button)findViewById(R.id.mDelete);

            // Deletion is never immediate; the click only opens the confirmation dialog, and the
            // try keeps a failure there from reaching the framework.
            mDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        showInspectionDeleteDialog();

                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            mAlarmCodeBtn = (Button)findViewById(R.id.mAlarmCodeInspection);
            mLayout = (RelativeLayout)findViewById(R.id.SignatureLayout);
            mInspectionStatus = (TextView)findViewById(R.id.InspectionStatus);
            mInspectorBtn = (ImageView)findViewById(R.id.mInpsectorSignatures);
            mOwnerBtn = (ImageView)findViewById(R.id.mOwnerSignatures);
            mEmailSend  = (ImageView)findViewById(R.id.mEmailSend);
            mSign1Text = (TextView)findViewById(R.id.TextView1);
            // TextView2 labels the owner-side resident signature and TextView3 the tenant one; the
            // view with id mOwnerSignatures3 is the tenant-only resident signature.
            residentSignatureTxt = (TextView)findViewById(R.id.TextView2);
            tenantResidentSignatureTxt = (TextView)findViewById(R.id.TextView3);
            mResidentTenantBtn = (ImageView)findViewById(R.id.mOwnerSignatures3);

            parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);

            // Every row the cursor returns overwrites the same fields, so if several rows match
            // the list id the last one's values are kept. When no row matches, mAction stays null
            // and the state check after the load throws into the outer catch.
            try
            {
                Timber.tag(TAG);
                Timber.e("Start fetching inspection details.");
                mDb.open();
                mCur = mDb.getDetails(mListId);
                if(mCur.moveToFirst())
                {
                    do
                    {
                        mMapDetail = mCur.getString(mCur.getColumnIndex("MapDetail"));
                        mOwnerName = mCur.getString(mCur.getColumnIndex("OwnerName"));
                        mPropertyAddress=mCur.getString(mCur.getColumnIndex("PropertyAddress"));
                        mPropertyType=mCur.getString(mCur.getColumnIndex("PropertyType"));
                        mDate=mCur.getString(mCur.getColumnIndex("DateOfInspection"));
                        mAction=mCur.getString(mCur.getColumnIndex("Action"));
                        mResidentSign=mCur.getString(mCur.getColumnIndex("ResidentSignature"));
                        mInspectorSign=mCur.getString(mCur.getColumnIndex("InspectorSignature"));
                        mType=mCur.getString(mCur.getColumnIndex("PropertyType"));
                        mPropertyId=mCur.getString(mCur.getColumnIndex("PropertyTypeId"));
                        mAddress=mCur.getString(mCur.getColumnIndex("PropertyAddress"));
                        mAlarmCode=mCur.getString(mCur.getColumnIndex("KeyAlarmCode"));

                        // Boolean.parseBoolean gives true only for the text "true" in any case;
                        // null, "1" or anything else reads as false.
                        sednVendorNotification = Boolean.parseBoolean(mCur.getString(mCur.getColumnIndex("send_vendor_notification")));

                        maintenanceNotification.setChecked(sednVendorNotification);
                    }
                    while(mCur.moveToNext());
                }
            }
            catch(Exception ex)
            {
                Timber.tag(TAG);
                Timber.e(ex);

                ex.printStackTrace();
            }
            finally {
                try {
                    if(mCur!=null)
                    {
                        mCur.close();
                        mCur=null;
                    }
                }catch(Exception e){}
            }

            mDb.close();


            // Only the Done state offers deletion; every other state hides the button.
            if(mAction.equalsIgnoreCase("done"))
            {
                mDelete.setVisibility(View.VISIBLE);
            }
            else
            {
                mDelete.setVisibility(View.GONE);
            }




            // A null alarm code becomes "" so both equals checks below can run; the button shows
            // only a real code, hiding "" and "N/A".
            if(mAlarmCode==null)
            {
                mAlarmCode = "";
            }
            if(!mAlarmCode.equals("") && !mAlarmCode.equals("N/A"))
            {

                mAlarmCodeBtn.setVisibility(View.VISIBLE);
                mAlarmCodeBtn.setText("Alarm Code" + "\n" + mAlarmCode);
            }
            else
            {
                mAlarmCodeBtn.setVisibility(View.GONE);
            }


            // The stored date is expected as a date part and a time part split by one space. For
            // "X 00:00", d1 is "X" and t1 is "00:00", which is shown as "Any time". A value
            // without a space leaves DD with one element, and reading DD[1] throws into the outer
            // catch.
            String DD[] = mDate.split(" ");
            String d1 = DD[0];

            String t1 = DD[1];

            if(t1.equals("00:00"))
                t1 = "Any time";


            mDateT.setText("Start Date"+"\n"+d1);
            mTime.setText("Time"+"\n"+t1);

            mOwnerTextV.setText(mOwnerName);
            mPropertyAddressText.setText(mPropertyAddress);
            mPropertyTypeTextV.setText(mPropertyType);

              mActionBtn.setText(mAction);


            // Resume and Pending get the blue button with a status line; Send and Done get the
            // orange button, the comments button, the Resume text and the signature area; Start is
            // green; any other state falls back to orange.
            if(mAction.equalsIgnoreCase("Resume"))
            {
                mActionBtn.setBackgroundResource(R.drawable.blue_btn);
                mInspectionStatus.setVisibility(View.VISIBLE);
                mInspectionStatus.setText(R.string.inspection_saved);
            }
            else if(mAction.equalsIgnoreCase("Pending"))
            {
                mActionBtn.setBackgroundResource(R.drawable.blue_btn);
                mInspectionStatus.setVisibility(View.VISIBLE);
                mInspectionStatus.setText(R.string.inspection_pending);
            }
            else if(mAction.equalsIgnoreCase("Send"))
            {
                mViewComments.setVisibility(View.VISIBLE);
                mActionBtn.setBackgroundResource(R.drawable.orange_btn);
                mResumeTxt.setVisibility(View.VISIBLE);
                mInspectionStatus.setText(R.string.inspection_finish);
                mLayout.setVisibility(View.VISIBLE);
            }
            else if(mAction.equalsIgnoreCase("Done"))
            {
                mViewComments.setVisibility(View.VISIBLE);
                mActionBtn.setBackgroundResource(R.drawable.orange_btn);
                mResumeTxt.setVisibility(View.VISIBLE);
                mInspectionStatus.setVisibility(View.GONE);
                mLayout.setVisibility(View.VISIBLE);
            }
            else if(mAction.equalsIgnoreCase("Start"))
            {
                mActionBtn.setBackgroundResource(R.drawable.grn_btn);
            }
            else
            {
                mActionBtn.setBackgroundResource(R.drawable.orange_btn);
            }


            // Both stored signatures are Base64 text. One try covers both, so if the inspector
            // decode throws, for example on a null value, the resident signature is not decoded
            // either. BitmapFactory returns null for bytes it cannot decode, which leaves the view
            // empty.
            try
            {
                byte[] decodedString = Base64.decode(mInspectorSign, Base64.DEFAULT);
                Bitmap decodedByte1 = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                mInspectorBtn.setImageBitmap(decodedByte1);


                byte[] decodedString1 = Base64.decode(mResidentSign, Base64.DEFAULT);
                Bitmap decodedByte2 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);

                mOwnerBtn.setImageBitmap(decodedByte2);
                // The resident signature fills both the owner view and the tenant view, since only
                // one of them is visible for a given user type.
                mResidentTenantBtn.setImageBitmap(decodedByte2);

            }
            catch(Exception ex)
            {
                Timber.tag(TAG);
                Timber.e(ex);

                ex.getMessage();
            }

            // The map route needs network; without it the user gets the disabled-feature alert and
            // location permission is not asked.
            mInnerMap.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if(!mUtils.haveNetworkConnection())
                    {
                        mUtils.showAlert(getString(R.string.feature_disable));
                    }
                    else
                    {
                        openMapRouteActivity();
                    }

                }
            });

            mInspectorBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(InspectionDetails.this,Signatures.class);
                    intent.putExtra("Title","Inspector Signature");
                    startActivityForResult(intent, INSPECTOR_SIGN_RESPONSE_CODE);
                }
            });

            mOwnerBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(InspectionDetails.this,Signatures.class);
                    intent.putExtra("Title","Resident Signature");
                    startActivityForResult(intent, OWNER_SIGN_RESPONSE_CODE);
                }
            });

            // The tenant view opens the same resident capture with the same request code as the
            // owner view.
            mResidentTenantBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(InspectionDetails.this,Signatures.class);
                    intent.putExtra("Title","Resident Signature");
                    startActivityForResult(intent, OWNER_SIGN_RESPONSE_CODE);
                }
            });

            // The refresh choice depends on the launch state: leaving from Send, Done or Pending
            // refreshes the list, and so does leaving after a Start inspection turned into Resume.
            // isBackPressed is set first so that onBackPressed lets the back navigation through;
            // returning false leaves the touch unconsumed.
            mDetailBack.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {

                        isBackPressed = true;

                        if(mPreviousAction.equalsIgnoreCase("Send") || mPreviousAction.equalsIgnoreCase("Done") || mPreviousAction.equalsIgnoreCase("Pending")) {
                            // onRefreshListener sets the result or the global flag and finishes
                            // the activity before onBackPressed below runs.
                            onRefreshListener();
                        }
                        else if(mPreviousAction.equalsIgnoreCase("Start") && mAction.equalsIgnoreCase("Resume")) {
                            onRefreshListener();
                        }


                    }catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    onBackPressed();

                    return false;
                }
            });

            // Dispatches on mAction, the in-memory state, so a state changed by the Resume text, a
            // returned result or the pending dialog takes effect on the next click without
            // reloading the row.
            mActionBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    try
                    {
                        // A blank type (the list parser trims it to "") sends the user to the type
                        // list to pick a type before the inspection starts.
                        if(mType.trim().isEmpty() && mAction.equalsIgnoreCase("Start"))
                        {
                            CommonUtilities.isItemResumed = false;
                            DataWrapper wrapper = new DataWrapper(mObj);
                            Intent intent = new Intent(mContext, InspectionTypeList.class);
                            intent.putExtra("KEY",wrapper);
                            intent.putExtra("MaintenanceFeature",isMaintenaceFeatureDisplay);
                            intent.putExtra("PointRatingStatus",pointrating_satus);
                            intent.putExtra("listId",mListId);
                            startActivity(intent);
                        }
                        else if(mAction.equalsIgnoreCase("Start") && (mType.equalsIgnoreCase("Ingoing Inspection")|| mType.equalsIgnoreCase("Exit Inspection") || mType.equalsIgnoreCase("Routine Inspection")))
                        {

                            // Built-in type to custom id: "Ingoing Inspection" gives "0", "Exit
                            // Inspection" gives "1", and "Routine Inspection" keeps the default
                            // "2".
                            String customId = "2";

                            if(mType.equalsIgnoreCase("Ingoing Inspection"))
                            {
                                customId = "0";
                            }
                            else if(mType.equalsIgnoreCase("Exit Inspection"))
                            {
                                customId = "1";
                            }


                            DataWrapper wrapper = new DataWrapper(mObj);
                            Intent intent = new Intent(mContext, PropertyLayout.class);

                            intent.putExtra("KEY", wrapper);

                            // The company id is read again from the same preference file under the
                            // same companyId key that filled mCompanyId.
                            SharedPreferenceWrapper preferenceWrapper = new SharedPreferenceWrapper(mContext, "shared_data");
                            String companyId = preferenceWrapper.getString("companyId", "");
                            intent.putExtra("customId", customId);
                            intent.putExtra("MaintenanceFeature",isMaintenaceFeatureDisplay);
                            intent.putExtra("PointRatingStatus",pointrating_satus);
                            intent.putExtra("companyId", companyId);
                            intent.putExtra("custonTitle", mType);
                            intent.putExtra("ListId", mListId);
                            intent.putExtra("isAddScreen", false);
                            intent.putExtra("date_of_inspection", dateOfInspection);



                            mDb.open();

                            String startTime = Utils.getCurrrentTime();

                            mDb.UpdateInspectionStartTime(mListId, startTime);

                            mDb.close();

                            startActivityForResult(intent, 3);
                        }
                        else if(mAction.equalsIgnoreCase("Resume"))
                        {
                            DataWrapper wrapper = new DataWrapper(mObj);
                            Intent intent = new Intent(mContext, NumberOfAreas.class);
                            intent.putExtra("KEY",wrapper);
                            intent.putExtra("customId", mPropertyId);
                            intent.putExtra("custonTitle", mType);
                            intent.putExtra("ListId", mListId);
                            intent.putExtra("MaintenanceFeature",isMaintenaceFeatureDisplay);
                            intent.putExtra("PointRatingStatus",pointrating_satus);
                            intent.putExtra("companyId", mCompanyId);
                            intent.putExtra("PropertyType",mPropertyId);
                            intent.putExtra("m_Action","Resume");
                            startActivity(intent);
                        }
                        else if(mAction.equalsIgnoreCase("Pending"))
                        {

                            showPendingInspectionAlert();
                        }
                        else if(mAction.equalsIgnoreCase("Send"))
                        {
                            if(!mUtils.haveNetworkConnection())
                            {
                                mUtils.showAlert(mContext.getString(R.string.feature_disable));
                            }
                            else
                            {
                                mDb.open();

                                String time = Utils.getCurrrentTime();
                                mDb.UpdateInspectionCompleteTime(mListId, time);

                                mDb.close();

                                mUtils.showSendAlert(mListId, isMaintenaceFeatureDisplay, pointrating_satus, InspectionDetails.this);
                            }

                        }
                        else if(mAction.equalsIgnoreCase("Done"))
                        {
                            onRefreshListener();
                            finish();

                        }
                        else
                        {
                            if(mUtils.haveNetworkConnection())
                            {
                                CommonUtilities.isItemResumed = true;
                                GetCustomTemplatePropertyItemsAsync getCustomTemplatePropertyItems = new GetCustomTemplatePropertyItemsAsync(mContext, mPropertyId, mListId, mType, mCompanyId, mObj, true, isMaintenaceFeatureDisplay, pointrating_satus);

                                // Since Honeycomb a plain execute runs AsyncTasks one at a time on
                                // a shared serial executor; the thread pool lets this one run
                                // alongside the others.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    getCustomTemplatePropertyItems.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    getCustomTemplatePropertyItems.execute();
                                }
                            }
                            else
                            {
                                mUtils.showAlert(mContext.getString(R.string.feature_disable));
                            }

                        }
                    }catch(Exception ex)
                    {
                        ex.printStackTrace();

                       Timber.tag(TAG);
                        Timber.e(ex);
                    }

                }
            });

            // Emailing works only for a Done inspection with network: ProfileTask loads the
            // inspector profile, then starts EmailLink, which fetches the report links and opens
            // the email.
            mEmailSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    try
                    {
                        if(mAction.equalsIgnoreCase("Done"))
                        {
                            if(mUtils.haveNetworkConnection())
                            {
                                Timber.tag(TAG);
                                Timber.e("Start profile task.");
                                ProfileTask profileTask = new ProfileTask();

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    profileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    profileTask.execute();
                                }


                            }
                            else
                            {
                                mUtils.showAlert(getString(R.string.feature_disable));
                            }

                        }
                        else
                        {
                            mUtils.showAlert(getString(R.string.inspection_submit_first_msg));
                        }

                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });

            // Toggles between editing and the finished state. With the label "Resume" the screen
            // turns to Resume, hides the signature area and relabels itself "Cancel"; the database
            // is updated only when the launch state was Send or Done.
            mResumeTxt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The status text is reset on every click, before either branch runs.
                        mInspectionStatus.setText(R.string.inspection_finish);
                        if(mResumeTxt.getText().toString().equalsIgnoreCase("Resume"))
                        {
                            mLayout.setVisibility(View.GONE);
                            mActionBtn.setBackgroundResource(R.drawable.blue_btn);
                            mAction="Resume";
                            mViewComments.setVisibility(View.INVISIBLE);

                            mActionBtn.setText(mAction);
                            mResumeTxt.setText("Cancel");

                            if(mPreviousAction.equalsIgnoreCase("Send") || mPreviousAction.equalsIgnoreCase("Done"))
                            {
                                mDb.open();

                                mDb.UpdateAction(mListId, mPropertyId, mType);
                                mDb.close();
                            }

                        }
                        else
                        {
                            // Cancel restores the launch state and writes it back; if the launch
                            // state was neither Send nor Done, only the status text changes and
                            // the label stays "Cancel".
                            if(mPreviousAction.equalsIgnoreCase("Send"))
                            {
                                mActionBtn.setBackgroundResource(R.drawable.orange_btn);
                                mAction="Send";
                                mViewComments.setVisibility(View.VISIBLE);

                                mActionBtn.setText(mAction);
                                mResumeTxt.setText("Resume");
                                mLayout.setVisibility(View.VISIBLE);

                                mDb.open();


                                mDb.UpdateActionSend(mListId);
                                mDb.close();
                            }
                            else if(mPreviousAction.equalsIgnoreCase("Done"))
                            {
                                mActionBtn.setBackgroundResource(R.drawable.orange_btn);
                                mAction="Done";
                                mActionBtn.setText(mAction);
                                mResumeTxt.setText("Resume");
                                mLayout.setVisibility(View.VISIBLE);

                                mDb.open();


                                mDb.UpdateActionDone(mListId);
                                mDb.close();
                            }


                        }
                    }catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });


            // Tenants see a reduced screen: time, map, alarm code and email are hidden, and the
            // single tenant resident signature view replaces the inspector and owner views.
            String userType = preferenceWrapper.getString("userType", "");


            if (userType.equalsIgnoreCase("Tenant"))
            {

                mTime.setVisibility(View.INVISIBLE);
                mInnerMap.setVisibility(View.INVISIBLE);
                mAlarmCodeBtn.setVisibility(View.INVISIBLE);
                mEmailSend.setVisibility(View.INVISIBLE);

                mInspectorBtn.setVisibility(View.GONE);
                mSign1Text.setVisibility(View.GONE);
                residentSignatureTxt.setVisibility(View.GONE);
                mOwnerBtn.setVisibility(View.GONE);

                tenantResidentSignatureTxt.setVisibility(View.VISIBLE);
                mResidentTenantBtn.setVisibility(View.VISIBLE);

                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for others; that throw is caught below and leaves the
                // background as laid out.
                String colorPreferance =  preferenceWrapper.getString("companyColor","");

                // The company colour is applied only when a well-formed one is stored.
                if(!colorPreferance.equals(""))
                {
                    try {
                        parentLayout.setBackgroundColor(Color.parseColor(colorPreferance));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

            }
            else
            {
                mInspectorBtn.setVisibility(View.VISIBLE);
                mSign1Text.setVisibility(View.VISIBLE);
                residentSignatureTxt.setVisibility(View.VISIBLE);
                mOwnerBtn.setVisibility(View.VISIBLE);

                tenantResidentSignatureTxt.setVisibility(View.GONE);
                mResidentTenantBtn.setVisibility(View.GONE);

            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // Outside the try, so the signature prompt opens even when setup failed part way.
        if(isComingFromAddCommentScreen)
        {
            showAlert();
        }
    }

    /**
     * Asks before turning a pending inspection into one that can be resumed. The labels are
     * crossed over: the button with the Yes id shows the cancel text and only closes, while the
     * button with the Cancel id shows the yes text and confirms.
     */
    private void showPendingInspectionAlert()
    {

        try
        {
            final Dialog dialog=new Dialog(mContext);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_list_alert);
            dialog.show();

            TextView mDisclaimerText = (TextView)dialog.findViewById(R.id.TextView11);
            mDisclaimerText.setText(mContext.getString(R.string.duplicate_pending_dialog_title));

            TextView mDiscText=(TextView)dialog.findViewById(R.id.Textview4);
            mDiscText.setText(mContext.getString(R.string.resume_pending_inspection));

            final Button YesBtnDialog=(Button)dialog.findViewById(R.id.YesDialogBtn);
            YesBtnDialog.setText(R.string.cancel_label);

            Button CancelDialogBtn=(Button)dialog.findViewById(R.id.CancelDialogBtn);
            CancelDialogBtn.setText(R.string.yes_btn);


            YesBtnDialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });


            CancelDialogBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Confirming shows the confirmation message, records the start time, moves the
                    // stored action from pending to resume, then puts the screen into the Resume
                    // state in memory.
                    dialog.dismiss();

                    showInspectionAddedAlert();

                    mDb.open();
                  String startTime = Utils.getCurrrentTime();
                    mDb.UpdateInspectionStartTime(mListId, startTime);

                    mDb.updateActionPendingToResume(mListId);

                    mDb.close();

                    mInspectionStatus.setVisibility(View.VISIBLE);
                    mInspectionStatus.setText(R.string.inspection_saved);
                    mLayout.setVisibility(View.GONE);
                    mActionBtn.setBackgroundResource(R.drawable.blue_btn);
                    mAction="Resume";
                    mViewComments.setVisibility(View.INVISIBLE);

                    mActionBtn.setText(mAction);


                }
            });

        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * A single-button message dialog; its OK button only closes it.
     */
    private void showInspectionAddedAlert()
    {
        try
        {
            final Dialog dialog=new Dialog(mContext);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_ok_button);
            dialog.show();

            TextView mDiscText=(TextView)dialog.findViewById(R.id.message);
            mDiscText.setText(mContext.getString(R.string.inspection_duplicated));

            final Button YesBtnDialogOk=(Button)dialog.findViewById(R.id.YesDialogBtn);


            YesBtnDialogOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the user has to pick Yes or
     * No.
     */
    private void showInspectionDeleteDialog()
    {


        try
        {
            final Dialog dialog=new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_list_alert);
            dialog.setCancelable(false);
            dialog.show();
            TextView mDisclaimerText = (TextView) dialog.findViewById(R.id.TextView11);

            mDisclaimerText.setText("Are you sure you want to delete the inspection data permanently?");
            TextView mDiscText = (TextView) dialog.findViewById(R.id.Textview4);
            mDiscText.setText("Note: You can't revert this action once performed.");

            Button YesBtnDialog = (Button) dialog.findViewById(R.id.YesDialogBtn);
            YesBtnDialog.setText(R.string.yes_btn);
            Button CancelDialogBtn = (Button) dialog.findViewById(R.id.CancelDialogBtn);
            CancelDialogBtn.setText(R.string.no_label);


            YesBtnDialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();


                    // This activity is both the context and the OnTaskComplete callback, so the
                    // task reports back through OnTaskCompleted; the shared database helper is
                    // handed over without being opened here.
                    DeleteInspectionDataAsync getCustomTemplatePropertyItems = new DeleteInspectionDataAsync(InspectionDetails.this, mDb,InspectionDetails.this, mListId);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        getCustomTemplatePropertyItems.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        getCustomTemplatePropertyItems.execute();
                    }

                }
            });


            CancelDialogBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });



        } catch(Exception e)
        {
            Timber.tag(TAG);
            Timber.e(e);

            e.printStackTrace();
        }

    }

    /**
     * Without fine location permission the method only requests it and returns;
     * onRequestPermissionsResult calls it again after a grant, and the map screen then gets the
     * bean, the map detail and the list id.
     */
    private void openMapRouteActivity() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
        else {

            DataWrapper wrapper = new DataWrapper(mObj);
            Intent intent = new Intent(InspectionDetails.this,MapRoute.class);
            intent.putExtra("KEY",wrapper);
            intent.putExtra("mMapDetail",mMapDetail);
            intent.putExtra("mListId",mListId);
            startActivity(intent);
        }
    }

    /**
     * The loop stops at the first denied entry. An empty grantResults array, which Android
     * delivers when the request is interrupted, leaves perm_granted true, and openMapRouteActivity
     * then checks the permission again itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == REQUEST_LOCATION_PERMISSION)
        {
            boolean perm_granted = true;

            for (int i : grantResults) {
                perm_granted = i == PackageManager.PERMISSION_GRANTED;


                if(!perm_granted)
                {
                    break;
                }
            }


            if(perm_granted)
            {
                openMapRouteActivity();
            }
        }
    }

    /**
     * Each time the options menu is created, the action button is switched to Done before the menu
     * is inflated, replacing the state set up in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        updateActionButton();

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.inspection_details_menu, menu);
        return true;
    }

    /**
     * Changes only the in-memory state and the button; nothing is written to the database.
     */
    public void updateActionButton(){
        mAction="Done";
        mActionBtn.setBackgroundResource(R.drawable.orange_btn);
        mActionBtn.setText(getResources().getString(R.string.done_btn));
    }

    /**
     * The preference stored under the list id holds tagged text. For
     * "<url>A</url><quickviewURL>B</quickviewURL>" the download item gets "A" and quick view gets
     * "B". substringBetween returns null when a tag is missing and TextUtils.isEmpty treats null
     * as empty, so the item then does nothing but still reports the selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        String quickViewHtml = preferenceWrapper.getString(mListId, "");
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_download:
                String pdflink = StringUtils.substringBetween(quickViewHtml, "<url>", "</url>");
                if (!TextUtils.isEmpty(pdflink)) {
                    new DownloadFile(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pdflink, "InspectionPDF");
                }
                return true;

            case R.id.menu_quickview:
                String urlQuickView = StringUtils.substringBetween(quickViewHtml, "<quickviewURL>", "</quickviewURL>");
                if (!TextUtils.isEmpty(urlQuickView)) {
                    startActivity(new Intent(this, QuickViewActivity.class).putExtra("quick_view_url", urlQuickView));
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Prompts for signatures. Yes simulates a click on the signature view for the user type, the
     * tenant view for tenants and the inspector view otherwise, which opens the signature screen;
     * No just closes.
     */
    public void showAlert()
    {

        try
        {
            final Dialog dialog=new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_list_alert);
            dialog.setCancelable(false);
            dialog.show();

            TextView mDisclaimerText = (TextView)dialog.findViewById(R.id.TextView11);
            mDisclaimerText.setText(R.string.signature_label);

            TextView mDiscText=(TextView)dialog.findViewById(R.id.Textview4);
            mDiscText.setText(R.string.add_signature_msg);

            Button YesBtnDialog=(Button)dialog.findViewById(R.id.YesDialogBtn);
            YesBtnDialog.setText(R.string.yes_btn);
            Button CancelDialogBtn=(Button)dialog.findViewById(R.id.CancelDialogBtn);
            CancelDialogBtn.setText(R.string.no_label);

            YesBtnDialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    String userType = preferenceWrapper.getString("userType", "");

                    if (userType.equalsIgnoreCase("Tenant")) {

                        mResidentTenantBtn.performClick();
                    }
                    else
                    {
                        mInspectorBtn.performClick();
                    }

                }
            });



            CancelDialogBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Only a true value sets the global refresh flag and closes the screen; false leaves it open.
     */
    @Override
    public void OnTaskCompleted(boolean refreshInspectionList) {
        if(refreshInspectionList)
        {
            CommonUtilities.isNeedToRefreshInspectionList = true;
            InspectionDetails.this.finish();
        }
    }

    /**
     * Fetches the disclosure settings for mEmail and decides what follows the inspector signature.
     * doInBackground returns the JSON only for a non-empty response whose status is "success"; any
     * other outcome, including a throw from a missing status field, returns null and shows an
     * error toast.
     */
    private class DisclosureMessageRetrieveTask extends AsyncTask<Void, Void, JsonObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, getString(R.string.please_wait_msg), getString(R.string.loading_disclosure_message), true);
        }

        @Override
        protected JsonObject doInBackground(Void... params) {
            try {
                String response = mServices.getDisclosureMessage(mEmail);
                if (!TextUtils.isEmpty(response)) {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(response).getAsJsonObject();
                    Log.d("__", jsonObject.toString());
                    if (jsonObject.get("status").getAsString().equals("success")) {
                        return jsonObject;
                    }
                }
            }
            catch (Throwable e) {
                e.printStackTrace();

                Timber.tag(TAG);
                Timber.e(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(JsonObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                // dismiss can throw when the activity's window is already gone; that throw is
                // swallowed so the result is still handled.
                progressDialog.dismiss();
            }
            catch (Throwable e) {
                e.printStackTrace();
            }

            if (jsonObject == null) {
                Toast.makeText(InspectionDetails.this, R.string.error_retrieve_disclosure_message, Toast.LENGTH_SHORT).show();
            }
            else {
                // The box counts as enabled only when is_enable_disclousre_box is the number 1; a
                // missing or non-numeric field stays false and the tenant signature capture opens
                // directly.
                boolean disclosureEnabled = false;
                try {
                    int enable = jsonObject.getAsJsonPrimitive("is_enable_disclousre_box").getAsInt();
                    disclosureEnabled = (enable == 1);
                }
                catch (Throwable e){

                }
                if (disclosureEnabled) {
                    String title = jsonObject.get("disclousre_msg_title").getAsString();
                    String desc = jsonObject.get("disclousre_msg_default").getAsString();
                    showDisclosureAlert(title, desc);
                }
                else {
                    mResidentTenantBtn.performClick();
                }
            }
        }
    }

    /**
     * Uses plain execute, so unlike the other tasks here it runs on the serial executor.
     */
    private void retrieveDisclosureMessage() {
        new DisclosureMessageRetrieveTask().execute();
    }

    /**
     * Not cancellable; the negative button has no listener and only closes, while agreeing opens
     * resident signature capture through the tenant view.
     */
    private void showDisclosureAlert(String title, String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setTitle(title)
                .setNegativeButton(R.string.unavailable_for_signature, null)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mResidentTenantBtn.performClick();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Handles three kinds of result. For both signatures the image is shown if it decodes, and the
     * text is stored with mEmail even when decoding failed. Request code 3, or 1, with RESULT_OK
     * stores the returned list id, custom id and title and puts the screen into Resume; without
     * RESULT_OK the state is left as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try
        {
            if (requestCode == INSPECTOR_SIGN_RESPONSE_CODE && resultCode == RESULT_OK) {
                Log.e("intent", "intent" + data.getStringExtra("_UserImageBytes"));
                String signature = data.getStringExtra("_UserImageBytes");
                try {
                    byte[] decodedString = Base64.decode(signature, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    mInspectorBtn.setImageBitmap(decodedByte);
                }
                catch (Exception e) {
                    e.getMessage();

                    Timber.tag(TAG);
                    Timber.e(e);
                }

                mDb.open();

                mDb.UpdateInspectorSIgn(mListId, signature, mEmail);

                mDb.close();

                // Starting the disclosure request after the database write keeps the inspector
                // signature stored before any resident capture begins.
                retrieveDisclosureMessage();
            }

            if (requestCode == OWNER_SIGN_RESPONSE_CODE && resultCode == RESULT_OK) {
                Log.e("intent", "intent" + data.getStringExtra("_UserImageBytes"));
                String sign = data.getStringExtra("_UserImageBytes");
                try{
                    byte[] decodedString = Base64.decode(sign, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    mOwnerBtn.setImageBitmap(decodedByte);
                    mResidentTenantBtn.setImageBitmap(decodedByte);
                }
                catch(Exception ex)
                {
                    ex.getMessage();

                    Timber.tag(TAG);
                    Timber.e(ex);
                }

                mDb.open();

                mDb.UpdateResidentSign(mListId, sign, mEmail);

                mDb.close();
            }

            // The list id, custom id and title come from the returned extras rather than from this
            // screen's fields.
            if(requestCode==3 || requestCode==1)
            {
                if (resultCode == RESULT_OK)
                {
                    Log.e("intent", "ListId"  + data.getStringExtra("ListId"));
                    Log.e("intent", "CustomId"  + data.getStringExtra("CustomId"));
                    Log.e("intent", "CustonTitle"  + data.getStringExtra("CustonTitle"));

                    String ListId = data.getStringExtra("ListId");
                    String CustomId = data.getStringExtra("CustomId");
                    String CustonTitle = data.getStringExtra("CustonTitle");


                    mDb.open();
                    mDb.UpdateAction(ListId, CustomId, CustonTitle);

                    mDb.close();
                    mAction="Resume";

                    CommonUtilities.isItemResumed = true;
                    mActionBtn.setText(mAction);
                    mActionBtn.setBackgroundResource(R.drawable.blue_btn);
                    mInspectionStatus.setVisibility(View.VISIBLE);
                    mInspectionStatus.setText(R.string.inspection_saved);

                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();

            Timber.tag(TAG);
            Timber.e(ex);
        }
    }

    /**
     * Builds the completion dialog from the same tagged preference text as the options menu; a
     * missing tag passes null for that link. The button is set to Done afterwards, even when
     * showing the dialog failed.
     */
    public void openCustomMenu()
    {
        try {
            String quickViewHtml = preferenceWrapper.getString(mListId, "");
            String urlPdf = StringUtils.substringBetween(quickViewHtml, "<url>", "</url>");
            String urlQuickView = StringUtils.substringBetween(quickViewHtml, "<quickviewURL>", "</quickviewURL>");

            InspectionCompleteActionsDialog dialog = InspectionCompleteActionsDialog.newInstance(urlQuickView, urlPdf);

            dialog.show(getSupportFragmentManager(), "InspectionCompleteActionsDialog");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        updateActionButton();

    }

    /**
     * Loads the inspector profile for mEmail, then starts EmailLink. check is 0 only when the
     * service returns no stream; onPreExecute sets it to 1, so a parse exception still leaves 1
     * and the email step runs with whatever mObj holds.
     */
    public class ProfileTask extends AsyncTask<Void, Void, Void>
    {

        int check;

        ProgressDialog progressDialog;

        private String mUserName;
        private String mcompanyName;


        protected void onPreExecute()
        {
            super.onPreExecute();

            check = 1;

            progressDialog = ProgressDialog.show(InspectionDetails.this, getString(R.string.please_wait_msg), getString(R.string.loading_msg), true);
        }

        protected Void doInBackground(Void... params)
        {
            try
            {
                ProfileParcer dataParser = new ProfileParcer(mObj,getApplicationContext());

                InputStream in = mServices.GetProfileData(mEmail);

                if (in == null)
                {
                    check = 0;
                }
                else
                {
                    check = 1;

                    dataParser.parse(in);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

                Timber.tag(TAG);
                Timber.e(e);
            }

            return null;
        }

        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            progressDialog.dismiss();

            try
            {
                if (check == 0) {

                    mUtils.showAlert(getString(R.string.server_timeout_msg));


                } else if (check == 1) {
                    // The name is the first and second name joined by one space: "A" and "B" give
                    // "A B"; a null part appears as "null".
                    mUserName = mObj.getInspectorFistName() + " " + mObj.getInspectorSecndName();
                    mcompanyName = mObj.getInspectorCompanyName();

                    EmailLink emailAsyn = new EmailLink(mContext,mUserName,mcompanyName);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        emailAsyn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        emailAsyn.execute();
                    }

                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();

                Timber.tag(TAG);
                Timber.e(ex);
            }
        }

    }

    /**
     * Finds the report id for mListId, asks the web service for the report links and, when both
     * arrive, opens the email. It has its own database helper and web service, but reads the outer
     * activity's mListId, mEmail, mOwnerName and mAddress.
     */
    public class EmailLink extends AsyncTask<Void, Void, Void>
    {

        ProgressDialog progressDialog;

        public SolraBexDb mDb;
        Context mContext;

        WebServices mServices;

        String email, mListID,mUserName,mcompanyName;
        Utils mUtils;

        ArrayList<PropertyFinalData.AreaLayOuts>  mAreaLayOuts = new ArrayList<>();
        ArrayList<PropertyFinalData.AreaLayOuts.GroupData> mGroupData = new ArrayList<>();
        ArrayList<PropertyFinalData> mFinalData = new ArrayList<>();

        JSONObject mMainJson = null;

        /**
         * Both links start as "" so a failed fetch leaves them empty and the email step is
         * skipped.
         */
        String mPdfLink = "",mReportLink="";


        public EmailLink(Context context,String userName,String companyName)
        {
            this.mContext = context;
            this.mDb = new SolraBexDb(context);
            this.mUserName = userName;
            this.mcompanyName = companyName;

            mUtils = new Utils(mContext);

            mServices = new WebServices(mContext);
        }

        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(mContext, getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg), true);

            Timber.tag(TAG);
            Timber.e("Start email link async.");
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params)
        {
            // With no row for the list id the report id stays "" and the request is still sent.
            String mReportID="";
            Cursor mCur2= null;

            // This task's own helper is opened and closed around the single query on the
            // background thread.
            mDb.open();
            try {
                mCur2 = mDb.getDetails(mListId);
                if (mCur2.moveToFirst()) {
                    mReportID = mCur2.getString(mCur2.getColumnIndex(TablesAndColumns.mInspectionReportId));
                } else
                    mReportID = "";
            } catch (Exception e) {
                e.printStackTrace();

                Timber.tag(TAG);
                Timber.e(e);
            }
            finally {
                try {
                    if (mCur2 != null) {
                        mCur2.close();
                        mCur2 = null;
                    }
                } catch (Exception ex) {
                }
            }
            mDb.close();

            // The request body wraps the report id as inspection_id; for id "42" it is
            // "<InspectionReport><inspection_id>42</inspection_id></InspectionReport>".
            String mXmlData = "<InspectionReport>" +
                    "<inspection_id>" + mReportID + "</inspection_id>" +
                    "</InspectionReport>";


            String response = "";
            try {
                InputStream in = mServices.connectionEstablished("https://api.example/webservices/webservice_fetch_detail", mXmlData, false);

                if (in != null) {

                    response = getStringFromInputStream(in);

                    Log.e("response ", "response " + response);

                    // XML.toJSONObject turns the XML reply into nested JSON keyed by element name;
                    // a reply without an EmailReportLinkData element or either link makes
                    // getJSONObject or getString throw, which is caught and leaves the links "".
                    JSONObject mainJson = XML.toJSONObject(response);
                    System.out.println(mainJson.toString());

                    JSONObject jsonObject = mainJson.getJSONObject("EmailReportLinkData");

                    mPdfLink = jsonObject.getString("InspectionReportLink");
                    mReportLink = jsonObject.getString("InspectionQuickViewLink");

                    Log.d("the email link is", "" +jsonObject.getString("InspectionReportLink"));

                    Timber.tag(TAG);
                    Timber.e("Received email link from server.");
                }

            } catch (Exception e) {
                e.printStackTrace();

                Timber.tag(TAG);
                Timber.e(e);
            }


            return null;
        }

        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);


            progressDialog.dismiss();


            try {
                    // Both links have to be non-empty; otherwise the progress dialog closes and
                    // nothing else happens. The recipient is the email stored in preferences, and
                    // the owner name and address come from the row loaded in onCreate.
                    if(!TextUtils.isEmpty(mPdfLink) && !TextUtils.isEmpty(mReportLink)){
                        Utils.sendEmail(InspectionDetails.this, mEmail, mPdfLink, mReportLink, mOwnerName, mAddress, mUserName, mcompanyName);
                    }


            } catch (Exception e) {
                e.printStackTrace();

                Timber.tag(TAG);
                Timber.e(e);
            }

        }

    }
    /**
     * Joins all lines with no separator, since readLine drops line endings: "a\nb" becomes "ab".
     * On an IOException it returns what was read so far; closing the reader also closes the
     * stream.
     */
    public String getStringFromInputStream(InputStream stream)
    {
        StringBuilder total = new StringBuilder();
        BufferedReader r = null;
        String line;

        try
        {
            r = new BufferedReader(new InputStreamReader(stream));
            while ((line = r.readLine()) != null)
            {
                total.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();

            Timber.tag(TAG);
            Timber.e(e);
        }
        finally
        {
            try
            {
                if (r != null)
                {
                    r.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return total.toString();
    }

    /**
     * The system back key does nothing unless isBackPressed is set, which only the back text does;
     * the flag is cleared after passing through.
     */
    @Override
    public void onBackPressed() {

        if (isBackPressed) {
            super.onBackPressed();
            isBackPressed = false;
        }

    }

    /**
     * Builds a plain-text send intent and, among the apps that can take it, pins the last one
     * whose package ends in ".gm" or whose activity name contains "gmail". With no match the
     * intent is started unpinned and Android resolves it as usual; a failure to start is caught.
     */
    public void shareToGMail(String[] email, String subject, String body) {

        try {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

            // Search for Gmail App
            PackageManager pm = getPackageManager();
            List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
            ResolveInfo best = null;
            // Search for Gmail App from list of applications
            for (final ResolveInfo info : matches)
                if (info.activityInfo.packageName.endsWith(".gm") ||
                        info.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info;
            // Setting class, which handling action for Send
            if (best != null)
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            // Start activity
            startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves the screen with a refresh signal; it is reached from the SyncJson callback, the back
     * text and the Done action, and finishes the activity in every case.
     */
    @Override
    public void onRefreshListener() {
        Log.e("onRefreshListener","InspectionDetails");
        if (!isComingFromAddCommentScreen) {
            // The result is RESULT_OK, so the caller refreshes the list itself. When the screen was opened
            // from the comments screen, a global flag is set instead.
            setResult(RESULT_OK);
        } else {
            CommonUtilities.isNeedToRefreshInspectionList = true;
        }
        InspectionDetails.this.finish();
    }
}
