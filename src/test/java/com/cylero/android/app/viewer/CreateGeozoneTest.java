/*
 * Tests creating a geozone from vehicle 101's zone map, with the platform geocoder and location
 * manager set up through Robolectric shadows. SharedGeocoder stands in for Geocoder so that
 * answers put in its static list reach every instance, and resetGeocoder empties that list before
 * each test. geocoderFinds and deviceAt set what lookups and GPS return. openCreate follows the
 * add entry to the create screen, and saveAs names and saves the zone, confirms the dialog and
 * returns the server's newest zone. The tests cover a current-location centre with a slider
 * radius, a screen closed before its map is ready, the permission request that reopens the screen,
 * and a typed place moved by dragging the pin, along with a refused duplicate name.
 */
package com.cylero.android.app.viewer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.CreateGeoZoneActivity;
import com.cylero.android.app.viewer.activities.ViewGeoZoneActivity;
import com.cylero.android.app.viewer.views.Slider;
import com.google.android.gms.maps.MapCanvasView;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a geozone: centre from the current location or a typed place, radius from the slider. */
@Config(shadows = CreateGeozoneTest.SharedGeocoder.class)
public class CreateGeozoneTest extends GeozoneTestCase {

    /**
     * The platform geocoder with answers a test sets for every instance (Robolectric's own keeps
     * them per instance, and the app makes a new one for each lookup).
     */
    @Implements(Geocoder.class)
    public static class SharedGeocoder {
        /**
         * Static, so every Geocoder the app creates sees the same answers; tests add to it and
         * resetGeocoder clears it.
         */
        static List<Address> results = new ArrayList<Address>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and returns a new list of at most maxResults entries, so
            // callers can change it without touching the shared list. With one result and
            // maxResults 5, min(5, 1) gives one entry.
            return new ArrayList<Address>(results.subList(0, Math.min(maxResults, results.size())));
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            // A name lookup answers like a coordinate lookup, so whatever text is typed, the
            // suggestions are the preset places.
            return getFromLocation(0, 0, maxResults);
        }
    }

    @Before
    public void resetGeocoder() {
        // The static list outlives a test; clearing it here keeps one test's places from answering
        // in the next.
        SharedGeocoder.results.clear();
    }

    /** The geocoder finds this place, and the device's location (GPS) is at the given place. */
    static void geocoderFinds(Fleet.Place place) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, place.description);
        address.setLatitude(place.lat);
        address.setLongitude(place.lng);
        SharedGeocoder.results.add(address);
    }

    /**
     * Grants both location permissions, enables the GPS provider and simulates a fix at the place,
     * stamped with the current time.
     */
    static void deviceAt(Fleet.Place place) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place.lat);
        location.setLongitude(place.lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    Fleet.Place place(String name) {
        // Returns the first stub place whose description starts with name, so place("Peenya")
        // matches by prefix. When none matches, it fails the test with the name.
        for (Fleet.Place place : fleet.places) {
            if (place.description.startsWith(name)) {
                return place;
            }
        }
        throw new AssertionError(name);
    }

    /** Vehicle 101's map, then its add dialog's "add": the create screen once its map is ready. */
    CreateGeoZoneActivity openCreate(ViewGeoZoneActivity view) {
        tapAddEntry(view, R.id.add_geozone_id);
        // follow takes the activity that the add tap started. The map becomes ready
        // asynchronously, so this waits for it before callers read its camera or markers.
        final Activity create = follow(view);
        waitUntil("the create map", () -> map(create) != null);
        return (CreateGeoZoneActivity) create;
    }

    static void touch(View view, int action, float x, float y) {
        // One event with the current uptime; it is recycled after dispatch because obtained events
        // come from a shared pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    Fleet.Geozone saveAs(final CreateGeoZoneActivity create, String name) {
        ((EditText) create.findViewById(R.id.geozonename)).setText(name);
        create.findViewById(R.id.savebutton).performClick();
        // Saving must bring up the success dialog. Pressing its positive button must finish the
        // screen, and the saved zone is then the server's last one, assigned to vehicle 101 alone.
        clickDialogButton("GeoZone Saved Sucessfully...!", AlertDialog.BUTTON_POSITIVE);
        assertTrue(create.isFinishing());
        Fleet.Geozone saved = fleet.geozones.get(fleet.geozones.size() - 1);
        assertEquals(name, saved.name);
        assertEquals("[101]", saved.vehicleIds.toString());
        return saved;
    }

    @Test
    public void zoneAroundTheCurrentLocationWithTheSliderRadiusIsSavedAndShown() {
        Fleet.Place here = place("Peenya");
        deviceAt(here);
        geocoderFinds(here);
        ViewGeoZoneActivity view = openZones(101, 2);
        final CreateGeoZoneActivity create = openCreate(view);
        // Before anything is tapped, the camera already centres on the device location.
        assertEquals(here.lat, map(create).getCameraPosition().target.latitude, 1e-9);

        // The current-location icon fills the search field with the geocoder's address for the
        // device's fix.
        create.findViewById(R.id.currentlocationicon).performClick();
        final AutoCompleteTextView search = (AutoCompleteTextView) create.findViewById(R.id.searchlat);
        waitUntil("the address of the location", () -> search.getText().toString().equals(here.description));
        // The add menu opens the panel with that address and the default radius of 100 m.
        shadowOf(create).clickMenuItem(R.id.add_geozone_id);
        idle(100);
        TextView meters = (TextView) create.findViewById(R.id.metervaluetext);
        assertEquals(here.description, ((TextView) create.findViewById(R.id.addresstext)).getText().toString());
        assertEquals("100 m", meters.getText().toString());

        Slider slider = (Slider) create.findViewById(R.id.slidermeter);
        // A tap at 62% of the slider's width gives a raw value strictly between 300 and 400, while
        // the label and the drawn circle both use 300.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.62f, slider.getHeight() / 2f);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * 0.62f, slider.getHeight() / 2f);
        assertTrue(slider.getValue() > 300 && slider.getValue() < 400);
        assertEquals("300 m", meters.getText().toString());
        Circle circle = map(create).getCircles().get(0);
        assertEquals(300, circle.getRadius(), 0);
        assertEquals(new LatLng(here.lat, here.lng), circle.getCenter());
        // Closing and opening the panel again keeps the radius the circle has.
        create.findViewById(R.id.cancelbutton).performClick();
        shadowOf(create).clickMenuItem(R.id.add_geozone_id);
        assertEquals("300 m", meters.getText().toString());

        Fleet.Geozone saved = saveAs(create, "Peenya Gate");
        assertEquals(300, saved.radius);
        // The centre is saved as "lat,lng" text.
        assertEquals(here.lat + "," + here.lng, saved.latLng);
        // Once the result is returned, the zones map shows three markers, and the new one is
        // titled name~created~radius.
        returnResult(create, view);
        waitForMarkers(view, 3);
        assertEquals("Peenya Gate~" + saved.created + "~300", marker(view, "Peenya Gate").getTitle());
    }

    @Test
    public void leavingBeforeItsMapIsReadyClosesTheCreateScreen() {
        ViewGeoZoneActivity view = openZones(101, 2);
        tapAddEntry(view, R.id.add_geozone_id);
        // Drives a fresh activity from the started intent through its whole lifecycle without
        // idling, so it is destroyed before its map is ready; the test passes if nothing throws.
        Intent create = shadowOf(view).getNextStartedActivity();
        Robolectric.buildActivity(CreateGeoZoneActivity.class, create).create().start().resume().pause().stop().destroy();
    }

    @Test
    public void withoutLocationPermissionTheScreenAsksAndReopensWithTheLocationOnceGranted() {
        ViewGeoZoneActivity view = openZones(101, 2);
        CreateGeoZoneActivity create = openCreate(view);
        // No permission was granted yet (deviceAt runs only later), so the screen asked, with fine
        // location first.
        String[] asked = shadowOf(create).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        Fleet.Place here = place("Guindy");
        deviceAt(here);
        // Answering with both granted makes the screen start a copy of itself carrying vehicle_id
        // and finish.
        create.onRequestPermissionsResult(9000, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        final Activity again = follow(create);
        assertTrue(create.isFinishing());
        assertEquals("101", again.getIntent().getStringExtra("vehicle_id"));
        // Exactly there: a longitude in range is kept as it is.
        waitUntil("the map at the location", () -> map(again) != null
                && map(again).getCameraPosition().target.latitude == here.lat && map(again).getCameraPosition().target.longitude == here.lng);
        // The copy answers the zones screen's request (1888) in place of the first one. Android
        // hands the result on for the flag; Robolectric keeps no forwarded request, so it is given.
        assertTrue((again.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        shadowOf(again).clickMenuItem(R.id.add_geozone_id);
        saveAs((CreateGeoZoneActivity) again, "Guindy Yard");
        // The result code and intent are the copy's, as saveAs left them.
        shadowOf(view).callOnActivityResult(1888, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        waitForMarkers(view, 3);
        marker(view, "Guindy Yard");
    }

    @Test
    public void typedPlaceIsTheCentreTheMapPinMovesItAndATakenNameIsRefused() {
        deviceAt(place("Peenya"));
        final Fleet.Place whitefield = place("Whitefield");
        geocoderFinds(whitefield);
        final CreateGeoZoneActivity create = openCreate(openZones(101, 2));
        final AutoCompleteTextView search = (AutoCompleteTextView) create.findViewById(R.id.searchlat);
        // A lowercase prefix is enough because the shadow geocoder ignores the text and always
        // suggests the preset place.
        search.setText("whitef");
        waitUntil("the place is suggested", () -> search.getAdapter().getCount() == 1);
        assertEquals(whitefield.description, search.getAdapter().getItem(0));
        search.showDropDown();
        // The dropdown's ListView comes from the latest popup window. performItemClick with a
        // built row view acts as a tap on the first suggestion.
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        idle(100);
        assertEquals(whitefield.description, search.getText().toString());
        // Picking the suggestion drops the map's first marker on that place.
        Marker pin = map(create).getMarkers().get(0);
        assertEquals(new LatLng(whitefield.lat, whitefield.lng), pin.getPosition());
        // A long press on the pin drags it: the centre moves with it.
        MapCanvasView canvas = mapView(create);
        Point at = canvas.getMarkerTapPoint(pin);
        // A long press is DOWN, then a second of idle to pass the long-press delay, then MOVE and
        // UP 60 px right and 40 px down. On screen that is a lower latitude and a greater
        // longitude, as the assertion checks.
        touch(canvas, MotionEvent.ACTION_DOWN, at.x, at.y);
        idle(1000);
        touch(canvas, MotionEvent.ACTION_MOVE, at.x + 60, at.y + 40);
        touch(canvas, MotionEvent.ACTION_UP, at.x + 60, at.y + 40);
        LatLng dropped = pin.getPosition();
        assertTrue(dropped.latitude < whitefield.lat && dropped.longitude > whitefield.lng);

        shadowOf(create).clickMenuItem(R.id.add_geozone_id);
        assertEquals("100 m", ((TextView) create.findViewById(R.id.metervaluetext)).getText().toString());
        ((EditText) create.findViewById(R.id.geozonename)).setText("north depot");
        // "north depot" matches an existing zone name, so the save is refused with a toast and the
        // server still holds four zones.
        create.findViewById(R.id.savebutton).performClick();
        waitForToast("Entered GeoZone Already Exists");
        assertEquals(4, fleet.geozones.size());

        // After the refusal the same screen can still save under another name, using the dropped
        // pin position and the default 100 m radius.
        Fleet.Geozone saved = saveAs(create, "Whitefield Hub");
        assertEquals(100, saved.radius);
        assertEquals(dropped.latitude + "," + dropped.longitude, saved.latLng);
    }
}
