/*
 * Lets the user read and edit three comment fields for one inspection (next alert, general
 * comments, maintenance) and stores them in the local database, keyed by the user's email and the
 * inspection id. On start, a background task fills the fields from the server when the device is
 * online and nothing is saved locally. If all three fields are still empty afterwards, it fills
 * them from the locally saved row. The back button, and the done button when isAllDone is set,
 * copy the field text into string fields and run a save task. After saving, done opens the
 * inspection details screen and finishes earlier screens, while back leaves through onBackPressed,
 * which only acts once the save task sets isBackPressed.
 */
package com.solrabex.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.CommentInfoEntity;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

public class AddComments extends BaseActivity implements View.OnClickListener {

	ScrollView parentLayout;

	String inspectionId = "";

	String mEmail = "";

	String mCustomId = "";

	String mCustonTitle = "";

	TextView mCommentBack;

	public SolraBexDb mDb;
	EditText mNextAlert, mGeneralComments, mMaintainence;

	TextView mAllDone;

	/**
	 * Filled by SaveCommentInDB only when no comment row exists yet, and then handed to
	 * insertData.
	 */
	ContentValues conValues = new ContentValues();

	/**
	 * Gate for onBackPressed: the system back key does nothing until SaveCommentInDB sets this
	 * after saving, and onBackPressed clears it again.
	 */
	boolean isBackPressed = false;

	/**
	 * Read from the launching intent; when false, the done button simply performs the back
	 * button's click, so it saves and goes back instead of opening InspectionDetails.
	 */
	boolean isAllDone = false;

	/**
	 * Snapshots of the three EditText values, taken on the UI thread in the click handlers before
	 * SaveCommentInDB starts; the background task reads these strings, not the views.
	 */
	String mNextAlertTextStr = "", mGeneralCommentsText = "",
			mMaintainenceText = "";

	TextView mNextAlertText;

	DataWrapper dataWrapper;

	SharedPreferenceWrapper preferenceWrapper;

	boolean isMaintenanceFeatureDisplay;

	private String dateOfInspection;

	TextView mNextTextView;
	TextView mPreviousTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, which happens below, or the
		// platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.add_comments);

			mContext = this;
			mDb = new SolraBexDb(this);
			
			preferenceWrapper = new SharedPreferenceWrapper(this,
					"shared_data");

			mEmail = preferenceWrapper.getString("Email", "");

			mUtils = new Utils(mContext);

			Intent mIntent = getIntent();
			// Get the data map of relevant information from the calling
			// activity.
			inspectionId = mIntent.getStringExtra("ListId");

			isMaintenanceFeatureDisplay = mIntent.getBooleanExtra("MaintenanceFeature", false);
			
			// Not used on this screen; it is passed back unchanged to InspectionDetails when done
			// is pressed.
			pointrating_satus = getIntent().getBooleanExtra("PointRatingStatus", false);

			dateOfInspection = mIntent
					.getStringExtra("date_of_inspection");

			mBottomLayout = (RelativeLayout) findViewById(R.id.CommentBottomLayout);
			mBottomLayout.setVisibility(View.GONE);

			mNextTextView = (TextView) findViewById(R.id.mNext);
			mPreviousTextView = (TextView) findViewById(R.id.mPrevious);

			// Missing extras become empty strings, so the database queries and the keys written
			// later never receive null.
			if (inspectionId == null) {
				inspectionId = "";
			}

			mCustomId = mIntent.getStringExtra("mCustomId");

			if (mCustomId == null) {
				mCustomId = "";
			}

			mCustonTitle = mIntent.getStringExtra("mCustonTitle");

			if (mCustonTitle == null) {
				mCustonTitle = "";
			}

			isAllDone = mIntent.getBooleanExtra("isAllDone", false);

			// Forwarded unchanged under the same key to InspectionDetails.
			dataWrapper = (DataWrapper) mIntent.getSerializableExtra("KEY");

			mAllDone = (TextView) findViewById(R.id.all_done);

			if (isAllDone) {
				mAllDone.setVisibility(View.VISIBLE);
			} else {
				mAllDone.setVisibility(View.VISIBLE);
			}

			mCommentBack = (TextView) findViewById(R.id.CommentBack);

			mNextAlert = (EditText) findViewById(R.id.NextALert);
			mGeneralComments = (EditText) findViewById(R.id.General);
			mMaintainence = (EditText) findViewById(R.id.Maintenance);

			mNextAlertText = (TextView) findViewById(R.id.nexttitle);
			
			parentLayout = (ScrollView) findViewById(R.id.AddComments);
			
			String type = preferenceWrapper.getString("userType", "");
			
			// Tenants do not see the next-alert field, and the background takes the company colour
			// only when a well-formed one is stored.
			if(type.equalsIgnoreCase("Tenant")){
				mNextAlert.setVisibility(View.GONE);
				mNextAlertText.setVisibility(View.GONE);
				
				String companyColor = preferenceWrapper.getString("companyColor", "");
				
				if(!companyColor.equals("")){
					try {
						parentLayout.setBackgroundColor(Color.parseColor(companyColor));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					}
			}

			// Started only after the three EditTexts are bound, because its onPostExecute writes
			// into them.
			GetCommentFromServer getCommentFromServer = new GetCommentFromServer(
					mContext, inspectionId);

			// On HONEYCOMB and later, the thread pool lets this fetch run alongside a save task
			// instead of queueing behind it on the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getCommentFromServer.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else
				getCommentFromServer.execute();

			mAllDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The text is read here on the UI thread, since the save task must not touch
					// the views from its background thread.
					if (isAllDone) {
						try {
							mNextAlertTextStr = mNextAlert.getText().toString();
							mGeneralCommentsText = mGeneralComments.getText()
									.toString();
							mMaintainenceText = mMaintainence.getText()
									.toString();
							SaveCommentInDB saveCommentInDB = new SaveCommentInDB(
									true);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								saveCommentInDB.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR);
							} else
								saveCommentInDB.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mCommentBack.performClick();
					}
				}
			});

			mCommentBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides the keyboard before the save task leaves the screen.
					hideKeyboard();
					try {
						mNextAlertTextStr = mNextAlert.getText().toString();
						mGeneralCommentsText = mGeneralComments.getText()
								.toString();
						mMaintainenceText = mMaintainence.getText().toString();
						SaveCommentInDB saveCommentInDB = new SaveCommentInDB(
								false);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							saveCommentInDB.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						} else
							saveCommentInDB.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Asks the input method to hide the keyboard for the currently focused view; with no focused
	 * view nothing happens.
	 */
	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Inserts a comment row for this email and inspection id when none exists, otherwise updates
	 * the existing one, and then calls UpdateActionSend for the inspection. The constructor flag
	 * chooses what happens afterwards: true opens InspectionDetails, false goes back.
	 */
	public class SaveCommentInDB extends AsyncTask<Void, Void, Void> {

		boolean isDoneBtnPressed = false;

		public SaveCommentInDB(boolean isAllDone) {
			isDoneBtnPressed = isAllDone;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// An exception from any database call is printed and skipped; the database is
				// still closed and onPostExecute still navigates.
				mDb.open();
				if (!mDb.checkCommentExist(mEmail, inspectionId)) {
					conValues.put(TablesAndColumns.Email, mEmail);
					conValues.put(TablesAndColumns.mInspectedId, inspectionId);
					conValues.put(TablesAndColumns.NextAlert,
							mNextAlertTextStr);
					conValues.put(TablesAndColumns.GeneralComments,
							mGeneralCommentsText);
					conValues.put(TablesAndColumns.Maintainence,
							mMaintainenceText);

					mDb.insertData(TablesAndColumns.mAddComments, conValues);
				} else {
					mDb.UpdateComments(mEmail, inspectionId, mNextAlertTextStr,
							mGeneralCommentsText, mMaintainenceText);
				}

				mDb.UpdateActionSend(inspectionId);

			} catch (Exception e) {
				e.printStackTrace();
			}

			mDb.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// FLAG_ACTIVITY_CLEAR_TOP reuses an InspectionDetails already on the back stack
				// and removes the activities above it; isAddCommentScreen and action "Send" tell
				// it where the user came from.
				if (isDoneBtnPressed) {
					Intent mIntent = new Intent(AddComments.this,
							InspectionDetails.class);

					mIntent.putExtra("KEY", dataWrapper);
					mIntent.putExtra("listId", inspectionId);
					mIntent.putExtra("action", "Send");
					mIntent.putExtra("MaintenanceFeature", isMaintenanceFeatureDisplay);
					
					mIntent.putExtra("PointRatingStatus", pointrating_satus);

					mIntent.putExtra("isAddCommentScreen", true);
					mIntent.putExtra("date_of_inspection", dateOfInspection);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(mIntent);

					// Earlier screens of the flow are held in static CommonUtilities fields; each
					// one that is non-null is finished, so going back from the details screen
					// skips them.
					if (CommonUtilities.sInspectionTypeList != null)
						CommonUtilities.sInspectionTypeList.finish();

					if (CommonUtilities.sPropertyLayout != null)
						CommonUtilities.sPropertyLayout.finish();

					if (CommonUtilities.sNumberOfAreas != null)
						CommonUtilities.sNumberOfAreas.finish();

					finish();
				} else {
					// The flag must be set before the call, or onBackPressed ignores it.
					isBackPressed = true;
					onBackPressed();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Shows a blocking progress dialog. When a network connection exists, it reads the
	 * inspection's address from the local database and asks the server for the stored comments.
	 * Without a connection, when no local inspection row is found, or when comments are already
	 * saved for this inspection, no request is made.
	 */
	public class GetCommentFromServer extends AsyncTask<Void, Void, Void> {

		/**
		 * A separate database handle from the activity's mDb, opened and closed within each
		 * callback of this task.
		 */
		public SolraBexDb mDb;
		Utils mUtils;
		Context mContext;
		WebServices mServices;
		ProgressDialog progressDialog;
		CommentInfoEntity commentInfoEntity = null;
		Inspection selectedInspectionInfo = null;
		String inspectionId;

		public GetCommentFromServer(Context mContext, String inspectionId) {

			this.mContext = mContext;
			mDb = new SolraBexDb(mContext);
			mUtils = new Utils(mContext);
			this.inspectionId = inspectionId;
			mServices = new WebServices(mContext);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and is created on the UI thread before doInBackground
			// runs; onPostExecute dismisses it whatever the outcome.
			progressDialog = ProgressDialog.show(mContext,
					getString(R.string.please_wait_msg),
					getString(R.string.fetching_data_msg), true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... param) {
			if (mUtils.haveNetworkConnection()) {

				mDb.open();
				Cursor mCursor = null;

				try {
					mCursor = mDb.getDetails(inspectionId);
					// An empty cursor, or comments already saved here, leaves selectedInspectionInfo
					// null, and the server call below is then skipped.
					if (mCursor.moveToFirst() && !mDb.checkCommentExist(mEmail, inspectionId)) {
						selectedInspectionInfo = new Inspection();
						// Address columns are looked up by name, so getDetails must return City,
						// PropertyAddress, State and Country.
						selectedInspectionInfo
								.setCity(mCursor.getString(mCursor
										.getColumnIndex("City")));
						selectedInspectionInfo
								.setPropertyAddress(mCursor
										.getString(mCursor
												.getColumnIndex("PropertyAddress")));
						selectedInspectionInfo.setState(mCursor
								.getString(mCursor
										.getColumnIndex("State")));
						selectedInspectionInfo.setCountry(mCursor
								.getString(mCursor
										.getColumnIndex("Country")));
						selectedInspectionInfo.setInspectionId(inspectionId);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (mCursor != null) {
						try {
							mCursor.close();
						} catch (Exception ex) {
						}
					}
				}

				// The database is closed before the network request, so it is not held open while
				// waiting for the server.
				mDb.close();

				if (selectedInspectionInfo != null)
					commentInfoEntity = mServices
							.nextInspectionAlertWebService(selectedInspectionInfo);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			

			try {
				// Values from the server replace whatever the fields held.
				if (commentInfoEntity != null) {

					mNextAlert.setText(commentInfoEntity.nextInspectionAlertMsg);
					mGeneralComments.setText(commentInfoEntity.generalCommentMsg);

					mMaintainence.setText(commentInfoEntity.maintainceAlertMsg);

				}
				
				// The fields are read back rather than the entity, so the check below also catches
				// a server reply whose three messages are all empty.
				String nextInspectionAlertMsgval=mNextAlert.getText().toString();
				String generalCommentMsgval=mGeneralComments.getText().toString();
				String maintainceAlertMsgval=mMaintainence.getText().toString();

				// The local copy is used only when the server gave nothing or all three fields are
				// empty. The server is asked only when no comments are saved here.
				if (nextInspectionAlertMsgval.equals("")
						&& generalCommentMsgval.equals("")
						&& maintainceAlertMsgval.equals("")) {

					// This lookup runs on the UI thread, inside onPostExecute.
					mDb.open();
					Cursor mCursor = null;

					try {
						mCursor = mDb.getCommentData(mEmail, inspectionId);

						if (mCursor.moveToFirst()) {
							// If several rows match, each one overwrites the fields, so the last
							// row's values are what stays shown.
							while (!mCursor.isAfterLast()) {

								mNextAlert.setText (mCursor
										.getString(mCursor
												.getColumnIndex("NextAlert")));
								mGeneralComments
										.setText(mCursor
												.getString(mCursor
														.getColumnIndex("GeneralComments")));
								mMaintainence
										.setText(mCursor
												.getString(mCursor
														.getColumnIndex("Maintainence")));

								mCursor.moveToNext();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (mCursor != null) {
							try {
								mCursor.close();
							} catch (Exception e) {
							}
						}
					}
					mDb.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Moves focus among the three fields. Next goes general to next alert to maintenance, and from
	 * maintenance or no focus back to general; previous runs the same cycle in reverse. Next posts
	 * its focus request to the view's queue, so it runs after the current click finishes.
	 */
	@Override
	public void onClick(View v) {
		if (v == mNextTextView) {
			
			if (mGeneralComments.hasFocus()) {
				mNextTextView.post(new Runnable() {
					
					@Override
					public void run() {
						mNextAlert.requestFocus();						
					}
				});
				
			} else
				if (mNextAlert.hasFocus()) {
					mNextTextView.post(new Runnable() {
						
						@Override
						public void run() {
							mMaintainence.requestFocus();							
						}
					});					
					
			} else {
				mNextTextView.post(new Runnable() {
					
					@Override
					public void run() {
						mGeneralComments.requestFocus();						
					}
				});
				
			}
		} else
			if (v == mPreviousTextView) {
				
				if (mGeneralComments.hasFocus()) {
					mMaintainence.requestFocus();
				} else
					if (mNextAlert.hasFocus()) {
						mGeneralComments.requestFocus();

				} else {
						mNextAlert.requestFocus();
				}
			}
	}
	
	/**
	 * Ignores back presses unless isBackPressed is set, so the system back key alone never leaves
	 * the screen; the flag is reset after the default handling.
	 */
	@Override
	public void onBackPressed() {
		if (isBackPressed) {
			super.onBackPressed();
			isBackPressed = false;
		}
	}

	boolean pointrating_satus;
	Context mContext;
	Utils mUtils;
	RelativeLayout mBottomLayout;
}
