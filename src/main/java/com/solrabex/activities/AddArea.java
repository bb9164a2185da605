/*
 * Shows one row per area of a property list, each with a strip of count buttons from 0 to 19 held
 * in a ViewFlipper, and saves the picked counts to the database before moving on to NumberOfAreas.
 * onCreate reads the inspection wrapper and the ids from the Intent, then starts
 * InflateLayoutTask. That task's background step loads area names, area ids and any counts already
 * saved for the list; its UI-thread step calls InfalteLayout to build the rows and preselect those
 * counts. Taps on count buttons reach onClick, which uses the row index stored in each button's
 * tag to update that row's PropertySelection and highlight one button. Row data lives in
 * index-aligned lists (names, ids, flippers, selections and one list per button number), so index
 * i in each refers to the same row. Touching the next label replaces the list's stored rows with
 * every nonzero count and starts the next screen.
 */
package com.solrabex.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.PropertyAreas;
import com.solrabex.model.PropertySelection;
import com.solrabex.utils.DataWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the single click listener for all twenty count buttons in every row, so one onClick
 * handles the whole grid and tells rows apart by the tag each button carries.
 */
public class AddArea extends BaseActivity implements View.OnClickListener{
	/**
	 * Log tag for the area-matching trace written while rows are built.
	 */
	String TAG ="AddArea";
	/**
	 * Holds the flipper of the row most recently inflated and is overwritten for each row; the
	 * scroll buttons therefore look up their own flipper in mViewFlipperList by tag instead of
	 * using this field.
	 */
	ViewFlipper viewFlipper;
	/**
	 * Container the area rows are added to, row i at position i; nothing here empties it before
	 * rows are added.
	 */
	LinearLayout mListView;
	LayoutInflater inflater;
	Context mContext;
	/**
	 * Set from each inflated row in turn, so while row i is being built they are row i's buttons
	 * and the preselect switch can colour them. Once InfalteLayout returns they point at the last
	 * row's buttons only, which is why onClick works through the per-number lists instead.
	 */
	Button btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn10,btn11,btn12,btn13,btn14,
	btn15,btn16,btn17,btn18,btn19;
	/**
	 * The selection for the row being built; the preselect switch writes into it after it has been
	 * added to mPropertySelection, and the change shows in the list because the list holds this
	 * same object.
	 */
	PropertySelection mSelection;
	/**
	 * One PropertySelection per row, index-aligned with the rows; each carries the row's name,
	 * area id and chosen count as a string starting at "0". The Next handler reads it to decide
	 * which rows to store.
	 */
	ArrayList<PropertySelection> mPropertySelection = new ArrayList<>();
	PropertyAreas mAreas;
	/**
	 * Area ids from the query in cursor order; index i is the id of row i, and onClick records it
	 * as the row's selected area.
	 */
	ArrayList<String> getPropertyItemId = new ArrayList<>();
	/**
	 * Area names in the same order as getPropertyItemId; its size is the number of rows
	 * InfalteLayout builds. Both lists are only appended to, by the background load, which runs
	 * once per activity instance.
	 */
	ArrayList<String> getPropertyItem = new ArrayList<>();
	/**
	 * Title label, back label and next label at the top of the screen; the back and next labels
	 * react to touch events, not clicks.
	 */
	TextView mSelectLayout,mBackPress,mNextView;
	/**
	 * Inspection taken from the launching Intent's wrapper and passed on, in a new wrapper, to
	 * NumberOfAreas.
	 */
	Inspection mObj;
	/**
	 * Database helper shared by the background load and the Next handler; each of them opens it
	 * before use and closes it afterwards.
	 */
	public SolraBexDb mDb;
	/**
	 * Raised by the back label just before it calls onBackPressed and lowered again there; while
	 * it is false, onBackPressed does nothing.
	 */
	boolean isBackPressed=false;
	/**
	 * Template id, title and list id from the launching Intent; the list id keys the saved counts
	 * that are read, the rows deleted on Next and the rows inserted after that.
	 */
	String mCustomId,mCustonTitle,mListId;
	String[] mDynamicAreaArray,mDynamicAreaCount,mDynamicIdsArray;
	/**
	 * Names and counts of areas that already have a saved count, index-aligned so mSplitCount[j]
	 * is the count string for the area named mSplitArea[j]. The background load fills them; they
	 * stay null before that, or if the load throws before assigning them.
	 */
	String[] mSplitArea,mSplitCount;
	
	/**
	 * Row flippers in row order, so a scroll button tagged with its row index can find its own
	 * flipper.
	 */
	ArrayList<ViewFlipper> mViewFlipperList = new ArrayList<>();
	/**
	 * For each button number N there is a list mBtnNList whose index i holds button N of row i.
	 * onClick uses these lists to recolour every button of one row, which the reused btn fields
	 * can't do once the last row has been built.
	 */
	ArrayList<Button> mBtn0List = new ArrayList<>();
	ArrayList<Button> mBtn1List = new ArrayList<>();
	ArrayList<Button> mBtn2List = new ArrayList<>();
	ArrayList<Button> mBtn3List = new ArrayList<>();
	ArrayList<Button> mBtn4List = new ArrayList<>();
	ArrayList<Button> mBtn5List = new ArrayList<>();
	ArrayList<Button> mBtn6List = new ArrayList<>();
	ArrayList<Button> mBtn7List = new ArrayList<>();
	ArrayList<Button> mBtn8List = new ArrayList<>();
	ArrayList<Button> mBtn9List = new ArrayList<>();
	ArrayList<Button> mBtn10List = new ArrayList<>();
	ArrayList<Button> mBtn11List = new ArrayList<>();
	ArrayList<Button> mBtn12List = new ArrayList<>();
	ArrayList<Button> mBtn13List = new ArrayList<>();
	ArrayList<Button> mBtn14List = new ArrayList<>();
	ArrayList<Button> mBtn15List = new ArrayList<>();
	ArrayList<Button> mBtn16List = new ArrayList<>();
	ArrayList<Button> mBtn17List = new ArrayList<>();
	ArrayList<Button> mBtn18List = new ArrayList<>();
	ArrayList<Button> mBtn19List = new ArrayList<>();
	
	/**
	 * Reads the Intent, wires the back and next labels and starts the background load. All of this
	 * sits in one try block, so a failure such as a missing "KEY" extra is only printed, and the
	 * screen stays set up only as far as it got.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features can't be requested once content has been added, so this comes before
		// setContentView; here it also precedes super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.property_layout);
			// Kept in a field because the background task's onPostExecute later passes it to
			// InfalteLayout.
			inflater = (LayoutInflater) getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			mContext = AddArea.this;
			mDb = new SolraBexDb(AddArea.this);
			// Replaces the list from the field initializer; InfalteLayout clears it again before
			// filling it.
			mPropertySelection = new ArrayList<>();
			Intent intent = getIntent();
			// The Intent must carry a DataWrapper under "KEY". Without it the cast yields null,
			// getItemDetails throws, and the catch below only prints the error.
			DataWrapper wrapper = (DataWrapper) intent.getSerializableExtra("KEY");
			mObj = wrapper.getItemDetails();
			// These keys are read as "CustomId" and "CustonTitle", while the Intent built on Next
			// writes "customId" and "custonTitle", so the two sets of keys differ in letter case.
			mCustomId = intent.getStringExtra("CustomId");
			mCustonTitle = intent.getStringExtra("CustonTitle");
			mListId = intent.getStringExtra("ListId");
			mListView = (LinearLayout) findViewById(R.id.propertyList);
			
			mSelectLayout = (TextView) findViewById(R.id.mSelectLayout);
			mSelectLayout.setText(mCustonTitle);
			mBackPress = (TextView) findViewById(R.id.mBackProperty);
			mNextView = (TextView) findViewById(R.id.mNextProperty);
			// The back label raises isBackPressed before calling onBackPressed, so the override
			// below passes this press on to the default handling, which finishes the activity.
			mBackPress.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					isBackPressed = true;
					 onBackPressed();
					return false;
				}
			});
			// Rows are built only after this task's database load; the progress dialog it shows
			// stays up until InfalteLayout has run.
			InflateLayoutTask task = new InflateLayoutTask();
			// executeOnExecutor exists only from Honeycomb on, so older versions fall back to
			// execute(). On newer versions this asks for the shared thread pool explicitly instead
			// of the serial default of execute().
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				task.execute();
			}
			
			
			// Saves and moves on. Stored rows for mListId are deleted first, then one row is
			// inserted per area whose count is above zero, so the table ends up matching the
			// current selection instead of growing. Example: counts Kitchen 2, Bath 0 and Hall 1
			// give two inserted rows, and any row Bath had stored before is gone.
			mNextView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					mDb.open();
					// Deletion is attempted only when the list already has stored areas.
					if(mDb.getExistArea(mListId)){
					mDb.deleteAllRows(mListId);
					}
					// Index i of mPropertySelection is row i. If no rows have been loaded the loop
					// inserts nothing, but the delete above has still run.
					for (int i = 0; i < mPropertySelection.size(); i++) 
					{
                      ContentValues values = new ContentValues();
                      // mposition only ever holds "0" to "19", set either in InfalteLayout or in
                      // onClick, so this parse can't fail. A count of "0" is skipped, so areas
                      // left at zero store no row.
                      if(Integer.parseInt(mPropertySelection.get(i).getMposition()) > 0){
                    	  values.put(TablesAndColumns.mListId,mListId);
						values.put(TablesAndColumns.mCustomTempId,mCustomId);
						values.put(TablesAndColumns.mAreaId,mPropertySelection.get(i).getAreaId());
						values.put(TablesAndColumns.mCount,mPropertySelection.get(i).getMposition());
						// mKey is the row's area name as shown in its label, set in InfalteLayout
						// from getPropertyItem.
						values.put(TablesAndColumns.mAreaName,mPropertySelection.get(i).getmKey());
						mDb.insertData(TablesAndColumns.PropertyIds, values);
                      }
                       
					}
					mDb.close();
					
					 
					// The same Inspection travels on in a new wrapper. The title is sent twice, as
					// "custonTitle" and as "PropertyType", and "Resume" is passed under
					// "m_Action".
					DataWrapper wrapper = new DataWrapper(mObj);
					Intent intent = new Intent(mContext, NumberOfAreas.class);
					intent.putExtra("KEY", wrapper);
					intent.putExtra("customId", mCustomId);
					intent.putExtra("custonTitle", mCustonTitle);
					intent.putExtra("ListId", mListId);
					intent.putExtra("PropertyType", mCustonTitle);
					intent.putExtra("m_Action", "Resume");
					startActivity(intent);
					// finish takes this screen off the back stack, so going back from
					// NumberOfAreas does not return here.
					finish();
					return false;
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**This function is just using for displaying diffrent layouts independently,
	 * which one we are retrieve from data base.
	 * @param inflater2 inflater used for each area row
	 * @param size number of area rows to inflate
	 */
	public void InfalteLayout(LayoutInflater inflater2,
			int size) {
		// Every per-row list is emptied first so that index i can again mean row i. mListView
		// itself is not cleared, so a second call would leave the earlier row views in place next
		// to the new ones.
		mViewFlipperList.clear();
		mBtn0List.clear();
		mBtn1List.clear();
		mBtn2List.clear();
		mBtn3List.clear();
		mBtn4List.clear();
		mBtn5List.clear();
		mBtn6List.clear();
		mBtn7List.clear();
		mBtn8List.clear();
		mBtn9List.clear();
		mBtn10List.clear();
		mBtn11List.clear();
		mBtn12List.clear();
		mBtn13List.clear();
		mBtn14List.clear();
		mBtn15List.clear();
		mBtn16List.clear();
		mBtn17List.clear();
		mBtn18List.clear();
		mBtn19List.clear();
		// Selections are rebuilt from scratch, and each one starts at count "0" until a saved
		// count or a tap changes it.
		mPropertySelection.clear();
		// size is getPropertyItem.size(), and each pass reads both getPropertyItem and
		// getPropertyItemId at i, so both lists need at least size entries; the background load
		// appends to them together.
		for(int i=0;i< size;i++){
			// Inflated without a parent, then attached to mListView further down at index i.
			View	mView = inflater2.inflate(R.layout.property_items, null);
			viewFlipper = (ViewFlipper) mView.findViewById(R.id.mViewFlipper);
			
			TextView propertyItem = (TextView) mView.findViewById(R.id.propertyItem);
			propertyItem.setText(getPropertyItem.get(i));
			Button mScrollBtnNext = (Button) mView.findViewById(R.id.scrollBtnNext);
			Button mScrollBtnBack = (Button) mView.findViewById(R.id.scrollBtnBack);
			mViewFlipperList.add(viewFlipper);
			// The row index goes into the tag so these shared listeners know which row's flipper
			// to move.
			mScrollBtnNext.setTag(i);
			mScrollBtnNext.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int pos = (Integer) v.getTag();
					// ViewFlipper.showNext wraps from the last page back to the first, so it is
					// called only when the shown child is not the last one. With 3 pages, a tap
					// while index 2 is shown does nothing.
					if(mViewFlipperList.get(pos).getDisplayedChild() < mViewFlipperList.get(pos).getChildCount()-1)
					mViewFlipperList.get(pos).showNext();
				}
			});
			
			mScrollBtnBack.setTag(i);
			mScrollBtnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					// showPrevious would likewise wrap from the first page to the last, so nothing
					// happens while index 0 is shown.
					if(mViewFlipperList.get(pos).getDisplayedChild() != 0 )
					mViewFlipperList.get(pos).showPrevious();
				}
			});
			
			
			
			// Each count button gets the row index as its tag and this activity as its listener;
			// the button's view id then tells onClick which count was chosen. For btn4 and btn8
			// the tag is set after the listener, which works the same because the tag is read only
			// when a click happens.
			btn0 = (Button) mView.findViewById(R.id.zero);
			btn0.setTag(i);
			btn0.setOnClickListener(this);
			btn1 = (Button) mView.findViewById(R.id.one);
			btn1.setTag(i);
			btn1.setOnClickListener(this);
			btn2 = (Button) mView.findViewById(R.id.two);
			btn2.setTag(i);
			btn2.setOnClickListener(this);
			btn3 = (Button) mView.findViewById(R.id.three);
			btn3.setTag(i);
			btn3.setOnClickListener(this);
			btn4 = (Button) mView.findViewById(R.id.four);
			btn4.setOnClickListener(this);
			btn4.setTag(i);
			btn5 = (Button) mView.findViewById(R.id.five);
			btn5.setTag(i);
			btn5.setOnClickListener(this);
			btn6 = (Button) mView.findViewById(R.id.six);
			btn6.setTag(i);
			btn6.setOnClickListener(this);
			btn7 = (Button) mView.findViewById(R.id.seven);
			btn7.setTag(i);
			btn7.setOnClickListener(this);
			btn8 = (Button) mView.findViewById(R.id.eight);
			btn8.setOnClickListener(this);
			btn8.setTag(i);
			btn9 = (Button) mView.findViewById(R.id.nine);
			btn9.setTag(i);
			btn9.setOnClickListener(this);
			// From ten upwards the view ids are btn10 to btn19 instead of number words; onClick's
			// switch matches these same ids.
			btn10 = (Button) mView.findViewById(R.id.btn10);
			btn10.setTag(i);
			btn10.setOnClickListener(this);
			btn11 = (Button) mView.findViewById(R.id.btn11);
			btn11.setTag(i);
			btn11.setOnClickListener(this);
			btn12 = (Button) mView.findViewById(R.id.btn12);
			btn12.setTag(i);
			btn12.setOnClickListener(this);
			btn13 = (Button) mView.findViewById(R.id.btn13);
			btn13.setTag(i);
			btn13.setOnClickListener(this);
			btn14 = (Button) mView.findViewById(R.id.btn14);
			btn14.setTag(i);
			btn14.setOnClickListener(this);
			btn15 = (Button) mView.findViewById(R.id.btn15);
			btn15.setTag(i);
			btn15.setOnClickListener(this);
			btn16 = (Button) mView.findViewById(R.id.btn16);
			btn16.setTag(i);
			btn16.setOnClickListener(this);
			btn17 = (Button) mView.findViewById(R.id.btn17);
			btn17.setTag(i);
			btn17.setOnClickListener(this);
			btn18 = (Button) mView.findViewById(R.id.btn18);
			btn18.setTag(i);
			btn18.setOnClickListener(this);
			btn19 = (Button) mView.findViewById(R.id.btn19);
			btn19.setTag(i);
			btn19.setOnClickListener(this);
			
			// These adds keep index i of every button list pointing at row i, matching the tag
			// given to each button above.
			mBtn0List.add(btn0);
			mBtn1List.add(btn1);
			mBtn2List.add(btn2);
			mBtn3List.add(btn3);
			mBtn4List.add(btn4);
			mBtn5List.add(btn5);
			mBtn6List.add(btn6);
			mBtn7List.add(btn7);
			mBtn8List.add(btn8);
			mBtn9List.add(btn9);
			mBtn10List.add(btn10);
			mBtn11List.add(btn11);
			mBtn12List.add(btn12);
			mBtn13List.add(btn13);
			mBtn14List.add(btn14);
			mBtn15List.add(btn15);
			mBtn16List.add(btn16);
			mBtn17List.add(btn17);
			mBtn18List.add(btn18);
			mBtn19List.add(btn19);
			
			
			// Inserting at index i puts row i at position i when the container starts empty, so
			// screen order follows cursor order.
			mListView.addView(mView, i);
			// Each row gets its own PropertySelection holding its name, count "0" and area id. It
			// is added to mPropertySelection before the saved-count match below, which can then
			// change its count through the same reference.
			mSelection = new PropertySelection();
			mSelection.setmKey(getPropertyItem.get(i));
			mSelection.setMposition("0");
			mSelection.setSelectedArea(getPropertyItemId.get(i));
			mPropertySelection.add(mSelection);
			// preselect the saved count for this area, if any
			for(int j=0;mSplitArea != null && j< mSplitArea.length;j++){
				// Logs every pairing of saved area and row name that is compared, at error level.
				Log.e(TAG, "intent  " + (mSplitArea[j]+"--"+getPropertyItem.get(i)));
				// Names are compared after trimming and ignoring case, so " Kitchen" matches
				// "kitchen". If two saved entries match one row, both of their buttons turn blue
				// and the count of the later entry is kept.
				if(mSplitArea[j].trim().equalsIgnoreCase(getPropertyItem.get(i).trim()))
				{
					// Logs the row name with the saved count that matched it.
					Log.e("COUNT",getPropertyItem.get(i)+"  "+mSplitCount[j]);
					// The saved count picks which of this row's buttons turns blue, using the btn
					// fields that still hold this row's buttons. Example: a saved " 3 " trims to
					// 3, so btn3 turns blue and the selection's count becomes "3". A count outside
					// 0 to 19 matches no case and leaves "0", and a count that is not a number
					// makes parseInt throw.
					switch(Integer.parseInt(mSplitCount[j].trim())){
					
					// Case 0 paints btn0 blue even though the count was already "0"; none of the
					// cases here recolour the row's other buttons.
					case 0:
						btn0.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("0");
						break;
						
						case 1:
							btn1.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("1");
						break;
						
						case 2:
							btn2.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("2");
						break;
						
						case 3:
							btn3.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("3");
						break;
						
						case 4:
							btn4.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("4");
						break;
						
						case 5:
							btn5.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("5");
						break;
						
						case 6:
							btn6.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("6");
						break;
						
						case 7:
							btn7.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("7");
						break;
						
						case 8:
							btn8.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("8");
						break;
						
						case 9:
							btn9.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("9");
						break;
						
						case 10:
							btn10.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("10");
						break;
						
						case 11:
							btn11.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("11");
						break;
						
						case 12:
							btn12.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("12");
						break;
						
						case 13:
							btn13.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("13");
						break;
						
						case 14:
							btn14.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("14");
						break;
						
						case 15:
							btn15.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("15");
						break;
						
						case 16:
							btn16.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("16");
						break;
						
						case 17:
							btn17.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("17");
						break;
						
						case 18:
							btn18.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("18");
						break;
						
						case 19:
							btn19.setBackgroundResource(R.drawable.btnblue);
						mSelection.setMposition("19");
						break;
					}
				}
			}
			
			
			
			
		
		}
	}
	
	/**
	 * Handles a tap on any count button in any row. The tag gives the row index and the view id
	 * gives the count; each case stores that count as a string in the row's PropertySelection,
	 * then paints the chosen button btnblue and the row's other nineteen btnblack, leaving one
	 * blue button per row. Example: tapping the button with id five in row 2 sets
	 * mPropertySelection.get(2) to "5" and recolours only row 2.
	 */
	@Override
	public void onClick(View v) {
		// Every button registered with this listener was given an Integer tag in InfalteLayout,
		// and this cast relies on that.
		int mPos =(Integer)v.getTag();
		// Only the twenty count-button ids are handled; a view with any other id falls through the
		// switch unchanged.
		switch(v.getId()){
		
		// Each case repeats the same three steps. When adding a case, include every number's
		// button list in the recolouring, otherwise a row could show two blue buttons.
		case R.id.zero:
			mPropertySelection.get(mPos).setMposition("0");
			// The area id written here is the same value InfalteLayout gave the row,
			// getPropertyItemId at the row index.
			mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
			mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblue);
			mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
			break;
			
			case R.id.one:
				mPropertySelection.get(mPos).setMposition("1");
				mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
				mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblue);
				mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
				break;
				
				case R.id.two:
					mPropertySelection.get(mPos).setMposition("2");
					mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
					mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblue);
					mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
					break;
					
					case R.id.three:
						mPropertySelection.get(mPos).setMposition("3");
						mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
						mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblue);
						mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
						break;
						
						case R.id.four:
							mPropertySelection.get(mPos).setMposition("4");
							mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
							mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblue);
							mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
							break;
							
							case R.id.five:
								mPropertySelection.get(mPos).setMposition("5");
								mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
								mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblue);
								mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
								break;
								
								case R.id.six:
									mPropertySelection.get(mPos).setMposition("6");
									mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
									mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblue);
									mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
									break;
									
									case R.id.seven:
										mPropertySelection.get(mPos).setMposition("7");
										mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
										mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblue);
										mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
										break;
										
										case R.id.eight:
											mPropertySelection.get(mPos).setMposition("8");
											mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
											mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblue);
											mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
											break;
											
											case R.id.nine:
												mPropertySelection.get(mPos).setMposition("9");
												mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
												mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblue);
												mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
												break;
												
												// The cases for 10 to 19 follow the same pattern,
												// keyed on the btn10 to btn19 ids.
												case R.id.btn10:
													mPropertySelection.get(mPos).setMposition("10");
													mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
													mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblue);
													mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
													break;
													
													case R.id.btn11:
														mPropertySelection.get(mPos).setMposition("11");
														mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
														mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblue);
														mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
														break;
														
														case R.id.btn12:
															mPropertySelection.get(mPos).setMposition("12");
															mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
															mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblue);
															mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
															break;
															
															case R.id.btn13:
																mPropertySelection.get(mPos).setMposition("13");
																mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
																mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblue);
																mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																break;
																
																case R.id.btn14:
																	mPropertySelection.get(mPos).setMposition("14");
																	mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
																	mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblue);
																	mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																	break;
																	
																	case R.id.btn15:
																		mPropertySelection.get(mPos).setMposition("15");
																		mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
																		mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblue);
																		mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																		break;
																
																		case R.id.btn16:
																			mPropertySelection.get(mPos).setMposition("16");
																			mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
																			mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblue);
																			mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																			break;
																			
																			case R.id.btn17:
																				mPropertySelection.get(mPos).setMposition("17");
																				mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
																				mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblue);
																				mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																				break;
																				
																				case R.id.btn18:
																					mPropertySelection.get(mPos).setMposition("18");
																					mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
																					mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblue);
																					mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																					break;
																				
																					case R.id.btn19:
																						mPropertySelection.get(mPos).setMposition("19");
																						mPropertySelection.get(mPos).setSelectedArea(getPropertyItemId.get(mPos));
																						mBtn19List.get(mPos).setBackgroundResource(R.drawable.btnblue);
																						mBtn1List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn2List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn3List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn4List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn5List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn6List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn7List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn8List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn9List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn10List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn11List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn12List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn13List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn14List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn15List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn16List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn17List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn18List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						mBtn0List.get(mPos).setBackgroundResource(R.drawable.btnblack);
																						break;
	
								
		}
	}

	/**
	 * Acts only when isBackPressed is true, and only the back label's touch handler sets it. A
	 * system back press while the flag is false returns without calling super, so the screen
	 * stays. After super has run the flag is lowered again.
	 */
	@Override
	public void onBackPressed() {
		if(isBackPressed)
		{
			super.onBackPressed();
			isBackPressed = false;
		}
	}
	
	/**
	 * Loads the rows off the UI thread and builds them on it. onPreExecute shows a progress
	 * dialog; doInBackground fills getPropertyItem, getPropertyItemId, mSplitArea and mSplitCount
	 * from the database; onPostExecute calls InfalteLayout with them and dismisses the dialog.
	 * Views are touched only in the two UI-thread steps.
	 */
	public class InflateLayoutTask extends AsyncTask<Void , Void, Void> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both of which run on the UI
		 * thread.
		 */
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The last argument makes the progress indicator indeterminate; this form of show
			// gives a dialog that can't be cancelled, so the user waits until the load ends.
			progressDialog = ProgressDialog.show(AddArea.this, getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg), true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread; the database is opened here and closed at the end of this
			// method.
			mDb.open();
			Cursor cursor = null;
			// The counts saved for this list, by area id, become the names and counts that
			// InfalteLayout preselects.
			HashMap<String, String> savedCounts = mDb.getExistAreaCount(mListId);
			// Two lists filled in step, one name and one count per area with a saved count; they
			// become mSplitArea and mSplitCount.
			ArrayList<String> savedAreas = new ArrayList<>(), counts = new ArrayList<>();
			try{
			 // Rows are fetched by template id and list id. An empty cursor fails moveToFirst and
			 // leaves every list empty, so InfalteLayout then builds no rows.
			 cursor=mDb.getAreas(mCustomId, mListId);
			 if (cursor.moveToFirst()) {
				 while (cursor.isAfterLast() == false) {
					 // Values are read by column name, "name" and "m_Id"; the order of rows here
					 // becomes the order of rows on screen.
					 String mName =	cursor.getString(cursor.getColumnIndex("name"));
					 String mId = cursor.getString(cursor.getColumnIndex("m_Id"));
					 getPropertyItem.add(mName);
					 getPropertyItemId.add(mId);
					 // Only ids found in savedCounts add a name and a count. Example: rows Kitchen
					 // with id 7 and Bath with id 9, plus saved counts mapping 9 to "2", give
					 // getPropertyItem [Kitchen, Bath], mSplitArea [Bath] and mSplitCount ["2"].
					 if (savedCounts.get(mId) != null) {
						 savedAreas.add(mName);
						 counts.add(savedCounts.get(mId));
					 }
					 cursor.moveToNext();
				 }
			 }
			 // Assigned only once the loop has finished. An exception earlier leaves both arrays
			 // null, so nothing is preselected, while getPropertyItem and getPropertyItemId keep
			 // the rows added before the failure.
			 mSplitArea = savedAreas.toArray(new String[0]);
			 mSplitCount = counts.toArray(new String[0]);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
			// The cursor is closed even when reading failed, and any error from close is ignored.
			if(cursor != null)	
			try{
				cursor.close();
			}catch(Exception e){
			}
			}
			// Closed after the cursor, and after an error as well, since the catch above does not
			// return.
			mDb.close();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Back on the UI thread, where views may be created; the row count is the number of
			// names loaded.
			InfalteLayout(inflater, getPropertyItem.size());
			// Dismissed once the rows exist; if InfalteLayout throws, this line is not reached and
			// the dialog stays on screen.
			progressDialog.dismiss();
		}
		
	}
	
}
