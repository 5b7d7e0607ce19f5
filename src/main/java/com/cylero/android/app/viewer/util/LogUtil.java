/*
 * Writes log lines under one fixed tag through android.util.Log, gated by a global debug flag.
 * log() prefixes the caller object's simple class name and picks the level from an int code, while
 * d() writes directly.
 */
package com.cylero.android.app.viewer.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * A util for logging.
 */
public class LogUtil {
    public static final String TAG = "CyleRo";

    /**
     * This is off by default, so log() drops every message until something sets it true.
     */
    public static boolean DEBUG_ENABLED = false;


    /**
     * Logs the message prefixed with the caller's class name.
     * Type 0 is verbose, 1 info, 2 warn, 3 error, anything else debug.
     */
    public static void log(Object klass, String message, int type) {
        // Empty or null messages are skipped too.
        if (DEBUG_ENABLED && !TextUtils.isEmpty(message)) {
            // For example, an instance of class Foo logging "x" prints "Foo::x". klass must be
            // non-null here.
            String printMsg = klass.getClass().getSimpleName() + "::" + message;
            switch (type) {
                case 0: {
                    v(printMsg);
                    break;
                }
                case 1: {
                    i(printMsg);
                    break;
                }
                case 2: {
                    w(printMsg);
                    break;
                }
                case 3: {
                    e(printMsg);
                    break;
                }
                default: {
                    d(printMsg);
                    break;
                }
            }
        }

    }

    private static void e(String message) {
        Log.e(TAG, message);
    }

    private static void i(String message) {
        Log.i(TAG, message);
    }

    private static void w(String message) {
        Log.w(TAG, message);
    }

    private static void v(String message) {
        Log.v(TAG, message);
    }

    /**
     * Unlike the private helpers, this is public and does not check DEBUG_ENABLED, so direct
     * callers always write.
     */
    public static void d(String message) {
        Log.d(TAG, message);
    }
}
