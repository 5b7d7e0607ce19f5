/*
 * Collects app-wide values: names of screens and menu entries, dialog tags and request ids, extra
 * keys, broadcast action strings, HTTP method names, and small integer codes for log levels and
 * menu positions. Every field is an implicit public static final compile-time constant, so javac
 * inlines its value into each class that reads it, and a changed value only takes effect in
 * classes that are recompiled.
 */
package com.cylero.android.app.viewer.constants;

public interface Constants {

	public static final String SCREEN_NAME = "screen_name";
	public static final String VEHICLE_STATE = "vehicle_state";

	public static final String DASHBOARD = "dashboard";
	public static final String MAP_VIEW = "mapview";
	public static final String LIST_VIEW = "listview";
	public static final String LOG = "log";
    public static final String NOTIFICATION = "notification";
    public static final String GEOZONE = "geozone";
    public static final String LOGOUT_MENU = "logout";
    public static final String SETTINGS = "settings";

    public static final String ALERTS = "alerts";
    public static final String REPORTS = "reports";

	public static final String ALERT_OFFLINE_DIALOG_ID = "offline_alert_dialog";
	public static final String ALERT_LOGOUT_DIALOG_ID = "logout_alert_dialog";
	public static final String ALERT_FAQ_DIALOG_ID = "faq_alert_dialog";
    public static final String REPORT_LIST = "report_list";


	public static final String SELECTED_POS ="selected_pos";
    public static final String SELECTED_VEHICLE_ID = "selected_vehicle_id";
    public static final String SELECTED_VEHICLE_NAME = "selected_vehicle_name";
    public static final String SELECTED_TIME_ALERTS = "selected_time_alerts";

	public static final String THRESHOLD = "THRESHOLD";
	public static final String TEN_MINUTES = "10 mins";
	public static final String SIXTY_MINUTES = "60 mins";
	public static final String FONT_NAME = "fonts/NotoSans-Regular.ttf";

	/**
	 * Matches the platform's connectivity-change broadcast action, and the next line is the
	 * telephony service-state action, while SESSION_CHANGE lies outside the android namespace and
	 * so names an app-defined broadcast rather than a platform one.
	 */
	public static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	public static final String SERVICE_STATE = "android.intent.action.SERVICE_STATE";
	public static final String SESSION_CHANGE = "com.nesh.cylero.SESSION_CHANGE";




	public static final String APP_PREFERENCE_KEY = "app_perference";

	/**
	 * Standard HTTP method tokens, and HTTP method names are case-sensitive, so these must stay
	 * upper case.
	 */
	public static final String POST = "POST";
	public static final String GET = "GET";

    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";

	public static final String IMAGE_CACHE_DIR = "thumbs";

    public static final int ALERT_DIALOG_LOGOUT_ID = 501;
    public static final int ALERT_DIALOG_FAQ_ID = 502;

	public static final String VEHICLE_LIST = "vehicle_list";

    public static final int i = 0;

    public static final String VEHICLE_HISTORY_DATE = "vehicle_history_date";
    public static final String VEHICLE_HISTORY_DAY = "vehicle_history_day";
    public static final String VEHICLE_HISTORY_DAY_DIFFERENCE = "vehicle_history_day_difference";

    public static final int SELECTED_REPORTS_ID = 1000;
    public static final String SELECTED_REPORT_ID = "selected_report_id";
    public static final String SELECTED_REPORT_ID_URL = "selected_report_id_url";
    public static final int SELECTED_REPORTS_LIST_IN_DETAIL_ID = 1001;
    public static final int SELECTED_VEHICLE_LIST_ID = 1002;


    /*Log Console Constants*/
    public static final int VERBOSE = 0;
    /**
     * By value the levels run VERBOSE 0, INFO 1, WARNING 2, ERROR 3, DEBUG 4, which is not their
     * declaration order, so a test such as level >= WARNING also passes DEBUG.
     */
    public static final int INFO = 1;
    public static final int DEBUG = 4;
    public static final int ERROR = 3;
    public static final int WARNING = 2;

    /**
     * These codes fill 0 to 4 with no gaps, so a new entry in this group would take 5.
     */
    public static final int NEWSFEED = 0;
    public static final int NOTICEBOARD = 1;
    public static final int DISCUSSION = 2;
    public static final int PROFILESETTING = 3;
    public static final int LOGOUT = 4;


}
