/*
 * Stand-in for the Google Maps Android API class com.google.android.gms.maps.CameraUpdate, written
 * for this project. It describes a camera move made by CameraUpdateFactory; GoogleMap works out
 * the resulting camera when the move is applied.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final int KIND_TARGET = 0;
    static final int KIND_TARGET_ZOOM = 1;
    static final int KIND_BOUNDS = 2;

    final int kind;
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int width;
    final int height;
    final int padding;

    CameraUpdate(int kind, LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.kind = kind;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }
}
