/*
 * Stand-in for the Google Maps Android API class com.google.android.gms.maps.CameraUpdateFactory,
 * written for this project. It holds only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centres on latLng and keeps the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        checkNotNull(latLng);
        return new CameraUpdate(CameraUpdate.KIND_TARGET, latLng, 0f, null, 0, 0, 0);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        checkNotNull(latLng);
        return new CameraUpdate(CameraUpdate.KIND_TARGET_ZOOM, latLng, zoom, null, 0, 0, 0);
    }

    /**
     * Centres on the bounds and picks the largest zoom that fits them, less padding pixels on each
     * side, into the map view (512 x 512 px while the view has no size).
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        checkNotNull(bounds);
        return new CameraUpdate(CameraUpdate.KIND_BOUNDS, null, 0f, bounds, 0, 0, padding);
    }

    /** As newLatLngBounds(bounds, padding), fitted into width x height px (the view size if either is 0). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        checkNotNull(bounds);
        return new CameraUpdate(CameraUpdate.KIND_BOUNDS, null, 0f, bounds, width, height, padding);
    }

    private static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("camera update argument must not be null");
        }
    }
}
