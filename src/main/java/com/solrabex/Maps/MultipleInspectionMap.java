/*
 * Shows one user's inspections as map markers, filtered by day through three buttons. onCreate
 * loads the inspection list once for the item passed in the "KEY" extra and the stored email. It
 * keeps each inspection's date in mFinalDates at the same index as in mInspect. Each button clears
 * the map, highlights itself and calls createMarkers for every matching inspection whose map
 * detail holds "latitude,longitude". The map arrives asynchronously: initilizeMap requests it, and
 * onMapReady stores it and replays the Today filter. Tapping a marker's info window opens
 * InspectionDetails with that inspection's id and the same wrapper.
 */
package com.solrabex.Maps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solrabex.R;
import com.solrabex.activities.BaseFragmentActivity;
import com.solrabex.activities.InspectionDetails;
import com.solrabex.bean.Inspection;
import com.solrabex.database.GetInspectionListData;
import com.solrabex.database.SolraBexDb;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MultipleInspectionMap extends BaseFragmentActivity implements
		OnMapReadyCallback {

	/**
	 * Null until onMapReady; each use either checks it or sits inside a try that catches the
	 * failure.
	 */
	private GoogleMap googleMap;

	Button mToday, mTomorrow, mAfterTomorrow;
	int tCheck = 0, tmCheck = 0, aftCheck = 0;
	Context mContext;
	SharedPreferenceWrapper preferenceWrapper;
	String email;
	public SolraBexDb mDb;
	LayoutInflater inflater;
	Inspection mObj;
	List<Inspection> mInspect = null;
	GetInspectionListData mData;
	String[] mDates;
	/**
	 * Parallel to mInspect: the same index refers to the same inspection.
	 */
	ArrayList<String> mFinalDates = new ArrayList<String>();
	ArrayList<String> mCoordinates = new ArrayList<String>();
	/**
	 * Both are fixed at creation, so the filters keep using the creation day for as long as the
	 * screen stays open.
	 */
	Date today, tomorrow;
	DateFormat dateFormat;
	/**
	 * Shared and mutated: after onCreate it has been moved one day forward and holds tomorrow's
	 * time.
	 */
	Calendar calendar = Calendar.getInstance();
	 
	TextView onBackpress;
	/**
	 * Set only by the on-screen back label; onBackPressed ignores the system back key while this
	 * is false.
	 */
	boolean isBackPressed=false;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiple_maps);

		mToday = (Button) findViewById(R.id.Today);
		mTomorrow = (Button) findViewById(R.id.Tomorrow);
		mAfterTomorrow = (Button) findViewById(R.id.AfterTomorrow);
		onBackpress = (TextView)findViewById(R.id.mOnBackMultipleMaps);
		
		mContext = this;
		mData = new GetInspectionListData(this);
		mDb = new SolraBexDb(mContext);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Get shared preference data
		preferenceWrapper = new SharedPreferenceWrapper(this,
				"shared_data");
		// An empty string when no email is stored; it is passed as-is to the list query.
		email = preferenceWrapper.getString("Email", "");

		DataWrapper mWrapper = (DataWrapper) getIntent().getSerializableExtra(
				"KEY");
		// Without the wrapper there is no item to query, so the activity closes before any view is
		// wired.
		if (mWrapper == null) {
			finish();
			return;
		}
		mObj = mWrapper.getItemDetails();

		dateFormat = new SimpleDateFormat("MM-dd-yyyy");

		today = calendar.getTime();

		// today was read first; add rolls over month and year ends, so day 31 of a month becomes
		// day 1 of the next.
		calendar.add(Calendar.DATE, 1);

		tomorrow = calendar.getTime();

		try {
			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The list is loaded once here; every later button press filters this same list in memory.
		mInspect = mData.listAdapterData(mObj, 0, " ", email);

		Log.e("mInspect ", "mInspect " + mInspect.size());

		for (int i = 0; i < mInspect.size(); i++) {

			String mInspectionData = mInspect.get(i).getDateOfInspection() + " "
					+ mInspect.get(i).getTime()
					+ mInspect.get(i).getMeridian();
			String mInspectionId = mInspect.get(i).getMapDetail();
			
			String[] parts = mInspectionId.split(",");
			// Every inspection gets a date entry, so that index i reads the same inspection in
			// mFinalDates and mInspect; those with map detail "," are skipped where markers are made.
			// Keeps only the date part before the first space, in MM-dd-yyyy form, so it can
			// be compared with dateFormat output.
			mDates = mInspectionData.split(" ");
			mFinalDates.add(mDates[0]);

		}

		Log.e("mDates ", "mDates " + mFinalDates);

		mToday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					if (googleMap != null) {
						googleMap.clear();
					}

					mToday.setTextColor(Color.parseColor("#FFFFFF"));
					mTomorrow.setTextColor(Color.parseColor("#959494"));
					mAfterTomorrow.setTextColor(Color.parseColor("#959494"));
					String mCheckDate = dateFormat.format(today);

					// An exact string match on MM-dd-yyyy, so only entries stored in that form,
					// with leading zeros, can match.
					for (int i = 0; i < mFinalDates.size(); i++) {

						if (mCheckDate.equals(mFinalDates.get(i))) {

							Log.e("macthed date ", "matched date"
									+ mFinalDates.get(i));

							String mInspectionData = mInspect.get(i)
									.getMapDetail()
									+ " "
									+ mInspect.get(i).getTime()
									+ mInspect.get(i).getMeridian();
							String mInspectionId = mInspect.get(i)
									.getMapDetail();
							String mListId = mInspect.get(i).getInspectionID();
							String[] parts = mInspectionId.split(",");
							// A map detail of just "," means no coordinates were stored, so that
							// inspection gets no marker; otherwise parts[0] is latitude and
							// parts[1] longitude.
							if (!mInspectionId.equals(",")) {
								if (parts.length > 0) {
									double mlatitude = Double.parseDouble(parts[0]
											.trim());
									double mLongitude = Double.parseDouble(parts[1]
											.trim());

									// The title is the filter date; the snippet carries the
									// inspection id that the info-window click reads back.
									createMarkers(mlatitude, mLongitude,
											mCheckDate, mListId);
								}
							}

						}
					}
				} catch (Exception e) {
					// The try wraps the whole loop, so an exception thrown in it, such as a
					// non-numeric coordinate, stops the remaining inspections from being drawn.
					// Errors inside createMarkers are caught there and do not stop the loop.
					e.printStackTrace();
				}
			}
		});

		mTomorrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					if (googleMap != null) {
						googleMap.clear();
					}
					mToday.setTextColor(Color.parseColor("#959494"));
					mTomorrow.setTextColor(Color.parseColor("#FFFFFF"));
					mAfterTomorrow.setTextColor(Color.parseColor("#959494"));

					String mCheckDate = dateFormat.format(tomorrow);

					for (int i = 0; i < mFinalDates.size(); i++) {

						if (mCheckDate.equals(mFinalDates.get(i))) {

							Log.e("macthed date ", "matched date"
									+ mFinalDates.get(i));

							String mInspectionData = mInspect.get(i)
									.getMapDetail()
									+ " "
									+ mInspect.get(i).getTime()
									+ mInspect.get(i).getMeridian();
							String mInspectionId = mInspect.get(i)
									.getMapDetail();
							String mListId = mInspect.get(i).getInspectionID();
							String[] parts = mInspectionId.split(",");

							if (!mInspectionId.equals(",")) {
								double mlatitude = Double.parseDouble(parts[0]
										.trim());
								double mLongitude = Double.parseDouble(parts[1]
										.trim());

								createMarkers(mlatitude, mLongitude,
										mCheckDate, mListId);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mAfterTomorrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					Log.e("aftCheck ", "aftCheck  " + aftCheck);
					if (googleMap != null) {
						googleMap.clear();
					}
					mToday.setTextColor(Color.parseColor("#959494"));
					mTomorrow.setTextColor(Color.parseColor("#959494"));
					mAfterTomorrow.setTextColor(Color.parseColor("#FFFFFF"));
					// Starts from tomorrow rather than the day after, so this filter shows
					// tomorrow and every later date.
					String mCheckDate = dateFormat.format(tomorrow);
					String[] sis = mCheckDate.split("-");

					// Splitting MM-dd-yyyy on "-" gives sis[0] the month, sis[1] the day and
					// sis[2] the year.
					int month = Integer.parseInt(sis[2]);
					int year = Integer.parseInt(sis[0]);
					int day = Integer.parseInt(sis[1]);

					for (int i = 0; i < mFinalDates.size(); i++) {
						String[] aft = mFinalDates.get(i).split("-");

						// Each entry is split the same way, and the test below compares year, then
						// month, then day. An entry whose year is later matches whatever its
						// month: month 01 of the next year passes against tomorrow in month 12.
						int afterM = Integer.parseInt(aft[2]);
						int afteryr = Integer.parseInt(aft[0]);
						int afterdy = Integer.parseInt(aft[1]);

						Log.e("date ", "Date == " + afterM + "    " + month
								+ "  " + afteryr + "  " + year + "  " + afterdy
								+ "  " + day);

						// on or after tomorrow (month holds the year and year the month, as split above)
						if (afterM > month || afterM == month && (afteryr > year
								|| afteryr == year && afterdy >= day)) {

							Log.e("macthed date ", "matched date"
									+ mFinalDates.get(i));

							String mInspectionData = mInspect.get(i)
									.getMapDetail()
									+ " "
									+ mInspect.get(i).getTime()
									+ mInspect.get(i).getMeridian();
							String mInspectionId = mInspect.get(i)
									.getMapDetail();
							String mDate = mInspect.get(i)
									.getDateOfInspection();
							String[] parts = mInspectionId.split(",");
							String mListId = mInspect.get(i).getInspectionID();
							if (!mInspectionId.equals(",")) {
								double mlatitude = Double.parseDouble(parts[0]
										.trim());
								double mLongitude = Double.parseDouble(parts[1]
										.trim());

								// The title here is the inspection's own date, since matches can
								// span many days.
								createMarkers(mlatitude, mLongitude, mDate,
										mListId);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Touching the label sets the flag before calling onBackPressed, so this path does close
		// the activity; returning false leaves the event unconsumed.
		onBackpress.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) { 
				
				isBackPressed=true;
				onBackPressed();
				return false;
			}
		});

		// Shows today's inspections when the screen opens. If the map has not reported ready yet,
		// onMapReady shows them once it does.
		mToday.performClick();

	} 

	@Override
	public void onBackPressed() {
		// The flag is cleared after the super call; a system back key arrives with it false and
		// does nothing.
		if(isBackPressed)
		{
		super.onBackPressed();
		isBackPressed=false;
		}
	}
	
	private void initilizeMap() {
		// The map is requested only while none is held. This runs from both onCreate and onResume,
		// so a resume before the callback can request it again.
		if (googleMap == null) {
			MapFragment map = ((MapFragment) getFragmentManager()
					.findFragmentById(R.id.multiple_map));
			map.getMapAsync(this);
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		// Redraws today's markers, because clicks before this point had no map to draw on.
		mToday.performClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initilizeMap();
	}

	public void createMarkers(double lat, double lon, String mDate, String mId) {

		try {

			LatLng latlon = new LatLng(lat, lon);
			MarkerOptions options = new MarkerOptions().position(latlon)
					.title(mDate)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.redhome)).snippet(mId);

			// These settings are reapplied for every marker created.
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setRotateGesturesEnabled(true);
			googleMap.getUiSettings().setScrollGesturesEnabled(true);
			googleMap.getUiSettings().setCompassEnabled(false);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			// The camera centres on each new marker in turn, so after a pass it rests on the last
			// one drawn. It ends at zoom 17 once the 2000 ms animation finishes.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlon, 15));
			// Zoom in to zoom level 17, animating with a duration of 2
			// seconds.
			googleMap.animateCamera(CameraUpdateFactory.zoomTo(17), 2000, null);
			// The adapter and the click listener are replaced on every call; only the last ones
			// set are active, and all are identical.
			googleMap
					.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

						@Override
						public View getInfoWindow(Marker marker) {
							// A non-null view from getInfoWindow is used as the whole window, so
							// getInfoContents is not consulted.
							View mView = inflater.inflate(
									R.layout.custom_info_contents, null);

							TextView mMarkerName = (TextView) mView
									.findViewById(R.id.snippet);

							TextView mMarkerTitle = (TextView) mView
									.findViewById(R.id.snippet1);
							// Only the title, the date, is shown as text; the snippet view just
							// carries the marker position as a tag.
							mMarkerName.setTag(marker.getPosition());
							mMarkerTitle.setText(marker.getTitle());

							return mView;
						}

						@Override
						public View getInfoContents(Marker marker) {
							return null;
						}
					});

			googleMap
					.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

						@Override
						public void onInfoWindowClick(Marker marker) {
							Log.e("marker ",
									"lat long " + marker.getSnippet());

							// The same item is passed on under "KEY", with the marker snippet, the
							// inspection id, as "listId".
							DataWrapper mWrapper = new DataWrapper(mObj);
							String mIdGet = marker.getSnippet();

							Intent mInspectionDetails = new Intent(mContext,
									InspectionDetails.class);
							mInspectionDetails.putExtra(
									"listId", mIdGet);
							mInspectionDetails.putExtra("KEY", mWrapper);
							mContext.startActivity(mInspectionDetails);
						}
					});

			Marker mark = googleMap.addMarker(options);
			// Google Maps shows one info window at a time, so after a pass only the last marker's
			// window stays open.
			mark.showInfoWindow();

		} catch (Exception e) {
			// With a null map, before onMapReady, the calls above fail and the exception is caught
			// here, so that pass draws nothing.
			e.printStackTrace();
		}

	}

}
