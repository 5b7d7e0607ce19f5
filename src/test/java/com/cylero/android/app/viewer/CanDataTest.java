/*
 * Robolectric tests of the CAN data screen against the stub fleet server. The screen is opened for
 * a vehicle after signing in, and its records list is compared with samples the server derives
 * from vehicle 101's last report. Tapping a row fills the detail panel with that record. A
 * pull-to-refresh after moving the server's clock forward shows the latest record. The record and
 * shown helpers build the expected values that the tests compare with the views. A vehicle without
 * CAN data gets the empty view instead of the list.
 */
package com.cylero.android.app.viewer;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.CanDataActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Clock;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CanDataTest extends AppTestCase {

    /**
     * Signs in first, because start builds the activity on that session; the intent carries the
     * vehicle the way RouteHistoryTest builds it for the given id.
     */
    private CanDataActivity open(int vehicleid) {
        signedInAs("501", "11", "2", "Northwind North");
        return start(CanDataActivity.class, RouteHistoryTest.withVehicle(CanDataActivity.class, RouteHistoryTest.vehicleVo(fleet, vehicleid)));
    }

    private String text(CanDataActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The CAN record the server keeps for the given minutes before the vehicle's last report. */
    private Fleet.Sample record(int minutesBefore) {
        Fleet.Vehicle vehicle = fleet.vehicle(101);
        // Minutes become seconds as a long, so 20 minutes is 1200 seconds before the last report.
        // This always samples vehicle 101, whatever id open was given.
        return fleet.sampleAt(vehicle, fleet.lastReport(vehicle).minusSeconds(minutesBefore * 60L));
    }

    /** A reading as the detail shows it: the server's one decimal, shown with two. */
    private static String shown(double value) {
        // Rounds to one decimal with a US-locale format, so the text has a dot and parses back,
        // then formats with two decimals in the default locale: 12.34 becomes "12.3" and then
        // "12.30".
        return String.format("%.2f", Double.parseDouble(String.format(Locale.US, "%.1f", value)));
    }

    @Test
    public void recordsListOpensTheTappedRecordAndRefreshes() throws Exception {
        final CanDataActivity screen = open(101);
        // A non-null adapter is the sign that the records have loaded.
        waitUntil("the records are listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view_id);
                return list != null && list.getAdapter() != null;
            }
        });
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view_id);
        // The row search below takes rows as ten minutes apart, newest first, so row i corresponds
        // to record(10 * i).
        assertEquals(12, list.getAdapter().getItemCount());
        // Gives the list a size so it lays out and binds its rows; without it
        // findViewHolderForAdapterPosition has no holder to return.
        layOut(list, 480, 800);
        // A row whose record differs from the one above it (the vehicle moved in between).
        int index = 1;
        // Steps from row 1 until its odometer differs from the row above, so the detail values
        // asserted after the tap can only come from the tapped row and not from its neighbour.
        while (record(10 * index).odometer == record(10 * index - 10).odometer) {
            index++;
        }
        View row = list.findViewHolderForAdapterPosition(index).itemView;
        Fleet.Sample tapped = record(10 * index);
        // fleet.format gives "date time" separated by one space, so [0] is the date and [1] the
        // time.
        String[] newer = fleet.format(tapped.time).split(" ");
        assertEquals("Date : " + newer[0], ((TextView) row.findViewById(R.id.can_date_id)).getText().toString());
        assertEquals("Time : " + newer[1], ((TextView) row.findViewById(R.id.can_time_id)).getText().toString());

        row.findViewById(R.id.parentlayout).performClick();
        // Half a second of idle lets the click's update of the detail panel run before its text is
        // read.
        idle(500);
        assertEquals("Date : " + newer[0], text(screen, R.id.date_tv_id));
        assertEquals(shown(tapped.speed), text(screen, R.id.vehicle_speed_tv_id));
        assertEquals(shown(tapped.odometer), text(screen, R.id.total_dist_tv_id));

        // Pulled down ten minutes later, the detail shows the latest record.
        fleet.clock = Clock.fixed(fleet.now().plusSeconds(600), fleet.zone());
        // After the clock moves ten minutes forward, the server's last report is newer than
        // before, so record(0) below is a record that was not yet listed.
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipeContainer);
        // SwipeRefreshLayout keeps its listener in the private mListener field with no getter, so
        // reflection reads it and calls onRefresh as a pull would. setRefreshing(true) first puts
        // the spinner in the state a real pull leaves it in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Straight after onRefresh the distance reads "0", before the new record has arrived.
        assertEquals("0", text(screen, R.id.total_dist_tv_id));
        final String latest = shown(record(0).odometer);
        waitUntil("the latest record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, R.id.total_dist_tv_id).equals(latest);
            }
        });
        // Finishing the reload must also stop the refresh spinner.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void vehicleWithoutCanDataShowsNoRecords() {
        final CanDataActivity screen = open(102);
        waitUntil("the empty list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View empty = screen.findViewById(R.id.no_results_found);
                return empty != null && empty.getVisibility() == View.VISIBLE;
            }
        });
        // With no records the list is GONE rather than just empty.
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view_id).getVisibility());
    }
}
