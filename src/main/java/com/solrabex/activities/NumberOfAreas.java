/*
 * Shows the areas of one inspection as swipeable rows and lets the user add, rename and delete
 * areas or open an area for inspecting. onCreate reads the inspection from the intent. When the
 * action is "Start" and the title is one of the three standard inspection titles, it first clears
 * and reseeds the area, item and layout tables. It then runs InflateLayoutTask, which loads static
 * and dynamic areas in the background into parallel lists and rebuilds one row per area through
 * InfalteLayout in onPostExecute. Adding an area writes its rows and reruns the task, and rename
 * and delete pass their change to the task through its constructor flags. A finished area comes
 * back through onActivityResult, which marks it done and reloads the list.
 */
package com.solrabex.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.ServerUtilities;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.PropertySelection;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Screen state lives in parallel ArrayLists that share one index per row; doInBackground fills
 * them and onPostExecute reads them, so a new task must not start before the previous one has
 * finished.
 */
public class NumberOfAreas extends BaseActivity {

	Context mContext;
	LinearLayout mLayout;
	LayoutInflater inflater;
	Button mAddBtn;
	EditText mCustomArea;
	TextView mBackPress;

	String mCountString;
	/**
	 * Comma-separated area layout read from the database during seeding, where each entry has the
	 * form name***count, for example "Kitchen***1,Bedroom***2".
	 */
	String mFinalString;

	/**
	 * Merged row names, static rows first and then dynamic ones; mAreasID and mPropertyIdsTableID
	 * hold the area id and table row id at the same index.
	 */
	ArrayList<String> mItemsArray = new ArrayList<String>();
	ArrayList<String> mAreasID = new ArrayList<String>();
	ArrayList<String> mPropertyIdsTableID = new ArrayList<String>();
	/**
	 * Dynamic (user-added) areas, kept parallel with mDynamicCount, mDynamicArea and
	 * mDynamicAraeTableID: DynamicId, Count, Area and the row _id of each.
	 */
	ArrayList<String> mDynamicIds = new ArrayList<String>();
	ArrayList<String> mDynamicCount = new ArrayList<String>();
	/**
	 * Static areas after grouping by base name, parallel with mPropertyIdsTableID1 and
	 * mItemsArray1, before the merge with the dynamic areas.
	 */
	ArrayList<String> mAreasID1 = new ArrayList<String>();
	ArrayList<String> mPropertyIdsTableID1 = new ArrayList<String>();

	ArrayList<String> mItemsArray1 = new ArrayList<String>();
	/**
	 * Copy of mAreaList that the grouping loop in doInBackground searches for areas sharing a base
	 * name.
	 */
	ArrayList<AreaInfo> mFixedInspectionTypes = new ArrayList<AreaInfo>();
	ArrayList<String> mdummyAreasID = new ArrayList<String>();
	ArrayList<String> mdummyPropertyIdsTableID = new ArrayList<String>();
	ArrayList<String> mdummyItemsArray = new ArrayList<String>();

	ArrayList<String> mDynamicAraeTableID = new ArrayList<String>();
	ArrayList<String> mDynamicArea = new ArrayList<String>();

	/**
	 * Template item names of the area being seeded; InsertData reads this field, so it must be
	 * loaded before each InsertData call.
	 */
	ArrayList<String> getPropertyAreas = new ArrayList<String>();
	int count = 1;

	int mDynamicID = 1;

	/**
	 * The nine standard area names; each one's position, as a string "0" to "8" in
	 * getPropertyStandardTemplateItemIds, serves as its area id.
	 */
	ArrayList<String> getPropertyItem = new ArrayList<String>();
	ArrayList<String> getPropertyStandardTemplateItemIds = new ArrayList<String>();
	public SolraBexDb mDb;
	String mListId;

	String mCustomId;
	Utils mUtils;
	String mCustonTitle;
	ImageView mImgCheck;
	Button mAddComments;

	Button mAddPic, mAddArea;

	SharedPreferenceWrapper preferenceWrapper;

	TextView mAllDone;

	InputMethodManager imm;

	/**
	 * Lets onBackPressed reach the default back handling only after the on-screen back text has
	 * been touched.
	 */
	boolean isBackPressed = false;

	boolean imgDone = false;

	Inspection mObj;

	boolean isMaintenanceFeatureDisplay = false;

	boolean pointrating_status = false;

	PropertySelection mSelection;

	String dateOfInspection="";

	/**
	 * Names of all rows from the last completed reload; the add and rename paths check new names
	 * against it for duplicates.
	 */
	ArrayList<String> mAllPropertyNameArray = new ArrayList<String>();

	/**
	 * Positions in mItemsArray that hold dynamic areas, so onPostExecute can pass the dynamic type
	 * string for those rows.
	 */
	ArrayList<Integer> mDynamicPropertyAddedInNormalPropertyIndexList = new ArrayList<>();

	boolean isLeftToRightSwipe = false;
	boolean isRightToLeftSwipe = false;

	List<AreaInfo> mAreaList = new ArrayList<AreaInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, hence before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.areas);
			mContext = this;
			mDb = new SolraBexDb(this);
			mUtils = new Utils(mContext);

			// Publishes this instance through a static field of CommonUtilities so other code can
			// reach the running screen.
			CommonUtilities.sNumberOfAreas = this;

			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			mLayout = (LinearLayout) findViewById(R.id.mAreaLayout);
			mAddBtn = (Button) findViewById(R.id.mAddArea);
			mCustomArea = (EditText) findViewById(R.id.mCustomArea);
			mBackPress = (TextView) findViewById(R.id.AreaBackText);
			mAllDone = (TextView) findViewById(R.id.AllDone);

			mAddPic = (Button) findViewById(R.id.AddPic);
			mAddArea = (Button) findViewById(R.id.AddArea);
			mAddComments = (Button) findViewById(R.id.AddComments);

			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			preferenceWrapper = new SharedPreferenceWrapper(this,
					"shared_data");

			String usertype = preferenceWrapper.getString(
					"userType", "");

			// Tenant users see neither the pictures nor the comments button.
			if (usertype.equalsIgnoreCase("Tenant")) {
				mAddPic.setVisibility(View.GONE);
				mAddComments.setVisibility(View.GONE);
			}

			Intent bindle = getIntent();
			// If the intent has no "KEY" extra, wrapper is null and the next call throws; the
			// outer catch then skips the rest of onCreate, so no click listener gets set.
			DataWrapper wrapper = (DataWrapper) bindle.getSerializableExtra("KEY");
			mObj = wrapper.getItemDetails();
			mObj.setCompanyId(preferenceWrapper.getString(
					"companyId", ""));

			mCustomId = bindle.getStringExtra("customId");
			mCustonTitle = bindle.getStringExtra("custonTitle");
			mListId = bindle.getStringExtra("ListId");

			// mAction is compared with equalsIgnoreCase further down, so the intent must carry
			// "m_Action" or setup stops at that comparison.
			mAction = bindle.getStringExtra("m_Action");

			isMaintenanceFeatureDisplay = bindle.getBooleanExtra("MaintenanceFeature",
					false);

			pointrating_status = getIntent().getBooleanExtra("PointRatingStatus", false);

			dateOfInspection = getIntent().getStringExtra("date_of_inspection");

			Log.v("mAction ", "mAction " + mAction);

			Log.v("custonTitle", "custonTitle ********** " + mCustonTitle);

			// Touching the back text returns the list id, custom id and title to the caller and
			// finishes; returning false means only the first touch event reaches this listener.
			mBackPress.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

					isBackPressed = true;

					Intent intent = new Intent();
					intent.putExtra("ListId", mListId);
					intent.putExtra("CustomId", mCustomId);
					intent.putExtra("CustonTitle", mCustonTitle);

					setResult(RESULT_OK, intent);

					finish();

					return false;
				}
			});

			// Opens AddComments in its all-done mode with the inspection and its settings.
			mAllDone.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					DataWrapper wrapper = new DataWrapper(mObj);
					Intent intent = new Intent(NumberOfAreas.this,
							AddComments.class);
					intent.putExtra("ListId", mListId);
					intent.putExtra("mCustomId", mCustomId);
					intent.putExtra("mCustonTitle", mCustonTitle);
					intent.putExtra("KEY", wrapper);
					intent.putExtra("MaintenanceFeature", isMaintenanceFeatureDisplay);
					intent.putExtra("PointRatingStatus", pointrating_status);
					intent.putExtra("isAllDone", true);
					intent.putExtra("date_of_inspection", dateOfInspection);
					startActivity(intent);

					return false;
				}
			});

			// Seeding happens only for a fresh start of one of the three standard titles; every
			// other case goes straight to loading what the database already holds.
			if (mAction.equalsIgnoreCase("Start")) {

				if (mCustonTitle.equalsIgnoreCase("Ingoing Inspection")
						|| mCustonTitle.equalsIgnoreCase("Exit Inspection")
						|| mCustonTitle.equalsIgnoreCase("Routine Inspection")) {

					// The existing area, image and detail rows of this list are removed first, so
					// starting again reseeds from nothing instead of stacking duplicate rows.
					mDb.open();

					if (mDb.getExistArea(mListId)) {
						mDb.deleteAllRows(mListId);
					}

					// Delete all rows from the image table when the start screen is cleared
					mDb.deleteAllRowsFromImagesTable(mListId);

					if (mDb.checkPropertyExist(mListId)) {
						mDb.deleteAllRowsPropertyDetailItems(mListId);
					}

					// The title picks the template id: "0" for ingoing, "1" for exit, "2" for
					// routine. UpdateAction stores it, and the id is read back from the database
					// by title a few steps later.
					if (mCustonTitle.equalsIgnoreCase("Ingoing Inspection")) {
						mCustomId = "0";
					} else if (mCustonTitle
							.equalsIgnoreCase("Exit Inspection")) {
						mCustomId = "1";
					} else if (mCustonTitle
							.equalsIgnoreCase("Routine Inspection")) {
						mCustomId = "2";
					}

					getPropertyItem.add("Entrance");
					getPropertyItem.add("Living Room");
					getPropertyItem.add("Dining Area");
					getPropertyItem.add("Kitchen");
					getPropertyItem.add("Bedroom");
					getPropertyItem.add("Bathroom");
					getPropertyItem.add("Laundry");

					getPropertyItem.add("Garage/Carport");
					getPropertyItem.add("Outside Area");

					// Gives the standard areas the ids "0" through "8" in the same order as the
					// names.
					for (int i = 0; i < getPropertyItem.size(); i++) {
						getPropertyStandardTemplateItemIds.add(String
								.valueOf(i));
					}

					mDb.UpdateAction(mListId, mCustomId, mCustonTitle);

					mFinalString = mDb.getAreaLayout(mListId);

					mCustomId = mDb.getCustomId(mCustonTitle);

					// Each entry is split into name and count; for example "Bedroom***3" becomes
					// "Bedroom,3" and then ["Bedroom", "3"], while "Kitchen" without a separator
					// gives a name and an empty count.
					String array[] = mFinalString.split(",");

					for (int i = 0; i < array.length; i++) {

						String property[] = array[i].replace("***", ",").split(
								",");

						String propertyAreaName = property[0];
						String countString = property.length > 1 ? property[1] : "";

						String corrPropAreaIdGet = "";

						// The area id comes from matching the name case-insensitively against the
						// standard names; a name outside that list keeps an empty id.
						for (int m = 0; m < getPropertyItem.size(); m++) {
							if (propertyAreaName.equalsIgnoreCase(getPropertyItem
									.get(m))) {
								corrPropAreaIdGet = "" + getPropertyStandardTemplateItemIds.get(m);
								break;
							}
						}

						// A missing count reads as 0. A count that is not a number throws here, and
						// the catch below skips the rest of onCreate, including the click listeners.
						int propertyCount = countString.equals("") ? 0 : Integer.parseInt(countString);
						// Areas with a count of 0 get no rows at all.
						if (propertyCount > 0) {
							// add it to actual property area list

							for (int p = 1; p <= propertyCount; p++) {
								String nameToShow = "";
								// A single instance keeps the plain name; several get numbered, so
								// "Bedroom" with count 3 yields "Bedroom 1", "Bedroom 2" and
								// "Bedroom 3".
								if (propertyCount == 1) {
									nameToShow = propertyAreaName;
								} else {
									nameToShow = propertyAreaName + " "
											+ String.valueOf(p);
								}

								// One PropertyIds row per instance, which stores the original
								// count string rather than the instance number.
								ContentValues con = new ContentValues();

								con.put(TablesAndColumns.mListId, mListId);
								con.put(TablesAndColumns.mCustomTempId,
										mCustomId);
								con.put(TablesAndColumns.mAreaId,
										corrPropAreaIdGet);
								con.put(TablesAndColumns.mCount, countString);
								con.put(TablesAndColumns.mAreaName,
										nameToShow);
								mDb.insertData(
										TablesAndColumns.PropertyIds, con);

								String mPropertyCount = String.valueOf(propertyCount);

								// The id of the row just inserted is looked up again so that the
								// detail rows below can point to it through propertLayoutId.
								String mPropertyId = mDb.getPropertyID(mListId, mCustomId, corrPropAreaIdGet, mPropertyCount, nameToShow);

								String inspectionNameTitle = mDb.getInspectionName(mListId);
								getPropertyAreas = CommonUtilities.getCorrespondingPropertyItemsOfAreaFroStandardTemplateOnly(propertyAreaName);

								// One detail row per template item of the area, with empty comment
								// and photo paths, the default check labels, and the type
								// "static".
								for (int z = 0; z < getPropertyAreas.size(); z++) {
									ContentValues contentValues = new ContentValues();
									contentValues.put(TablesAndColumns.inspectionId, mListId);
									contentValues.put(TablesAndColumns.InspectionName, inspectionNameTitle);
									contentValues.put(TablesAndColumns.CustomTempId, mCustomId);
									contentValues.put(TablesAndColumns.CustomName, mCustonTitle);
									contentValues.put(TablesAndColumns.PropertyId, corrPropAreaIdGet);

									contentValues.put(TablesAndColumns.PropetyItem, getPropertyAreas.get(z));
									contentValues.put(TablesAndColumns.PropertyName, nameToShow);
									contentValues.put(TablesAndColumns.isDone, "");
									contentValues.put(TablesAndColumns.CommentText, "");
									contentValues.put(TablesAndColumns.cleartext, "Clean ?");
									contentValues.put(TablesAndColumns.Path1, "");
									contentValues.put(TablesAndColumns.Path2, "");
									contentValues.put(TablesAndColumns.Path3, "");
									contentValues.put(TablesAndColumns.Path4, "");
									contentValues.put(TablesAndColumns.Path5, "");
									contentValues.put(TablesAndColumns.Path6, "");
									contentValues.put(TablesAndColumns.Path7, "");
									contentValues.put(TablesAndColumns.Path8, "");
									contentValues.put(TablesAndColumns.Path9, "");
									contentValues.put(TablesAndColumns.Path10, "");
									contentValues.put(TablesAndColumns.Vendor, "");//Vendor
									contentValues.put(TablesAndColumns.PointRatingValue, "");
									contentValues.put(TablesAndColumns.VendorId, "");//Vendor Id
									contentValues.put(TablesAndColumns.Estimate, "");//Estimate
									contentValues.put(TablesAndColumns.EstimateType, "");//Estimate Type
									contentValues.put(TablesAndColumns.UndamegedText, "Undamaged ?");
									contentValues.put(TablesAndColumns.WorkingText, "Working ?");
									contentValues.put(TablesAndColumns.button1, "Clean");
									contentValues.put(TablesAndColumns.button2, "Undamaged");
									contentValues.put(TablesAndColumns.button3, "Working");
									contentValues.put(TablesAndColumns.propertLayoutId, mPropertyId);
									contentValues.put(TablesAndColumns.isStaticOrDynamic, "static");
									mDb.insertData(TablesAndColumns.mPropertyItemsDetail, contentValues);

								}

							} // close of for loop of count 0 to property count

						} // close of if

					} // close for loop of array

					// getPropertyAreas is loaded with each standard area's own template items
					// before InsertData seeds that area.
					for (int k = 0; k < getPropertyItem.size(); k++) {
						getPropertyAreas = CommonUtilities.getCorrespondingPropertyItemsOfAreaFroStandardTemplateOnly(getPropertyItem.get(k));
						InsertData(String.valueOf(k), getPropertyItem.get(k));
					}

					// The database opened for seeding is closed before the list is loaded.
					mDb.close();

				}
			} // end if mAction......

			// From Honeycomb on, plain execute runs tasks one after another on a shared serial
			// executor, so the thread pool executor is chosen there to avoid waiting behind other
			// tasks.
			InflateLayoutTask layoutTask = new InflateLayoutTask();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				layoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				layoutTask.execute();

			// Adds a user-named area: empty text shows an alert, and a name already on screen
			// (compared case-insensitively) hides the keyboard and shows the duplicate alert.
			mAddBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String s = mCustomArea.getText().toString().trim();

					if (!s.trim().equals("")) {
						if(!isPropertyNameAlreadyExist(s.trim())) {

								// The input is cleared before the rows are written, so the same
								// name is not added twice by a second tap.
								mCustomArea.setText("");

								mDb.open();
								ContentValues cv = new ContentValues();

								cv.put(TablesAndColumns.dynamicAreaInspectionId, mListId);
								cv.put(TablesAndColumns.m_CustomTempId, mCustomId);
								cv.put(TablesAndColumns.m_Area_Name, s);
								cv.put(TablesAndColumns.mDynamicCount, "1");

								// an existing area of the same name derives the id from its count
								int existingAreaInfoCount = mDb.checkDynamicAreaExist(mListId, s);

								int dynamicId=0;
								// With 2 existing areas of this name the new id is 3; otherwise
								// the id is the absolute hash of list id plus name. Math.abs
								// leaves Integer.MIN_VALUE unchanged, so that single hash gives a
								// negative id.
								if (existingAreaInfoCount > 0) {
									dynamicId=existingAreaInfoCount + 1;
									cv.put(TablesAndColumns.mDynamicId, dynamicId);
								} else {
									dynamicId = Math.abs((mListId + s).hashCode());
									cv.put(TablesAndColumns.mDynamicId, dynamicId);
								}

								Timber.d("dynamic id for property %s, id %s",s,dynamicId);

								mDb.insertData(TablesAndColumns.DynamicArea, cv);

								// Seeds the five default items of the new area while the database
								// is still open; the dynamic id is passed both as the id and as
								// the count used to find the layout row.
								insertDynamicDataToProperyDetails(String.valueOf(dynamicId),s,""+dynamicId);

								// for PropertyLayout

								ContentValues conPropertyLayout = new ContentValues();

								conPropertyLayout.put(TablesAndColumns.mCustom_Id, mCustomId);
								conPropertyLayout.put(TablesAndColumns.propertyLayoutInpspecionId, mListId);
								conPropertyLayout.put(TablesAndColumns.mid, dynamicId);
								conPropertyLayout.put(TablesAndColumns.mStatic_id, dynamicId);
								conPropertyLayout.put(TablesAndColumns.mName, s);
								conPropertyLayout.put(TablesAndColumns.mSequence, dynamicId);
								conPropertyLayout.put(TablesAndColumns.mRelation, dynamicId);

								mDb.insertData(TablesAndColumns.PropertyLayout, conPropertyLayout);

								mDb.close();

								// Reloading the list draws the new row and refreshes the
								// duplicate-name list.
								InflateLayoutTask layoutTask = new InflateLayoutTask();

								if (Build.VERSION.SDK_INT >=
								Build.VERSION_CODES.HONEYCOMB)
								layoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								else layoutTask.execute();

						} else {
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(mCustomArea.getWindowToken(), 0);
							showDuplicatePropertyAlert("You have entered duplicate property name. Please try with different name.");
						}

					} else {
						mUtils.showAlert(getString(R.string.pls_enter_area_msg));
					}

				}
			});

			// Highlights the pictures tab in white, greys the other two, and opens the picture
			// screen for this list.
			mAddPic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mAddPic.setTextColor(Color.parseColor("#FFFFFF"));
					mAddArea.setTextColor(Color.parseColor("#959494"));
					mAddComments.setTextColor(Color.parseColor("#959494"));

					Intent he = new Intent(NumberOfAreas.this,
							AdvertismentPics.class);
					he.putExtra("ListId", mListId);
					startActivity(he);
				}
			});

			// Opens PropertyLayout in add mode; the company id is read fresh from the shared
			// preferences for the extra.
			mAddArea.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mAddPic.setTextColor(Color.parseColor("#959494"));
					mAddArea.setTextColor(Color.parseColor("#FFFFFF"));
					mAddComments.setTextColor(Color.parseColor("#959494"));

					Log.e("mFinalString", "mFinalString  " + mFinalString);

					Inspection i = mObj;
					DataWrapper wrapper = new DataWrapper(i);
					Intent intent = new Intent(NumberOfAreas.this,
							PropertyLayout.class);

					intent.putExtra("KEY", wrapper);
					preferenceWrapper = new SharedPreferenceWrapper(
							NumberOfAreas.this, "shared_data");
					String CompanyId = preferenceWrapper.getString(
							"companyId", "");
					intent.putExtra("customId", mCustomId);
					intent.putExtra("companyId", CompanyId);
					intent.putExtra("custonTitle", mCustonTitle);
					intent.putExtra("ListId", mListId);
					intent.putExtra("MaintenanceFeature", isMaintenanceFeatureDisplay);
					intent.putExtra("PointRatingStatus", pointrating_status);
					intent.putExtra("isAddScreen", true);

					startActivity(intent);

				}
			});

			// Opens AddComments in its normal mode, with isAllDone set to false.
			mAddComments.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mAddPic.setTextColor(Color.parseColor("#959494"));
					mAddArea.setTextColor(Color.parseColor("#959494"));
					mAddComments.setTextColor(Color.parseColor("#FFFFFF"));

					DataWrapper wrapper = new DataWrapper(mObj);
					Intent bundle = new Intent(NumberOfAreas.this,
							AddComments.class);
					bundle.putExtra("ListId", mListId);
					bundle.putExtra("MaintenanceFeature", isMaintenanceFeatureDisplay);
					bundle.putExtra("PointRatingStatus", pointrating_status);
					bundle.putExtra("isAllDone", false);
					bundle.putExtra("KEY", wrapper);
					bundle.putExtra("date_of_inspection", dateOfInspection);
					startActivity(bundle);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the five fixed items of a user-added area into the detail table and returns the
	 * layout row id found for it, or "" if a step throws. The caller must have opened mDb, since
	 * this method neither opens nor closes it.
	 */
	private String insertDynamicDataToProperyDetails(String dynamicId,String propertyName,String count) {


		String mPropertyId="";

		try {
			// This local list hides the field of the same name, so adding a dynamic area leaves
			// the standard template list untouched.
			ArrayList<String> getPropertyAreas=new ArrayList<>();
			getPropertyAreas.add("Doors & Locks");
			getPropertyAreas.add("Wall & Ceilings");
			getPropertyAreas.add("Floor/Coverings");
			getPropertyAreas.add("Windows & Locks");
			getPropertyAreas.add("Lights & Power Points");

			String inspectionNameTitle = mDb
					.getInspectionName(mListId);

			// get property ID
			 mPropertyId = mDb.getDynamicPropertyID(
					mListId, mCustomId, propertyName, count);

			for (int x = 0; x < getPropertyAreas.size(); x++) {
				ContentValues contentValues = new ContentValues();
				contentValues.put(
						TablesAndColumns.inspectionId,
						mListId);
				contentValues
						.put(TablesAndColumns.InspectionName,
								inspectionNameTitle);
				contentValues
						.put(TablesAndColumns.CustomTempId,
								mCustomId);
				contentValues.put(
						TablesAndColumns.CustomName,
						mCustonTitle);
				contentValues.put(
						TablesAndColumns.PropertyId,
						dynamicId);

				contentValues
						.put(TablesAndColumns.PropetyItem,
								getPropertyAreas.get(x));
				contentValues
						.put(TablesAndColumns.PropertyName,
								propertyName);
				contentValues.put(
						TablesAndColumns.isDone, "");
				contentValues
						.put(TablesAndColumns.CommentText,
								"");
				contentValues.put(
						TablesAndColumns.cleartext,
						"Clean ?");

				contentValues.put(
						TablesAndColumns.Path1, "");
				contentValues.put(
						TablesAndColumns.Path2, "");
				contentValues.put(
						TablesAndColumns.Path3, "");
				contentValues.put(
						TablesAndColumns.Path4, "");
				contentValues.put(
						TablesAndColumns.Path5, "");
				contentValues.put(
						TablesAndColumns.Path6, "");
				contentValues.put(
						TablesAndColumns.Path7, "");
				contentValues.put(
						TablesAndColumns.Path8, "");
				contentValues.put(
						TablesAndColumns.Path9, "");
				contentValues.put(
						TablesAndColumns.Path10, "");

				contentValues.put(
						TablesAndColumns.Vendor, "");//Vendor
				contentValues.put(
						TablesAndColumns.PointRatingValue, "");
				contentValues.put(
						TablesAndColumns.VendorId, "");//Vendor id
				contentValues.put(
						TablesAndColumns.Estimate, "");//Estimate
				contentValues.put(
						TablesAndColumns.EstimateType, "");//Estimate Type

				contentValues
						.put(TablesAndColumns.UndamegedText,
								"Undamaged ?");
				contentValues.put(
						TablesAndColumns.WorkingText,
						"Working ?");

				contentValues.put(
						TablesAndColumns.button1,
						"Clean");
				contentValues
						.put(TablesAndColumns.button2,
								"Undamaged");
				contentValues.put(
						TablesAndColumns.button3,
						"Working");

				contentValues
						.put(TablesAndColumns.propertLayoutId,
								mPropertyId);
				// The type string is spelled "dyanmic", the same as in onPostExecute and
				// checkIsDone lookups, so every place has to use the same spelling.
				contentValues
						.put(TablesAndColumns.isStaticOrDynamic,
								"dyanmic");

				mDb.insertData(
						TablesAndColumns.mPropertyItemsDetail,
						contentValues);

			}




		} catch (Exception e) {
			e.printStackTrace();
		}

        return mPropertyId;

	}

	/**
	 * Compares the name, trimmed and lowercased, with every name from the last reload, so "kitchen
	 * " matches "Kitchen". Before the first reload finishes the list is empty and every name
	 * passes.
	 */
	private boolean isPropertyNameAlreadyExist(String s) {
		boolean isExist=false;
		try {
			for (int i=0;i<mAllPropertyNameArray.size();i++){
				if(mAllPropertyNameArray.get(i).toLowerCase().trim().equals(s.toLowerCase().trim())){
					isExist=true;
					return isExist;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return isExist;
	}

	/**
	 * Collects the check image of each inflated row, tagged with its area id.
	 */
	ArrayList<ImageView> mImageCheckList = new ArrayList<ImageView>();

	/**
	 * Position that the next inflated row will get; onPostExecute resets it to 0 so that each
	 * row's position equals its child index in mLayout.
	 */
	int startedInflateIndex=0;
	/**
	 * Builds one area row, wires its rename, delete, swipe and tap handlers, sets the check or
	 * arrow icon from the done state in the database, and appends it to mLayout.
	 */
	@SuppressLint("InflateParams")
	public void InfalteLayout(LayoutInflater Inflator, String mTitle,
							  String areaID, String staticOrDynamic, String tableID) {
		try {
			View v = Inflator.inflate(R.layout.custom_area, null);
			TextView mTextView = (TextView) v.findViewById(R.id.mAreasText);

			mImgCheck = (ImageView) v.findViewById(R.id.mArrowImg);
			mTextView.setText(mTitle);

			final EditText edit = (EditText) v.findViewById(R.id.areas_edit);
			final Button renameBtn = (Button) v
					.findViewById(R.id.rename_btn);
			final Button removeBtn = (Button) v
					.findViewById(R.id.delete_btn);

			// The rename button has two states: if its text reads "Done" it commits the edited
			// name, otherwise it switches the row into edit mode.
			renameBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (arg0.getTag() != null) {

						ViewHolderObj holder = (ViewHolderObj) arg0
								.getTag();
						if (holder.renameBtn.getText().toString()
								.equalsIgnoreCase("Done")) {

							final String renamePropertyName=holder.edit.getText().toString();

							if (!renamePropertyName.trim().equals("")) {


										// The new name is trimmed but the current name is not, and
										// an unchanged name only reloads the list without writing
										// anything.
										if (renamePropertyName.toLowerCase().trim().equals(holder.currentAreaName.toLowerCase())) {


										InflateLayoutTask layoutTask = new InflateLayoutTask();
										layoutTask.execute();


										}else {

											// A new, unique name updates the row on screen at
											// once, and the task then writes the rename to the
											// database and reloads.
											if (!isPropertyNameAlreadyExist(renamePropertyName.trim())) {

												holder.edit.setVisibility(View.GONE);
												holder.renameBtn
														.setVisibility(View.GONE);
												holder.renameBtn.setText(R.string.rename_btn);
												holder.removeBtn.setVisibility(View.GONE);
												holder.txt.setVisibility(View.VISIBLE);
												holder.txt.setText(renamePropertyName);

												ItemInfoObj itemInfoObj = holder.itemObj;

												InflateLayoutTask layoutTask = new InflateLayoutTask(itemInfoObj, holder.isStatic, holder.currentAreaName, renamePropertyName,false,true);
												if (Build.VERSION.SDK_INT >=
												Build.VERSION_CODES.HONEYCOMB)
												layoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
												else layoutTask.execute();

											}else {
												InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(holder.txt.getWindowToken(), 0);
												showDuplicatePropertyAlert("You have entered duplicate property name. Please try with different name.");
											}
										}

							}else{
								// An empty name puts the old name back into the box and keeps the
								// row in edit mode.
								Toast.makeText(NumberOfAreas.this,"Please enter the property name.",Toast.LENGTH_SHORT).show();

								holder.edit.setText(holder.currentAreaName);
								return;
							}

						} else {

							// switch the row into edit mode for renaming
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									holder.txt.setVisibility(View.GONE);
									holder.edit.setVisibility(View.VISIBLE);
									holder.edit.setText(holder.txt
											.getText().toString());
									holder.edit.requestFocus();
									imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
											0);
									holder.renameBtn
											.setText(R.string.done_btn);
									// The holder stays on the button so that the next press finds
									// the "Done" text and commits.
									renameBtn.setTag(holder);
								}
							});

						}
					}
				}

			});

			// Deleting asks for confirmation first; the actual removal happens in the task started
			// from the dialog.
			removeBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// For delete view

					if (v.getTag() != null) {

						ViewHolderObj holder = (ViewHolderObj) v
								.getTag();
						ItemInfoObj itemObj = holder.itemObj;

						showDeleteAlert(holder, itemObj);

					}

				}
			});

			// The row shows the check icon when the area is marked done for this list, table id
			// and type, and the arrow icon otherwise.
			mDb.open();
			if (mDb.checkIsDone(mTitle, mListId, "yes", tableID,
					staticOrDynamic)) {
				mImgCheck.setBackgroundResource(R.drawable.checkicon);
			} else {
				mImgCheck.setBackgroundResource(R.drawable.arow);
			}
			mDb.close();

			// Carries the area id, table id and type into the inspection screen and into the
			// rename and delete task.
			final ItemInfoObj itemObj = new ItemInfoObj();
			itemObj.areaID = areaID;
			itemObj.tableID = tableID;
			itemObj.staticOrDynamic = staticOrDynamic;

			mImgCheck.setTag(areaID);

			mImageCheckList.add(mImgCheck);

			//We use ViewHolderObj class object to save all view like text,Name, tableId , position etc
			ViewHolderObj holderObj = new ViewHolderObj();

			holderObj.removeBtn = removeBtn;
			holderObj.renameBtn = renameBtn;
			holderObj.edit = edit;
			holderObj.txt = mTextView;
			holderObj.currentAreaName = mTitle;

			// Only "static" counts as static; any other type string, "dyanmic" included, makes the
			// holder dynamic.
			if(staticOrDynamic.equalsIgnoreCase("static")){
				holderObj.isStatic = true;
			}

			holderObj.itemObj = itemObj;
			holderObj.position = startedInflateIndex;

			holderObj.renameBtn.setTag(holderObj);
			holderObj.removeBtn.setTag(holderObj);
			v.setTag(holderObj);

			// A left swipe shows the rename and delete buttons on this row and resets every other
			// row, found by comparing the stored position with each child index.
			v.setOnTouchListener(new OnSwipeTouchListener(NumberOfAreas.this, v) {

				@Override
				public void onSwipeLeft(View view) {


					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					ViewHolderObj holder = (ViewHolderObj) view.getTag();

					holder.removeBtn.setVisibility(View.VISIBLE);
					holder.renameBtn.setVisibility(View.VISIBLE);

					for (int getIndex = 0; getIndex < mLayout.getChildCount(); getIndex++) {

						if (holder.position != getIndex) {
							if (mLayout.getChildAt(getIndex).getTag() != null) {

								ViewHolderObj holderObj = (ViewHolderObj) mLayout.getChildAt(getIndex).getTag();

								holderObj.txt.setVisibility(View.VISIBLE);
								holderObj.edit.setVisibility(View.GONE);
								holderObj.removeBtn.setVisibility(View.GONE);
								holderObj.renameBtn.setVisibility(View.GONE);
							}
						}
					}
				}

				// A right swipe hides the buttons again.
				public void onSwipeRight(View view) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					ViewHolderObj holder = (ViewHolderObj) view.getTag();
					holder.removeBtn.setVisibility(View.GONE);
					holder.renameBtn.setVisibility(View.GONE);
				}

				// A confirmed tap opens the inspection of this area with request code 1, which
				// onActivityResult handles when that screen returns.
				public void onSwipeClick(View view) {
					ViewHolderObj holder = (ViewHolderObj) view
							.getTag();
					ItemInfoObj itemObj = holder.itemObj;

					DataWrapper wrapper = new DataWrapper(mObj);
					Intent intent = new Intent(NumberOfAreas.this,
							PropertyInspection.class);
					intent.putExtra("KEY", wrapper);
					intent.putExtra("mTitle", mTextView.getText()
							.toString());
					intent.putExtra("PropertyArea", mTitle);
					intent.putExtra("mCustomId", mCustomId);
					intent.putExtra("AreaID", itemObj.areaID);
					intent.putExtra("type", itemObj.staticOrDynamic);
					intent.putExtra("MaintenanceFeature", isMaintenanceFeatureDisplay);
					intent.putExtra("PointRatingStatus", pointrating_status);
					intent.putExtra("mListId", mListId);
					intent.putExtra("ListType", mCustonTitle);
					intent.putExtra("id", itemObj.tableID);
					intent.putExtra("date_of_inspection", dateOfInspection);
					startActivityForResult(intent, 1);

				}
			});

			// The position was stored before this increment, so the first row gets 0.
			startedInflateIndex++;

			mLayout.addView(v);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The system back key does nothing unless isBackPressed is set; that flag is set only by the
	 * back text, which has already called finish.
	 */
	public void onBackPressed() {

		if (isBackPressed) {
			super.onBackPressed();
			isBackPressed = false;
		}

	}

	protected void onResume() {
		super.onResume();

	}

	/**
	 * Shows a confirmation that cannot be dismissed by touching outside it; Yes starts the task in
	 * delete mode for the row.
	 */
	public void showDeleteAlert(ViewHolderObj holder, ItemInfoObj itemInfoObj) {

		try {

			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_list_alert);
			dialog.setCancelable(false);
			dialog.show();
			TextView mAreYou = (TextView) dialog.findViewById(R.id.TextView11);
			mAreYou.setText(R.string.are_you_sure_msg);

			TextView mIneedTo = (TextView) dialog.findViewById(R.id.Textview4);
			mIneedTo.setText(R.string.you_will_loss_msg);

			Button mYesBtn = (Button) dialog.findViewById(R.id.YesDialogBtn);
			mYesBtn.setText(R.string.yes_btn);

			Button mNoBtn = (Button) dialog.findViewById(R.id.CancelDialogBtn);
			mNoBtn.setText(R.string.no_label);

			mYesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

					InflateLayoutTask layoutTask = new InflateLayoutTask(itemInfoObj,holder.isStatic,holder.currentAreaName, "",true,false);
					if (Build.VERSION.SDK_INT >=
					Build.VERSION_CODES.HONEYCOMB)
					layoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else layoutTask.execute();
				}

			});

			mNoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

				}

			});
		}catch (Exception e){

			e.printStackTrace();
		}
	}

	public void showDuplicatePropertyAlert(String message) {

		try {

			new AlertDialog.Builder(this)
					.setTitle("Duplicate Property Error")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})

					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Per-row holder, set as the tag of the row and of both of its buttons, so any of them can
	 * reach the views, the item info and the current name.
	 */
	class ViewHolderObj {
		TextView txt;
		EditText edit;
		Button renameBtn, removeBtn;
		ItemInfoObj itemObj;
		int position = 0;
		String mSize = "", mTitle = "", mAreaId = "", type = "";
		boolean isStatic=false;// [true-- for static property]
		String currentAreaName="";
	}

	/**
	 * When the inspection screen returns RESULT_OK for request 1, the area named in the result is
	 * marked done with "yes", the database is passed to ServerUtilities.retrieveDB, and the list
	 * is reloaded to show the check icon. Such a result must carry data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {

			if(resultCode == RESULT_OK){
				Log.e("intent", "mCustomTitle" + data.getStringExtra("mCustomTitle"));

				String CustomTitle = data.getStringExtra("mCustomTitle");
				String staticOrDynamic = data.getStringExtra("staticOrdynamic");
				String id = data.getStringExtra("id");

				mDb.open();
				mDb.UpdateIsDone(mListId, CustomTitle, "yes", id, staticOrDynamic);
				mDb.close();

				ServerUtilities.retrieveDB(this);


				InflateLayoutTask layoutTask = new InflateLayoutTask();
				if (Build.VERSION.SDK_INT >=
				Build.VERSION_CODES.HONEYCOMB)
				layoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else layoutTask.execute();
			}

		}
	}

	/**
	 * Writes one PropertyItems row per name in the getPropertyAreas field and then one
	 * PropertyLayout row for the area, so the field must hold this area's items first. Each insert
	 * is made only when its check method returns true, and mDb must already be open.
	 */
	public void InsertData(String pid, String pname) {

		try {
			ContentValues Propertyvalues = new ContentValues();

			Propertyvalues.put(TablesAndColumns.mCustom_Id, mCustomId);
			Propertyvalues.put(TablesAndColumns.propertyLayoutInpspecionId,
					mListId);
			Propertyvalues.put(TablesAndColumns.mid, pid);
			Propertyvalues.put(TablesAndColumns.mStatic_id, pid);
			Propertyvalues.put(TablesAndColumns.mName, pname);
			Propertyvalues.put(TablesAndColumns.mSequence, pid);
			Propertyvalues.put(TablesAndColumns.mRelation, pid);

			for (int i = 0; i < getPropertyAreas.size(); i++) {
				ContentValues values = new ContentValues();
				values.put(TablesAndColumns.mPropertyId, pid);
				values.put(TablesAndColumns.InpsectionID, mListId);
				values.put(TablesAndColumns.mCustomTemplateId, mCustomId);

				// Item ids are the positions within the template list, 0 to n-1.
				values.put(TablesAndColumns.m_id, String.valueOf(i));
				values.put(TablesAndColumns.m_Static_id, String.valueOf(i));
				values.put(TablesAndColumns.m_Name, getPropertyAreas.get(i));

				values.put(TablesAndColumns.m_Button1, "Clean");
				values.put(TablesAndColumns.m_Button2, "Undamaged");
				values.put(TablesAndColumns.m_Button3, "Working");

				values.put(TablesAndColumns.m_point_rating_max_value, "0");

				boolean flag = mDb.checkPropertyItemRecordExist(pid,
						getPropertyAreas.get(i), mCustomId, mListId);
				if (flag) {
					mDb.insertData(TablesAndColumns.PropertyItems, values);
				}

			}

			boolean flag = mDb.checkPropertyRecordExist(mCustomId, pname,
					mListId);

			if (flag) {
				mDb.insertData(TablesAndColumns.PropertyLayout, Propertyvalues);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaced in onCreate by the "m_Action" extra, which can be null.
	 */
	String mAction = "";

	class ItemInfoObj {
		String areaID = "", tableID = "", staticOrDynamic = "";
	}

	/**
	 * Asks whether the inspection is done; Yes opens AddComments in all-done mode and finishes
	 * this screen.
	 */
	public void showAlert() {

		try {

			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_list_alert);
			dialog.show();
			TextView mAreYou = (TextView) dialog.findViewById(R.id.TextView11);
			mAreYou.setText(R.string.are_you_sure_msg);

			TextView mIneedTo = (TextView) dialog.findViewById(R.id.Textview4);
			mIneedTo.setText(R.string.inspection_done_msg);

			Button mYesBtn = (Button) dialog.findViewById(R.id.YesDialogBtn);
			mYesBtn.setText(R.string.yes_done_btn);

			Button mNoBtn = (Button) dialog.findViewById(R.id.CancelDialogBtn);

			mYesBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					DataWrapper wrapper = new DataWrapper(mObj);
					Intent bundle = new Intent(NumberOfAreas.this,
							AddComments.class);
					bundle.putExtra("ListId", mListId);
					bundle.putExtra("mCustomId", mCustomId);
					bundle.putExtra("mCustonTitle", mCustonTitle);
					bundle.putExtra("KEY", wrapper);
					bundle.putExtra("isAllDone", true);
					bundle.putExtra("date_of_inspection", dateOfInspection);
					startActivity(bundle);
					finish();

				}
			});
			mNoBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

				}

			});
		}catch (Exception e){

			e.printStackTrace();
		}
	}

	/**
	 * Turns touches on a row into left swipe, right swipe and single tap callbacks through a
	 * GestureDetector; the anonymous subclass in InfalteLayout overrides the three empty hooks.
	 */
	public class OnSwipeTouchListener implements OnTouchListener {
		private final GestureDetector gestureDetector;
		private View mSelectedView;

		public OnSwipeTouchListener(Context context, View v) {
			this.mSelectedView = v;
			gestureDetector = new GestureDetector(context,
					new GestureListener(mSelectedView));
		}

		private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

			/**
			 * Distances are in pixels and the velocity in pixels per second, as MotionEvent and
			 * onFling report them.
			 */
			private static final int SWIPE_MIN_DISTANCE = 120;
			private static final int SWIPE_THRESHOLD_VELOCITY = 200;
			private static final int SWIPE_MAX_OFF_PATH = 250;
			private View mSelectedView;

			public GestureListener(View v) {
				super();
				mSelectedView = v;
			}

			/**
			 * Returning true here makes the detector keep following the gesture, so fling and tap
			 * can be reported.
			 */
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
								   float velocityX, float velocityY) {

				// A drift of more than 250 vertical pixels rejects the fling; a start at x 400 and
				// an end at x 250 moves 150, over 120, so with enough speed it counts as a left
				// swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					onSwipeLeft(mSelectedView);
					return true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					onSwipeRight(mSelectedView);
					return true;
				}

				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A confirmed single tap, not part of a double tap, counts as a click on the row.
				onSwipeClick(mSelectedView);
				return super.onSingleTapConfirmed(e);
			}

		}

		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}

		public void onSwipeLeft(View view) {
		}

		public void onSwipeRight(View view) {
		}

		public void onSwipeClick(View view) {
		}
	}

	/**
	 * Reloads every area from the database and rebuilds the rows; the six-argument constructor
	 * first applies a rename or a delete, and the no-argument one only reloads.
	 */
	public class InflateLayoutTask extends
			AsyncTask<Void, Void, Void> {

		ProgressDialog pd;

		// Rename Property  or Delete Property

		private boolean isPropertyRenamed = false, isPropertyDeleted = false, isStatic=false;

		private String renamePropertyName ="", currentAreaName="";

		private ItemInfoObj itemInfoObj;

		public InflateLayoutTask(ItemInfoObj itemInfoObj, boolean isStatic, String currentAreaName, String renamePropertyName, boolean isPropertyDeleted, boolean isPropertyRenamed) {
			this.itemInfoObj = itemInfoObj;
			this.isStatic=isStatic;
			this.renamePropertyName = renamePropertyName;
			this.isPropertyRenamed = isPropertyRenamed;
			this.isPropertyDeleted = isPropertyDeleted;
			this.currentAreaName=currentAreaName;
		}


		public InflateLayoutTask() {

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog stays until the end of onPostExecute.
			pd = ProgressDialog.show(NumberOfAreas.this,
					getString(R.string.please_wait_msg),
					getString(R.string.fetching_data_msg), true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// A rename updates the PropertyIds row for a static area or the DynamicArea row
				// for a dynamic one, then the detail rows and the stored image and video paths
				// under the area's name.
				if (isPropertyRenamed) {
					mDb.open();
					// for rename use this
					if (isStatic) {
						mDb.UpdateRowPropertyIds(itemInfoObj.tableID, renamePropertyName);
					} else {
						mDb.UpdateRowDynamicArea(itemInfoObj.tableID, renamePropertyName);

					}
					// for property detail
					mDb.UpdateTextPropertyItemDetails(mListId, mCustomId, renamePropertyName, itemInfoObj.tableID, itemInfoObj.staticOrDynamic);

					// for all images
					mDb.updateVideoPathAreaName(mListId, itemInfoObj.areaID, currentAreaName, renamePropertyName);
					mDb.updateImagePathAreaName(mListId, itemInfoObj.areaID, currentAreaName, renamePropertyName);

					mDb.close();

				}

				// A delete removes the static or dynamic area row, its detail rows, and the video
				// paths stored under its name.
				if (isPropertyDeleted) {
					mDb.open();
					// for delete
					if (isStatic) {
						mDb.deleteRowsPropertIds(itemInfoObj.tableID);
					} else {
						mDb.deleteRowsDynamicIds(itemInfoObj.tableID);
					}
					mDb.deleteRowsFromPropertyItemDetail(mListId, mCustomId, itemInfoObj.tableID, itemInfoObj.staticOrDynamic, currentAreaName);

					// for all images
					mDb.deleteVideoPath(mListId, itemInfoObj.areaID, currentAreaName);

					mDb.close();
				}

				// All row lists are emptied so that the reload does not append to the previous
				// contents.
				mDynamicIds.clear();
				mDynamicArea.clear();
				mDynamicCount.clear();
				mDynamicAraeTableID.clear();

				// For Rename Area & Delete Area Start

				mAreasID.clear();
				mItemsArray.clear();
				mPropertyIdsTableID.clear();

				mAreasID1.clear();
				mAreaList.clear();
				mPropertyIdsTableID1.clear();

				// For Rename Area & Delete Area End

				// For Hide Keyboard Start
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
				// For Hide Keyboard End

				mDb.open();
				// Reads the dynamic areas of this list and template, with columns Area, DynamicId,
				// Count and _id, into the four parallel dynamic lists.
				Cursor mRecord = mDb.getCustomArea(mListId, mCustomId);
				try {

					if (mRecord.moveToFirst()) {
						do {
							String mArea = mRecord.getString(mRecord.getColumnIndex("Area"));

							String mDynamic_id = mRecord.getString(mRecord.getColumnIndex("DynamicId"));

							String mDynamicCOunt = mRecord.getString(mRecord.getColumnIndex("Count"));

							int DynamicAreaID = mRecord.getInt(mRecord.getColumnIndex("_id"));

							String mDynamicAreaTableID = "" + DynamicAreaID;

							Log.v("area", "Area " + mArea);
							Log.v("mDynamicCOunt", "mDynamicCOunt"
									+ mDynamicCOunt);

							mDynamicAraeTableID.add(mDynamicAreaTableID);
							mDynamicIds.add(mDynamic_id);
							mDynamicArea.add(mArea);
							mDynamicCount.add(mDynamicCOunt);

							mRecord.moveToNext();

						} while (!mRecord.isAfterLast());

					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (mRecord != null)
							mRecord.close();
						mRecord = null;
					} catch (Exception e) {
					}
				}

				// This is the same list object as mDynamicArea, not a copy. Each area is taken
				// with every entry whose text before the first digit or space it contains, once
				// each, which groups similar names: ["Study 1", "Shed", "Study 2"] becomes ["Study
				// 1", "Study 2", "Shed"].
				ArrayList<String> finalDynamicArea = mDynamicArea;


				ArrayList<String> tempDynamicArea = new ArrayList<>();
				ArrayList<String> tempdynamicId = new ArrayList<>();
				ArrayList<String> tempdynamicAraeTableId = new ArrayList<>();
				ArrayList<String> tempDynamicCount = new ArrayList<>();


				for(int i=0;i<finalDynamicArea.size();i++){
					String areaName = finalDynamicArea.get(i);

					for(int j=0;j<mDynamicArea.size();j++){
						String temp= mDynamicArea.get(j);
						// A name made only of digits and spaces splits to an empty array, so index
						// 0 throws and the outer catch ends the background work.
						String singleComponent[] =temp.split("[0-9 ]");

						String name = singleComponent[0];

						boolean isContain = areaName.contains(name);

						if (isContain) {
							if(!tempDynamicArea.contains(temp)){
								tempDynamicArea.add(temp);
								tempdynamicId.add(mDynamicIds.get(j));
								tempdynamicAraeTableId.add(mDynamicAraeTableID.get(j));
								tempDynamicCount.add(mDynamicCount.get(j));
							}
						}
					}
				}

				// The regrouped lists replace the loaded ones and keep id, table id and count
				// aligned with each name.
				mDynamicArea = tempDynamicArea;
				mDynamicAraeTableID = tempdynamicAraeTableId;
				mDynamicCount=tempDynamicCount;
				mDynamicIds = tempdynamicId;

				mRecord = null;

				try {

					// Reads the static areas, with columns AreaId, AreaName and _id, into AreaInfo
					// objects.
					mRecord = mDb.getAreaId(mListId, mCustomId);

					if (mRecord.moveToFirst()) {
						do {
							String mAreaID = mRecord.getString(mRecord.getColumnIndex("AreaId"));
							String mArea = mRecord.getString(mRecord.getColumnIndex("AreaName"));

							int PropertyAreaIdsTAble = mRecord.getInt(mRecord.getColumnIndex("_id"));
							String mPropertyIdsTabbleID = ""+ PropertyAreaIdsTAble;
							Log.v("static area", "Area " + mArea);

							mAreaList.add(new AreaInfo(mArea, mAreaID,
									mPropertyIdsTabbleID));

							mRecord.moveToNext();

						} while (!mRecord.isAfterLast());
					}

					mFixedInspectionTypes.clear();
					mFixedInspectionTypes.addAll(mAreaList);

					ArrayList<String> array=new ArrayList<>();
					ArrayList<String> mAreaIdArray=new ArrayList<>();
					ArrayList<String> mAreaPropIdArray=new ArrayList<>();

					// A name ending in a digit pulls in every area whose base name, the trimmed
					// text before the first digit, it contains, so ["Bedroom 1", "Kitchen",
					// "Bedroom 2"] becomes ["Bedroom 1", "Bedroom 2", "Kitchen"]; other names are
					// added as they are, and each name only once.
					for(AreaInfo info:mAreaList){
						String actualAreaName = info.getAreaName();

						String name[]=actualAreaName.split("[0-9]");

						// A name made only of digits splits to an empty array and keeps its full
						// text as the base.
						if(name.length>0){
							actualAreaName = name[0].trim();
						}

						boolean isContainNumber = info.getAreaName().matches(".*\\d");

						if(isContainNumber){

							for(AreaInfo singleModel:mFixedInspectionTypes){
								String areaName =singleModel.getAreaName();

								String singleComponent[] =areaName.split("[0-9]");
								if(singleComponent.length>0){
									areaName = singleComponent[0].trim();
								}

								boolean isContain = actualAreaName.contains(areaName);

								if (isContain) {
									if(!array.contains(singleModel.getAreaName())){
										array.add(singleModel.getAreaName());
										mAreaIdArray.add(singleModel.getAreaId());
										mAreaPropIdArray.add(singleModel.getProprtyId());
									}
								}
							}
						}else {
							if(!array.contains(info.getAreaName())){
								array.add(info.getAreaName());
								mAreaIdArray.add(info.getAreaId());
								mAreaPropIdArray.add(info.getProprtyId());
							}
						}
						}



					mItemsArray1 = array;
					mAreasID1 = mAreaIdArray;
					mPropertyIdsTableID1 = mAreaPropIdArray;


				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (mRecord != null)
							mRecord.close();
						mRecord = null;
					} catch (Exception e) {
					}
				}

				mDb.close();

				// Static areas go first, then the dynamic ones, and each dynamic index is recorded
				// so the row gets the dynamic type.
				mPropertyIdsTableID.clear();
				mAreasID.clear();
				mItemsArray.clear();
				mDynamicPropertyAddedInNormalPropertyIndexList.clear();
				// Merge Static + Dynamic

				for (int i = 0; i < mItemsArray1.size(); i++) {
					mItemsArray.add(mItemsArray1.get(i));
					mAreasID.add(mAreasID1.get(i));
					mPropertyIdsTableID.add(mPropertyIdsTableID1.get(i));

				}

				for (int i = 0; i < mDynamicArea.size(); i++) {

					String areaName=mDynamicArea.get(i);

					mItemsArray.add(mDynamicArea.get(i));
					mAreasID.add(mDynamicIds.get(i));
					mPropertyIdsTableID.add(mDynamicAraeTableID.get(i));

					mDynamicPropertyAddedInNormalPropertyIndexList.add(mItemsArray.size()-1);

					// The merged dynamic entry is blanked so the second loop in onPostExecute does
					// not draw it again.
					mDynamicArea.set(i, "");

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return  null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

				// Resetting the counter together with removeAllViews keeps each row's stored
				// position equal to its child index.
				startedInflateIndex = 0;

				mLayout.removeAllViews();

				for (int i = 0; i < mItemsArray.size(); i++) {
					if(mDynamicPropertyAddedInNormalPropertyIndexList.contains(i)){
						InfalteLayout(inflater, mItemsArray.get(i),
								mAreasID.get(i), "dyanmic",
								mPropertyIdsTableID.get(i));
					}else {
						InfalteLayout(inflater, mItemsArray.get(i),
								mAreasID.get(i), "static",
								mPropertyIdsTableID.get(i));
					}

				}

				// Only non-blank dynamic entries are drawn here; blanked entries go to the else
				// branch, which removes them from the three dynamic lists.
				for (int i = 0; i < mDynamicArea.size(); i++) {
					if (!mDynamicArea.get(i).equals("")) {
						InfalteLayout(inflater, mDynamicArea.get(i),
								mDynamicIds.get(i), "dyanmic",
								mDynamicAraeTableID.get(i));
					} else {
						mDynamicArea.remove(i);
						mDynamicIds.remove(i);
						mDynamicAraeTableID.remove(i);
					}
				}

				// The names drawn in this pass become the reference for later duplicate checks on
				// add and rename.
				mAllPropertyNameArray=new ArrayList<>(mItemsArray);
				mAllPropertyNameArray.addAll(mDynamicArea);

				pd.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
