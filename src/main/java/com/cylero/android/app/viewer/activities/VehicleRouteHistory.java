/*
 * Shows a vehicle's route history on a Google map, either for one of the last seven days or for a
 * custom date and time range picked in a right-hand drawer. Selecting a day cell or submitting the
 * filter puts the range, the vehicle's IMEI and the density type into a Bundle and starts loader
 * 139, and the description button starts loader 121 for a trip summary; results come back through
 * the onSuccessResponse and onErrorResponse callbacks, split by request code. Point lists from
 * those responses go to loadHistory or LoadHistory, whose AsyncTasks fill the shared latlit and
 * markers lists and then draw a polyline and labelled markers. The GoogleMap in map is only set
 * once getMapAsync reports ready, so drawing expects that to have happened before a response
 * arrives. Info windows and dialogs fill in street addresses through background reverse-geocoding
 * tasks.
 */
package com.cylero.android.app.viewer.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.adapter.VehicleSpinnerAdapter;
import com.cylero.android.app.viewer.interfaces.DaysRecyclerItemClickListener;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.GetVehicleHistorycallback;
import com.cylero.android.app.viewer.loaders.PlayBackCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.managers.URLConnectionManagerGet;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.views.RelativeLayoutRipple;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleTrackVo;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.splunk.mint.Mint;

import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own loader listener, click listener and date and time picker callback, so each
 * loader, picker dialog and most views receive this activity; the picker callbacks tell a start
 * field from an end field through START_OR_END.
 */
public class VehicleRouteHistory extends CyleRoBaseActivity implements APITaskLoaderListener, View.OnClickListener, DaysRecyclerItemClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private Toolbar mToolbar;
    private FloatingActionButton satelliteView, descriptionActionButton;
    private LinearLayout daysHorizonLinearLayout;
    private TextView yearTextView, customRangeTextView, fuelUtilizationTextView, startTimeTextView, endTimeTextView, filterEndDateTextView;
    private TextView distanceCoveredTextView, totalDurationTextView, maxSpeedTextView, filterStartDateTextView, filterStartTimeTextView, filterEndTimeTextView;
    private RelativeLayout customRangeRelativeLayout, dailyCalendarRelativeLayout, rightDrawerRelativeLayout, descriptionRelativeLayout;
    private RelativeLayoutRipple filterSubmitLayout;
    /**
     * Range of the most recent history request: set from the Util helpers when a day cell is
     * selected, or to the filter's date plus time text on submit. The description button reads
     * both to request the trip summary, and may overwrite endDate with the current time.
     */
    private String startDate, endDate;
    private View reportfilterLayout;
    private RelativeLayout cancelLayout;
    private ImageView cancelImg;
    private ImageView customRangeCloseImageView;
    private MenuItem filterItem;
    private DrawerLayout drawerLayout;
    /**
     * Today's year, zero-based month and day, captured once at start-up; they seed the filter date
     * text and are the date both picker dialogs open on.
     */
    private int Year;
    private int Month;
    private int Day;
    private Calendar calendar;
    /**
     * Set only inside the onMapReady callback registered by loadTodayValue, so it is null until
     * then; the satellite toggle and MapsInitializer check for that, while the drawing tasks and
     * the markers-response branch use it directly and so expect the map to be ready first.
     */
    GoogleMap map;
    SupportMapFragment sSupportfrag;
    /**
     * Points of the polyline being drawn. Each drawing task empties it in onPreExecute;
     * LoadRoutMarkers refills it on the UI thread in onPostExecute, LoadRouteMarkers while working
     * in the background.
     */
    ArrayList<LatLng> latlit = new ArrayList<LatLng>();
    private URLConnectionManagerGet sUrlconnection;
    private boolean sDeviceSize = false;
    /**
     * MarkerOptions of the drawing in progress, shared by both drawing tasks; each title packs
     * fields joined by '~' that are split again when icons are chosen and when a marker's dialog
     * is shown.
     */
    ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    /**
     * Which filter field the open picker writes to: "START_DATE", "END_DATE", "START_TIME" or
     * "END_TIME". loadDatePicker and loadTimePicker set it before showing a dialog, and onDateSet
     * and onTimeSet compare against it; any value other than the start one is treated as the end
     * field.
     */
    private String START_OR_END = null;
    private Context context;
    private Tracker tracker;
    private GoogleAnalytics analytics;
    private ImageView sHistorylist;
    /**
     * Points kept from the latest "markers" response after stop and idle collapsing; cleared when
     * the next such response starts.
     */
    ArrayList<VehicleTrackVo> tracklist = new ArrayList<>();
    /**
     * Status of the stop or idle run currently being collapsed, or null when no run is open; it
     * works together with the loop-local count in the parsing loop.
     */
    private String gpsStat = null;
    private RequestQueue requestQueue;
    /**
     * Becomes true as soon as any date or time is picked. On submit it swaps the day strip for the
     * custom range bar, and while true it keeps every point of a "markers" response; it is set
     * back to false after a non-empty marker array has been parsed.
     */
    private boolean isCustomRange = false;
    /**
     * Snapshot given to LoadRoutMarkers: LoadHistory assigns a fresh copy before creating the
     * task, and the task reads the reference once, when it is constructed.
     */
    ArrayList<VehicleTrackVo> vehiclelistOld;
    /**
     * Latest LoadRoutMarkers; LoadHistory cancels it before starting another so an older result
     * cannot draw over a newer one.
     */
    private LoadRoutMarkers routMarkersTask;
    /**
     * Reverse-geocoded addresses keyed by LatLng.toString(). An empty string marks a lookup that
     * came back null, so that point shows "Address Not Found" without being looked up again;
     * entries are only ever added.
     */
    private final HashMap<String, String> infoWindowAddresses = new HashMap<String, String>();
    /**
     * vehiclelist holds the JSON points LoadRouteMarkers draws; vehicleTrackList collects the
     * playBackList entries of a request-code 126 response and is emptied at the start of each one.
     */
    ArrayList<JSONObject> vehiclelist,vehicleTrackList;
    /**
     * Spinner labels; the selection listener compares against the "10 mins" text ignoring case, so
     * renaming a label changes which type is sent.
     */
    List<String> densityListData;
    /**
     * Density value sent under the "type" key with each history request: "10" when "10 mins" is
     * selected, otherwise "60". customPeriod mirrors the "10" choice and, like isCustomRange,
     * turns off stop and idle collapsing.
     */
    private String type;
    public boolean customPeriod;

    /**
     * Sets the defaults before onCreate runs; type "60" matches the "60 mins" entry that
     * intializeUiComponents selects at index 1.
     */
    public VehicleRouteHistory() {
        vehicleTrackList = new ArrayList<>();
        densityListData = new ArrayList<>();
        type = "60";
        customPeriod = false;
    }

    /**
     * Order matters: context must be assigned before the Volley queue and before
     * intializeUiComponents, whose spinner adapter and later geocoding tasks read it; the view
     * setup runs last and ends by loading today's history.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_history);
        context = this;
        requestQueue = Volley.newRequestQueue(context);
        initializeMint();
        initializeCrashlytics();
        intializeUiComponents();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue;
        // The filter item toggles the right drawer. The drawer is locked closed in
        // intializeUiComponents, which stops the user swiping it open but still lets this code
        // open and close it.
        switch (item.getItemId()) {

            case R.id.filter_id:
                Log.i("filter", "---->");
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                returnValue = true;

                break;
            default:

                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating a menu file to use as the option menu
        getMenuInflater().inflate(R.menu.vehicle_history, menu);
        return true;
    }

    /**
     * Runs each time the menu is prepared, forcing the filter item visible and enabled with the
     * filter icon and keeping a reference to it in filterItem.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        filterItem = menu.findItem(R.id.filter_id);
        filterItem.setVisible(true);
        filterItem.setEnabled(true);
        filterItem.setIcon(R.drawable.ic_filter_black);
        return super.onPrepareOptionsMenu(menu);
    }

    private VehicleVo vehicleVo;

    /**
     * Starts a Mint crash-reporting session and turns on its logging; onResume starts the session
     * again each time the activity returns to the foreground.
     */
    private void initializeMint() {
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        Mint.enableLogging(true);
        Mint.setLogging(1000);
    }

    /**
     * Configures Google Analytics: hits are dispatched every 1800 seconds, the tracker reports
     * uncaught exceptions, collects the advertising id and tracks activities automatically, and
     * this activity's start is reported at once.
     */
    private void initializeCrashlytics() {

        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("YOUR_GA_TRACKING_ID");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        analytics.reportActivityStart(this);
    }

    /**
     * Shows the given title with a back arrow whose click hides the description button and closes
     * the activity. Any failure, such as a layout without the toolbar id, is only printed, leaving
     * the screen without an action bar.
     */
    public void initToolBar(String title) {
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
            mToolbar.setTitleMargin(0, 0, 0, 0);
            mToolbar.setTitle(title);
            mToolbar.setLogo(null);
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    descriptionActionButton.setVisibility(View.GONE);
                    finish();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds every view, sets up the density spinner and the filter fields, wires click listeners
     * and reads the vehicle from the intent. loadTodayValue must stay the last call, because
     * selecting today's cell immediately uses the bound text views, the type and the vehicle
     * extra.
     */
    private void intializeUiComponents() {

        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);

        dailyCalendarRelativeLayout = (RelativeLayout) findViewById(R.id.daily_calendar_rel_id);
        customRangeRelativeLayout = (RelativeLayout) findViewById(R.id.custom_range_rel_lyt_id);
        customRangeTextView = (TextView) findViewById(R.id.custom_range_tv_id);
        customRangeCloseImageView = (ImageView) findViewById(R.id.close_img_view_id);

        filterSubmitLayout = (RelativeLayoutRipple) findViewById(R.id.filter_submit_layout);
        filterEndDateTextView = (TextView) findViewById(R.id.filter_end_date_tv_id);
        filterEndTimeTextView = (TextView) findViewById(R.id.filter_end_time_tv_id);

        // The filter ends at the last second of the day by default; the start time keeps whatever
        // text the layout gives it.
        filterEndTimeTextView.setText("23:59:59");
        filterStartTimeTextView = (TextView) findViewById(R.id.filter_start_time_tv_id);
        filterStartDateTextView = (TextView) findViewById(R.id.filter_start_date_tv_id);

        densitySpinner = (Spinner) findViewById(R.id.selected_density);
        densityListData.add("10 mins");
        densityListData.add("60 mins");
        VehicleSpinnerAdapter adapter = new VehicleSpinnerAdapter(context, densityListData,1);
        densitySpinner.setAdapter(adapter);

        // Maps the chosen label to type and customPeriod; the fallback for no selection is the
        // same as the 60 minute choice.
        densitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               if(densityListData.get(position).equalsIgnoreCase("10 mins")){
                   type = "10";
                   customPeriod = true;
               }
               else{
                   type = "60";
                   customPeriod = false;
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                type = "60";
                customPeriod = false;
            }
        });
        // Index 1 is "60 mins", matching the constructor's default type.
        densitySpinner.setSelection(1);
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_YEAR, Year);
        c.set(Calendar.MONTH, Month);
        c.set(Calendar.DAY_OF_MONTH, Day);
        Date dateObj2 = null;
        try {
            // Today's date is built as unpadded year-month-day text, parsed and formatted again so
            // it comes out zero-padded: Month 2 and Day 5 give "-3-5", which formats as "-03-05".
            dateObj2 = curFormater.parse(String.valueOf(Year + "-" + (Month + 1) + "-" + Day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both filter dates start at today; loadDatePicker later splits the start date on '-' to
        // bound the end date picker, so it must stay in yyyy-MM-dd form.
        filterEndDateTextView.setText(curFormater.format(dateObj2));
        filterStartDateTextView.setText(curFormater.format(dateObj2));
        filterStartTimeTextView.setOnClickListener(this);
        filterStartDateTextView.setOnClickListener(this);
        filterEndDateTextView.setOnClickListener(this);
        filterEndTimeTextView.setOnClickListener(this);
        filterSubmitLayout.setOnClickListener(this);
        customRangeCloseImageView.setOnClickListener(this);

        // Both the drawer header and its cancel image close the drawer through onClick.
        reportfilterLayout = (View) findViewById(R.id.report_filter_layout);
        cancelLayout = (RelativeLayout) reportfilterLayout.findViewById(R.id.report_header_layout);
        cancelLayout.setOnClickListener(this);

        cancelImg = (ImageView) findViewById(R.id.cancel_img);
        cancelImg.setOnClickListener(this);

        rightDrawerRelativeLayout = (RelativeLayout) findViewById(R.id.right_drawer);

        startTimeTextView = (TextView) findViewById(R.id.start_time_tv_id);
        endTimeTextView = (TextView) findViewById(R.id.end_time_tv_id);
        distanceCoveredTextView = (TextView) findViewById(R.id.distance_covered_tv_id);
        totalDurationTextView = (TextView) findViewById(R.id.total_duration_tv_id);
        maxSpeedTextView = (TextView) findViewById(R.id.max_speed_tv_id);
        fuelUtilizationTextView = (TextView) findViewById(R.id.fuel_util_tv_id);
        descriptionRelativeLayout = (RelativeLayout) findViewById(R.id.description_lyt_id);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_lyt_id);
        // Locked closed so it cannot be swiped open; only the filter menu item opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        descriptionActionButton = (FloatingActionButton) findViewById(R.id.description_floating_btn);
        descriptionActionButton.setVisibility(View.VISIBLE);
        descriptionActionButton.setOnClickListener(this);

        daysHorizonLinearLayout = (LinearLayout) findViewById(R.id.days_horizontal_layout_id);
        yearTextView = (TextView) findViewById(R.id.year_tv_id);

        satelliteView = (FloatingActionButton) findViewById(R.id.map_view_switch);
        // Switches between the normal and hybrid map types; after each tap the icon shows the type
        // the next tap switches to. Taps before the map is ready do nothing.
        satelliteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (map != null) {
                    if (map.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        satelliteView.setImageDrawable(getResources().getDrawable(R.mipmap.map_normal));
                    } else {
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        satelliteView.setImageDrawable(getResources().getDrawable(R.mipmap.satellite_map));
                    }
                }
            }
        });


        // The starting intent must carry a parcelable VehicleVo under "vehicle_vo_obj"; its name
        // titles the toolbar, and its IMEI is read from the same extra again for each request.
        vehicleVo = getIntent().getExtras().getParcelable("vehicle_vo_obj");
        initToolBar(vehicleVo.getsVehicleName());
        loadTodayValue();
    }

    /**
     * Resets the screen to the seven-day view: a new map fragment replaces the old one, the day
     * strip is rebuilt with today selected, and the map is requested again. Selecting today starts
     * the history request before onMapReady has necessarily run. Also called when the custom range
     * bar is closed.
     */
    public void loadTodayValue() {
        sSupportfrag = SupportMapFragment.newInstance(new GoogleMapOptions().zOrderOnTop(true));
        FragmentTransaction sFragmentTransaction = getSupportFragmentManager().beginTransaction();
        sFragmentTransaction.replace(R.id.mapview, sSupportfrag);
        sFragmentTransaction.commit();

        ArrayList<HashMap<String, String>> daysArrayList = new ArrayList<HashMap<String, String>>();
        // Counts down so the list runs oldest first: position p holds day difference 6 - p, so
        // position 0 is six days ago and position 6 is today, which initDaysHorizontalView
        // selects.
        for (int index = 6; index >= 0; index--) {
            HashMap<String, String> daysHashMap = new HashMap<String, String>();
            daysHashMap.put("vehicle_history_date", Util.DifferedDate(index));
            daysHashMap.put("vehicle_history_day", Util.getDay(index));
            daysHashMap.put("vehicle_history_day_difference", String.valueOf(index));
            daysArrayList.add(daysHashMap);
        }
        // Cleared first so repeated calls from the close button do not append a second week of
        // cells.
        daysHorizonLinearLayout.removeAllViews();
        initDaysHorizontalView(daysArrayList);

        sUrlconnection = new URLConnectionManagerGet();
        if (sSupportfrag != null) {
            try {
                // The callback runs later on the main thread; the satellite button is made visible
                // only here, once the map exists.
                sSupportfrag.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        map.getUiSettings().setZoomControlsEnabled(false);
                        map.getUiSettings().setMapToolbarEnabled(false);
                        satelliteView.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Inflates one cell per entry with a fixed width of one seventh of the display and weight 1,
     * so seven cells fill the row: a 1080 pixel wide display gives 1080 / 7 = 154.28, cast to 154.
     * Clicking a cell selects it, and after building, position 6 is selected, which sends today's
     * request. Any exception, including a list of fewer than seven entries, is printed and leaves
     * the strip as built so far.
     */
    private void initDaysHorizontalView(final ArrayList<HashMap<String, String>> daysArrayList) {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            float width = ((float) display.getWidth() / 7);
            for (int index = 0; index < daysArrayList.size(); index++) {
                // Copied into a final local so each click listener keeps its own position rather
                // than the loop variable.
                final int childAtposition = index;
                View singleItemView = getLayoutInflater().inflate(R.layout.adapter_list_item_days_vehicle_history, daysHorizonLinearLayout, false);
                LinearLayout.LayoutParams layoutInflater = (LinearLayout.LayoutParams) singleItemView.getLayoutParams();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                singleItemView.setLayoutParams(layoutParams);
                TextView dayTextView = (TextView) singleItemView.findViewById(R.id.day_tv_id);
                dayTextView.setText(daysArrayList.get(index).get("vehicle_history_day"));
                TextView dateTextView = (TextView) singleItemView.findViewById(R.id.date_tv_id);
                dateTextView.setText(daysArrayList.get(index).get("vehicle_history_date"));
                RelativeLayoutRipple daysRelativeLayout = (RelativeLayoutRipple) singleItemView.findViewById(R.id.days_lyt_id);
                daysRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDaysPosition(childAtposition, daysArrayList.get(childAtposition));
                    }
                });
                daysHorizonLinearLayout.addView(singleItemView);
            }
            selectedDaysPosition(6, daysArrayList.get(6));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the chosen cell's selected_tv_id with the accent colour and every other cell in
     * white, then turns its stored day difference into the header text and that day's start and
     * end through Util. Those dates, the vehicle IMEI and the current type go into the Bundle
     * under the same keys the filter submit uses, and the request is sent only when a connection
     * is reported.
     */
    private void selectedDaysPosition(int childAtposition, HashMap<String, String> daysHashMap) {
        for (int index = 0; index < daysHorizonLinearLayout.getChildCount(); index++) {
            View childAt = daysHorizonLinearLayout.getChildAt(index);
            if (index == childAtposition) {
                TextView dayTextView = (TextView) childAt.findViewById(R.id.selected_tv_id);
                dayTextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                TextView dayTextView = (TextView) childAt.findViewById(R.id.selected_tv_id);
                dayTextView.setBackgroundColor(getResources().getColor(android.R.color.white));
            }
        }
        // The difference stored by loadTodayValue, from 0 for today up to 6 for the oldest cell.
        int daysDifferenceFromToday = Integer.parseInt(daysHashMap.get("vehicle_history_day_difference"));
        yearTextView.setText(Util.DifferMonthYear(daysDifferenceFromToday) + " " + Util.YearAlone(daysDifferenceFromToday));
        startDate = Util.SevenDayStartingDateNonUTC(daysDifferenceFromToday);
        endDate = Util.SevenDayEndDateNonUTC(daysDifferenceFromToday);

        Bundle mBundle = new Bundle();
        mBundle.putString("vehicle_history_state_date", Util.SevenDayStartingDateNonUTC(daysDifferenceFromToday));
        mBundle.putString("vehicle_history_end_date", Util.SevenDayEndDateNonUTC(daysDifferenceFromToday));
        mBundle.putString("vehicle_history_imei", String.valueOf(((VehicleVo) getIntent().getExtras().getParcelable("vehicle_vo_obj")).getsVehicleIme()));
        mBundle.putString("type",type);
        yearTextView.setText(Util.DifferMonthYear(daysDifferenceFromToday) + " " + Util.YearAlone(daysDifferenceFromToday));
        // Without a connection the network failure helper runs instead, and the map keeps whatever
        // was drawn before.
        if (STController.getInstance().getConnectionManager(VehicleRouteHistory.this).isInternetConnected()) {
            executetracking(mBundle);
        } else {
            Util.networkFailure(VehicleRouteHistory.this);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the Mint session on each return to the foreground, in addition to the one begun
        // in onCreate.
        Mint.startSession(this);
    }

    @Override
    protected void onDestroy() {
        // The Volley queue created in onCreate is stopped before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Shows the progress dialog and runs the history loader with id 139. initLoader is used only
     * when no loader exists; otherwise restartLoader is needed, because initLoader on an existing
     * id keeps the old loader and ignores the new Bundle, so a different day or range would not be
     * fetched. The response and error handlers hide the dialog.
     */
    public void executetracking(Bundle bundle) {
        showProgressDialog();
        Loader<Object> loader = getSupportLoaderManager().getLoader(139);
        if (loader == null) {
            getSupportLoaderManager().initLoader(139, bundle, new GetVehicleHistorycallback(this, this));
        } else {
            getSupportLoaderManager().restartLoader(139, bundle, new GetVehicleHistorycallback(this, this));
        }
    }

    /**
     * Left empty; this screen handles responses in the byte-array overload.
     */
    @Override
    public void onSuccessResponse(int responseCode) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Copies the parsed playBackList points into a new vehiclelist and starts LoadRouteMarkers; an
     * empty list leaves the current drawing untouched.
     */
    public void loadHistory(ArrayList<JSONObject> list) {
        if (list.size() != 0) {
            vehiclelist = new ArrayList<JSONObject>();
            vehiclelist.addAll(list);
            new LoadRouteMarkers().execute();
        }
    }

    @Override
    public void onDayItemClickListener(int index) {

    }

    /**
     * Opens a dialog for a marker of the markers-response drawing. Its title is split on '~' as
     * address, date, time, status, ignition and AC, so indices 1 to 5 are shown, and the address
     * text is replaced by a fresh reverse-geocode once it returns. For a title
     * "a~d~t~Moving~On~Off" the status reads Moving in green, with ignition On and AC Off.
     */
    public void showMarkerDialog(Marker marker) {
        final Dialog dialog = new Dialog(VehicleRouteHistory.this);
        // The no-title feature has to be requested before setContentView further down.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = VehicleRouteHistory.this.getLayoutInflater();
        View v = inflater.inflate(R.layout.history_map_window, null);
        TextView address = (TextView) v.findViewById(R.id.Address);
        TextView vStatus = (TextView) v.findViewById(R.id.vehiclestatus);
        TextView vDate = (TextView) v.findViewById(R.id.vehicledate);
        TextView vTime = (TextView) v.findViewById(R.id.vehicletime);
        TextView vTrackRoute = (TextView) v.findViewById(R.id.trackroute);
        vTrackRoute.setVisibility(View.GONE);
        TextView view1 = (TextView) v.findViewById(R.id.Actext);
        TextView vAcstatus = (TextView) v.findViewById(R.id.acstatus);
        TextView view2 = (TextView) v.findViewById(R.id.ignitiontext);
        TextView vIgnitionStatus = (TextView) v.findViewById(R.id.ignitionstatus);
        ImageView vCloseIcon = (ImageView) v.findViewById(R.id.closeimage);
        View trackview = v.findViewById(R.id.trackrouteview);
        LinearLayout vLastConnectedLayout = (LinearLayout) v.findViewById(R.id.lastconnectedlayout);
        trackview.setVisibility(View.GONE);
        vCloseIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        vLastConnectedLayout.setVisibility(View.GONE);
        String value = (String) marker.getTitle();
        String index[] = value.split("~");
        // The reverse-geocode runs in the background and fills the address in once it returns.
        // A null or empty result shows "Address Not Found".
        final TextView addressText = address;
        new getAddress(marker.getPosition().latitude, marker.getPosition().longitude) {
            @Override
            protected void onPostExecute(String addressvalue) {
                addressText.setText(addressvalue == null || addressvalue.length() == 0 ? "Address Not Found" : addressvalue);
            }
        }.execute();

        vDate.setText(String.valueOf(index[1]));
        vTime.setText(String.valueOf(index[2]));
        vStatus.setText(String.valueOf(index[3]));
        vIgnitionStatus.setText(String.valueOf(index[4]));
        vAcstatus.setText(String.valueOf(index[5]));
        // Status colours: Moving green, Stop red, Idle blue, Ready to move yellow, and any other
        // text grey.
        if (index[3].equals("Moving")) {
            vStatus.setTextColor(getResources().getColor(R.color.green));
        } else if (index[3].equals("Stop")) {
            vStatus.setTextColor(getResources().getColor(R.color.red));
        } else if (index[3].equals("Idle")) {
            vStatus.setTextColor(getResources().getColor(R.color.blue));
        } else if (index[3].equals("Ready to move")) {
            vStatus.setTextColor(getResources().getColor(R.color.yellow));
        } else {
            vStatus.setTextColor(getResources().getColor(R.color.grey));
        }

        // Touches outside do not close the dialog; the close icon dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Used by LoadRouteMarkers: returning null from both methods makes the map fall back to its
     * default info window, which shows the marker's raw '~'-joined title and its index snippet.
     */
    public void callforAdapter() {

        if (map != null) {
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                public View getInfoWindow(Marker arg0) {
                    return null;
                }

                public View getInfoContents(Marker arg0) {
                    final View v = null;
                    return v;


                }

            });
        }
    }

    /**
     * Installed by LoadRoutMarkers for the markers-response drawing. Returning false from the
     * marker click keeps the map's default handling after the info window is shown, and tapping
     * the window opens showMarkerDialog for that marker.
     */
    public void callforTrackHistoryAdapter() {
        if (map != null) {
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                public boolean onMarkerClick(Marker arg0) {
                    arg0.showInfoWindow();
                    return false;
                }
            });

            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                    showMarkerDialog(marker);
                }
            });
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                public View getInfoWindow(Marker arg0) {
                    return null;
                }

                // The map renders this view once as an image, so a late address cannot be written
                // into it; instead the lookup result is cached and the window re-shown, which
                // calls this method again and reads the cache. The view is 400 pixels wide and
                // wraps its height.
                @SuppressLint("InflateParams")
                public View getInfoContents(Marker marker) {
                    // Inflate the layout for the info window.
                    View v = LayoutInflater.from(context).inflate(
                            R.layout.info_address_layout, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            400, LinearLayout.LayoutParams.WRAP_CONTENT);
                    v.setLayoutParams(lp);
                    TextView addressText = (TextView) v
                            .findViewById(R.id.address_text);
                    String addressvalue = null;
                    try {
                        // The lookup runs in the background. The window is shown again once it
                        // returns, and later renders read the stored result.
                        final String addressKey = marker.getPosition().toString();
                        final Marker addressMarker = marker;
                        addressvalue = infoWindowAddresses.get(addressKey);
                        // First render for a point: the address text keeps the layout's default
                        // until the lookup finishes.
                        if (addressvalue == null) {
                            new GetAddressAsyncTask(
                                    marker.getPosition().latitude,
                                    marker.getPosition().longitude) {
                                @Override
                                protected void onPostExecute(String result) {
                                    // A null result is cached as empty text so the next render
                                    // shows "Address Not Found" instead of starting another
                                    // lookup.
                                    infoWindowAddresses.put(addressKey, result == null ? "" : result);
                                    // Only a window that is still open is re-shown, so a closed
                                    // one does not pop back up.
                                    if (addressMarker.isInfoWindowShown()) {
                                        addressMarker.showInfoWindow();
                                    }
                                }
                            }.execute();
                        } else if (addressvalue.length() != 0) {
                            addressText.setText(addressvalue);
                        } else {
                            addressText.setText("Address Not Found");
                        }
                    } catch (Exception e) {
                        // Any failure while reading the position or starting the task shows the
                        // fallback text.
                        addressText.setText("Address Not Found");
                    }


                    // Return info window contents
                    return v;

                }

            });

        }
    }

    /**
     * Adds one point to latlit and one marker drawn from a status icon with the number pos + 1
     * centred on it; Moving, Idle, Stop, Ready to move and "4" each pick an icon. The title holds
     * address, date, time and status joined by '~', and the snippet carries vName. Does nothing
     * before the map is ready.
     */
    public void MapsInitializer(double lati, double lng, String date, String time, final String vName, String status, String address, final int pos, final int size) {
        if (map != null) {
            latlit.add(new LatLng(lati, lng));

            Bitmap bitmap = null;

            if (status.equals("Moving")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loligreen);
            } else if (status.equals("Idle")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loliblue);
            } else if (status.equals("Stop")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lolired);
            } else if (status.equals("Ready to move")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lolliyellow);
            } else if (status.equals("4")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lolliash);
            }

            // Decoded resource bitmaps are immutable, so a mutable ARGB_8888 copy is made for the
            // canvas to write the number on.
            Bitmap drawableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            Paint paint = new Paint();
            paint.setTextSize(20);
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.create("fonts/NotoSans-Regular.ttf", Typeface.BOLD));
            paint.setTextAlign(Paint.Align.CENTER);

            // Text is centred horizontally on x and y is its baseline, so a 40 by 60 pixel icon
            // puts the number's baseline 30 pixels down, with the glyphs just above the middle.
            int x = (drawableBitmap.getWidth() / 2);
            int y = (drawableBitmap.getHeight() / 2);

            Canvas canvas = new Canvas(drawableBitmap);
            if (pos < 10) {
                canvas.drawText(String.valueOf((pos + 1)), x, y, paint);
            } else {
                canvas.drawText(String.valueOf((pos + 1)), x, y, paint);
            }

            // Anchor (0.5, 1) puts the bottom centre of the icon on the point.
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(lati, lng))
                    .title(address + "~" + date + "~" + time + "~" + status)
                    .snippet(vName)
                    .icon(BitmapDescriptorFactory.fromBitmap(drawableBitmap)).anchor(0.5f, 1));
        }

    }


    /**
     * Draws a list of VehicleTrackVo points: parses coordinates in the background into task-local
     * lists, then on the UI thread publishes them to latlit and markers, fits the camera, draws a
     * blue polyline and one labelled marker per point. routeList is captured when the task is
     * constructed, so a later LoadHistory that replaces vehiclelistOld does not change the list a
     * running task draws.
     */
    public class LoadRoutMarkers extends AsyncTask<Void, Void, String> {
        private final ArrayList<VehicleTrackVo> routeList = vehiclelistOld;
        private final ArrayList<LatLng> routeLatLngs = new ArrayList<LatLng>();
        private final ArrayList<MarkerOptions> routeMarkers = new ArrayList<MarkerOptions>();

        /**
         * Runs on the UI thread before the background work: empties the shared lists and removes
         * every shape and marker from the map.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            if (latlit.size() != 0) {
                latlit.clear();
            }
            if (markers.size() != 0) {
                markers.clear();
            }

            if (map != null) {
                map.clear();
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            for (int i = 0; i < routeList.size(); i++) {
                routeLatLngs.add(new LatLng(Double.parseDouble(routeList.get(i).getsLatitude()), Double.parseDouble(routeList.get(i).getsLongitude())));
                MarkerOptions mar = new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(routeList.get(i).getsLatitude()), Double.parseDouble(routeList.get(i).getsLongitude())))
                        .title(routeList.get(i).getsAddress() + "~" + routeList.get(i).getsDate() + "~" + routeList.get(i).getsTime() + "~" + routeList.get(i).getsGpsStatus() + "~" + routeList.get(i).getsIngnition() + "~" + routeList.get(i).getsAc())
                        .snippet(String.valueOf(i));

                routeMarkers.add(mar);
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Publishing happens here on the UI thread; a task cancelled by LoadHistory never
            // reaches this method, so its points are not published.
            latlit.clear();
            latlit.addAll(routeLatLngs);
            markers.clear();
            markers.addAll(routeMarkers);


            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (MarkerOptions marker : markers) {
                builder.include(marker.getPosition());
            }

            // LoadHistory starts the task only for a non-empty list, so the builder has at least
            // one point to bound.
            LatLngBounds bounds = builder.build();

            CameraUpdate cu = null;
            int padding = 50;
            // Several markers are fitted into view with 50 pixels of padding; a single one is
            // centred at zoom 15.
            if (markers.size() > 1) {
                cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            } else {
                cu = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 15);
            }

            map.moveCamera(cu);

            PolylineOptions lineOptions = null;
            // When latlit holds any point, lineOptions ends as one new PolylineOptions that then
            // receives every point.
            for (int i = 0; i < latlit.size(); i++) {
                lineOptions = new PolylineOptions();
            }
            lineOptions.addAll(latlit);
            lineOptions.width(2);
            lineOptions.color(getResources().getColor(R.color.blue));

            // The progress dialog is hidden whether or not the polyline could be added.
            try {
                map.addPolyline(lineOptions);
                hideProgressDialog();
            } catch (Exception e) {
                hideProgressDialog();
            }


            // Labels each marker by position: the first shows "F" and the last "L" in 25 pixel
            // text, the rest their one-based number in 20 pixel text. With 12 markers the labels
            // are F, then 2 to 11, then L; a single marker shows F and still gets the last-marker
            // handling below.
            for (int j = 0; j < markers.size(); j++) {

                String orginalvalues = (String) markers.get(j).getTitle();
                String paramss[] = orginalvalues.split("~");
                String status = paramss[3];

                Bitmap bitmap = null;

                // The icon comes from the GPS status, the fourth '~' field of the title; statuses
                // not listed use the ash icon.
                if (status.equals("Moving")) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loligreen);
                } else if (status.equals("Idle")) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loliblue);
                } else if (status.equals("Stop")) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lolired);
                } else if (status.equals("Ready to move")) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lolliyellow);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lolliash);
                }

                Bitmap drawableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                Paint startEndPaint = new Paint();
                startEndPaint.setTextSize(25);
                startEndPaint.setColor(Color.WHITE);
                startEndPaint.setTypeface(Typeface.create("fonts/NotoSans-Regular.ttf", Typeface.BOLD));
                startEndPaint.setTextAlign(Paint.Align.CENTER);

                Paint paint = new Paint();
                paint.setTextSize(20);
                paint.setColor(Color.WHITE);
                paint.setTypeface(Typeface.create("fonts/NotoSans-Regular.ttf", Typeface.BOLD));
                paint.setTextAlign(Paint.Align.CENTER);

                int x = (drawableBitmap.getWidth() / 2);
                int y = (drawableBitmap.getHeight() / 2);


                Canvas canvas = new Canvas(drawableBitmap);

                if (j < 10) {
                    if (j == 0) {
                        canvas.drawText("F", x, y, startEndPaint);
                    } else if (j == markers.size() - 1) {
                        canvas.drawText("L", x, y, startEndPaint);
                    } else {
                        canvas.drawText(String.valueOf((j + 1)), x, y, paint);
                    }
                } else {
                    if (j == markers.size() - 1) {
                        canvas.drawText("L", x, y, startEndPaint);
                    } else {
                        canvas.drawText(String.valueOf((j + 1)), x, y, paint);
                    }

                }

                // For the last marker: installs the address info window, re-centres on it and
                // opens its window. The camera target is moved 90 / 2^zoom degrees north of the
                // marker at the current zoom truncated to a whole level, so the marker sits below
                // the centre; at zoom 15 that is 90 / 32768, about 0.0027 degrees.
                if (j == markers.size() - 1) {

                    callforTrackHistoryAdapter();
                    int zoom = (int) map.getCameraPosition().zoom;
                    CameraUpdate cameraup = CameraUpdateFactory.newLatLngZoom(new LatLng(markers.get(j).getPosition().latitude + (90 / Math.pow(2, zoom)), markers.get(j).getPosition().longitude), zoom);
                    map.animateCamera(cameraup);
                    map.addMarker(markers.get(j).icon(BitmapDescriptorFactory.fromBitmap(drawableBitmap)).anchor(0.5f, 1)).showInfoWindow();
                } else {
                    map.addMarker(markers.get(j).icon(BitmapDescriptorFactory.fromBitmap(drawableBitmap)).anchor(0.5f, 1));
                }

            }


        }

    }

    /**
     * Draws the JSON points of a request-code 126 response: builds the full line but puts markers
     * only on the first and last points, labelled with their one-based position in the list, green
     * for the start and red for the end. Unlike LoadRoutMarkers it fills the shared latlit and
     * markers lists directly during the background work.
     */
    public class LoadRouteMarkers extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();

            if (latlit.size() != 0) {
                latlit.clear();
            }
            if (markers.size() != 0) {
                markers.clear();
            }

            if (map != null) {
                map.clear();
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            for (int i = 0; i < vehiclelist.size(); i++) {
                String[] latlngs;
                try {
                    // Each point needs "latlng" as "lat,lng" and "startDate" as a date and time
                    // separated by whitespace. A JSONException skips the rest of that point, so
                    // when latlng parses but a later key is missing, the point stays on the line
                    // but gets no marker.
                    latlngs = vehiclelist.get(i).getString("latlng").split(",");
                    latlit.add(new LatLng(Double.parseDouble(latlngs[0]), Double.parseDouble(latlngs[1])));
                    String[] dateTime = vehiclelist.get(i).getString("startDate").split("\\s+");
                    // The title joins date, time, vehicleStatus, hrlfc, fuelLevel, speed, engTemp
                    // and the point's index with '~'; the index at field 7 becomes the marker
                    // label.
                    MarkerOptions mar = new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(latlngs[0]), Double.parseDouble(latlngs[1])))
                            .title(dateTime[0] + "~" + dateTime[1] + "~" + vehiclelist.get(i).getString("vehicleStatus") + "~" + vehiclelist.get(i).getString("hrlfc") + "~" +
                                    vehiclelist.get(i).getString("fuelLevel") + "~" + vehiclelist.get(i).getString("speed") + "~" + vehiclelist.get(i).getString("engTemp") + "~" + i)
                            .snippet(String.valueOf(i));
                    // Only the first and last points get a marker
                    if (i == 0 || i == vehiclelist.size() - 1)
                        markers.add(mar);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (MarkerOptions marker : markers) {
                builder.include(marker.getPosition());
            }

            LatLngBounds bounds = builder.build();

            CameraUpdate cu = null;
            int padding = 50;
            // The two end markers are fitted with 50 pixels of padding; a single point is centred
            // at zoom 15.
            if (markers.size() > 1) {
                cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            } else {
                cu = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 15);
            }

            map.moveCamera(cu);

            PolylineOptions lineOptions = null;
            for (int i = 0; i < latlit.size(); i++) {
                lineOptions = new PolylineOptions();
            }
            lineOptions.addAll(latlit);
            lineOptions.width(2);
            // This line uses a different colour resource from LoadRoutMarkers, and a failure to
            // add it is ignored; this task does not hide the progress dialog, which the 126
            // response handler has already hidden.
            lineOptions.color(getResources().getColor(R.color.wabco_blue));

            try {
                map.addPolyline(lineOptions);
            } catch (Exception whiff) {
            }

            for (int j = 0; j < markers.size(); j++) {

                String orginalvalues = (String) markers.get(j).getTitle();
                String[] finalvalues = orginalvalues.split("~");
                String status = finalvalues[3];

                Bitmap bitmap = null;

                // The first marker gets the green icon and every later one, here the last point,
                // the red icon.
                if (j == 0) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loligreen);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lolired);
                }

                Bitmap drawableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                Paint paint = new Paint();
                paint.setTextSize(20);
                paint.setColor(Color.WHITE);
                paint.setTypeface(Typeface.create("fonts/NotoSans-Regular.ttf", Typeface.BOLD));
                paint.setTextAlign(Paint.Align.CENTER);

                int x = (drawableBitmap.getWidth() / 2);
                int y = (drawableBitmap.getHeight() / 2);


                Canvas canvas = new Canvas(drawableBitmap);

                // Both branches draw the point's one-based index from title field 7: with 5 points
                // markers are kept at i = 0 and 4 and read 1 and 5, while a single point is both
                // first and last but is added once.
                if (j < 10) {
                    canvas.drawText(String.valueOf(Integer.parseInt(finalvalues[7]) + 1), x, y, paint);

                } else {
                    canvas.drawText(String.valueOf(Integer.parseInt(finalvalues[7]) + 1), x, y, paint);
                }

                // Same north offset and opened info window as in LoadRoutMarkers, but with the
                // default info window installed by callforAdapter.
                if (j == markers.size() - 1) {

                    callforAdapter();
                    int zoom = (int) map.getCameraPosition().zoom;
                    CameraUpdate cameraup = CameraUpdateFactory.newLatLngZoom(new LatLng(markers.get(j).getPosition().latitude + (90 / Math.pow(2, zoom)), markers.get(j).getPosition().longitude), zoom);
                    map.animateCamera(cameraup);

                    map.
                            addMarker(markers.get(j).icon(BitmapDescriptorFactory.fromBitmap(drawableBitmap)).anchor(0.5f, 1)).showInfoWindow();
                } else {
                    map.addMarker(markers.get(j).icon(BitmapDescriptorFactory.fromBitmap(drawableBitmap)).anchor(0.5f, 1));
                }

            }


        }

    }


    /**
     * Handles loader results by request code: 126 carries a trip summary plus its point list, 121
     * a summary shown in a dialog, and any other code a "markers" payload of track points.
     */
    @Override
    public void onSuccessResponse(int requestCode, byte[] response) {
        if(requestCode == 126){
            hideProgressDialog();
            // Emptied first so points from an earlier response are not drawn again.
            if(vehicleTrackList.size()>0){
                vehicleTrackList.clear();
            }

            try {
                JSONObject responseJSONObject = new JSONObject(new String(response));
                Log.e("responseJSONObject", ">>>>>>>>>>" + responseJSONObject);
                startTimeTextView.setText(responseJSONObject.getString("tripStartDate"));
                endTimeTextView.setText(responseJSONObject.getString("tripEndDate"));
                distanceCoveredTextView.setText(responseJSONObject.getString("distTraveled")+" kms");
                totalDurationTextView.setText(responseJSONObject.getString("tripDuration"));
                maxSpeedTextView.setText(responseJSONObject.getString("maxSpeed")+" km/h");
                fuelUtilizationTextView.setText(responseJSONObject.getString("fuelConsumption")+" L");
                // The summary fields fill the description panel with units appended. The points
                // sit one level down, as in {"playBackList":[{"playBackList":[{...},...]}]}; only
                // the first outer entry is read, and an element that cannot be read is skipped.
                for(int i =0; i<responseJSONObject.getJSONArray("playBackList").getJSONObject(0).getJSONArray("playBackList").length();i++){
                    try {
                        vehicleTrackList.add(responseJSONObject.getJSONArray("playBackList").getJSONObject(0).getJSONArray("playBackList").getJSONObject(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // loadHistory copies the list, so clearing vehicleTrackList on the next response
                // does not touch the list being drawn.
                if (vehicleTrackList.size() != 0) {
                    loadHistory(vehicleTrackList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(requestCode == 121){
            try {
                String playbackinfo = new String(response);
                // Empty text shows a "No Trip Data available" toast instead of a dialog.
                if(playbackinfo!=null&&!playbackinfo.equalsIgnoreCase("")&&playbackinfo.length()>0) {
                    JSONObject playbackJsonObject = new JSONObject(new String(response));
                    String startDateTime = playbackJsonObject.getString("tripStartDate");
                    String endDateTime = playbackJsonObject.getString("tripEndDate");
                    String maxSpeed = playbackJsonObject.getString("maxSpeed");
                    String fuelConsumption = playbackJsonObject.getString("fuelConsumption");
                    String distTravelled = playbackJsonObject.getString("distTraveled");
                    String startLocationLatLng = playbackJsonObject.getString("startLocation");
                    String endLocationLatLng = playbackJsonObject.getString("endLocation");

                    String avgFuelConsumption = playbackJsonObject.getString("fuelEff");
                    // fuelEff equal to the locale's infinity symbol, the text produced when
                    // formatting an infinite value, is shown as 0.
                    if(avgFuelConsumption.equalsIgnoreCase(DecimalFormatSymbols.getInstance().getInfinity())){
                        avgFuelConsumption = "0";
                    }
                    String tripDuration = playbackJsonObject.getString("tripDuration");

                    String[] latLongStart = startLocationLatLng.split(",");
                    String[] latLongEnd = endLocationLatLng.split(",");
                    // startLocation and endLocation are "lat,lng" strings. Their addresses are
                    // looked up in the background and filled in once each returns.

                    final Dialog dialogPopUp = new Dialog(this);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view = inflater.inflate(R.layout.popup_track, null);
                    TextView startDateTimeText = (TextView) view.findViewById(R.id.start_time_tv_id);
                    TextView endDateTimeText = (TextView) view.findViewById(R.id.end_time_tv_id);
                    TextView distanceCoveredText = (TextView) view.findViewById(R.id.distance_covered_tv_id);
                    TextView totalDurationText = (TextView) view.findViewById(R.id.total_duration_tv_id);
                    TextView maximumSpeedText = (TextView) view.findViewById(R.id.max_speed_tv_id);
                    TextView fuelUtilizationText = (TextView) view.findViewById(R.id.fuel_util_tv_id);
                    TextView avgFuelUtilizationText = (TextView) view.findViewById(R.id.avg_fuel_util_tv_id);
                    final TextView startLocationText = (TextView) view.findViewById(R.id.start_location);
                    final TextView endLocationText = (TextView) view.findViewById(R.id.end_location);
                    ImageView closeImage = (ImageView) view.findViewById(R.id.close_dialog);
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogPopUp != null && dialogPopUp.isShowing()) {
                                dialogPopUp.dismiss();
                            }
                        }
                    });

                    startDateTimeText.setText(startDateTime);
                    endDateTimeText.setText(endDateTime);
                    maximumSpeedText.setText(maxSpeed+" km/h");
                    fuelUtilizationText.setText(fuelConsumption+" L");
                    avgFuelUtilizationText.setText(avgFuelConsumption+" km/L");
                    totalDurationText.setText(tripDuration);
                    distanceCoveredText.setText(distTravelled+" km");
                    new GetAddressAsyncTask(Double.parseDouble(latLongStart[0]), Double.parseDouble(latLongStart[1])) {
                        @Override
                        protected void onPostExecute(String result) {
                            startLocationText.setText(result);
                        }
                    }.execute();
                    new GetAddressAsyncTask(Double.parseDouble(latLongEnd[0]), Double.parseDouble(latLongEnd[1])) {
                        @Override
                        protected void onPostExecute(String result) {
                            endLocationText.setText(result);
                        }
                    }.execute();

                    // The no-title feature is requested before setContentView; margins are then
                    // set on the window and its layout is stretched to fill the screen.
                    dialogPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogPopUp.setContentView(view);
                    Window window = dialogPopUp.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.horizontalMargin = 10F;
                    layoutParams.verticalMargin = 10F;
                    window.setAttributes(layoutParams);
                    dialogPopUp.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                    dialogPopUp.show();
                } else {
                    Toast.makeText(this, "No Trip Data available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any failure, such as a missing key or a location without a comma, is logged and
                // no dialog appears; the progress dialog is hidden either way.
                Log.e("VEHICLE ROUTE HISTORY", "CREATING INFO DIALOG "+e.toString());
            }
            hideProgressDialog();
        }
        else {
            // Other request codes carry a "markers" payload; the raw text is stored in preferences
            // under "history" before parsing.
            if (tracklist.size() > 0) {
                tracklist.clear();
            }

            String list = new String(response);
            Log.i("Map track history", "---->" + list);
            try {
                STController.getInstance().getPreferencesManager(VehicleRouteHistory.this).storeString("history", list);
                JSONObject json = new JSONObject(list);
                String Mesage = json.getString("message");
                // Only the exact messages "Location Found" and "No Location Found" are acted on;
                // any other message leaves the map as it was.
                if (Mesage.equals("Location Found")) {
                    map.getUiSettings().setAllGesturesEnabled(true);

                    JSONObject jObject = json.getJSONObject("markers");
                    JSONArray jarray = jObject.getJSONArray("marker");
                    if (jarray.length() > 0) {
                        int count = 0;
                        for (int index = 0; index < jarray.length(); index++) {
                            JSONObject jobj = jarray.getJSONObject(index);
                            VehicleTrackVo data = new VehicleTrackVo();
                            data.setsIndex(jobj.getString("index"));
                            data.setsGpsStatus(jobj.getString("gpsstatus"));
                            // The address field packs "lat,lng|address|date time"; a date and time
                            // separated by one space fill setsDate and setsTime.
                            String values[] = jobj.getString("address").split("\\|");
                            String latlng = values[0];
                            String responseaddress = values[1];
                            String datetim = values[2];
                            data.setsAddress(responseaddress);

                            String[] seperatelat = latlng.split(",");
                            data.setsLatitude(seperatelat[0]);
                            data.setsLongitude(seperatelat[1]);
                            String datavalue[] = datetim.split(" ");
                            data.setsDate(datavalue[0]);
                            data.setsTime(datavalue[1]);
                            data.setsAc(jobj.getString("ac"));
                            data.setsIngnition(jobj.getString("ignition"));

                            // Without a custom range or the 10 minute density, consecutive stop/idle points are collapsed
                            if (!isCustomRange && !customPeriod) {


                                // Collapsing trace: the first Stop or Idle point is kept and opens
                                // a run; later points with the same status are dropped until one
                                // with another status, which is kept and closes the run, or the
                                // last point of a list longer than two. Moving points are always
                                // kept; other statuses outside a run are dropped. Moving, Stop,
                                // Stop, Stop, Moving, Idle keeps Moving, Stop, Moving, Idle.
                                if (count == 0 && (jobj.getString("gpsstatus").equalsIgnoreCase("Stop") || jobj.getString("gpsstatus").equalsIgnoreCase("Idle"))) {
                                    tracklist.add(data);
                                    gpsStat = jobj.getString("gpsstatus");
                                    count = 1;
                                } else if (gpsStat != null && (!(jobj.getString("gpsstatus").equalsIgnoreCase(gpsStat)) || (jarray.length() > 2 && index == jarray.length() - 1))) {
                                    count = 0;
                                    gpsStat = null;
                                    tracklist.add(data);

                                } else if (jobj.getString("gpsstatus").equalsIgnoreCase("moving")) {

                                    tracklist.add(data);
                                }
                            } else {
                                tracklist.add(data);
                            }
                        }

                        // Reset once a non-empty marker array has been parsed, so the next request
                        // collapses points again unless 10 mins is chosen or a new date or time is
                        // picked.
                        isCustomRange = false;
                        if (tracklist.size() != 0) {
                            // LoadHistory with a capital L draws VehicleTrackVo points; it is
                            // distinct from loadHistory, which draws JSON points.
                            LoadHistory(tracklist);
                        }
                    }
                } else if (Mesage.equals("No Location Found")) {
                    // No points: the map is cleared and frozen, a transparent marker is placed at
                    // a fixed coordinate with the camera at zoom 5, and its info window is opened.
                    // The adapter's getInfoContents runs when the window renders, showing the
                    // description button and an offline toast, and returns null so the default
                    // window is used.
                    if (map != null) {
                        map.clear();
                    }
                    map.getUiSettings().setAllGesturesEnabled(false);
                    map.setOnMapClickListener(null);
                    map.setOnMapLongClickListener(null);
                    Marker mar = map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble("17.3700"), Double.parseDouble("78.4800"))));
                    mar.setAlpha(0);
                    mar.setInfoWindowAnchor(0.5f, 1.0f);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble("17.3700"), Double.parseDouble("78.4800")), 5));
                    map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                        public View getInfoWindow(Marker arg0) {
                            return null;
                        }

                        public View getInfoContents(Marker arg0) {
                            Log.i("Vehicle is offline", "--->");

                            descriptionActionButton.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.vehicle_is_offline), Toast.LENGTH_LONG).show();
                            return null;
                        }
                    });
                    mar.showInfoWindow();
                    hideProgressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();
            }
        }
    }

    public void LoadHistory(ArrayList<VehicleTrackVo> list) {
        if (list.size() != 0) {
            vehiclelistOld = new ArrayList<VehicleTrackVo>();
            vehiclelistOld.addAll(list);
            // cancel(false) lets the old background loop finish but stops its onPostExecute, so
            // only the newest task publishes and draws.
            if (routMarkersTask != null) {
                routMarkersTask.cancel(false);
            }
            routMarkersTask = new LoadRoutMarkers();
            routMarkersTask.execute();
        }
    }


    @Override
    public void onSuccessResponse(int requestCode, byte[] response, int position) {

    }

    @Override
    public void onErrorResponse(int requestCode, String message) {
        // Request code 126 shows a message. For 121 and 139 only the progress dialog is hidden.
        if(requestCode == 126){
            hideProgressDialog();
            Toast.makeText(this, "No Data Found,"+"Please try again later!", Toast.LENGTH_SHORT).show();
            if(customRangeRelativeLayout.getVisibility()==View.GONE){
                customRangeRelativeLayout.setVisibility(View.GONE);
            }
        }
        else if(requestCode == 121 || requestCode == 139){
            hideProgressDialog();
        }
    }

    @Override
    public void onCancelled(APIResponseInfo byteArrayResponse) {

    }

    /**
     * Dispatches clicks from the filter drawer, the custom range bar and the description button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_img:
            case R.id.report_header_layout:
                drawerLayout.closeDrawer(rightDrawerRelativeLayout);
                break;
            // Leaving the custom range returns to the seven-day view and reloads today with a new
            // map fragment.
            case R.id.close_img_view_id:
                customRangeRelativeLayout.setVisibility(View.GONE);
                dailyCalendarRelativeLayout.setVisibility(View.VISIBLE);
                descriptionActionButton.setVisibility(View.VISIBLE);
                descriptionActionButton.setVisibility(View.VISIBLE);
                loadTodayValue();
                break;
            // Requests the trip summary for the current range. When endDate falls on today's date,
            // the end is clamped to now and the field itself is updated too; a range ending at
            // 23:59:59 today, asked at 14:05, ends at 14:05 and its seconds. If endDate does not
            // parse as yyyy-MM-dd HH:mm:ss the range is sent unchanged.
            case R.id.description_floating_btn:
                if (descriptionRelativeLayout.getVisibility() == View.VISIBLE) {
                    descriptionActionButton.setImageResource(R.drawable.info);
                } else {
                    descriptionActionButton.setImageResource(R.drawable.info);
                }
                String startDate_ = startDate;
                String endDate_ =  endDate;

                Calendar startDateTime = Calendar.getInstance();
                Calendar stopDateTime = Calendar.getInstance();
                Date currentLocalTime = new Date(System.currentTimeMillis());
                stopDateTime.setTime(currentLocalTime);

                // When the range ends today, the end is clamped to the current time
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try{
                    Date d=sdf.parse(endDate_);
                    startDateTime.setTime(d);
                    // The same-day test compares both day of year and year, so the clamp applies
                    // only to a range ending today.
                    if(stopDateTime.get(Calendar.DAY_OF_YEAR)==startDateTime.get(Calendar.DAY_OF_YEAR) && stopDateTime.get(Calendar.YEAR)==startDateTime.get(Calendar.YEAR)){
                        endDate = sdf.format(currentLocalTime);
                        endDate_ = sdf.format(currentLocalTime);
                    }
                }catch (Exception e){
                    Log.e("Vehicle Route History",e.toString());
                }

                executePlaybackService(startDate_, endDate_);

                break;
            // Submits the drawer's range: shows it as "start date time - end date time" on the
            // custom range bar, stores it in startDate and endDate, and sends it with the IMEI and
            // type under the same keys a day selection uses. The custom bar replaces the day strip
            // only when a date or time has been picked; without a connection nothing is sent.
            case R.id.filter_submit_layout:
                customRangeTextView.setText(filterStartDateTextView.getText().toString() + " " + filterStartTimeTextView.getText().toString() + " - " + filterEndDateTextView.getText().toString() + " " + filterEndTimeTextView.getText().toString());
                descriptionActionButton.setVisibility(View.VISIBLE);
                drawerLayout.closeDrawer(rightDrawerRelativeLayout);
                startDate = filterStartDateTextView.getText().toString()+" "+filterStartTimeTextView.getText().toString();
                endDate = filterEndDateTextView.getText().toString()+" "+filterEndTimeTextView.getText().toString();

                Bundle mBundle = new Bundle();
                mBundle.putString("vehicle_history_state_date", filterStartDateTextView.getText().toString()+" "+filterStartTimeTextView.getText().toString());
                mBundle.putString("vehicle_history_end_date", filterEndDateTextView.getText().toString()+" "+filterEndTimeTextView.getText().toString());
                mBundle.putString("vehicle_history_imei", String.valueOf(((VehicleVo) getIntent().getExtras().getParcelable("vehicle_vo_obj")).getsVehicleIme()));
                mBundle.putString("type",type);
                descriptionActionButton.setVisibility(View.VISIBLE);
                Date date1, date2;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar currentDate = Calendar.getInstance();
                date1 = currentDate.getTime();
                currentDate.getTime();
                try {
                    date1 = simpleDateFormat.parse(startDate);
                    date2 = simpleDateFormat.parse(endDate);
                } catch (Exception e) {
                    Log.e("VEHICLE ROUTE ","DATE PARSING EXCEPTION ");
                }
                if (Util.isInternetConnected(context)) {
                    if (isCustomRange) {
                        dailyCalendarRelativeLayout.setVisibility(View.GONE);
                        customRangeRelativeLayout.setVisibility(View.VISIBLE);
                    }
                    executetracking(mBundle);
                } else {
                    Util.networkFailure(VehicleRouteHistory.this);
                }

                break;
            // Each filter field opens the matching picker, recording which field the result is
            // for.
            case R.id.filter_start_date_tv_id:
                loadDatePicker("START_DATE");
                break;
            case R.id.filter_start_time_tv_id:
                loadTimePicker("START_TIME");
                break;
            case R.id.filter_end_date_tv_id:
                loadDatePicker("END_DATE");
                break;
            case R.id.filter_end_time_tv_id:
                loadTimePicker("END_TIME");
                break;
        }
    }

    /**
     * Looks up the address of one coordinate through Util on a background thread. It defines no
     * onPostExecute, so callers subclass it inline to use the result on the UI thread.
     */
    public class GetAddressAsyncTask extends AsyncTask<String, String, String> {
        String address = new String();
        double latitude;
        double longitude;

        public GetAddressAsyncTask(double lat, double lng) {
            latitude = lat;
            longitude = lng;

        }

        @Override
        protected String doInBackground(String... params) {
            address = Util.getLocationFromGeoCodeGoogle(context, latitude, longitude);
            return address;
        }
    }

    /**
     * Any picked date marks the range as custom, and dates are written zero-padded as yyyy-MM-dd.
     * Picking a start also moves the end date; picking an end changes only the end.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month_of_year, int day_of_month) {
        try {
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            cal.set(year, month_of_year, day_of_month);
            isCustomRange = true;
            Date dateObj2 = curFormater.parse(String.valueOf(year + "-" + (month_of_year + 1) + "-" + day_of_month));
            if (START_OR_END.equals("START_DATE")) {
                filterStartDateTextView.setText(String.valueOf(curFormater.format(dateObj2)));

                // End date defaults to at most 7 days after the start, capped at today
                int daysBetween = 0;
                // cal is the picked date at the current time of day, made just after c, so it
                // steps forward a day at a time while still before now, at most seven times. A
                // start three days back ends on today, one ten days back ends three days ago, and
                // today leaves the end at today.
                while (cal.getTime().before(c.getTime())) {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    daysBetween++;
                    Log.e("daysBetween", "daysBetween>>>>>>>>>>>" + cal.getTime());
                    if (daysBetween == 7) {
                        break;
                    }
                }
                filterEndDateTextView.setText(String.valueOf(curFormater.format(cal.getTime())));
            } else {
                filterEndDateTextView.setText(String.valueOf(curFormater.format(dateObj2)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any picked time marks the range as custom. Hour and minute are written without zero padding,
     * so 9 and 5 give "9:5:00".
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
        try {
            Calendar datetime = Calendar.getInstance();
            datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
            datetime.set(Calendar.MINUTE, selectedMinute);
            isCustomRange = true;

            if (START_OR_END.equals("START_TIME")) {
                filterStartTimeTextView.setText(selectedHour + ":" + selectedMinute + ":00");
            } else {
                filterEndTimeTextView.setText(selectedHour + ":" + selectedMinute + ":00");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records which field the dialog is for and opens it on the date captured at start-up. The
     * start picker allows two months back up to now; the end picker allows the start date through
     * six days after it, read from the start field's yyyy-MM-dd text. A start text that does not
     * parse is printed and no dialog opens.
     */
    private void loadDatePicker(String STARTENDDATE) {
        try {
            START_OR_END = STARTENDDATE;
            String dateExistingInDialog = "";
            if (START_OR_END.equals("START_DATE")) {
                dateExistingInDialog = filterStartDateTextView.getText().toString();
            } else {
                dateExistingInDialog = filterEndDateTextView.getText().toString();
            }
            String DateExistingarray[] = dateExistingInDialog.split("-");

            if (START_OR_END.equals("START_DATE")) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, Year, Month, Day);
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -2);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                Calendar cal = Calendar.getInstance();
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                datePickerDialog.show();
            } else if (START_OR_END.equals("END_DATE")) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, Year, Month, Day);
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, Integer.parseInt(filterStartDateTextView.getText().toString().split("-")[0]));
                c.set(Calendar.MONTH, Integer.parseInt(filterStartDateTextView.getText().toString().split("-")[1]) - 1);
                c.set(Calendar.DATE, Integer.parseInt(filterStartDateTextView.getText().toString().split("-")[2]));
                Calendar cal = Calendar.getInstance();
                cal.setTime(c.getTime());
                cal.add(Calendar.DATE, 6);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                datePickerDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a 24-hour time picker at the current hour and minute, not at the field's current text.
     */
    private void loadTimePicker(String STARTENDTime) {

        START_OR_END = STARTENDTime;
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, this, hour, minute, true);
        timePickerDialog.show();
    }

    private Spinner densitySpinner;

    /**
     * Shows the progress dialog and runs loader 121 with the vehicle parcelable and the two dates.
     * As with executetracking, restartLoader is used once the loader exists so the new dates are
     * fetched.
     */
    private void executePlaybackService(String startDate_, String endDate_) {
        try {
            showProgressDialog();
            Bundle bundle = new Bundle();

            bundle.putParcelable("vehicle_vo_obj", vehicleVo);

            bundle.putString("vehicle_history_state_date", startDate_);
            bundle.putString("vehicle_history_end_date", endDate_);
            Loader<Object> loader = getSupportLoaderManager().getLoader(121);
            if (loader == null) {
                getSupportLoaderManager().initLoader(121, bundle, new PlayBackCallback(this, this));
            } else {
                getSupportLoaderManager().restartLoader(121, bundle, new PlayBackCallback(this, this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as GetAddressAsyncTask; showMarkerDialog subclasses it to fill its address text.
     */
    public class getAddress extends AsyncTask<String, String, String> {
        String address = new String();
        double latitude;
        double longitude;

        public getAddress(double lat, double lng) {
            latitude = lat;
            longitude = lng;
        }

        @Override
        protected String doInBackground(String... params) {
            address = Util.getLocationFromGeoCodeGoogle(context, latitude, longitude);
            return address;
        }
    }
}
