/*
 * Screen identifier constants whose values equal their constant names, so a string received at
 * runtime can be matched against them with equals.
 */
package com.cylero.android.app.viewer.interfaces;

public interface Screens {

	public static final String LOGIN_SCREEN = "LOGIN_SCREEN";

	public static final String LIST_SCREEN = "LIST_SCREEN";

	public static final String MAP_SCREEN = "MAP_SCREEN";

	public static final String DASHBOARD_SCREEN = "DASHBOARD_SCREEN";

	public static final String REPORTS_SCREEN = "REPORTS_SCREEN";

	public static final String ALERTS_SCREEN = "ALERTS_SCREEN";

	public static final String GEOZONE_SCREEN = "GEOZONE_SCREEN";

}
