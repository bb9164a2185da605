package com.solrabex.Maps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.solrabex.R;

/**
 * The device's current position for the route map: the last fix of the GPS provider, else of the
 * network provider. Read once, when it is made.
 */
public class GPSTracker {
    private final Context mContext;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS first, then the network provider; the first provider with a last fix wins.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // A disabled provider is skipped.
            if (!lm.isProviderEnabled(provider)) {
                continue;
            }
            // Set as soon as a provider is on, even one without a fix. canGetLocation() can then
            // be true while the position is 0,0.
            canGetLocation = true;
            try {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Stops at the first fix, so a GPS fix keeps the network provider from being
                    // read.
                    break;
                }
            } catch (SecurityException e) {
                // no location permission: the position stays 0,0
            }
        }
    }

    /**
     * True when the GPS or the network provider is on.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Tells that location is off and offers the system's location settings.
     */
    public void showSettingsAlert() {
        // mContext must be an Activity for the dialog to show.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.gps_status)
                .setMessage(R.string.gps_status_message)
                .setPositiveButton(R.string.yes_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.no_label, null)
                .show();
    }
}
