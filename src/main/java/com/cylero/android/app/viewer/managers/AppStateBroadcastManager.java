/*
 * Sends a broadcast inside this app announcing that the session has expired. Each call builds an
 * intent with the service-state action and a true session_expire_state extra. Only receivers
 * registered through LocalBroadcastManager see it.
 */
package com.cylero.android.app.viewer.managers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class AppStateBroadcastManager {

	LocalBroadcastManager localBroadcastManager;

	public AppStateBroadcastManager(Context context){
		localBroadcastManager = LocalBroadcastManager.getInstance(context);
	}

	public void sendSessionExpire(){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SERVICE_STATE");
		intent.putExtra("session_expire_state", true);
		localBroadcastManager.sendBroadcast(intent);
	}

}
