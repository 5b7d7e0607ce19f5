/*
 * Stand-in for the Google Maps Android API class com.google.android.gms.maps.model.LatLngBounds,
 * written for this project. It holds only the members the app calls. A bounds whose west edge is
 * east of its east edge crosses the 180th meridian.
 */
package com.google.android.gms.maps.model;

/**
 * Unlike the Maps API class, this stub does not override equals or hashCode, so two bounds with
 * the same corners are equal only when they are the same object.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest == null || northeast == null) {
            throw new NullPointerException("southwest and northeast must not be null");
        }
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2d;
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (west > east) {
            east += 360d;
        }
        return new LatLng(lat, (west + east) / 2d);
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    public static final class Builder {

        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder() {
        }

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(west)) {
                west = lng;
                east = lng;
            } else if (!containsLongitude(lng)) {
                // Grows on the side that needs the smaller extension.
                double westwards = ((west - lng) % 360d + 360d) % 360d;
                double eastwards = ((lng - east) % 360d + 360d) % 360d;
                if (westwards < eastwards) {
                    west = lng;
                } else {
                    east = lng;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }

        private boolean containsLongitude(double lng) {
            if (west <= east) {
                return west <= lng && lng <= east;
            }
            return lng >= west || lng <= east;
        }
    }
}
