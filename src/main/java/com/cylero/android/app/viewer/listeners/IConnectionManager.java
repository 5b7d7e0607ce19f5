/*
 * Connectivity change callbacks; each one returns a boolean result to its caller.
 */
package com.cylero.android.app.viewer.listeners;

public interface IConnectionManager {
	public boolean onInternetFound();
	public boolean onInternetLost();
}
