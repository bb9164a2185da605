/*
 * Fetches a driving route between two coordinates from the Google Directions web service on a
 * background thread and draws it on a GoogleMap. doInBackground parses the route's encoded
 * overview polyline, the leg addresses and distance text, and the per-step instructions into
 * fields. onPostExecute then reads those fields on the UI thread to place markers, move the
 * camera, decode and draw the path, and make an info-window click open MapsDetail. A null mDist is
 * the shared signal that no route was parsed: it suppresses the destination marker and the path
 * and shows an alert instead. When the request or parsing throws, the start and end addresses are
 * filled by reverse lookups through WebServices.
 */
package com.solrabex.Maps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.solrabex.R;
import com.solrabex.activities.MapsDetail;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

class DrawRouteAsyncClass extends AsyncTask<Void, Void, JSONObject> {
    /**
     * Static, so every instance shares the last route's encoded points, and it keeps its earlier
     * value when a later request fails before reaching the routes loop.
     */
    public static String polyline = "";
    ProgressDialog authDialog;
    String TAG = "DrawRouteAsyncClass";
    ArrayList<Double> latitudeList = new ArrayList<Double>();
    ArrayList<Double> longitueList = new ArrayList<Double>();
    /**
     * Decoded path coordinates in degrees, refilled by decodePolyLine and read pairwise by
     * GeneratePath.
     */
    ArrayList<Double> latitudePolyList = new ArrayList<Double>();
    ArrayList<Double> longituePolyList = new ArrayList<Double>();
    String mResult = null;
    InputStream mInputStreamis = null;
    int checkResponse = 0;
    ArrayList<String> instruction;
    ArrayList<String> lat;
    ArrayList<String> lng;
    ArrayList<String> getStartAddress = new ArrayList<String>();
    String end_address;
    String start_address;
    String distance;
    String mCheckResponse;
    Context mContext;
    GoogleMap mMap;
    double latt;
    double longi;
    double destLat;
    double destLongi;
    /**
     * Human-readable leg distance; it is set only inside the legs loop, so it stays null when the
     * request or parsing fails before that, and onPostExecute treats null as no route found.
     */
    String mDist;
    String mDateOfInspection;
    LayoutInflater mLayoutInflater;
    String mStatus;
    WebServices mWebServices;
    Utils mUtils;

    /**
     * Origin is (latt, longi) and destination is (destLat, destLongi), in decimal degrees; the
     * inspection date and status are only passed on to MapsDetail when an info window is clicked.
     */
    public DrawRouteAsyncClass(GoogleMap mMap,
                               Context mContext,
                               double latt,
                               double longi,
                               double destLat,
                               double destLongi,
                               LayoutInflater mLayoutInflater,
                               String mDateOfInspection,
                               String mStatus) {
        this.mContext = mContext;
        this.mMap = mMap;
        this.latt = latt;
        this.longi = longi;
        this.destLat = destLat;
        this.destLongi = destLongi;
        this.mDateOfInspection = mDateOfInspection;
        this.mLayoutInflater = mLayoutInflater;
        this.mStatus = mStatus;
        this.mWebServices = new WebServices(mContext);
        this.mUtils = new Utils(this.mContext);
    }

    @Override
    protected void onPreExecute() {
        // authDialog is created here on the UI thread before doInBackground starts, and
        // onPostExecute dismisses it, so it relies on this call having run first.
        viewProgressVisible(mContext.getString(R.string.draw_route_msg));
    }

    @Override
    protected JSONObject doInBackground(Void... arg0) {
        JSONObject response = null;
        // Coordinates are appended with Java's default double formatting, so an origin of 12.5,
        // 77.25 becomes origin=12.5,77.25.
        String uri = "https://maps.googleapis.com/maps/api/directions/json?key=YOUR_API_KEY&origin=" + latt +","+ longi + "&destination="+destLat + ","+ destLongi + "&sensor=false&mode=driving";
        try {
            String response2 = WebServices.getJSONFromUrl(uri);
            response = new JSONObject(response2);
            //start getting the latitude and longitude

            JSONArray jArray = response.getJSONArray("routes");

            Timber.e("response  %s :",response);

            for (int k = 0; k < jArray.length(); k++) {
                JSONObject routes = jArray.getJSONObject(k);
                // Each route overwrites polyline, so with several routes only the last route's
                // points are drawn.
                polyline = routes.getJSONObject("overview_polyline").getString("points");
                JSONArray legs = routes.getJSONArray("legs");
                for(int i=0;i<legs.length();i++) {
                    JSONObject startAddress = legs.getJSONObject(k);
                    start_address = startAddress.getString("start_address");
                    end_address = startAddress.getString("end_address");
                    distance = startAddress.getString("distance");
                    Log.e("distance  ", "distance  " + distance);
                    JSONObject distanceObject = startAddress.getJSONObject("distance");
                    // mDist comes from the leg's distance.text value, which is what MapsDetail
                    // later receives.
                    mDist = distanceObject.getString("text");
                    Log.e("uniName  ", "uniName  " + mDist);

                }
                // Steps are always read from the first leg.
                JSONArray newTempARr = legs.getJSONObject(0).getJSONArray("steps");
                int lengthJsonArr = newTempARr.length();

                instruction = new ArrayList<String>();
                lat = new ArrayList<String>();
                lng = new ArrayList<String>();

                for (int q = 0; q < lengthJsonArr; q++) {
                    // Html.fromHtml removes the markup from each step instruction, and appending
                    // an empty string turns the Spanned result into a plain String.
                    instruction.add(Html.fromHtml(newTempARr.getJSONObject(q).getString("html_instructions"))+"");

                    // The point stored for each step is its end location, kept as the raw JSON
                    // strings.
                    JSONObject StartPointObj = newTempARr.getJSONObject(q).getJSONObject("end_location");

                    lat.add(StartPointObj.getString("lat"));
                    lng.add(StartPointObj.getString("lng"));
                }
            }
        } catch (Exception e) {
            // Failure path: both points are reverse-looked-up, and each result list is turned into
            // text with ArrayList.toString, so a marker title reads like [first, second].
            String startLatLongReq = String.valueOf(latt) + "," + String.valueOf(longi);
            String startAddressUri = mWebServices.getAddressUrl(startLatLongReq);
            getStartAddress = mWebServices.getAddressRespeonse(startAddressUri);
            start_address = getStartAddress.toString();
            Log.e("getArray", "getArray  " + getStartAddress);
            // clear runs only after toString has already produced the start address text.
            getStartAddress.clear();
            String endLatLongReq = String.valueOf(destLat) + "," + String.valueOf(destLongi);
            String uriEnd = mWebServices.getAddressUrl(endLatLongReq);
            getStartAddress = mWebServices.getAddressRespeonse(uriEnd);
            end_address = getStartAddress.toString();
            Log.e("getArray", "getArray  " + getStartAddress);
            e.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e.fillInStackTrace());
        }

        // The return value is not used; onPostExecute reads the fields set above instead.
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject resultResponse) {
        // Dismisses the dialog opened in onPreExecute before any map work starts.
        authDialog.dismiss();
        MarkerOptions marker2 = new MarkerOptions().position(
                new LatLng(destLat, destLongi)).title(end_address);
        // The destination carries snippet "0", and the origin marker below carries "1".
        marker2.icon(BitmapDescriptorFactory.fromResource(R.drawable.redhome)).snippet("0");

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {

                View view = mLayoutInflater.inflate(R.layout.custom_info_contents, null);
                TextView tv1 = (TextView) view.findViewById(R.id.snippet);
                TextView tv = (TextView) view.findViewById(R.id.snippet1);
                // The snippet view holds the marker position as its tag, while the title goes into
                // snippet1.
                tv1.setTag(marker.getPosition());

                tv.setText(marker.getTitle());
                return view;

            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        MarkerOptions newMarker = new MarkerOptions().position(
                new LatLng(latt, longi)).title(start_address).snippet("1");

        // Setting this adapter replaces the one set above, so this is the layout used for the info
        // windows of both markers.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {

                View view = mLayoutInflater.inflate(R.layout.custom_info_contents, null);
                TextView tv = (TextView) view.findViewById(R.id.snippet);
                TextView tv1 = (TextView) view.findViewById(R.id.snippet1);
                tv.setTag(marker.getPosition());

                tv1.setText(marker.getTitle());
                return view;

            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // The origin marker is always added, but the destination marker is added only when a
        // distance was parsed.
        mMap.addMarker(newMarker);
        if (mDist != null) {
            mMap.addMarker(marker2);
        }
        LatLng LatLngCur = new LatLng(latt, longi);

        // The camera jumps to zoom 15 on the origin, then animates out to zoom 14 over 2000 ms.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngCur, 15));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(14), 2000, null);

        if (mDist != null) {
            decodePolyLine(polyline);
        }
        // A click on either marker's info window opens MapsDetail with the route distance and the
        // destination address, whichever marker was tapped.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent = new Intent(mContext,MapsDetail.class);
                intent.putExtra("Distance",mDist);
                intent.putExtra("Address",end_address);
                intent.putExtra("DateOfInspection",mDateOfInspection);
                intent.putExtra("Status",mStatus);
                mContext.startActivity(intent);
            }
        });

        // The alert appears when no distance was parsed, and the catch shows the same alert if the
        // first attempt throws.
        try {
            if (mDist == null)
            {
                mUtils.showAlert(mContext.getString(R.string.distance_not_found_msg));
            }
        }catch (Exception e)
        {
            Timber.tag(TAG);
            Timber.e(e.fillInStackTrace());
            mUtils.showAlert(mContext.getString(R.string.distance_not_found_msg));
        }
    }

    /**
     * Requires viewProgressVisible to have run first, because authDialog is only assigned there.
     */
    public void viewProgressGone() {
        authDialog.dismiss();
    }

    public void viewProgressVisible(String message) {
        // Indeterminate, non-cancelable dialog with an empty title.
        authDialog = ProgressDialog.show(mContext, "", message, true, false);
    }
    /**
     * Decodes the encoded-polyline format: each coordinate is a signed delta split into 5-bit
     * chunks, each chunk offset by 63 into a printable character, with bit 0x20 meaning that more
     * chunks follow. Latitude and longitude deltas alternate and add up to running totals in units
     * of 1e-5 degrees. The degree values fill the two lists, and GeneratePath draws them;
     * onPostExecute ignores the returned list.
     */
    public	List<LatLng> decodePolyLine(final String poly) {
        // Cleared first so that a second call does not append to an earlier path.
        latitudePolyList.clear();
        longituePolyList.clear();
        int len = poly.length();
        int index = 0;
        List<LatLng> decoded = new ArrayList<LatLng>();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // Example: 'A' is 65, so b = 2, which is below 0x20 and ends the value with result
                // 2; 'a' is 97, so b = 34, which adds 2 and continues with the next character.
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit holds the sign: result 2 gives a delta of 1, and result 1 gives ~0 =
            // -1, so 'A' moves 0.00001 degrees up and '@' moves 0.00001 degrees down.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            decoded.add(new LatLng((int) (lat * 1E6 / 1E5), (int) (lng * 1E6 / 1E5)));
            // Running totals are in 1e-5 degrees, so 1234567 becomes 12.34567.
            latitudePolyList.add((double) lat / 1E5);
            longituePolyList.add((double) lng / 1E5);
        }
        // Drawing happens as part of decoding.
        GeneratePath();
        return decoded;
    }
    public void GeneratePath()
    {
        // Draws one red segment, 2 pixels wide, per consecutive pair of points, so n points give
        // n-1 polylines; with fewer than two points the loop body never runs.
        for(int l=0; l<latitudePolyList.size()-1; l++)
        {
            {
                mMap.addPolyline(new PolylineOptions()

                        .add(new LatLng(latitudePolyList.get(l), longituePolyList.get(l)),
                                new LatLng(latitudePolyList.get(l + 1),longituePolyList.get(l+1))).width(2).color(Color.RED));
            }

        }
    }

}
