/*
 * Declares the string keys that screens use to put values into and read values out of Intent
 * extras and Bundles, so the sender and the receiver refer to one shared name. Interface fields
 * are implicitly public, static and final, so any class implementing this interface can use them
 * unqualified. A Bundle matches keys exactly and case-sensitively, and it is the string value, not
 * the field name, that must agree on both sides.
 */
package com.cylero.android.app.viewer.constants;

/**
 * All intent key variables routed through this interface
 */
public interface BundleKeyConstants {

    public final static String IS_ACTIVITY_FINISHED = "is_activity_finished";
    public final static String SHOULD_REFRESH_ACTIVITY = "should_refresh_activity";


    /**
     * Holds the same string as BUNDLE_ALERT_DIALOG_SHOW_CANCEL, so putting either one into a
     * Bundle writes the same entry, and the later put replaces the earlier.
     */
    public static final String SHOW_CANCEL = "show_cancel";
    public static final String USER_EMAIL="user_email";
    public static final String USER_MOBILE="user_mobile";
    public static final String USER_PASSWORD="user_password";

    public static final String MESSAGE = "message";
    public static final String TITLE = "title";

    public static final String CAN_DATA_CONTENT_IN_JSON = "can_data_content_in_json";

    public static final String AUTH_KEY = "auth_key";
    /**
     * In a class that implements this interface, a bare UUID in an expression resolves to this
     * String field and not to java.util.UUID, because a variable obscures a type of the same name,
     * so calls such as randomUUID must name java.util.UUID in full there.
     */
    public static final String UUID = "UUID";

    public final static String VEHICLE_HISTORY_START_DATE = "vehicle_history_state_date";
    public final static String VEHICLE_HISTORY_END_DATE = "vehicle_history_end_date";
    public final static String VEHICLE_HISTORY_IMEI = "vehicle_history_imei";
    public final static String VEHICLE_TRACK_HISTORY = "vehicle_track_history";

    public final static String ADD_GEO_ZONE_DIALOG_LISTENER = "add_geo_zone_dialog_listener";
    public final static String GEOZONE_TITLE= "geozone_title";
    public final static String GEOZONE_LAT_LNG = "geozone_lat_lng";
    public final static String GEOZONE_CIRCLE_METER = "geozone_circle_meter";
    public final static String GEOZONE_ID = "geozone_id";

    public final static String  CURRENT_DATE="currentDate";
    public final static String  TIME_INTERAL="timeInterval";

    public final static String LIVE_TRACKING_ORG_ID="live_tracking_org_id";
    public final static String LIVE_TRACKING_IMEI="live_tracking_imei";

    public final static String VEHICLE_ID = "vehicle_id";

    public final static String PASSWORD="password";
    public final static String TRANSPORT_MENU="trasport_menu";
    public final static String DASHBOARD_DAYS="dashboard_days";

    public final static  String CHANNEL_NAME="channel_name";
    /**
     * Each Bundle has a single key namespace, so any other entry stored under the short value
     * "type" in the same Bundle would replace this one.
     */
    public final static String TRACKING_TYPE="type";


    public static final String  BUNDLE_ALERT_TITLE="alert_dialog";
    public static final String  BUNDLE_ALERT_TITLE_STRING="alert_title";
    public static final String  BUNDLE_ALERT_TITLE_RES="alert_title_res";
    public static final String  BUNDLE_ALERT_DESC="alert_dialog_message";
    public static final String  BUNDLE_ALERT_EXTRA_DESC="alert_message";
    public static final String  BUNDLE_ALERT_EXTRA_DESC_RES="alert_message_res";
    public static final String  BUNDLE_ALERT_POSITIVE_LABEL="positive_label";
    public static final String  BUNDLE_ALERT_NEGAITIVE_LABEL="negative_label";
    public static final String  BUNDLE_ALERT_ICON="alert_icon";
    public static final String  BUNDLE_ALERT_DIALOG_SHOW_CANCEL = "show_cancel";
    public static final String  BUNDLE_ALERT_DIALOG_DISMISS="dismiss_flag";
    public static final String TRANSPORT_NAME="transport_name";
    public static final String SELECTED_REQUEST="selected_request";
    public static final String SELECTED_REQUEST_ID="selected_request_id";

    public static final String VEHICLE_VO_OBJ="vehicle_vo_obj";

    public static final String SESSION_EXPIRE="session_expire_state";

}
