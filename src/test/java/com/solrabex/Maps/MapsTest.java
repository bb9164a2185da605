/*
 * Covers the inspection map and the route screens. StandIn is started once for the class. list()
 * sets logged-in preferences and waits until InspectionList has loaded rows, and inspection() then
 * looks rows up by list id. NotedMap records each marker as a "lat,lon|id" string instead of
 * drawing it, so the marker tests compare string lists, sorted where order is not asserted. The
 * route test goes through the permission request, MapRoute, a direct DrawRouteAsyncClass run and
 * MapsDetail. The last test calls WebServices' geocoding methods directly.
 */
package com.solrabex.Maps;

import static com.solrabex.UiWait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.solrabex.R;
import com.solrabex.StandIn;
import com.solrabex.activities.InspectionDetails;
import com.solrabex.activities.InspectionList;
import com.solrabex.activities.MapsDetail;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.WebServices;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map of inspections and the route to a property, up to and after the map Play services would hand over (onMapReady). */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * The full address as the geocoder and directions answers report it. It is compared exactly
     * against the route's end address and the MapsDetail text.
     */
    static final String DOCK_LANE = "14 Dock Lane, Portland, Oregon 97209, United States";

    @BeforeClass
    public static void server() throws Exception {
        // Started once, before any test's activities make their network calls.
        StandIn.start();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }


    /** dana's list, downloaded from the server as after her login. */
    static InspectionList list() throws Exception {
        // Preferences under "shared_data" as a successful login leaves them: email, company 7,
        // user 49, type Inspector and Message "Success".
        SharedPreferenceWrapper p = new SharedPreferenceWrapper(app(), "shared_data");
        p.setString("Email", "dana@harborlane.example");
        p.setString("companyId", "7");
        p.setString("userID", "49");
        p.setString("userType", "Inspector");
        p.setString("Message", "Success");
        // setup() takes the activity through create, start and resume. The rows load
        // asynchronously, so until(...) blocks until the adapter exists and is non-empty.
        InspectionList a = Robolectric.buildActivity(InspectionList.class,
                new Intent(app(), InspectionList.class).putExtra("KEY", new DataWrapper(new Inspection()))).setup().get();
        ListView rows = a.findViewById(R.id.list);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return a;
    }

    /**
     * Linear search of the list's adapter by getListId. If no row matches, it fails the test with
     * an AssertionError.
     */
    static Inspection inspection(InspectionList a, String listId) {
        ListView rows = a.findViewById(R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (((Inspection) rows.getAdapter().getItem(i)).getListId().equals(listId)) return (Inspection) rows.getAdapter().getItem(i);
        throw new AssertionError("no inspection " + listId);
    }

    /** The map screen with GoogleMap's part (createMarkers) noted instead of drawn. */
    public static class NotedMap extends MultipleInspectionMap {
        /**
         * Each entry is "lat,lon|id" with the doubles printed by string concatenation, so 45.529
         * appears as "45.529", not padded.
         */
        final List<String> marks = new ArrayList<>();

        @Override
        public void createMarkers(double lat, double lon, String mDate, String mId) {
            marks.add(lat + "," + lon + "|" + mId);
        }
    }

    @Test
    public void mapMarksTodayTomorrowAndLaterAndAMarkOpensItsDetails() throws Exception {
        InspectionList a = list();
        a.findViewById(R.id.mMapBtn).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MultipleInspectionMap.class.getName(), i.getComponent().getClassName());
        NotedMap map = Robolectric.buildActivity(NotedMap.class, i).setup().get();
        // Today's marks belong to list ids 301 and 302. The Dock Lane entry is kept for opening
        // its details later.
        String dock = "45.529,-122.681|" + inspection(a, "301").getInspectionID();
        assertEquals(List.of(dock, "45.535,-122.699|" + inspection(a, "302").getInspectionID()), sorted(map.marks)); // today
        map.marks.clear();
        // The tomorrow button re-notes markers for the next day's inspections, here only list id
        // 303.
        map.mTomorrow.performClick();
        assertEquals(List.of("45.512,-122.675|" + inspection(a, "303").getInspectionID()), map.marks);
        map.marks.clear();
        map.mAfterTomorrow.performClick();
        // Only the coordinate half of each entry is compared for the later range. It gives four
        // positions, including 303's 45.512,-122.675.
        assertEquals(List.of("45.512,-122.675", "45.515,-122.64", "45.52,-122.69", "45.58,-122.68"), sorted(map.marks.stream().map(m -> m.split("\\|")[0]).toList()));

        // Opens details as a marker tap would: the id comes from the Dock Lane entry, and map.mObj
        // is the wrapped extra. The property name shown must contain the street.
        Intent open = new Intent(map, InspectionDetails.class).putExtra("listId", dock.split("\\|")[1]).putExtra("KEY", new DataWrapper(map.mObj));
        InspectionDetails d = Robolectric.buildActivity(InspectionDetails.class, open).setup().get();
        assertTrue(((TextView) d.findViewById(R.id.PropertyNamedetails)).getText().toString().contains("14 Dock Lane"));
    }

    @Test
    public void todaysMarksAreDrawnWhenTheMapComesReadyAfterTheScreenOpened() throws Exception {
        InspectionList a = list();
        NotedMap map = Robolectric.buildActivity(NotedMap.class, new Intent(app(), NotedMap.class)
                .putExtra("KEY", new DataWrapper(new Inspection()))).setup().get();
        map.marks.clear(); // those noted on opening had no map to go on
        // A GoogleMap built on a dynamic proxy whose every delegate method returns null lets
        // onMapReady run without Play services. The marks it notes must be today's two.
        map.onMapReady(new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(),
                new Class<?>[] {IGoogleMapDelegate.class}, (proxy, method, args) -> null)));
        assertEquals(List.of("45.529,-122.681|" + inspection(a, "301").getInspectionID(),
                "45.535,-122.699|" + inspection(a, "302").getInspectionID()), sorted(map.marks));
    }

    @Test
    public void anInspectionWithoutCoordinatesLeavesTheOtherMarks() throws Exception {
        InspectionList a = list();
        SolraBexDb db = new SolraBexDb(app());
        db.open();
        ContentValues none = new ContentValues();
        none.put(TablesAndColumns.mMapDetail, ","); // as AddList keeps an address the geocoder doesn't know
        // Only the row with list id 303 is changed, so its coordinates become a bare comma.
        db.updateData(TablesAndColumns.InspectionTable, none, TablesAndColumns.mlistID + "='303'");
        db.close();
        NotedMap map = Robolectric.buildActivity(NotedMap.class, new Intent(app(), NotedMap.class)
                .putExtra("KEY", new DataWrapper(new Inspection()))).setup().get();
        // Today's marks, 301 and 302, are untouched by the change.
        assertEquals(2, map.marks.size()); // today
        map.marks.clear();
        map.mAfterTomorrow.performClick();
        // 303's position 45.512,-122.675 drops out of the later range, leaving three marks and no
        // failure for the others.
        assertEquals(List.of("45.515,-122.64", "45.52,-122.69", "45.58,-122.68"), sorted(map.marks.stream().map(m -> m.split("\\|")[0]).toList()));
    }

    /**
     * Copies before sorting, so the caller's list keeps its order. sort(null) uses natural String
     * order.
     */
    static List<String> sorted(List<String> l) {
        List<String> s = new ArrayList<>(l);
        s.sort(null);
        return s;
    }

    @Test
    public void routeFromDetailsWithThePlatformsLocationToMapsDetail() throws Exception {
        InspectionList a = list();
        Inspection dock = inspection(a, "301");
        InspectionDetails d = Robolectric.buildActivity(InspectionDetails.class, new Intent(app(), InspectionDetails.class)
                .putExtra("listId", dock.getInspectionID()).putExtra("KEY", new DataWrapper(dock))).setup().get();
        d.findViewById(R.id.mInnerMap).performClick(); // no location permission: asked for, no map yet
        // Robolectric records the permission request, and the started activity is the permission
        // controller's.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("org.robolectric.permissioncontroller", shadowOf(d).getNextStartedActivity().getPackage());
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is simulated by granting the permission, then calling the result callback with
        // the recorded request code. Only then is MapRoute started, carrying the property's
        // coordinates to four decimals, "45.5290,-122.6810".
        d.onRequestPermissionsResult(shadowOf(d).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(MapRoute.class.getName(), i.getComponent().getClassName());
        assertEquals("45.5290,-122.6810", i.getStringExtra("mMapDetail"));

        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled with a fix at 45.535,-122.699 before MapRoute is built, so GPSTracker on
        // the route reads this position.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.535);
        here.setLongitude(-122.699);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MapRoute route = Robolectric.buildActivity(MapRoute.class, i).setup().get();
        // A freshly opened route carries the status "Start".
        assertEquals("Start", route.mStatus);
        // what onMapReady does with the map it is given: the platform's fix to the property, by the directions service
        GPSTracker gps = new GPSTracker(route);
        String[] to = route.mCoords.split(",");
        // Given a null map and the route's fields, doInBackground runs the directions request on
        // the test thread. It fills distance, both addresses and the lat list.
        DrawRouteAsyncClass dr = new DrawRouteAsyncClass(null, route, gps.getLatitude(), gps.getLongitude(),
                Double.parseDouble(to[0]), Double.parseDouble(to[1]), route.getLayoutInflater(), route.mDateOfInspection, route.mStatus);
        dr.doInBackground();
        // From this fix to Dock Lane the answer is 1.6 km, ending at DOCK_LANE, starting at 7
        // Birch Court, with a single latitude entry of 45.529.
        assertEquals("1.6 km", dr.mDist);
        assertEquals(DOCK_LANE, dr.end_address);
        assertTrue(dr.start_address.startsWith("7 Birch Court"));
        assertEquals(List.of("45.529"), dr.lat);

        // MapsDetail receives the same extras the route would pass on, and its three text views
        // must show them unchanged.
        MapsDetail m = Robolectric.buildActivity(MapsDetail.class, new Intent(route, MapsDetail.class).putExtra("Distance", dr.mDist)
                .putExtra("Address", dr.end_address).putExtra("DateOfInspection", dr.mDateOfInspection).putExtra("Status", dr.mStatus)).setup().get();
        assertEquals("1.6 km", ((TextView) m.findViewById(R.id.tvDistance)).getText().toString());
        assertEquals(DOCK_LANE, ((TextView) m.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals(route.mDateOfInspection, ((TextView) m.findViewById(R.id.tvInspectionDate)).getText().toString());
    }

    @Test
    public void geocoderKnowsTheAddressesItHoldsOnly() {
        WebServices ws = new WebServices(app());
        // Geocoding Dock Lane gives "45.529,-122.681". An unknown address gives the literal
        // "Invalid Coords". Reverse geocoding the nearby point 45.5291,-122.6812 returns a
        // response naming the street.
        assertEquals("45.529,-122.681", ws.getCoordinates(ws.getAddressUrl(DOCK_LANE)));
        assertEquals("Invalid Coords", ws.getCoordinates(ws.getAddressUrl("1 Nowhere Road, Portland, Oregon 97209, United States")));
        assertTrue(ws.getAddressRespeonse(ws.getAddressUrl("45.5291,-122.6812")).contains("14 Dock Lane"));
    }
}
