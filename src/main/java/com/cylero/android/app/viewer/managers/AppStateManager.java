/*
 * Keeps a list of session-state subscribers and ties one receiver registration to that list. The
 * receiver is registered with the context when the first subscriber is added and unregistered when
 * the last one is removed. onSessionExpire passes the expiry call to every subscriber in the order
 * they were added.
 */
package com.cylero.android.app.viewer.managers;

import android.content.Context;
import android.content.IntentFilter;

import com.cylero.android.app.viewer.listeners.IAppStateManager;
import com.cylero.android.app.viewer.receiver.AppStateReceiver;
import com.cylero.android.app.viewer.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Single responsibility is - manage different intent received signals and broadcast it to it's subscriber for further processing.
 *
 *
 */
public class AppStateManager {

	private Context context;
	private AppStateReceiver receiver;

	private IntentFilter intentFilter;
	private List<IAppStateManager> subscribers;// for list of register subscribers

	public AppStateManager(Context context){

		this.context = context;

		subscribers = new ArrayList<IAppStateManager>();
		receiver = new AppStateReceiver();
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.nesh.cylero.SESSION_CHANGE");
	}

	public void addSubscriber(IAppStateManager activity) {
		if (subscribers.contains(activity)) {
			LogUtil.d("add subscriber: already added. Not change list. Count of list " + Integer.toString(subscribers.size()));
		} else {
			// Registering only when the list goes from empty to one keeps a single registration. A
			// subscriber that is already in the list is logged and ignored, so it can't register
			// twice.
			if (subscribers.size() == 0) {
				context.registerReceiver(receiver, intentFilter);
			}
			subscribers.add(activity);
		}
	}

	public boolean removeSubscriber(IAppStateManager activity) {
		// The early return on an empty list means the receiver is never unregistered twice.
		if (subscribers.size() == 0) {
			LogUtil.d("Remove subscriber: empty list. do nothing");
			return false;
		} else {
			boolean result = subscribers.remove(activity);
			// Unregisters only when this removal empties the list. Removing an absent subscriber
			// from a non-empty list just returns false.
			if (subscribers.size() == 0) {
				context.unregisterReceiver(receiver);
			}
			return result;
		}
	}

	public void onSessionExpire() {
		for (IAppStateManager subscriber : subscribers) {
			subscriber.onSessionExpire();
		}
	}
}
