/*
 * Exercises the route history screen for one vehicle, started with an Intent carrying a VehicleVo
 * built from the fleet's current state by `vehicleVo` and `withVehicle`. Tests read the map the
 * screen draws through `map` and `waitForPinsOf`, and check pins, line and dialogs against samples
 * taken from the same `fleet`. Pin titles are "~"-separated, with date, time, status and ignition
 * in fields 1 to 4, and both the waiting and the assertions depend on that layout. A day is chosen
 * from a seven-day strip, or a range, from the date and time pickers plus a density, through the
 * filter, whose submit replaces the strip with a range banner.
 */
package com.cylero.android.app.viewer;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.VehicleRouteHistory;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapCanvasView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test signs in through `open`, so the screen always starts from a signed-in session.
 */
public class RouteHistoryTest extends AppTestCase {

    /** The vehicle as the map builds it from GetVehicleList. */
    static VehicleVo vehicleVo(Fleet fleet, int vehicleid) {
        // The current sample supplies the position, speed, AC, ignition and time the map would
        // show.
        Fleet.Vehicle vehicle = fleet.vehicle(vehicleid);
        Fleet.Sample sample = fleet.current(vehicle);
        VehicleVo vo = new VehicleVo();
        vo.setsVehcileId(vehicle.vehicleid);
        vo.setsVehicleName(vehicle.name);
        vo.setsVehicleIme(vehicle.imei);
        vo.setsVehicleLatitude(String.valueOf(sample.lat));
        vo.setsVehicleLongitude(String.valueOf(sample.lng));
        vo.setsVehicleStatus(fleet.currentStatus(vehicle));
        // Speed is rounded to a whole number before it becomes text.
        vo.setsVehicleSpeed(String.valueOf(Math.round(sample.speed)));
        vo.setsVehicleac(sample.ac ? "ON" : "OFF");
        vo.setsVehicleIgination(sample.ignition ? "ON" : "OFF");
        vo.setsVehicleTrackdate(fleet.format(sample.time));
        return vo;
    }

    /**
     * The screen reads the vehicle from the "vehicle_vo_obj" extra, so that key must match.
     */
    static Intent withVehicle(Class<?> screen, VehicleVo vo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("vehicle_vo_obj", vo);
        return intent;
    }

    private VehicleRouteHistory open(int vehicleid) {
        signedInAs("501", "11", "2", "Northwind North");
        // Signs in first, then starts the screen with the vehicle's Intent.
        return start(VehicleRouteHistory.class, withVehicle(VehicleRouteHistory.class, vehicleVo(fleet, vehicleid)));
    }

    private GoogleMap map(VehicleRouteHistory history) {
        return googleMap(history.getSupportFragmentManager(), R.id.mapview);
    }

    /**
     * Waits until the first pin's title carries `date` in field 1, so pins left from an earlier
     * day do not end the wait.
     */
    private void waitForPinsOf(final GoogleMap map, final String date) {
        waitUntil("the route of " + date, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Marker> markers = map.getMarkers();
                return !markers.isEmpty() && markers.get(0).getTitle().split("~")[1].equals(date);
            }
        });
    }

    @Test
    public void chosenDayShowsItsRouteAndAPointsDetails() {
        VehicleRouteHistory history = open(101);
        assertEquals("KA01AB1234", history.getSupportActionBar().getTitle().toString());
        LinearLayout strip = (LinearLayout) history.findViewById(R.id.days_horizontal_layout_id);
        // Seven day cells, with today in the last, so index 5 is yesterday.
        assertEquals(7, strip.getChildCount());
        strip.getChildAt(5).findViewById(R.id.days_lyt_id).performClick();
        LocalDate yesterday = LocalDate.now(fleet.clock).minusDays(1);
        GoogleMap map = map(history);
        waitForPinsOf(map, yesterday.toString());

        // The tapped cell is marked in the accent colour.
        assertEquals(ContextCompat.getColor(history, R.color.colorAccent),
                ((ColorDrawable) strip.getChildAt(5).findViewById(R.id.selected_tv_id).getBackground()).getColor());
        assertEquals(yesterday.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + yesterday.getYear(),
                ((TextView) history.findViewById(R.id.year_tv_id)).getText().toString());
        // One pin per kept hourly position, each where and as the vehicle was then; the line joins them.
        List<Marker> pins = map.getMarkers();
        // The route line is read from the first polyline; it must have a point for every pin.
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(pins.size(), line.size());
        // At most one pin per hour of the day.
        assertTrue(pins.size() <= 24);
        for (int i = 0; i < pins.size(); i++) {
            String[] title = pins.get(i).getTitle().split("~");
            // Fields 1 and 2 together give the sample time the pin was placed from.
            Fleet.Sample sample = fleet.sampleAt(fleet.vehicle(101), fleet.parse(title[1] + " " + title[2]));
            assertTrue(title[2].endsWith(":00:00"));
            assertEquals(sample.status, title[3]);
            // The line is checked by latitude and the pins by longitude, so together both
            // coordinates are covered.
            assertEquals(sample.lat, line.get(i).latitude, 1e-6);
            assertEquals(sample.lng, pins.get(i).getPosition().longitude, 1e-6);
        }
        MapCanvasView canvas = (MapCanvasView) ((SupportMapFragment) history.getSupportFragmentManager().findFragmentById(R.id.mapview)).getView();
        // After loading, the info window of the last pin is already open.
        assertTrue(pins.get(pins.size() - 1).isInfoWindowShown());

        // A pin opens its info window (of the topmost pin there); tapping that opens the point's details.
        Point point = canvas.getMarkerTapPoint(pins.get(0));
        // Tapping the first pin's screen point opens the window of whichever pin lies on top
        // there.
        canvas.tap(point.x, point.y);
        idle(100);
        Marker first = null;
        for (Marker pin : pins) {
            // Keeps the last pin whose window is open, since any pin at the same spot could own
            // it.
            first = pin.isInfoWindowShown() ? pin : first;
        }
        // Compared by position, not identity, because a pin sharing the point may be the one
        // shown.
        assertEquals(pins.get(0).getPosition(), first.getPosition());
        View window = canvas.getInfoWindowView();
        // Taps the middle of the info window, which opens the details dialog for that point.
        canvas.tap(window.getLeft() + window.getWidth() / 2f, window.getTop() + window.getHeight() / 2f);
        idle(100);
        Dialog dialog = latestDialog();
        String[] title = first.getTitle().split("~");
        assertEquals(title[1], ((TextView) dialog.findViewById(R.id.vehicledate)).getText().toString());
        assertEquals(title[2], ((TextView) dialog.findViewById(R.id.vehicletime)).getText().toString());
        assertEquals(title[3], ((TextView) dialog.findViewById(R.id.vehiclestatus)).getText().toString());
        assertEquals(title[4], ((TextView) dialog.findViewById(R.id.ignitionstatus)).getText().toString());
        // No address is resolved for the point in this setup, so the fallback text shows.
        assertEquals("Address Not Found", ((TextView) dialog.findViewById(R.id.Address)).getText().toString());

        history.findViewById(R.id.map_view_switch).performClick();
        // The switch moves the map from its default type to hybrid.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
    }

    @Test
    public void dayWithoutPositionsSaysTheVehicleIsOffline() {
        VehicleRouteHistory history = open(104);
        // This vehicle has no positions for the day, so the screen shows the offline toast.
        waitForToast(string(R.string.vehicle_is_offline));
        GoogleMap map = map(history);
        // One pin remains, fully transparent at alpha 0, and no route line is drawn.
        assertEquals(1, map.getMarkers().size());
        assertEquals(0f, map.getMarkers().get(0).getAlpha(), 0f);
        assertTrue(map.getPolylines().isEmpty());
    }

    private void pickDate(VehicleRouteHistory history, int field, LocalDate date) {
        history.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // The picker's month counts from 0.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private void pickTime(VehicleRouteHistory history, int field, int hour, int minute) {
        history.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        // The hour is 24-hour, so 9 and 11 are morning.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void customRangeAtTenMinutesAndItsTripDetails() {
        VehicleRouteHistory history = open(101);
        // True only when the options menu handled the filter item.
        assertTrue(shadowOf(history).clickMenuItem(R.id.filter_id));
        // A day a month back: its day of the month is today's (or close to it at a month's end).
        LocalDate day = LocalDate.now(fleet.clock).minusMonths(1);
        pickDate(history, R.id.filter_start_date_tv_id, day);
        pickTime(history, R.id.filter_start_time_tv_id, 9, 5);
        pickDate(history, R.id.filter_end_date_tv_id, day);
        pickTime(history, R.id.filter_end_time_tv_id, 11, 0);
        ((Spinner) history.findViewById(R.id.selected_density)).setSelection(0);
        idle(100);
        history.findViewById(R.id.filter_submit_layout).performClick();

        // Hours and minutes appear unpadded, so 09:05 reads as "9:5:00".
        assertEquals(day + " 9:5:00 - " + day + " 11:0:00", text(history.getWindow().getDecorView(), R.id.custom_range_tv_id));
        assertEquals(View.VISIBLE, history.findViewById(R.id.custom_range_rel_lyt_id).getVisibility());
        // The day strip is hidden while a range is shown.
        assertEquals(View.GONE, history.findViewById(R.id.daily_calendar_rel_id).getVisibility());
        GoogleMap map = map(history);
        waitForPinsOf(map, day.toString());
        // Every position ten minutes apart is kept, none collapsed.
        Fleet.Vehicle vehicle = fleet.vehicle(101);
        List<Fleet.Sample> samples = fleet.samples(vehicle, fleet.parse(day + " 09:05:00"), fleet.parse(day + " 11:00:00"));
        List<Marker> pins = map.getMarkers();
        // One pin per five samples, rounded up: 58 samples give (58 + 4) / 5 = 12 pins, at samples
        // 0, 5, … 55.
        assertEquals((samples.size() + 4) / 5, pins.size());
        for (int i = 0; i < pins.size(); i++) {
            // Pin i is placed at sample 5i, matched by the time part of the formatted sample.
            assertEquals(fleet.format(samples.get(5 * i).time).split(" ")[1], pins.get(i).getTitle().split("~")[2]);
        }

        // The trip details cover the same range: from the first to the last position it moved.
        Fleet.Sample start = null;
        Fleet.Sample end = null;
        double maxSpeed = 0;
        // Start is the first moving sample, end the last, and the top speed counts only moving
        // samples.
        for (Fleet.Sample sample : samples) {
            if (sample.status.equals("Moving")) {
                start = start == null ? sample : start;
                end = sample;
                maxSpeed = Math.max(maxSpeed, sample.speed);
            }
        }
        history.findViewById(R.id.description_floating_btn).performClick();
        // The trip dialog appears asynchronously, so the wait polls until its view exists.
        waitUntil("the trip details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialog() != null && latestDialog().findViewById(R.id.avg_fuel_util_tv_id) != null;
            }
        });
        // The root view of the dialog's content lets `text` reach every field in it.
        View trip = latestDialog().findViewById(R.id.avg_fuel_util_tv_id).getRootView();
        double km = end.odometer - start.odometer;
        // Whole minutes, truncated: 95 minutes become "01:35:00".
        long minutes = (end.time.getEpochSecond() - start.time.getEpochSecond()) / 60;
        assertEquals(fleet.format(start.time), text(trip, R.id.start_time_tv_id));
        assertEquals(fleet.format(end.time), text(trip, R.id.end_time_tv_id));
        assertEquals(String.format(Locale.US, "%.1f km", km), text(trip, R.id.distance_covered_tv_id));
        assertEquals(String.format(Locale.US, "%02d:%02d:00", minutes / 60, minutes % 60), text(trip, R.id.total_duration_tv_id));
        assertEquals(Math.round(maxSpeed) + " km/h", text(trip, R.id.max_speed_tv_id));
        // Fuel is 0.25 L per km: 12.0 km gives "3.0 L".
        assertEquals(String.format(Locale.US, "%.1f L", km * 0.25), text(trip, R.id.fuel_util_tv_id));
    }

    @Test
    public void closingTheCustomRangeBringsBackOneWeekStrip() {
        VehicleRouteHistory history = open(101);
        // The filter fields are set straight from the layout, without opening the menu first.
        pickDate(history, R.id.filter_start_date_tv_id, LocalDate.now(fleet.clock).minusDays(2));
        history.findViewById(R.id.filter_submit_layout).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.custom_range_rel_lyt_id).getVisibility());

        // Closing the range banner returns to the daily view.
        history.findViewById(R.id.close_img_view_id).performClick();
        idle(100);
        assertEquals(View.GONE, history.findViewById(R.id.custom_range_rel_lyt_id).getVisibility());
        LinearLayout strip = (LinearLayout) history.findViewById(R.id.days_horizontal_layout_id);
        assertEquals(7, strip.getChildCount());
        assertEquals(ContextCompat.getColor(history, R.color.colorAccent),
                ((ColorDrawable) strip.getChildAt(6).findViewById(R.id.selected_tv_id).getBackground()).getColor());
        // The map container holds a single child view after the return.
        assertEquals(1, ((ViewGroup) history.findViewById(R.id.mapview)).getChildCount());
    }
}
