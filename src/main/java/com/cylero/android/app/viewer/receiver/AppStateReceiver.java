/*
 * Listens for broadcasts and, when the session-change action arrives, tells the app's
 * AppStateManager that the session has expired.
 */
package com.cylero.android.app.viewer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylero.android.app.viewer.managers.AppStateManager;
import com.cylero.android.app.viewer.managers.STController;

/**
 * To receive various events occurring on an application.
 *
 */
public class AppStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes the application context, which outlives this onReceive call, rather than the
        // receiver's own context.
        AppStateManager appStateManager = STController.getInstance().getAppStateManager(context.getApplicationContext());
        // The action is matched without regard to case, and any other action is ignored.
        if (intent.getAction().equalsIgnoreCase("com.nesh.cylero.SESSION_CHANGE")) {
            appStateManager.onSessionExpire();
        }
    }
}
