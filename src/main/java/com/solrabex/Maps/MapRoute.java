/*
 * Shows a map screen that routes from the device's current location to an inspection's stored
 * coordinates. onCreate reads the coordinate string, the list id and a DataWrapper from the
 * launching Intent, loads the address, date and status for that id from SolraBexDb, and requests
 * the map asynchronously. When onMapReady delivers the map, it resolves the source location
 * through GPSTracker, falling back to the network provider's last known fix, then parses the
 * destination and starts a DrawRouteAsyncClass task. Back navigation goes through the on-screen
 * back view, which sets a flag that onBackPressed checks.
 */
package com.solrabex.Maps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.solrabex.R;
import com.solrabex.activities.BaseActivity;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.Utils;

public class MapRoute extends BaseActivity implements OnMapReadyCallback  {
	private GoogleMap googleMap;
	double mSrcLatitude;
	double mSrcLongitude;
	GPSTracker gps;
	double mDestLatitude;
	double mDestLongitude;
	Context mContext;
	SolraBexDb mDb;
	String mCoords;
	String mAddress;
	String mCity;
	String mState;
	String mCountry;
	String mDateOfInspection;
	String mStatus;
	String mListId;
	Inspection mObj;
	boolean onBackpress=false;
	TextView mRouteBack;
	Utils mUtils;
	Cursor mCur=null;
	boolean isBackPressed=false;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		    // requestFeature has to run before any content is set, so it comes before
		    // super.onCreate and setContentView.
		    this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mapview);
			mContext=this;
			gps = new GPSTracker(mContext);
			mUtils = new Utils(mContext);
			mDb=new SolraBexDb(mContext);
			try {
				// Loading map
				initilizeMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Intent intent=getIntent();
			mCoords=intent.getStringExtra("mMapDetail");
			mListId=intent.getStringExtra("mListId");
			// A missing wrapper closes the screen at once, and nothing below runs.
			DataWrapper wrapper=(DataWrapper) intent.getSerializableExtra("KEY");
			if(wrapper==null){
				finish();
				return;
			}
			mObj=wrapper.getItemDetails();
			mRouteBack=(TextView)findViewById(R.id.mRouteBack);
			
			// The database is open only around the cursor read; with several rows, each field ends
			// up with the last row's values.
			mDb.open();
			try {
				mCur = mDb.getInspectionAddress(mListId);
				if (mCur != null && mCur.moveToFirst()) {
					do {
						mAddress = mCur.getString(mCur.getColumnIndex("PropertyAddress"));
						mCity = mCur.getString(mCur.getColumnIndex("City"));
						mState = mCur.getString(mCur.getColumnIndex("State"));
						mCountry = mCur.getString(mCur.getColumnIndex("Country"));
						mDateOfInspection = mCur.getString(mCur.getColumnIndex("DateOfInspection"));
						mStatus =  mCur.getString(mCur.getColumnIndex("Action"));
					}while (mCur.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally
			{
				try {
					if (mCur != null) {
						mCur.close();
						mCur = null;
					}
				} catch (Exception e) {
				}
			}
			mDb.close();
			// Touching the back view sets isBackPressed before calling onBackPressed, which is the
			// only way onBackPressed passes through to the default behaviour.
			mRouteBack.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					isBackPressed=true;
					onBackPressed();
					return false;
				}
			});
	}

	/**
	 * function to load map If map is not created it will create it for you
	 * */
	private void initilizeMap() {
		// getMapAsync is requested only while no map has been delivered; once onMapReady has set
		// googleMap, the call from onResume does nothing.
		if (googleMap == null) {
			MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Keep the map instance delivered by the callback
		this.googleMap = googleMap;
		googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		// Disables the compass
		this.googleMap.getUiSettings().setCompassEnabled(false);
		Log.e("lati ", "latitude "+mCoords+".");
		try {
			
			// mCoords is read as "lat,lng". A null string, an empty latitude or no network shows
			// the no-location alert, and a string without a comma makes toks[1] throw, which the
			// catch turns into the same alert.
			if(mCoords!=null){
				String[] toks=mCoords.split(",");
				
				if(toks.length>0){
					if (!toks[0].equals("") && mUtils.haveNetworkConnection()) {
							// The source coordinates must be resolved before the task is built,
							// because its constructor copies them; without location permission
							// they stay at their default of 0.
							GetCurrentLocation();
							mDestLatitude = Double.parseDouble(toks[0]);
							mDestLongitude = Double.parseDouble(toks[1]);
							Log.e("lati ", "latitude "+mDestLatitude);
							Log.e("longi ", "longitude "+mDestLongitude);
										//**The direction route
										DrawRouteAsyncClass dr = new DrawRouteAsyncClass(this.googleMap,mContext,mSrcLatitude,mSrcLongitude,mDestLatitude,mDestLongitude,getLayoutInflater(),mDateOfInspection,mStatus);
										// From Honeycomb on, executeOnExecutor runs the task on
										// the shared thread pool instead of the default serial
										// executor.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
										    dr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										}else{
										    dr.execute();
										}
					} else {
						mUtils.showAlert("No Location Found!!");
					}
				}else {
					mUtils.showAlert("No Location Found!!");
				}
			}else {
				mUtils.showAlert("No Location Found!!");
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			mUtils.showAlert("No Location Found!!");
		}

	}

	/**
	 * Single-button dialog showing the gps_status title and message. The cancel button is hidden
	 * and the dialog is not cancelable, so only the yes button closes it.
	 */
	public void showAlert() {

		try {
			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_list_alert);
			
			dialog.setCancelable(false);
			dialog.show();
			
			TextView txt = (TextView) dialog.findViewById(R.id.TextView11);
			txt.setText(R.string.gps_status);
			TextView text = (TextView) dialog.findViewById(R.id.Textview4);
			text.setText(R.string.gps_status_message);
			Button dialogButton = (Button) dialog.findViewById(R.id.YesDialogBtn);
			dialogButton.setText(R.string.yes_btn);
			Button dialogButtonCancel = (Button) dialog.findViewById(R.id.CancelDialogBtn);
			dialogButtonCancel.setText(R.string.no_label);
			dialogButtonCancel.setVisibility(View.GONE);
			
			dialogButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
				

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

			
	@Override
	protected void onResume() {
		super.onResume();
		initilizeMap();
	}
	private void GetCurrentLocation() {

		// Without fine-location permission the method returns and leaves the source coordinates
		// unchanged; it never asks for the permission.
		if (ContextCompat.checkSelfPermission(MapRoute.this, android.Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED)
		{
			// You can use the API that requires the permission.
		}
		else
		{
			return;
		}
	    // Each call replaces the tracker made in onCreate with a new one.
	    gps = new GPSTracker(MapRoute.this);

	    if (gps.canGetLocation())
	    {
	    	mSrcLatitude = gps.getLatitude();
	    	mSrcLongitude = gps.getLongitude();		    	
	        Log.e("  Inspection  ", "   Inspection   latitude   "+mSrcLatitude+"   longitude   "+mSrcLongitude);
	    	// Both values under 1 are treated as no fix. The network provider's last known
	    	// location is then copied into the source coordinates.
	    	if(mSrcLatitude<1 && mSrcLongitude<1) {
	    		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    		Location lastknownlocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	    		// With no last known fix either, the source keeps the low GPS values and only the
	    		// alert is shown.
	    		if (lastknownlocation == null) {
					 showAlert();
				}
					 else
					 {
					     Log.e("  Inspection  ", "   ims   latitude  *************8 "+lastknownlocation.getLatitude()+"   longitude   "+lastknownlocation.getLongitude());
					     mSrcLatitude = lastknownlocation.getLatitude();
					     mSrcLongitude = lastknownlocation.getLongitude();
					 }
	    	}
	        
	    	}else
	    	{
	        // When no location can be obtained, GPSTracker shows its settings prompt and the
	        // source coordinates stay as they were.
	        gps.showSettingsAlert();
	    }
	}

	@Override
	public void onBackPressed() {
	    // The hardware back key does nothing unless the back view set the flag first; the flag is
	    // reset after the default handling.
	    if(isBackPressed) {
	        super.onBackPressed();
	        isBackPressed=false;
	    }
	}
}
