/*
 * Stand-in for the Google Analytics library class com.google.android.gms.analytics.GoogleAnalytics,
 * written for this project. It holds only the members the app calls. Everything it is given is
 * written to the log and nowhere else.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {

    static final String TAG = "GoogleAnalytics";

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        Log.i(TAG, "setLocalDispatchPeriod " + dispatchPeriodInSeconds);
    }

    public Tracker newTracker(String trackingId) {
        Log.i(TAG, "newTracker " + trackingId);
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity) {
        Log.i(TAG, "reportActivityStart "
                + (activity == null ? "null" : activity.getClass().getSimpleName()));
    }
}
