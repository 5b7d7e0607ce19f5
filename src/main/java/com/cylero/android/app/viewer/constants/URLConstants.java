/*
 * Defines three kinds of values for network calls: lookup names for base addresses, names of
 * individual API endpoints and report types, and integer ids that tell loaders apart. The base
 * entries hold names such as "BASE_URL", not addresses. Loader ids and request names are declared
 * side by side with no structure tying an id to its name; only the field names suggest the
 * pairing.
 */
package com.cylero.android.app.viewer.constants;

public interface URLConstants {

	// Host
    public static final String BASE = "BASE_URL";

    public static final String BASE_SERVICE = "BASE_SERVICE";
    public static final String IMAGE_BASE_URL = "IMAGE_BASE_URL";
    public static final String CHAT_BASE_URL="CHAT_BASE_URL";

    
    //API Names
    public static final String API_LOGIN = "Login";
    /**
     * API name values mix styles: some are mixed-case words such as "GetVehicleList", others are
     * upper-case tokens such as "GET_GEO_ZONE_LIST". Java string equality is case-sensitive, so
     * copy a value exactly rather than retyping it.
     */
    public static final String API_GETVEHICLELIST = "GetVehicleList";
    public static final String API_ALERTS = "GetAlerts";
    public static final String API_ALERTS_SERVICE = "AlertService";
    public static final String API_MENU = "MenuService";
    public static final String API_SignUP="Signup";
    public static final String API_FORGOTPASSWORD="ForgotPassword";

    public static final String API_GETGEOZONELIST = "GET_GEO_ZONE_LIST";
    public static final String API_UNASSIGN_GEOZONE="UNASSIGN";
    public static final String API_ASSIGNGEOZONE="ASSIGN_GEO_ZONE";
    public static final String API_GETGEOZONEVEHICLE="GET_GEO_ZONE_VEHICLE";
    public static final String API_CHECK_GEOZONE="CHECK_GEO_ZONE";
    public static final String API_SAVE_GEOZONE="SAVE_GEO_ZONE";
    public static final String API_VIEWGEOZONEVEHICLE="VIEW_GEO_ZONE_VEHICLE";
    public static final String API_LOGOUT = "Logout";

    public static final String API_GETPROFILE = "GET_PROFILE";
    public static final String API_UPDATEPROFILE = "UPDATE_PROFILE";
    public static final String API_GETSETTING = "GET_SETTING";
    public static final String API_SAVEGEOZONESETTING = "SAVE_GEO_ZONE_SETTING";
    public static final String API_ORG_LIST = "ORG_LIST_API";

    public static final String API_PUB_NUB_AUTH_KEY = "PUB_NUB_AUTH_KEY";
    public static final String API_PUB_NUB_REVOKE_KEY = "PUB_NUB_REVOKE_KEY";
    public static final String API_PUB_NUB_RENEW_KEY = "PUB_NUB_RENEW_KEY";
    public static final String API_PLAYBACK = "PLAYBACK_API";
    public static final String API_DASHBOARD = "DASHBOARD";
    public static final String API_CAN_DATA = "CAN_DATA_API";
    public static final String API_PLAYBACK_HISTORY = "API_PLAYBACK_HISTORY";
    public static final String API_VEHICLE_GEOZONE_LIST = "VEHICLE_GEO_ZONE_LIST";
    public static final String API_ALERT_COUNT = "GetAlertCountOrg";
    public static final String DRIVER_MARKER_API = "DRIVER_MASTER";
    public static final String REPORTS_LIST_API="REPORTS_LIST_API";

    /** Loader ids */
    public static final int sLoader_Signup = 100;
    /**
     * Loader ids are not declared in numeric order (108 follows 111, 114 follows 109), and more
     * ids from 128 to 140 appear further down among the report and dashboard names. Check every
     * int in this interface before taking a new number; the highest currently used is 140. With
     * Android's LoaderManager, calling initLoader with an id already active in the same manager
     * reuses that loader instead of starting a new one, so each concurrent request needs its own
     * id.
     */
    public static final int LOADER_LOGIN_API_ID = 101;
    public static final int LOADER_VEHICLE_TRACK_ROUTE_API_ID = 102;
    public static final int LOADER_VEHICLE_LIST_API_ID = 103;
    public static final int LOADER_FORGOT_PASSWORD_API_ID = 104;
    public static final int sLoader_GEtGeozoneList = 105;
    public static final int LOADER_ASSIGN_GEOZONE_API_ID=110;
    public static final int LOADER_UNASSIGN_GEOZONE_API_ID=111;
    public static final int LOADER_CHECK_GEOZONE_API_ID=108;
    public static final int sLoader_GetGeoZoneVehicleList = 106;
    public static final int LOADER_VIEW_GEOZONE_VEHICLE_API_ID=107;
    public static final int LOADER_SAVE_GEOZONE_API_ID=109;
    public static final int LOADER_GET_PROFILE_API_ID=114;
    public static final int LOADER_UPDATE_PROFILE_API_ID=115;
    public static final int LOADER_GET_SETTING_API_ID=112;
    public static final int LOADER_SAVE_GEOZONE_SETTING_API_ID=113;
    public static final int LOADER_VEHICLE_GEOZONE_LIST_API_ID=116;
    public static final int LOADER_ORG_LIST_API_ID=117;
    public static final int sLoader_Pub_Nub_AuthKey = 118;
    public static final int sLoader_Pub_Nub_RevokeKey = 119;
    public static final int sLoader_Pub_Nub_RenewKey = 120;
    public static final int LOADER_PLAYBACK_API_ID = 121;
    public static final int LOADER_DASHBOARD_API_ID = 122;
    public static final int LOADER_REPORTS_API_ID = 124;
    public static final int LOADER_CAN_DATA_API_ID = 123;
    public static final int LOADER_FUEL_CONSUMPTION_API_ID = 125;
    public static final int LOADER_PLAYBACK_CONTENT_API_ID = 126;
    public static final int LOADER_VERSION_CONTENT_API_ID = 127;
    public static final int LOADER_GET_SERVICE_ID = 134;

    /**
     * Report identifiers. The value of IDLE_SUMMARY_REPORT differs from its field name, so search
     * by value as well as by name when tracing where a report string is used.
     */
    public static final String DETAILS_REPORT_API="DETAILS_REPORT_API";
    public static final String TRAVEL_DETAILS_REPORT="TRAVEL_DETAILS_REPORT";
    public static final String TRAVEL_SUMMARY_REPORT="TRAVEL_SUMMARY_REPORT";
    public static final String OVER_SPEED_REPORT="OVER_SPEED_REPORT";
    public static final String IDLE_SUMMARY_REPORT="IDEL_SUMMAY_REPORT";
    public static final String IDEL_AC_SUMMARY_REPORT="IDEL_AC_SUMMARY_REPORT";
    public static final String GEOZONE_IN_OUT_DETAIL_REPORT="GEOZONE_IN_OUT_DETAIL_REPORT";

    public static final String VERSION_CHECKING="VERSION_CHECKING_API";

    public static final String CAN_DATA="CAN_DATA";
    public static final String FUEL_CONSUMPTION="FUEL_CONSUMPTION";
    public static final String FUEL_CONSUMPTION_TOTAL="FUEL_CONSUMPTION_TOTAL";
    public static final String FUEL_LEVEL="FUEL_LEVEL";
    public static final String VEHICLE_LIST="VEHICLE_LIST";
    public static final String VEHICLE_SPEED_LEVEL="VEHICLE_SPEED_LEVEL";
    public static final String CHECK_PASSWORD="CHECK_PASSWORD";
    public static final String CHANGE_PASSWORD="CHANGE_PASSWORD";
    /**
     * Names and ids are kept apart here: CHECK_PASSWORD goes with CHECK_PASSWORD_ID 129 and
     * CHANGE_PASSWORD with CHANGE_PASSWORD_ID 130, but only the field names link each pair.
     */
    public static final int CHECK_PASSWORD_ID=129;
    public static final int CHANGE_PASSWORD_ID=130;
    public static final int REPORTS_LIST_API_ID=131;
    public static final int VEHICLE_SPEED_LEVEL_ID=128;
    public static final int LOADER_VEHICLE_DISTANCE_DASHBOARD_ID=132;
    public static final int LOADER_VEHICLE_MOVING_DASHBOARD_ID=133;
    /**
     * These two hold name strings despite the LOADER_ prefix; their numeric ids are
     * LOADER_VEHICLE_DISTANCE_DASHBOARD_ID 132 and LOADER_VEHICLE_MOVING_DASHBOARD_ID 133 above.
     */
    public static final String LOADER_VEHICLE_DISTANCE_DASHBOARD="LOADER_VEHICLE_DISTANCE_DASHBOARD";
    public static final String LOADER_VEHICLE_MOVING_DASHBOARD="LOADER_VEHICLE_MOVING_DASHBOARD";
    public static final String LOADER_UPDATE_PROFILE_API="LOADER_UPDATE_PROFILE_API";
    public static final int LOADER_DRIVER_MARKER = 127;
    public static final int API_LOGOUT_ID = 140;

    /**
     * Ids for the CAN and fuel names above. They fall between 134 and 138 and are declared out of
     * numeric order, so read the whole group before adding another.
     */
    public static final int CAN_DATA_ID = 137;
    public static final int FUEL_CONSUMPTION_ID = 135;
    public static final int FUEL_CONSUMPTION_TOTAL_ID = 138;
    public static final int FUEL_LEVEL_ID = 136;
    public static final int VEHICLE_LIST_ID = 134;

    public static final int GET_VEHICLE_HISTORY_HOURLY_BASIS_ID =139;


    /**
     * ROLE_ID and ORDG_ID hold camel-case values, unlike the upper-case names above, and the exact
     * case must be kept wherever they are written or read.
     */
    public static final String ROLE_ID="roleId";
    public static final String ORDG_ID="OrgId";


	/**
	 * A bare host label with no scheme and no dots, so any host name built from it needs the rest
	 * of the name added.
	 */
	public static final String DEFAULT_DOMAIN = "www";
    public static final String GET_VEHICLE_HISTORY_HOURLY_BASIS="GET_VEHICLE_HISTORY_HOURLY_BASIS";

}
