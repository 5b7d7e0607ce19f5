/*
 * Lists the key names under which user, organisation, vehicle, map, chart and notification values
 * are saved and read back, plus a few flag names. Because each field is an interface constant,
 * readers and writers share one definition, and the string value is the key that a store actually
 * matches.
 */
package com.cylero.android.app.viewer.constants;

public interface Preferenceconstans{

	public static final String MAPTYPE = "maptype";

	public static final String PROFILE_IMG_UPDATED = "PROFILE_IMG_UPDATED";
	public static final String PROFILE_IMG = "PROFILE_IMG";
	public static final String PROFILE_EDIT_MSG = "PROFILE_EDIT_MSG";
	public static final String PROFILE_SAVE_MSG = "PROFILE_SAVE_MSG";
	public static final String ORG_LIST_COUNT = "ORG_LIST_COUNT";

    /**
     * Values do not always match their field names in spelling or case, for example sRUser_Name
     * holds "usename" and sVehicleId holds "vehcileid". If a value is already in use as a stored
     * key, changing the string leaves earlier entries under the old key, so change a value only
     * together with moving any saved data.
     */
    public static final String	sUserId									= "userid";
	/**
	 * Holds the same value as BundleKeyConstants.PASSWORD; the two live in separate interfaces and
	 * only clash if both are written into one Bundle or one store.
	 */
	public static final String	sPassword								= "password";
	public static final String	sROrgId									= "srorgid";
    public static final String	sRUser_Name								= "usename";
	public static final String	sREmailId								= "sremail";
	public static final String	sRPassword								= "srpassword";
	public static final String	sConfirmPassword						= "confirmpassword";
	public static final String	sDisplayname							= "displayname";
	public static final String	sUserRoleId								= "userroleid";
	public static final String	sFocusLatLng							= "focuslatlong";
	public static final String	sOrgGeoZoneid							= "orggeozoneid";
	public static final String	sGeoZoneLatitude						= "geozonelatitude";
	public static final String	sSelectedMeter							= "selectedmeter";
	public static final String	sSchoolcode								= "schoolcode";
	public static final String	sJsonHistoryRoute							= "history";
	public static final String	sLoginUserName							= "loginUserName";
	public static final String	sSelectedHorizontalItem					= "selectedhorizontalitem";
	public static final String	sOrgIdValue								= "orgidvalue";
	public static final String	sParentOrgName							= "parentorgname";
	public static final String	sParentOrgId							= "parentorgid";
	public static final String	sChildOrgName							= "childorgname";
	public static final String	sSearchLatLng							= "sSearchLatLng";
	public static final String	sOfflineDate							= "offlinedate";
	public static final String	sOrgType								= "orgtype";
	public static final String	sVehicleIme								= "vehicleime";
	public static final String	sVehicleName							= "vahiclename";
	public static final String	sVehicleId								= "vehcileid";
	public static final String	sProfileUsername						= "profileusername";
	public static final String	sProfileMobile							= "profilemobile";
	public static final String	sProfileEmail							= "profilemail";
	public static final String	sZoomLevel								= "zoomlevel";
	/**
	 * These two use camel-case values while most keys here are lower case, and key matching is
	 * case-sensitive, so reuse the constant instead of retyping the string.
	 */
	public static final String 	PIE_CHART_CONTENT 						= "pieChartContent";
	public static final String 	BAR_CHART_CONTENT 						= "barChartContent";
	public static final String 	NOTIFY_DATA 						= "notify_data";

    public static final String NEW_NOTIFICATION_COMING = "new_notification_coming";

    public static final String	RELOGIN      = "relogin";
    public static final String	NO_BACK      = "no_back";

 


	public static final String	position									= "position";
	public static final String LAUNCH_TIME = "launch_time";
	
	public static final String GCMKEY = "gcm_key";

	//Forgot Password
	public static final String FORGOT_PASSWORD = "forgotpassword";


    public static final String MENU_LIST = "menu_list";

    public static final String FAVOURITE_VEHICLES = "favourite_vehicles";
    public static final String MULTIPLE_ORG = "multiple_org";

    public static final String NOTIFICATION_MESSAGE = "notification_message";

    public static final String NOTIFICATION_TITLE = "notification_title";

    public static final String APP_UPDATE_AVAILABLE = "app_update_available";



}
