/*
 * Stand-in for the Splunk Mint library class com.splunk.mint.Mint, written for this project.
 * It holds only the members the app calls. Everything it is given is written to the log and
 * nowhere else.
 */
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public final class Mint {

    private static final String TAG = "Mint";

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "initAndStartSession " + apiKey + " from " + name(context));
    }

    public static void startSession(Context context) {
        Log.i(TAG, "startSession from " + name(context));
    }

    public static void closeSession(Context context) {
        Log.i(TAG, "closeSession from " + name(context));
    }

    public static void enableLogging(boolean enable) {
        Log.i(TAG, "enableLogging " + enable);
    }

    public static void setLogging(int lines) {
        Log.i(TAG, "setLogging " + lines);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
