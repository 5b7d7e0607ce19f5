/*
 * Checks the vehicle list reached from the map's list action. The tests cover row contents against
 * the stub fleet's current samples, the search filter, a row tap that focuses the map on one
 * vehicle, and the row links to CAN data, fuel details and reports. Each test must call openList
 * first, since it fills the landing and list fields that the helpers read.
 */
package com.cylero.android.app.viewer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.CanDataActivity;
import com.cylero.android.app.viewer.activities.FuelDetailsActivity;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.adapter.HorizontalRecyclerViewAdapter;
import com.cylero.android.app.viewer.fragments.MapViewFragment;
import com.cylero.android.app.viewer.fragments.ReportsListViewFragment;
import com.cylero.android.app.viewer.fragments.VehicleListViewFragment;
import com.cylero.android.app.viewer.vo.VehicleVo;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListViewTest extends AppTestCase {

    /**
     * Both fields stay null until openList sets them.
     */
    private LandingActivity landing;
    private RecyclerView list;

    /** From the map's list action, as the user gets there. */
    private void openList() {
        landing = openLanding("501", "1", "2", "11");
        // Selecting the map's list action swaps the shown fragment to VehicleListViewFragment; the
        // following wait expects all four vehicles as rows.
        showMap(landing, 4).onOptionsItemSelected(new RoboMenuItem(R.id.action_list));
        idle(100);
        assertTrue(shownFragment(landing) instanceof VehicleListViewFragment);
        list = (RecyclerView) landing.findViewById(R.id.vehicle_list_recycler_view_id);
        waitUntil("the vehicle rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 4;
            }
        });
    }

    private View row(int position) {
        return row(list, position);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowEachVehiclesSpeedDateFuelAndOdometer() {
        openList();
        View first = row(0);
        String name = text(first, R.id.vehiclename);
        Fleet.Vehicle vehicle = null;
        // Finds the fleet's record for row 0 by name; if none matches, vehicle stays null and the
        // reads below throw.
        for (Fleet.Vehicle candidate : fleet.vehiclesOf("11")) {
            if (candidate.name.equals(name)) {
                vehicle = candidate;
            }
        }
        Fleet.Sample now = fleet.current(vehicle);
        // Values are rounded the way the row shows them: a speed of 71.6 reads "72", and an
        // odometer of 12345.4 reads "12345 km".
        assertEquals(String.valueOf(Math.round(now.speed)), text(first, R.id.speed_tv_id));
        assertEquals(fleet.format(now.time), text(first, R.id.last_tracked_date_tv_id));
        assertEquals(Math.round(now.odometer) + " km", text(first, R.id.odometer_reading_values));
        assertEquals("Address Not Found", text(first, R.id.location_tv_id));
        // Vehicles without fuel data hide the whole fuel layout instead of showing a percentage.
        if (vehicle.fuel) {
            assertEquals(Math.round(now.fuelPercent) + "%", text(first, R.id.fuel_level));
        } else {
            assertEquals(View.GONE, first.findViewById(R.id.fuel_level_layout).getVisibility());
        }
    }

    @Test
    public void searchKeepsTheMatchingVehicles() {
        openList();
        ((EditText) landing.findViewById(R.id.searchvehicle)).setText("ka 01");
        // The spaced query "ka 01" leaves two of the four vehicles, and the count is read at once,
        // so the filtering must be synchronous.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void rowFocusesTheMapOnThatVehicle() {
        openList();
        ((EditText) landing.findViewById(R.id.searchvehicle)).setText("gh34");
        final String name = "KA03GH3456";
        assertEquals(name, text(row(0), R.id.vehiclename));
        // Tapping the row switches back to MapViewFragment, which must then show this vehicle's
        // marker alone.
        row(0).findViewById(R.id.parentlayout).performClick();
        idle(100);
        final MapViewFragment map = (MapViewFragment) shownFragment(landing);
        waitUntil("the vehicle's marker alone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The GoogleMap sits among the map fragment's child fragments under
                // content_frame_id; here the marker's tag, not its title, carries the "name~"
                // prefix.
                com.google.android.gms.maps.GoogleMap googleMap = googleMap(map.getChildFragmentManager(), R.id.content_frame_id);
                return googleMap != null && googleMap.getMarkers().size() == 1
                        && ((String) googleMap.getMarkers().get(0).getTag()).startsWith(name + "~");
            }
        });
        // The strip below the map highlights the same vehicle.
        RecyclerView strip = (RecyclerView) map.getView().findViewById(R.id.routelistgallery);
        // getSelected is a position in the landing screen's full vehicle list, not in the filtered
        // rows.
        int selected = ((HorizontalRecyclerViewAdapter) strip.getAdapter()).getSelected();
        assertEquals(name, landing.fetchVehicleArrayList().get(selected).getsVehicleName());
    }

    @Test
    public void linksOpenCanDataFuelDetailsAndReports() {
        openList();
        View first = row(0);
        // The id compared below comes from position 0 of the landing screen's vehicle list.
        int vehicleId = ((VehicleVo) landing.fetchVehicleArrayList().get(0)).getsVehcileId();
        first.findViewById(R.id.can_data_tv_id).performClick();
        // getNextStartedActivity takes the started intents off Robolectric's queue one at a time,
        // so each click's intent is read in turn.
        Intent canData = shadowOf(landing).getNextStartedActivity();
        assertEquals(CanDataActivity.class.getName(), canData.getComponent().getClassName());
        // The CAN data screen receives the vehicle under the same "vehicle_vo_obj" key the geozone
        // map uses.
        assertEquals(vehicleId, ((VehicleVo) canData.getParcelableExtra("vehicle_vo_obj")).getsVehcileId());

        first.findViewById(R.id.fuel_details_text_view_id).performClick();
        Intent fuel = shadowOf(landing).getNextStartedActivity();
        assertEquals(FuelDetailsActivity.class.getName(), fuel.getComponent().getClassName());

        first.findViewById(R.id.report_details_text_view_id).performClick();
        // Reports opens as a fragment inside the landing screen, not as a new activity, and the
        // vehicle id reaches it as the "selected_vehicle_id" argument.
        idle(100);
        ReportsListViewFragment reports = (ReportsListViewFragment) shownFragment(landing);
        assertEquals(vehicleId, reports.getArguments().getInt("selected_vehicle_id"));
    }
}
