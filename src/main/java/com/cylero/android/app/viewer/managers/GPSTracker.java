package com.cylero.android.app.viewer.managers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.cylero.android.app.viewer.util.LogUtil;

/**
 * Device position from the platform LocationManager. One shared tracker is kept over the
 * application context. init() (re)starts updates from every enabled provider the app holds
 * permission for, and stopLocationUpdate() stops them until the next init().
 *
 * canGetLocation() is true when a location permission is held and the GPS or network provider
 * is enabled. The coordinates are those of the best fix seen so far (updates or last known
 * location), and 0 while no fix is known.
 */
public class GPSTracker implements LocationListener {

    /**
     * Minimum time between updates, in milliseconds.
     */
    private static final long MIN_TIME_BW_UPDATES = 10 * 1000;
    /**
     * Minimum distance between updates, in metres.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * A fix newer than the current one by this much replaces it even when less accurate.
     */
    private static final long SIGNIFICANT_TIME_DELTA = 2 * 60 * 1000;

    private static GPSTracker instance = null;

    private Context context;
    private LocationManager locationManager;
    private Location location;
    private boolean canGetLocation = false;
    private boolean isUpdating = false;

    private GPSTracker(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = (appContext != null) ? appContext : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the shared tracker and starts location updates. Never throws for a missing
     * permission; canGetLocation() is then false.
     */
    public static synchronized GPSTracker init(Context context) {
        // A tracker made over another application context (an earlier process state) is made anew.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GPSTracker(context);
        }
        instance.startLocationUpdate();
        return instance;
    }

    private synchronized void startLocationUpdate() {
        canGetLocation = false;
        if (locationManager == null) {
            return;
        }
        boolean hasFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!hasFine && !hasCoarse) {
            LogUtil.d("GPSTracker: no location permission");
            return;
        }
        // GPS needs the fine permission; the network provider works with either.
        boolean isGPSEnabled = hasFine && isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGPSEnabled && !isNetworkEnabled) {
            LogUtil.d("GPSTracker: no location provider enabled");
            return;
        }
        canGetLocation = true;

        // Updates are restarted so a provider enabled since the last call is picked up.
        removeUpdates();
        try {
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                updateLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
            if (isGPSEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                updateLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
            isUpdating = true;
        } catch (SecurityException e) {
            LogUtil.d("GPSTracker: " + e.toString());
        } catch (IllegalArgumentException e) {
            // A provider that does not exist on this device.
            LogUtil.d("GPSTracker: " + e.toString());
        }
    }

    private boolean isProviderEnabled(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    private void removeUpdates() {
        if (isUpdating && locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (SecurityException e) {
                LogUtil.d("GPSTracker: " + e.toString());
            }
        }
        isUpdating = false;
    }

    /**
     * Stops the location updates. The last fix is kept, so the getters still answer.
     */
    public synchronized void stopLocationUpdate() {
        removeUpdates();
    }

    public synchronized boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Latitude of the best known fix, 0 when none is known.
     */
    public synchronized double getLatitude() {
        Location current = getLocation();
        return current != null ? current.getLatitude() : 0;
    }

    /**
     * Longitude of the best known fix, 0 when none is known.
     */
    public synchronized double getLongitude() {
        Location current = getLocation();
        return current != null ? current.getLongitude() : 0;
    }

    /**
     * The best fix so far. Without one, the providers' last known locations are read again.
     */
    public synchronized Location getLocation() {
        if (location == null && canGetLocation && locationManager != null) {
            try {
                updateLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                updateLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            } catch (SecurityException e) {
                LogUtil.d("GPSTracker: " + e.toString());
            } catch (IllegalArgumentException e) {
                LogUtil.d("GPSTracker: " + e.toString());
            }
        }
        return location;
    }

    /**
     * Keeps the new fix when there is none yet, when it is clearly newer, when it comes from
     * the same provider as the current one, or when it is at least as accurate.
     */
    private synchronized void updateLocation(Location newLocation) {
        if (newLocation == null) {
            return;
        }
        if (location == null) {
            location = newLocation;
            return;
        }
        long timeDelta = newLocation.getTime() - location.getTime();
        if (timeDelta > SIGNIFICANT_TIME_DELTA) {
            location = newLocation;
        } else if (timeDelta < -SIGNIFICANT_TIME_DELTA) {
            return;
        } else if (newLocation.getProvider() != null && newLocation.getProvider().equals(location.getProvider())) {
            location = newLocation;
        } else if (!location.hasAccuracy()
                || (newLocation.hasAccuracy() && newLocation.getAccuracy() <= location.getAccuracy())) {
            location = newLocation;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
