/*
 * Lets the user choose how many copies of each area an inspection has, then writes those area
 * copies and their checklist rows to the local database and opens NumberOfAreas. The area list
 * comes from one of three sources. Template ids up to 3 use nine built-in areas, higher ids use a
 * web-service response, and the add-area screen uses areas already stored for the inspection.
 * Background tasks fill the index-aligned lists getPropertyItem, getPropertyItemId and
 * mPropertySelectedCount, and InfalteLayout then turns them into list rows and mPropertySelection
 * on the UI thread. Count-button clicks update mPropertySelection, which the next handler reads to
 * decide what to insert.
 */
package com.solrabex.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.PropertyAreas;
import com.solrabex.model.PropertyContents;
import com.solrabex.model.PropertyLayoutModel;
import com.solrabex.model.PropertySelection;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.PropertyListAdapter;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Passes itself to PropertyListAdapter as the activity. Its onClick handles the 0–19 count buttons
 * and the two scroll buttons.
 */
public class PropertyLayout extends BaseActivity implements OnClickListener {
	Context mContext;
	LayoutInflater inflater;
	
	Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9,
			btn10, btn11, btn12, btn13, btn14, btn15, btn16, btn17, btn18, btn19;
	PropertyAreas mAreas;
	TextView mBackPress, mNextView;
	TextView mSelectLayout;
	PropertySelection mSelection;
	/**
	 * Area names, one per list row. Index i here matches index i in getPropertyItemId,
	 * mPropertySelectedCount and mPropertySelection.
	 */
	ArrayList<String> getPropertyItem = new ArrayList<String>();
	/**
	 * Scratch list in InsertData, reassigned per area to that area's default item names.
	 */
	ArrayList<String> getPropertyAreas = new ArrayList<String>();
	/**
	 * Parsed web response; GetpropertyLayout uses its size as the row count.
	 */
	ArrayList<PropertyAreas> mPropertyAreas = new ArrayList<PropertyAreas>();
	ArrayList<String> getPropertyItemId = new ArrayList<String>();
	String mCustomId, mCompanyId;
	public SolraBexDb mDb;
	WebServices mWebservices;
	/**
	 * One entry per row, rebuilt by InfalteLayout; its position field holds the chosen count as
	 * text, such as "3".
	 */
	ArrayList<PropertySelection> mPropertySelection = new ArrayList<PropertySelection>();
	String mCustonTitle,dateOfInspection;
	boolean isBackPressed = false;
	/**
	 * Taken from the "isAddScreen" extra. When true, areas load from the database, back returns no
	 * result, and next clears the stack above NumberOfAreas.
	 */
	boolean hasListId = false, hasProperty = false, isAddAreaScreen = false;
	String mListId;
	SharedPreferenceWrapper preferenceWrapper;
	Utils mUtils;
	RelativeLayout parentLayout;
	/**
	 * Built by UpdateAreaLayouts as "name***count," entries, appended to on each call.
	 */
	String mUpdatedArealayouts = "";
	/**
	 * Area id to count of copies already stored for this inspection, filled from the database. New
	 * copies are numbered after these.
	 */
	public HashMap<String, String> mtempAreaCount = new HashMap<String, String>();
	Inspection mObj;
	/**
	 * Set when a stored layout string exists, so InfalteLayout preselects counts from
	 * mPropertySelectedCount; InfalteLayout resets it after one build.
	 */
	boolean isStandardTemplateCountFromWeb = false,
			isMaintenanceFeatureDisplay;
	/**
	 * Preselected count per row as text; "" is treated as 0.
	 */
	ArrayList<String> mPropertySelectedCount = new ArrayList<String>();
	static  String TAG = PropertyLayout.class.getSimpleName();
	boolean pointrating_status;

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Any exception here, such as a non-numeric customId or a missing "KEY" extra, is only
		// printed, leaving the screen partly set up.
		try {
	
			setContentView(R.layout.property_updated_layout);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = this;
			// Publishes this instance through a static field of CommonUtilities.
			CommonUtilities.sPropertyLayout=this;
			mWebservices = new WebServices(mContext);
			mDb = new SolraBexDb(mContext);
			preferenceWrapper = new SharedPreferenceWrapper(this,
					"shared_data");
			mUtils = new Utils(mContext);
	
			Intent intent = getIntent();
			mCustomId = intent.getStringExtra("customId");
			mCompanyId = intent.getStringExtra("companyId");
			mCustonTitle = intent.getStringExtra("custonTitle");
			dateOfInspection = intent.getStringExtra("date_of_inspection");
			
			mListId = intent.getStringExtra("ListId");
			isMaintenanceFeatureDisplay = intent.getBooleanExtra(
					"MaintenanceFeature", false);
			
			pointrating_status = getIntent().getBooleanExtra("PointRatingStatus", false);
			isAddAreaScreen = intent.getBooleanExtra("isAddScreen", false);
			areasListView = (ListView) this
					.findViewById(R.id.areasListView);
			DataWrapper dataWrapper = (DataWrapper) intent
					.getSerializableExtra("KEY");
			// Kept so it can be wrapped again and passed to NumberOfAreas.
			mObj = dataWrapper.getItemDetails();
	
			Log.v("str ", "str view _________ mCustomId: " + mCustomId
					+ " mCompanyId: " + mCompanyId);
	
			mBackPress = (TextView) findViewById(R.id.mBackProperty);
			mNextView = (TextView) findViewById(R.id.mNextProperty);
			mSelectLayout = (TextView) findViewById(R.id.mSelectLayout);
			parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
			mSelectLayout.setText(mCustonTitle);
	
			String parentColor = preferenceWrapper
					.getString("companyColor", "");
			// Color.parseColor throws IllegalArgumentException for unparseable strings; that is
			// caught, so the layout keeps its default background.
			if (!parentColor.equals("")) {
				try {
					parentLayout.setBackgroundColor(Color.parseColor(parentColor));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			mPropertySelection = new ArrayList<PropertySelection>();
			// Acts on the first touch event it receives rather than on a click. Except on the
			// add-area screen, it hands ListId, CustomId and CustonTitle back as RESULT_OK before
			// finishing.
			mBackPress.setOnTouchListener(new OnTouchListener() {
	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					isBackPressed = true;
					if (!isAddAreaScreen) {
						Intent intent = new Intent();
						intent.putExtra("ListId", mListId);
						intent.putExtra("CustomId", mCustomId);
						intent.putExtra("CustonTitle", mCustonTitle);
						setResult(RESULT_OK, intent);
					}
	
					finish();
	
					return false;
				}
			});
			// All database writes for the chosen counts run here, on the UI thread, before
			// NumberOfAreas starts.
			mNextView.setOnTouchListener(new OnTouchListener() {
	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
	                mDb.open();
	                mDb.UpdateAction(mListId, mCustomId, mCustonTitle);

	                // Loads counts of copies already stored: static areas first, then dynamic
	                // ones. putAll lets a dynamic count replace a static one with the same id.
	                if (mDb.getExistArea(mListId)) {
	                    mtempAreaCount.putAll(mDb.getExistAreaCount(mListId));
	                    Log.e("---------------", "----------deleted---------");
	                }
	                if (mDb.getDynamicExistArea(mListId)) {
	                    mtempAreaCount.putAll(mDb
	                            .getDynamicExistAreaCount(mListId));
	                }
	                for (int loop = 0; loop < mPropertySelection.size(); loop++) {
	                    // InfalteLayout stores the count as "0".."19" and onClick stores the
	                    // button name, so this parse sees a number.
	                    int count = Integer.parseInt(mPropertySelection.get(loop)
	                            .getMposition());
	                    String propertyId = mPropertySelection.get(loop).getAreaId();
	                    String areaName = mPropertySelection.get(loop).getmKey();
	                    // Decides whether copies go into the dynamic-area table or the static
	                    // PropertyIds table.
	                    boolean isDynamicArea = mDb.isDynamicArea(mListId, mCustomId,
	                            propertyId);

	                    if (count > 0) {
	                        // Queried first only to see whether the area has any items yet.
	                        Cursor cursor = mDb.getItemsDetails(mCustomId, propertyId,
	                                mListId);
	                        // a dynamic area without items gets the default item set
	                        if (cursor.getCount() == 0 && isDynamicArea) {
	                            // Five default items, each with Clean/Undamaged/Working labels and
	                            // a max rating of "0". Both id columns are set to the area id.
	                            List<String> localDynamicAreas = new ArrayList<String>();
	                            localDynamicAreas.add("Doors & Locks");
	                            localDynamicAreas.add("Wall & Ceilings");
	                            localDynamicAreas.add("Floor/Coverings");
	                            localDynamicAreas.add("Windows & Locks");
	                            localDynamicAreas.add("Lights & Power Points");

	                            for (int i = 0; i < localDynamicAreas.size(); i++) {
	                                ContentValues values = new ContentValues();
	                                values.put(TablesAndColumns.mPropertyId, propertyId);
	                                values.put(TablesAndColumns.InpsectionID, mListId);
	                                values.put(TablesAndColumns.mCustomTemplateId, mCustomId);

	                                values.put(TablesAndColumns.m_id, propertyId);
	                                values.put(TablesAndColumns.m_Static_id, propertyId);

	                                values.put(TablesAndColumns.m_Name, localDynamicAreas.get(i));
	                                values.put(TablesAndColumns.m_Button1, "Clean");
	                                values.put(TablesAndColumns.m_Button2, "Undamaged");
	                                values.put(TablesAndColumns.m_Button3, "Working");
	                                values.put(TablesAndColumns.m_point_rating_max_value, "0");
	                                mDb.insertData(TablesAndColumns.PropertyItems, values);
	                            }

	                        }

	                        // Filled row by row from the cursor: mButton1–3 hold the three labels
	                        // and mButton4 the item name, all index-aligned.
	                        ArrayList<String> mButton1 = new ArrayList<String>();
	                        ArrayList<String> mButton2 = new ArrayList<String>();
	                        ArrayList<String> mButton3 = new ArrayList<String>();
	                        ArrayList<String> mButton4 = new ArrayList<String>();
	                        try {
	                            // Queried again so that defaults inserted just above are included.
	                            cursor = mDb.getItemsDetails(mCustomId, propertyId, mListId);
	                            Log.e("getcount ", "getCount " + cursor.getCount());
	                            cursor.moveToFirst();

	                            String mName;
	                            String Button1;
	                            String Button2;
	                            String Button3;
	                            // On an empty cursor moveToFirst leaves it after the last row, so
	                            // the loop is skipped and no detail rows are written below.
	                            while (cursor.isAfterLast() == false) {
	                                mName = cursor.getString(cursor.getColumnIndex("name"));
	                                Button1 = cursor.getString(cursor
	                                        .getColumnIndex("button1"));
	                                Button2 = cursor.getString(cursor
	                                        .getColumnIndex("button2"));
	                                Button3 = cursor.getString(cursor
	                                        .getColumnIndex("button3"));
	                                Log.e("mNAme ", "mName    " + mName);
	                                mButton1.add(Button1);
	                                mButton2.add(Button2);
	                                mButton3.add(Button3);
	                                mButton4.add(mName);
	                                cursor.moveToNext();
	                            }
	                        } catch (Exception e) {
	                            e.printStackTrace();
							Timber.tag(TAG);
							Timber.e(e);
	                        } finally {
	                            // Closes the cursor whether or not reading failed; a failure while
	                            // closing is ignored.
	                            try {
	                                if (cursor != null) {
	                                    cursor.close();
	                                }
	                            } catch (Exception e1) {
	                            }
	                        }
	                        // Copied into every detail row written for this area.
	                        String mInsepectionName = mDb
	                                .getInspectionName(mListId);
	                        // Counts only the copies to add. For example, choosing 3 with 2 stored
	                        // gives 1. Choosing 2 with 3 stored gives -1, so nothing is renamed or
	                        // inserted, and nothing is deleted here.
	                        int relativeCount = count;
	                        if (mtempAreaCount != null
	                                && mtempAreaCount.get(propertyId) != null) {
	                            relativeCount = relativeCount
	                                    - Integer.parseInt(mtempAreaCount
	                                    .get(propertyId));
	                        }
	                        Timber.e("relative count %s vs count %s for area %s",relativeCount, count, areaName);
	                        // When copies are added, the area and its stored image and video paths
	                        // are updated with the bare name and the numbered form "name 1".
	                        if (relativeCount > 0) {
	                            if (isDynamicArea) {
	                                mDb.updateDynamicAreaName(mListId, mCustomId,
	                                        areaName, propertyId);
	                            } else {
	                                mDb.updateStaticAreaName(mListId, mCustomId,
	                                        areaName, propertyId);
	                            }
	                            mDb.updateVideoPathAreaName(mListId, propertyId,
	                                    areaName, areaName + " " + 1);
	                            mDb.updateImagePathAreaName(mListId, propertyId,
	                                    areaName, areaName + " " + 1);
	                        }
	                        // Creates relativeCount new copies, each with its own layout row and
	                        // one detail row per item.
	                        for (int i = 1; i <= relativeCount; i++) {
	                            int mPropertyCount;
	                            String PropertyNameReplace;
	                            String LayoutId;
	                            if (isDynamicArea) {
	                                ContentValues values = new ContentValues();
	                                values.put(TablesAndColumns.dynamicAreaInspectionId, mListId);
	                                values.put(TablesAndColumns.m_CustomTempId, mCustomId);
	                                values.put(TablesAndColumns.mDynamicId, propertyId);
	                                if (mtempAreaCount != null
	                                        && mtempAreaCount.get(propertyId) != null) {
	                                    // Numbering continues after stored copies: with 2 stored,
	                                    // i = 1 gives copy 3.
	                                    mPropertyCount = i
	                                            + Integer.parseInt(mtempAreaCount
	                                            .get(propertyId));
	                                } else {
	                                    mPropertyCount = i;
	                                }
	                                // The name depends on the total chosen count, not on
	                                // relativeCount. Count 1 gives "Kitchen"; count 3 with 1
	                                // stored gives "Kitchen 2" and "Kitchen 3".
	                                if (count == 1) {
	                                    PropertyNameReplace = areaName;
	                                } else {
	                                    PropertyNameReplace = areaName + " "
	                                            + mPropertyCount;
	                                }
	                                values.put(TablesAndColumns.mDynamicCount, mPropertyCount);
	                                values.put(TablesAndColumns.m_Area_Name,
	                                        PropertyNameReplace);
	                                mDb.insertData(TablesAndColumns.DynamicArea, values);
	                                // The id of the row just inserted, looked up by name, links
	                                // the detail rows below to this copy.
	                                LayoutId = mDb.getDynamicPropertyID(mListId,
	                                        mCustomId, PropertyNameReplace, propertyId);
	                            } else {

	                                ContentValues values = new ContentValues();
	                                values.put(TablesAndColumns.mListId, mListId);
	                                values.put(TablesAndColumns.mCustomTempId, mCustomId);
	                                values.put(TablesAndColumns.mAreaId, propertyId);
	                                if (mtempAreaCount != null
	                                        && mtempAreaCount.get(propertyId) != null) {
	                                    // Same numbering rule as the dynamic branch.
	                                    mPropertyCount = i
	                                            + Integer.parseInt(mtempAreaCount
	                                            .get(propertyId));
	                                } else {
	                                    mPropertyCount = i;
	                                }
	                                if (count == 1) {
	                                    PropertyNameReplace = areaName;
	                                } else {
	                                    PropertyNameReplace = areaName + " "
	                                            + mPropertyCount;
	                                }
	                                values.put(TablesAndColumns.mCount, mPropertyCount);
	                                values.put(TablesAndColumns.mAreaName, PropertyNameReplace);
	                                mDb.insertData(TablesAndColumns.PropertyIds, values);
	                                // Looked up by count and name so the detail rows link to the
	                                // copy just inserted.
	                                LayoutId = mDb.getPropertyID(mListId, mCustomId,
	                                        propertyId, mPropertyCount + "",
	                                        PropertyNameReplace);
	                            }
	                            // One detail row per item of the area, for this copy.
	                            for (int j = 0; j < mButton1.size(); j++) {
	                                String mItemName = mButton1.get(j);
	                                ContentValues values = new ContentValues();
	                                values.put(TablesAndColumns.inspectionId, mListId);
	                                values.put(TablesAndColumns.InspectionName,
	                                        mInsepectionName);
	                                values.put(TablesAndColumns.CustomTempId, mCustomId);
	                                values.put(TablesAndColumns.CustomName,
	                                        mCustonTitle);
	                                values.put(TablesAndColumns.PropertyId, propertyId);
	                                values.put(TablesAndColumns.PropetyItem,
	                                        mButton4.get(j));
	                                values.put(TablesAndColumns.PropertyName,
	                                        PropertyNameReplace);

	                                values.put(TablesAndColumns.isDone, "");
	                                values.put(TablesAndColumns.CommentText, "");
	                                // Despite its name, mItemName holds the first button label. A
	                                // non-empty label becomes a prompt such as "Clean ?", and an
	                                // empty label stays "".
	                                if (!mItemName.equals("")) {
	                                    values.put(TablesAndColumns.cleartext, mItemName
	                                            + " " + '?');
	                                } else {
	                                    values.put(TablesAndColumns.cleartext, "");
	                                }
	                                // Photo paths, vendor, estimate and rating start empty; each
	                                // is stored as "" rather than left unset.
	                                values.put(TablesAndColumns.Path1, "");
	                                values.put(TablesAndColumns.Path2, "");
	                                values.put(TablesAndColumns.Path3, "");
	                                values.put(TablesAndColumns.Path4, "");
	                                values.put(TablesAndColumns.Path5, "");

	                                values.put(TablesAndColumns.Path6, "");
	                                values.put(TablesAndColumns.Path7, "");
	                                values.put(TablesAndColumns.Path8, "");
	                                values.put(TablesAndColumns.Path9, "");
	                                values.put(TablesAndColumns.Path10, "");
	                                values.put(TablesAndColumns.Vendor, "");
	                                values.put(TablesAndColumns.PointRatingValue, "");
	                                values.put(TablesAndColumns.VendorId, "");
	                                values.put(TablesAndColumns.Estimate, "");
	                                values.put(TablesAndColumns.EstimateType, "");
	                                if (!mButton2.get(j).equals("")) {
	                                    values.put(TablesAndColumns.UndamegedText, mButton2
	                                            .get(j) + " " + '?');
	                                } else {
	                                    values.put(TablesAndColumns.UndamegedText, "");
	                                }
	                                if (!mButton3.get(j).equals("")) {
	                                    values.put(TablesAndColumns.WorkingText, mButton3.get(j)
	                                            + " " + '?');
	                                } else {
	                                    values.put(TablesAndColumns.WorkingText, "");
	                                }

	                                values.put(TablesAndColumns.button1, mItemName);
	                                values.put(TablesAndColumns.button2, mButton2.get(j));
	                                values.put(TablesAndColumns.button3, mButton3.get(j));
	                                values.put(TablesAndColumns.propertLayoutId, LayoutId);
	                                // The literal is stored exactly as written, so any comparison
	                                // against it must use the same spelling.
	                                if (isDynamicArea) {
	                                    values.put(TablesAndColumns.isStaticOrDynamic, "dyanmic");
	                                } else {
	                                    values.put(TablesAndColumns.isStaticOrDynamic, "static");
	                                }

	                                mDb.insertData(TablesAndColumns.mPropertyItemsDetail, values);

	                            }

	                        }
	                    }
	                }
	                mDb.close();
	                DataWrapper dataWrapper = new DataWrapper(mObj);
	                // Set just before NumberOfAreas starts.
	                CommonUtilities.isItemResumed = true;

	                Intent intent2 = new Intent(mContext, NumberOfAreas.class);
	                intent2.putExtra("KEY", dataWrapper);
	                intent2.putExtra("custonTitle", mCustonTitle);
	                intent2.putExtra("MaintenanceFeature", isMaintenanceFeatureDisplay);
                    intent2.putExtra("PointRatingStatus", pointrating_status);
                    intent2.putExtra("customId", mCustomId);
	                intent2.putExtra("ListId", mListId);
	                // Opens NumberOfAreas in its "Resume" action with the same inspection,
	                // template and flags this screen received.
	                intent2.putExtra("m_Action", "Resume");
	                intent2.putExtra("date_of_inspection", dateOfInspection);


	                if (isAddAreaScreen) {
	                    // If NumberOfAreas is already in the task, the activities above it are
	                    // cleared instead of stacking a new copy.
	                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                }

	                startActivity(intent2);

	                return false;
	            }
	        });
			// Add screen: always loads from the database. Otherwise template ids up to 3 use the
			// built-in areas and higher ids fetch from the web. parseInt fails on a null or
			// non-numeric id, and the outer catch then leaves the list empty.
			if (!isAddAreaScreen) {
				if (Integer.parseInt(mCustomId) <= 3) {
					InflateLayoutTask mInflateLayoutTask = new InflateLayoutTask();
					// From Honeycomb on, AsyncTask runs tasks serially by default; the thread-pool
					// executor lets this one start without waiting behind others.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mInflateLayoutTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
					} else {
						mInflateLayoutTask.execute((Void[]) null);
					}
				} else {
					GetpropertyLayout mGetpropertyLayout = new GetpropertyLayout();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mGetpropertyLayout.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
					} else {
						mGetpropertyLayout.execute((Void[]) null);
					}

				}
			} else {
				InflateLayoutTask mInflateLayoutTask = new InflateLayoutTask();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mInflateLayoutTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
				} else {
					mInflateLayoutTask.execute((Void[]) null);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Row models handed to the adapter; onClick changes their button images and then notifies the
	 * adapter.
	 */
	private ArrayList<PropertyLayoutModel> propertiesLayoutList;
	private PropertyListAdapter adapter;
	private ListView areasListView;

	/**
	 * Builds size rows with count buttons 0–19 each. getPropertyItem and getPropertyItemId need at
	 * least size entries, and so does mPropertySelectedCount when preselection applies. Otherwise
	 * the exception is logged and no adapter is set.
	 */
	public void InfalteLayout(LayoutInflater inflate, int size) {
		try {
			mPropertySelection.clear();
			propertiesLayoutList = new ArrayList<PropertyLayoutModel>();
			for (int i = 0; i < size; i++)
			{	PropertyLayoutModel propertyLayoutModel = new PropertyLayoutModel();
				propertyLayoutModel.name = getPropertyItem.get(i);
				int mSelectedCount = 0;
				// Counts are preselected only for the add-area screen or a stored layout; in every
				// other case each row starts at 0.
				if (isAddAreaScreen || isStandardTemplateCountFromWeb) {
					
						if (!mPropertySelectedCount.get(i).equals("")) {
							mSelectedCount = Integer.parseInt(mPropertySelectedCount
									.get(i));
						} else {
							mSelectedCount = 0;
						}
				
				}
				// Button j stands for count j, so its id equals its label. A stored count of 2
				// turns button "2" blue; a count above 19 highlights none, but the count is still
				// recorded.
				for (int j = 0; j <= 19; j++)
				{
					PropertyContents buttonset = new PropertyContents();
					buttonset.id = j;
					
					if (j == mSelectedCount) {
						buttonset.imageresource = R.drawable.btnblue;
					} else {
						buttonset.imageresource = R.drawable.btnblack;
					}
					
					buttonset.name =  j + "";
					propertyLayoutModel.propertyItemsList.add(buttonset);
				}
				
				propertiesLayoutList.add(propertyLayoutModel);
				// Records the row's starting count so the next handler sees it even if the user
				// never taps a button in that row.
				mSelection = new PropertySelection();
				mSelection.setmKey(getPropertyItem.get(i));
				mSelection.setMposition(mSelectedCount + "");
				mSelection.setSelectedArea(getPropertyItemId.get(i));
				mPropertySelection.add(mSelection);
			}
			// Cleared so that any later rebuild does not preselect from the stale counts.
			isStandardTemplateCountFromWeb = false;
			adapter = new PropertyListAdapter(this,
					R.layout.property_updated_items, propertiesLayoutList);

			areasListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			Timber.tag(TAG);
			Timber.e(e);
		}
	}

	/**
	 * Ids 0–19 are the count buttons, matching PropertyContents.id. Tapping one turns it blue,
	 * turns the rest of its row black, and stores its label as the row's count; tapping "4" stores
	 * "4".
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
				// count buttons carry their row position as tag
								Button clicked = (Button) v;
								// An unparseable or missing tag, or a position outside the list,
								// throws and is logged by the catch below.
								int position = Integer.parseInt(clicked.getTag().toString());
								for (PropertyContents contents : propertiesLayoutList
										.get(position).propertyItemsList) {

						if (contents.id == clicked.getId()) {

				contents.imageresource = R.drawable.btnblue;
								mPropertySelection.get(position).setMposition(contents.name);
								mPropertySelection.get(position).setSelectedArea(getPropertyItemId.get(position));
			} else {

								contents.imageresource = R.drawable.btnblack;
			}
		}
		mDb.open();
		mDb.close();
		adapter.notifyDataSetChanged();
				break;
				// The scroll buttons carry their row's HorizontalScrollView as a tag and move it
				// 450 px right or left. HorizontalScrollView clamps positions outside its range.
				case R.id.scrollBtnNext:
				scrollHorizantalScrollView((HorizontalScrollView) v.getTag(),
						((HorizontalScrollView) v.getTag()).getScrollX() + 450);
				break;
				case R.id.scrollBtnBack:
				scrollHorizantalScrollView((HorizontalScrollView) v.getTag(),
						((HorizontalScrollView) v.getTag()).getScrollX() - 450);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Timber.tag(TAG);
			Timber.e(e);
		}
	}

	/**
	 * Appends an updated copy of the stored layout string to mUpdatedArealayouts, giving the area
	 * at position the count in name. With "Kitchen***1,Bedroom***2" stored, position on Bedroom
	 * and name "3", it appends "Kitchen***1,Bedroom***3,".
	 */
	public void UpdateAreaLayouts(String name, int position) {
		mDb.open();

		String mAllAreas = mDb.getAreaLayout(mListId);
		mDb.close();

		// stored as comma separated "name***count" entries
		if (!mAllAreas.equals(" ") && !mAllAreas.equals("")) {
			isStandardTemplateCountFromWeb = true;
			// Entries are split on "," first, so an area name containing a comma would break the
			// pairing.
			String whole[] = mAllAreas.split(",");
			for (int i = 0; i < whole.length; i++) {
				// Turns "Kitchen***2" into "Kitchen,2", so the split yields the name and the
				// count.
				String areawise = whole[i].replace("***", ",");
				String eachArea[] = areawise.split(",");
				String mAreaName = eachArea[0];
				String mAreaCount = eachArea[1];
				if (mAreaName.equalsIgnoreCase(getPropertyItem.get(position))) {
					int loadCount = 0;
					if (!mAreaCount.equals("")) {
						loadCount = Integer.parseInt(mAreaCount);
					} else {
						loadCount = 0;
					}

					mUpdatedArealayouts = mUpdatedArealayouts + mAreaName
							+ "***" + name + ",";

				} else {
					mUpdatedArealayouts = mUpdatedArealayouts + mAreaName
							+ "***" + mAreaCount + ",";
				}

			}
		} else {
			// With nothing stored, every area gets 0 except the one at position, which gets name.
			for (int i = 0; i < getPropertyItem.size(); i++) {

				if (i == position) {
					mUpdatedArealayouts = mUpdatedArealayouts
							+ getPropertyItem.get(position) + "***" + name + ",";
				} else {
					mUpdatedArealayouts = mUpdatedArealayouts
							+ getPropertyItem.get(i) + "***" + "0" + ",";
				}
			}

		}

	}

	/**
	 * Posting defers the scroll until the view has handled pending layout on the UI thread.
	 */
	public void scrollHorizantalScrollView(
			final HorizontalScrollView mScrollView, final int scrollX) {
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.scrollTo(scrollX, 0);
			}
		});
	}

	/**
	 * Expects an object with a "propertyarea" array. Each area needs id, static_id, sequence,
	 * relations and name. A failure outside the item loop returns the areas parsed so far,
	 * possibly an empty list.
	 */
	public static ArrayList<PropertyAreas> ParseJsonResponse(String responce) {
		String getId = "";
		String getName = "";
		String mStatic_id = "";
		String mSequence = "";
		String mStatic_area_id = "";

		String mAreaId = "";
		String mName = "";
		String mRelation = "";
		String get_point_rating_max_value="";

		ArrayList<PropertyAreas> properties = new ArrayList<PropertyAreas>();
		try {
			JSONObject jsonObjectResp = new JSONObject(responce);
			JSONArray jsonArrDetail = jsonObjectResp
					.getJSONArray("propertyarea");
			if (jsonArrDetail != null) {

				for (int i = 0; i < jsonArrDetail.length(); i++) {
					PropertyAreas propertyAre = new PropertyAreas();
					JSONObject jsonObjectRes = jsonArrDetail.getJSONObject(i);
					getId = jsonObjectRes.getString("id");
					mStatic_id = jsonObjectRes.getString("static_id");
					mSequence = jsonObjectRes.getString("sequence");
					mRelation = jsonObjectRes.getString("relations");
					getName = jsonObjectRes.getString("name");
					ArrayList<PropertyAreas.Propertyitems> mPropertyitems = new ArrayList<PropertyAreas.Propertyitems>();

					// JSONObject.get throws if "propertyitems" is absent, which ends parsing of
					// all remaining areas. A present non-array value just gives the area no items.
					Object jsonObjItem = jsonObjectRes.get("propertyitems");
					JSONArray jsonItemArray;
					if (jsonObjItem instanceof JSONArray) {
						jsonItemArray = (JSONArray) jsonObjItem;
					} else {
						jsonItemArray = new JSONArray();
					}

					try {
						for (int j = 0; j < jsonItemArray.length(); j++) {
							PropertyAreas mPropertyAreas = new PropertyAreas();
							// Creating an inner-class instance needs an enclosing PropertyAreas
							// object, so a fresh one is made for each item.
							PropertyAreas.Propertyitems mItems = mPropertyAreas. new Propertyitems();

							JSONObject jsonObjItemObj = jsonItemArray
									.getJSONObject(j);
							mAreaId = jsonObjItemObj.getString("id");
							mName = jsonObjItemObj.getString("name");
							get_point_rating_max_value = jsonObjItemObj.getString("point_rating_max_value");
							mStatic_area_id = jsonObjItemObj
									.getString("static_id");
							if (jsonObjItemObj.has("button1"))
								mItems.setButton1(jsonObjItemObj.getString("button1"));
							if (jsonObjItemObj.has("button2"))
								mItems.setButton2(jsonObjItemObj.getString("button2"));
							if (jsonObjItemObj.has("button3"))
								mItems.setButton3(jsonObjItemObj.getString("button3"));

							// getInt also accepts numeric strings, so "5" and 5 both store "5". A
							// non-numeric value throws, ending this area's item loop but still
							// keeping the area with the items read so far.
							int maxval= jsonObjItemObj.getInt("point_rating_max_value");

							mItems.setPoint_rating_max_value(String.valueOf(maxval));
							mItems.setId(mAreaId);
							mItems.setName(mName);
							mItems.setStatic_id(mStatic_area_id);
							mPropertyitems.add(mItems);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Timber.tag(TAG);
						Timber.e(e);
					}

					propertyAre.setmPropertyitems(mPropertyitems);
					propertyAre.setId(getId);
					propertyAre.setName(getName);
					propertyAre.setStatic_id(mStatic_id);
					propertyAre.setSequence(mSequence);
					propertyAre.setRelations(mRelation);
					properties.add(propertyAre);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return properties;
	}

	/**
	 * For the built-in template: writes one layout row per area, using its index as id, sequence
	 * and relation, plus default items per area. Each insert happens only when its check call
	 * returns true.
	 */
	public void InsertData() {

		try {
			mDb.open();

			for (int i = 0; i < getPropertyItem.size(); i++) {
				ContentValues values = new ContentValues();
				values.put(TablesAndColumns.mCustom_Id, mCustomId);
				values.put(TablesAndColumns.propertyLayoutInpspecionId, mListId);
				values.put(TablesAndColumns.mid, getPropertyItemId.get(i));
				values.put(TablesAndColumns.mStatic_id, getPropertyItemId.get(i));
				values.put(TablesAndColumns.mName, getPropertyItem.get(i));
				values.put(TablesAndColumns.mSequence, String.valueOf(i));
				values.put(TablesAndColumns.mRelation, String.valueOf(i));

				// The item names come from CommonUtilities, looked up by area name.
				getPropertyAreas = CommonUtilities
						.getCorrespondingPropertyItemsOfAreaFroStandardTemplateOnly(getPropertyItem
								.get(i));

				for (int j = 0; j < getPropertyAreas.size(); j++) {
					ContentValues values1 = new ContentValues();
					values1.put(TablesAndColumns.mPropertyId, getPropertyItemId.get(i));
					values1.put(TablesAndColumns.InpsectionID, mListId);
					values1.put(TablesAndColumns.mCustomTemplateId, mCustomId);

					// Item ids are their index within the area, as text.
					values1.put(TablesAndColumns.m_id, String.valueOf(j));
					values1.put(TablesAndColumns.m_Static_id, String.valueOf(j));
					values1.put(TablesAndColumns.m_Name, getPropertyAreas.get(j));
					values1.put(TablesAndColumns.m_Button1, "Clean");
					values1.put(TablesAndColumns.m_Button2, "Undamaged");
					values1.put(TablesAndColumns.m_Button3, "Working");
					values1.put(TablesAndColumns.m_point_rating_max_value, "0");
					if (mDb.checkPropertyItemRecordExist(
							getPropertyItemId.get(i), getPropertyAreas.get(j),
							mCustomId, mListId)) {

						mDb.insertData(TablesAndColumns.PropertyItems, values1);
					}

				}

				Log.v("mCustomId ", "mCustomId " + mCustomId + "    "
						+ getPropertyItem.get(i));

				if (mDb.checkPropertyRecordExist(mCustomId,
						getPropertyItem.get(i), mListId)) {

					mDb.insertData(TablesAndColumns.PropertyLayout, values);
				}

			}
			mDb.close();

		} catch (Exception e) {
			e.printStackTrace();
			Timber.tag(TAG);
			Timber.e(e);
		}
	}

	/**
	 * Gathers area names and counts off the UI thread and builds the rows in onPostExecute, with
	 * an indeterminate progress dialog shown in between.
	 */
	public class InflateLayoutTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = ProgressDialog.show(PropertyLayout.this,
					getString(R.string.please_wait_msg),
					getString(R.string.fetching_data_msg), true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// onCreate starts this task outside the add screen only for template ids up to 3,
				// so the nine built-in areas are always added on that path.
				if (!isAddAreaScreen) {
					if (Integer.parseInt(mCustomId) <= 3) {
						getPropertyItem.add("Entrance");
						getPropertyItem.add("Living Room");
						getPropertyItem.add("Dining Area");
						getPropertyItem.add("Kitchen");
						getPropertyItem.add("Bedroom");
						getPropertyItem.add("Bathroom");
						getPropertyItem.add("Laundry");
						getPropertyItem.add("Garage/Carport");
						getPropertyItem.add("Outside Area");
						
						mDb.open();
						String mAllAreas = mDb.getAreaLayout(mListId);
						mDb.close();

						// Looks up each built-in area in the stored layout, taking the first entry
						// matching case-insensitively. "Kitchen***2,Bedroom***3" gives Kitchen
						// "2", Bedroom "3" and the rest "0". The counts list is filled only when
						// this flag is set, which is the condition InfalteLayout checks.
						if (!mAllAreas.equals(" ")
								&& !mAllAreas.equals("")) {
							isStandardTemplateCountFromWeb = true;
							String whole[] = mAllAreas.split(",");
							
							for(int i=0;i<getPropertyItem.size();i++){
								int mAreaCount=0;
								for(int j=0;j<whole.length;j++){
							
									String areawise = whole[j].replace("***",",");
									String eachArea[] = areawise.split(",");
									String mAreaName = eachArea[0];
									// An entry without a "***count" part is treated as count 0.
									String strAreaCount = eachArea.length > 1 ? eachArea[1] : "";
									if(mAreaName.equalsIgnoreCase(getPropertyItem.get(i))){
										
									if (!strAreaCount.equals("")) {
										mAreaCount = Integer
												.parseInt(strAreaCount);
									} else {
										mAreaCount = 0;
									}
									break;
								}
								}
								mPropertySelectedCount.add(mAreaCount+"");
							}
							}
						// Ids are the index strings "0" to "8".
						for (int i = 0; i < getPropertyItem.size(); i++) {
							getPropertyItemId.add(String.valueOf(i));
						}
					}

					// Runs after the id list is filled, since InsertData reads it by index.
					InsertData();

				} else {
					// Add-area screen: each stored area becomes a row with its current copy count.
					mDb.open();
					Cursor cursor = null;
					try {
						cursor = mDb.getAreas(mCustomId, mListId);
						Timber.e("Cursor size %s", cursor.getCount());
						String mAreaCount="";
						if (cursor.moveToFirst()) {
							String mAreaNameStr = "";
							String mId = "";
							while (cursor.isAfterLast() == false) {

								mAreaNameStr = cursor.getString(cursor
										.getColumnIndex("name"));
								mId = cursor.getString(cursor
										.getColumnIndex("m_Id"));
								// The count comes from the dynamic or static counter. When stored
								// copies exist, the map overrides it, and an id missing from the
								// map gives "", shown as 0.
								if (mDb.isDynamicArea(mListId, mCustomId, mId)) {
									mAreaCount = mDb.getDynamicPropertyCount(
											mListId, mCustomId, mId);
									if (mDb.getDynamicExistArea(mListId)) {
										mtempAreaCount.putAll(mDb
												.getDynamicExistAreaCount(mListId));
										// mtempAreaCount keeps gathering across rows, and the next
										// handler reuses it.
										mAreaCount = mtempAreaCount.get(mId);
										if (mAreaCount == null) {
											mAreaCount = "";
										}
										Log.e("---------------",
												"----------dynamic---------");
									}
								} else {
									mAreaCount = mDb.getPropertyCount(mListId,
											mCustomId, mId);
									if (mDb.getExistArea(mListId)) {
										mtempAreaCount.putAll(mDb
												.getExistAreaCount(mListId));

										mAreaCount = mtempAreaCount.get(mId);
										if (mAreaCount == null) {
											mAreaCount = "";
										}
										Log.e("---------------",
												"----------static---------");
									}
								}

								mPropertySelectedCount.add(mAreaCount);
								getPropertyItem.add(mAreaNameStr);
								getPropertyItemId.add(mId);
								cursor.moveToNext();
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
						Timber.tag(TAG);
						Timber.e(e);
					} finally {
						try {
							if (cursor != null) {
								// A failure while closing is ignored so the database close below
								// still runs.
								cursor.close();
							}
						} catch (Exception e) {

						}
					}
					mDb.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			// Runs on the UI thread, using as many rows as names were gathered.
			InfalteLayout(inflater, getPropertyItem.size());

			progressDialog.dismiss();
		}
	}

	/**
	 * Fetches the area layout for higher template ids and stores it before building rows. mCheck
	 * starts at 1 and becomes 2 only when the service returns null.
	 */
	class GetpropertyLayout extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		int mCheck = 1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = ProgressDialog.show(PropertyLayout.this,
					getString(R.string.please_wait_msg),
					getString(R.string.fetching_data_msg), true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				String mNonStandardLayout = mWebservices.PropertyArea(
						mCompanyId, mCustomId);
				if (mNonStandardLayout == null) {
					mCheck = 2;
				} else {
					mCheck = 1;
					String point_rating_system;
					JSONObject jobj = new JSONObject(mNonStandardLayout);
					// A missing "pointRatingSystem" key throws, so mPropertyAreas stays empty and
					// the "no room" alert follows.
					point_rating_system =jobj.getString("pointRatingSystem");

					Log.e(" property layout", "point rating system"+point_rating_system+ "list id"+mListId);

					mDb.open();

					// Saves the point-rating setting against this inspection before the areas are
					// parsed.
					mDb.UpdatePointSyatemStatus(mListId,point_rating_system);
					mDb.close();


					// The same response is parsed again for the area list.
					mPropertyAreas = ParseJsonResponse(mNonStandardLayout);
					if (!mPropertyAreas.isEmpty()) {
						for (int i = 0; i < mPropertyAreas.size(); i++) {
							getPropertyItem.add(mPropertyAreas.get(i).getName());
							getPropertyItemId.add(mPropertyAreas.get(i).getId());
						}

						mDb.open();

						// Upserts each area and its items. An insert happens when the check
						// returns true; otherwise the matching row is updated. Values placed into
						// the WHERE clauses are quoted with sqlEscapeString.
						for (int i = 0; i < mPropertyAreas.size(); i++) {
							ContentValues values = new ContentValues();
							values.put(TablesAndColumns.mCustom_Id, mCustomId);
							values.put(TablesAndColumns.propertyLayoutInpspecionId, mListId);
							values.put(TablesAndColumns.mid, mPropertyAreas.get(i)
									.getId());
							values.put(TablesAndColumns.mStatic_id,
									mPropertyAreas.get(i).getStatic_id());
							values.put(TablesAndColumns.mName, mPropertyAreas
									.get(i).getName());
							values.put(TablesAndColumns.mSequence, mPropertyAreas
									.get(i).getSequence());
							values.put(TablesAndColumns.mRelation, mPropertyAreas
									.get(i).getRelations());

							for (int j = 0; j < mPropertyAreas.get(i)
									.getmPropertyitems().size(); j++) {
								ContentValues values1 = new ContentValues();
								values1.put(TablesAndColumns.mPropertyId, mPropertyAreas.get(i)
										.getId());
								values1.put(TablesAndColumns.InpsectionID, mListId);
								values1.put(TablesAndColumns.mCustomTemplateId, mCustomId);

								values1.put(TablesAndColumns.m_id, mPropertyAreas
										.get(i).getmPropertyitems().get(j)
										.getId());
								values1.put(
										TablesAndColumns.m_Static_id,mPropertyAreas
										.get(i).getmPropertyitems().get(j)
										.getStatic_id());
								values1.put(TablesAndColumns.m_Name, mPropertyAreas.get(i)
										.getmPropertyitems().get(j).getName());
								values1.put(TablesAndColumns.m_point_rating_max_value,mPropertyAreas.get(i).getmPropertyitems().get(j).getPoint_rating_max_value());
								values1.put(TablesAndColumns.m_Button1,mPropertyAreas.get(i).getmPropertyitems().get(j).getButton1());
								values1.put(TablesAndColumns.m_Button2,mPropertyAreas.get(i).getmPropertyitems().get(j).getButton2());
								values1.put(TablesAndColumns.m_Button3,mPropertyAreas.get(i).getmPropertyitems().get(j).getButton3());

								if (mDb.checkPropertyItemRecordExist(
										mPropertyAreas.get(i).getId(),mPropertyAreas.get(i).getmPropertyitems().get(j).getName(),mCustomId,mListId)) {
									mDb.insertData(TablesAndColumns.PropertyItems, values1);
								} else {
									mDb.updateData(
											TablesAndColumns.PropertyItems,
											values1,
											"InpsectionID ="
													+ DatabaseUtils.sqlEscapeString(mListId)
													+ " and PropertyId="
													+ DatabaseUtils.sqlEscapeString(mPropertyAreas.get(i)
															.getId())
													+ " and TemplateId="
													+ DatabaseUtils.sqlEscapeString(mCustomId)
													+ " and name= "
													+ DatabaseUtils.sqlEscapeString(mPropertyAreas.get(i)
															.getmPropertyitems()
															.get(j).getName()));
								}
							}

							Log.v("mCustomId ", "mCustomId " + mCustomId);

							if (mDb.checkPropertyRecordExist(mCustomId,
									mPropertyAreas.get(i).getName(), mListId)) {
								mDb.insertData(TablesAndColumns.PropertyLayout, values);
							} else {

								mDb.updateData(TablesAndColumns.PropertyLayout, values,
										"CustomId = "
												+ DatabaseUtils.sqlEscapeString(mCustomId) + " AND  name="
												+ DatabaseUtils.sqlEscapeString(mPropertyAreas.get(i)
														.getName())
												+ " and InspectionId = " + DatabaseUtils.sqlEscapeString(mListId));

							}

						}

						mDb.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Timber.tag(TAG);
				Timber.e(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				progressDialog.dismiss();

				// Case 1 builds rows, or closes with a "no room" alert if nothing parsed. Case 2
				// closes with a timeout alert.
				switch (this.mCheck) {
				case 1:
					if (!mPropertyAreas.isEmpty()) {
						InfalteLayout(inflater, mPropertyAreas.size());

					} else {
						mUtils.showAlertWithActivityFinish(
								getString(R.string.no_room_available_msg),
								PropertyLayout.this);
					}
					break;

				case 2:
					mUtils.showAlertWithActivityFinish(
							getString(R.string.server_timeout_msg),
							PropertyLayout.this);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Timber.tag(TAG);
				Timber.e(e);
			}
		}
	}

}
