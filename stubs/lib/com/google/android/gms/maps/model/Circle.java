/*
 * Stand-in for the Google Maps Android API class com.google.android.gms.maps.model.Circle, written
 * for this project. It holds only the members the app calls, plus the getters the stand-in map
 * view draws from.
 */
package com.google.android.gms.maps.model;

public final class Circle {

    private final MapOverlayHost host;
    private LatLng center;
    private final double radius;
    private final int strokeColor;
    private final float strokeWidth;
    private final int fillColor;

    public Circle(CircleOptions options, MapOverlayHost host) {
        if (options.getCenter() == null) {
            throw new IllegalArgumentException("center cannot be null");
        }
        this.host = host;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
        this.fillColor = options.getFillColor();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        if (center == null) {
            throw new IllegalArgumentException("center cannot be null");
        }
        this.center = center;
        host.onOverlayChanged(this);
    }

    /** Radius in metres. */
    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    /** Takes the circle off its map; calling it again does nothing. */
    public void remove() {
        host.onOverlayRemoved(this);
    }
}
