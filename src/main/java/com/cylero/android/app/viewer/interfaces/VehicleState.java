/*
 * String constants for vehicle states; most hold readable labels, but OFFLINE holds a numeric
 * string while OFFLINE_TXT holds the text label.
 */
package com.cylero.android.app.viewer.interfaces;

public interface VehicleState {

	public static final String STOP = "Stop";
	public static final String IDLE = "Idle";
	public static final String MOVING = "Moving";
	public static final String OFFLINE = "4";
	public static final String ALL = "All";
	public static final String OFFLINE_TXT = "Offline";
	public static final String READY_TO_MOVE ="Ready to move";

}
