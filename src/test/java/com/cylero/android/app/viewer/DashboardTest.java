/*
 * Tests the landing screen's dashboard summary against the stub server. openDashboard signs in,
 * asks the server directly for a period's figures and waits until the distance tile shows them,
 * then returns that JSON for the other assertions. The tests compare fuel, operating hours, the
 * vehicle pie charts and the speed alert count. They also switch the period spinner, pull to
 * refresh after removing a vehicle, and tap the moving ring to open a map of moving vehicles.
 */
package com.cylero.android.app.viewer;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.fragments.MapViewFragment;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.gms.maps.GoogleMap;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DashboardTest extends AppTestCase {

    /**
     * Set by openDashboard; the text and chart helpers read from it, so openDashboard must run
     * first.
     */
    private LandingActivity landing;

    private TextView text(int id) {
        return (TextView) landing.findViewById(id);
    }

    private PieChart chart(int id) {
        return (PieChart) landing.findViewById(id);
    }

    private JSONObject openDashboard(final String period) throws Exception {
        landing = openLanding("501", "1", "2", "11");
        // The expected figures come from the stub server for the same org, period and user that
        // the screen was opened with.
        final JSONObject expected = new JSONObject(ask("GET", "DASHBOARD?OrgId=11&selectedPeriod=" + period + "&userId=501"));
        waitUntil("the dashboard figures", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits on the distance tile only; the other figures are asserted once it matches.
                return text(R.id.total_distance_data).getText().toString().equals(expected.getString("totalDistanceTraveled"));
            }
        });
        return expected;
    }

    private static String day(int daysBack) {
        // Uses the default time zone; day(1) is yesterday's date as yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysBack);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    private static int minutes(String hoursMinutes) {
        // Parses "H.MM" as hours and minutes, not as a decimal: "2.30" gives 2 * 60 + 30 = 150. A
        // value without a dot makes parts[1] fail.
        String[] parts = hoursMinutes.split("\\.");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    @Test
    public void showsTheLastSevenDaysFiguresAndSpeedAlerts() throws Exception {
        JSONObject expected = openDashboard("7");
        JSONObject current = expected.getJSONArray("VehicleCurrentStatus").getJSONObject(0);
        JSONObject hours = expected.getJSONArray("totalRunningIdleHours").getJSONObject(0);
        assertEquals("Last 7 Days", text(R.id.days_info).getText().toString());
        assertEquals(expected.getString("totalFuelConsumption"), text(R.id.fuel_consumed_data).getText().toString());
        // Operating hours are moving plus idle time, written back as H.MM: 150 + 45 = 195 minutes
        // gives "3.15".
        int engineMinutes = minutes(hours.getString("Moving")) + minutes(hours.getString("Idle"));
        assertEquals(String.format(Locale.US, "%d.%02d", engineMinutes / 60, engineMinutes % 60), text(R.id.operating_hours_data).getText().toString());
        // The total ring's centre shows the org's vehicle count, 4. The moving ring splits those
        // four into moving and the rest.
        assertEquals("4", chart(R.id.total_vehicle_pie).getCenterText().toString());

        PieDataSet moving = chart(R.id.moving_vehicle_pie).getData().getDataSet();
        assertEquals(current.getInt("CurrentMovingVehicles"), (int) moving.getEntryForIndex(0).getValue());
        assertEquals(4 - current.getInt("CurrentMovingVehicles"), (int) moving.getEntryForIndex(1).getValue());

        // Counts speed alerts over the seven days up to yesterday, from midnight to 23:59:59; %20
        // is the encoded space between date and time.
        final String alerts = new JSONObject(ask("POST", "GetAlertCountOrg?orgId=11&startDate=" + day(7) + "%2000:00:00&endDate="
                + day(1) + "%2023:59:59&alertType=speed&start=0&length=5")).getString("recordsTotal");
        waitUntil("the speed alert count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.id.speed_alert_data).getText().toString().equals(alerts);
            }
        });
    }

    @Test
    public void choosingYesterdayReloadsThatPeriod() throws Exception {
        openDashboard("7");
        // Fetched before the spinner changes; position 1 is yesterday, as the label assertion
        // confirms.
        final JSONObject yesterday = new JSONObject(ask("GET", "DASHBOARD?OrgId=11&selectedPeriod=1&userId=501"));
        ((Spinner) landing.findViewById(R.id.period_spinner)).setSelection(1);
        waitUntil("yesterday's distance", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return text(R.id.total_distance_data).getText().toString().equals(yesterday.getString("totalDistanceTraveled"));
            }
        });
        assertEquals(string(R.string.yesterday), text(R.id.days_info).getText().toString());
    }

    @Test
    public void pullToRefreshReloadsAndStops() throws Exception {
        openDashboard("7");
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) landing.findViewById(R.id.refresh_dashboard);
        // Removing vehicle 103 on the server turns the total from 4 to 3, which shows that the
        // refresh reached the server.
        fleet.vehicles.remove(fleet.vehicle(103));
        refresh.setRefreshing(true);
        // The listener sits in a private field, so ReflectionHelpers reads it. setRefreshing(true)
        // first means that waiting for it to turn off waits for the reload to finish.
        org.robolectric.util.ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitUntil("the refreshed dashboard", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isRefreshing();
            }
        });
        assertEquals("3", chart(R.id.total_vehicle_pie).getCenterText().toString());
    }

    @Test
    public void tappingTheMovingRingOpensTheMapOfMovingVehicles() throws Exception {
        openDashboard("7");
        tap(chart(R.id.moving_vehicle_pie));
        // The tap swaps the landing's fragment for a MapViewFragment whose vehicle_state argument
        // is "Moving".
        final MapViewFragment map = (MapViewFragment) shownFragment(landing);
        assertEquals("Moving", map.getArguments().getString("vehicle_state"));
        // The expected count comes from the stub's own status counts for org 11. It is asserted
        // positive afterwards, so the marker match cannot be a trivial zero.
        final int expected = fleet.statusCounts(fleet.vehiclesOf("11"))[stubserver.Fleet.MOVING];
        waitUntil("the moving vehicles' markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GoogleMap googleMap = googleMap(map.getChildFragmentManager(), R.id.content_frame_id);
                return googleMap != null && googleMap.getMarkers().size() == expected;
            }
        });
        assertTrue(expected > 0);
    }
}
