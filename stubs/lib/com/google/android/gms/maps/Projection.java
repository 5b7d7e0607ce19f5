/*
 * Stand-in for the Google Maps Android API class com.google.android.gms.maps.Projection, written
 * for this project. It is a snapshot of the camera and the view size. The stand-in projects
 * equirectangularly around the camera target: the world is 256 dp * 2^zoom wide (as in the real
 * map) and a degree of latitude is 1 / cos(target latitude) times a degree of longitude, so
 * distances look right near the target.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    /** Metres in one degree of latitude. */
    static final double METRES_PER_DEGREE = 111320d;

    final double centerLatitude;
    final double centerLongitude;
    final int width;
    final int height;
    /** Pixels per degree of longitude and of latitude. */
    final double pixelsPerDegreeLng;
    final double pixelsPerDegreeLat;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.centerLatitude = camera.target.latitude;
        this.centerLongitude = camera.target.longitude;
        this.width = width;
        this.height = height;
        this.pixelsPerDegreeLng = worldWidth(camera.zoom, density) / 360d;
        this.pixelsPerDegreeLat = pixelsPerDegreeLng / cosLatitude(centerLatitude);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(screenX(location)), (int) Math.round(screenY(location)));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    LatLng fromScreen(double x, double y) {
        double lat = centerLatitude - (y - height / 2d) / pixelsPerDegreeLat;
        double lng = centerLongitude + (x - width / 2d) / pixelsPerDegreeLng;
        return new LatLng(lat, lng);
    }

    double screenX(LatLng location) {
        double dLng = ((location.longitude - centerLongitude + 180d) % 360d + 360d) % 360d - 180d;
        return width / 2d + dLng * pixelsPerDegreeLng;
    }

    double screenY(LatLng location) {
        return height / 2d - (location.latitude - centerLatitude) * pixelsPerDegreeLat;
    }

    double metresToPixels(double metres) {
        return metres / METRES_PER_DEGREE * pixelsPerDegreeLat;
    }

    static double worldWidth(float zoom, float density) {
        return 256d * density * Math.pow(2d, zoom);
    }

    static double cosLatitude(double latitude) {
        return Math.cos(Math.toRadians(Math.max(-85d, Math.min(85d, latitude))));
    }
}
