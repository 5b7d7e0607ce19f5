/*
 * Stand-in for the Google Maps Android API class com.google.android.gms.maps.model.BitmapDescriptor,
 * written for this project. It remembers where its image comes from (a resource id or a bitmap) so
 * the stand-in map view can draw it; the getters are additions of this stand-in.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The drawable resource id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap given to fromBitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
