/*
 * Binds a list of Inspection records to rows of the list_item layout, showing owner, address, city
 * and state, and either a time or a date, and colouring each row's action button by the
 * inspection's action string. getView wires four click handlers per row. The details button opens
 * InspectionDetails for a result. The whole row opens AddList, but only with a network connection.
 * The download button saves the inspection id to shared preferences and opens the hosting screen's
 * menu. The action button routes by action to template choice, property layout, area count, a
 * pending dialog, a send alert or an async template load.
 */
package com.solrabex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.activities.AddList;
import com.solrabex.activities.InspectionCalendar;
import com.solrabex.activities.InspectionDetails;
import com.solrabex.activities.InspectionList;
import com.solrabex.activities.InspectionTypeList;
import com.solrabex.activities.NumberOfAreas;
import com.solrabex.activities.PropertyLayout;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	private static final boolean DEBUG = true;
	private static final String TAG = "TESTV";

	private final Context mContext;
	private final List<Inspection> inspectionList;
	private final LayoutInflater inflater;
	/**
	 * Static, so every adapter instance shares one database object; each constructor except the
	 * third replaces it with a new SolraBexDb, and the third replaces it with the one passed in,
	 * so the most recently built adapter decides which one all adapters use.
	 */
	public static SolraBexDb mDb;
	Inspection mObj;
	String mCompanyId;
	private boolean isInspectionCalendarScreen;
	/**
	 * Selects the date column format in getView: 2 shows time and meridian, anything else shows
	 * the date part. The constructor that takes a SolraBexDb and company id never sets it, so its
	 * rows stay at 0 and show dates.
	 */
	int num = 0;
	Utils mUtils;

	/**
	 * -1 means no Send has been pressed yet; the Send branch of the action listener stores the
	 * clicked row position here.
	 */
	int inspectionSentPos = -1;
	private boolean isMaintenanceFeatureDisplay, isPointRatingFeatureDisplay;

	SyncJson.RefreshListAdapter mRefreshListAdapter;

	// Constructor to initialize values
	public ListAdapter(Context context, List<Inspection> objects,
			Inspection inspectionObj) {
		// Each constructor reads the company id from inspectionObj (except the one given
		// companyID), so inspectionObj must not be null; mObj is later wrapped and passed to every
		// screen this adapter launches.
		this.mContext = context;
		this.inspectionList = objects;
		this.mObj = inspectionObj;
		mCompanyId = inspectionObj.getCompanyId();
		mUtils = new Utils(mContext);
		mDb = new SolraBexDb(mContext);
		num = 2;

		// Layout inflator to call external xml layout ()
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ListAdapter(Context context, List<Inspection> objects,
			Inspection inspectionObj, boolean isInspectionCalendarScreen) {
		this.mContext = context;
		this.inspectionList = objects;
		this.mObj = inspectionObj;
		mCompanyId = inspectionObj.getCompanyId();
		mUtils = new Utils(mContext);
		mDb = new SolraBexDb(mContext);
		num = 2;
		this.isInspectionCalendarScreen = isInspectionCalendarScreen;

		// Layout inflator to call external xml layout ()
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Unlike the others, this constructor uses the caller's database and company id and leaves num
	 * at 0 and the calendar flag false, so download clicks cast the context to InspectionList.
	 */
	public ListAdapter(SyncJson.RefreshListAdapter mRefreshListAdapter, Context context,
			List<Inspection> objects, Inspection inspectionObj,
			SolraBexDb mSolraBexDb, String companyID,
			boolean mIsMaintenanceFeatureDisplay,
			boolean mIsPointRatingFeatureDisplay) {
		this.mContext = context;
		this.inspectionList = objects;
		this.mObj = inspectionObj;
		mDb = mSolraBexDb;
		mCompanyId = companyID;
		this.mRefreshListAdapter = mRefreshListAdapter;
		this.isMaintenanceFeatureDisplay = mIsMaintenanceFeatureDisplay;
		this.isPointRatingFeatureDisplay = mIsPointRatingFeatureDisplay;
		mUtils = new Utils(mContext);
		// Layout inflator to call external xml layout ()
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ListAdapter(SyncJson.RefreshListAdapter mRefreshListAdapter, Context context,
			List<Inspection> objects, Inspection inspectionObj,
			boolean isInspectionCalendarScreen,
			boolean mIsMaintenanceFeatureDisplay,
			boolean mIsPointRatingFeatureDisplay) {
		this.mContext = context;
		this.inspectionList = objects;
		this.mObj = inspectionObj;
		mCompanyId = inspectionObj.getCompanyId();
		mUtils = new Utils(mContext);
		mDb = new SolraBexDb(mContext);

		num = 2;
		this.isInspectionCalendarScreen = isInspectionCalendarScreen;
		this.mRefreshListAdapter = mRefreshListAdapter;
		this.isMaintenanceFeatureDisplay = mIsMaintenanceFeatureDisplay;
		this.isPointRatingFeatureDisplay = mIsPointRatingFeatureDisplay;

		// Layout inflator to call external xml layout ()
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns null until a Send click has stored a position, then the inspection at that index of
	 * the current list.
	 */
	public Inspection getLastSentInspection() {
		Inspection lastSentInspecetion = null;
		if (inspectionSentPos != -1) {
			lastSentInspecetion = inspectionList.get(inspectionSentPos);
		}
		return lastSentInspecetion;
	}

	@Override
	public int getCount() {
		// Returns total number of inspection list
		return inspectionList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the inspection at the given position
		return inspectionList.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable if the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		// Returns the position as the item id
		return position;
	}

	/**
	 * Reuses convertView when given, fetching its ViewHolder from the tag; otherwise inflates a
	 * row and caches its child views. Any exception while binding is printed and the view built so
	 * far is returned.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;
		try {
			// Check if view is already created
			if (convertView == null) {
				// Passing parent with false gives the row the parent's layout params without
				// attaching it; the list attaches it itself.
				view = inflater.inflate(R.layout.list_item, parent, false);

				viewHolder = new ViewHolder();

				// Assign every view to view holder
				viewHolder.mOwnerName = (TextView) view
						.findViewById(R.id.OwnerName);
				viewHolder.mPropertyName = (TextView) view
						.findViewById(R.id.mPropertyAddress);
				viewHolder.mCityState = (TextView) view
						.findViewById(R.id.mCityState);
				viewHolder.mDate = (TextView) view.findViewById(R.id.mDates);
				viewHolder.mAction = (Button) view.findViewById(R.id.mAction);
				viewHolder.mDetails = (Button) view.findViewById(R.id.mDetails);
				viewHolder.mDownload = (ImageButton) view
						.findViewById(R.id.button_download);

				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.mAction.setText(inspectionList.get(position).getAction());
			viewHolder.mOwnerName.setText(inspectionList.get(position)
					.getOwnerName());

			viewHolder.mPropertyName.setText(inspectionList.get(position)
					.getPropertyAddress());
			// Reset on every bind because a recycled row may still show the button from an earlier
			// Done item; only the Done branch below makes it visible again.
			viewHolder.mDownload.setVisibility(View.INVISIBLE);

			if (num != 2) {
				// Keeps the text before the first space of the inspection date, so a value of the
				// form "date time" shows only its date part.
				viewHolder.mDate.setText(inspectionList.get(position)
						.getDateOfInspection().split(" ")[0]);
			} else {
				String mDate = inspectionList.get(position).getTime();
				Log.e("mDateis ", "mDate Is ***** " + mDate);

				// "00:00" marks an inspection with no set time and is shown as "Any time", still
				// followed by the meridian text.
				if (mDate.equalsIgnoreCase("00:00")) {
					mDate = "Any time";
				}
				String mMeridian = "";
				// The meridian is lowercased and "-" means none; a null meridian throws inside
				// this try and leaves it "". Example: time "10:30" with "PM" shows "10:30 pm";
				// "00:00" with "-" shows "Any time " with a trailing space.
				try {
					mMeridian = inspectionList.get(position).getMeridian()
							.toLowerCase();

					if (mMeridian.equalsIgnoreCase("-")) {

						mMeridian = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				viewHolder.mDate.setText(mDate + " " + mMeridian);
			}

			String city = inspectionList.get(position).getCity() + " , "
					+ inspectionList.get(position).getState();

			viewHolder.mCityState.setText(city);
			final String listId = inspectionList.get(position)
					.getInspectionID();

			String action = inspectionList.get(position).getAction();

			// Resume and Pending match case-sensitively here while the later tests ignore case, so
			// "resume" would fall through to the green default. Done gets the orange colour plus
			// the download button, and Start or any unknown action is green.
			if (action.equals("Resume") || (action.equals("Pending"))) {
				viewHolder.mAction.setBackgroundResource(R.drawable.blue_btn);

			} else if (action.equalsIgnoreCase("Send")) {
				viewHolder.mAction.setBackgroundResource(R.drawable.orange_btn);
			} else if (action.equalsIgnoreCase("Done")) {
				viewHolder.mDownload.setVisibility(View.VISIBLE);
				// Keeps the image button from taking focus, so it does not block clicks on the row
				// that contains it.
				viewHolder.mDownload.setFocusable(false);
				viewHolder.mDownload.setFocusableInTouchMode(false);

				viewHolder.mAction.setBackgroundResource(R.drawable.orange_btn);
			} else {
				viewHolder.mAction.setBackgroundResource(R.drawable.grn_btn);
			}

			// The clicked Inspection is read back from the tag at click time, so a recycled row
			// acts on the item bound most recently rather than the one it was first built for.
			viewHolder.mDetails
					.setTag(inspectionList.get(position));

			viewHolder.mDetails.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Inspection obj = (Inspection) v.getTag();

					// Wraps the adapter's constructor inspection, not the clicked one; the clicked
					// row is identified only by listId. Request code 21 returns to the hosting
					// activity's onActivityResult.
					DataWrapper dataToSend = new DataWrapper(mObj);
					Intent intent = new Intent(mContext,
							InspectionDetails.class);
					intent.putExtra("KEY", dataToSend);
					intent.putExtra("listId", obj.getInspectionID());
					intent.putExtra("MaintenanceFeature",
							isMaintenanceFeatureDisplay);
					intent.putExtra("PointRatingStatus",
							isPointRatingFeatureDisplay);
					intent.putExtra("action", obj.getAction());
					intent.putExtra("date_of_inspection",
							obj.getDateOfInspection());

					((Activity) mContext)
							.startActivityForResult(intent, 21);
				}
			});

			viewHolder.mDownload.setTag(listId);
			viewHolder.mDownload.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Inspection mObj = inspectionList.get(position);

						String listId = (String) v.getTag();

						SharedPreferenceWrapper mSharedPreferenceWrapper = new SharedPreferenceWrapper(
								mContext, "shared_data");
						mSharedPreferenceWrapper.setString("PdfListId",
								listId);

						// The flag chooses which activity type mContext is cast to; a context of
						// the other type throws ClassCastException, which the catch below prints.
						if (!isInspectionCalendarScreen) {
							((InspectionList) mContext).openCustomMenu();
						} else {
							((InspectionCalendar) mContext).openCustomMenu();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The position is stored in the holder and the holder re-tagged so the row listener
			// reads the current position at click time, not the one captured when the view was
			// created.
			viewHolder.position = position;
			view.setTag(viewHolder);

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!mUtils.haveNetworkConnection()) {
						mUtils.showAlert(mContext.getResources().getString(
								R.string.feature_disable));
					} else {
						ViewHolder viewHolder = (ViewHolder) v.getTag();
						int pos = viewHolder.position;

						Inspection obj = inspectionList.get(pos);
						DataWrapper dataToSend = new DataWrapper(mObj);
						Intent intent = new Intent(mContext, AddList.class);
						intent.putExtra("KEY", dataToSend);
						intent.putExtra("listId", obj.getInspectionID());
						intent.putExtra("PARENT", "INSPECTIONLIST");
						intent.putExtra("action", obj.getAction());

						mContext.startActivity(intent);

					}
				}
			});

			viewHolder.mAction.setTag(inspectionList.get(position));
			viewHolder.mAction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Inspection selectedInspection = (Inspection) v.getTag();
					// Only Send needs a network here; the other actions go ahead offline, except
					// the final fallback branch, which checks again.
					if (selectedInspection.getAction().equalsIgnoreCase("Send")
							&& !mUtils.haveNetworkConnection()) {
						mUtils.showAlert(mContext
								.getString(R.string.feature_disable));
					} else {
						String customTitle = selectedInspection.getPropertyType();
						String customTemplateID = selectedInspection.getPropertyTypeId();
						String dateOfInspection = selectedInspection.getDateOfInspection();
						String listId = selectedInspection.getInspectionID();
						// A blank property type (the list parser trims it to "") together with Start
						// means no template has been chosen yet, so the type list opens first.
						if (customTitle.trim().isEmpty()
								&& selectedInspection.getAction()
								.equalsIgnoreCase("Start")) {
							// Marks this as a fresh start; the fallback branch sets it true before
							// loading a template.
							CommonUtilities.isItemResumed = false;
							DataWrapper dataToSend = new DataWrapper(mObj);
							Intent intent = new Intent(mContext,
									InspectionTypeList.class);
							intent.putExtra("KEY", dataToSend);
							intent.putExtra("listId",
									selectedInspection.getInspectionID());
							intent.putExtra("MaintenanceFeature",
									isMaintenanceFeatureDisplay);
							intent.putExtra("PointRatingStatus",
									isPointRatingFeatureDisplay);
							intent.putExtra("selectedInspectionInfo",
									selectedInspection);
							intent.putExtra("date_of_inspection",
									dateOfInspection);

							// The start time is written, and the database closed again, before the
							// next screen is launched.
							mDb.open();
							String currentTime = Utils.getCurrrentTime();
							mDb.UpdateInspectionStartTime(listId, currentTime);
							mDb.close();

							((Activity) mContext).startActivityForResult(intent, 1);

						} else if (selectedInspection.getAction()
								.equalsIgnoreCase("Start")
								&& (customTitle.equalsIgnoreCase("Ingoing Inspection") || customTitle.equalsIgnoreCase("Exit Inspection") || customTitle
								.equalsIgnoreCase("Routine Inspection"))) {

							// The branch is only entered for these three titles, so the final else
							// always means Routine: Ingoing gives "0", Exit "1", Routine "2".
							String customId = "";

							if (customTitle.equalsIgnoreCase("Ingoing Inspection"))

								customId = "0";
							else if (customTitle
									.equalsIgnoreCase("Exit Inspection")) {
								customId = "1";
							} else
								customId = "2";

							DataWrapper dataToSend = new DataWrapper(mObj);
							Intent intent = new Intent(mContext,
									PropertyLayout.class);
							intent.putExtra("KEY", dataToSend);
							SharedPreferenceWrapper mSharedPreferenceWrapper = new SharedPreferenceWrapper(
									mContext, "shared_data");
							// This branch takes the company id from shared preferences, while the
							// Resume and fallback branches use mCompanyId from the constructor.
							String companyId = mSharedPreferenceWrapper
									.getString("companyId", "");
							intent.putExtra("customId", customId);
							intent.putExtra("MaintenanceFeature",
									isMaintenanceFeatureDisplay);
							intent.putExtra("PointRatingStatus",
									isPointRatingFeatureDisplay);
							intent.putExtra("companyId", companyId);
							// The extra keys, including "custonTitle", must match exactly what the
							// receiving screen reads.
							intent.putExtra("custonTitle", customTitle);
							intent.putExtra("ListId", listId);
							intent.putExtra("isAddScreen", false);
							intent.putExtra("date_of_inspection",
									dateOfInspection);
							mDb.open();
							String currentTime = Utils.getCurrrentTime();
							mDb.UpdateInspectionStartTime(listId, currentTime);
							mDb.close();

							((Activity) mContext).startActivityForResult(intent, 1);

						} else if (selectedInspection.getAction()
								.equalsIgnoreCase("Resume")) {

							// Resume sends the stored property type id as both customId and
							// PropertyType, and uses startActivity, so no result returns to the
							// list.
							DataWrapper dataToSend = new DataWrapper(mObj);
							Intent intent = new Intent(mContext,
									NumberOfAreas.class);
							intent.putExtra("KEY", dataToSend);
							intent.putExtra("customId", customTemplateID);
							intent.putExtra("custonTitle", customTitle);
							intent.putExtra("ListId", listId);
							intent.putExtra("MaintenanceFeature",
									isMaintenanceFeatureDisplay);
							intent.putExtra("PointRatingStatus",
									isPointRatingFeatureDisplay);
							intent.putExtra("companyId", mCompanyId);
							intent.putExtra("PropertyType", customTemplateID);
							intent.putExtra("date_of_inspection",
									dateOfInspection);
							intent.putExtra("m_Action", "Resume");
							mContext.startActivity(intent);

						} else if (selectedInspection.getAction()
								.equalsIgnoreCase("Pending")) {
							showPendingInspectionAlert(selectedInspection,
									listId);
						}

						else if (selectedInspection.getAction()
								.equalsIgnoreCase("Send")) {
							// Records the completion time first, then remembers the row so
							// getLastSentInspection can return it, then hands the refresh callback
							// to the send dialog.
							mDb.open();
							String currentTime = Utils.getCurrrentTime();
							mDb.UpdateInspectionCompleteTime(listId, currentTime);
							mDb.close();

							inspectionSentPos = position;

							mUtils.showSendAlert(listId,
									isMaintenanceFeatureDisplay,
									isPointRatingFeatureDisplay,
									mRefreshListAdapter);
						} else if (selectedInspection.getAction()
								.equalsIgnoreCase("Done")) {

						}

						else {
							// Reached by Start with a non-blank title other than the three fixed
							// ones, or by any unrecognised action. Since Honeycomb, execute() runs
							// tasks one after another on a single serial executor, so the thread
							// pool lets this load run alongside other tasks.
							if (mUtils.haveNetworkConnection()) {
								CommonUtilities.isItemResumed = true;
								GetCustomTemplatePropertyItemsAsync mTask = new GetCustomTemplatePropertyItemsAsync(
										mContext, customTemplateID, listId,
										customTitle, mCompanyId, mObj, true,
										isMaintenanceFeatureDisplay,
										isPointRatingFeatureDisplay);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

									mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								} else {
									mTask.execute();
								}

							} else {
								mUtils.showAlert(mContext
										.getString(R.string.feature_disable));
							}

						}
					}
				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}

		return view;

	}

	/**
	 * Caches a row's child views and its latest bound position so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		int position;
		TextView mOwnerName;
		TextView mPropertyName;
		TextView mCityState, mDate;
		Button mAction;
		ImageButton mDownload;
		Button mDetails;
	}

	/**
	 * Asks whether to resume a pending inspection. The view with id YesDialogBtn is labelled
	 * Cancel and CancelDialogBtn is labelled Yes, so the ids are the reverse of the labels.
	 */
	private void showPendingInspectionAlert(
			final Inspection selectedInspection, final String listId) {
		try {

			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_list_alert);
			dialog.show();
			TextView message = (TextView) dialog
					.findViewById(R.id.TextView11);
			message.setText(mContext
					.getString(R.string.duplicate_pending_dialog_title));
			TextView resume_message = (TextView) dialog
					.findViewById(R.id.Textview4);
			resume_message.setText(mContext
					.getString(R.string.resume_pending_inspection));
			Button mCancel = (Button) dialog.findViewById(R.id.YesDialogBtn);
			mCancel.setText(R.string.cancel_label);
			Button mYes = (Button) dialog.findViewById(R.id.CancelDialogBtn);
			mYes.setText(R.string.yes_btn);
			mCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			mYes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// On Yes the database and the in-memory item both switch to Resume, and
					// notifyDataSetChanged rebinds the row so it shows the blue Resume button
					// without reloading the list.
					dialog.dismiss();
					showInspectionAddedAlert();
					changeActionPendingToResume(listId);
					selectedInspection.setAction("Resume");
					notifyDataSetChanged();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Confirmation dialog with a single button that only dismisses it.
	 */
	private void showInspectionAddedAlert() {
		try {
			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog_ok_button);
			dialog.show();
			TextView message = (TextView) dialog.findViewById(R.id.message);
			message.setText(mContext
					.getString(R.string.inspection_duplicated));

			View mOk = dialog.findViewById(R.id.YesDialogBtn);
			mOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the start time and the Pending-to-Resume change within one open/close of the shared
	 * database.
	 */
	private void changeActionPendingToResume(String listId) {
		mDb.open();
		String currentTime = Utils.getCurrrentTime();
		mDb.UpdateInspectionStartTime(listId, currentTime);
		mDb.updateActionPendingToResume(listId);
		mDb.close();
	}

}
