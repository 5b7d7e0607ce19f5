package com.cylero.android.app.viewer.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylero.android.app.viewer.util.LogUtil;

/**
 * Answers whether the device has a connected network. STController builds one instance from the
 * first caller's context, so only the application context is kept to avoid holding an activity.
 */
public class ConnectionManager {

    private Context context;

    public ConnectionManager(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = (appContext != null) ? appContext : context;
    }

    /**
     * True when there is an active network and it is connected, the same test as
     * Util.isInternetConnected. Any failure counts as not connected.
     */
    public boolean isInternetConnected() {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isConnected = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            LogUtil.d("INTERNET CONNECTED EXCEPTION " + e.toString());
        }
        return isConnected;
    }
}
