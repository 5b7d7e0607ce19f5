/*
 * Not a class of the Google Maps Android API: part of this project's stand-in for it. It is the
 * link from a Marker, Circle, Polygon or Polyline back to the GoogleMap that holds and draws it.
 */
package com.google.android.gms.maps.model;

public interface MapOverlayHost {

    /** An overlay changed how it looks or where it is; the map redraws. */
    void onOverlayChanged(Object overlay);

    /** An overlay asked to be taken off the map. Removing one that is gone already does nothing. */
    void onOverlayRemoved(Object overlay);

    /** A marker asked to open its info window. */
    void onShowInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);
}
