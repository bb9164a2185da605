/*
 * Shows a paged, searchable list of the company's properties and opens a follow-up screen for the
 * property that is tapped. init reads the FROM extra, which picks the title, whether the first
 * query asks for completed properties, and what a tap does: open inspection history, or start a
 * new inspection and close this screen. getProperties runs SecureGet on the thread pool and merges
 * each parsed PropertyList into the shared properties list. A search replaces the contents, while
 * a page load appends after removing the null loading placeholder. Scrolling near the end calls
 * onLoadMore, and isLoading together with nextPageUrl limits the list to one page request at a
 * time.
 */
package com.solrabex.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrabex.LoadMoreListener;
import com.solrabex.R;
import com.solrabex.adapter.PropertiesAdapter;
import com.solrabex.bean.Inspection;
import com.solrabex.model.Property;
import com.solrabex.model.PropertyList;
import com.solrabex.utils.Constants;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.ResponseListener;
import com.solrabex.utils.SecureGet;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import timber.log.Timber;

public class ExistingProperties extends Activity implements LoadMoreListener {

    private RecyclerView rvProperties;
    private Button btnBack;
    private EditText etSearch;
    private ImageView ivSearchClear;

    private PropertiesAdapter propertiesAdapter;

    private TextView tvTitle;

    private SharedPreferenceWrapper preferenceWrapper;

    private String mCompanyId;
    private Typeface tfRalewayBold;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Both are refreshed on every scroll event and compared in the scroll listener.
     */
    private int totalItemCount, lastVisibleItem;
    /**
     * Next page address from the last response's pagination; null or "false" means there are no
     * more pages.
     */
    private String nextPageUrl;
    /**
     * True from the moment the scroll listener fires until a response is merged.
     */
    private boolean isLoading;
    private final int visibleThreshold = 5;
    /**
     * Backing list of the adapter; a null entry at the end stands for the loading row.
     */
    private final ArrayList<Property> properties = new ArrayList<>();
    private Utils mUtils;

    // Handler for setting delay in search
    private final Handler mHandler = new Handler();
    private final long DELAY = 1000; // Milliseconds
    /**
     * Last search runnable posted, kept so that a newer keystroke can cancel it before it runs.
     */
    private Runnable searchTask;

    /**
     * Compared with COMPLETED_REPORTS to choose between the completed-reports mode and the
     * existing-properties mode.
     */
    private String from = "";

    /**
     * JSON of the report URL templates from the last response that had them; it is forwarded to
     * InspectionHistory.
     */
    private String strReportTemplates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_existing_properties);

        init();
    }

    // On back of device disable
    @Override
    public void onBackPressed() {

    }

    private void init() {
        mUtils = new Utils(this);

        preferenceWrapper = new SharedPreferenceWrapper(this, "shared_data");
        // Falls back to "" when no company id is stored, and the id is appended to every search
        // path.
        mCompanyId = preferenceWrapper.getString("companyId", "");

        tfRalewayBold = Typeface.createFromAsset(getAssets(), "raleway_bold.ttf");

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setTypeface(tfRalewayBold);
        etSearch =  findViewById(R.id.etSearch);
        btnBack = (Button) findViewById(R.id.btnBack);

        ivSearchClear = (ImageView) findViewById(R.id.ivSearchClear);

        rvProperties = (RecyclerView) findViewById(R.id.rvProperties);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProperties.setLayoutManager(linearLayoutManager);
        rvProperties.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        propertiesAdapter = new PropertiesAdapter(this, properties);
        rvProperties.setAdapter(propertiesAdapter);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString(Constants.FROM);

            if (from.equalsIgnoreCase(Constants.COMPLETED_REPORTS)){
                tvTitle.setText(getString(R.string.select_property));
            } else {
                tvTitle.setText(getString(R.string.existing_properties));
            }
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {

                // Searches only from three characters on. Typing "ab" does nothing; typing "abc"
                // schedules a search one second later; typing "abcd" within that second cancels it
                // and schedules a new one.
                if (editable.length() > 2) {
                    Runnable task = new Runnable() {
                        public void run() {
                            try {
                                // Form-encodes the query as UTF-8, so a space becomes "+".
                                String encodedUrl = URLEncoder.encode(editable.toString(), "utf-8");
                                // isSearch true makes the response replace the list rather than
                                // append to it, and no loader is shown.
                                getProperties("https://user.property-portal.example/webservices/propertySearch/" + mCompanyId + "?q=" + encodedUrl, false, true);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    if (searchTask != null) {
                        mHandler.removeCallbacks(searchTask);
                    }
                    searchTask = task;
                    // Execute the task in specified time
                    mHandler.postDelayed(task, DELAY);
                } else if(editable.length() <= 0) {
                    // Emptying the field cancels any pending search and reloads the full list at
                    // once. Lengths of 1 or 2 leave the list as it is.
                    mHandler.removeCallbacks(searchTask);
                    getProperties("https://user.property-portal.example/webservices/propertySearch/" + mCompanyId, false, true);
                }

                // The tag set here tells the click listener whether the icon currently means clear
                // or search.
                if (editable.length() > 0) {
                    ivSearchClear.setImageResource(R.drawable.cross);
                    ivSearchClear.setTag("clear");
                } else {
                    ivSearchClear.setImageResource(R.drawable.ic_search);
                    ivSearchClear.setTag("search");
                }
            }
        });

        ivSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ivSearchClear.getTag().equals("clear")) {
                    // Emptying the text fires afterTextChanged with length 0, which reloads the
                    // full list.
                    etSearch.setText("");
                }
            }
        });

        rvProperties.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and item 15 last visible, 20 <= 15 + 5 triggers a load.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached, load the next page
                    onLoadMore();
                    // Set after the call because onLoadMore itself needs isLoading to be false.
                    isLoading = true;
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        propertiesAdapter.setOnItemClickListener(new PropertiesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (mUtils.haveNetworkConnection()) {

                    if (from.equalsIgnoreCase(Constants.COMPLETED_REPORTS)){
                        Intent intent = new Intent(ExistingProperties.this, InspectionHistory.class);
                        // The property goes to InspectionHistory as a Gson JSON string, while
                        // AddList below gets it as a Serializable.
                        intent.putExtra(Constants.PROPERTY_DETAILS, new Gson().toJson(properties.get(position)));
                        intent.putExtra(Constants.REPORT_TEMPLATES, strReportTemplates);
                        startActivity(intent);
                    } else {
                        DataWrapper wrapper = new DataWrapper(new Inspection());
                        Intent intent = new Intent(ExistingProperties.this, AddList.class);
                        intent.putExtra("KEY", wrapper);
                        intent.putExtra("PROPERTY_DETAILS", (Serializable) properties.get(position));
                        intent.putExtra("PARENT", "ExistingProperties");
                        startActivity(intent);

                        // Only this branch closes the screen, so returning from AddList does not
                        // come back here.
                        finish();
                    }
                } else {
                    // Show dialog that app is in offline mode
                    mUtils.showAlert(getString(R.string.feature_disable));
                }
            }
        });

        if (from.equalsIgnoreCase(Constants.COMPLETED_REPORTS)){
            // The first load shows the loader and is not a search, so it appends to the empty
            // list.
            getProperties("https://user.property-portal.example/webservices/propertySearch/" + mCompanyId + "?completed=1", true, false);
        } else {
            getProperties("https://user.property-portal.example/webservices/propertySearch/" + mCompanyId, true, false);
        }
    }

    /**
     * Fetches url and merges the result into properties. showLoader is passed to SecureGet, and
     * isSearch decides whether the old contents are dropped first.
     */
    private void getProperties(String url, boolean showLoader, final boolean isSearch) {
        new SecureGet(this, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Timber.i("Response: " + response);
                // A null response changes nothing, including isLoading.
                if (response != null) {
                    if (isSearch) {
                        properties.clear();
                    }

                    // Removes the placeholder that onLoadMore added. After the removal the new
                    // size equals the old last index, which is the slot that notifyItemRemoved
                    // needs. After a search clear the size is 0 and this step is skipped.
                    if (isLoading && properties.size() > 0) {
                        properties.remove(properties.size() - 1);
                        propertiesAdapter.notifyItemRemoved(properties.size());
                    }
                    Gson gson = new Gson();
                    PropertyList propertyList = gson.fromJson(response, PropertyList.class);

                    // Templates are replaced only when the response carries them, so earlier ones
                    // are kept otherwise.
                    if (propertyList.getReportUrlTemplates() != null) {
                        strReportTemplates = gson.toJson(propertyList.getReportUrlTemplates());
                    }

                    properties.addAll(propertyList.getProperties());
                    propertiesAdapter.notifyDataSetChanged();
                    isLoading = false;
                    nextPageUrl = propertyList.getPagination().getNextUrl();
                }
            }
        }, showLoader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    @Override
    public void onLoadMore() {
        Log.i(Constants.TAG, "LoadMore...");
        // Does nothing while a load is running or when there is no next page. Otherwise it appends
        // the null placeholder row, which the response handler removes, before requesting the next
        // page.
        if (!isLoading && nextPageUrl != null && !nextPageUrl.equalsIgnoreCase("false")) {
            properties.add(null);
            propertiesAdapter.notifyItemInserted(properties.size() - 1);

            getProperties(nextPageUrl, false, false);
        }
    }
}
