/*
 * Shows a vehicle status dashboard: four ring charts with the moving, stopped, idle and
 * not-connected vehicle counts, a total chart split by engine hours per state, and text values for
 * fuel, engine hours, distance and speed-alert count. Picking a period in the right-hand drawer
 * spinner, or swiping to refresh, stores a day code in SELCTED_DAY and starts loader 122 with that
 * code. A result that reaches onSuccessResponse with code 122 is parsed into fields and the charts
 * are redrawn. It then sends a Volley request for the speed-alert count over the date range that
 * getRangeDates builds from the same day code. The host activity, kept from onAttach, shows and
 * hides progress, and a tap on a chart asks it to open the map for that status.
 */
package com.cylero.android.app.viewer.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.loaders.DashboardStatusCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives loader results through APITaskLoaderListener and clicks from the drawer's header and
 * submit views through View.OnClickListener.
 */
public class SimpleDashboardFragment extends Fragment implements APITaskLoaderListener, View.OnClickListener {

    private CardView totalDistanceLayout, fuelConsumedLayout, engineHoursLayout, speedAlertsLayout;
    private Context context;
    private FirebaseAnalytics firebaseAnalytics;
    private GoogleAnalytics analytics;
    /**
     * The host activity, cast in onAttach. It stays null if the host does not implement the
     * interface, and most callbacks below call it without a null check, so the host must implement
     * it.
     */
    private LandingActivityListener landingActivityListener;
    /**
     * Each status chart is redrawn from the count fields by its own set method after every
     * dashboard response. The total chart is redrawn from the engine-hour fields.
     */
    private PieChart totalVehiclePieChart, movingVehiclePieChart, stopVehiclePieChart, idleVehiclePieChart, notConnectedVehiclePieChart;
    private TextView distanceTravelledText;
    private TextView fuelConsumedText;
    private TextView engineHoursText;
    private TextView speedText;
    private DrawerLayout dashboardDrawer;
    private SwipeRefreshLayout refreshDashboard;
    /**
     * Volley queue for the alert count request. It is created on the first request, then stopped
     * and set to null in onDestroy, so a later request would build a new one.
     */
    private RequestQueue alertsQueue;
    private TextView daysInfo;
    private TextView speedAlertVehicleName;
    private RelativeLayout submitLayout;
    private RelativeLayout closeLayout;
    /**
     * Day codes for today and yesterday. Together with the 7 and 30 codes below, they are sent as
     * the loader's "dashboard_days" value and select the branch in getRangeDates.
     */
    int ONE_DAY_SELECTION = 0, YESTERDAY_SELECTION = 1;
    private Spinner periodSpinner;
    private MenuItem sevenIconItem;
    private MenuItem thirtyIconItem;
    private MenuItem oneIconItem;
    private MenuItem filterItem;
    int SEVEN_DAY_SELECTION = 7;
    int THIRTY_DAY_SELECTION = 30;
    /**
     * Current period code, seven days by default. It is a field of the fragment rather than of the
     * view, so when the view is created again the selection block in onCreateView puts the spinner
     * back on the last chosen period.
     */
    int SELCTED_DAY = SEVEN_DAY_SELECTION;
    /**
     * Only the today branch of getRangeDates reads this date, and that branch sets it to the
     * current time first.
     */
    private Date selectedDate = new Date();
    /**
     * Hours per state for the total chart, parsed from totalRunningIdleHours. A key missing from a
     * response leaves the value from the previous response, and each starts at 0.
     */
    private Float movingEngineHours = 0f;
    private Float stopEngineHours = 0f;
    private Float idleEngineHours = 0f;
    private Float offlineEngineHours = 0f;
    /**
     * Vehicle counts from the first element of VehicleCurrentStatus. The chart set methods and the
     * chart tap handlers read them.
     */
    private int totalVehicleInt;
    private int movingVehicle;
    private int stopVehicle;
    private int idleVehicle;
    private int notConnectedVehicle;

    /**
     * Fragments need a public no-argument constructor so the framework can create them again, for
     * example after a configuration change.
     */
    public SimpleDashboardFragment() {
    }

    private static final String TAG = "SIMPLE DASHBOARD FRAGMENT";

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Logs the dashboard screen to Firebase Analytics and Google Analytics.
     */

    private void analyticsLog() {
        // Both analytics instances are built from context, so this method needs context to be set
        // first.
        analytics = GoogleAnalytics.getInstance(context);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle dashboardBundle = new Bundle();
        dashboardBundle.putString("screen_name", "DASHBOARD_SCREEN");
        dashboardBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "DASHBOARD_SCREEN");
        dashboardBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "5");
        dashboardBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screens");
        firebaseAnalytics.setCurrentScreen(getActivity(), "Dashboard Screen", "Dashboard");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, dashboardBundle);


        // The tracker sends a single screen-view hit each time the view is created. Auto activity
        // tracking and exception reporting are switched on for it.
        Tracker dashboardTracker = analytics.newTracker("DASHBOARD SCREEN");
        dashboardTracker.enableAutoActivityTracking(true);
        dashboardTracker.enableExceptionReporting(true);
        dashboardTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflaterView = inflater.inflate(R.layout.simple_dashboard, container, false);
        this.context = getActivity();
        // Runs after context is set on the line above, because analyticsLog passes context to both
        // analytics libraries.
        analyticsLog();
        Calendar currentCalendar = Calendar.getInstance();
        // Resets selectedDate to now; getRangeDates moves it to now again for today's range.
        selectedDate.setTime(currentCalendar.getTimeInMillis());
        totalDistanceLayout = (CardView) inflaterView.findViewById(R.id.distance_layout);
        fuelConsumedLayout = (CardView) inflaterView.findViewById(R.id.fuel_consumed_layout);
        engineHoursLayout = (CardView) inflaterView.findViewById(R.id.engine_hrs_layout);
        speedAlertsLayout = (CardView) inflaterView.findViewById(R.id.speed_alerts_layout);
        totalVehiclePieChart = (PieChart) inflaterView.findViewById(R.id.total_vehicle_pie);
        speedAlertVehicleName = (TextView) inflaterView.findViewById(R.id.speed_alert_vehicle_name);
        this.refreshDashboard = (SwipeRefreshLayout) inflaterView.findViewById(R.id.refresh_dashboard);
        // A swipe reloads with the current period code but does not call showProgress. The swipe
        // indicator is turned off again in onSuccessResponse, in its catch block, or in
        // onErrorResponse.
        refreshDashboard.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                executeDashBoardService(String.valueOf(SELCTED_DAY));
            }
        });
        movingVehiclePieChart = (PieChart) inflaterView.findViewById(R.id.moving_vehicle_pie);
        stopVehiclePieChart = (PieChart) inflaterView.findViewById(R.id.stop_vehicle_pie);
        idleVehiclePieChart = (PieChart) inflaterView.findViewById(R.id.idle_vehicle_pie);
        notConnectedVehiclePieChart = (PieChart) inflaterView.findViewById(R.id.not_connected_vehicle_pie);
        distanceTravelledText = (TextView) inflaterView.findViewById(R.id.total_distance_data);
        fuelConsumedText = (TextView) inflaterView.findViewById(R.id.fuel_consumed_data);
        engineHoursText = (TextView) inflaterView.findViewById(R.id.operating_hours_data);
        speedText = (TextView) inflaterView.findViewById(R.id.speed_alert_data);
        daysInfo = (TextView) inflaterView.findViewById(R.id.days_info);
        dashboardDrawer = (DrawerLayout) inflaterView.findViewById(R.id.dashboard_drawer);
        submitLayout = (RelativeLayout) inflaterView.findViewById(R.id.submit_layout);
        // The submit view starts hidden, and its click case in onClick does nothing.
        submitLayout.setVisibility(View.GONE);
        submitLayout.setOnClickListener(this);
        closeLayout = (RelativeLayout) inflaterView.findViewById(R.id.report_header_layout);
        closeLayout.setOnClickListener(this);
        periodSpinner = (Spinner) inflaterView.findViewById(R.id.period_spinner);
        // The order of the period string array must match the cases below: position 0 is today, 1
        // is yesterday, 2 is seven days and 3 is thirty days.
        List<String> periodList = Arrays.asList(getResources().getStringArray(R.array.period));
        ArrayAdapter<String> periodAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, periodList);
        periodSpinner.setAdapter(periodAdapter);
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps a spinner position to a day code. For example, position 3 gives 30, which
                // is sent as "30". A position outside 0 to 3 leaves the previous code in place.
                switch (i) {
                    case 0: {
                        SELCTED_DAY = ONE_DAY_SELECTION;
                        break;
                    }
                    case 1: {
                        SELCTED_DAY = YESTERDAY_SELECTION;
                        break;
                    }
                    case 2: {
                        SELCTED_DAY = SEVEN_DAY_SELECTION;
                        break;
                    }
                    case 3: {
                        SELCTED_DAY = THIRTY_DAY_SELECTION;
                        break;
                    }
                }
                // Closes the filter drawer so the dashboard shows after a choice is made.
                if (dashboardDrawer.isDrawerOpen(Gravity.RIGHT)) {
                    dashboardDrawer.closeDrawer(Gravity.RIGHT);
                }
                // Sets the period label from the day code. A code that matches none of the four
                // values gets the seven-day label, but the code itself is left unchanged.
                if (SELCTED_DAY == ONE_DAY_SELECTION) {
                    daysInfo.setText("Today");
                }
                else if (SELCTED_DAY == YESTERDAY_SELECTION) {
                    daysInfo.setText(getResources().getString(R.string.yesterday));
                }
                else if (SELCTED_DAY == SEVEN_DAY_SELECTION) {
                    daysInfo.setText("Last 7 Days");
                }
                else if (SELCTED_DAY == THIRTY_DAY_SELECTION) {
                    daysInfo.setText("Last 30 Days");
                }
                else {
                    daysInfo.setText("Last 7 Days");
                }
                // Progress is shown here but not on a swipe refresh. onSuccessResponse and
                // onErrorResponse hide it.
                landingActivityListener.showProgress();
                executeDashBoardService(String.valueOf(SELCTED_DAY));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                SELCTED_DAY = SEVEN_DAY_SELECTION;
                executeDashBoardService(String.valueOf(SELCTED_DAY));
            }
        });
        // Puts the spinner on the position for the stored code. The listener is attached before
        // this point, so it can react to the selection by setting the label and loading data.
        if (SELCTED_DAY == ONE_DAY_SELECTION) {
            periodSpinner.setSelection(0);
        }
        else if (SELCTED_DAY == YESTERDAY_SELECTION) {
            periodSpinner.setSelection(1);
        }
        else if (SELCTED_DAY == SEVEN_DAY_SELECTION) {
            periodSpinner.setSelection(2);
        }
        else if (SELCTED_DAY == THIRTY_DAY_SELECTION) {
            periodSpinner.setSelection(3);
        }

        else {
            periodSpinner.setSelection(2);
        }
        // Only a LandingActivity host is asked for networkConnection. Any other host is skipped.
        if (landingActivityListener != null && landingActivityListener instanceof LandingActivity) {
            ((LandingActivity) landingActivityListener).networkConnection();
        }
        return inflaterView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.landingActivityListener = (LandingActivityListener) context;
        }
        catch (Exception e) {
            Log.e("SIMPLE DASHBOARD FRAGMENT", "ATTACHING CONTEXT " + e.toString());
        }
    }

    /**
     * Builds the startDate and endDate query part for the current day code. A space is written as
     * "%20" because the text is put straight into a URL. Dates use the device's default time zone.
     * If the code matches no branch, the result is an empty string.
     */
    private String getRangeDates() {
        String formattedDate = "";
        Date todaydate = new Date(System.currentTimeMillis());
        SimpleDateFormat rangeFormatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeHoursFormatter = new SimpleDateFormat("HH:mm:ss");
        if (SELCTED_DAY == ONE_DAY_SELECTION) {
            // Today's range runs from midnight up to the current time. selectedDate is moved to
            // now first, so the range is today's even when the view was created before midnight.
            selectedDate.setTime(todaydate.getTime());
            if ((selectedDate.getDate() == todaydate.getDate()) && (selectedDate.getMonth() == todaydate.getMonth()) && (selectedDate.getYear() == todaydate.getYear())) {
                // Produces startDate=<today>%2000:00:00&endDate=<today>%20HH:mm:ss. For example,
                // at 14:05:09 the range runs from midnight to 14:05:09 of today.
                formattedDate = "startDate=" + rangeFormatter.format(selectedDate) + "%2000" + ":00:00" + "&" + "endDate=" + rangeFormatter.format(selectedDate) + "%20"
                        + timeHoursFormatter.format(todaydate);
            }
        }
        else if (SELCTED_DAY == YESTERDAY_SELECTION) {
            // Yesterday runs from 00:00:00 to 23:59:59 of the day before the current date.
            Calendar yesterdayCalendar = Calendar.getInstance();
            yesterdayCalendar.add(Calendar.DATE, -1);
            formattedDate = "startDate=" + rangeFormatter.format(yesterdayCalendar.getTime()) + "%2000:00:00" + "&" + "endDate=" + rangeFormatter.format(yesterdayCalendar
                    .getTime()) + "%2023:59:59";
        }
        else if (SELCTED_DAY == SEVEN_DAY_SELECTION) {
            // The seven-day range starts at midnight seven days back and ends at 23:59:59
            // yesterday, so today is not included. That is seven whole days.
            Calendar sevenCalendar = Calendar.getInstance();
            sevenCalendar.add(Calendar.DATE, -7);
            Calendar yesterdayCalendar = Calendar.getInstance();
            yesterdayCalendar.add(Calendar.DATE, -1);
            formattedDate = "startDate=" + rangeFormatter.format(sevenCalendar.getTime()) + "%2000:00:00" + "&" + "endDate=" + rangeFormatter.format(yesterdayCalendar
                    .getTime()) + "%2023:59:59";
        }
        else if (SELCTED_DAY == THIRTY_DAY_SELECTION) {
            // Same pattern as seven days but thirty days back. The calendar variable reuses the
            // seven-day name.
            Calendar sevenCalendar = Calendar.getInstance();
            sevenCalendar.add(Calendar.DATE, -30);
            Calendar yesterdayCalendar = Calendar.getInstance();
            yesterdayCalendar.add(Calendar.DATE, -1);
            formattedDate = "startDate=" + rangeFormatter.format(sevenCalendar.getTime()) + "%2000:00:00" + "&" + "endDate=" + rangeFormatter.format(yesterdayCalendar
                    .getTime()) + "%2023:59:59";
        }

        // An empty result still gets joined into the alert URL between the org id and alertType.
        return formattedDate;
    }

    /**
     * Asks the server for the alert count of one alert type over the current date range. requestID
     * becomes the start offset and the page length is fixed at 5. Only recordsTotal from the reply
     * is used, and it is written to the speed text view.
     */
    private void executeAlertsRequest(int requestID, String alertToCheck) {
        try {
            // The request queue is created on the first call and reused after that.
            if (alertsQueue == null) {
                alertsQueue = Volley.newRequestQueue(context);
            }
            Log.e("ALERTS FRAGMENT", STController.getInstance().getResourceManager(context).getServerPropertyValue("GetAlertCountOrg") + STController.getInstance()
                    .getPreferencesManager(context).getString("orgidvalue") + "&" + getRangeDates() + "&alertType=" + alertToCheck + "&start=" + requestID +
                    "&length=5&dir=asc");
            // The URL is the GetAlertCountOrg server property, followed by the stored org id, the
            // range from getRangeDates, the alert type, the start offset, and a paging and
            // descending-order part. The request is a POST with no body, so every parameter
            // travels in the URL.
            StringRequest alertRequest = new StringRequest(Request.Method.POST, STController.getInstance().getResourceManager(context).getServerPropertyValue("GetAlertCountOrg") +
                    STController.getInstance().getPreferencesManager(context).getString("orgidvalue") + "&" + getRangeDates() + "&alertType=" +
                    alertToCheck + "&start=" + requestID +
                    "&length=5&order[0][dir]=desc&order[0][column]=1", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Alerts Vollery Response", "Alerts --- > " + response.toString());
                    // Progress is hidden as soon as any reply arrives, before parsing, so a reply
                    // that fails to parse still clears it.
                    landingActivityListener.hideProgress();
                    // A null or empty reply leaves the speed text as it was.
                    if (response != null && !response.equalsIgnoreCase("")) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(response);
                            if (responseJsonObject.has("recordsTotal")) {
                                // recordsTotal must be an integer. If it is not, getInt throws,
                                // the catch logs the error, and the speed text keeps its old
                                // value.
                                String countData = String.valueOf(responseJsonObject.getInt("recordsTotal"));
                                speedText.setText(countData);
                                landingActivityListener.hideProgress();
                            }
                            else {
                                speedText.setText("0");
                            }
                            landingActivityListener.hideProgress();
                        }
                        catch (Exception e) {
                            landingActivityListener.hideProgress();
                            Log.e(TAG, e.toString());
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    landingActivityListener.hideProgress();
                    Log.e("ALERTS FRAGMENT", error.toString());
                }
            });
            // Uses a 20000 ms timeout with Volley's default retry count and backoff multiplier.
            alertRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off so each refresh gets a fresh count rather than a cached reply.
            alertRequest.setShouldCache(false);
            alertsQueue.add(alertRequest);
        }
        catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the dashboard menu with the activity's inflater. onPrepareOptionsMenu then sets
        // which of its items are visible.
        getActivity().getMenuInflater().inflate(R.menu.dashboard_menu, menu);
    }

    /**
     * Starts loader 122 with the day code in a Bundle under "dashboard_days". This fragment is
     * passed to DashboardStatusCallback as the listener, and onSuccessResponse handles code 122.
     */
    private void executeDashBoardService(String stringDate) {
        try {
            Bundle dashboardBundle = new Bundle();
            dashboardBundle.putString("dashboard_days", stringDate);
            // Checks whether loader 122 already exists in the activity's LoaderManager.
            Loader dashboardLoader = getActivity().getSupportLoaderManager().getLoader(122);
            if (dashboardLoader == null) {
                getActivity().getSupportLoaderManager().initLoader(122, dashboardBundle, new DashboardStatusCallback(getActivity(), this));
            }
            else {
                // A loader that already exists is restarted so it runs with the new Bundle.
                // initLoader on an existing id would keep the old arguments and could hand back
                // the old result.
                getActivity().getSupportLoaderManager().restartLoader(122, dashboardBundle, new DashboardStatusCallback(getActivity(), this));
            }
        }
        catch (Exception e) {
            Log.e(TAG, "FORMING DASHBOARD URL " + e.toString());
        }
    }

    @Override
    public void onSuccessResponse(int requestCode) {

    }

    @Override
    public void onSuccessResponse(int requestCode, byte[] response) {

        try {
            switch (requestCode) {
                case 122: {
                    landingActivityListener.hideProgress();
                    // The byte array is decoded with the platform's default charset.
                    JSONObject responseObject = new JSONObject(new String(response));
                    Log.e("ONSUCCESSRESPONSE ", "DASHBOARD API :::" + new String(response));
                    // totalVehicleCount and the four counts below are required. If any is missing
                    // or not an integer, an exception jumps to the catch block, and the charts and
                    // text values keep what they showed before.
                    totalVehicleInt = Integer.parseInt(responseObject.get("totalVehicleCount").toString());
                    // Only the first element of VehicleCurrentStatus is read. Each of the four
                    // counts fetches the array again from the same object.
                    movingVehicle = Integer.parseInt(responseObject.getJSONArray("VehicleCurrentStatus").getJSONObject(0).get("CurrentMovingVehicles").toString());
                    stopVehicle = Integer.parseInt(responseObject.getJSONArray("VehicleCurrentStatus").getJSONObject(0).get("CurrentStopVehicles").toString());
                    idleVehicle = Integer.parseInt(responseObject.getJSONArray("VehicleCurrentStatus").getJSONObject(0).get("CurrentIdleVehicles").toString());
                    notConnectedVehicle = Integer.parseInt(responseObject.getJSONArray("VehicleCurrentStatus").getJSONObject(0).get("CurrentOfflineVehicles").toString());
                    // All four counts are assigned before these calls because each set method
                    // computes its remainder slice from totalVehicleInt and its own count.
                    setMovingData();
                    setStopData();
                    setIdleData();
                    setNotConnectedData();
                    // Fuel is shown exactly as the server sends it, or "0" when the key is absent.
                    if (responseObject.has("totalFuelConsumption")) {
                        String tempFuelText = responseObject.get("totalFuelConsumption").toString();
                        fuelConsumedText.setText(tempFuelText);
                    }
                    else {
                        fuelConsumedText.setText("0");
                    }
                    // Only the first element of totalRunningIdleHours is used. When the key is
                    // absent, the total chart and the engine hours text are not updated.
                    if (responseObject.has("totalRunningIdleHours")) {
                        JSONArray timeObjects = responseObject.getJSONArray("totalRunningIdleHours");
                        JSONObject jsonObject = timeObjects.getJSONObject(0);
                        if (jsonObject.has("Moving")) {
                            movingEngineHours = Float.valueOf(jsonObject.getString("Moving"));
                        }
                        if (jsonObject.has("Stop")) {
                            stopEngineHours = Float.valueOf(jsonObject.getString("Stop"));
                        }
                        if (jsonObject.has("Idle")) {
                            idleEngineHours = Float.valueOf(jsonObject.getString("Idle"));
                        }
                        // The Offline value is read only when the app's package name differs from
                        // the one given here. For that package, offlineEngineHours keeps its
                        // earlier value, which starts at 0.
                        if (!context.getPackageName().equalsIgnoreCase("com.eicher.viewer")) {

                            if (jsonObject.has("Offline")) {
                                offlineEngineHours = Float.valueOf(jsonObject.getString("Offline"));
                            }
                        }
                        // Redraws the total chart with the hour fields that were just updated and
                        // the vehicle total set above.
                        setData();
                        // getString throws when Moving or Idle is absent. The catch block then
                        // skips the engine hours text and distance but still sends the alert
                        // request.
                        String runningMinutes = jsonObject.getString("Moving");
                        String idleMinutes = jsonObject.getString("Idle");
                        if (!runningMinutes.contains(".")) {
                            runningMinutes = runningMinutes + ".0";
                        }
                        if (!idleMinutes.contains(".")) {
                            idleMinutes = idleMinutes + ".0";
                        }
                        // Values are "hours.minutes"; add moving and idle time and carry minutes over 60
                        String[] movingValues = runningMinutes.split("\\.");
                        String[] idleValues = idleMinutes.split("\\.");
                        // Pads a single fractional digit to two, so "2.3" is read as 2 hours 30
                        // minutes rather than 3 minutes.
                        if (idleValues[1].length() < 2) {
                            idleValues[1] = idleValues[1] + "0";
                        }
                        if (movingValues[1].length() < 2) {
                            movingValues[1] = movingValues[1] + "0";
                        }
                        int totalHours = 0;
                        int totalMinutes = 0;
                        // Adds the minute parts. For example, Moving "5.45" and Idle "2.3" give 45
                        // + 30 = 75, which splits into 1 carried hour and 15 minutes.
                        int totalSeconds = Integer.valueOf(movingValues[1]) + Integer.valueOf(idleValues[1]);
                        if (totalSeconds >= 60) {
                            totalHours = totalSeconds / 60;
                            totalMinutes = totalSeconds % 60;
                        }
                        else {
                            totalMinutes = totalSeconds;
                        }
                        // Adds the whole-hour parts and the carried hours. For the example, 5 + 2
                        // + 1 = 8, and the text becomes "8.15".
                        int totalEngineHours = Integer.valueOf(movingValues[0]) + Integer.valueOf(idleValues[0]) + totalHours;
                        String totalMinutesString = null;
                        // Pads the minutes to two digits so that 5 minutes shows as "x.05" and not
                        // "x.5".
                        if (totalMinutes < 10) {
                            totalMinutesString = "0" + String.valueOf(totalMinutes);
                        }
                        else {
                            totalMinutesString = String.valueOf(totalMinutes);
                        }
                        String engineHours = totalEngineHours + "." + totalMinutesString;
                        engineHoursText.setText(engineHours);
                    }
                    // When totalDistanceTraveled is missing, the distance text keeps its old
                    // value.
                    if (responseObject.has("totalDistanceTraveled")) {
                        distanceTravelledText.setText(responseObject.get("totalDistanceTraveled").toString());
                    }
                    // Stops the swipe indicator if this load came from a swipe refresh.
                    if (refreshDashboard.isRefreshing()) {
                        refreshDashboard.setRefreshing(false);
                    }
                    // The alert count is requested only after the dashboard reply, starting at
                    // offset 0 with alert type "speed".
                    executeAlertsRequest(0, "speed");
                    break;
                }
            }
        }
        catch (Exception e) {
            if (refreshDashboard.isRefreshing()) {
                refreshDashboard.setRefreshing(false);
            }
            landingActivityListener.hideProgress();
            executeAlertsRequest(0, "speed");
            Log.e("SIMPLE DASHBOARD", e.toString());
        }
    }

    /**
     * Draws the total chart from the four engine-hour fields and puts the total vehicle count in
     * its center. Tapping it asks a LandingActivity host to open the map for all vehicles.
     */
    private void setData() {
        ArrayList<Integer> colorCodings = new ArrayList<Integer>();
        colorCodings.add(getResources().getColor(R.color.moving_bg_clr));
        colorCodings.add(getResources().getColor(R.color.idle_bg_clr));
        colorCodings.add(getResources().getColor(R.color.stop_bg_clr));
        colorCodings.add(getResources().getColor(R.color.dash_not_connected_bg));
        // Entries are added in the order moving, idle, stop, offline, which is the same order as
        // the colors above, so each slice gets the color of its state.
        PieEntry movingEntry = new PieEntry(movingEngineHours);
        PieEntry stopEntry = new PieEntry(stopEngineHours);
        PieEntry idleEntry = new PieEntry(idleEngineHours);
        PieEntry offlineEntry = new PieEntry(offlineEngineHours);

        List<PieEntry> xPieEntries = new ArrayList<PieEntry>();
        xPieEntries.add(movingEntry);
        xPieEntries.add(idleEntry);
        xPieEntries.add(stopEntry);
        xPieEntries.add(offlineEntry);
        Log.e("ENTRY LIST --- >", xPieEntries.toString());
        PieDataSet pieDataSet = new PieDataSet(xPieEntries, "");
        pieDataSet.setColors(colorCodings);

        List<String> xVals = new ArrayList<String>();
        xVals.add("0");
        xVals.add("1");
        xVals.add("2");
        xVals.add("3");

        // The center shows the vehicle count, while the slices show engine hours. The two come
        // from different parts of the response.
        totalVehiclePieChart.setCenterText(String.valueOf(totalVehicleInt));
        totalVehiclePieChart.setCenterTextColor(getResources().getColor(android.R.color.black));
        // The later hole settings replace these, so the chart ends up with a white hole at 90
        // percent of the radius, drawn as a thin ring.
        totalVehiclePieChart.setHoleRadius(0);
        totalVehiclePieChart.setHoleColor(getResources().getColor(android.R.color.transparent));
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(false);
        totalVehiclePieChart.setDrawHoleEnabled(true);
        totalVehiclePieChart.setHoleColor(getResources().getColor(android.R.color.white));
        totalVehiclePieChart.setHoleRadius(90f);
        totalVehiclePieChart.setTransparentCircleRadius(90f);
        totalVehiclePieChart.getDescription().setEnabled(false);
        totalVehiclePieChart.getLegend().setEnabled(false);
        totalVehiclePieChart.setData(pieData);
        totalVehiclePieChart.setDrawSlicesUnderHole(false);
        totalVehiclePieChart.setRotationEnabled(false);
        totalVehiclePieChart.setHighlightPerTapEnabled(false);

        totalVehiclePieChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            // A single tap on the total chart opens the map for all vehicles, even when the count
            // is 0. The status charts instead check their own count first.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (landingActivityListener != null && landingActivityListener instanceof LandingActivity) {
                    ((LandingActivity) landingActivityListener).loadMapViewFragment("All");
                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        totalVehiclePieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        totalVehiclePieChart.invalidate();
    }

    /**
     * Draws a two-slice ring with moving vehicles and the rest, and puts the moving count in the
     * center. If the moving count is greater than the total, the remainder is negative and is
     * passed to the entry as it is.
     */
    private void setMovingData() {
        ArrayList<Integer> colorCodings = new ArrayList<Integer>();
        colorCodings.add(getResources().getColor(R.color.moving_bg_clr));
        colorCodings.add(getResources().getColor(R.color.chart_round_color));
        // The remainder slice is the vehicles not moving. For example, total 10 and moving 3
        // gives slices 3 and 7.
        int nonMoveingVehicle = totalVehicleInt - movingVehicle;
        // When every vehicle is moving, the remainder slice is 0, so the ring is drawn fully in
        // the moving color.
        if (totalVehicleInt == movingVehicle) {
            nonMoveingVehicle = 0;
        }
        PieEntry movingEntry = new PieEntry(Float.valueOf(movingVehicle));
        PieEntry stopEntry = new PieEntry(Float.valueOf(nonMoveingVehicle));
        List<PieEntry> movingPieEntries = new ArrayList<PieEntry>();
        movingPieEntries.add(movingEntry);
        movingPieEntries.add(stopEntry);
        PieDataSet pieDataSet = new PieDataSet(movingPieEntries, "");
        pieDataSet.setColors(colorCodings);

        List<String> xVals = new ArrayList<String>();
        xVals.add("0");
        xVals.add("1");

        // The center number uses the moving color so it matches its slice.
        movingVehiclePieChart.setCenterText(String.valueOf(movingVehicle));
        movingVehiclePieChart.setCenterTextColor(getResources().getColor(R.color.moving_bg_clr));
        movingVehiclePieChart.setHoleRadius(0);
        movingVehiclePieChart.setHoleColor(getResources().getColor(android.R.color.transparent));
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(false);
        movingVehiclePieChart.setDrawHoleEnabled(true);
        movingVehiclePieChart.setHoleColor(getResources().getColor(android.R.color.white));
        movingVehiclePieChart.setHoleRadius(90f);
        movingVehiclePieChart.setTransparentCircleRadius(90f);
        movingVehiclePieChart.getDescription().setEnabled(false);
        movingVehiclePieChart.getLegend().setEnabled(false);
        movingVehiclePieChart.setData(pieData);
        movingVehiclePieChart.setDrawSlicesUnderHole(false);
        movingVehiclePieChart.setRotationEnabled(false);
        movingVehiclePieChart.setHighlightPerTapEnabled(false);

        movingVehiclePieChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            // Opens the map for moving vehicles only when at least one is moving. Otherwise it
            // shows a short toast. Hosts that are not a LandingActivity ignore the tap.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (landingActivityListener != null && landingActivityListener instanceof LandingActivity) {
                    if (movingVehicle != 0) {
                        ((LandingActivity) landingActivityListener).loadMapViewFragment("Moving");
                    }
                    else {
                        Toast.makeText(context, "No Vehicle Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        movingVehiclePieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        movingVehiclePieChart.invalidate();
    }

    /**
     * Same layout as the moving chart, using stopped vehicles against the rest. With total 10 and
     * stopped 4, the slices are 4 and 6.
     */
    private void setStopData() {
        ArrayList<Integer> colorCodings = new ArrayList<Integer>();
        colorCodings.add(getResources().getColor(R.color.stop_bg_clr));
        colorCodings.add(getResources().getColor(R.color.chart_round_color));
        int nonStopVehicle = totalVehicleInt - stopVehicle;
        if (totalVehicleInt == stopVehicle) {
            nonStopVehicle = 0;
        }
        PieEntry stopEntry = new PieEntry(Float.valueOf(stopVehicle));
        PieEntry notStopEntry = new PieEntry(Float.valueOf(nonStopVehicle));
        List<PieEntry> stopPieEntries = new ArrayList<PieEntry>();
        stopPieEntries.add(stopEntry);
        stopPieEntries.add(notStopEntry);
        PieDataSet pieDataSet = new PieDataSet(stopPieEntries, "");
        pieDataSet.setColors(colorCodings);

        List<String> xVals = new ArrayList<String>();
        xVals.add("0");
        xVals.add("1");

        stopVehiclePieChart.setCenterText(String.valueOf(stopVehicle));
        stopVehiclePieChart.setCenterTextColor(getResources().getColor(R.color.stop_bg_clr));
        stopVehiclePieChart.setHoleRadius(0);
        stopVehiclePieChart.setHoleColor(getResources().getColor(android.R.color.transparent));
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(false);
        stopVehiclePieChart.setDrawHoleEnabled(true);
        stopVehiclePieChart.setHoleColor(getResources().getColor(android.R.color.white));
        stopVehiclePieChart.setHoleRadius(90f);
        stopVehiclePieChart.setTransparentCircleRadius(90f);
        stopVehiclePieChart.getDescription().setEnabled(false);
        stopVehiclePieChart.getLegend().setEnabled(false);
        stopVehiclePieChart.setData(pieData);
        stopVehiclePieChart.setDrawSlicesUnderHole(false);
        stopVehiclePieChart.setRotationEnabled(false);
        stopVehiclePieChart.setHighlightPerTapEnabled(false);

        stopVehiclePieChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            // Opens the map for stopped vehicles when the count is not 0. Otherwise it shows a
            // short toast.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (landingActivityListener != null && landingActivityListener instanceof LandingActivity) {
                    if (stopVehicle != 0) {
                        ((LandingActivity) landingActivityListener).loadMapViewFragment("Stop");
                    }
                    else {
                        Toast.makeText(context, "No Vehicles Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        stopVehiclePieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        stopVehiclePieChart.invalidate();
    }

    /**
     * Same layout as the moving chart, using idle vehicles against the rest in the idle color.
     */
    private void setIdleData() {

        ArrayList<Integer> colorCodings = new ArrayList<Integer>();
        colorCodings.add(getResources().getColor(R.color.idle_bg_clr));
        colorCodings.add(getResources().getColor(R.color.chart_round_color));
        int nonIdleVehicle = totalVehicleInt - idleVehicle;
        if (totalVehicleInt == idleVehicle) {
            nonIdleVehicle = 0;
        }
        PieEntry idleEntry = new PieEntry(Float.valueOf(idleVehicle));
        PieEntry notIdleEntry = new PieEntry(Float.valueOf(nonIdleVehicle));
        List<PieEntry> idlePieEntries = new ArrayList<PieEntry>();
        idlePieEntries.add(idleEntry);
        idlePieEntries.add(notIdleEntry);
        PieDataSet pieDataSet = new PieDataSet(idlePieEntries, "");
        pieDataSet.setColors(colorCodings);

        List<String> xVals = new ArrayList<String>();
        xVals.add("0");
        xVals.add("1");

        idleVehiclePieChart.setCenterText(String.valueOf(idleVehicle));
        idleVehiclePieChart.setCenterTextColor(getResources().getColor(R.color.idle_bg_clr));
        idleVehiclePieChart.setHoleRadius(0);
        idleVehiclePieChart.setHoleColor(getResources().getColor(android.R.color.transparent));
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(false);
        idleVehiclePieChart.setDrawHoleEnabled(true);
        idleVehiclePieChart.setHoleColor(getResources().getColor(android.R.color.white));
        idleVehiclePieChart.setHoleRadius(90f);
        idleVehiclePieChart.setTransparentCircleRadius(90f);
        idleVehiclePieChart.getDescription().setEnabled(false);
        idleVehiclePieChart.getLegend().setEnabled(false);
        idleVehiclePieChart.setData(pieData);
        idleVehiclePieChart.setDrawSlicesUnderHole(false);
        idleVehiclePieChart.setRotationEnabled(false);
        idleVehiclePieChart.setHighlightPerTapEnabled(false);

        idleVehiclePieChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            // Opens the map for idle vehicles when the count is not 0. Otherwise it shows a short
            // toast.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (landingActivityListener != null && landingActivityListener instanceof LandingActivity) {
                    if (idleVehicle != 0) {
                        ((LandingActivity) landingActivityListener).loadMapViewFragment("Idle");
                    }
                    else {
                        Toast.makeText(context, "No Vehicle Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        idleVehiclePieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        idleVehiclePieChart.invalidate();
    }

    /**
     * Same layout as the moving chart, using not-connected vehicles against the rest in the
     * not-connected color.
     */
    private void setNotConnectedData() {

        ArrayList<Integer> colorCodings = new ArrayList<Integer>();
        colorCodings.add(getResources().getColor(R.color.dash_not_connected_bg));
        colorCodings.add(getResources().getColor(R.color.chart_round_color));
        int nonOfflineVehicle = totalVehicleInt - notConnectedVehicle;
        if (totalVehicleInt == notConnectedVehicle) {
            nonOfflineVehicle = 0;
        }
        PieEntry offlineEntry = new PieEntry(Float.valueOf(notConnectedVehicle));
        PieEntry notOfflineEntry = new PieEntry(Float.valueOf(nonOfflineVehicle));
        List<PieEntry> notConnectedPieEntries = new ArrayList<PieEntry>();
        notConnectedPieEntries.add(offlineEntry);
        notConnectedPieEntries.add(notOfflineEntry);
        PieDataSet pieDataSet = new PieDataSet(notConnectedPieEntries, "");
        pieDataSet.setColors(colorCodings);

        List<String> xVals = new ArrayList<String>();
        xVals.add("0");
        xVals.add("1");

        notConnectedVehiclePieChart.setCenterText(String.valueOf(notConnectedVehicle));
        notConnectedVehiclePieChart.setCenterTextColor(getResources().getColor(R.color.dash_not_connected_bg));
        notConnectedVehiclePieChart.setHoleRadius(0);
        notConnectedVehiclePieChart.setHoleColor(getResources().getColor(android.R.color.transparent));
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(false);
        notConnectedVehiclePieChart.setDrawHoleEnabled(true);
        notConnectedVehiclePieChart.setHoleColor(getResources().getColor(android.R.color.white));
        notConnectedVehiclePieChart.setHoleRadius(90f);
        notConnectedVehiclePieChart.setTransparentCircleRadius(90f);
        notConnectedVehiclePieChart.getDescription().setEnabled(false);
        notConnectedVehiclePieChart.getLegend().setEnabled(false);
        notConnectedVehiclePieChart.setData(pieData);
        notConnectedVehiclePieChart.setDrawSlicesUnderHole(false);
        notConnectedVehiclePieChart.setRotationEnabled(false);
        notConnectedVehiclePieChart.setHighlightPerTapEnabled(false);

        notConnectedVehiclePieChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            // When the count is not 0, a tap passes "4" to loadMapViewFragment rather than a word
            // like the other charts do. Otherwise it shows a short toast.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (landingActivityListener != null && landingActivityListener instanceof LandingActivity) {
                    if (notConnectedVehicle != 0) {
                        ((LandingActivity) landingActivityListener).loadMapViewFragment("4");
                    }
                    else {
                        Toast.makeText(context, "No Vehicle Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        notConnectedVehiclePieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        notConnectedVehiclePieChart.invalidate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.dashboard_filter: {
                if (!dashboardDrawer.isDrawerOpen(Gravity.RIGHT)) {
                    dashboardDrawer.openDrawer(Gravity.RIGHT);
                }
                else {
                    dashboardDrawer.closeDrawer(Gravity.RIGHT);
                }
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem searchIconItem = menu.findItem(R.id.action_search);
        searchIconItem.setVisible(false);
        searchIconItem.setEnabled(false);

        MenuItem refreshIconItem = menu.findItem(R.id.action_refresh);
        refreshIconItem.setVisible(false);
        refreshIconItem.setEnabled(false);

        sevenIconItem = menu.findItem(R.id.seven_days);
        sevenIconItem.setVisible(false);
        sevenIconItem.setEnabled(false);

        thirtyIconItem = menu.findItem(R.id.thirty_days);
        thirtyIconItem.setVisible(false);
        thirtyIconItem.setEnabled(false);

        oneIconItem = menu.findItem(R.id.one_days);
        oneIconItem.setVisible(false);
        oneIconItem.setEnabled(false);

        filterItem = menu.findItem(R.id.dashboard_filter);
        filterItem.setVisible(true);
        filterItem.setEnabled(true);
        // From Lollipop onward the day items get vector drawables, and below that mipmaps. In both
        // cases the seven-day icon is the selected one, even though the items are hidden above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sevenIconItem.setIcon(R.drawable.svg_7_enable);
            oneIconItem.setIcon(R.drawable.svg_1_disable);
            thirtyIconItem.setIcon(R.drawable.svg_30_disable);
        }
        else {
            sevenIconItem.setIcon(R.mipmap.seven_selected);
            oneIconItem.setIcon(R.mipmap.one);
            thirtyIconItem.setIcon(R.mipmap.thirty);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSuccessResponse(int requestCode, byte[] response, int responseCode) {

    }

    @Override
    public void onErrorResponse(int requestCode, String message) {
        if (refreshDashboard.isRefreshing()) {
            refreshDashboard.setRefreshing(false);
        }
        landingActivityListener.hideProgress();
    }

    @Override
    public void onCancelled(APIResponseInfo requestCode) {

    }

    @Override
    public void onDestroy() {
        if (alertsQueue != null) {
            alertsQueue.stop();
            alertsQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_layout: {
                break;
            }
            case R.id.report_header_layout: {
                if (dashboardDrawer.isDrawerOpen(Gravity.RIGHT)) {
                    dashboardDrawer.closeDrawer(Gravity.RIGHT);
                }
                break;
            }
        }
    }
}
