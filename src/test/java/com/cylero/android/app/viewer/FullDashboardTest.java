/*
 * Tests the full dashboard fragment by placing it in the landing screen's content holder and
 * comparing its tiles, spinners and web-view charts with what the stub server answers for the same
 * queries. The expected JSON is fetched directly through json. Charts are checked through the last
 * HTML each WebView was handed, with white space stripped so that layout differences do not
 * matter. dashboardOf waits until the org tiles and status chart match a period. pickVehicle
 * switches to the vehicle level, selects a vehicle and waits for its distance chart, and most
 * tests call these in that order before asserting. rows and hoursRow rebuild chart rows as the
 * HTML writes them.
 */
package com.cylero.android.app.viewer;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.fragments.DashboardFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full dashboard (DashboardFragment) shown in LandingActivity's content holder: its tiles,
 * org and vehicle spinners, day filters and the charts it hands its web views as HTML.
 */
public class FullDashboardTest extends AppTestCase {
    private LandingActivity landing;

    /** Puts the dashboard in the content holder the way LandingActivity's load*Fragment methods do. */
    private void showDashboard(LandingActivity activity) {
        // Stored so the text, visibility and html helpers read from it. replace puts in a new
        // fragment on each call, which the organisation test uses to check what carries over; the
        // idle lets the commit run.
        landing = activity;
        landing.getSupportFragmentManager().beginTransaction().replace(R.id.content_holder_id, new DashboardFragment()).commit();
        idle(100);
    }

    /** The organisation's dashboard figures for the period, once the tiles and status chart show them. */
    private JSONObject dashboardOf(final String orgid, String period) throws Exception {
        // All three conditions must hold, so figures of an earlier org or period still on screen
        // do not end the wait.
        final JSONObject expected = json("DASHBOARD?OrgId=" + orgid + "&selectedPeriod=" + period + "&userId=501");
        waitUntil("the dashboard of " + orgid, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return text(R.id.fleet_strength_count_id).equals(expected.getString("totalVehicleCount"))
                        && text(R.id.fleet_distance_travelled_count_id).equals(expected.getString("totalDistanceTraveled"))
                        && html(R.id.vehicles_state_web_view_id).contains(hoursRow(expected, "Moving"));
            }
        });
        return expected;
    }

    private JSONObject json(String pathAndQuery) throws Exception {
        return new JSONObject(ask("GET", pathAndQuery));
    }

    private String text(int id) {
        return ((TextView) landing.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return landing.findViewById(id).getVisibility();
    }

    /** The HTML last handed to the web view, without white space. */
    private String html(int id) {
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) landing.findViewById(id)).getLastLoadDataWithBaseURL();
        // Before any load this gives "", so contains checks stay false until the chart arrives
        // instead of throwing.
        return loaded == null ? "" : loaded.data.replaceAll("\\s+", "");
    }

    private void waitForHtml(final int id, String part) {
        // Strips the expected part the same way as html does, so both sides compare without white
        // space.
        final String bare = part.replaceAll("\\s+", "");
        waitUntil("a chart with " + part, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return html(id).contains(bare);
            }
        });
    }

    private static String hoursRow(JSONObject dashboard, String status) throws Exception {
        // Uses the raw string value: a Moving value of 12.30 gives ['Moving',12.30].
        return "['" + status + "'," + dashboard.getJSONArray("totalRunningIdleHours").getJSONObject(0).getString(status) + "]";
    }

    /** The chart rows of a DataTable as the app writes them: ["label",value],... */
    private static String rows(JSONObject table, boolean whole) throws Exception {
        // Reads the label from cell 0 and the value from cell 1. whole truncates through long, so
        // 12.5 gives ["Mon",12] and otherwise ["Mon",12.5]. JSONObject.quote supplies the double
        // quotes and escapes.
        StringBuilder rows = new StringBuilder();
        JSONArray all = table.getJSONArray("rows");
        for (int i = 0; i < all.length(); i++) {
            JSONArray cells = all.getJSONObject(i).getJSONArray("c");
            double value = cells.getJSONObject(1).getDouble("v");
            rows.append(i == 0 ? "[" : ",[").append(JSONObject.quote(cells.getJSONObject(0).getString("v"))).append(",")
                    .append(whole ? String.valueOf((long) value) : String.valueOf(value)).append("]");
        }
        return rows.toString();
    }

    /** Switches to the vehicle level and picks the vehicle, then waits for its distance chart. */
    private void pickVehicle(String name) throws Exception {
        // This switch shows the vehicle spinner, whose adapter is filled asynchronously, hence the
        // wait.
        landing.findViewById(R.id.veh_based_switch_txt).performClick();
        final Spinner vehicles = (Spinner) landing.findViewById(R.id.veh_spinner);
        waitUntil("the vehicle spinner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return vehicles.getAdapter() != null && vehicles.getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < vehicles.getAdapter().getCount(); i++) {
            // Selects the entry equal to the name; the chart wait below then checks that the
            // choice took effect.
            if (vehicles.getAdapter().getItem(i).equals(name)) {
                vehicles.setSelection(i);
            }
        }
        Fleet.Vehicle vehicle = vehicleNamed(name);
        // Waits only for the first row (the text before the first "],"), which is enough to show
        // that the chosen vehicle's chart has loaded. Callers compare the full rows afterwards.
        waitForHtml(R.id.veh_distance_travelled_web_view_id, rows(json("LOADER_VEHICLE_DISTANCE_DASHBOARD?orgId=11&vehicleId="
                + vehicle.vehicleid + "&selPeriod=7&userId=501"), false).split("],")[0]);
    }

    private Fleet.Vehicle vehicleNamed(String name) {
        for (Fleet.Vehicle vehicle : fleet.vehicles) {
            if (vehicle.name.equals(name)) {
                return vehicle;
            }
        }
        // Fails the test with the name when no stub vehicle has it.
        throw new AssertionError(name);
    }

    @Test
    public void organisationLevelShowsTheFleetTilesStatusHoursAndTopVehicles() throws Exception {
        showDashboard(openLanding("501", "1", "2", "11"));
        JSONObject expected = dashboardOf("11", "7");
        // Fleet strength is the org's vehicle count on the server; the AC and fuel tiles are
        // tallied from each vehicle's flags.
        assertEquals(String.valueOf(fleet.vehiclesOf("11").size()), text(R.id.fleet_strength_count_id));
        int ac = 0;
        int fuel = 0;
        for (Fleet.Vehicle vehicle : fleet.vehiclesOf("11")) {
            ac += vehicle.ac ? 1 : 0;
            fuel += vehicle.fuel ? 1 : 0;
        }
        assertEquals(String.valueOf(ac), text(R.id.ac_enabled_count_id));
        assertEquals(String.valueOf(fuel), text(R.id.fuel_enabled_count_id));

        // Each of the four statuses must appear as its own row in the status pie's HTML.
        String pie = html(R.id.vehicles_state_web_view_id);
        for (String status : new String[]{"Moving", "Idle", "Stop", "Offline"}) {
            assertTrue(status, pie.contains(hoursRow(expected, status)));
        }
        // The top five by minutes moving and idle, most first.
        JSONArray top = expected.getJSONArray("topTenVehiclesByMovingIdleMinutes");
        // The top list holds every vehicle of the org. Each bar is ["vehicleNo",mov,idle,stop]
        // followed by a comma, and all must appear in this order in the chart's HTML.
        assertEquals(fleet.vehiclesOf("11").size(), top.length());
        StringBuilder bars = new StringBuilder();
        for (int i = 0; i < top.length(); i++) {
            JSONObject vehicle = top.getJSONObject(i).getJSONObject("vehicle");
            bars.append("[\"").append(vehicle.getString("vehicleNo")).append("\",").append(vehicle.getInt("movmins")).append(",")
                    .append(vehicle.getInt("idlemins")).append(",").append(vehicle.getInt("stopmins")).append("],");
            if (i > 0) {
                JSONObject before = top.getJSONObject(i - 1).getJSONObject("vehicle");
                // Ordered by moving plus idle minutes, descending, with ties allowed.
                assertTrue(before.getInt("movmins") + before.getInt("idlemins") >= vehicle.getInt("movmins") + vehicle.getInt("idlemins"));
            }
        }
        assertTrue(html(R.id.top_10_web_view_id).contains(bars));
    }

    private StringBuilder faces(int[] tiles) {
        // One digit per tile, 1 when its second child is visible; "0000" becomes "1000" once the
        // first tile flips.
        StringBuilder faces = new StringBuilder();
        for (int tile : tiles) {
            faces.append(((ViewGroup) landing.findViewById(tile)).getChildAt(1).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return faces;
    }

    @Test
    public void tilesFlipToTheCurrentStatusCounts() throws Exception {
        showDashboard(openLanding("501", "1", "2", "11"));
        JSONObject current = dashboardOf("11", "7").getJSONArray("VehicleCurrentStatus").getJSONObject(0);
        final int[] tiles = {R.id.first_block_rel_id, R.id.second_block_rel_id, R.id.third_block_rel_id, R.id.fourth_block_rel_id};
        final StringBuilder faces = faces(tiles);
        // Waits for any change in the faces rather than a set pattern, then checks the
        // current-status counts.
        waitUntil("a tile flips", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !faces(tiles).toString().equals(faces.toString());
            }
        });
        assertEquals(current.getString("CurrentMovingVehicles"), text(R.id.moving_count_tv_id));
        assertEquals(current.getString("CurrentStopVehicles"), text(R.id.stop_count_tv_id));
        assertEquals(current.getString("CurrentIdleVehicles"), text(R.id.idle_count_tv_id));
        assertEquals(current.getString("CurrentOfflineVehicles"), text(R.id.not_connected_tv_id));
    }

    @Test
    public void organisationSpinnerSwitchesTheDashboardToAnotherOrganisation() throws Exception {
        showDashboard(openLanding("501", "1", "2", "11"));
        dashboardOf("11", "7");
        Spinner organisations = (Spinner) landing.findViewById(R.id.org_spinner);
        // The user's three organisations are listed, with the signed-in one selected.
        assertEquals(3, organisations.getAdapter().getCount());
        assertEquals("Northwind North", organisations.getSelectedItem());

        organisations.setSelection(1);
        dashboardOf("12", "7");
        // Picking an organisation stores its id and name in the preferences and shows the name as
        // the toolbar subtitle.
        assertEquals("12", prefs().getString("orgidvalue"));
        assertEquals("Northwind South", prefs().getString("childorgname"));
        assertEquals("Northwind South", landing.mToolBar.getSubtitle().toString());
        Spinner vehicles = (Spinner) landing.findViewById(R.id.veh_spinner);
        // The vehicle spinner is refilled with organisation 12's vehicles, in the server's order.
        assertEquals(fleet.vehiclesOf("12").size(), vehicles.getAdapter().getCount());
        assertEquals(fleet.vehiclesOf("12").get(0).name, vehicles.getAdapter().getItem(0));

        // Shown again, the dashboard keeps the picked organisation, and a pick made there holds.
        showDashboard(landing);
        dashboardOf("12", "7");
        ((Spinner) landing.findViewById(R.id.org_spinner)).setSelection(0);
        dashboardOf("11", "7");
        // Picking organisation 11 inside the fragment must also survive a fresh fragment.
        showDashboard(landing);
        dashboardOf("11", "7");
        assertEquals("Northwind North", ((Spinner) landing.findViewById(R.id.org_spinner)).getSelectedItem());
    }

    @Test
    public void singleOrganisationUserHasNoOrganisationSpinner() throws Exception {
        // Signs in directly and uses startLanding rather than openLanding, with org 3 as the only
        // organisation.
        signedInAs("503", "3", "9", "Solo Freight");
        showDashboard(startLanding());
        dashboardOf("3", "7");
        assertEquals(String.valueOf(fleet.vehiclesOf("3").size()), text(R.id.fleet_strength_count_id));
        // With one organisation, the spinner's whole layout is GONE.
        assertEquals(View.GONE, visibility(R.id.org_spinner_layout));
    }

    @Test
    public void vehicleLevelChartsTheVehiclesDistanceHoursAlertsAndSpeed() throws Exception {
        showDashboard(openLanding("501", "1", "2", "11"));
        dashboardOf("11", "7");
        pickVehicle("KA02EF9012");
        assertEquals(View.VISIBLE, visibility(R.id.veh_spinner_layout));
        JSONObject distance = json("LOADER_VEHICLE_DISTANCE_DASHBOARD?orgId=11&vehicleId=103&selPeriod=7&userId=501");
        // A seven-day period gives seven distance rows, and the chart puts its header row before
        // them.
        assertEquals(7, distance.getJSONArray("rows").length());
        assertTrue(html(R.id.veh_distance_travelled_web_view_id).contains("[\"Day\",\"Distance(km)\"]," + rows(distance, false)));

        JSONObject figures = json("LOADER_VEHICLE_MOVING_DASHBOARD?timeInterval=10&orgid=11&vehicleId=103&selPeriod=7&userId=501");
        waitForHtml(R.id.vehicles_moving_state_web_view_id, rows(figures.getJSONObject("vehicleDistanceRunningIdleHours"), false));
        // Takes the device's date in its default zone. The app's logged MOVING request under tag
        // DashboardCall must carry currentDate with the month and day written without leading
        // zeros.
        LocalDate sent = LocalDate.now();
        String movingCall = "";
        for (ShadowLog.LogItem call : ShadowLog.getLogsForTag("DashboardCall")) {
            // Keeps the last logged message that contains MOVING.
            movingCall = call.msg.contains("MOVING") ? call.msg : movingCall;
        }
        assertTrue(movingCall, movingCall.contains("?timeInterval=10&currentDate=" + sent.getYear() + "-" + sent.getMonthValue() + "-" + sent.getDayOfMonth() + "&"));
        JSONObject alerts = figures.getJSONObject("vehicleCapturedAlerts");
        Fleet.Vehicle vehicle = vehicleNamed("KA02EF9012");
        // Counts over-speeds from the start of the day seven days back to one second before
        // today's midnight, in the stub clock's zone, which covers the previous seven whole days.
        // The count must be positive and must equal the first alert row's value.
        LocalDate today = LocalDate.now(fleet.clock);
        int overSpeeds = fleet.overSpeeds(vehicle, today.minusDays(7).atStartOfDay(fleet.zone()).toInstant(),
                today.atStartOfDay(fleet.zone()).toInstant().minusSeconds(1), vehicle.speedLimit).size();
        assertTrue(overSpeeds > 0);
        assertEquals(overSpeeds, alerts.getJSONArray("rows").getJSONObject(0).getJSONArray("c").getJSONObject(1).getInt("v"));
        waitForHtml(R.id.alers_webview_id, rows(alerts, true));
        waitForHtml(R.id.avg_speed_webview_id, rows(figures.getJSONObject("vehicleAvgSpeed"), true));
    }

    @Test
    public void fuelTabChartsLevelConsumptionAndCanReadings() throws Exception {
        showDashboard(openLanding("501", "1", "2", "11"));
        dashboardOf("11", "7");
        pickVehicle("KA01AB1234");
        landing.findViewById(R.id.fuel_details_txt).performClick();
        // The fuel tab is flipper child 2 and shows the fuel header.
        assertEquals(2, ((ViewFlipper) landing.findViewById(R.id.view_flipper)).getDisplayedChild());
        assertEquals(View.VISIBLE, visibility(R.id.fuel_header_layout));
        // Fuel level rows are written as whole numbers.
        waitForHtml(R.id.fuel_level_webview_id, rows(json("FUEL_LEVEL?OrgId=11&vehicleId=101&selPeriod=7&userId=501"), true));
        final String total = json("FUEL_CONSUMPTION_TOTAL?orgId=11&vehicleId=101&selPeriod=7").getString("totalFuelConsumption");
        waitUntil("the fuel consumed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header reads the consumption label, "- ", the server's total and "
                // (Litres)".
                return text(R.id.fuel_consumed_header_txt).equals(string(R.string.fuel_consumption) + "- " + total + " (Litres)");
            }
        });
        // With CAN data the line follows the CAN reading (the row's last value), else the litres.
        for (String name : new String[]{"KA01AB1234", "KA01CD5678"}) {
            Fleet.Vehicle vehicle = vehicleNamed(name);
            // pickVehicle runs only for a vehicle without CAN data; otherwise the vehicle chosen
            // before the loop stays selected.
            if (!vehicle.canData) {
                pickVehicle(name);
            }
            JSONArray readings = new JSONArray(ask("GET", "FUEL_CONSUMPTION?orgId=11&vehicleId=" + vehicle.vehicleid
                    + "&selPeriod=7&timeInterval=30"));
            // Seven days of 30-minute slots: 24 * 60 / 30 = 48 per day, so 7 * 48 = 336 readings.
            // Each reading has 6 values with CAN data and 5 without. Index 2 is the time passed to
            // new Date, and index 5 (CAN) or index 1 (litres) is the plotted value.
            assertEquals(7 * 48, readings.length());
            JSONArray newest = readings.getJSONArray(0);
            assertEquals(vehicle.canData ? 6 : 5, newest.length());
            waitForHtml(R.id.fuel_consumption_webview_id, "[newDate(" + newest.get(2) + ")," + newest.get(vehicle.canData ? 5 : 1) + ",");
            assertTrue(html(R.id.fuel_consumption_webview_id).contains("Fuellevel(Litres):" + newest.get(1) + "\\u003cbr"));
        }
    }

    @Test
    public void vehicleWithoutSensorsOrAlertsShowsTheNoDataTexts() throws Exception {
        showDashboard(openLanding("501", "1", "2", "11"));
        dashboardOf("11", "7");
        pickVehicle("KA03GH3456");
        // All three no-data texts must show, and the fuel header is GONE for this vehicle.
        waitUntil("the no-data texts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibility(R.id.alert_txt) == View.VISIBLE && visibility(R.id.fuel_level_txt) == View.VISIBLE
                        && visibility(R.id.fuel_consumption_txt) == View.VISIBLE;
            }
        });
        assertEquals(string(R.string.no_alert_chart), text(R.id.alert_txt));
        assertEquals(string(R.string.no_fuel_level_chart), text(R.id.fuel_level_txt));
        assertEquals(string(R.string.no_fuel_consum_chart), text(R.id.fuel_consumption_txt));
        assertEquals(View.GONE, visibility(R.id.fuel_header_layout));
    }

    @Test
    public void thirtyDayFilterReloadsTilesAndVehicleCharts() throws Exception {
        showDashboard(openLanding("501", "1", "2", "11"));
        dashboardOf("11", "7");
        pickVehicle("KA01CD5678");
        // The thirty-day filter reloads the chosen vehicle's distance with 30 rows and then the
        // org tiles for period 30.
        shadowOf(landing).clickMenuItem(R.id.thirty_days);
        JSONObject distance = json("LOADER_VEHICLE_DISTANCE_DASHBOARD?orgId=11&vehicleId=102&selPeriod=30&userId=501");
        assertEquals(30, distance.getJSONArray("rows").length());
        waitForHtml(R.id.veh_distance_travelled_web_view_id, rows(distance, false));
        dashboardOf("11", "30");
    }

    @Test
    public void arrowsAndTabsSwitchTheShownChart() throws Exception {
        showDashboard(openLanding("501", "1", "2", "11"));
        dashboardOf("11", "7");
        // The arrows page between the status pie and the top-vehicles chart. The idle lets any
        // delayed switch run, and the left arrow shows once the view has moved right.
        landing.findViewById(R.id.chart_right_arrow_id).performClick();
        idle(2000);
        assertEquals(View.GONE, visibility(R.id.vehicles_state_web_view_id));
        assertEquals(View.VISIBLE, visibility(R.id.top_10_web_view_id));
        assertEquals(View.VISIBLE, visibility(R.id.chart_left_arrow_id));
        landing.findViewById(R.id.chart_left_arrow_id).performClick();
        idle(2000);
        assertEquals(View.VISIBLE, visibility(R.id.vehicles_state_web_view_id));
        assertEquals(View.GONE, visibility(R.id.top_10_web_view_id));

        ViewFlipper tabs = (ViewFlipper) landing.findViewById(R.id.view_flipper);
        // The tab texts select flipper children: speed alerts 1 and vehicle level 0, with fuel
        // details 2 as the fuel test shows.
        landing.findViewById(R.id.speed_alerts_txt).performClick();
        assertEquals(1, tabs.getDisplayedChild());
        landing.findViewById(R.id.vehicle_level_txt).performClick();
        assertEquals(0, tabs.getDisplayedChild());
    }
}
