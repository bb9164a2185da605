/*
 * Lets the user pick a vendor for a company from a list fetched from a web service, or create a
 * new one, and hands the chosen vendor's name and id back to the calling screen as the activity
 * result. onCreate reads the company id and an optional preselected vendor name from the intent,
 * then starts VendorListAsync, which parses the response into the shared list and passes it to
 * VendorAdapter.setItem. Checkbox clicks in the adapter update the shared vendorName, vendorId and
 * selectedPos fields, which the Done button returns. The add button validates the form and runs
 * AddVendorAsync, which on success returns the new vendor directly and finishes.
 */
package com.solrabex.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrabex.R;
import com.solrabex.utils.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class VendorActivity extends BaseActivity {
    ListView mVendorListView;
    VendorAdapter mAdapter;
    EditText mVendorName, mVendorEmail;
    Button mAddVendor;
    WebServices mWebService;
    String name, vendorEmail, companyId;
    TextView mBackPress, mDone, noVendortxt;
    ArrayList<Vendor> list;
    /**
     * Intent extra key used both to read the preselected vendor name in onCreate and to return the
     * chosen name as a result.
     */
    public final static String VENDOR = "vendor";
    /**
     * Result extra key; the id is always put as a String, including the empty string when nothing
     * is selected.
     */
    public final static String VENDORID = "vendorId";
    /**
     * Current selection shared between the adapter and the Done button; selectedVendor holds the
     * incoming preselected name until a matching row consumes it.
     */
    String vendorName = "", vendorId = "", selectedVendor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_add_vendor);
            companyId = getIntent().getStringExtra("CompanyId");
            selectedVendor = getIntent().getStringExtra(VENDOR);
            mVendorName = (EditText) findViewById(R.id.addVendorName);
            mVendorEmail = (EditText) findViewById(R.id.addVendorEmail);
            mAddVendor = (Button) findViewById(R.id.addVendorBtn);
            mBackPress = (TextView) findViewById(R.id.mVendroBack);
            mVendorListView = (ListView) findViewById(R.id.vendorListView);
            mDone = (TextView) findViewById(R.id.vendorDone);
            noVendortxt = (TextView) findViewById(R.id.noVendortxt);
            mWebService = new WebServices(this);
            mAdapter = new VendorAdapter(this);
            mVendorListView.setAdapter(mAdapter);

            mBackPress.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });

            mDone.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        Intent mIntent = new Intent();
                        // vendorName and vendorId are filled in either by the preselection in
                        // setItem or by a checkbox click.
                        mIntent.putExtra(VENDOR, vendorName);
                        mIntent.putExtra(VENDORID, String.valueOf(vendorId));
                        setResult(RESULT_OK, mIntent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mVendorListView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            mAddVendor.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    JSONObject mObject = new JSONObject();
                    name = mVendorName.getText().toString();
                    vendorEmail = mVendorEmail.getText().toString();

                    // Checks run in order and only the first failing one is reported, so an empty
                    // name hides any problem with the email.
                    if (TextUtils.isEmpty(name)) {
                        showToast("Enter Vendor Name.");
                    } else if (TextUtils.isEmpty(vendorEmail)) {
                        showToast("Enter Vendor Email.");
                    } else if (!isValidEmail(vendorEmail)) {
                        showToast("Enter Valid Email.");
                    } else {
                        try {

                            mObject.put("name", name);
                            mObject.put("email", vendorEmail);

                            AddVendorAsync mAddVendorAsync = new AddVendorAsync(VendorActivity.this,
                                    mObject.toString());
                            // From Honeycomb on, plain execute runs tasks one at a time on a
                            // shared serial executor; the thread pool lets this request run
                            // without waiting behind other tasks.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                mAddVendorAsync.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        new Void[0]);
                            } else {
                                mAddVendorAsync.execute(new Void[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            try {

                // The list load starts as soon as the views and adapter exist, since its result is
                // handed straight to mAdapter.
                VendorListAsync mLogin = new VendorListAsync();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mLogin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new Void[0]);
                } else {
                    mLogin.execute(new Void[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a new vendor as JSON and, on success, closes the screen with that vendor as the
     * result, skipping the Done button.
     */
    private class AddVendorAsync extends AsyncTask<Void, Void, Void> {
        Context context;
        String mJson;
        private String mMessage;
        private boolean mSuccess;
        /**
         * id, email and name are written in doInBackground and read in onPostExecute, which
         * AsyncTask runs on the UI thread after the background work completes.
         */
        int id;
        String email;
        String name;
        ProgressDialog progressDialog;

        public AddVendorAsync(Context context, String mJson) {
            this.context = context;
            this.mJson = mJson;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(VendorActivity.this,
                    getString(R.string.please_wait_msg),
                    getString(R.string.fetching_data_msg), true);

        }

        @Override
        protected void onPostExecute(Void result) {
            // Any exception in doInBackground leaves mSuccess at its default false, so the failure
            // branch shows whatever message was parsed before the error.
            progressDialog.dismiss();
            if (!mSuccess) {
                showToast(mMessage);
            } else {
                // The new vendor is added to the adapter before the result is set, and the
                // returned id is the one parsed from the response.
                mAdapter.addItem(new Vendor(id, email, name));
                Intent mIntent = new Intent();
                mIntent.putExtra(VENDOR, name);
                mIntent.putExtra(VENDORID, String.valueOf(id));
                setResult(RESULT_OK, mIntent);
                finish();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String response;
            Log.e("TAG", mJson);
            try {

                response = mWebService.sendVendorData(mJson, companyId);
                Log.e("Response", response + " --");
                JSONObject mObject = new JSONObject(response);
                mMessage = mObject.getString("message");
                mSuccess = mObject.getBoolean("success");
                // The vendor object is read from a string value, so the response must hold it in a
                // form that JSONObject can parse from text; the id below comes from the top-level
                // object rather than this nested one.
                JSONObject object = new JSONObject(mObject.getString("vendor"));
                name = object.getString("name");
                email = object.getString("email");
                id = mObject.getInt("id");
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return null;
        }

    }


    public boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Single-selection list: selectedPos is the one checked row, or -1 for none, and every rebind
     * recomputes each checkbox from it.
     */
    private class VendorAdapter extends ArrayAdapter<Vendor> {
        Context mContext;
        List<Vendor> mList;
        int selectedPos = -1;


        public VendorAdapter(Context context) {
            super(context, R.layout.vendor_list);
            this.mContext = context;
            mList = new ArrayList<>();
        }

        /**
         * Receives the list built by VendorListAsync and keeps that same reference. Only the first
         * row whose name equals selectedVendor is preselected; with a null selectedVendor nothing
         * matches. An empty list leaves the previous contents in place and swaps the list view for
         * the empty-state text.
         */
        public void setItem(List<Vendor> list) {
            if (!list.isEmpty()) {
                mList = list;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getName().equals(selectedVendor)) {
                        selectedPos = i;
                        vendorName = selectedVendor;
                        vendorId = String.valueOf(mList.get(i).getId());
                        // Consuming the preselected name stops getView from reselecting this row
                        // after the user changes the selection.
                        selectedVendor = "";
                        break;
                    }
                }
            } else {
                mVendorListView.setVisibility(View.GONE);
                noVendortxt.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
        }

        /**
         * Appends to whatever list the adapter currently holds, which after setItem is the
         * activity's shared list.
         */
        public void addItem(Vendor vendor) {
            mList.add(vendor);
            notifyDataSetChanged();

        }

        /**
         * Counts the adapter's own mList rather than the ArrayAdapter's internal storage, which
         * stays empty here.
         */
        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * One holder field is shared by every getView call and simply points at the row being
         * bound.
         */
        ViewHolder holder;

        class ViewHolder {
            CheckBox checkBox;
            TextView textName;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.vendor_list, parent, false);
                holder = new ViewHolder();
                holder.textName = (TextView) convertView
                        .findViewById(R.id.mAtuoTextList);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.AutoRadioCheck);
                holder.checkBox.setTag(Integer.valueOf(position));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows keep the tag from their old position, so it is reset on every bind,
            // not only when the view is first inflated.
            holder.checkBox.setTag(Integer.valueOf(position));

            holder.textName.setText(mList.get(position).getName());
            // Repeats the preselection check from setItem for rows bound while selectedVendor is
            // still set, such as an item added later.
            if (mList.get(position).getName().equals(selectedVendor)) {
                selectedPos = position;
                vendorName = selectedVendor;
                vendorId = String.valueOf(mList.get(position).getId());
                selectedVendor = "";
            }
            if (position == selectedPos) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // A fresh listener is attached on each bind so that it captures this row's current
            // position rather than the one the recycled view last showed.
            holder.checkBox.setOnClickListener(onStateChangedListener(holder.checkBox, position));
            return convertView;
        }

        /**
         * By the time onClick runs the checkbox has already toggled, so isChecked gives the new
         * state. Example: with row 2 checked, tapping row 5 sets selectedPos to 5 and the rebind
         * unchecks row 2; tapping row 5 again clears the selection to -1 with an empty name and
         * id.
         */
        private OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {
            return new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        selectedPos = position;
                        vendorName = mList.get(position).getName();
                        vendorId = String.valueOf(mList.get(position).getId());

                        Log.e("id", vendorId);
                    } else {
                        vendorName = "";
                        vendorId = "";
                        selectedPos = -1;
                    }
                    notifyDataSetChanged();
                }
            };
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the company's vendors on a worker thread and hands the parsed list to the adapter on
     * the UI thread.
     */
    private class VendorListAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(VendorActivity.this,
                    getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg), true);
            // A new list is created for each run on the UI thread before the background work
            // starts filling it.
            list = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String mResponse = "";
            try {
                mResponse = mWebService.getVendors(companyId);
                // If the request throws, the task returns with the list still empty, so setItem
                // shows the empty-state text.
                list.clear();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Parse errors are swallowed; vendors added before the failing entry stay in the list.
            // Example: if the third of five entries lacks "id", only the first two are shown.
            try {
                JSONObject mObject = new JSONObject(mResponse);
                JSONArray jsonChildNode = mObject.getJSONArray("vendors");
                for (int i = 0; i < jsonChildNode.length(); i++) {
                    // optJSONObject returns null for a non-object entry, and the call on the next
                    // line then throws, which ends parsing at that entry.
                    JSONObject object = jsonChildNode.optJSONObject(i);
                    String name = object.getString("name");
                    String email = object.getString("email");
                    int id = object.getInt("id");
                    Vendor vendor = new Vendor(id, email, name);
                    list.add(vendor);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
                // The dialog is dismissed before the list is applied; an exception in either step
                // is only logged.
                mAdapter.setItem(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Plain value holder for one vendor; note the constructor takes id, then email, then name.
     */
    public static class Vendor {
        private int id;
        private String email;
        private String name;

        public Vendor(int id, String email, String name) {
            this.name = name;
            this.id = id;
            this.email = email;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

    }
}
