/*
 * Drives the Reports screen end to end as a signed-in user would, through the helpers inherited
 * from ReportsTestCase: open Reports from the drawer, pick a vehicle, period, threshold or speed,
 * then tap a report and read the rows of the ReportDetailsActivity it starts. Each test signs in
 * first, so `landing` is replaced per test and is the screen the helpers read from. Expected rows
 * are recomputed from the shared `fleet` object, using its clock and zone through `day` and `at`,
 * so assertions follow the same data the screen shows rather than fixed dates.
 */
package com.cylero.android.app.viewer;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.ReportDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Reports screen's jobs: list, vehicle search and pick, period, range, threshold, speed, opening a report. */
public class ReportsListTest extends ReportsTestCase {

    @Test
    public void drawerEntryListsTheRolesReportsVehiclesAndSpeedLimit() {
        // Signs in as the fleet admin and waits until reports, vehicles and the speed field have
        // all loaded.
        openReports();
        ListView reports = list(R.id.report_list_recycler_view_id);
        List<String> names = Arrays.asList("Over Speed Report", "Idle Summary Report", "Stoppage Report", "Travel Report",
                "Geo Fence Report", "Fault Code Report", "CAN Detail Report", "Vehicle Running Report");
        // `items` reads the adapter, not the laid-out rows, so entries scrolled out of the drawer
        // still count.
        assertEquals(names, items(reports));
        // The first report starts checked, so a report tap without a prior pick acts on it.
        assertEquals(0, reports.getCheckedItemPosition());
        assertEquals(Arrays.asList("KA01AB1234", "KA01CD5678", "KA02EF9012", "KA03GH3456", "KA04JK7890", "KA05LM2345"),
                items(list(R.id.vehicle_report_recycler_view)));
        // The speed limit fills in after the lists, so it is polled rather than read once.
        waitUntil("the first vehicle's limit", () -> text(landing, R.id.speed_txt).equals("60"));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.speed_layout).getVisibility());
    }

    @Test
    public void groupRoleGetsItsOwnReports() {
        signedInAs("502", "100", "12", "Fleet Group");
        landing = start(LandingActivity.class);
        openFromDrawer();
        assertEquals(Arrays.asList("Over Speed Report", "Stoppage Report", "Travel Report", "Geo Fence Report"),
                items(list(R.id.report_list_recycler_view_id)));
        // This organisation's vehicle list holds eight entries, against six for the admin sign-in.
        assertEquals(8, list(R.id.vehicle_report_recycler_view).getAdapter().getCount());
    }

    @Test
    public void searchInAnOrganisationWithoutVehiclesKeepsItsEmptyList() {
        signedInAs("501", "13", "2", "Northwind East");
        landing = start(LandingActivity.class);
        tapReportsEntry();
        // The lookup is repeated inside the lambda because the view may not exist yet on early
        // polls.
        waitUntil("the empty vehicle list", () -> landing.findViewById(R.id.no_vehicles_txt) != null
                && landing.findViewById(R.id.no_vehicles_txt).getVisibility() == View.VISIBLE);
        ((EditText) landing.findViewById(R.id.searchvehicle)).setText("ka");
        // Gives the search filter time to run, so a list that appeared after filtering would be
        // caught.
        idle(100);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.no_vehicles_txt).getVisibility());
    }

    @Test
    public void searchedVehicleAndTypedSpeedOpenItsOverSpeedReport() {
        openReports();
        waitUntil("the first vehicle's limit", () -> text(landing, R.id.speed_txt).equals("60"));
        ((EditText) landing.findViewById(R.id.searchvehicle)).setText("ef 90");
        ListView vehicles = list(R.id.vehicle_report_recycler_view);
        // Polls the adapter count because the filter applies after the text change, not within it.
        waitUntil("the search narrows the list", () -> vehicles.getAdapter().getCount() == 1);
        vehicles.performItemClick(null, 0, 0);
        // The landing label shows the limit loaded for the vehicle, 60, before the speed field is
        // edited.
        assertEquals("KA02EF9012 - (Speed - 60 km/h)", text(landing, R.id.selected_txt));

        // Position 2 is "Last 7 days", as the details header confirms below.
        period(2);
        ((EditText) landing.findViewById(R.id.speed_txt)).setText("50");
        ReportDetailsActivity details = tapReport("Over Speed Report");
        // The details label carries the typed 50, not the loaded 60, and formats the unit
        // differently from the landing label.
        assertEquals("KA02EF9012 - (Speed - 50Km/h)", text(details, R.id.selected_txt));
        assertEquals("Last 7 days", text(details, R.id.date_info_text));
        List<List<String>> rows = rows(details);
        assertEquals(30, rows.size());
        Fleet.Vehicle vehicle = fleet.vehicle(103);
        Fleet.OverSpeed newest = null;
        // Over-speed runs from eight days back to tomorrow's midnight at a limit of 50; the loop
        // keeps the last run in that order that began before today's midnight.
        for (Fleet.OverSpeed run : fleet.overSpeeds(vehicle, day(-8), day(1), 50)) {
            newest = run.start.time.isBefore(day(0)) ? run : newest;
        }
        // Row 0 must be that run, so the list is newest first; speed is rounded and the location
        // is that of the fastest sample, at six decimals in US format.
        assertEquals(Arrays.asList("Organization : Northwind North", "Vehicle No : KA02EF9012",
                "Date Time : " + fleet.format(newest.start.time), "Speed : " + Math.round(newest.fastest.speed),
                String.format(Locale.US, "GPS Location : %.6f,%.6f", newest.fastest.lat, newest.fastest.lng)), rows.get(0));
    }

    @Test
    public void backFromAReportReturnsToTheSameList() {
        signedInAs("501", "1", "2", "Northwind Logistics");
        // A controller is kept so the landing screen can be paused, stopped and resumed as when
        // returning from the report.
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class).setup();
        landing = controller.get();
        openFromDrawer();
        // Finishing the details screen stands for pressing back.
        tapReport("Stoppage Report").finish();
        // Runs the lifecycle a return from another screen causes.
        controller.pause().stop().restart().start().resume();
        // A longer idle lets any reload that the resume triggers finish before the count is read.
        idle(1000);
        assertEquals(8, list(R.id.report_list_recycler_view_id).getAdapter().getCount());
        // Nothing new is pending to start, so the resume did not reopen a report on its own.
        assertNull(shadowOf(landing).peekNextStartedActivity());
    }

    @Test
    public void vehicleTappedAfterScrollingIsTheOneReported() {
        openReports();
        ListView vehicles = list(R.id.vehicle_report_recycler_view);
        // Fewer than five laid-out rows means position 4 is off screen when clicked.
        assertTrue("the drawer shows fewer rows than it holds", vehicles.getChildCount() < 5);
        vehicles.performItemClick(null, 4, 4);
        // The label is "plate - (…)", so the text before " - " is the chosen plate.
        assertEquals("KA04JK7890", text(landing, R.id.selected_txt).split(" - ")[0]);
        // A Stoppage Report defaults to a 30-minute threshold in the label.
        assertEquals("KA04JK7890 - (Threshold - 30min)", text(tapReport("Stoppage Report"), R.id.selected_txt));
    }

    @Test
    public void vehiclePickedBesideTheFaultCodeReportsAllStaysPickedForTheNextReport() {
        openReports();
        ListView vehicles = list(R.id.vehicle_report_recycler_view);
        for (String name : new String[]{"KA02EF9012", "KA05LM2345"}) {
            // Opening and closing a Fault Code Report adds an "All" entry at position 0, shifting
            // every plate down by one.
            tapReport("Fault Code Report").finish();
            assertEquals("All", vehicles.getAdapter().getItem(0));
            // `position` looks the plate up by text, so the shifted index is found rather than
            // assumed.
            vehicles.performItemClick(null, position(vehicles, name), 0);
            // Two passes with different plates show the pick survives into the next report each
            // time, not just once.
            assertEquals(name, text(tapReport("CAN Detail Report"), R.id.selected_txt).split(" - ")[0]);
        }
    }

    @Test
    public void yesterdaysStoppagesAboveTheThreshold() {
        openReports();
        // Position 1 is "Yesterday".
        period(1);
        assertEquals("Yesterday", text(landing, R.id.date_info_text));
        ReportDetailsActivity details = tapReport("Stoppage Report");
        assertEquals("Yesterday", text(details, R.id.date_info_text));
        List<List<String>> rows = rows(details);
        // Eight stoppages of the first vehicle exceed the default threshold yesterday.
        assertEquals(8, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            String start = rows.get(i).get(1);
            // LocalDate prints as year-month-day, so the prefix pins each start to yesterday's
            // date.
            assertTrue(start, start.startsWith("Start Time : " + LocalDate.now(fleet.clock).minusDays(1)));
            assertEquals("Stoppage Time (hh:mm) : 00:40", rows.get(i).get(3));
            // Start texts share one format, so comparing them as strings checks the rows run in
            // rising time.
            assertTrue(i == 0 || start.compareTo(rows.get(i - 1).get(1)) > 0);
        }
        assertEquals("Vehicle No : KA01AB1234", rows.get(0).get(0));
    }

    @Test
    public void customDateAndTimeRangeGivesThoseDaysTravel() {
        openReports();
        // Position 3 is the custom range, which shows the date and time selectors.
        period(3);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.custom_range_select_layout).getVisibility());
        LocalDate today = LocalDate.now(fleet.clock);
        LocalDate from = today.minusDays(3);
        LocalDate to = today.minusDays(2);
        landing.findViewById(R.id.start_end_date).performClick();
        // `described` finds the From and To pickers by their content descriptions.
        AlertDialog dates = dialog();
        ((DatePicker) described(dates, "From")).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        ((DatePicker) described(dates, "To")).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        dates.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // The label prints month and day without padding, so a month of 3 shows as 3, not 03.
        assertEquals(from.getYear() + "-" + from.getMonthValue() + "-" + from.getDayOfMonth() + " To "
                + to.getYear() + "-" + to.getMonthValue() + "-" + to.getDayOfMonth(), text(landing, R.id.start_end_date));
        // Before any time is chosen, the range spans the whole day.
        assertEquals("12:00:00 AM To 11:59:59 PM", text(landing, R.id.start_end_time));

        landing.findViewById(R.id.start_end_time).performClick();
        AlertDialog times = dialog();
        ((TimePicker) described(times, "From")).setHour(6);
        ((TimePicker) described(times, "From")).setMinute(0);
        ((TimePicker) described(times, "To")).setHour(18);
        ((TimePicker) described(times, "To")).setMinute(0);
        times.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // The 24-hour picks of 6 and 18 show as 06 AM and 06 PM.
        assertEquals("06:00:00 AM To 06:00:00 PM", text(landing, R.id.start_end_time));

        ReportDetailsActivity details = tapReport("Travel Report");
        // The details header ends with the end time, the close of the range.
        assertTrue(text(details, R.id.date_info_text).endsWith(" 18:00:00"));
        List<List<String>> rows = rows(details);
        // One row per day of the range, the later day first.
        assertEquals(2, rows.size());
        // The later day is read from midnight, so the 06:00 start applies only to the first day of
        // the range and 18:00 only to the last.
        List<Fleet.Sample> samples = fleet.samples(fleet.vehicle(101), at(to, 0), at(to, 18));
        Fleet.Sample first = samples.get(0);
        Fleet.Sample last = samples.get(samples.size() - 1);
        // Distance is the odometer difference at one decimal, while each odometer reading is
        // rounded to a whole number.
        assertEquals(Arrays.asList("Vehicle No : KA01AB1234", "Date : " + to,
                String.format(Locale.US, "Start Location : %.6f,%.6f", first.lat, first.lng),
                String.format(Locale.US, "End Location : %.6f,%.6f", last.lat, last.lng),
                "Start Odometer : " + Math.round(first.odometer), "End Odometer : " + Math.round(last.odometer),
                String.format(Locale.US, "Distance (KM) : %.1f", last.odometer - first.odometer)), rows.get(0).subList(0, 7));
        assertEquals("Date : " + from, rows.get(1).get(1));
        // The earlier day begins at its 06:00 position.
        assertEquals(String.format(Locale.US, "Start Location : %.6f,%.6f", fleet.sampleAt(fleet.vehicle(101), at(from, 6)).lat,
                fleet.sampleAt(fleet.vehicle(101), at(from, 6)).lng), rows.get(1).get(2));
    }

    @Test
    public void idleThresholdChosenBeforeContinueIsApplied() {
        openReports();
        period(1);
        ReportDetailsActivity details = tapReport("Idle Summary Report");
        assertEquals("KA01AB1234 - (Threshold - 10min)", text(details, R.id.selected_txt));
        // At the default 10-minute threshold, sixteen idle periods appear for yesterday.
        assertEquals(16, rows(details).size());

        ((Spinner) landing.findViewById(R.id.threshold_spinner)).setSelection(3);
        // Continue reruns the report with the spinner's new value, which position 3 makes 30
        // minutes, without going back to the list.
        landing.findViewById(R.id.continue_layout).performClick();
        // Takes the newly started details screen instead of reusing the one already read.
        details = details();
        assertEquals("KA01AB1234 - (Threshold - 30min)", text(details, R.id.selected_txt));
        // No idle period reaches 30 minutes, so the empty text shows instead of rows.
        assertEquals(View.VISIBLE, details.findViewById(R.id.no_details_report_txt).getVisibility());
        assertEquals(string(R.string.no_reports_found), text(details, R.id.no_details_report_txt));
    }

    @Test
    public void vehicleListsReportsLinkOpensReportsForThatVehicle() {
        signedInAs("501", "1", "2", "Northwind Logistics");
        landing = start(LandingActivity.class);
        final ListView menu = (ListView) landing.findViewById(R.id.menu_list);
        waitUntil("the drawer menu", () -> menu.getAdapter() != null);
        // Switches the landing screen to its vehicle list through the same call the drawer uses.
        landing.navigationMenuClick("listview");
        // Waits for all six vehicles to be bound before searching them.
        waitUntil("the vehicle list", () -> landing.findViewById(R.id.vehicle_list_recycler_view_id) != null
                && ((RecyclerView) landing.findViewById(R.id.vehicle_list_recycler_view_id)).getAdapter() != null
                && ((RecyclerView) landing.findViewById(R.id.vehicle_list_recycler_view_id)).getAdapter().getItemCount() == 6);
        RecyclerView vehicles = (RecyclerView) landing.findViewById(R.id.vehicle_list_recycler_view_id);
        View row = null;
        for (int i = 0; i < 6; i++) {
            // Builds and binds each row through the adapter, so rows that are not laid out can
            // still be read.
            row = ReportsTestCase.row(vehicles, i);
            // `texts` gathers every text in the row, so the plate is found whatever view holds it.
            if (texts(row).contains("KA04JK7890")) {
                break;
            }
        }
        // The row's report link hands that vehicle to the Reports screen.
        row.findViewById(R.id.report_details_text_view_id).performClick();
        waitUntilListed();
        assertEquals("KA04JK7890", text(landing, R.id.selected_txt).split(" - ")[0]);
        ReportDetailsActivity details = tapReport("Geo Fence Report");
        // The Geo Fence label shows only the plate, without a speed or threshold part.
        assertEquals("KA04JK7890", text(details, R.id.selected_txt));
        assertEquals(View.VISIBLE, details.findViewById(R.id.no_details_report_txt).getVisibility());
    }

    /**
     * Converts each adapter item with toString, so both plain strings and objects are compared by
     * their text.
     */
    private List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /**
     * Walks the view tree depth first, collecting a view's own text before its children's.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Selects a period by spinner position; the idle lets the selection listener update the
     * screen.
     */
    private void period(int position) {
        ((Spinner) landing.findViewById(R.id.date_spinner)).setSelection(position);
        idle(200);
    }

    /**
     * Idles first so a dialog opened by the previous click exists before it is fetched.
     */
    private AlertDialog dialog() {
        idle(100);
        return (AlertDialog) latestDialog();
    }

    /**
     * Text lookup by content description may return several views whose description only contains
     * the text, so an exact comparison chooses one; with no match the test fails.
     */
    private static View described(AlertDialog dialog, String description) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            if (description.contentEquals(view.getContentDescription())) {
                return view;
            }
        }
        throw new AssertionError("no view described " + description);
    }

    /**
     * Midnight of today plus `offset` days in the fleet's zone: 0 is today's midnight, -8 eight
     * days back, 1 tomorrow's midnight.
     */
    private java.time.Instant day(int offset) {
        return LocalDate.now(fleet.clock).plusDays(offset).atStartOfDay(fleet.zone()).toInstant();
    }

    /**
     * The given hour on the given day, in the fleet's zone, as an instant for the fleet queries.
     */
    private java.time.Instant at(LocalDate date, int hour) {
        return date.atTime(hour, 0).atZone(fleet.zone()).toInstant();
    }
}
