/*
 * Drives the geozone screens end to end against the stub fleet server and checks each screen
 * against what `fleet` holds. Tests enter from the landing drawer, open a vehicle's zone map
 * through openZones, or start the assign list directly. From the map they move to the assign and
 * unassign screens, hand the result back with returnResult, and then wait for the map's marker
 * count to change. Vehicle 101 starts with two markers on its map, one circle zone and one polygon
 * zone, and the count assertions depend on that seed data.
 */
package com.cylero.android.app.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cylero.android.app.viewer.activities.AssignGeoZoneListActivity;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.UnassignGeoZoneActivity;
import com.cylero.android.app.viewer.activities.ViewGeoZoneActivity;
import com.cylero.android.app.viewer.vo.MenuVo;
import com.google.android.gms.maps.MapCanvasView;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The geozone screens: vehicle list, a vehicle's zones on the map, assign and unassign. */
public class GeozoneTest extends GeozoneTestCase {

    @Test
    public void drawerGeozoneListsVehiclesWithTheirZoneCountAndOpensOne() {
        signedInAs("501", "11", "2", "Northwind North");
        final LandingActivity landing = startLanding();
        final ListView menu = (ListView) landing.findViewById(R.id.menu_list);
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Clicks the drawer entry whose id is "1.4"; there is no break, so every entry with
            // that id would be clicked.
            if (((MenuVo) items.getItem(i)).getId().equals("1.4")) {
                menu.performItemClick(items.getView(i, null, menu), i, i);
            }
        }
        idle(100);
        final RecyclerView list = (RecyclerView) landing.findViewById(R.id.vehicle_list_recycler_view_id);
        final List<Fleet.Vehicle> vehicles = fleet.vehiclesOf("11");
        // The list fills asynchronously, so the test waits until the adapter exists and holds one
        // row per vehicle the fleet lists under "11".
        waitUntil("the vehicles are listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == vehicles.size());
        assertEquals("GEO ZONE VEHICLE LIST", ((Toolbar) landing.findViewById(R.id.tool_bar_id)).getTitle().toString());
        for (int i = 0; i < vehicles.size(); i++) {
            int zones = fleet.geozonesOf(vehicles.get(i)).size();
            View row = row(list, i);
            assertEquals(vehicles.get(i).name, text(row, R.id.vehiclename));
            // The count text has three cases: 0 zones shows no_zone alone, 1 zone shows "1 " plus
            // zone_is_selected, and 3 zones shows "3 " plus zones_are_selected.
            assertEquals(zones == 0 ? string(R.string.no_zone) : zones + " " + string(zones == 1 ? R.string.zone_is_selected
                    : R.string.zones_are_selected), text(row, R.id.geozonecounttext));
        }

        ((EditText) landing.findViewById(R.id.searchvehicle)).setText("cd56");
        // The count is read straight after setText with no wait, so the filter must apply
        // synchronously; "cd56" leaves only the KA01CD5678 row.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.parentlayout).performClick();
        Activity zones = follow(landing);
        assertEquals(ViewGeoZoneActivity.class, zones.getClass());
        assertEquals("KA01CD5678", ((Toolbar) zones.findViewById(R.id.toolbar)).getTitle().toString());
        waitForMarkers(zones, 1);
    }

    @Test
    public void searchTypedBeforeTheListArrivesWaitsForIt() {
        signedInAs("501", "11", "2", "Northwind North");
        final LandingActivity landing = startLanding();
        EditText search;
        // The server answers no call until the search is typed.
        synchronized (fleet) {
            // Opening the list and typing "cd" both happen while the fleet's lock is held, so the
            // filter text is set before any vehicles can arrive.
            landing.navigationMenuClick("geozone");
            idle(100);
            search = (EditText) landing.findViewById(R.id.searchvehicle);
            search.setText("cd");
        }
        final RecyclerView list = (RecyclerView) landing.findViewById(R.id.vehicle_list_recycler_view_id);
        // Only the adapter's presence is awaited; the later "cd56" then checks that filtering also
        // covers a list that arrived after the early text.
        waitUntil("the vehicles are listed", () -> list.getAdapter() != null);
        search.setText("cd56");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void vehicleZonesAreDrawnWithNameDateAndRadius() {
        ViewGeoZoneActivity view = openZones(101, 2);
        Marker depot = marker(view, "North Depot");
        // The marker title joins the name, date and radius with "~", the form marker() matches by
        // prefix; the snippet carries the zone id that fleet.geozone looks up.
        assertEquals("North Depot~2026-10-05 09:30:00~300", depot.getTitle());
        assertEquals("7001", depot.getSnippet());
        // Exactly one circle and one polygon are drawn: the circle has North Depot's 300 radius
        // and its centre, and the polygon keeps all four points.
        assertEquals(1, map(view).getCircles().size());
        Circle circle = map(view).getCircles().get(0);
        assertEquals(300, circle.getRadius(), 0);
        assertEquals(12.9716, circle.getCenter().latitude, 1e-9);
        assertEquals(77.5946, circle.getCenter().longitude, 1e-9);
        assertEquals(1, map(view).getPolygons().size());
        assertEquals(4, map(view).getPolygons().get(0).getPoints().size());
        assertEquals(12.795, marker(view, "Hosur Yard").getPosition().latitude, 1e-9);

        MapCanvasView canvas = mapView(view);
        // A tap at the marker's screen point opens its info window, whose geozonename field shows
        // the bare zone name without the date and radius parts.
        Point tap = canvas.getMarkerTapPoint(depot);
        canvas.tap(tap.x, tap.y);
        idle(100);
        assertEquals("North Depot", text(canvas.getInfoWindowView(), R.id.geozonename));
    }

    @Test
    public void assigningAnOrganisationZoneAddsItToTheVehicleMap() {
        ViewGeoZoneActivity view = openZones(101, 2);
        // The add button's dialog offers the assign entry; choosing it starts
        // AssignGeoZoneListActivity.
        tapAddEntry(view, R.id.assign_geo_zone_id);
        Activity assign = follow(view);
        assertEquals(AssignGeoZoneListActivity.class, assign.getClass());
        final RecyclerView list = (RecyclerView) assign.findViewById(R.id.geozone_list_recycler_view);
        // Row 2 is Airport Cargo, zone 7003, which the map does not show yet.
        waitUntil("the organisation's zones", () -> list.getAdapter().getItemCount() == fleet.geozonesOfOrg("11").size());
        View airport = row(list, 2);
        assertEquals("Airport Cargo", text(airport, R.id.geozonename));
        assertEquals("Kempegowda International Airport, Bengaluru", text(airport, R.id.geoaddress));
        airport.findViewById(R.id.geozonelistlayout).performClick();
        // The fleet check comes only after the screen finishes, because a successful assign both
        // closes the screen and updates the fleet.
        waitUntil("the assign screen closes", () -> assign.isFinishing());
        assertTrue(fleet.geozone("7003").vehicleIds.contains(101));

        // Delivering the result makes the map reload: three markers now, and the new zone adds a
        // second circle.
        returnResult(assign, view);
        waitForMarkers(view, 3);
        assertEquals(2, map(view).getCircles().size());
    }

    @Test
    public void theScreenWithItsAddDialogOpenCanBeSavedWhenTheAppGoesToTheBackground() {
        ViewGeoZoneActivity view = openZones(101, 2);
        view.findViewById(R.id.add_geo_zone_floating_btn).performClick();
        idle(100);
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(view, state);
        Parcel parcel = Parcel.obtain();
        // There are no assertions; the test passes if saving and parcelling the bundle throw
        // nothing, and writeToParcel throws on any saved value that cannot go into a Parcel.
        state.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    @Test
    public void assigningAZoneTheVehicleHasAlreadyShowsTheServerMessage() {
        signedInAs("501", "11", "2", "Northwind North");
        // Starts the assign list directly with only "vehicle_id" 101, not from the map screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignGeoZoneListActivity.class);
        intent.putExtra("vehicle_id", 101);
        final AssignGeoZoneListActivity assign = start(AssignGeoZoneListActivity.class, intent);
        final RecyclerView list = (RecyclerView) assign.findViewById(R.id.geozone_list_recycler_view);
        waitUntil("the organisation's zones", () -> list.getAdapter().getItemCount() == 3);
        // Row 0 is a zone the vehicle already has. The server's refusal text is shown as a toast,
        // the screen stays open, and zone 7001 still lists two vehicles.
        row(list, 0).findViewById(R.id.geozonelistlayout).performClick();
        waitForToast("GeoZone already assigned to KA01AB1234");
        assertFalse(assign.isFinishing());
        assertEquals(2, fleet.geozone("7001").vehicleIds.size());
    }

    @Test
    public void unassigningAZoneRemovesItFromTheVehicleMap() {
        ViewGeoZoneActivity view = openZones(101, 2);
        MapCanvasView canvas = mapView(view);
        // The first tap opens North Depot's info window. A tap one pixel inside the window's
        // top-left corner counts as a click on the window and starts the unassign screen.
        Point tap = canvas.getMarkerTapPoint(marker(view, "North Depot"));
        canvas.tap(tap.x, tap.y);
        idle(100);
        View window = canvas.getInfoWindowView();
        canvas.tap(window.getLeft() + 1, window.getTop() + 1);
        final Activity unassign = follow(view);
        assertEquals(UnassignGeoZoneActivity.class, unassign.getClass());
        Toolbar toolbar = (Toolbar) unassign.findViewById(R.id.toolbar);
        // The title is the zone name upper-cased and the subtitle is its radius plus " m". The
        // circle is awaited because that screen's map becomes ready asynchronously.
        assertEquals("NORTH DEPOT", toolbar.getTitle().toString());
        assertEquals("300 m", toolbar.getSubtitle().toString());
        waitUntil("the zone is drawn", () -> map(unassign) != null && map(unassign).getCircles().size() == 1);
        assertEquals(300, map(unassign).getCircles().get(0).getRadius(), 0);

        shadowOf(unassign).clickMenuItem(R.id.unassign_id);
        // Two dialogs come in order: the confirmation, whose positive button sends the request,
        // and then the success notice.
        clickDialogButton("Are you sure want to Unassign GeoZone?", AlertDialog.BUTTON_POSITIVE);
        clickDialogButton("GeoZone unassigned successfully", AlertDialog.BUTTON_POSITIVE);
        assertEquals("[102]", fleet.geozone("7001").vehicleIds.toString());

        // Back on the vehicle map, North Depot's marker and circle are gone, leaving one marker
        // and the polygon.
        returnResult(unassign, view);
        waitForMarkers(view, 1);
        assertEquals(0, map(view).getCircles().size());
        assertEquals(1, map(view).getPolygons().size());
    }
}
