/*
 * Shows the signed-in user's inspections from the local database, refreshes them from the web
 * service when online, and filters them by name, address or date. onCreate wires the views. When
 * there is a network, it starts mAsyncList, which downloads and parses the inspection XML, reads
 * two feature flags and then rebuilds the adapter from GetInspectionListData. The mode numbers
 * passed to listAdapterData are 0 for all, 1 for name, 2 for address and 3 for date. The
 * AutoSyncReceiver alarm reaches the live screen through the static instance and sets
 * isAutoSyncCall, which keeps the progress dialogs and the timeout alert of the following reload
 * hidden.
 */
package com.solrabex.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrabex.CommonUtilities;
import com.solrabex.Maps.MultipleInspectionMap;
import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.GetInspectionListData;
import com.solrabex.database.SolraBexDb;
import com.solrabex.parcer.ListParcer;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.DownloadFile;
import com.solrabex.utils.ListAdapter;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.SyncJson;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;
import com.wheel.ArrayWheelAdapter;
import com.wheel.NumericWheelAdapter;
import com.wheel.OnWheelChangedListener;
import com.wheel.WheelView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SyncJson.RefreshListAdapter so that a SyncJson started by sendInspection can call
 * back into onRefreshListener and reload the list.
 */
public class InspectionList extends AppCompatActivity implements SyncJson.RefreshListAdapter{
	
	Context mContext;
	Utils mUtils;
	WebServices mWebServices;
	ListView mList;
	GetInspectionListData mData;
	/**
	 * The list the adapter currently shows. A search or date filter replaces it only when its
	 * result is non-empty.
	 */
	List<Inspection> mInspect = null;
	Inspection mObj;
	Button mCancelBtn, mCancelSearch, mBtnName, mBtnAddress, mBtnDate, mAllInspectionBtn, mDoneBtn, mCancelMenu;
	LinearLayout mBottomLayout, mSearchLayout, mLinearLayout, mLinearLayout2;
	SharedPreferenceWrapper preferenceWrapper;
	EditText mSearchItem;
	ListAdapter mListAdapter;
	/**
	 * clickBtnCheck holds "Name" or "Address", set by the bottom-menu buttons, and decides which
	 * filter mode the search action uses.
	 */
	String email, clickBtnCheck;
	public SolraBexDb mDb;
	String mCompanyId;
	ImageView mSearcList, mSyncList;
	View mActivityRootView;
	/**
	 * Tracks whether the date-picker panel mLinearLayout is visible, so the Date button can toggle
	 * it and Done or Cancel can reset it.
	 */
	boolean isLayoutShown = false;
	ViewGroup.MarginLayoutParams mLayoutParams;
	TextView titleText, mOnBack, mEmptyListMsg;
	View mMapBtn, mCalender;
	
	/**
	 * Set only by checkDisplayMaintenancsFeature on the background thread of mAsyncList; it stays
	 * false until that runs, so an offline start builds the adapter with it false.
	 */
	boolean maintenance_Feature;
	
	boolean pointRating_Feature;

	boolean photo360_feature;
	
	// =================================================================//
	// ===== Data members for the date picker ===//
	// =================================================================//
	WheelView month, year, day;
	/**
	 * dateandtime seeds the date wheels and receives the date chosen with Done. c is the calendar
	 * updateDays returned for that choice.
	 */
	Calendar dateandtime, c;
	/**
	 * Half the span of the year wheel: the wheel runs from this many years before the current year
	 * to this many after, so index 40 is the current year.
	 */
	private final int NoOfYear = 40;
	/**
	 * True while an alarm-triggered sync runs. mAsyncList copies it when constructed to suppress
	 * its dialog and alert, and clears it when it finishes.
	 */
	private boolean isAutoSyncCall = false;
	/**
	 * Context kept by DatePickerDailog so updateDays can build new day adapters later.
	 */
	private Context Mcontex;
	/** The list on show, which the auto-sync alarm syncs. */
	static InspectionList instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before super.onCreate and setContentView, or
		// the window decoration is already fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		try{
			setContentView(R.layout.inspection_list);
			// Publishes this screen to AutoSyncReceiver; it is set once per creation and never
			// cleared here.
			instance = this;
			mContext = this;
			mWebServices = new WebServices(this);
			mUtils = new Utils(mContext);
			mDb = new SolraBexDb(mContext);

			preferenceWrapper = new SharedPreferenceWrapper(this, "shared_data");
			mCompanyId = preferenceWrapper.getString("companyId", "");
			email =  preferenceWrapper.getString("Email", "");
			// The selected item arrives wrapped in a DataWrapper under "KEY"; it is handed on to
			// every query, adapter and screen opened from here.
			mObj = ((DataWrapper)getIntent().getSerializableExtra("KEY")).getItemDetails();
			mData = new GetInspectionListData(mContext);

			titleText = (TextView)findViewById(R.id.title_label);
			mList = (ListView)findViewById(R.id.list);
			mOnBack = (TextView)findViewById(R.id.mOnBack);
			mMapBtn = findViewById(R.id.mMapBtn);
			mCalender=findViewById(R.id.mCalenderBtn);
			mSearcList = (ImageView)findViewById(R.id.SearcList);
			mSyncList = (ImageView)findViewById(R.id.SyncList);

			// The auto-sync alarm is started only when Utils reports none is set, so recreating
			// the activity does not schedule a second one.
			if(!Utils.checkAutoSyncAlarmAlreadySet(this))
			{

				Log.i("AutoSync Alarm", "Started");
				Utils.startAutoSyncAlarm(this);
			}else{
				Log.i("AutoSync Alarm", "already running");

			}

			LinearLayout mTitleLayout = (LinearLayout) findViewById(R.id.mLinearLayout1);

			// Tenant users get a reduced screen: no search or map, and the back label becomes a
			// red logout action.
			if(preferenceWrapper.getString("userType", "").equalsIgnoreCase("Tenant")){

				titleText.setText(R.string.start_inspection_label);
				mSearcList.setVisibility(View.GONE);
				mOnBack.setText(R.string.logout_label);
				mOnBack.setTextColor(getResources().getColor(R.color.red));
				mMapBtn.setVisibility(View.GONE);
				
				String tenantCompanyColor = preferenceWrapper.getString("companyColor", "");
				// An empty stored colour keeps the layout's default background. A string
				// Color.parseColor rejects throws IllegalArgumentException, which is caught so the
				// default stays too.
				if (!tenantCompanyColor.equals("")) {
					try {
						mTitleLayout.setBackgroundColor(Color.parseColor(tenantCompanyColor));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
			
			mBottomLayout = (LinearLayout) findViewById(R.id.ListBottomLayout);
			mCancelMenu = (Button)findViewById(R.id.BottomCancel);
			mBtnName = (Button)findViewById(R.id.BottomOwnerName);
			mBtnAddress = (Button)findViewById(R.id.BottomAddress);
			mBtnDate = (Button)findViewById(R.id.BottomDate);
			mAllInspectionBtn = (Button)findViewById(R.id.BottomInspections);
			mSearchLayout = (LinearLayout) findViewById(R.id.mSearchLayout);
			mSearchItem = (EditText) findViewById(R.id.mSearchItem);
			mLinearLayout2 = (LinearLayout) findViewById(R.id.mLinearLayout2);
			mActivityRootView = findViewById(R.id.InspectionLayout);
			mCancelSearch = (Button) findViewById(R.id.CancelSearch);
			mLinearLayout = (LinearLayout)findViewById(R.id.InflateLayout);
			mDoneBtn = (Button) findViewById(R.id.DoneBtn);
			mCancelBtn = (Button)findViewById(R.id.CancelBtn);
			mEmptyListMsg = (TextView)findViewById(R.id.emptylist);

			// Cancel on the date panel hides it without filtering; the wheels keep their positions
			// for the next time it opens.
			mCancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mLinearLayout.setVisibility(View.INVISIBLE);
					isLayoutShown = false;
				}
			});

			dateandtime = Calendar.getInstance(Locale.US);

			// Online, the list is filled only after the download in mAsyncList. Offline, the
			// cached rows are read at once with mode 0, and the empty message replaces the list
			// when nothing is stored.
			if(mUtils.haveNetworkConnection()){

				mAsyncList mAsync = new mAsyncList();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else 
					mAsync.execute();
				
			}else{
				mInspect = mData.listAdapterData(mObj, 0, " ", email);
				if(mInspect.isEmpty()){

					mEmptyListMsg.setVisibility(View.VISIBLE);
					mList.setVisibility(View.GONE);

				}else{

					mEmptyListMsg.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);

					mListAdapter = new ListAdapter(this, mContext, mInspect, mObj, mDb, mCompanyId, maintenance_Feature, pointRating_Feature);
					mList.setAdapter(mListAdapter);

				}
				
			}

			// For tenants this logs out, which needs a network; others return to OptionView with
			// the same item, and this screen finishes.
			mOnBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try{
						if(preferenceWrapper.getString("userType", "").equalsIgnoreCase("Tenant")){

							if(mUtils.haveNetworkConnection()){

								preferenceWrapper = new SharedPreferenceWrapper(InspectionList.this, "shared_data");
								// The "Message" preference is set to "Fail" before the logout task
								// starts.
								preferenceWrapper.setString("Message", "Fail");

								LogoutAsync logoutAsync = new LogoutAsync(true);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									logoutAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								else 
									logoutAsync.execute();

							}else{
								mUtils.showAlert(getString(R.string.please_check_internet_connection_msg));
							}

						}else{
							DataWrapper mData = new DataWrapper(mObj);
							Intent intent = new Intent(InspectionList.this, OptionView.class);
							intent.putExtra("KEY", mData);
							InspectionList.this.startActivity(intent);
							finish();

						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


			mMapBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try{
						
						// The map screen opens only with a network; offline it shows the
						// feature-disabled alert.
						if (mUtils.haveNetworkConnection()) {
							DataWrapper mData = new DataWrapper(mObj);
							Intent mMapIntent = new Intent(InspectionList.this, MultipleInspectionMap.class);
							mMapIntent.putExtra("KEY", mData);
							startActivity(mMapIntent);
						} else {
							mUtils.showAlert(getString(R.string.feature_disable));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			mCalender.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Log.e("maintenance_Feature", maintenance_Feature+"rating status : "+pointRating_Feature);
					DataWrapper mData = new DataWrapper(mObj);
					// The calendar screen gets the item and both feature flags, so it shows the
					// same features as this list.
					Intent mCalenderIntent = new Intent(InspectionList.this, InspectionCalendar.class);
					mCalenderIntent.putExtra("KEY", mData);
					mCalenderIntent.putExtra("MaintenanceFeature", maintenance_Feature);
					mCalenderIntent.putExtra("PointRatingStatus", pointRating_Feature);
					startActivity(mCalenderIntent);
				}
			});
			

			mSyncList.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// Syncing needs a network. When online, the user must confirm in showSyncAlert
					// before anything is cleared or downloaded.
					if (mUtils.haveNetworkConnection()) {
						showSyncAlert();
					} else {
						mUtils.showAlert(getString(R.string.feature_disable));
					}
				}
			});


			mSearcList.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Opens the bottom filter menu (Name, Address, Date, All) and hides the search
					// bar and keyboard.
					mBottomLayout.setVisibility(View.VISIBLE);
					mSearchLayout.setVisibility(View.GONE);
					

					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mSearcList.getWindowToken(), 0);

				}
			});

			mCancelMenu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBottomLayout.setVisibility(View.GONE);

					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mCancelMenu.getWindowToken(), 0);
				}
			});

			mCancelSearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mCancelSearch.getWindowToken(), 0);
				}
			});

			mBtnName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides the top row and focuses the search box. The search bar itself appears
					// through the global-layout listener once the keyboard opens.
					mBottomLayout.setVisibility(View.GONE);
					mLinearLayout2.setVisibility(View.GONE);
					clickBtnCheck = "Name";
					mSearchItem.requestFocus();

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
			});

			mBtnAddress.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBottomLayout.setVisibility(View.GONE);
					// Unlike Name, this shows the search bar directly as well as focusing the box
					// and toggling the keyboard.
					mSearchLayout.setVisibility(View.VISIBLE);
					clickBtnCheck = "Address";
					mSearchItem.requestFocus();

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

				}
			});

			// Must run after mLinearLayout and dateandtime are assigned, because it adds the
			// wheels into that layout and reads the starting date from dateandtime.
			DatePickerDailog(InspectionList.this, dateandtime);

			mBtnDate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					

					// The Date button toggles the wheel panel. Opening it hides the search bar and
					// bottom menu so they do not overlap the panel.
					if(isLayoutShown){
						mLinearLayout.setVisibility(View.INVISIBLE);
						isLayoutShown = false;
					}else{
						mSearchLayout.setVisibility(View.INVISIBLE);
						mBottomLayout.setVisibility(View.INVISIBLE);
						mLinearLayout.setVisibility(View.VISIBLE);
						isLayoutShown = true;	
					}
				}
			});

			mAllInspectionBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mBottomLayout.setVisibility(View.GONE);
					mSearchLayout.setVisibility(View.GONE);
					// "All" reloads every inspection with mode 0 and rebuilds the adapter with the
					// current feature flags.
					mInspect = mData.listAdapterData(mObj, 0, " ", email);
					mListAdapter = new ListAdapter(InspectionList.this, mContext, mInspect, mObj, mDb, mCompanyId, maintenance_Feature, pointRating_Feature);
					mList.setAdapter(mListAdapter);
				}
			});


			// Runs on every layout pass and uses the visible-frame height to guess whether the
			// soft keyboard is open, switching between the top row and the search bar.
			mActivityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							try{
								Rect r = new Rect();

								mActivityRootView.getWindowVisibleDisplayFrame(r);
								// Example: a root view 1920 px high with a visible frame from 0 to
								// 1100 gives 820, above 200, so the search bar shows. With no
								// keyboard the difference is only the status bar's height.
								int heightDiff = mActivityRootView.getRootView().getHeight() - (r.bottom - r.top);

								Log.e("mHeightDiff", "mHeightDiff    "+heightDiff);
								// A large height difference means the soft keyboard is shown
								if(heightDiff > 200){

									mLinearLayout2.setVisibility(View.GONE);
									mSearchLayout.setVisibility(View.VISIBLE);
									
								}else{

									mLinearLayout2.setVisibility(View.VISIBLE);
									mSearchLayout.setVisibility(View.GONE);

								}
							}catch (Exception e) {
								e.printStackTrace();
							}

						} 
					});


			mSearchItem.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

					try{
						
						// Only the keyboard's search action filters. The query is trimmed, the box
						// is cleared, and an empty result leaves the current list on screen.
						if (actionId == EditorInfo.IME_ACTION_SEARCH){

							mSearchLayout.setVisibility(View.GONE);
							mBottomLayout.setVisibility(View.GONE);
							
							InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(mSearchItem.getWindowToken(), 0);

							String searchStr = mSearchItem.getText().toString().trim();

							mSearchItem.setText("");

							if(clickBtnCheck.equals("Name")){
								List<Inspection> objListName = mData.listAdapterData(mObj, 1, searchStr, email);
								if(!objListName.isEmpty()){
									mInspect = objListName;
									mListAdapter = new ListAdapter(InspectionList.this, mContext, mInspect, mObj, mDb, mCompanyId, maintenance_Feature, pointRating_Feature);
									mList.setAdapter(mListAdapter);

								}
							}else if(clickBtnCheck.equals("Address")){

								List<Inspection> objListAddress = mData.listAdapterData(mObj, 2, searchStr, email);
								if(!objListAddress.isEmpty()){
									mInspect = objListAddress;
									mListAdapter = new ListAdapter(InspectionList.this, mContext, mInspect, mObj, mDb, mCompanyId, maintenance_Feature, pointRating_Feature);
									mList.setAdapter(mListAdapter);

								}

							}

						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});


			mDoneBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						mLinearLayout.setVisibility(View.INVISIBLE);
						isLayoutShown = false;

						// Reads the chosen year, month and day from the wheels and copies them
						// into dateandtime, so the panel reopens on the same date.
						c = updateDays(year, month, day);
						dateandtime.set(Calendar.YEAR, c.get(Calendar.YEAR));
						dateandtime.set(Calendar.MONTH, c.get(Calendar.MONTH));
						dateandtime.set(Calendar.DATE, c.get(Calendar.DATE));

						// The date is sent to mode 3 as yyyy-MM-dd. For example, day index 4,
						// month index 2 and year index 40 give the 5th of March of the current
						// year, which formats as that year followed by -03-05.
						SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
						String str = mFormatter.format(c.getTime());

						Log.e("str =", "str === "+str);

						List<Inspection> objListDate = mData.listAdapterData(mObj, 3, str, email);


						if(!objListDate.isEmpty()){
							mInspect = objListDate;
							mListAdapter = new ListAdapter(InspectionList.this, mContext, mInspect, mObj, mDb, mCompanyId, maintenance_Feature, pointRating_Feature);
							mList.setAdapter(mListAdapter);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the inspection details menu with its download and quick-view items.
		getMenuInflater().inflate(R.menu.inspection_details_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		String pdfDetails = null;
		String pdfUrl = null;
		String quickViewURl = null;
		// Two lookups: the PdfListId preference names another key, and that key's value holds the
		// details text. Without an id, pdfDetails stays null.
		String pdfListId = preferenceWrapper.getString("PdfListId", "");
		if (!pdfListId.equals("")) {
			pdfDetails = preferenceWrapper.getString(pdfListId, "");
		}
		
		switch (item.getItemId()){
		
		case R.id.menu_download :
			
			// substringBetween returns null when pdfDetails is null or the tags are missing, so
			// the item does nothing and still reports the event handled.
			pdfUrl = StringUtils.substringBetween(pdfDetails, "<url>", "</url>");
			if(TextUtils.isEmpty(pdfUrl)){
				return true;
			}
			
			// DownloadFile receives the URL and the name "InspectionPDF" as its two arguments and
			// runs on the thread pool.
			new DownloadFile(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pdfUrl, "InspectionPDF");
			return true;

		case R.id.menu_quickview :

			quickViewURl = StringUtils.substringBetween(pdfDetails, "<quickviewURL>", "</quickviewURL>");
			if(TextUtils.isEmpty(quickViewURl)){
				return true;
			}
			
			Intent mQuickViewIntent = new Intent(this, QuickViewActivity.class);
			mQuickViewIntent.putExtra("quick_view_url", quickViewURl);
			startActivity(mQuickViewIntent);
			
			return true;

		default :
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Extracts both the quick-view URL and the PDF URL the same way as onOptionsItemSelected and
	 * opens InspectionCompleteActionsDialog with them. Either may be null when the stored details
	 * lack them.
	 */
	public void openCustomMenu(){
		try {
			String pdfDetails = null;
			String pdfUrl = null;
			String quickViewURl = null;
			String pdfListId = preferenceWrapper.getString("PdfListId", "");

			if (!pdfListId.equals("")) {
				pdfDetails = preferenceWrapper.getString(pdfListId, "");
			}
			pdfUrl = StringUtils.substringBetween(pdfDetails, "<url>", "</url>");
			quickViewURl = StringUtils.substringBetween(pdfDetails, "<quickviewURL>", "</quickviewURL>");

			InspectionCompleteActionsDialog.newInstance(quickViewURl, pdfUrl).show(getSupportFragmentManager(), "InspectionCompleteActionsDialog");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Confirms a manual sync. Yes clears the current list, notifies the adapter, and runs
	 * LogoutAsync in its non-tenant mode, which ends by starting mAsyncList to download the list
	 * again.
	 */
	public void showSyncAlert(){
		try{

			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_list_alert);
			dialog.show();

			Button mYesBtn = (Button) dialog.findViewById(R.id.YesDialogBtn);
			Button mNoBtn = (Button) dialog.findViewById(R.id.CancelDialogBtn);

			mYesBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
					if (mInspect != null) {
						mInspect.clear();
					}
					
					if (mListAdapter != null) {
						mListAdapter.notifyDataSetChanged();
					}

					LogoutAsync logoutAsync = new LogoutAsync(false);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						logoutAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else 
						logoutAsync.execute();		
				}
			});

			mNoBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();	
				}
			});

		}catch(Exception e){

			e.printStackTrace();

		}
	}

	
	private void checkDisplayMaintenancsFeature() {
		
		try {
			// Runs inside mAsyncList.doInBackground, so the network call is off the UI thread. The
			// flag is true only when the key holds 1; any exception leaves its previous value.
			JSONObject mFeatureObject = new JSONObject(mWebServices.getFeatureStatus(email));
			int featureStatusInt = mFeatureObject.getInt("maintenance_notifications_featrue");
			Log.e("maintenanceFeature", String.valueOf(featureStatusInt));
			maintenance_Feature = (featureStatusInt == 1) ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void checkPointRatingFeatureStatus() {
		try {
			// Only JSONException is caught here; any other exception reaches the catch in
			// mAsyncList.doInBackground, which means the list reload still goes ahead.
			JSONObject jsonObject = new JSONObject(mWebServices.getPointRatingSystemStatus(mCompanyId));
			int pointRatingFeatureStatus = jsonObject.getInt("hasPointRatingSystem");
			Log.e("pointRatingSystemstatus", String.valueOf(pointRatingFeatureStatus));
			pointRating_Feature = (pointRatingFeatureStatus == 1) ? true : false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// ========================================================//
	// ============= Auto Sync Async Class================== //
	// ========================================================//

	class AutoSyncAsync extends AsyncTask<Void, Void, Void>{

		/**
		 * The dialog is created only for a manual run; during an alarm run isAutoSyncCall is true
		 * and no dialog is shown.
		 */
		ProgressDialog mProgressDialog;
		boolean isTenantUser = false;
		private List<String> InspectionIDList;
		private String logoutReponseString;

		public AutoSyncAsync(boolean isTenantUser){
			this.isTenantUser = isTenantUser;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if(!isAutoSyncCall){
				if(isTenantUser){
					mProgressDialog = ProgressDialog.show(InspectionList.this, getString(R.string.please_wait_msg), getString(R.string.log_out_msg), true);
				}else{
					mProgressDialog = ProgressDialog.show(InspectionList.this, getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg), true);
				}
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try{
				if(isCancelled()){
					return null;
				}

				// Gathers the inspections marked done and reports them as unavailable in one
				// request. With ids 7 and 9 the body becomes
				// <Inspector><Inspection_id>7</Inspection_id><Is_available>0</Is_available><Inspection_id>9</Inspection_id><Is_available>0</Is_available></Inspector>.
				mDb.open();
				Cursor cursor = mDb.GetDoneInspections();
				String inspectorXml = "<Inspector>";
				try{
					System.out.println("Count of done inspection: " + cursor.getCount());
					// With no done rows no request is sent, and InspectionIDList stays null.
					if(cursor.moveToFirst()){
						InspectionIDList = new ArrayList<String>();
						do{
							String listId = cursor.getString(cursor.getColumnIndex("listID"));
							InspectionIDList.add(listId);
							inspectorXml = inspectorXml + "<Inspection_id>" + listId + "</Inspection_id>";
							inspectorXml = inspectorXml + "<Is_available>0</Is_available>";
						}while(cursor.moveToNext());

						String requestXml = inspectorXml + "</Inspector>";
						logoutReponseString = Utils.convertStreamToString(new WebServices(InspectionList.this).logoutResponse(requestXml));
						logoutReponseString.contains("Status updated Successfully");
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					// The cursor is closed in finally even when the request fails, and the
					// database is closed afterwards.
					if(cursor != null){
						try{
							cursor.close();
						}catch(Exception e){}
					}
				}
				mDb.close();

			}catch(Exception e){
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(!isAutoSyncCall){
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}
			}

			// A non-tenant run ends by reloading the list. That mAsyncList is built while
			// isAutoSyncCall is still true, so it stays silent and then resets the flag itself.
			if(!isTenantUser){
				new mAsyncList().execute();
			}
		}
	}

	/**
	 * Receives the auto-sync alarm (Utils.startAutoSyncAlarm): the list on show runs AutoSyncAsync
	 * without its dialogs.
	 */
	public static class AutoSyncReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only when a list screen exists and is not finishing. Without one, the alarm
			// does nothing.
			InspectionList list = instance;
			if (list != null && !list.isFinishing()) {
				list.isAutoSyncCall = true;
				list.new AutoSyncAsync(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	// ========================================================//
	// ============= Logout Async Class================== //
	// ========================================================//
	
	
	class LogoutAsync extends AsyncTask<Void, Void, Void>{

		ProgressDialog mProgressDialog;
		boolean isTenantUser = false;
		private List<String> InspectionIDList;
		private String logoutReponseString;

		public LogoutAsync(boolean isTenantUser){
			this.isTenantUser = isTenantUser;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			// The dialog text reflects why it runs: logging out for a tenant, fetching data for a
			// manual sync.
			if(isTenantUser){
				mProgressDialog = ProgressDialog.show(InspectionList.this, getString(R.string.please_wait_msg), getString(R.string.log_out_msg), true);
				
			}else{
				mProgressDialog = ProgressDialog.show(InspectionList.this, getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg), true);
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}

				// A tenant logout returns to LoginAndDemo with the stored email prefilled, using
				// CLEAR_TOP, and ends this screen. The sync path instead starts a fresh download.
				if(isTenantUser){
					String mEmailKey = preferenceWrapper.getString("Email", "");
					final Intent intent = new Intent(InspectionList.this, LoginAndDemo.class);
					intent.putExtra("Email", mEmailKey);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();

				}else{

					mAsyncList mAsync = new mAsyncList();
					mAsync.execute();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	

	// ==========================================================//
	// ============= Refresh List Async Class=============== //
	// ==========================================================//

	public class RefreshListAsync extends AsyncTask<Void, Void, List<Inspection>>{

		/**
		 * When mListID is empty, as with the no-argument constructor, no database update happens
		 * and the task only reloads the list.
		 */
		String mListID = "";
		String CustomId = "";
		String CustonTitle = "";

		public RefreshListAsync() {
		}

		public RefreshListAsync(String mListID,String CustomId, String CustonTitle) {

			this.mListID = mListID;
			this.CustomId = CustomId;
			this.CustonTitle = CustonTitle;

		}
		
		@Override
		protected List<Inspection> doInBackground(Void... params) {

			try{

				// The action chosen on the item screen is written to the database first, so the
				// reload that follows includes it.
				if(mListID != null && !mListID.equals("")){

					mDb.open();
					mDb.UpdateAction(mListID, CustomId, CustonTitle);
					mDb.close();

				}

				Log.e("onRefreshListener", "InspectionList");

				// A new GetInspectionListData replaces mData before the full mode-0 query, which
				// passes an empty string rather than a single space.
				mData = new GetInspectionListData(mContext);
				List<Inspection> mAction = mData.listAdapterData(mObj, 0, "", email);
				Log.e("ACTION Size", mAction.size() + "--");
				return mAction;

			}catch (Exception e) {
				e.printStackTrace();
				// On failure an empty list is returned, so onPostExecute installs an empty adapter
				// rather than keeping stale rows.
				return new ArrayList<Inspection>();

			}

		}

		@Override
		protected void onPostExecute(List<Inspection> result) {
			super.onPostExecute(result);
			try {

				mInspect = result;
				mListAdapter = new ListAdapter(InspectionList.this, mContext, mInspect, mObj, mDb, mCompanyId, maintenance_Feature, pointRating_Feature);
				mList.setAdapter(mListAdapter);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	// ==========================================//
	// == DateTime For DatePicker ...
	// ==========================================//

	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		/**
		 * currentItem is the index of the latest getItem call, and currentValue is the index to
		 * highlight in blue. Every item is drawn bold.
		 */
		int currentItem;
		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(20);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(null, Typeface.BOLD);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index before delegating, so configureTextView can compare it with the
			// highlighted index.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	private class DateNumericAdapter extends NumericWheelAdapter {
		int currentItem;
		int currentValue;

		/**
		 * For the year wheel, current is NoOfYear, the current year's index. For the day wheel it
		 * is today's day minus one.
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(20);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(null, Typeface.BOLD);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Builds three wheels (day, month, year) into mLinearLayout and positions them on the given
	 * calendar. Changing month or year recalculates the day wheel through updateDays.
	 */
	public void DatePickerDailog(final Context context, final Calendar calendar) {
		try{
			Mcontex = context;

			LinearLayout mInnerLayout = new LinearLayout(context);
			mInnerLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout wheelLayout = new LinearLayout(context);
			LinearLayout mBtnrLayout = new LinearLayout(context);

			Button btnSet = new Button(context);
			Button btnCancel = new Button(context);
			btnSet.setText("Set");
			btnCancel.setText("Cancel");

			month = new WheelView(context);
			year = new WheelView(context);
			day = new WheelView(context);

			wheelLayout.addView(day, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.2f));
			wheelLayout.addView(month, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.8f));
			wheelLayout.addView(year, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

			mBtnrLayout.setPadding(5, 5, 5, 5);

			mInnerLayout.addView(wheelLayout);
			mInnerLayout.addView(mBtnrLayout);

			mLinearLayout.addView(mInnerLayout);

			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// month
			int curMonth =  calendar.get(Calendar.MONTH);
			// Month indices 0 to 11 match Calendar.MONTH, so the wheel index is used as the month
			// unchanged.
			String months[] = new String[] { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
			OnWheelChangedListener listener = new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					updateDays(year, month, day);
				}
			};
			month.setViewAdapter(new DateArrayAdapter(context, months, curMonth));
			month.setCurrentItem(curMonth);
			month.addChangingListener(listener);

			// year
			Calendar today = Calendar.getInstance();
			int curYear = calendar.get(Calendar.YEAR);
			// The range is centred on today rather than on the calendar passed in. With 40 years
			// each side, the wheel holds 81 years.
			int minYear = today.get(Calendar.YEAR) - NoOfYear;
			int maxYear = today.get(Calendar.YEAR) + NoOfYear;
			year.setViewAdapter(new DateNumericAdapter(context, minYear, maxYear, NoOfYear));
			// Indexing is year minus minYear, the inverse of the offset updateDays uses to read
			// the year back.
			year.setCurrentItem(curYear - minYear);
			year.addChangingListener(listener);

			// day
			updateDays(year, month, day);
			// Day wheel indices are zero-based, so day 1 is index 0.
			day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the day wheel for the selected month and year and returns a Calendar for the chosen
	 * date. The year is today's year plus the wheel index minus NoOfYear, so index 42 means two
	 * years ahead.
	 */
	Calendar updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Day 1 is set before the year and month because a lenient Calendar would roll, for
		// instance, the 31st into the next month when moved into a shorter one.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + (year.getCurrentItem() - NoOfYear));
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// The selected day is clamped to the new month's length. At index 30 (the 31st), switching
		// to a 28-day February gives min(28, 31) = 28, and the wheel moves to index 27.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(Mcontex, 1, maxDays, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		calendar.set(Calendar.DAY_OF_MONTH, curDay);

		return calendar;
	}

	/**
	 * Starts a SyncJson upload of the given inspection XML when online, passing both feature flags
	 * and this activity as the refresh callback. Offline nothing happens, and errors are
	 * swallowed.
	 */
	public void sendInspection(String mInspectionXML){

		try{

			if(mUtils.haveNetworkConnection()){

				SyncJson mSyncJson = new SyncJson(mContext, mInspectionXML, maintenance_Feature, pointRating_Feature, this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					mSyncJson.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else 
					mSyncJson.execute();


			}
		}catch(Exception e){}
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen.
	}


	// ======================================================= //
	// ======= Inspection List Async Class .... ========//
	// ======================================================= //

	class mAsyncList extends AsyncTask<Void, Void, Void>{

		/**
		 * mCheck is 1 when a response was parsed and 2 when the service returned null. An
		 * exception leaves it at 1, so the list is still reloaded from the local database.
		 */
		ProgressDialog progressDialog;
		int mCheck = 1;
		/**
		 * Copied once at construction, so the dialog and alert choices do not change if the shared
		 * flag changes while the task runs.
		 */
		boolean autoSync = isAutoSyncCall;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if(!autoSync){
				
				progressDialog = ProgressDialog.show(InspectionList.this, getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg), true);
			}
			
		}

		@Override
		protected Void doInBackground(Void... params) {

			try{
				
				Log.e("email ", "email "+email);
				ListParcer listParcer = new ListParcer(mObj, getApplicationContext());
				InputStream response = mWebServices.getXmlResponse(email);
				if(response == null){
					mCheck = 2;		
				}else{
					mCheck = 1;
					// Parsing the response stores the downloaded inspections, and onPostExecute
					// then reads them back through listAdapterData.
					listParcer.parse(response);
				}

				// Both flags are fetched here, before onPostExecute, so the new adapter is built
				// with their fresh values even when the list download failed.
				checkDisplayMaintenancsFeature();
				checkPointRatingFeatureStatus();
				
			}catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(!autoSync){
				// progressDialog is only created when autoSync was false in onPreExecute; autoSync
				// is taken once when this task is created, so later flag changes do not affect it.
				progressDialog.dismiss();
				
			}

			try{
				switch (mCheck) {
				case 1:

					// Mode 0 with a single-space search string reloads every inspection, and the
					// empty message replaces the list when there are none.
					mInspect = mData.listAdapterData(mObj, 0, " ", email);
					mListAdapter = new ListAdapter(InspectionList.this, InspectionList.this, mInspect, mObj, mDb, mCompanyId, maintenance_Feature, pointRating_Feature);
					mList.setAdapter(mListAdapter);

					if(mInspect.isEmpty()){

						mEmptyListMsg.setVisibility(View.VISIBLE);
						mList.setVisibility(View.GONE);

					}else{

						mEmptyListMsg.setVisibility(View.GONE);
						mList.setVisibility(View.VISIBLE);
						
					}
					
					break;

				case 2:
					if(!autoSync){
						mUtils.showAlert(getString(R.string.server_timeout_msg));
					}
					break;

				default:
					break;
				}

			}catch (Exception e) {
				e.printStackTrace();
			}

			// Clearing the flag here ends the silent mode started by the alarm, so the next manual
			// reload shows its dialog again.
			isAutoSyncCall = false;

		}
	}

	/**
	 * Called by SyncJson through RefreshListAdapter and from onResume or onActivityResult; it
	 * reloads the whole list without updating any action.
	 */
	@Override
	public void onRefreshListener() {

		try {

			RefreshListAsync mAsync = new RefreshListAsync();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else 
				mAsync.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{

			switch (requestCode) {
			case 1:
				// Request 1 acts only when the child returned OK and CommonUtilities.isItemResumed
				// is set. Its extras name the list and the custom action to store before
				// reloading.
				if(resultCode == RESULT_OK && CommonUtilities.isItemResumed){
					CommonUtilities.isItemResumed = false;

					Log.e("intent", "ListId"+data.getStringExtra("ListId"));
					Log.e("intent", "CustomId"+data.getStringExtra("CustomId"));
					Log.e("intent", "CustonTitle"+data.getStringExtra("CustonTitle"));

					String ListId = data.getStringExtra("ListId");
					String CustomeId = data.getStringExtra("CustomId");
					String CustonTitle = data.getStringExtra("CustonTitle");

					RefreshListAsync mAsync = new RefreshListAsync(ListId, CustomeId, CustonTitle);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else 
						mAsync.execute();					
				}
				break;

			// Request 21 refreshes on OK and then falls through into default, which only breaks.
			case 21:
				if (resultCode == RESULT_OK) {
					onRefreshListener();
				}

			default:
				break;
			}

			// The resumed flag is cleared for every result, so one left set cannot trigger a
			// refresh on a later result.
			if(CommonUtilities.isItemResumed){
				CommonUtilities.isItemResumed = false;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A one-shot request from elsewhere: it is cleared before the refresh, so it causes at
		// most one reload per set.
		if(CommonUtilities.isNeedToRefreshInspectionList){
			
			CommonUtilities.isNeedToRefreshInspectionList = false;
			onRefreshListener();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
