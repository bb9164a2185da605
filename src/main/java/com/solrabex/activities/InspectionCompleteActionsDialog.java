/*
 * Shows a bottom sheet of actions for a completed inspection report: open its quick view screen,
 * download its PDF, or start a duplicate inspection marked pending. The factory methods pack the
 * URLs, the report id and the property (as JSON) into the fragment arguments, and onCreate and the
 * pending-button listener read them back. The pending path first checks the local database for an
 * inspection of the same property. If none exists, it asks for confirmation and storage permission
 * before opening AddList. When permission has to be requested, the host activity's permission
 * callback finishes the flow with the same extras.
 */
package com.solrabex.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.model.Property;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.DownloadFile;
import com.solrabex.utils.PermissionUtils;

public class InspectionCompleteActionsDialog extends BottomSheetDialogFragment {

    public static final String EXTRA_QUICKVIEW_URL = "extra_quick_view_url";
    public static final String EXTRA_DOWNLOAD_URL = "extra_download_url";
    /**
     * Argument key for the flag that makes the duplicate-pending row visible; the two-argument
     * factory leaves it out, so onCreate reads it as false there.
     */
    public static final String EXTRA_SHOW_PENDING_OPTION = "show_duplicate_pending";
    /**
     * Used as the value, not a key, of the PARENT extra when AddList is opened, both here and in
     * the activity's permission callback.
     */
    public static final String EXTRA_PARENT_KEY = "duplicate_pending_inspection";
    public static final String EXTRA_DETAIL = "extra_inspection_detail";
    public static final String EXTRA_REPORT_ID = "extra_report_id";

    private boolean showDuplicatePendingOption;
    private String quickViewUrl;
    private String downloadUrl;
    private SolraBexDb mDb;
    private Property property;
    private String reportId;

    /**
     * The host activity compares against this code in onRequestPermissionsResult to resume the
     * duplicate flow after this dialog is gone.
     */
    public static final int REQUEST_PERMISSIONS_EXTERNAL_STORAGE = 101;

    /**
     * Leaves out the show flag, report id and property detail, so the pending row is not made
     * visible and only quick view and download are offered.
     */
    public static InspectionCompleteActionsDialog newInstance(String quickViewUrl, String downloadUrl) {
        InspectionCompleteActionsDialog fragment = new InspectionCompleteActionsDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DOWNLOAD_URL, downloadUrl);
        bundle.putString(EXTRA_QUICKVIEW_URL, quickViewUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * propertyDetail is the property serialized as JSON; it stays a string in the arguments and is
     * only parsed back into a Property when the pending button is tapped.
     */
    public static InspectionCompleteActionsDialog newInstance(boolean showPending, String quickViewUrl, String downloadUrl, String reportId, String propertyDetail) {
        InspectionCompleteActionsDialog fragment = new InspectionCompleteActionsDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SHOW_PENDING_OPTION, showPending);
        bundle.putString(EXTRA_DOWNLOAD_URL, downloadUrl);
        bundle.putString(EXTRA_REPORT_ID, reportId);
        bundle.putString(EXTRA_QUICKVIEW_URL, quickViewUrl);
        bundle.putString(EXTRA_DETAIL, propertyDetail);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the custom bottom sheet theme
        // to take effect.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        mDb = new SolraBexDb(getContext());
        Bundle args = getArguments();
        quickViewUrl = args.getString(EXTRA_QUICKVIEW_URL);
        downloadUrl = args.getString(EXTRA_DOWNLOAD_URL);
        showDuplicatePendingOption = args.getBoolean(EXTRA_SHOW_PENDING_OPTION, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottom_sheet_inspection_history, container, false);
        if (showDuplicatePendingOption) {
            rootView.findViewById(R.id.duplicateInspection_option).setVisibility(View.VISIBLE);
        }
        // property and reportId are filled here rather than in onCreate, and checkIsExist reads
        // property, so the parse must come before the existence check. The sheet is hidden rather
        // than dismissed, so the fragment stays attached while the follow-up dialog uses its
        // activity.
        rootView.findViewById(R.id.btnPending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = getArguments();
                Gson gson = new Gson();
                property = gson.fromJson(args.getString(EXTRA_DETAIL), Property.class);
                reportId = args.getString(EXTRA_REPORT_ID);
                getDialog().hide();
                // In the exists case the info prompt is shown first and then the sheet is
                // dismissed; the prompt's OK button calls dismiss again.
                if(checkIsExist()){
                    showPropertyExistsPrompt();
                    dismiss();
                }else{
                    showAlert();
                }
            }
        });
        rootView.findViewById(R.id.btnQuickView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent i = new Intent(getActivity(), QuickViewActivity.class);
                i.putExtra("quick_view_url", quickViewUrl);
                startActivity(i);
            }
        });
        rootView.findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The label travels to DownloadFile with the URL. THREAD_POOL_EXECUTOR lets the
                // download run alongside other AsyncTasks instead of queueing behind them on the
                // default serial executor.
                String[] downloadParams = new String[]{downloadUrl, "InspectionPDF"};
                DownloadFile downloadFile = new DownloadFile(getActivity());
                downloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadParams);
            }
        });
        rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.inspect_cloud_dialog_title);
        builder.setCancelable(false);
        builder.setMessage(R.string.duplicate_pending_alert_dialog_message).setCancelable(
                false).setNegativeButton(R.string.no_label, null).setPositiveButton(
                R.string.yes_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The permission request goes to the activity, not this fragment, so both
                        // the sheet and the alert are closed. The activity's result callback then
                        // opens AddList if every result is granted.
                        if (!PermissionUtils.hasWriteStoragePermission(getActivity())) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_PERMISSIONS_EXTERNAL_STORAGE);
                            dismiss();
                            dialog.dismiss();
                            return;
                        }
                        dismiss();
                        showAddList();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens AddList with an empty Inspection wrapped in DataWrapper, plus the property, the source
     * report id and the PARENT marker, and asks it to resume. InspectionHistory.openAddListScreen
     * builds the same intent after a permission grant, so the two must change together.
     */
    private void showAddList() {
        DataWrapper data = new DataWrapper(new Inspection());
        Intent edit = new Intent(getActivity(), AddList.class);
        edit.putExtra("KEY", data);
        edit.putExtra(EXTRA_DETAIL, property);
        edit.putExtra(EXTRA_REPORT_ID, reportId);
        edit.putExtra("PARENT", EXTRA_PARENT_KEY);
        edit.putExtra("action", "Resume");
        getActivity().startActivity(edit);
    }

    /**
     * Any exception while building the prompt is only printed, and the caller still dismisses the
     * hidden sheet.
     */
    private void showPropertyExistsPrompt() {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_ok_button);
            dialog.setCancelable(false);
            dialog.show();

            TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
            tvMessage.setText(getString(R.string.property_exists));
            Button yesButton = (Button) dialog.findViewById(R.id.YesDialogBtn);
            yesButton.setText(R.string.ok);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The database is opened for this single query and closed before returning; the property id is
     * converted to a string for the lookup.
     */
    private boolean checkIsExist() {
        mDb.open();
        boolean isInspectionExist = mDb.isInspectionExist(String.valueOf(property.getPropertyId()));
        mDb.close();
        return isInspectionExist;
    }
}
