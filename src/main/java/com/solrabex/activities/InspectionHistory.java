/*
 * Lists the past inspection reports of one property, passed in as JSON in the launching intent,
 * and routes each row's actions. Download opens InspectionCompleteActionsDialog with quick view
 * and download URLs built from the report URL templates. Video opens the template's video URL in
 * an external viewer. E-mail posts the report id to a web service and opens a composer with the
 * links it returns. The activity also receives the storage permission result that the dialog
 * requests, then opens AddList for a duplicate inspection using the report id saved by the last
 * download click.
 */
package com.solrabex.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrabex.R;
import com.solrabex.adapter.InspectionHistoryAdapter;
import com.solrabex.bean.Inspection;
import com.solrabex.model.InspectionReport;
import com.solrabex.model.Property;
import com.solrabex.model.ReportUrlTemplates;
import com.solrabex.utils.AsyncPost;
import com.solrabex.utils.Constants;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.ResponseListener;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class InspectionHistory extends AppCompatActivity implements InspectionHistoryAdapter.OnItemClickListener {

    /**
     * Shared with the adapter by reference; it is filled before the adapter is created, and click
     * positions from the adapter index into it.
     */
    private final ArrayList<InspectionReport> inspectionReports = new ArrayList<>();
    private Typeface tfRalewayBold, tfRalewayRegular;
    private Property propertyDetailObj = null;
    private TextView tvInspectionHistory, tvPropertyAddress;
    private RecyclerView rvInspectionHistory;
    private InspectionHistoryAdapter inspectionHistoryAdapter;
    private Button btnBack;
    private SharedPreferenceWrapper preferenceWrapper;
    /**
     * Set by onDownloadClick and read later by the permission callback, so it holds the last
     * report chosen for the actions dialog.
     */
    private String strInspectionReportId;
    private ReportUrlTemplates reportUrlTemplatesObj;
    private final int STORAGE_REQUEST_CODE = 5656;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, because the platform rejects window
        // features requested after content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection_history);
        init();
    }

    private void init() {
        preferenceWrapper = new SharedPreferenceWrapper(this, "shared_data");
        tfRalewayBold = Typeface.createFromAsset(getAssets(), "raleway_bold.ttf");
        tfRalewayRegular = Typeface.createFromAsset(getAssets(), "raleway_regular.ttf");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String propertyDetails = extras.getString(Constants.PROPERTY_DETAILS);
            Gson gson = new Gson();
            // Gson returns null for a null string, so a missing extra leaves propertyDetailObj
            // null; the checks below guard the list and the address against that.
            propertyDetailObj = gson.fromJson(propertyDetails, Property.class);
            if (propertyDetailObj != null && propertyDetailObj.getInspectionReports() != null)
                inspectionReports.addAll(propertyDetailObj.getInspectionReports());
            // A null templates object disables the download and video actions, since both test it
            // first.
            reportUrlTemplatesObj = gson.fromJson(extras.getString(Constants.REPORT_TEMPLATES), ReportUrlTemplates.class);
        }
        tvInspectionHistory = (TextView) findViewById(R.id.tvInspectionHistory);
        tvInspectionHistory.setTypeface(tfRalewayBold);
        rvInspectionHistory = (RecyclerView) findViewById(R.id.rvInspectionHistory);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInspectionHistory.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_white_separator));
        rvInspectionHistory.addItemDecoration(dividerItemDecoration);

        inspectionHistoryAdapter = new InspectionHistoryAdapter(InspectionHistory.this, inspectionReports);
        rvInspectionHistory.setAdapter(inspectionHistoryAdapter);
        inspectionHistoryAdapter.setOnItemClickListener(this);

        tvPropertyAddress = (TextView) findViewById(R.id.tvPropertyAddress);
        tvPropertyAddress.setTypeface(tfRalewayBold);

        if (propertyDetailObj != null && propertyDetailObj.getAddress() != null)
            tvPropertyAddress.setText(propertyDetailObj.getAddress());

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * id is the row position in inspectionReports, not the report's own id.
     */
    @Override
    public void onDownloadClick(int id, View view) {
        if (reportUrlTemplatesObj != null) {
            strInspectionReportId = Integer.toString(inspectionReports.get(id).getId());
            showDownloadAcctionDialog();
        }
    }

    private void showDownloadAcctionDialog() {
        // Placeholders are replaced literally. With report id 42, a quick view template ending in
        // /:(id) ends in /42, and the download template's :base64Encode(id) becomes NDI=, the
        // Base64 of the text 42. NO_WRAP keeps a trailing newline out of the URL.
        String quickViewUrl = this.reportUrlTemplatesObj.getQuickView().replace(":(id)", strInspectionReportId);
        // Bytes use the platform charset.
        String base64InspId = Base64.encodeToString(strInspectionReportId.getBytes(), Base64.NO_WRAP);
        String downloadUrl = this.reportUrlTemplatesObj.getDownload().replace(":base64Encode(id)", base64InspId);
        Gson gson = new Gson();
        String propertyDetail = gson.toJson(propertyDetailObj);
        InspectionCompleteActionsDialog dialog = InspectionCompleteActionsDialog.newInstance(true, quickViewUrl, downloadUrl, strInspectionReportId, propertyDetail);
        dialog.show(getSupportFragmentManager(), "InspectionCompleteActionsDialog");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used by InspectionCompleteActionsDialog is handled. Any result
        // other than 0 (PERMISSION_GRANTED) shows a toast and stops. An empty results array skips
        // the loop and still opens AddList.
        if (requestCode == InspectionCompleteActionsDialog.REQUEST_PERMISSIONS_EXTERNAL_STORAGE) {
            for (int grantResult : grantResults) {
                if (grantResult != 0) {
                    Toast.makeText(this, R.string.duplicate_inspection_storage_permission_request, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            openAddListScreen();
        }
    }

    /**
     * Mirrors the dialog's showAddList intent, so AddList sees the same extras whichever path
     * opens it.
     */
    private void openAddListScreen() {
        DataWrapper data = new DataWrapper(new Inspection());
        Intent edit = new Intent(this, AddList.class);
        edit.putExtra("KEY", data);
        edit.putExtra(InspectionCompleteActionsDialog.EXTRA_DETAIL, propertyDetailObj);
        edit.putExtra(InspectionCompleteActionsDialog.EXTRA_REPORT_ID, strInspectionReportId);
        edit.putExtra("PARENT", InspectionCompleteActionsDialog.EXTRA_PARENT_KEY);
        edit.putExtra("action", "Resume");
        startActivity(edit);
    }

    @Override
    public void onVideoClick(int id, View view) {
        // Fills the same :(id) placeholder as the quick view template, and the resulting URL is
        // handed to showVideo.
        if (reportUrlTemplatesObj != null) {
            String inspectionId = Integer.toString(inspectionReports.get(id).getId());
            String propertyDetails = reportUrlTemplatesObj.getVideo().replace(":(id)", inspectionId);
            showVideo(propertyDetails);
        }
    }

    @Override
    public void onEmailClick(int id, View view) {
        // Unlike download and video, this does not need the templates, because the links come back
        // from the server.
        String reportId = Integer.toString(inspectionReports.get(id).getId());
        emailWebWithReportId(reportId);
    }

    // Fetches the report links and owner e-mail as XML, then opens the e-mail composer
    private void emailWebWithReportId(String reportId) {
        // The body is built by string concatenation; the id comes from Integer.toString, so it
        // contains only digits and an optional minus sign.
        String postString = "<InspectionReport><inspection_id>" + reportId + "</inspection_id></InspectionReport>";
        new AsyncPost(InspectionHistory.this, new ResponseListener() {

            @Override
            public void onResponse(String response) {
                try {
                    // XML.toJSONObject turns the reply into JSON. If the EmailReportLinkData
                    // element is missing, getJSONObject throws and no composer opens, while a
                    // missing child only yields an empty string from optString.
                    JSONObject propertyJsonObj = XML.toJSONObject(response).getJSONObject("EmailReportLinkData");
                    String pdfUrl = propertyJsonObj.optString("InspectionReportLink");
                    String quickViewUrl = propertyJsonObj.optString("InspectionQuickViewLink");
                    String to = propertyJsonObj.optString("OwnerEmailId");
                    sendEmail(pdfUrl, quickViewUrl, to);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, postString, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://user.report-service.example/webservices/webservice_fetch_detail/"});
    }

    private void sendEmail(String pdfUrl, String quickViewUrl, String to) {
        // propertyDetailObj must be non-null here. The company name comes from the shared_data
        // preferences and defaults to an empty string.
        Utils.sendEmail(InspectionHistory.this, to, pdfUrl, quickViewUrl, propertyDetailObj.getOwnerName(), propertyDetailObj.getAddress(), propertyDetailObj.getInspectorName(), preferenceWrapper.getString("companyName", ""));
    }

    private void showVideo(String propertyDetails) {
        // ACTION_VIEW leaves the choice of app for the parsed URL to the system.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(propertyDetails)));
    }

    // System back is ignored; the screen closes through btnBack
    @Override
    public void onBackPressed() {

    }
}
