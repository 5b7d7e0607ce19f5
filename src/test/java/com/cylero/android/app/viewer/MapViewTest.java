/*
 * Robolectric tests of the map fragment on the landing screen. Each test opens an organisation's
 * map and waits until the Google map holds the expected number of markers. It then drives the
 * state filters, the map-type switch, the vehicle strip, the marker dialog and refresh. openMap
 * stores the landing activity and the fragment in fields that markerOf, mapView and
 * openVehicleDialog read, so it must run first in every test. Markers are found by their String
 * tag, whose part before a '~' is the vehicle name, and expected values come from the inherited
 * `fleet` data that the server answers from.
 */
package com.cylero.android.app.viewer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.CanDataActivity;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.VehicleRouteHistory;
import com.cylero.android.app.viewer.fragments.MapViewFragment;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapCanvasView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapViewTest extends AppTestCase {

    /**
     * Set by openMap and null until then; the helpers below read it.
     */
    private LandingActivity landing;
    private MapViewFragment map;

    /**
     * Opens the landing screen as user 501 for the given organisation, shows the map and blocks
     * until `vehicles` markers exist. The returned GoogleMap is the one inside the child fragment
     * at content_frame_id.
     */
    private GoogleMap openMap(String orgid, final int vehicles) {
        landing = openLanding("501", "1", "2", orgid);
        map = showMap(landing, vehicles);
        // Markers may not exist yet when showMap returns, so without this wait a test's first
        // marker lookup could fail.
        waitForMarkers(vehicles);
        return googleMap(map.getChildFragmentManager(), R.id.content_frame_id);
    }

    private void waitForMarkers(final int count) {
        waitUntil(count + " markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The map is looked up again on each poll because the child fragment may not hold
                // one yet; a null map counts as not ready.
                GoogleMap googleMap = googleMap(map.getChildFragmentManager(), R.id.content_frame_id);
                return googleMap != null && googleMap.getMarkers().size() == count;
            }
        });
    }

    private Marker markerOf(GoogleMap googleMap, String vehicleName) {
        for (Marker marker : googleMap.getMarkers()) {
            // The match includes the '~' separator, so KA01AB1234 matches a tag beginning
            // "KA01AB1234~" but not one for a longer name that merely starts with the same
            // letters.
            if (((String) marker.getTag()).startsWith(vehicleName + "~")) {
                return marker;
            }
        }
        // Fails the test instead of returning null, so callers can chain getIcon() or
        // isInfoWindowShown() directly.
        throw new AssertionError("no marker for " + vehicleName);
    }

    private MapCanvasView mapView() {
        MapCanvasView view = (MapCanvasView) map.getChildFragmentManager().findFragmentById(R.id.content_frame_id).getView();
        // Tap points are computed from the laid-out view, so it is sized to 480 x 640 before every
        // use.
        layOut(view, 480, 640);
        return view;
    }

    /** Taps the marker, then its info window, and returns the vehicle dialog. */
    private Dialog openVehicleDialog(GoogleMap googleMap, String vehicleName) {
        Marker marker = markerOf(googleMap, vehicleName);
        MapCanvasView view = mapView();
        Point point = view.getMarkerTapPoint(marker);
        view.tap(point.x, point.y);
        // The first tap, on the marker itself, must open its info window.
        assertTrue(marker.isInfoWindowShown());
        View window = view.getInfoWindowView();
        // The window must be the vehicle one, with its last-connected line visible, before the
        // second tap.
        assertEquals(View.VISIBLE, window.findViewById(R.id.lastconnected).getVisibility());
        point = view.getMarkerTapPoint(marker);
        // The tap point is fetched again, and the second tap lands 60 px above the marker, on the
        // info window, which is what opens the dialog.
        view.tap(point.x, point.y - 60);
        // Idling lets the dialog be created; the method returns whichever dialog ShadowDialog saw
        // last.
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheOrganisationsVehiclesAsMarkersByStatus() {
        GoogleMap googleMap = openMap("11", 4);
        // KA03GH3456 is checked on its own for the offline icon.
        assertEquals(R.mipmap.map_marker_offline, markerOf(googleMap, "KA03GH3456").getIcon().getResourceId());
        for (Fleet.Vehicle vehicle : fleet.vehiclesOf("11")) {
            String status = fleet.currentStatus(vehicle);
            int icon = markerOf(googleMap, vehicle.name).getIcon().getResourceId();
            if (status.equals("Idle")) {
                assertEquals(R.mipmap.map_marker_idle, icon);
            } else if (status.equals("Stop")) {
                assertEquals(R.mipmap.map_marker_stop, icon);
            } else if (!status.equals("4")) {
                assertEquals(R.mipmap.map_marker_moving, icon);
            }
        }
        // The All filter label shows the total in parentheses, here (4).
        assertEquals("(4)", ((TextView) map.getView().findViewById(R.id.filter_all_tv_id)).getText().toString());
    }

    @Test
    public void stateFiltersLimitTheMarkersAndAllShowsThemAgain() {
        GoogleMap googleMap = openMap("11", 4);
        // The offline filter leaves a single marker, which must carry the offline icon; All then
        // restores all four.
        map.getView().findViewById(R.id.filter_offline_lyt_id).performClick();
        waitForMarkers(1);
        assertEquals(R.mipmap.map_marker_offline, googleMap.getMarkers().get(0).getIcon().getResourceId());
        map.getView().findViewById(R.id.all_Vehicles).performClick();
        waitForMarkers(4);
    }

    @Test
    public void mapTypeSwitchesBetweenNormalAndHybrid() {
        GoogleMap googleMap = openMap("11", 4);
        // Each click toggles the type, going from normal to hybrid and back to normal.
        map.getView().findViewById(R.id.map_view_switch).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, googleMap.getMapType());
        map.getView().findViewById(R.id.map_view_switch).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, googleMap.getMapType());
    }

    @Test
    public void stripEntryShowsOnlyThatVehicle() {
        GoogleMap googleMap = openMap("11", 4);
        RecyclerView strip = (RecyclerView) map.getView().findViewById(R.id.routelistgallery);
        // A 2000 px wide layout binds adapter position 2, so findViewHolderForAdapterPosition
        // returns a holder instead of null.
        layOut(strip, 2000, 200);
        View second = strip.findViewHolderForAdapterPosition(2).itemView;
        // The name is read before the click so the remaining marker can be found by it.
        String name = ((TextView) second.findViewById(R.id.vehicle_name_tv_id)).getText().toString();
        second.findViewById(R.id.landinroutlist).performClick();
        idle(100);
        // Choosing a strip entry leaves only that vehicle's marker and opens its info window.
        assertEquals(1, googleMap.getMarkers().size());
        assertTrue(markerOf(googleMap, name).isInfoWindowShown());
    }

    @Test
    public void vehicleDialogShowsStatusDateIgnitionAndAddress() {
        GoogleMap googleMap = openMap("11", 4);
        final Dialog dialog = openVehicleDialog(googleMap, "KA03GH3456");
        // The expected values come from the current sample of fleet.vehicle(104), the vehicle
        // behind the KA03GH3456 marker.
        Fleet.Sample last = fleet.current(fleet.vehicle(104));
        assertEquals("OFFLINE", ((TextView) dialog.findViewById(R.id.vehiclestatus)).getText().toString());
        // Only the date, the part of the formatted time before the first space, is shown.
        assertEquals(fleet.format(last.time).split(" ")[0], ((TextView) dialog.findViewById(R.id.vehicledate)).getText().toString());
        assertEquals(last.ignition ? "ON" : "OFF", ((TextView) dialog.findViewById(R.id.ignitionstatus)).getText().toString());
        // The address is filled in later, so it is polled until it shows the not-found text.
        waitUntil("the address", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) dialog.findViewById(R.id.Address)).getText().toString().equals("Address Not Found");
            }
        });
    }

    @Test
    public void dialogLinksOpenDirectionsRouteHistoryAndVehicleData() {
        // A location permission and a GPS fix at 12.95, 77.6 are set up before the map opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.95);
        here.setLongitude(77.6);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        GoogleMap googleMap = openMap("11", 4);
        waitUntil("the vehicles' CAN flags (VEHICLE_LIST)", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The vehicle-data link is checked against the fragment's private
                // vehicleListModelArrayList, read by reflection. The test waits until it holds all
                // four entries before opening a dialog.
                return ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(map, "vehicleListModelArrayList")).size() == 4;
            }
        });

        Dialog dialog = openVehicleDialog(googleMap, "KA01AB1234");
        dialog.findViewById(R.id.directions_vehicle).performClick();
        Intent directions = shadowOf(landing).getNextStartedActivity();
        // The directions intent may be wrapped in a chooser; in that case the target URI is taken
        // from the wrapped intent's data.
        String target = directions.hasExtra(Intent.EXTRA_INTENT)
                ? ((Intent) directions.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString() : directions.getDataString();
        Marker marker = markerOf(googleMap, "KA01AB1234");
        // The URI must contain the marker position as "lat,lng" in Java's default double
        // formatting.
        assertTrue(target, target.contains(marker.getPosition().latitude + "," + marker.getPosition().longitude));

        View vehicleData = dialog.findViewById(R.id.vehicle_data);
        assertEquals(View.VISIBLE, vehicleData.getVisibility());
        vehicleData.performClick();
        Intent canData = shadowOf(landing).getNextStartedActivity();
        assertEquals(CanDataActivity.class.getName(), canData.getComponent().getClassName());
        // The parcelled VehicleVo must carry id 101, the vehicle behind KA01AB1234.
        assertEquals(101, ((VehicleVo) canData.getParcelableExtra("vehicle_vo_obj")).getsVehcileId());

        dialog = openVehicleDialog(googleMap, "KA01CD5678");
        // KA01CD5678 shows no vehicle-data link, so only its route-history link is followed.
        assertEquals(View.GONE, dialog.findViewById(R.id.vehicle_data).getVisibility());
        dialog.findViewById(R.id.trackroute).performClick();
        Intent route = shadowOf(landing).getNextStartedActivity();
        assertEquals(VehicleRouteHistory.class.getName(), route.getComponent().getClassName());
        assertEquals("KA01CD5678", ((VehicleVo) route.getParcelableExtra("vehicle_vo_obj")).getsVehicleName());
    }

    @Test
    public void refreshShowsTheServersCurrentVehicles() {
        openMap("11", 4);
        // Removing a vehicle from fleet.vehicles changes what the server returns, so the menu
        // refresh must bring the count to 3.
        fleet.vehicles.remove(fleet.vehicle(102));
        MenuItem refresh = new RoboMenuItem(R.id.action_map_refresh);
        map.onOptionsItemSelected(refresh);
        waitForMarkers(3);

        fleet.vehicles.remove(fleet.vehicle(103));
        // Running 60 s of looper time with no menu action must reload the map by itself, as the
        // count falling to 2 shows.
        idle(60 * 1000);
        waitForMarkers(2);
    }
}
