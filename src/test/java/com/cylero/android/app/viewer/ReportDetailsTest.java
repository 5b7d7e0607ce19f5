/*
 * Robolectric tests of the report detail screen, built on ReportsTestCase. open chooses a date
 * period in the landing screen's spinner and taps a report by name. rows then gives each row as
 * text lines of the form "label : value", which line searches. Expected numbers are derived from
 * `fleet`, the data the server answers from, using its clock, time zone, samples and CAN records,
 * so the checks follow that data instead of fixed dates.
 */
package com.cylero.android.app.viewer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.cylero.android.app.viewer.activities.ReportDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each report type's rows, paging, the fault-code switches and the address popup. */
public class ReportDetailsTest extends ReportsTestCase {

    /**
     * period is the date_spinner position; the tests use 1 for yesterday and 2 for the past week.
     */
    private ReportDetailsActivity open(int period, String report) {
        openReports();
        ((Spinner) landing.findViewById(R.id.date_spinner)).setSelection(period);
        // Idling lets the spinner's selection take effect before the report is tapped.
        idle(200);
        return tapReport(report);
    }

    /**
     * Returns the text after "label : ", so "Idle Time : 00:26" with the label "Idle Time" gives
     * "00:26". It returns null when no line has the label, which tests use to check that a field
     * is absent.
     */
    private static String line(List<String> row, String label) {
        for (String line : row) {
            if (line.startsWith(label + " : ")) {
                return line.substring(label.length() + 3);
            }
        }
        return null;
    }

    /**
     * Start of yesterday in the fleet's zone, taken from the fleet's clock, so it agrees with the
     * server's "today".
     */
    private Instant yesterday() {
        return LocalDate.now(fleet.clock).minusDays(1).atStartOfDay(fleet.zone()).toInstant();
    }

    @Test
    public void idlePagesFollowWhileListNextIsTrue() {
        ReportDetailsActivity details = open(2, "Idle Summary Report");
        RecyclerView recycler = (RecyclerView) details.findViewById(R.id.report_detail_recycler_view);
        // The first page holds 30 rows. Scrolling far past the end loads the next page, and 59
        // rows exist in all.
        assertEquals(30, recycler.getAdapter().getItemCount());
        layOut(recycler, 480, 800);
        recycler.scrollBy(0, 100000);
        waitUntil("the next page", () -> recycler.getAdapter().getItemCount() > 30);
        List<List<String>> rows = rows(details);
        assertEquals(59, rows.size());
        for (int i = 1; i < rows.size(); i++) {
            // Each Date string must compare strictly below the one above it, newest first.
            assertTrue(line(rows.get(i), "Date").compareTo(line(rows.get(i - 1), "Date")) < 0);
        }
        assertEquals("00:26", line(rows.get(58), "Idle Time"));
    }

    @Test
    public void idleAcReportListsIdlingWithTheAcOn() {
        signedInAs("501", "1", "2", "Northwind Logistics");
        // Starts the details screen directly with the extras the report list would pass: vehicle
        // 102, threshold 10, date position 1 and today's date from the fleet clock.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailsActivity.class)
                .putExtra("FROM", "REPORTSLIST").putExtra("THRESHOLD", 10).putExtra("selected_report_id", "Idle AC Summary Report")
                .putExtra("selected_report_id_url", "/IdleAcReport").putExtra("selected_vehicle_id", 102)
                .putExtra("selected_vehicle_name", "KA01CD5678").putExtra("SELECTED_DATE", 1)
                .putExtra("DATE", LocalDate.now(fleet.clock).toString());
        ReportDetailsActivity details = start(ReportDetailsActivity.class, intent);
        waitUntil("the rows", () -> rows(details).size() > 0);
        List<List<String>> rows = rows(details);
        assertEquals(16, rows.size());
        for (List<String> row : rows) {
            // Each row's start time must fall on a fleet sample with AC and ignition on and speed
            // zero.
            Fleet.Sample start = fleet.sampleAt(fleet.vehicle(102), fleet.parse(line(row, "Date")));
            assertTrue(start.ac && start.ignition && start.speed == 0);
            assertEquals("00:24", line(row, "Idle Time"));
        }
    }

    @Test
    public void geoFenceVisitsOfYesterdayInOrder() {
        List<List<String>> rows = rows(open(1, "Geo Fence Report"));
        assertEquals(16, rows.size());
        int depot = 0;
        for (int i = 0; i < rows.size(); i++) {
            List<String> row = rows.get(i);
            assertEquals("KA01AB1234", line(row, "Vehicle No"));
            depot += "North Depot".equals(line(row, "Zone Name")) ? 1 : 0;
            Instant in = fleet.parse(line(row, "Zone-In-Date"));
            Instant out = fleet.parse(line(row, "Zone-Out-Date"));
            // Each zone entry lies within yesterday's 86400-second window, and each exit comes
            // after its entry.
            assertTrue(!in.isBefore(yesterday()) && in.isBefore(yesterday().plusSeconds(86400)) && out.isAfter(in));
            // Entry times rise strictly from row to row.
            assertTrue(i == 0 || in.isAfter(fleet.parse(line(rows.get(i - 1), "Zone-In-Date"))));
            Fleet.Sample entry = fleet.sampleAt(fleet.vehicle(101), in);
            // Fuel Level is the entry sample's percentage rounded with Math.round, so 42.5 shows
            // as 43.
            assertEquals(String.valueOf(Math.round(entry.fuelPercent)), line(row, "Fuel Level"));
        }
        // Of the 16 visits, 8 are to North Depot.
        assertEquals(8, depot);
    }

    @Test
    public void faultCodeSwitchesAskActiveInactiveAndAll() {
        ReportDetailsActivity details = open(2, "Fault Code Report");
        assertEquals("All", text(details, R.id.selected_txt));
        assertEquals(View.VISIBLE, details.findViewById(R.id.fault_code_report_switch_layout).getVisibility());
        // The rows first shown are kept as the active set, which All and Inactive are compared
        // with.
        List<List<String>> active = rows(details);

        details.findViewById(R.id.all_switch_txt).performClick();
        waitUntil("every fault code of the week", () -> rows(details).size() == 7);
        List<String> seen = new ArrayList<>();
        for (List<String> row : rows(details)) {
            seen.add(line(row, "Vehicle No") + " " + line(row, "SPN") + "/" + line(row, "FMI") + " " + line(row, "Description"));
            // The All view has no occurrence count line.
            assertEquals(null, line(row, "Occurance Count"));
        }
        // Sorting makes the check independent of row order.
        Collections.sort(seen);
        assertEquals(Arrays.asList("KA01AB1234 100/1 Engine oil pressure below normal", "KA01AB1234 96/18 Fuel level low",
                "KA02EF9012 100/1 Engine oil pressure below normal", "KA02EF9012 110/0 Engine coolant temperature above normal",
                "KA04JK7890 100/1 Engine oil pressure below normal", "KA04JK7890 110/0 Engine coolant temperature above normal",
                "KA04JK7890 96/18 Fuel level low"), seen);

        details.findViewById(R.id.in_active_switch_txt).performClick();
        // The inactive rows plus the earlier active ones must add up to the 7 rows of All.
        waitUntil("the cleared ones", () -> rows(details).size() + active.size() == 7);
        for (List<String> row : rows(details)) {
            assertTrue(line(row, "Fault Cleared Time") != null);
        }
        for (List<String> row : active) {
            assertEquals(null, line(row, "Fault Cleared Time"));
        }
    }

    @Test
    public void canRecordsOfYesterdayNewestFirst() {
        List<List<String>> rows = rows(open(1, "CAN Detail Report"));
        assertEquals(30, rows.size());
        // The newest row is yesterday's last sample: midnight plus 86400 s minus one STEP_MINUTES
        // step.
        Instant last = yesterday().plusSeconds(86400 - Fleet.STEP_MINUTES * 60);
        Fleet.Sample sample = fleet.sampleAt(fleet.vehicle(101), last);
        Fleet.CanRecord can = fleet.canRecord(fleet.vehicle(101), sample);
        List<String> row = rows.get(0);
        assertEquals(fleet.format(last), line(row, "Createddate"));
        assertEquals(String.valueOf(Math.round(can.engineSpeed)), line(row, "Engine Speed (rpm)"));
        // Decimal fields use one place with Locale.US, so the separator is a dot whatever the
        // default locale is.
        assertEquals(String.format(Locale.US, "%.1f", can.coolantTemp), line(row, "Engine Coolant Temp (C)"));
        assertEquals(String.valueOf(Math.round(can.oilPressure)), line(row, "Engine Oil Pressure (kpa)"));
        assertEquals(String.format(Locale.US, "%.1f", can.odometer), line(row, "Odometer Reading (Km)"));
        assertEquals(string(can.ignition ? R.string.on : R.string.off), line(row, "Ignition"));
        assertEquals(string(can.malfunctionLamp ? R.string.on : R.string.off), line(row, "Malfunction Lamp"));
        // The expected status is moving when speed > 0. With ignition on, it is idle when status
        // is "Idle" and ready-to-move otherwise; with ignition off, it is stop.
        assertTrue(row.contains(string(R.string.vehicle_status) + " " + string(sample.speed > 0 ? R.string.moving
                : sample.ignition ? (sample.status.equals("Idle") ? R.string.idle_small_txt : R.string.ready_move) : R.string.stop)));
    }

    @Test
    public void vehicleRunningDaysOfTheLastWeek() {
        openReports();
        // List item 4 selects the vehicle the assertions below expect, KA04JK7890, which is fleet
        // vehicle 105.
        list(R.id.vehicle_report_recycler_view).performItemClick(null, 4, 4);
        ((Spinner) landing.findViewById(R.id.date_spinner)).setSelection(2);
        idle(200);
        List<List<String>> rows = rows(tapReport("Vehicle Running Report"));
        assertEquals(7, rows.size());
        List<String> row = rows.get(0);
        Instant start = fleet.parse(line(row, "TripStartDate"));
        assertTrue(!start.isBefore(yesterday()));
        assertEquals("KA04JK7890", line(row, "Vehicle No"));
        // The hours add up: 11:44 drive plus 06:56 idle gives 18:40 in total.
        assertEquals("11:44", line(row, "Drive Engine Hours (hh:mm)"));
        assertEquals("06:56", line(row, "Idle Engine Hours (hh:mm)"));
        assertEquals("18:40", line(row, "Total Engine Hours (hh:mm)"));
        assertEquals("59", line(row, "Max Speed"));
        // The count is the number of fleet over-speed events for vehicle 105 from the trip start
        // to the last second of yesterday, with 55 passed as the limit.
        assertEquals(String.valueOf(fleet.overSpeeds(fleet.vehicle(105), start, yesterday().plusSeconds(86399), 55).size()),
                line(row, "Overspeed Count"));
    }

    @Test
    public void addressIconShowsTheTravelsStartAndEnd() {
        ReportDetailsActivity details = open(1, "Travel Report");
        View row = row((RecyclerView) details.findViewById(R.id.report_detail_recycler_view), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.address_info_img).getVisibility());
        row.findViewById(R.id.address_info_img).performClick();
        // The popup text is filled in later. Waiting for END LOCATION means both parts are present
        // before the start is checked.
        waitUntil("the address popup", () -> details.findViewById(R.id.address_layout).getVisibility() == View.VISIBLE
                && text(details, R.id.address_txt).contains("END LOCATION"));
        assertTrue(text(details, R.id.address_txt).startsWith("START LOCATION"));
        details.findViewById(R.id.close_img).performClick();
        // Closing hides the popup with GONE rather than INVISIBLE.
        assertEquals(View.GONE, details.findViewById(R.id.address_layout).getVisibility());
    }
}
