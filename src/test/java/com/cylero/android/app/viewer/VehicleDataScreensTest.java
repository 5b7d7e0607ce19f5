/*
 * Checks three vehicle screens against the fleet's own samples. On playback, today's route is
 * drawn as one polyline, and pressing play moves the vehicle marker and the info line one sample
 * every half second. The route list turns a given array of JSON track points into rows of status,
 * date, time, ignition and AC. The fuel screen shows the current fuel level and today's
 * consumption. today and pointText build the expected values from the same fleet clock and format
 * the screens use.
 */
package com.cylero.android.app.viewer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.FuelDetailsActivity;
import com.cylero.android.app.viewer.activities.PlayBackActivity;
import com.cylero.android.app.viewer.activities.VehicleRouteListActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VehicleDataScreensTest extends AppTestCase {

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private List<Fleet.Sample> today(int vehicleid) {
        // Today runs from midnight in the fleet's clock and zone up to fleet.now(), the window the
        // screens are expected to show.
        Instant midnight = LocalDate.now(fleet.clock).atStartOfDay(fleet.zone()).toInstant();
        return fleet.samples(fleet.vehicle(vehicleid), midnight, fleet.now());
    }

    private String pointText(Fleet.Sample sample) {
        // Time, status and speed separated by three spaces, with the speed rounded: 42.6 becomes
        // "43 km/h".
        return fleet.format(sample.time) + "   " + sample.status + "   " + Math.round(sample.speed) + " km/h";
    }

    @Test
    public void playbackStepsAlongTodaysRoute() {
        signedInAs("501", "11", "2", "Northwind North");
        final PlayBackActivity screen = start(PlayBackActivity.class,
                RouteHistoryTest.withVehicle(PlayBackActivity.class, RouteHistoryTest.vehicleVo(fleet, 101)));
        Fragment playback = screen.getSupportFragmentManager().findFragmentById(R.id.content_frame_lyt_id);
        // A one-element array so that the callable can pass the map it found back out.
        final GoogleMap[] map = new GoogleMap[1];
        waitUntil("the route", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                map[0] = googleMap(playback.getChildFragmentManager(), R.id.playback_map_container);
                // Polled until the map exists and has drawn a polyline.
                return map[0] != null && !map[0].getPolylines().isEmpty();
            }
        });
        List<Fleet.Sample> samples = today(101);
        // The route has one point per sample of today.
        assertEquals(samples.size(), map[0].getPolylines().get(0).getPoints().size());
        // Before play, the info line shows the first sample.
        assertEquals(pointText(samples.get(0)), text(screen.getWindow().getDecorView(), R.id.playback_info_tv));

        // Playing moves the vehicle one position every half second.
        screen.findViewById(R.id.playback_play_btn).performClick();
        // At most three steps, and fewer when today has fewer than four samples: with two samples
        // steps is 1, so idle(600) must leave samples.get(1) shown. For three steps it is
        // idle(1600), with 100 ms to spare.
        int steps = Math.min(3, samples.size() - 1);
        idle(500 * steps + 100);
        Fleet.Sample shown = samples.get(steps);
        assertEquals(pointText(shown), text(screen.getWindow().getDecorView(), R.id.playback_info_tv));
        Marker vehicle = null;
        // The vehicle marker is the one with the orange icon; the loop keeps the last such marker,
        // and vehicle stays null if no marker has it.
        for (Marker marker : map[0].getMarkers()) {
            vehicle = marker.getIcon().getResourceId() == R.drawable.orangemarker ? marker : vehicle;
        }
        // Positions are compared to within 1e-6 degrees.
        assertEquals(shown.lat, vehicle.getPosition().latitude, 1e-6);
        assertEquals(shown.lng, vehicle.getPosition().longitude, 1e-6);
    }

    @Test
    public void routeListShowsTheTrackPointsItIsGiven() throws Exception {
        Fleet.Vehicle vehicle = fleet.vehicle(101);
        Instant last = fleet.lastReport(vehicle);
        ArrayList<JSONObject> points = new ArrayList<>();
        // Samples from the four minutes up to the last report, each turned into the JSON fields
        // the list reads; the booleans become ON/OFF.
        for (Fleet.Sample sample : fleet.samples(vehicle, last.minusSeconds(240), last)) {
            points.add(new JSONObject().put("latlng", sample.lat + " " + sample.lng).put("startDate", fleet.format(sample.time))
                    .put("vehicleStatus", sample.status).put("ignition", sample.ignition ? "ON" : "OFF").put("ac", sample.ac ? "ON" : "OFF"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleRouteListActivity.class);
        // The points travel as an ArrayList of JSONObject under vehicle_track_history.
        intent.putExtra("vehicle_track_history", points);
        VehicleRouteListActivity screen = start(VehicleRouteListActivity.class, intent);

        // The progress lasts while the addresses are looked up on the device.
        assertTrue(latestDialog() instanceof ProgressDialog);
        waitUntil("the addresses are looked up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !latestDialog().isShowing();
            }
        });
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view_id);
        // Lays the RecyclerView out at 480 by 800 so it creates view holders;
        // findViewHolderForAdapterPosition returns null for positions never laid out.
        layOut(list, 480, 800);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1, the middle of the three rows, is compared with the sample two minutes before the
        // last report.
        Fleet.Sample sample = fleet.sampleAt(vehicle, last.minusSeconds(120));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The formatted time is split at its space, so the date goes into one field and the time
        // into the other.
        String[] dateTime = fleet.format(sample.time).split(" ");
        assertEquals(sample.status, text(row, R.id.status_text));
        assertEquals(dateTime[0], text(row, R.id.datetext_value));
        assertEquals(dateTime[1], text(row, R.id.time_value));
        assertEquals("Ignition: " + (sample.ignition ? "ON" : "OFF"), text(row, R.id.ignitiontext_value));
        assertEquals("AC: " + (sample.ac ? "ON" : "OFF"), text(row, R.id.actext_value));
    }

    @Test
    public void fuelDetailsShowTheVehiclesLevelAndTodaysConsumption() {
        signedInAs("501", "11", "2", "Northwind North");
        final FuelDetailsActivity screen = start(FuelDetailsActivity.class,
                RouteHistoryTest.withVehicle(FuelDetailsActivity.class, RouteHistoryTest.vehicleVo(fleet, 101)));
        waitUntil("both fuel figures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen.getWindow().getDecorView(), R.id.fuel_level_tv_id).length() > 0
                        && text(screen.getWindow().getDecorView(), R.id.fuel_consumed_tv_id).length() > 0;
            }
        });
        List<Fleet.Sample> samples = today(101);
        // Today's odometer rise at 0.25 litres per unit: a rise of 18 gives 4.5, shown as "4.5
        // (Litres)". Locale.US keeps the decimal point a dot.
        double litres = (samples.get(samples.size() - 1).odometer - samples.get(0).odometer) * 0.25;
        // The level is the fleet's current fuel percent rounded to a whole number.
        assertEquals(string(R.string.current_fuel_level) + ": " + Math.round(fleet.current(fleet.vehicle(101)).fuelPercent) + " %",
                text(screen.getWindow().getDecorView(), R.id.fuel_level_tv_id));
        assertEquals(string(R.string.fuel_consumption) + ": " + String.format(Locale.US, "%.1f", litres) + " (Litres)",
                text(screen.getWindow().getDecorView(), R.id.fuel_consumed_tv_id));
    }
}
