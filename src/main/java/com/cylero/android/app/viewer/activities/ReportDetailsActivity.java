/*
 * Shows the detail rows of one vehicle report, such as over-speed, idle, stoppage or fault-code,
 * for a date and time window chosen on an earlier screen or in a right-side filter drawer.
 * onCreate binds the views and then reads the intent extras, and from them the report endpoint,
 * vehicle id, date choice, threshold and speed. It then requests the over-speed default (loader
 * 128) or builds a report URL right away and runs loader 124. The 124 response is parsed into rows
 * of column values in the server's "fieldList" order and bound to the recycler. Scrolling to the
 * bottom while the server reports "listNext" requests a further page. The next page uses the last
 * row's date-time as its boundary. The shared loading flag tells every URL builder and the parser
 * whether a request is a fresh first page or an appended next page.
 */
package com.cylero.android.app.viewer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.cylero.android.app.viewer.Model.ReportDetailModel;
import com.cylero.android.app.viewer.Model.ReportDetailModelBasedOnFields;
import com.cylero.android.app.viewer.Model.ReportListModel;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.adapter.ReportsDetailListViewAdapter;
import com.cylero.android.app.viewer.adapter.ReportsDetailListViewFieldAdapter;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.listeners.RecylcleViewListener;
import com.cylero.android.app.viewer.loaders.GetVehicleListCallback;
import com.cylero.android.app.viewer.loaders.ReportDetailsStatusCallback;
import com.cylero.android.app.viewer.loaders.VehicleSpoeedListCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.managers.URLConnectionManagerGet;
import com.cylero.android.app.viewer.util.FontAwesomeManager;
import com.cylero.android.app.viewer.util.LogUtil;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportDetailsActivity extends CyleRoBaseActivity implements View.OnClickListener, RecylcleViewListener, APITaskLoaderListener, LandingActivityListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    Toolbar mToolBar;
    private MenuItem filterItem;
    ListView reportsListView, vehicleListView;
    TextView noReportsTxt, noVehiclesTxt, totalCounTxt;
    LinearLayout reportsLayout, vehiclesLayout;
    private LinearLayout vehicleLayout;
    RecyclerView detailsRecycleView;
    private ListView vehicleRecyclerView;
    TextView noDetailsReportTxt, noVehicleTxt;
    private TextView dateText;
    DrawerLayout mDrawerLayout;
    View reportfilterLayout;
    RelativeLayout rightDrawerLayout, submitLayout, cancelLayout, addressLayout;
    ImageView cancelImg, closeImg;
    TextView submitTxt, addressTxt;
    Spinner dateSpinner;
    DatePicker startDatePicker, endDatePicker;
    LinearLayout customRangeLayout, idleACSwitchLayout, faultCodeSwitchLayout, speedLayout;
    TextView startAndEndTxt, startAndTimeEdt, idleSwitchTxt, idleAcSwitchTxt, allFaultCodeTxt, activeFaultCodeTxt, inActiveFaultCodeTxt, allVehFaultcodeTxt, calTxt, calStartAndEndTxt, clockFontTxt, speedTxt, selectedTxt;
    TimePicker timePicker;
    /**
     * Speed limit sent as the speed parameter. It starts at "60" and is replaced by the "SPEED"
     * extra, by the loader 128 response body, or by the drawer's speed text on submit.
     * executeReportDetailsApiListener copies it into speedStr before every request.
     */
    private String SPEED_VALUE = "60";
    private String speedValue = "60";
    /**
     * Column names from the latest response's "fieldList", split on commas. Each row is built in
     * this order, and the URL builders scan it to find the date-time column used for paging.
     */
    String[] listFields;
    // Reusable member variables for reporting info..
    String selectedReportPos, selectedVehicleName, selectedReportPosUrl;

    /**
     * selectedehiclePos holds a vehicle id, not a list position. It is sent as vehicleId and set
     * to 0 by the all-vehicles fault-code switch. tempStrVehPos keeps the id from the intent so
     * the other fault-code switches can restore it. selectedDateos is the date choice: 0 today, 1
     * yesterday, 2 last 7 days, 3 custom range.
     */
    int selectedehiclePos = 0, selectedListPos = 0, selectedDateos = 0, tempStrVehPos;

    int defaultYear = 1900;

    ArrayList<VehicleVo> vehicleList = new ArrayList<>();

    /**
     * Parallel lists filled from the loader 103 response: the same index gives a vehicle's id (as
     * text) and its name.
     */
    ArrayList<String> vehicleListIdArray = new ArrayList<>();
    ArrayList<String> vehicleListNameArray = new ArrayList<>();
    ArrayList<ReportListModel> reportListModelArrayList = new ArrayList<>();
    /**
     * Copy of the report list without the "Idle AC Summary Report" entry. Positions from
     * report-list clicks index into this copy.
     */
    ArrayList<ReportListModel> tempReportListModelArrayList = new ArrayList<>();
    ArrayList<ReportDetailModel> reportDetailModelArrayList = new ArrayList<>();
    /**
     * Rows for the field-based adapter, each a list of column values in listFields order. The rows
     * are cleared when a first page arrives and appended to when a next page arrives.
     */
    ArrayList<ReportDetailModelBasedOnFields> reportDetailFieldModelArrayList = new ArrayList<>();
    ReportsDetailListViewAdapter reportsDetailLstAdapter;
    ReportsDetailListViewFieldAdapter reportsDetailLstFieldAdapter;
    LinearLayoutManager detailsLinearLayoutManager;
    private URLConnectionManagerGet sUrlconnection;
    private Context context;
    /**
     * True means the next request is a first page: URL builders use the full window, the parser
     * clears old rows and a new adapter is bound. False is set by the scroll listener while a
     * next-page request is running. It also stops the listener from firing again until a response
     * or an error sets it back to true.
     */
    private boolean loading = true;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Whether each picker dialog has been shown once. After the first showing, the dialogs are
     * seeded by parsing the current range texts instead of using defaults.
     */
    boolean dateSelection = false, timeSelection = false;
    /**
     * lineNext mirrors the response's "listNext" and tells whether more rows can be paged in.
     * reachMaxDays is set by dateDifference when a picked range spans more than 6 days, and it
     * blocks a custom-range submit.
     */
    boolean lineNext = false, reachMaxDays = false;
    LandingActivityListener landingActivityListener;
    /**
     * Values sent as the status parameter of the fault-code report. The active code is
     * preselected.
     */
    int ALL_CODE = 0, ACTIVE_CODE = 1, INACTIVE_CODE = 2;
    int faultCodeStatusCode = ACTIVE_CODE;
    /**
     * Page size sent as the size parameter of every detail request.
     */
    int limit = 30;
    boolean customerChangeTheTime = false;
    /**
     * Row total reported by the server as "listSize", kept as text. It is "0" when the key is
     * missing, empty or zero, and each filter switch or submit resets it to "0".
     */
    String totalListSize = "0";
    /**
     * Date-time value of the last row held, read from the date-like column. Next-page URLs use it
     * as their end, or as their start for geofence and stoppage reports. The parser drops incoming
     * rows that repeat it.
     */
    String dateTime;
    Typeface fontTypeFace;
    /**
     * Threshold in minutes sent to idle and stoppage requests and shown in the header. It defaults
     * to 30 and is overwritten by the "THRESHOLD" extra.
     */
    private int threshold = 30;
    /**
     * Caller marker from the "FROM" extra. Only "REPORTSLIST" starts reading the report settings
     * and requesting data.
     */
    String from;
    /**
     * The custom range as shown in the drawer: startAndEndDate is "date To date" and
     * startAndEndTime is "time To time".
     */
    private String startAndEndDate;
    private String startAndEndTime;
    String speedStr;

    /**
     * Coordinates stored here for GetAddressAsyncTask, whose doInBackground reads these fields
     * rather than its arguments.
     */
    String start, end;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The order of steps matters. The views must be bound before getBundleEXtras writes to them,
     * analytics must exist before getBundleEXtras logs an event, and the toolbar title needs the
     * selectedReportPos read from the extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details);
        context = this;
        sUrlconnection = new URLConnectionManagerGet();

        // The activity itself becomes landingActivityListener, so hideProgress and
        // updateVehicleListInActivity calls made through it come back to this class's own methods.
        callInterface(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);

        initializeUIComponents();

        getBundleEXtras();

        initToolBar(selectedReportPos);
    }

    /**
     * The cast needs the passed context to implement LandingActivityListener. This activity does,
     * so passing this always succeeds.
     */
    private void callInterface(Context context) {
        landingActivityListener = (LandingActivityListener) context;
    }

    /**
     * Reads the report settings from the intent and starts the first request. getExtras() must be
     * non-null and carry "FROM". For any caller other than "REPORTSLIST", only the date spinner is
     * set up.
     */
    private void getBundleEXtras() {

        from = getIntent().getExtras().getString("FROM");
        if (from.equalsIgnoreCase("REPORTSLIST")) {

            threshold = getIntent().getExtras().getInt("THRESHOLD");

            // "START_DATE" carries the range text "date To date" and "END_DATE" carries the time
            // text "time To time". Both go straight into the drawer's range fields.
            startAndEndDate = getIntent().getExtras().getString("START_DATE");
            startAndEndTxt.setText(startAndEndDate);
            startAndEndTime = getIntent().getExtras().getString("END_DATE");
            startAndTimeEdt.setText(startAndEndTime);
            selectedDateos = getIntent().getExtras().getInt("SELECTED_DATE");
            selectedReportPos = getIntent().getExtras().getString("selected_report_id");
            selectedReportPosUrl = getIntent().getExtras().getString("selected_report_id_url");
            // "selected_vehicle_id" is an int vehicle id. tempStrVehPos keeps it so the fault-code
            // switches can restore it after the all-vehicles switch sets it to 0.
            selectedehiclePos = getIntent().getExtras().getInt("selected_vehicle_id");
            tempStrVehPos = selectedehiclePos;
            selectedVehicleName = getIntent().getExtras().getString("selected_vehicle_name");

            // Logs the opened report to analytics as a content selection, and names the current
            // screen after the report.
            Bundle reportBundle = new Bundle();
            reportBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedReportPos);
            reportBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "11");
            reportBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screens");
            firebaseAnalytics.setCurrentScreen(this, selectedReportPos, "Reports");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, reportBundle);
            // Only the over-speed report reads a "SPEED" extra here. For every other report, the
            // speed row in the filter drawer is hidden.
            if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
                SPEED_VALUE = getIntent().getExtras().getString("SPEED");
            } else {
                speedLayout.setVisibility(View.GONE);
            }

            if (selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) {
                idleACSwitchLayout.setVisibility(View.GONE);
            } else {
                idleACSwitchLayout.setVisibility(View.GONE);
            }

            // The all/active/inactive fault-code switches are shown only for the fault-code
            // report.
            if (selectedReportPosUrl.equalsIgnoreCase("/FaultCodeReport")) {
                faultCodeSwitchLayout.setVisibility(View.VISIBLE);
            } else {
                faultCodeSwitchLayout.setVisibility(View.GONE);
            }

            // Builds the header label. A vehicle name of "0" means all vehicles and shows the
            // "all" string, and idle and stoppage reports append the threshold. For example, a
            // vehicle named "T5" with the idle report and threshold 30 shows "T5 - (Threshold -
            // 30min)".
            if (selectedVehicleName != null) {
                if (selectedVehicleName.equalsIgnoreCase("0")) {
                    if ((selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) || (selectedReportPosUrl.equalsIgnoreCase("/stoppageReport"))) {
                        selectedTxt.setText(getResources().getString(R.string.all) + " - (Threshold - " + threshold + "min)");
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
                        selectedTxt.setText(getResources().getString(R.string.all) + " - (Speed - " + speedStr + "km/h)");
                    } else {
                        selectedTxt.setText(getResources().getString(R.string.all));
                    }
                } else {
                    if ((selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) || (selectedReportPosUrl.equalsIgnoreCase("/stoppageReport"))) {
                        selectedTxt.setText(selectedVehicleName + " - (Threshold - " + threshold + "min)");
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
                        selectedTxt.setText(selectedVehicleName + " - (Speed - " + speedStr + "km/h)");
                    } else {
                        selectedTxt.setText(selectedVehicleName);
                    }
                }
            }
            selectedTxt.setTextColor(getResources().getColor(R.color.black));

            // The movement and travel-detail reports make no request and only show the
            // work-in-progress message.
            if (selectedReportPosUrl.equalsIgnoreCase("/movement") || selectedReportPosUrl.equalsIgnoreCase("/TravelDetailReport")) {
                noDetailListViewUIChangesIWorkInProgress();
            } else {
                // Check the connection and request the report details...
                if (STController.getInstance().getConnectionManager(this).isInternetConnected()) {
                    // For over-speed, a "SPEED" extra is used directly and the detail request is
                    // posted through loadReportDetailsMethod. Without the extra, loader 128
                    // fetches the vehicle's speed first, and its response then triggers the detail
                    // request.
                    if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
                        if (getIntent().getExtras().getString("SPEED") != null) {
                            SPEED_VALUE = getIntent().getExtras().getString("SPEED");
                            speedTxt.setText(SPEED_VALUE);
                            loadReportDetailsMethod();
                        } else {
                            execureSpeedreportForVehicle();
                        }
                    } else {
                        executeReportDetailsApiListener();
                    }
                } else {
                    networkFailureMsg(this);
                }
            }
        }

        // Runs for every caller, so the date spinner and its label are always filled, even when no
        // request was made.
        setDateValuesInAdapter();
    }

    /**
     * Fetches the vehicle list under loader id 103. An existing loader is restarted so a fresh
     * request runs with a new callback. The result arrives in onSuccessResponse under 103.
     */
    public void executeVehicleApiListener() {
        try {
            Loader loader = getSupportLoaderManager().getLoader(103);
            if (loader == null) {
                getSupportLoaderManager().initLoader(103, null, new GetVehicleListCallback(this, this));
            } else {
                getSupportLoaderManager().restartLoader(103, null, new GetVehicleListCallback(this, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks loader 128 for the speed value of the selected vehicle, passing the vehicle id as text
     * under "selected_vehicle_id". The reply is handled under 128 in onSuccessResponse.
     */
    private void execureSpeedreportForVehicle() {
        Loader loader = getSupportLoaderManager().getLoader(128);
        Bundle bundle = new Bundle();
        bundle.putString("selected_vehicle_id", String.valueOf(selectedehiclePos));
        if (loader == null) {
            getSupportLoaderManager().initLoader(128, bundle, new VehicleSpoeedListCallback(this, this));
        } else {
            getSupportLoaderManager().restartLoader(128, bundle, new VehicleSpoeedListCallback(this, this));
        }
    }


    /**
     * Spinner positions follow the report_detail_date_range array and match selectedDateos: 0
     * today, 1 yesterday, 2 last 7 days, 3 custom. The short label is set only for 0 to 2. For the
     * custom range, the label is written later by customRangeDateSelectionMethod.
     */
    private void setDateValuesInAdapter() {
        ArrayAdapter<String> dateAdapter;
        dateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, getResources().getStringArray(R.array.report_detail_date_range));
        dateSpinner.setSelection(selectedDateos, true);
        dateSpinner.setAdapter(dateAdapter);
        if (selectedDateos == 0) {
            dateText.setText("Today");
        } else if (selectedDateos == 1) {
            dateText.setText("Yesterday");
        } else if (selectedDateos == 2) {
            dateText.setText("Last 7 days");
        }

        // For a custom range, the drawer's range fields are shown and refilled from the intent's
        // "START_DATE" and "END_DATE" texts.
        if (selectedDateos == 3) {
            dateSpinner.setSelection(selectedDateos, true);
            customRangeLayout.setVisibility(View.VISIBLE);
            startAndEndTxt.setText(getIntent().getExtras().getString("START_DATE"));
            startAndTimeEdt.setText(getIntent().getExtras().getString("END_DATE"));
        } else if (selectedDateos == 2) {
            dateSpinner.setSelection(selectedDateos, true);
        } else {
            dateSpinner.setSelection(selectedDateos, true);
        }
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(
                    AdapterView<?> parent, View view, int position, long id
            ) {
                // Each pick updates selectedDateos, and the new choice takes effect on the next
                // submit. Picking the custom range with both texts empty seeds a last-7-days
                // window through setTheStartAndEndDate(6), and the texts are then copied into the
                // range fields.
                selectedDateos = position;
                if (selectedDateos == 3) {
                    customRangeLayout.setVisibility(View.VISIBLE);
                    if (startAndEndTxt.getText().toString().equalsIgnoreCase("") && startAndTimeEdt.getText().toString().equalsIgnoreCase("")) {
                        setTheStartAndEndDate(6);
                    }
                    startAndEndDate = startAndEndTxt.getText().toString();
                    startAndEndTime = startAndTimeEdt.getText().toString();
                } else if (selectedDateos == 2) {
                    // For the vehicle-running report, "last 7 days" also opens the custom range
                    // pickers, seeded the same way as a custom pick.
                    if (selectedReportPosUrl.equalsIgnoreCase("/VehicleRunningReport")) {
                        customRangeLayout.setVisibility(View.VISIBLE);
                        if (startAndEndTxt.getText().toString().equalsIgnoreCase("") && startAndTimeEdt.getText().toString().equalsIgnoreCase("")) {
                            setTheStartAndEndDate(6);
                        }
                        startAndEndDate = startAndEndTxt.getText().toString();
                        startAndEndTime = startAndTimeEdt.getText().toString();
                    } else {
                        customRangeLayout.setVisibility(View.GONE);
                    }
                } else {
                    customRangeLayout.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Binds every view and wires its listeners. Most filter controls live inside the drawer's
     * reportfilterLayout and are looked up from it. Click handling for the switches and submit
     * goes to onClick.
     */
    private void initializeUIComponents() {

        selectedTxt = (TextView) findViewById(R.id.selected_txt);

        mToolBar = (Toolbar) findViewById(R.id.tool_bar_id);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Locking the right drawer closed stops swipes from opening it, so only an openDrawer call
        // shows the filter.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

        rightDrawerLayout = (RelativeLayout) findViewById(R.id.right_drawer);

        reportfilterLayout = findViewById(R.id.report_filter_layout);
        reportsListView = (ListView) reportfilterLayout.findViewById(R.id.reports_recycler_view);
        vehicleRecyclerView = (ListView) reportfilterLayout.findViewById(R.id.vehicle_recycler_view);
        dateText = (TextView) findViewById(R.id.date_info_text);
        cancelImg = (ImageView) reportfilterLayout.findViewById(R.id.cancel_img);
        cancelImg.setOnClickListener(this);
        submitTxt = (TextView) reportfilterLayout.findViewById(R.id.submit_txt);
        submitTxt.setOnClickListener(this);
        noReportsTxt = (TextView) reportfilterLayout.findViewById(R.id.no_reports_txt);
        noVehiclesTxt = (TextView) reportfilterLayout.findViewById(R.id.no_vehicles_txt);
        vehiclesLayout = (LinearLayout) reportfilterLayout.findViewById(R.id.vehicles_layout);
        reportsLayout = (LinearLayout) reportfilterLayout.findViewById(R.id.reports_layout);

        detailsRecycleView = (RecyclerView) findViewById(R.id.report_detail_recycler_view);

        // Orientation 1 is vertical, and the list is not reversed.
        detailsLinearLayoutManager = new LinearLayoutManager(getApplicationContext(), 1, false);
        detailsRecycleView.setLayoutManager(detailsLinearLayoutManager);
        detailsRecycleView.setHasFixedSize(true);
        detailsRecycleView.setItemAnimator(new DefaultItemAnimator());

        noDetailsReportTxt = (TextView) findViewById(R.id.no_details_report_txt);
        vehicleLayout = (LinearLayout) findViewById(R.id.vehicles_layout);
        dateSpinner = (Spinner) reportfilterLayout.findViewById(R.id.date_spinner);
        submitLayout = (RelativeLayout) reportfilterLayout.findViewById(R.id.submit_layout);
        submitLayout.setOnClickListener(this);
        cancelLayout = (RelativeLayout) reportfilterLayout.findViewById(R.id.report_header_layout);
        cancelLayout.setOnClickListener(this);

        startDatePicker = (DatePicker) findViewById(R.id.start_date_picker);
        endDatePicker = (DatePicker) findViewById(R.id.end_date_picker);

        customRangeLayout = (LinearLayout) findViewById(R.id.custom_range_select_layout);
        customRangeLayout.setVisibility(View.GONE);
        // The inline date pickers accept only dates from 7 days ago up to now.
        startDatePicker.setMaxDate(new Date().getTime());
        endDatePicker.setMaxDate(new Date().getTime());

        SimpleDateFormat sdfq = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateq = new Date();
        Calendar calq = Calendar.getInstance();
        calq.setTime(dateq);
        calq.add(Calendar.DATE, -7);
        startDatePicker.setMinDate(calq.getTime().getTime());
        endDatePicker.setMinDate(calq.getTime().getTime());


        speedLayout = (LinearLayout) reportfilterLayout.findViewById(R.id.speed_layout);
        speedTxt = (TextView) reportfilterLayout.findViewById(R.id.speed_txt);

        calTxt = (TextView) findViewById(R.id.calendar_font_txt);
        calStartAndEndTxt = (TextView) findViewById(R.id.calendar_start_end__font_txt);
        clockFontTxt = (TextView) findViewById(R.id.clock_font_txt);

        // Sets the icon font on the calendar and clock glyph text views so their text renders as
        // icons.
        fontTypeFace = FontAwesomeManager.getTypeFace(this);

        FontAwesomeManager.markAsIconContainer(calTxt, fontTypeFace);
        FontAwesomeManager.markAsIconContainer(clockFontTxt, fontTypeFace);
        FontAwesomeManager.markAsIconContainer(calStartAndEndTxt, fontTypeFace);

        timePicker = (TimePicker) reportfilterLayout.findViewById(R.id.start_time_picker);
        startAndEndTxt = (TextView) reportfilterLayout.findViewById(R.id.start_end_date);
        startAndTimeEdt = (TextView) reportfilterLayout.findViewById(R.id.start_end_time);

        // Tapping the date text opens the range date dialog, and tapping the time text opens the
        // range time dialog. Their results come back in onDateSet and onTimeSet.
        startAndEndTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateSelectiondialog();
            }
        });

        startAndTimeEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSlectionDialog();
            }
        });

        // Seeds a default window of 6 days back through today. getBundleEXtras may then overwrite
        // it with the caller's texts.
        setTheStartAndEndDate(6);

        idleACSwitchLayout = (LinearLayout) findViewById(R.id.idle_ac_switch_layout);
        idleSwitchTxt = (TextView) findViewById(R.id.idle_switch_txt);
        idleSwitchTxt.setOnClickListener(this);
        idleAcSwitchTxt = (TextView) findViewById(R.id.idle_ac_switch_txt);
        idleAcSwitchTxt.setOnClickListener(this);

        totalCounTxt = (TextView) findViewById(R.id.total_count_txt);

        faultCodeSwitchLayout = (LinearLayout) findViewById(R.id.fault_code_report_switch_layout);
        allFaultCodeTxt = (TextView) findViewById(R.id.all_switch_txt);
        allFaultCodeTxt.setOnClickListener(this);
        activeFaultCodeTxt = (TextView) findViewById(R.id.active_switch_txt);
        activeFaultCodeTxt.setOnClickListener(this);
        inActiveFaultCodeTxt = (TextView) findViewById(R.id.in_active_switch_txt);
        inActiveFaultCodeTxt.setOnClickListener(this);
        allVehFaultcodeTxt = (TextView) findViewById(R.id.all_veh_switch_txt);
        allVehFaultcodeTxt.setOnClickListener(this);

        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        addressTxt = (TextView) findViewById(R.id.address_txt);
        closeImg = (ImageView) findViewById(R.id.close_img);
        // The empty listener makes the address popup clickable, so taps on the popup itself do
        // nothing. Only the close image hides it.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dontShowAddressPopup();
            }
        });
    }


    /**
     * Called with the two location strings of a row. They are stored in fields because the
     * background task reads start and end from there.
     */
    public void startGetAddressExecute(String startloc, String endloc) {

        this.start = startloc;
        this.end = endloc;
        new GetAddressAsyncTask().execute("");
    }

    /**
     * Builds the HTML text for the address popup. If both values are null, or both are the text
     * "null", it returns a not-found message. If start contains a comma, start and end are each
     * "lat,lng" pairs and each is geocoded under its own heading. Otherwise start is the latitude
     * and end the longitude of one point. Any parse or lookup exception gives "No Address Found!".
     */
    public String showAddressPopup(String start, String end){
        String msg;
        if (start == null && end == null) {
            msg = "No address found";
        } else if (start.equalsIgnoreCase("null") && end.equalsIgnoreCase("null"))  {
            msg = "No address found";
        }else {
            Log.i("start", "---" + start + "---" + end);
            try {
                // For example, start "12.9,77.6" and end "13.0,77.7" give two lookups and a START
                // LOCATION block followed by an END LOCATION block.
                if (start.contains(",")) {
                    String address = Util.getLocationFromGeoCodeGoogle(context, Double.valueOf(start.split(",")[0]), Double.valueOf(start.split(",")[1]));
                    String startmsg = "<b>START LOCATION</b><br /><br />" + address;

                    String endaddress = Util.getLocationFromGeoCodeGoogle(context, Double.valueOf(end.split(",")[0]), Double.valueOf(end.split(",")[1]));
                    String endmsg = "<b>END LOCATION</b><br /><br />" + endaddress;

                    msg = startmsg + "<br /><br />" + endmsg;
                } else {
                    String address = Util.getLocationFromGeoCodeGoogle(context, Double.valueOf(start), Double.valueOf(end));
                    msg = "<b> Location </b><br />" + address;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg = "No Address Found!";
            }
        }

        return msg;
    }

    /**
     * Runs showAddressPopup in doInBackground, off the main thread. Progress is shown before the
     * work and hidden after it, and the popup is filled on the main thread.
     */
    public class GetAddressAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            String msg = showAddressPopup(start,end);

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            addressLayout.setVisibility(View.VISIBLE);
            hideProgress();
            // The message holds bold and line-break tags, so it is rendered through Html.fromHtml
            // instead of being set as plain text.
            addressTxt.setText(Html.fromHtml(msg));
        }
    }

    public void dontShowAddressPopup() {
        addressLayout.setVisibility(View.GONE);
    }

    /**
     * On the first call, the range time dialog opens at the current time with the end limited to
     * now. Later calls parse the time text, for example "12:00:00 AM To 03:45:10 PM". The first 8
     * characters of each side give the initial hours and minutes, 12 and 00, then 03 and 45. Any
     * exception, such as text without " To ", is printed and no dialog appears.
     */
    public void showTimeSlectionDialog() {
        try {
            if (!timeSelection) {
                Calendar now = Calendar.getInstance();
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        false
                );
                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });
                // The dialog is not cancelable, so it closes only through its own buttons.
                tpd.setCancelable(false);
                tpd.setStartTime(0, 0);
                tpd.setEndTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
                tpd.show(getFragmentManager(), "Timepickerdialog");
                timeSelection = true;
            } else {

                String selectedTime[] = startAndTimeEdt.getText().toString().split(" To ");

                String selectedStartTime[] = selectedTime[0].substring(0, 8).split(":");
                String selectedEndTime[] = selectedTime[1].substring(0, 8).split(":");

                Calendar now = Calendar.getInstance();
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        this,
                        Integer.valueOf(selectedStartTime[0]),
                        Integer.valueOf(selectedStartTime[1]),
                        false, Integer.valueOf(selectedEndTime[0]),
                        Integer.valueOf(selectedEndTime[1])
                );

                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });

                Log.d("start and end times after", selectedTime[0] + "---------" + selectedTime[1]);
                // AM in the start part and PM in the end part are rewritten as "a.m." and "p.m."
                // before convert24FormatTime is called. Its "HH:mm" style result is split on ':'
                // to set the dialog's start and end limits.
                if(selectedTime[0].trim().contains("AM")){
                    selectedTime[0] = selectedTime[0].trim().replace("AM", "a.m.");
                }

                if(selectedTime[1].trim().contains("PM")){
                    selectedTime[1] = selectedTime[1].trim().replace("PM", "p.m.");
                }

                Log.d("start and end times", selectedTime[0] + "---------" + selectedTime[1]);

                String startTimeIn24Format = convert24FormatTime(selectedTime[0].trim());
                String endTimeIn24Format = convert24FormatTime(selectedTime[1].trim());

                tpd.setStartTime(Integer.valueOf(startTimeIn24Format.split(":")[0]), Integer.valueOf(startTimeIn24Format.split(":")[1]));
                tpd.setEndTime(Integer.valueOf(endTimeIn24Format.split(":")[0]), Integer.valueOf(endTimeIn24Format.split(":")[1]));
                tpd.setCancelable(false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On the first call, the range date dialog spans 6 days ago through today. Later calls parse
     * the date text "y-M-d To y-M-d" to seed both ends. In both cases, picks are limited to
     * between three months ago and today, and the result arrives in onDateSet.
     */
    public void showDateSelectiondialog() {

        try {
            if (!dateSelection) {
                Calendar max = Calendar.getInstance();

                Calendar calednderNew = Calendar.getInstance();
                calednderNew.add(Calendar.MONTH, -3);

                Calendar now = Calendar.getInstance();
                now.add(Calendar.DATE, -6);

                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH),
                        max.get(Calendar.YEAR),
                        max.get(Calendar.MONTH),
                        max.get(Calendar.DAY_OF_MONTH)
                );

                dpd.setMaxDate(max);
                dpd.setMinDate(calednderNew);

                dpd.setCancelable(false);
                dpd.show(getFragmentManager(), "Datepickerdialog");
                dateSelection = true;
            } else {
                String selctedDate[] = startAndEndTxt.getText().toString().split(" To ");
                String selectedStartDate[] = selctedDate[0].split("-");
                String selectedEndDate[] = selctedDate[1].split("-");
                Calendar max = Calendar.getInstance();

                Calendar calednderNew = Calendar.getInstance();
                calednderNew.add(Calendar.MONTH, -3);

                // Month parts are one less than written because Calendar months start at 0, so a
                // month part of 3 is passed as 2.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        Integer.valueOf(selectedStartDate[0]),
                        Integer.valueOf(selectedStartDate[1]) - 1,
                        Integer.valueOf(selectedStartDate[2]),
                        Integer.valueOf(selectedEndDate[0]),
                        Integer.valueOf(selectedEndDate[1]) - 1,
                        Integer.valueOf(selectedEndDate[2])
                );

                dpd.setMaxDate(max);
                dpd.setMinDate(calednderNew);

                dpd.setCancelable(false);
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the range fields with a window that ends today and starts noOfDaysBefore days earlier.
     * startDateStr holds today and endDateStr holds the earlier date, so the text reads "earlier
     * To today". With 6, the window covers 7 calendar days including today, and the time text runs
     * from midnight to the current time.
     */
    public void setTheStartAndEndDate(int noOfDaysBefore){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa");
        Date date = new Date();
        String startDateStr = dateFormat.format(date).split(" ")[0];

        // Go back the given number of days from the current date
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -noOfDaysBefore);
        date = cal.getTime();

        String endDateStr = dateFormat.format(date).split(" ")[0];

        startAndEndTxt.setText(endDateStr + " To " + startDateStr);

        // The trailing space in the start time, together with the spaces around "To", leaves two
        // spaces before "To". The parsers trim each side, so this does not affect them.
        String startTime = "12:00:00 AM ";

        DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
        Date time = new Date();
        String endTime = timeFormat.format(time);

        startAndTimeEdt.setText(startTime  + " To " +endTime);
    }

    /**
     * Marks the idle option as chosen, with an orange rounded background and white text, and
     * resets the idle-with-AC option to the plain item style.
     */
    public void idleSwitchReportUIChanges() {
        idleACSwitchLayout.setVisibility(View.GONE);
        faultCodeSwitchLayout.setVisibility(View.GONE);
        idleSwitchTxt.setTextColor(getResources().getColor(android.R.color.white));
        idleSwitchTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_app_orange_rounded_corner));
        idleAcSwitchTxt.setTextColor(getResources().getColor(android.R.color.black));
        idleAcSwitchTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.adapter_vehicle_list_item_bg));
    }

    /**
     * Marks the idle-with-AC option as chosen and resets the plain idle option, the mirror image
     * of idleSwitchReportUIChanges.
     */
    public void idleACSwitchReportUIChanges() {
        idleACSwitchLayout.setVisibility(View.GONE);
        faultCodeSwitchLayout.setVisibility(View.GONE);
        idleAcSwitchTxt.setTextColor(getResources().getColor(android.R.color.white));
        idleAcSwitchTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_app_orange_rounded_corner));
        idleSwitchTxt.setTextColor(getResources().getColor(android.R.color.black));
        idleSwitchTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.adapter_vehicle_list_item_bg));
    }

    /**
     * Highlights the all-vehicles fault-code option with the accent color and resets the all,
     * active and inactive options to white backgrounds with black text.
     */
    public void allVehFaultCodeSwitchReportUIChanges() {
        faultCodeSwitchLayout.setVisibility(View.VISIBLE);
        idleACSwitchLayout.setVisibility(View.GONE);
        allVehFaultcodeTxt.setTextColor(getResources().getColor(android.R.color.white));
        allVehFaultcodeTxt.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        inActiveFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        inActiveFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
        activeFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        activeFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
        allFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        allFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
    }



    /**
     * Highlights the "all" fault-code option and resets the other three options. The fault-code
     * switch row stays visible.
     */
    public void allFaultCodeSwitchReportUIChanges() {
        faultCodeSwitchLayout.setVisibility(View.VISIBLE);
        idleACSwitchLayout.setVisibility(View.GONE);
        allVehFaultcodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        allVehFaultcodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
        allFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.white));
        allFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        activeFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        activeFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
        inActiveFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        inActiveFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Highlights the active fault-code option and resets the other three options.
     */
    public void activeFaultCodeSwitchReportUIChanges() {
        faultCodeSwitchLayout.setVisibility(View.VISIBLE);
        idleACSwitchLayout.setVisibility(View.GONE);
        allVehFaultcodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        allVehFaultcodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
        activeFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.white));
        activeFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        allFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        allFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
        inActiveFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        inActiveFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
    }


    /**
     * Highlights the inactive fault-code option and resets the other three options.
     */
    public void inActiveFaultCodeSwitchReportUIChanges() {
        faultCodeSwitchLayout.setVisibility(View.VISIBLE);
        idleACSwitchLayout.setVisibility(View.GONE);
        allVehFaultcodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        allVehFaultcodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
        inActiveFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.white));
        inActiveFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        activeFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        activeFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
        allFaultCodeTxt.setTextColor(getResources().getColor(android.R.color.black));
        allFaultCodeTxt.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Sets the back arrow, the report title and a subtitle taken from the stored "childorgname",
     * or from "parentorgname" when no child name is stored. The back arrow hides the keyboard and
     * finishes the activity, and onResume calls this again.
     */
    public void initToolBar(String title) {
        mToolBar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
        mToolBar.setTitleMargin(0, 0, 0, 0);
        mToolBar.setTitle(title);
        if (STController.getInstance().getPreferencesManager(this).getString("childorgname") != null) {
            mToolBar.setSubtitle(STController.getInstance().getPreferencesManager(this).getString("childorgname"));
        } else {
            mToolBar.setSubtitle(STController.getInstance().getPreferencesManager(this).getString("parentorgname"));
        }
        mToolBar.setLogo(null);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyboard(ReportDetailsActivity.this);
                finish();
            }
        });
    }

    /**
     * Builds the report URL for the current filters and runs loader 124 with it under "URL". It
     * shows progress first, and the 124 success or error handler hides it. The date choice selects
     * the URL builder, and the loading flag inside each builder decides between a first page and a
     * next page.
     */
    public void executeReportDetailsApiListener() {

        try {
            showProgress();

            String url = null;
            String orgId = STController.getInstance().getPreferencesManager(this).getString("orgidvalue");
            LogUtil.d(String.valueOf(selectedReportPosUrl));

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();

            // timeStr is the current time as "HH:mm:ss". dateStr is today's "yyyy-MM-dd" unless
            // the intent carries a "DATE" extra, which then replaces the date part.
            String dateStr, timeStr = dateFormat.format(date).split(" ")[1];
            if (getIntent().getExtras().getString("DATE") == null) {
                dateStr = dateFormat.format(date).split(" ")[0];
            } else {
                dateStr = getIntent().getExtras().getString("DATE");
            }

            // Every branch assigns SPEED_VALUE, so speedStr always matches the latest speed value
            // before the URL is built.
            if (getIntent().getExtras().getString("SPEED") != null) {
                if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
                    speedStr = SPEED_VALUE;
                } else {
                    speedStr = SPEED_VALUE;
                }
            } else {
                speedStr = SPEED_VALUE;
            }

            if ((selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) || (selectedReportPosUrl.equalsIgnoreCase("/stoppageReport"))) {
                selectedTxt.setText(selectedVehicleName + " - (Threshold - " + threshold + "min)");
            } else if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
                selectedTxt.setText(selectedVehicleName + " - (Speed - " + speedStr + "Km/h)");
            } else {
                selectedTxt.setText(selectedVehicleName);
            }

            /** If-else ladder */
            // Either the TODAY
            if (selectedDateos == 0) {
                url = todayDateSelectionMethod(url, dateStr, timeStr, orgId);
            }
            // Either the YESTERDAY
            else if (selectedDateos == 1) {
                url = yesterdayDateSelectionMethod(date, dateFormat, url, orgId);
            }
            // Either the Last7Day
            else if (selectedDateos == 2) {
                url = last7DayMethod(date, url, dateFormat, orgId);
            }
            // Either the CustomRange
            else if (selectedDateos == 3) {
                // For a custom range, the drawer texts are reread here so that edits made since
                // the last pick are used.
                startAndEndDate = startAndEndTxt.getText().toString();
                startAndEndTime = startAndTimeEdt.getText().toString();
                url = customRangeDateSelectionMethod(url, orgId, startAndEndDate, startAndEndTime);
            } else {
                // Reached only for a date choice outside 0 to 3. It requests today from midnight
                // to now with speed 0.
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateStr + " " + timeStr + "&speed=0&size=" + limit + "&threshold=" + threshold;
            }

            Log.i("url", "---->" + url);
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);

            // Loader 124 is created on first use and restarted afterwards, so each call starts a
            // new request with the new URL bundle.
            Loader loader = getSupportLoaderManager().getLoader(124);
            if (loader == null) {
                getSupportLoaderManager().initLoader(124, bundle, new ReportDetailsStatusCallback(this, this));
            } else {
                getSupportLoaderManager().restartLoader(124, bundle, new ReportDetailsStatusCallback(this, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the URL for the custom range. It splits the date and time texts on " To " and
     * converts each time to 24-hour form. The first page spans the whole window. A next page moves
     * one end to dateTime, taken from the last held row. Any exception is printed and the url
     * passed in is returned unchanged.
     */
    public String customRangeDateSelectionMethod(String url, String orgId, String startAndEndDate, String startAndEndTime) {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c.getTime());
            Log.i("formatted date", "--->" + formattedDate);

            String getStartAndEndDate[] = startAndEndDate.toString().split(" To ");
            String startDateStr = getStartAndEndDate[0];
            String endDateStr = getStartAndEndDate[1];

            Log.i("endDateStr date", "--->" + endDateStr);
            // Pads a one-digit month in the end date, so a month part of 3 becomes 03. The start
            // date keeps its own form.
            if (endDateStr.split("-")[1].length() == 1) {
                String temp[] = endDateStr.split("-");
                endDateStr = temp[0] + "-0" + temp[1] + "-" + temp[2];
            }

            String selectedTime[] = startAndEndTime.toString().split(" To ");

            Log.d("start and end times", selectedTime[0] + "---------" + selectedTime[0]);
            if(selectedTime[0].trim().contains("AM")){
                selectedTime[0] = selectedTime[0].trim().replace("AM", "a.m.");
            }

            if(selectedTime[1].trim().contains("PM")){
                selectedTime[1] = selectedTime[1].trim().replace("PM", "p.m.");
            }
            Log.d("start and end times after", selectedTime[0] + "---------" + selectedTime[0]);
            String startTimeStr = convert24FormatTime(selectedTime[0].trim());
            String endTimeStr = convert24FormatTime(selectedTime[1].trim());

            // The label shows the exact window being requested, for example "start-date 00:00 -
            // end-date 15:30" in the 24-hour form.
            dateText.setText(startDateStr + " " + startTimeStr + " " + "-" + " " + endDateStr + " " + endTimeStr);
            // The idle-with-AC report is requested from the idle endpoint with status=1, and the
            // plain idle report with status=0. The fault-code report sends the chosen status code
            // and zero odometer and severity filters.
            if (loading) {
                if (selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) {
                    url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + endDateStr + " " + endTimeStr + "&status=0&size=" + limit + "&threshold=" + threshold;
                } else if (selectedReportPosUrl.equalsIgnoreCase("/IdleAcReport")) {
                    url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + "/IdleReport" + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + endDateStr + " " + endTimeStr + "&status=1&size=" + limit;
                } else if (selectedReportPosUrl.equalsIgnoreCase("/FaultCodeReport")) {
                    url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + endDateStr + " " + endTimeStr + "&status=" + faultCodeStatusCode + "&size=" + limit + "&startOdometer=0&endOdometer=0&severity=0";

                }
                else if (selectedReportPosUrl.equalsIgnoreCase("/CanDetailReport")) {
                    url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + endDateStr + " " + endTimeStr + "&speed=" + speedStr + "&size=" + limit + "&startOdometer=0&endOdometer=0";
                } else if (selectedReportPosUrl.equalsIgnoreCase("/StoppageReport")) {
                    url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + endDateStr + " " + endTimeStr + "&speed=" + speedStr + "&size=" + limit + "&threshold=" + threshold;
                } else {
                    url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + endDateStr + " " + endTimeStr + "&speed=" + speedStr + "&size=" + limit;
                }
            } else {
                // Finds the date-time column. The last column whose trimmed name matches one of
                // the listed date-like names, ignoring case, wins. If none matches, column 0 is
                // used. The value at that column in the last held row becomes dateTime.
                int dateTimePos = 0;
                for (int i = 0; i < listFields.length; i++) {
                    if (listFields[i].trim().equalsIgnoreCase("DateTime")) {
                        dateTimePos = i;
                    } else if (listFields[i].trim().equalsIgnoreCase("StartTime")) {
                        dateTimePos = i;
                    }else if (listFields[i].trim().equalsIgnoreCase("DateTime")) {
                        dateTimePos = i;
                    }else if (listFields[i].trim().equalsIgnoreCase("Createddate")) {
                        dateTimePos = i;
                    }else if (listFields[i].trim().equalsIgnoreCase("tripStartDate")) {
                        dateTimePos = i;
                    }else if (listFields[i].trim().equalsIgnoreCase("ZoneInDate")) {
                        dateTimePos = i;
                    }else if (listFields[i].trim().equalsIgnoreCase("last_occurance")) {
                        dateTimePos = i;
                    }
                    Log.i("trim-----", "----" + listFields[i]);
                }

                dateTime = (String) reportDetailFieldModelArrayList.get(reportDetailFieldModelArrayList.size() - 1).getListFields().get(dateTimePos);

                // Most reports end the next page at dateTime. Geofence and stoppage reports start
                // the next page at dateTime and keep the window's end. The vehicle-running report
                // always ends at dateTime.
                if (!selectedReportPosUrl.equalsIgnoreCase("/VehicleRunningReport")) {
                    if (reportDetailFieldModelArrayList.size() > 0) {
                        if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
                            url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit;
                        } else if (selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) {
                            url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + dateTime + "&status=0&size=" + limit + "&threshold=" + threshold;
                        } else if (selectedReportPosUrl.equalsIgnoreCase("/IdleAcReport")) {
                            url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + "/IdleReport" + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + dateTime + "&status=1&size=" + limit;
                        } else if (selectedReportPosUrl.equalsIgnoreCase("/GeoFenceReport")) {
                            url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateTime + "&endDate=" + endDateStr + " " + endTimeStr + "&speed=" + speedStr + "&size=" + limit;
                        } else if (selectedReportPosUrl.equalsIgnoreCase("/FaultCodeReport")) {
                            url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + dateTime + "&status=" + faultCodeStatusCode + "&size=" + limit + "&startOdometer=0&endOdometer=0&severity=0";
                        } else if (selectedReportPosUrl.equalsIgnoreCase("/StoppageReport")) {
                            url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateTime + "&endDate=" + endDateStr + " " + endTimeStr + "&speed=" + speedStr + "&size=" + limit + "&startOdometer=0&endOdometer=0&threshold=" + threshold;
                        }else if (selectedReportPosUrl.equalsIgnoreCase("/CanDetailReport")) {
                            url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit + "&startOdometer=0&endOdometer=0";
                        } else {
                            url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit;
                        }
                    } else {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + endDateStr + " " + endTimeStr + "&speed=" + speedStr + "&size=" + limit;
                    }
                } else {
                    url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + startDateStr + " " + startTimeStr + "&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("CUSTOM RANGE REPORT URL", "--------------- " + url);
        return url;
    }

    /**
     * Builds the URL for today, from dateStr 00:00:00 to dateStr at the current time. It follows
     * the same first-page and next-page split as customRangeDateSelectionMethod. The comparisons
     * ignore case, so "/stoppageReport" and "/StoppageReport" select the same branch.
     */
    public String todayDateSelectionMethod(String url, String dateStr, String timeStr, String orgId) {
        if (loading) {
            if (selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateStr + " " + timeStr + "&status=0&size=" + limit + "&threshold=" + threshold;
            } else if (selectedReportPosUrl.equalsIgnoreCase("/IdleAcReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + "/IdleReport" + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateStr + " " + timeStr + "&status=1&size=" + limit + "&threshold=" + threshold;
            } else if (selectedReportPosUrl.equalsIgnoreCase("/FaultCodeReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateStr + " " + timeStr + "&status=" + faultCodeStatusCode + "&size=" + limit + "&startOdometer=0&endOdometer=0&severity=0";
            }else if (selectedReportPosUrl.equalsIgnoreCase("/CanDetailReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateStr + " " + timeStr + "&speed=" + speedStr + "&size=" + limit + "&startOdometer=0&endOdometer=0";
            }else if (selectedReportPosUrl.equalsIgnoreCase("/StoppageReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateStr + " " + timeStr + "&speed=" + speedStr + "&size=" + limit + "&threshold=" + threshold;
            }  else {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateStr + " " + timeStr + "&speed=" + speedStr + "&size=" + limit + "&threshold=" + threshold;
            }
        } else {
            // Same date-time column search as in the custom range: the last matching column wins,
            // and column 0 is the default.
            int dateTimePos = 0;
            for (int i = 0; i < listFields.length; i++) {
                if (listFields[i].trim().equalsIgnoreCase("DateTime")) {
                    dateTimePos = i;
                } else if (listFields[i].trim().equalsIgnoreCase("StartTime")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("DateTime")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("Createddate")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("tripStartDate")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("ZoneInDate")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("last_occurance")) {
                    dateTimePos = i;
                }
                Log.i("trim-----", "----" + listFields[i]);
            }
            dateTime = (String) reportDetailFieldModelArrayList.get(reportDetailFieldModelArrayList.size() - 1).getListFields().get(dateTimePos);
            // Next-page boundaries: dateTime replaces the end time for most reports, and replaces
            // the start for geofence and stoppage reports.
            if (!selectedReportPosUrl.equalsIgnoreCase("/VehicleRunningReport")) {
                if (reportDetailFieldModelArrayList.size() > 0) {
                    if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit;
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateTime + "&status=0&size=" + limit + "&threshold=" + threshold;
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/GeoFenceReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateTime + "&endDate=" + dateStr + " " + timeStr + "&speed=" + speedStr + "&size=" + limit;
                    }
                    else if (selectedReportPosUrl.equalsIgnoreCase("/IdleAcReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + "/IdleReport" + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateTime + "&status=1&size=" + limit + "&threshold=" + threshold;
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/FaultCodeReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateTime + "&status=" + faultCodeStatusCode + "&size=" + limit + "&startOdometer=0&endOdometer=0&severity=0";
                    }  else if (selectedReportPosUrl.equalsIgnoreCase("/CanDetailReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit + "&startOdometer=0&endOdometer=0";
                    }else if (selectedReportPosUrl.equalsIgnoreCase("/StoppageReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateTime + "&endDate=" + dateStr + " " + timeStr + "&speed=" + speedStr + "&size=" + limit + "&startOdometer=0&endOdometer=0&threshold=" + threshold;
                    }  else {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit;
                    }
                } else {
                    url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateStr + " " + timeStr + "&speed=" + speedStr + "&size=" + limit;
                }
            } else {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit + "&threshold=" + threshold;
            }
        }
        Log.i("TODAY REPORT URL", "------------ " + url);
        return url;
    }

    /**
     * Builds the URL for yesterday, the calendar day before date, from 00:00:00 to 23:59:59. Next
     * pages follow the same dateTime boundary rules as today.
     */
    public String yesterdayDateSelectionMethod(Date date, DateFormat dateFormat, String url, String orgId) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        String yeaterDayStr = dateFormat.format(cal.getTime()).split(" ")[0];
        String yearTimeStr = "23:59:59";

        Log.i("datestr", "---->" + yeaterDayStr + "----" + yearTimeStr);


        if (loading) {
            if (selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + yeaterDayStr + " " + yearTimeStr + "&status=0&size=" + limit + "&threshold=" + threshold;
            } else if (selectedReportPosUrl.equalsIgnoreCase("/IdleAcReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + "/IdleReport" + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + yeaterDayStr + " " + yearTimeStr + "&status=1&size=" + limit + "&threshold=" + threshold;
            } else if (selectedReportPosUrl.equalsIgnoreCase("/FaultCodeReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + yeaterDayStr + " " + yearTimeStr + "&status=" + faultCodeStatusCode + "&size=" + limit + "&startOdometer=0&endOdometer=0&severity=0";
            } else if (selectedReportPosUrl.equalsIgnoreCase("/CanDetailReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + yeaterDayStr + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit + "&startOdometer=0&endOdometer=0";
            }else if (selectedReportPosUrl.equalsIgnoreCase("/StoppageReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + yeaterDayStr + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit + "&threshold=" + threshold;
            }  else {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + yeaterDayStr + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit;
            }
        } else {
            // Same date-time column search as in the other builders, and its result sets dateTime
            // for the next-page boundary.
            int dateTimePos = 0;
            for (int i = 0; i < listFields.length; i++) {
                if (listFields[i].trim().equalsIgnoreCase("DateTime")) {
                    dateTimePos = i;
                } else if (listFields[i].trim().equalsIgnoreCase("StartTime")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("DateTime")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("Createddate")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("tripStartDate")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("ZoneInDate")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("last_occurance")) {
                    dateTimePos = i;
                }
                Log.i("trim-----", "----" + listFields[i]);
            }
            dateTime = (String) reportDetailFieldModelArrayList.get(reportDetailFieldModelArrayList.size() - 1).getListFields().get(dateTimePos);
            if (!selectedReportPosUrl.equalsIgnoreCase("/VehicleRunningReport")) {
                if (reportDetailFieldModelArrayList.size() > 0) {
                    if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit;
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&status=0&size=" + limit + "&threshold=" + threshold;
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/IdleAcReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + "/IdleReport" + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&status=1&size=" + limit + "&threshold=" + threshold;
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/GeoFenceReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateTime + "&endDate=" + yeaterDayStr + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit;
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/FaultCodeReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&status=" + faultCodeStatusCode + "&size=" + limit + "&startOdometer=0&endOdometer=0&severity=0";
                    }else if (selectedReportPosUrl.equalsIgnoreCase("/CanDetailReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit + "&startOdometer=0&endOdometer=0";
                    }else if (selectedReportPosUrl.equalsIgnoreCase("/StoppageReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateTime + "&endDate=" + yeaterDayStr + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit + "&startOdometer=0&endOdometer=0&threshold=" + threshold;
                    }  else {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit;
                    }
                } else {
                    url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + yeaterDayStr + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit;
                }
            } else {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit;
            }
        }

        Log.i("YESTERDAY REPORT URL", "--------------- " + url);
        return url;
    }

    /**
     * Builds the URL for the last 7 days. The window starts at 00:00:00 seven days before date and
     * ends yesterday at 23:59:59, so today is left out. For example, when date falls on day 10,
     * the window is day 3 through day 9.
     */
    public String last7DayMethod(Date date, String url, DateFormat dateFormat, String orgId) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -7);
        String yeaterDayStr = dateFormat.format(cal.getTime()).split(" ")[0];
        String yearTimeStr = "23:59:59";

        Calendar cal1 = Calendar.getInstance();
        cal1.add(Calendar.DATE, -1);
        Date date1 = cal1.getTime();
        String dateStr1 = dateFormat.format(date1).split(" ")[0];
        if (loading) {
            if (selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateStr1 + " " + yearTimeStr + "&status=0&size=" + limit + "&threshold=" + threshold;
            } else if (selectedReportPosUrl.equalsIgnoreCase("/IdleAcReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + "/IdleReport" + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateStr1 + " " + yearTimeStr + "&status=1&size=" + limit + "&threshold=" + threshold;
            } else if (selectedReportPosUrl.equalsIgnoreCase("/FaultCodeReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateStr1 + " " + yearTimeStr + "&status=" + faultCodeStatusCode + "&size=" + limit + "&startOdometer=0&endOdometer=0&severity=0";
            }else if (selectedReportPosUrl.equalsIgnoreCase("/CanDetailReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateStr1 + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit + "&startOdometer=0&endOdometer=0";
            }else if (selectedReportPosUrl.equalsIgnoreCase("/StoppageReport")) {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateStr1 + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit + "&threshold=" + threshold;
            } else {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateStr1 + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit;
            }
        } else {
            // This loop leaves out the duplicate DateTime check found in the other builders.
            // Because DateTime is already matched by the first test, the search gives the same
            // column.
            int dateTimePos = 0;
            for (int i = 0; i < listFields.length; i++) {
                if (listFields[i].trim().equalsIgnoreCase("DateTime")) {
                    dateTimePos = i;
                } else if (listFields[i].trim().equalsIgnoreCase("StartTime")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("Createddate")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("tripStartDate")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("ZoneInDate")) {
                    dateTimePos = i;
                }else if (listFields[i].trim().equalsIgnoreCase("last_occurance")) {
                    dateTimePos = i;
                }
                Log.i("trim-----", "----" + listFields[i]);
            }
            dateTime = (String) reportDetailFieldModelArrayList.get(reportDetailFieldModelArrayList.size() - 1).getListFields().get(dateTimePos);
            if (!selectedReportPosUrl.equalsIgnoreCase("/VehicleRunningReport")) {
                if (reportDetailFieldModelArrayList.size() > 0) {
                    if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit;
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&status=0&size=" + limit + "&threshold=" + threshold;
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/IdleAcReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + "/IdleReport" + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&status=1&size=" + limit;
                    } else if (selectedReportPosUrl.equalsIgnoreCase("/GeoFenceReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateTime + "&endDate=" + dateStr1 + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit;
                    }
                    else if (selectedReportPosUrl.equalsIgnoreCase("/FaultCodeReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&status=" + faultCodeStatusCode + "&size=" + limit + "&startOdometer=0&endOdometer=0&severity=0";
                    }else if (selectedReportPosUrl.equalsIgnoreCase("/CanDetailReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit + "&startOdometer=0&endOdometer=0";
                    }else if (selectedReportPosUrl.equalsIgnoreCase("/stoppageReport")) {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + dateTime + "&endDate=" + dateStr1 + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit + "&threshold=" + threshold;
                    } else {
                        url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit;
                    }
                } else {
                    url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateStr1 + " " + yearTimeStr + "&speed=" + speedStr + "&size=" + limit;
                }
            } else {
                url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("DETAILS_REPORT_API") + selectedReportPosUrl + "?orgId=" + orgId + "&vehicleId=" + selectedehiclePos + "&startDate=" + yeaterDayStr + " 00:00:00&endDate=" + dateTime + "&speed=" + speedStr + "&size=" + limit;
            }
        }
        Log.i("LAST 7 DAY REPORT URL", "----------------- " + url);
        return url;
    }

    /**
     * Inflates the reports menu, whose filter item onPrepareOptionsMenu then adjusts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reports_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The filter item is hidden and disabled each time the menu is prepared, so it stays out
        // of the toolbar. onOptionsItemSelected would open the drawer if it were selected.
        filterItem = menu.findItem(R.id.reports_filter);
        filterItem.setVisible(false);
        filterItem.setEnabled(false);
        filterItem.setIcon(R.drawable.ic_filter_black);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.reports_filter:
                // Open side menu..
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Closes the right filter drawer. The report header tap, each refresh and the back key use it.
     */
    private void closeSlideMenu() {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Fills the drawer's report list from reportListModelArrayList, leaving out the idle-with-AC
     * summary entry. The first remaining report becomes the selection. With nothing left, the
     * no-reports message replaces the list.
     */
    public void loadReportsList() {
        ArrayList<String> reportsList = new ArrayList<>();
        ArrayList<String> reporListUrl = new ArrayList<>();
        for (int i = 0; i < reportListModelArrayList.size(); i++) {
            if (!reportListModelArrayList.get(i).getReportListItem().equalsIgnoreCase("Idle AC Summary Report")) {
                tempReportListModelArrayList.add(new ReportListModel(reportListModelArrayList.get(i).getReportListItem(), reportListModelArrayList.get(i).getReportListUrl()));
            }
        }

        for (int i = 0; i < tempReportListModelArrayList.size(); i++) {
            reportsList.add(tempReportListModelArrayList.get(i).getReportListItem());
            reporListUrl.add(tempReportListModelArrayList.get(i).getReportListUrl());
        }

        if (reportsList != null && reportsList.size() > 0) {
            selectedReportPos = reportsList.get(0);
            selectedReportPosUrl = reporListUrl.get(0);
            selectedTxt.setTextColor(getResources().getColor(R.color.black));

            ArrayAdapter arrayAdapter = new ArrayAdapter(this
                    ,
                    R.layout.custom_single_choice_listview_item, R.id.list_item_txt, reportsList);
            reportsListView.setAdapter(arrayAdapter);
            // A tap records the report's name and endpoint, and tints the tapped child row with
            // the accent color.
            reportsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedReportPos = reportsList.get(position);
                    selectedReportPosUrl = reporListUrl.get(position);
                    for (int i = 0; i < reportsListView.getChildCount(); i++) {
                        if (position == i) {
                            reportsListView.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        } else {
                            reportsListView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            });
        } else {
            noReportsViewUIChanges();
        }
    }


    /**
     * Fills the drawer's vehicle list from vehicleListNameArray and checks the row whose name
     * equals selectedVehicleName, ignoring case. If several match, the last one wins, and if none
     * does, row 0 is checked. The submit button is hidden only when both the no-reports and
     * no-vehicles messages are showing.
     */
    public void loadVehicleList() {
        if (vehicleListNameArray != null && vehicleListNameArray.size() > 0) {
            vehiclesListViewUIChanges();
            if ((selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) || (selectedReportPosUrl.equalsIgnoreCase("/stoppageReport"))) {
                selectedTxt.setText(selectedVehicleName + " - (Threshold - " + threshold + "min)");
            } else if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
                selectedTxt.setText(selectedVehicleName + " - (Speed - " + speedStr + "km/h)");
            } else {
                selectedTxt.setText(selectedVehicleName);
            }
            selectedTxt.setTextColor(getResources().getColor(R.color.black));
            ArrayAdapter arrayAdapter = new ArrayAdapter(this
                    ,
                    R.layout.custom_single_choice_listview_item, R.id.list_item_txt, vehicleListNameArray);
            vehicleRecyclerView.setAdapter(arrayAdapter);
            vehicleRecyclerView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            int pos = 0;
            for (int i = 0; i < vehicleListNameArray.size(); i++) {
                if (selectedVehicleName.equalsIgnoreCase(vehicleListNameArray.get(i))) {
                    pos = i;
                }
            }
            vehicleRecyclerView.setItemChecked(pos, true);
            vehicleRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id list is read at the same index, and its text is parsed into the int
                    // vehicle id sent as vehicleId.
                    selectedVehicleName = vehicleListNameArray.get(position);
                    selectedehiclePos = Integer.parseInt(vehicleListIdArray.get(position));
                    for (int i = 0; i < vehicleRecyclerView.getChildCount(); i++) {
                        if (position == i) {
                            vehicleRecyclerView.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        } else {
                            vehicleRecyclerView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            });
        } else {
            noVehiclesViewUIChanges();
        }
        if (noReportsTxt.getVisibility() == View.VISIBLE && noVehiclesTxt.getVisibility() == View.VISIBLE) {
            submitTxt.setVisibility(View.GONE);
        } else {
            submitTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the toolbar on every resume once a report title is known, which refreshes the
     * organization subtitle from preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (selectedReportPos != null) {
            initToolBar(selectedReportPos);
        }
    }

    /**
     * Each switch sets totalListSize to "0" and loading to true, so the next response replaces the
     * rows rather than appending. The all-vehicles fault-code option sends vehicle id 0. The all,
     * active and inactive options restore the original id from tempStrVehPos.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.idle_switch_txt:
                totalListSize = "0";
                loading = true;
                idleSwitchReportUIChanges();
                selectedReportPos = getResources().getString(R.string.idle_summary_report);
                selectedReportPosUrl = "/IdleReport";
                refreshThePageBasedOnTheUserAction();
                break;
            case R.id.idle_ac_switch_txt:
                totalListSize = "0";
                loading = true;
                idleACSwitchReportUIChanges();
                selectedReportPos = getResources().getString(R.string.idle_ac_summary_report);
                selectedReportPosUrl = "/IdleAcReport";
                refreshThePageBasedOnTheUserAction();
                break;
            case R.id.all_switch_txt:
                totalListSize = "0";
                selectedehiclePos = tempStrVehPos;
                loading = true;
                allFaultCodeSwitchReportUIChanges();
                selectedReportPos = getResources().getString(R.string.fault_code_report);
                faultCodeStatusCode = ALL_CODE;
                refreshThePageBasedOnTheUserAction();
                break;
            case R.id.all_veh_switch_txt:
                loading = true;
                totalListSize = "0";
                selectedehiclePos = 0;
                allVehFaultCodeSwitchReportUIChanges();
                selectedReportPos = getResources().getString(R.string.fault_code_report);
                faultCodeStatusCode = ALL_CODE;
                refreshThePageBasedOnTheUserAction();
                break;
            case R.id.active_switch_txt:
                totalListSize = "0";
                selectedehiclePos = tempStrVehPos;
                loading = true;
                activeFaultCodeSwitchReportUIChanges();
                selectedReportPos = getResources().getString(R.string.fault_code_report);
                faultCodeStatusCode = ACTIVE_CODE;
                refreshThePageBasedOnTheUserAction();
                break;
            case R.id.in_active_switch_txt:
                totalListSize = "0";
                selectedehiclePos = tempStrVehPos;
                loading = true;
                inActiveFaultCodeSwitchReportUIChanges();
                selectedReportPos = getResources().getString(R.string.fault_code_report);
                faultCodeStatusCode = INACTIVE_CODE;
                refreshThePageBasedOnTheUserAction();
                break;
            // Submit first reads the speed typed in the drawer. The three preset date choices
            // always refresh. A custom range over 6 days only shows the max-range message.
            case R.id.submit_layout:
                totalListSize = "0";
                loading = true;
                SPEED_VALUE = speedTxt.getText().toString();
                if (selectedDateos == 0 | selectedDateos == 1 | selectedDateos == 2) {
                    refreshThePageBasedOnTheUserAction();
                } else if (reachMaxDays) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.max_range), Toast.LENGTH_SHORT).show();
                } else {
                    refreshThePageBasedOnTheUserAction();
                }
                break;
            case R.id.report_header_layout:
                Util.hideKeyboard(this);
                closeSlideMenu();
                break;
        }
    }


    /**
     * Applies the current filters. It updates the switch rows, hides the keyboard, closes the
     * drawer and rewrites the header. It then detaches the old adapter so stale rows are not
     * shown, and requests the first page when a connection is available.
     */
    public void refreshThePageBasedOnTheUserAction() {
        if ((selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) || (selectedReportPosUrl.equalsIgnoreCase("/IdleAcReport"))) {
            idleACSwitchLayout.setVisibility(View.GONE);
        } else {
            idleACSwitchLayout.setVisibility(View.GONE);
        }

        if (selectedReportPosUrl.equalsIgnoreCase("/FaultCodeReport")) {
            faultCodeSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            faultCodeSwitchLayout.setVisibility(View.GONE);
        }
        Util.hideKeyboard(this);
        closeSlideMenu();
        if ((selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) || (selectedReportPosUrl.equalsIgnoreCase("/stoppageReport"))) {
            selectedTxt.setText(selectedVehicleName + " - (Threshold - " + threshold + "min)");
        } else if (selectedReportPosUrl.equalsIgnoreCase("/OverSpeedReport")) {
            selectedTxt.setText(selectedVehicleName + " - (Speed - " + speedStr + "km/h)");
        } else {
            selectedTxt.setText(selectedVehicleName);
        }
        selectedTxt.setTextColor(getResources().getColor(R.color.black));
        if (STController.getInstance().getConnectionManager(this).isInternetConnected()) {
            Log.i("submit", "--->");
            detailsRecycleView.setAdapter(null);
            executeReportDetailsApiListener();
        } else {
            networkFailureMsg(this);
        }
    }

    /**
     * Click callback from the list adapters, which pass their own id. 1000 is a report entry, 1002
     * a vehicle entry, and 1001 a detail row, which is the id the detail adapters are created
     * with.
     */
    @Override
    public void recyclerViewListClicked(View v, int id, int position) {
        if (id == 1000) {
            selectedReportPos = tempReportListModelArrayList.get(position).getReportListItem();
            selectedReportPosUrl = tempReportListModelArrayList.get(position).getReportListUrl();
            LogUtil.d(String.valueOf(selectedReportPosUrl));
        } else if (id == 1002) {
            selectedehiclePos = Integer.parseInt(vehicleListIdArray.get(position));
            selectedVehicleName = vehicleListNameArray.get(position);
        } else if (id == 1001) {
            selectedListPos = position;
        }

    }

    @Override
    public void onCancelled(APIResponseInfo response) {

    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    /**
     * Routes loader results by id: 124 is the report detail JSON, 128 the speed value and 103 the
     * vehicle list.
     */
    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        if (requestID == 124) {
            try {

                Log.e("LandingActivity", ":::" + new String(content));

                // A resultCode of "1" means rows were returned. "listName" names the key that
                // holds the row array, and "fieldList" lists the column names in order. On a first
                // page, the old rows are cleared before parsing.
                JSONObject jsonObject1 = new JSONObject(new String(content));
                if (jsonObject1.has("resultCode")) {
                    if (jsonObject1.getString("resultCode").equalsIgnoreCase("1")) {

                        if (loading && reportDetailModelArrayList != null && reportDetailModelArrayList.size() > 0) {
                            reportDetailModelArrayList.clear();
                        }
                        if (loading && reportDetailFieldModelArrayList != null && reportDetailFieldModelArrayList.size() > 0) {
                            reportDetailFieldModelArrayList.clear();
                        }


                        if (jsonObject1.has("listName")) {

                            // Reading "listNext" with getBoolean throws when the key is missing.
                            // The outer catch then shows the no-data view.
                            if (jsonObject1.getBoolean("listNext")) {
                                lineNext = jsonObject1.getBoolean("listNext");
                            } else {
                                lineNext = false;
                            }

                            // totalListSize keeps the server's "listSize" text, and falls back to
                            // "0" when it is missing, empty or zero.
                            if (jsonObject1.has("listSize")){
                                if (jsonObject1.getString("listSize") != null) {
                                    String size = jsonObject1.getString("listSize").toString();
                                    if (size.isEmpty() || size.equalsIgnoreCase("0")) {
                                        totalListSize = "0";
                                    } else {
                                        totalListSize = jsonObject1.getString("listSize").toString();
                                    }
                                } else {
                                    totalListSize = "0";
                                }
                            }else {
                                totalListSize = "0";
                            }

                            String listName = jsonObject1.getString("listName").toString();
                            if (listName != null) {

                                JSONArray listNameJsonArray = jsonObject1.getJSONArray(listName);
                                Log.i("JSOONNNNNN ARRAY", "-------->" + listNameJsonArray.length());

                                // Every value is read through getIgnoreCase, so differences in key
                                // case between fieldList and the row objects do not matter. A
                                // missing key gives the no-value string.
                                listFields = jsonObject1.getString("fieldList").toString().split(",");

                                if (listNameJsonArray.length() > 0) {
                                    if (loading) {
                                        for (int i = 0; i < listNameJsonArray.length(); i++) {
                                            ArrayList<String> listfield = new ArrayList<>();
                                            for (int j = 0; j < listFields.length; j++) {
                                                if ((selectedReportPosUrl.equalsIgnoreCase("/IdleReport")) || (selectedReportPosUrl.equalsIgnoreCase("/IdleAcReport"))) {
                                                    // Rows with no idle time are skipped
                                                    // A row whose idle time is written as 0.00, 0.0, 0,
                                                    // 0:00 or 0:0 adds no columns. The check repeats for
                                                    // every column, so such a row stays empty and is
                                                    // left out below.
                                                    if (isZeroIdleRow(listNameJsonArray.getJSONObject(i))) {
                                                    } else {
                                                        listfield.add(getIgnoreCase(listNameJsonArray.getJSONObject(i), listFields[j].trim()).toString());
                                                    }
                                                } else {
                                                    listfield.add(getIgnoreCase(listNameJsonArray.getJSONObject(i), listFields[j].trim()).toString());
                                                }
                                            }
                                            // When a zero-idle row was skipped and loading is set,
                                            // the no-data view shown here is replaced by
                                            // setListfiledAdpater below if any other row was kept.
                                            if (listfield.size() > 0) {
                                                ReportDetailModelBasedOnFields reportDetailModelBasedOnFields = new ReportDetailModelBasedOnFields(listfield);
                                                reportDetailFieldModelArrayList.add(reportDetailModelBasedOnFields);

                                                hideProgress();
                                            } else {
                                                if (loading) {
                                                    hideProgress();
                                                    noDetailListViewUIChanges();
                                                } else {
                                                    hideProgress();
                                                    loading = true;
                                                }
                                            }
                                        }
                                    } else {
                                        // Next page: the first row repeats the last row already shown
                                        for (int i = 1; i < listNameJsonArray.length(); i++) {
                                            // checkDub is set when any column of the new row
                                            // equals dateTime. For example, if the last shown row
                                            // ended at time X, an incoming row that holds X in any
                                            // column is dropped. Zero-idle rows are dropped here
                                            // as well.
                                            ArrayList<String> listfield = new ArrayList<>();
                                            boolean checkDub = false;
                                            for (int j = 0; j < listFields.length; j++) {
                                                String newDateTime = getIgnoreCase(listNameJsonArray.getJSONObject(i), listFields[j].trim()).toString();
                                                Log.i("newDateTime", "--->" + dateTime + "-------" + newDateTime);
                                                if (dateTime.trim().equalsIgnoreCase(newDateTime.trim())) {
                                                    Log.i("pos", "--->" + i + "---" + j);
                                                    checkDub = true;
                                                }
                                                listfield.add(getIgnoreCase(listNameJsonArray.getJSONObject(i), listFields[j].trim()).toString());
                                            }
                                            ReportDetailModelBasedOnFields reportDetailModelBasedOnFields = new ReportDetailModelBasedOnFields(listfield);
                                            if (!checkDub && !isZeroIdleRow(listNameJsonArray.getJSONObject(i))) {
                                                reportDetailFieldModelArrayList.add(reportDetailModelBasedOnFields);
                                            }
                                        }
                                    }

                                    // Binds or refreshes the adapter. On a next page,
                                    // setListfiledAdpater sets loading back to true so the
                                    // following scroll can page again.
                                    setListfiledAdpater();
                                    hideProgress();
                                } else {
                                    // An empty row array on a first page shows the no-data view.
                                    // On a next page, it only resets loading so the list stays as
                                    // it was.
                                    if (loading) {
                                        hideProgress();
                                        noDetailListViewUIChanges();
                                    } else {
                                        hideProgress();
                                        loading = true;
                                    }
                                }
                            }
                        }
                    } else if (jsonObject1.getString("resultCode").equalsIgnoreCase("0")) {
                        // resultCode "0" means no rows. The first page shows the no-data view, and
                        // a next page only resets loading. Any other code, a missing resultCode or
                        // a parse failure shows the no-data view.
                        if (loading) {
                            noDetailListViewUIChanges();
                            hideProgress();
                        } else {
                            loading = true;
                            hideProgress();
                        }
                    } else {
                        noDetailListViewUIChanges();
                        hideProgress();
                    }
                } else {
                    noDetailListViewUIChanges();
                    hideProgress();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                noDetailListViewUIChanges();
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
                noDetailListViewUIChanges();
                hideProgress();
            }
        } else if (requestID == 128) {
            try {
                // The whole response body is taken as the speed text, shown in the drawer and used
                // for the request. The detail request follows whether or not this step throws.
                if (content != null) {
                    String speedVal = new String(content);
                    speedTxt.setText(speedVal);
                    SPEED_VALUE = speedVal;
                }
                loadReportDetailsMethod();
            } catch (Exception e) {
                e.printStackTrace();
                loadReportDetailsMethod();
            }
        } else if (requestID == 103) {
            try {
                // Each vehicle needs every listed key, and "gpslocation" must be "lat,lng". A
                // vehicle that fails is left out after the no-vehicle view is shown, and the loop
                // goes on with the next one.
                JSONObject responseJsonObject = new JSONObject(new String(content));
                JSONArray resultJsonArr = responseJsonObject.getJSONArray("result");
                ArrayList<VehicleVo> vehicleArrayList = new ArrayList<>();
                for (int i = 0; i < resultJsonArr.length(); i++) {
                    try {
                        VehicleVo vehicleVo = new VehicleVo();
                        vehicleVo.setsVehcileId(resultJsonArr.getJSONObject(i).getInt("vehicleid"));
                        vehicleVo.setsVehicleGoeZoneCount(resultJsonArr.getJSONObject(i).getInt("geozonecount"));
                        vehicleVo.setsVehicleLiveTrack(resultJsonArr.getJSONObject(i).getInt("live_track"));
                        String[] location = resultJsonArr.getJSONObject(i).getString("gpslocation").split(",");
                        vehicleVo.setsVehicleLatitude(location[0]);
                        vehicleVo.setsVehicleLongitude(location[1]);
                        vehicleVo.setsVehicleName(resultJsonArr.getJSONObject(i).getString("vehiclename"));
                        vehicleVo.setsVehicleAddress(resultJsonArr.getJSONObject(i).getString("address"));
                        vehicleVo.setsVehicleStatus(resultJsonArr.getJSONObject(i).getString("vehiclestatus"));
                        vehicleVo.setsVehicleSpeed(resultJsonArr.getJSONObject(i).getString("speed"));
                        vehicleVo.setsVehicleIme(resultJsonArr.getJSONObject(i).getString("imei"));
                        vehicleVo.setsVehicleac(resultJsonArr.getJSONObject(i).getString("ac"));
                        vehicleVo.setsVehicleIgination(resultJsonArr.getJSONObject(i).getString("ignition"));
                        vehicleVo.setsVehicleTrackdate(resultJsonArr.getJSONObject(i).getString("recentlytrackeddate"));
                        vehicleArrayList.add(vehicleVo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        noVehicleUIChanges();
                        landingActivityListener.hideProgress();
                    }
                }
                // The listener is this activity, so this sets vehicleList. The id and name lists
                // are then rebuilt in the same order and shown through loadVehicleList.
                landingActivityListener.updateVehicleListInActivity(vehicleArrayList);
                if (vehicleListIdArray != null && vehicleListNameArray.size() > 0) {
                    vehicleListIdArray.clear();
                    vehicleListNameArray.clear();
                }
                for (int i = 0; i < vehicleArrayList.size(); i++) {
                    vehicleListIdArray.add(String.valueOf(vehicleArrayList.get(i).getsVehcileId()));
                    vehicleListNameArray.add(vehicleArrayList.get(i).getsVehicleName());
                }
                loadVehicleList();
            } catch (Exception e) {
                e.printStackTrace();
                noVehicleUIChanges();
                landingActivityListener.hideProgress();
            }
        }
    }

    /**
     * Hides the vehicle list and shows the no-vehicle message in the drawer. The catch branch sets
     * the same string again.
     */
    public void noVehicleUIChanges() {
        vehicleLayout.setVisibility(View.GONE);
        vehicleRecyclerView.setVisibility(View.GONE);
        noVehiclesTxt.setVisibility(View.VISIBLE);
        try {
            noVehiclesTxt.setText(getResources().getString(R.string.no_vehicle_found));
        } catch (Exception e) {
            noVehiclesTxt.setText(getResources().getString(R.string.no_vehicle_found));
        }
    }


    /**
     * The no-argument Handler binds to the calling thread's Looper, which that thread must have.
     * The detail request therefore runs on a later pass of that thread's message loop, after the
     * caller has returned, for example after a loader callback finishes.
     */
    public void loadReportDetailsMethod() {
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    executeReportDetailsApiListener();
                }
            }
        };
        handle.sendEmptyMessage(1);
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id) {

    }

    /**
     * A failed detail request resets loading so a later scroll or submit can try again. A failed
     * speed request still makes the detail request, using the current SPEED_VALUE.
     */
    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        LogUtil.d(errorMessage);
        hideProgress();
        if (requestID == 124) {
            loading = true;
        } else if (requestID == 128) {
            loadReportDetailsMethod();
        }
    }

    /**
     * Stores the vehicle list handed back through the listener from the 103 response.
     */
    @Override
    public void updateVehicleListInActivity(ArrayList<VehicleVo> vehicleVoArrayList) {
        vehicleList = vehicleVoArrayList;
    }

    /**
     * Returns the last stored vehicle list, or the empty list it starts with.
     */
    @Override
    public ArrayList<VehicleVo> fetchVehicleArrayList() {
        return vehicleList;
    }

    /**
     * Listener and task progress calls go to the base activity's progress dialog.
     */
    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    /**
     * Shows the drawer's report list and hides its no-reports message.
     */
    public void reportsListViewUIChanges() {
        reportsListView.setVisibility(View.VISIBLE);
        noReportsTxt.setVisibility(View.GONE);
    }

    /**
     * Hides the report list and shows the no-reports message. loadVehicleList and the adapter
     * setters check this message when they decide whether submit is shown.
     */
    public void noReportsViewUIChanges() {
        reportsListView.setVisibility(View.GONE);
        noReportsTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the vehicle section and its list and hides the no-vehicles message.
     */
    public void vehiclesListViewUIChanges() {
        vehicleLayout.setVisibility(View.VISIBLE);
        vehicleRecyclerView.setVisibility(View.VISIBLE);
        noVehiclesTxt.setVisibility(View.GONE);
    }

    /**
     * Hides the vehicle section and shows the no-vehicles message in the drawer.
     */
    public void noVehiclesViewUIChanges() {
        vehicleLayout.setVisibility(View.GONE);
        vehicleRecyclerView.setVisibility(View.GONE);
        noVehiclesTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the detail list for the older model list and displays its row count, such as "Total
     * count : 30". With no rows, the count is cleared and hidden.
     */
    public void detailListViewUIChanges() {
        detailsRecycleView.setVisibility(View.VISIBLE);
        noDetailsReportTxt.setVisibility(View.GONE);
        noDetailsReportTxt.setText(getResources().getString(R.string.no_reports_found));
        if (reportDetailModelArrayList != null && reportDetailModelArrayList.size() > 0) {
            totalCounTxt.setText("Total count : " + reportDetailModelArrayList.size());
            totalCounTxt.setVisibility(View.VISIBLE);
        } else {
            totalCounTxt.setText("");
            totalCounTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the field-based detail list. The count text is filled in, but the count view stays
     * hidden whether or not rows exist.
     */
    public void detailListViewFieldUIChanges() {
        detailsRecycleView.setVisibility(View.VISIBLE);
        noDetailsReportTxt.setVisibility(View.GONE);
        noDetailsReportTxt.setText(getResources().getString(R.string.no_reports_found));
        if (reportDetailFieldModelArrayList != null && reportDetailFieldModelArrayList.size() > 0) {
            if (!totalListSize.equalsIgnoreCase("0")) {
                totalCounTxt.setText("Total count : " + reportDetailFieldModelArrayList.size());
            } else {
                totalCounTxt.setText("Total count : " + reportDetailFieldModelArrayList.size());
            }
            totalCounTxt.setVisibility(View.GONE);
        } else {
            totalCounTxt.setText("");
            totalCounTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the detail list with the no-reports message and hides the count.
     */
    public void noDetailListViewUIChanges() {
        detailsRecycleView.setVisibility(View.GONE);
        noDetailsReportTxt.setVisibility(View.VISIBLE);
        noDetailsReportTxt.setText(getResources().getString(R.string.no_reports_found));
        totalCounTxt.setVisibility(View.GONE);
    }

    /**
     * Same layout as the no-data view, but shows the generic error message.
     */
    public void noDetailListViewUIChangesInCache() {
        detailsRecycleView.setVisibility(View.GONE);
        noDetailsReportTxt.setVisibility(View.VISIBLE);
        noDetailsReportTxt.setText(getResources().getString(R.string.some_error_occured));
        totalCounTxt.setVisibility(View.GONE);
    }

    /**
     * Same layout as the no-data view, but shows the work-in-progress message. getBundleEXtras
     * uses it for reports that make no request.
     */
    public void noDetailListViewUIChangesIWorkInProgress() {
        detailsRecycleView.setVisibility(View.GONE);
        noDetailsReportTxt.setVisibility(View.VISIBLE);
        noDetailsReportTxt.setText(getResources().getString(R.string.work_progress));
        totalCounTxt.setVisibility(View.GONE);
    }

    /**
     * With rows present, a first page creates a new field adapter over the shared row list and
     * listFields, and a next page only notifies the existing adapter. The scroll listeners are
     * cleared before the new one is added, so one listener is attached after every bind. With no
     * rows, the no-data view is shown.
     */
    private void setListfiledAdpater() {
        Log.i("reportDetail", "------->" + reportDetailFieldModelArrayList.size());
        if (reportDetailFieldModelArrayList.size() > 0) {
            detailListViewFieldUIChanges();
            if (loading) {
                loading = true;
                reportsDetailLstFieldAdapter = new ReportsDetailListViewFieldAdapter(this, 1001, selectedReportPosUrl, reportDetailFieldModelArrayList, listFields);
                Log.i("reportDetail", "--111----->" + reportDetailFieldModelArrayList.size());
                detailsRecycleView.setAdapter(reportsDetailLstFieldAdapter);
            } else {
                reportsDetailLstFieldAdapter.notifyDataSetChanged();
                loading = true;
            }
            reportsDetailLstFieldAdapter.setReportListViewOnClickListener(this);
            detailsRecycleView.clearOnScrollListeners();
            detailsRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                    // The listener only runs on downward scrolls, and only while loading is true.
                    // Being at the bottom means visible plus first visible position is at least
                    // the total. For example, with 8 visible rows, first visible 22 and 30 rows in
                    // total, 8 + 22 = 30 requests the next page, but only if lineNext is true.
                    // Setting loading to false blocks repeat requests until the response arrives.
                    if (dy > 0) {
                        visibleItemCount = detailsLinearLayoutManager.getChildCount();
                        totalItemCount = detailsLinearLayoutManager.getItemCount();
                        pastVisiblesItems = detailsLinearLayoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                LogUtil.d("last item ");
                                if (lineNext) {
                                    loading = false;
                                    executeReportDetailsApiListener();
                                } else {
                                    loading = true;
                                }
                            } else {
                                loading = true;
                            }
                        }
                    }
                }
            });
        } else {
            noDetailListViewUIChanges();
        }
        if (noReportsTxt.getVisibility() == View.VISIBLE && noVehiclesTxt.getVisibility() == View.VISIBLE) {
            submitTxt.setVisibility(View.GONE);
        } else {
            submitTxt.setVisibility(View.VISIBLE);
        }
        hideProgress();
    }


    /**
     * Binds the older model list. It creates the adapter only when the recycler has none and
     * otherwise notifies it. A bottom-of-list listener then requests further pages when lineNext
     * is true. Unlike setListfiledAdpater, this method adds a listener without clearing the
     * earlier ones.
     */
    private void setAdapter() {
        if (reportDetailModelArrayList != null && reportDetailModelArrayList.size() > 0) {
            detailListViewUIChanges();
            if (detailsRecycleView.getAdapter() == null) {
                reportsDetailLstAdapter = new ReportsDetailListViewAdapter(this, 1001, selectedReportPosUrl, reportDetailModelArrayList);
                detailsRecycleView.setAdapter(reportsDetailLstAdapter);
            } else {
                reportsDetailLstAdapter.notifyDataSetChanged();
            }
            reportsDetailLstAdapter.setReportListViewOnClickListener(this);
            detailsRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        detailsRecycleView.scrollBy(0, dy);

                        visibleItemCount = detailsLinearLayoutManager.getChildCount();
                        totalItemCount = detailsLinearLayoutManager.getItemCount();
                        pastVisiblesItems = detailsLinearLayoutManager.findFirstVisibleItemPosition();

                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            LogUtil.d("last item ");
                            if (lineNext) {
                                loading = false;
                                executeReportDetailsApiListener();
                            } else {
                                loading = true;
                            }
                        } else {
                            loading = true;
                        }
                    }
                }
            });
        } else {
            noDetailListViewUIChanges();
        }
        if (noReportsTxt.getVisibility() == View.VISIBLE && noVehiclesTxt.getVisibility() == View.VISIBLE) {
            submitTxt.setVisibility(View.GONE);
        } else {
            submitTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the value of the first child node of the first element with the given tag. The
     * element must exist and have a child node, otherwise a NullPointerException follows.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        return node.getNodeValue();
    }

    /**
     * After the default back handling, it also closes the filter drawer and hides the keyboard.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeSlideMenu();
        Util.hideKeyboard(this);
    }

    /**
     * Handles the picked date range. The text is built with months shifted from 0-based to
     * 1-based, without zero padding. If the end is not before the start, dateDifference checks the
     * span, and only a span of 6 days or less updates the range texts. Otherwise a message
     * explains the rejection.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        Log.i("month", "--->" + monthOfYear + "---" + monthOfYearEnd);
        Log.i("month incre", "--->" + (monthOfYear + 1) + "---" + (monthOfYearEnd + 1));
        String startEndDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " To " + yearEnd + "-" + (monthOfYearEnd + 1) + "-" + dayOfMonthEnd;

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, year);
        startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        startCalendar.set(Calendar.MONTH, monthOfYear );
        endCalendar.set(Calendar.YEAR, yearEnd);
        endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonthEnd);
        endCalendar.set(Calendar.MONTH, monthOfYearEnd);
        if (endCalendar.compareTo(startCalendar) >= 0) {
            dateDifference(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, yearEnd + "-" + (monthOfYearEnd + 1) + "-" + dayOfMonthEnd);
            if (!reachMaxDays) {
                startAndEndTxt.setText(startEndDate);
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String today = df.format(c.getTime());
                Log.i("Today", "--->" + today);
                // The end date is zero-padded, so a month part of 3 and day 5 become "-03-05", to
                // compare it with today's "yyyy-MM-dd". An end of today sets the times to midnight
                // through now. Any other end date gets the full day, midnight to 11:59:59 PM.
                String formattedDate = yearEnd + "-" + (monthOfYearEnd + 1) + "-" + (dayOfMonthEnd < 10 ? "0" + dayOfMonthEnd : "" + dayOfMonthEnd);
                if (formattedDate.split("-")[1].length() == 1) {
                    String temp[] = formattedDate.split("-");
                    formattedDate = temp[0] + "-0" + temp[1] + "-" + temp[2];
                }
                Log.i("formattedDate", "--->" + formattedDate);

                SimpleDateFormat tf = new SimpleDateFormat("hh:mm:ss a");
                String todayTime = tf.format(c.getTime());
                if (today.equalsIgnoreCase(formattedDate) && today.equalsIgnoreCase(formattedDate)) {
                    String time = "12:00:00 AM To " + todayTime;
                    startAndTimeEdt.setText(time);
                } else {
                    if (today.equalsIgnoreCase(formattedDate)) {
                        String time = "12:00:00 AM To " + todayTime;
                        startAndTimeEdt.setText(time);
                    } else {
                        String time = "12:00:00 AM To 11:59:59 PM";
                        startAndTimeEdt.setText(time);
                    }
                }

                startAndEndDate = startAndEndTxt.getText().toString();
                startAndEndTime = startAndTimeEdt.getText().toString();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.max_range), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.to_date_above_from_date), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sets reachMaxDays from the absolute distance between two "yyyy-MM-dd" dates. The distance is
     * the millisecond difference divided by 86,400,000, with the fraction truncated. For example,
     * day 1 to day 8 gives 7, which exceeds 6 and sets the flag. If either date fails to parse,
     * the flag keeps its previous value.
     */
    public void dateDifference(String startDate, String endDate) {
        Log.i("start date", "---->" + startDate + "---" + endDate);
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

        String inputString1 = startDate;
        String inputString2 = endDate;

        try {
            Date date1 = myFormat.parse(inputString1);
            Date date2 = myFormat.parse(inputString2);
            int diffInDays = 0;
            if (date2.getTime() > date1.getTime()) {
                diffInDays = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
            } else {
                diffInDays = (int) ((date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24));
            }

            Log.i("diffInDays", "--->" + diffInDays);
            if (diffInDays <= 6) {
                reachMaxDays = false;
            } else {
                reachMaxDays = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the picked start and end times into the 12-hour display form and writes "start To end"
     * into the time field. The minutes are zero-padded, parsed as "H:mm" and formatted as
     * "hh:mm:ss aa", so 15:05 becomes "03:05:00 PM".
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {
        customerChangeTheTime = true;
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;

        String hourStringEnd = hourOfDayEnd < 10 ? "0" + hourOfDayEnd : "" + hourOfDayEnd;
        String minuteStringEnd = minuteEnd < 10 ? "0" + minuteEnd : "" + minuteEnd;

        String startTime = hourString + ":" + minuteString;
        String endTime = hourStringEnd + ":" + minuteStringEnd;

        String startDate = null, endDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
            Date dateObj = sdf.parse(startTime);
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm:ss aa");
            startDate = displayFormat.format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
            Date dateObj = sdf.parse(endTime);
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm:ss aa");
            endDate = displayFormat.format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
        }

        String time = startDate + " To " + endDate;
        startAndTimeEdt.setText(time);
        startAndEndTime = startAndTimeEdt.getText().toString();
    }

    /**
     * Looks up a JSON value by key, ignoring case, by scanning the object's keys and returning the
     * value of the first key that matches. If no key matches or the read fails, it returns the
     * no-value string, so callers always get an object they can call toString on.
     */
    public Object getIgnoreCase(JSONObject jobj, String key) {
        Iterator<String> iter = jobj.keys();
        while (iter.hasNext()) {
            String key1 = iter.next();
            if (key1.equalsIgnoreCase(key)) {
                try {
                    return jobj.get(key1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return getResources().getString(R.string.no_value);
                }
            }
        }
        return getResources().getString(R.string.no_value);
    }

    /**
     * Tells whether a row of the idle or idle-with-AC report has no idle time, and always returns
     * false for other reports. idleTime is read ignoring key case, and only the five listed
     * spellings count as zero. For example, "0:00" counts, while "0.000" and "00:00" do not.
     */
    private boolean isZeroIdleRow(JSONObject row) {
        if (!selectedReportPosUrl.equalsIgnoreCase("/IdleReport") && !selectedReportPosUrl.equalsIgnoreCase("/IdleAcReport")) {
            return false;
        }
        String idelTimsStr = getIgnoreCase(row, "idleTime").toString();
        return idelTimsStr.equalsIgnoreCase("0.00") || idelTimsStr.equalsIgnoreCase("0.0") || idelTimsStr.equalsIgnoreCase("0") || idelTimsStr.equalsIgnoreCase("0:00") || idelTimsStr.equalsIgnoreCase("0:0");
    }

}
