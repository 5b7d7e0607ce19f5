package com.cylero.android.app.viewer.listeners;

/**
 * Single callback invoked once the user session has been cleared.
 */
public interface IAppStateManager {

	/**
	 * User session is clear.
	 */
	public void onSessionExpire();

}
