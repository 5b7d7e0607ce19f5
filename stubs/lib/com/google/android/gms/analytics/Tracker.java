/*
 * Stand-in for the Google Analytics library class com.google.android.gms.analytics.Tracker,
 * written for this project. It holds only the members the app calls. Everything it is given is
 * written to the log and nowhere else.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        Log.i(GoogleAnalytics.TAG, trackingId + " enableExceptionReporting " + enable);
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        Log.i(GoogleAnalytics.TAG, trackingId + " enableAdvertisingIdCollection " + enable);
    }

    public void enableAutoActivityTracking(boolean enable) {
        Log.i(GoogleAnalytics.TAG, trackingId + " enableAutoActivityTracking " + enable);
    }

    public void send(Map<String, String> params) {
        Log.i(GoogleAnalytics.TAG, trackingId + " send " + params);
    }
}
