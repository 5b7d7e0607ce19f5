/*
 * Helpers for the geozone tests: they open ViewGeoZoneActivity the way the vehicle list does, find
 * the map among an activity's support fragments, and poll until markers or dialogs reach an
 * expected state. Lookups search the current fragments on every call, so they also find a map that
 * attaches later.
 */
package com.cylero.android.app.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.ViewGeoZoneActivity;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapCanvasView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the geozone screens as the app does and reads their maps and lists. */
public abstract class GeozoneTestCase extends AppTestCase {

    /**
     * Casts whatever view has the id, so a non-TextView or a missing id fails with an exception
     * rather than an assertion.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static SupportMapFragment mapFragment(Activity activity) {
        // Returns the first SupportMapFragment attached, or null when none is attached yet; the
        // activity must be a FragmentActivity.
        for (android.support.v4.app.Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportMapFragment) {
                return (SupportMapFragment) fragment;
            }
        }
        return null;
    }

    /** The map of the activity's SupportMapFragment, null until it is ready. */
    static GoogleMap map(Activity activity) {
        SupportMapFragment fragment = mapFragment(activity);
        return fragment == null ? null : mapOf(fragment);
    }

    static MapCanvasView mapView(Activity activity) {
        // Unlike map, there is no null guard here: this throws if no map fragment is attached, and
        // the fragment's view must be a MapCanvasView.
        return (MapCanvasView) mapFragment(activity).getView();
    }

    /** Opens the vehicle's zones as the geozone list does: a VehicleVo under "vehicle_vo_obj". */
    ViewGeoZoneActivity openZones(int vehicleid, int expectedMarkers) {
        signedInAs("501", "11", "2", "Northwind North");
        VehicleVo vehicle = new VehicleVo();
        vehicle.setsVehcileId(vehicleid);
        vehicle.setsVehicleName(fleet.vehicle(vehicleid).name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewGeoZoneActivity.class);
        intent.putExtra("vehicle_vo_obj", vehicle);
        ViewGeoZoneActivity view = start(ViewGeoZoneActivity.class, intent);
        // Callers get a screen whose map already shows the expected number of markers.
        waitForMarkers(view, expectedMarkers);
        return view;
    }

    /** Taps the map's add button, then the given entry of the dialog it opens. */
    void tapAddEntry(ViewGeoZoneActivity view, int entryId) {
        view.findViewById(R.id.add_geo_zone_floating_btn).performClick();
        // Idling lets the dialog show before latestDialog() is asked for it.
        idle(100);
        latestDialog().findViewById(entryId).performClick();
    }

    void waitForMarkers(final Activity activity, final int count) {
        // The count must match exactly, so this also waits out stale markers, e.g. after an
        // unassign it waits for the count to drop from 2 to 1.
        waitUntil(count + " markers on the map", () -> map(activity) != null && map(activity).getMarkers().size() == count);
    }

    Marker marker(Activity activity, String name) {
        for (Marker marker : map(activity).getMarkers()) {
            // The name plus "~" must prefix the title, so "North Depot" matches its own marker but
            // not one titled "North Depot East~…". Markers without a title are skipped.
            if (marker.getTitle() != null && marker.getTitle().startsWith(name + "~")) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + name);
    }

    /** Hands the finished screen's result to the screen that started it. */
    void returnResult(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // The child's own starting intent identifies the request, so the parent's onActivityResult
        // sees the result code and data the child set before finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    void clickDialogButton(final String message, int button) {
        waitUntil("dialog \"" + message + "\"", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a missing message into "null", so a dialog without a message
            // never matches; only the latest dialog is checked.
            return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(100);
    }
}
