/*
 * Shows a list of available reports next to a right-side drawer where the user picks a vehicle, a
 * date range and, for some reports, a speed or idle threshold, then opens ReportDetailsActivity
 * with those choices as extras. onCreateView builds the views and starts the report-list loader.
 * Its response in onSuccessResponse fills the report list through setAdapter, which selects the
 * first report and then starts the vehicle-list loader. The vehicle response fills two
 * index-aligned id and name lists through setVehicleAdapter and then starts the speed loader. The
 * selected* fields, selectedPos and the two spinners are the shared state that setPosition,
 * setHeaderText and redirectToReportDetailsPage read. Custom ranges are kept as text in two
 * TextViews, written by the picker callbacks and parsed back when a picker reopens or the header
 * is built.
 */
package com.cylero.android.app.viewer.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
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
import com.cylero.android.app.viewer.Model.ReportListModel;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.CyleRoBaseActivity;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.ReportDetailsActivity;
import com.cylero.android.app.viewer.adapter.ReportsVehicleListAdapter;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.listeners.RecylcleViewListener;
import com.cylero.android.app.viewer.loaders.GetReportListCallback;
import com.cylero.android.app.viewer.loaders.GetVehicleListCallback;
import com.cylero.android.app.viewer.loaders.VehicleSpoeedListCallback;
import com.cylero.android.app.viewer.managers.STController;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the loader listener for all three requests, the receiver of both range
 * pickers, the click handler for the two custom range texts and the threshold spinner listener.
 */
public class ReportsListViewFragment extends Fragment implements RecylcleViewListener, APITaskLoaderListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Context context;
    private LandingActivityListener landingActivityListener;
    private ListView recyclerView;
    /**
     * Adapter over the vehicle id and name lists; it stays null until the first vehicle response,
     * and setPosition and the search watcher use that null to skip vehicle work.
     */
    ReportsVehicleListAdapter vehAdapter;
    TextView noReportsTxt;
    private TextView speedText;
    /**
     * Reports as parsed from the response, before the name filter in setAdapter.
     */
    ArrayList<ReportListModel> reportListModelArrayList = new ArrayList<>();
    /**
     * Reports left after setAdapter's filter; index i here matches index i of reportListIdArray,
     * reportListUrlArray and the list rows.
     */
    ArrayList<ReportListModel> tempReportListModelArrayList = new ArrayList<>();
    ArrayList<ReportListModel> vehicleListModelArrayList = new ArrayList<>();
    /**
     * vehicleListIdArray and vehicleListNameArray are parallel: entry i of each describes the same
     * vehicle, so every insert or removal below is done on both together.
     */
    ArrayList<String> vehicleListIdArray = new ArrayList<>();
    ArrayList<String> vehicleListNameArray = new ArrayList<>();
    /**
     * reportListIdArray holds each report's item text and reportListUrlArray its URL path;
     * setAdapter appends to both and nothing here clears them.
     */
    ArrayList<String> reportListIdArray = new ArrayList<>();
    ArrayList<String> reportListUrlArray = new ArrayList<>();
    /**
     * selectedReportName holds the report URL path with any '#' removed, and every report branch
     * compares against it; selectedVehicleId is the numeric id as text, "0" for the fault-code
     * "All" entry.
     */
    String selectedReportId, selectedVehicleId, selectedReportName, selectedVehicleName;
    /**
     * Index of the chosen vehicle in the vehicle lists; -1 means none, which turns off re-checking
     * after search filtering and makes setVehicleAdapter fall back to the first vehicle.
     */
    int selectedPos = 0;
    private DrawerLayout drawerLayout;
    private ListView vehicleRecyclerView;
    private TextView selectedText;
    private TextView dateRangeText;
    private EditText searchVehicle;
    TextView noVehicleTxt;
    RelativeLayout contiueLayout;
    /**
     * true while the "All" entry sits at the front of the vehicle lists.
     */
    boolean inFaultcode = false;
    private RelativeLayout closeLayout;
    ImageView closeImg;
    private Date selectedDate = new Date();
    /**
     * dateSelection and timeSelection become true after the first picker of each kind is shown;
     * later openings seed the picker from the current range text instead of defaults.
     */
    private boolean dateSelection = false;
    private boolean timeSelection = false;
    private Spinner thresholdSpinner;
    private TextView warningText;
    private LinearLayout thresholdLayout;
    private TextView thresholdText;
    private RelativeLayout filterLayout;
    private View filterLayoutView;
    private MenuItem filterItem;
    private RelativeLayout cancelLayout;
    private LinearLayout speedLayout;
    private LinearLayout customRangeLayout;
    private RelativeLayout submitLayout;
    private Spinner dateSpinner;
    ArrayAdapter<String> dateAdapter;
    private TextView startDateText, endDateText;
    String clickedItem;
    private DatePicker datePickerStart, datePickerEnd;
    private TimePicker timePickerStart;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Last chosen date spinner index; index 3 is the custom range, which shows the custom range
     * controls and sends start and end texts instead of DATE.
     */
    private int selectedDatePosition = 0;
    /**
     * Replaced by the body of each speed response.
     */
    String SPEED_VALUE = "60";
    /**
     * Idle and stoppage thresholds in minutes, filled in initializeUIComponents; setPosition
     * selects index 3 (30) for stoppage and index 1 (10) for idle.
     */
    List<Integer> threshold = new ArrayList<>();
    /**
     * Counts non-custom date selections across every rebuilt date adapter; the header refresh in
     * that listener runs only once this passes 1.
     */
    int check = 0;
    /**
     * Today's date as yyyy-MM-dd, sent as the DATE extra for non-custom ranges; today() sets it
     * whenever a non-custom range is picked.
     */
    String todayDate;
    /**
     * Last custom range texts, restored by setInitialDateTime when the custom range is chosen
     * again so earlier picks are kept.
     */
    String dateTextDisplay = null, timeTextDisplay = null;


    /**
     * The host activity must implement LandingActivityListener, or this cast throws
     * ClassCastException; the listener drives the progress indicator and receives the parsed
     * vehicle list.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        landingActivityListener = (LandingActivityListener) activity;
    }

    /**
     * Turning on the options menu is what makes onCreateOptionsMenu, onPrepareOptionsMenu and
     * onOptionsItemSelected run for this fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Logs this screen to Firebase Analytics on each onCreateView: sets the current screen name
     * and sends a select-content event with a fixed item name, id and content type.
     */
    private void initializeAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle anaBundle = new Bundle();
        anaBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "REPORTS_SCREEN");
        anaBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
        anaBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screens");
        firebaseAnalytics.setCurrentScreen(getActivity(), "Reports Screen", "Reports");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, anaBundle);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.reports_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Of the menu items handled here, only the filter action stays visible and enabled;
     * onOptionsItemSelected uses it to toggle the drawer, and the item is kept in filterItem.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        item.setEnabled(false);

        item = menu.findItem(R.id.action_refresh);
        item.setVisible(false);
        item.setEnabled(false);

        item = menu.findItem(R.id.seven_days);
        item.setVisible(false);
        item.setEnabled(false);

        item = menu.findItem(R.id.thirty_days);
        item.setVisible(false);
        item.setEnabled(false);

        item = menu.findItem(R.id.one_days);
        item.setVisible(false);
        item.setEnabled(false);

        filterItem = menu.findItem(R.id.reports_filter);
        filterItem.setVisible(true);
        filterItem.setEnabled(true);
        filterItem.setIcon(R.drawable.ic_filter_black);

        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Order matters here: context is set first because thresholdAdapter and setDateValuesInAdapter
     * build adapters with it, and initializeUIComponents must run before them because they use the
     * spinners it looks up. The report loader starts only when the connection manager reports
     * internet; otherwise the offline dialog is shown and no list loads.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports_listview, container, false);
        context = getActivity();
        // When opened from the vehicle list, the toolbar gets a back icon that pops this fragment
        // off the back stack; this happens only if the host is a LandingActivity, because mToolBar
        // belongs to that class.
        if (getArguments() != null && getArguments().getString("FROM").equalsIgnoreCase("VEHICLELIST")) {
            if (landingActivityListener instanceof LandingActivity) {
                ((LandingActivity) landingActivityListener).mToolBar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back));
                ((LandingActivity) landingActivityListener).mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
            }
        }
        initializeUIComponents(view);
        if (STController.getInstance().getConnectionManager(getActivity()).isInternetConnected()) {
            executeReportListApi();
        } else {
            networkFailureMsg(getActivity());
        }
        setDateValuesInAdapter();
        thresholdAdapter();
        initializeAnalytics();
        return view;
    }


    /**
     * Starts the report-list loader under id 131, the requestID that onSuccessResponse parses as
     * the report list. initLoader would return an existing loader's old result, so once a loader
     * exists restartLoader is used to force a new request with a fresh callback. The response
     * handlers hide the progress shown here.
     */
    private void executeReportListApi() {
        landingActivityListener.showProgress();
        Loader<Object> loader;
        try {
            loader = getActivity().getSupportLoaderManager().getLoader(131);
            if (loader == null) {
                getActivity().getSupportLoaderManager().initLoader(131, null, new GetReportListCallback(getActivity(), this));
            } else {
                getActivity().getSupportLoaderManager().restartLoader(131, null, new GetReportListCallback(getActivity(), this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same init-or-restart pattern for the vehicle list under id 103; the progress shown
     * before the report load stays visible until setVehicleAdapter or an error branch hides it.
     */
    public void executeVehicleApiListener() {
        try {
            Loader<Object> loader = getActivity().getSupportLoaderManager().getLoader(103);
            if (loader == null) {
                getActivity().getSupportLoaderManager().initLoader(103, null, new GetVehicleListCallback(getActivity(), this));
            } else {
                getActivity().getSupportLoaderManager().restartLoader(103, null, new GetVehicleListCallback(getActivity(), this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once per report response. Reports named "Idle AC Summary Report" (case ignored) are
     * dropped, and the rest fill the three index-aligned lists. A single-choice list then shows
     * the names with the first row checked, and setPosition(0) selects that row. An empty list
     * shows the no-reports text instead.
     */
    private void setAdapter() {
        if (reportListModelArrayList != null && reportListModelArrayList.size() > 0) {
            listviewUIChanges();
            for (int i = 0; i < reportListModelArrayList.size(); i++) {
                if (!reportListModelArrayList.get(i).getReportListItem().equalsIgnoreCase("Idle AC Summary Report")) {
                    tempReportListModelArrayList.add(new ReportListModel(reportListModelArrayList.get(i).getReportListItem(),
                            reportListModelArrayList.get(i).getReportListUrl()));
                }
            }
            for (int i = 0; i < tempReportListModelArrayList.size(); i++) {
                reportListIdArray.add(tempReportListModelArrayList.get(i).getReportListItem());
                reportListUrlArray.add(tempReportListModelArrayList.get(i).getReportListUrl());
            }
            // Row text comes from reportListIdArray, so the row at position p maps to
            // reportListUrlArray.get(p) in setPosition.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, reportListIdArray);
            recyclerView.setAdapter(adapter);
            recyclerView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            recyclerView.setItemChecked(0, true);
            setPosition(0);
            // Each tap re-checks the tapped row and reselects that report, which reshapes the
            // filter drawer and opens the details page again.
            recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only indices below getChildCount, the number of rows currently laid out, are
                    // compared with position; single-choice mode itself unchecks the previous row
                    // when a new one is checked.
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        if (position == i) {
                            recyclerView.setItemChecked(i, true);
                        } else {
                            recyclerView.setItemChecked(i, false);
                        }
                    }
                    setPosition(position);
                }
            });
        } else {
            noReportsUIChanges();
        }
    }

    /**
     * Reads the report at position and strips '#'. By URL path it then shows the speed controls
     * (over-speed), the threshold controls (stoppage, idle) or neither. Every branch rebuilds the
     * date adapter and reselects the last chosen date entry by its text. After that it adds or
     * removes the "All" vehicle for the fault-code report, refreshes the header and opens the
     * details page.
     */
    private void setPosition(int position) {
        selectedReportId = reportListIdArray.get(position);
        selectedReportName = reportListUrlArray.get(position);
        // All comparisons below use the path without '#', e.g. "/IdleReport#" becomes
        // "/IdleReport".
        if (selectedReportName.contains("#")) {
            selectedReportName = selectedReportName.replace("#", "");
        }
        if (selectedReportName.equalsIgnoreCase("/FaultCodeReport")) {
            speedLayout.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
            thresholdLayout.setVisibility(View.GONE);
            setDateValuesInAdapter();
            dateSpinner.setSelection(dateAdapter.getPosition(clickedItem));
        } else if (selectedReportName.equalsIgnoreCase("/OverSpeedReport")) {
            thresholdLayout.setVisibility(View.GONE);
            speedLayout.setVisibility(View.VISIBLE);
            speedText.setVisibility(View.VISIBLE);
            // The over-speed report needs the current vehicle's speed, so the speed loader starts
            // each time this report is selected.
            execureSpeedreportForVehicle();
            setDateValuesInAdapter();
            dateSpinner.setSelection(dateAdapter.getPosition(clickedItem));
        } else if (selectedReportName.equalsIgnoreCase("/VehicleRunningReport")) {
            thresholdLayout.setVisibility(View.GONE);
            speedLayout.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
            setDateValuesInAdapter();
            dateSpinner.setSelection(dateAdapter.getPosition(clickedItem));
        } else if (selectedReportName.equalsIgnoreCase("/StoppageReport")) {
            thresholdLayout.setVisibility(View.VISIBLE);
            speedLayout.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
            setDateValuesInAdapter();
            dateSpinner.setSelection(dateAdapter.getPosition(clickedItem));
            // Index 3 of threshold is 30 minutes.
            thresholdSpinner.setSelection(3);
        } else if (selectedReportName.equalsIgnoreCase("/IdleReport")) {
            thresholdLayout.setVisibility(View.VISIBLE);
            speedLayout.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
            setDateValuesInAdapter();
            dateSpinner.setSelection(dateAdapter.getPosition(clickedItem));
            // Index 1 of threshold is 10 minutes.
            thresholdSpinner.setSelection(1);
        } else {
            speedLayout.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
            thresholdLayout.setVisibility(View.GONE);
            setDateValuesInAdapter();
            dateSpinner.setSelection(dateAdapter.getPosition(clickedItem));
        }
        // Skipped before the first vehicle response, while vehAdapter is still null.
        if (vehAdapter != null) {
            if (selectedReportName.equalsIgnoreCase("/FaultCodeReport")) {
                // The fault code report alone lists an "All" entry with id "0" at index 0 of both
                // vehicle lists, and selectedPos moves with the entries until "All" is removed again.
                // inFaultcode keeps it from being inserted a second time when the same report is
                // picked again.
                if (!inFaultcode) {
                    inFaultcode = true;
                    vehicleListIdArray.add(0, "0");
                    vehicleListNameArray.add(0, "All");
                    if (selectedPos != -1) selectedPos++;
                    vehicleRecyclerView.setItemChecked(0, true);
                    selectedVehicleName = "All";
                    selectedVehicleId = "0";
                    vehAdapter.notifyDataSetChanged();
                } else {
                    inFaultcode = true;
                }
            } else if (selectedReportName.equalsIgnoreCase("/OverSpeedReport")) {
                inFaultcode = false;
                // Leaving the fault-code report removes the "All" entry if present. Example: lists
                // [All, A, B] with selectedPos 2 become [A, B] with selectedPos 1, still B. With
                // selectedPos 0 (All chosen), it stays 0 and A becomes the chosen vehicle.
                if (vehicleListIdArray.get(0).equalsIgnoreCase("0")) {
                    vehicleListIdArray.remove(0);
                    vehicleListNameArray.remove(0);
                    vehAdapter.notifyDataSetChanged();
                    if (selectedPos > 0) selectedPos--;
                    if (selectedPos != -1) {
                        // selectedPos stepped back one with the removal, so the same vehicle stays
                        // picked.
                        if (selectedPos >= vehicleListIdArray.size()) {
                            selectedVehicleId = vehicleListIdArray.get(selectedPos - 1);
                            selectedVehicleName = vehicleListNameArray.get(selectedPos - 1);
                        } else {
                            selectedVehicleId = vehicleListIdArray.get(selectedPos);
                            selectedVehicleName = vehicleListNameArray.get(selectedPos);
                        }
                    } else {
                        selectedVehicleId = null;
                        selectedVehicleName = getResources().getString(R.string.no_value);
                    }
                    // The list row is checked by the same index rule used for the id and name
                    // above.
                    if (selectedPos >= vehicleListIdArray.size()) {
                        vehicleRecyclerView.setItemChecked(selectedPos - 1, true);
                    } else {
                        vehicleRecyclerView.setItemChecked(selectedPos, true);
                    }
                }
            } else if (selectedReportName.equalsIgnoreCase("/VehicleRunningReport")) {
                inFaultcode = false;
                // Same "All" removal and re-selection as for the over-speed report.
                if (vehicleListIdArray.get(0).equalsIgnoreCase("0")) {
                    vehicleListIdArray.remove(0);
                    vehicleListNameArray.remove(0);
                    vehAdapter.notifyDataSetChanged();
                    if (selectedPos > 0) selectedPos--;
                    if (selectedPos != -1) {
                        if (selectedPos >= vehicleListIdArray.size()) {
                            selectedVehicleId = vehicleListIdArray.get(selectedPos - 1);
                            selectedVehicleName = vehicleListNameArray.get(selectedPos - 1);
                        } else {
                            selectedVehicleId = vehicleListIdArray.get(selectedPos);
                            selectedVehicleName = vehicleListNameArray.get(selectedPos);
                        }
                    } else {
                        selectedVehicleId = null;
                        selectedVehicleName = getResources().getString(R.string.no_value);
                    }
                    if (selectedPos >= vehicleListIdArray.size()) {
                        vehicleRecyclerView.setItemChecked(selectedPos - 1, true);
                    } else {
                        vehicleRecyclerView.setItemChecked(selectedPos, true);
                    }
                }
            } else if (selectedReportName.equalsIgnoreCase("/StoppageReport")) {
                inFaultcode = false;
                // Same "All" removal and re-selection as for the over-speed report.
                if (vehicleListIdArray.get(0).equalsIgnoreCase("0")) {
                    vehicleListIdArray.remove(0);
                    vehicleListNameArray.remove(0);
                    vehAdapter.notifyDataSetChanged();
                    if (selectedPos > 0) selectedPos--;
                    if (selectedPos != -1) {
                        if (selectedPos >= vehicleListIdArray.size()) {
                            selectedVehicleId = vehicleListIdArray.get(selectedPos - 1);
                            selectedVehicleName = vehicleListNameArray.get(selectedPos - 1);
                        } else {
                            selectedVehicleId = vehicleListIdArray.get(selectedPos);
                            selectedVehicleName = vehicleListNameArray.get(selectedPos);
                        }
                    } else {
                        selectedVehicleId = null;
                        selectedVehicleName = getResources().getString(R.string.no_value);
                    }
                    if (selectedPos >= vehicleListIdArray.size()) {
                        vehicleRecyclerView.setItemChecked(selectedPos - 1, true);
                    } else {
                        vehicleRecyclerView.setItemChecked(selectedPos, true);
                    }
                }
            } else if (selectedReportName.equalsIgnoreCase("/IdleReport")) {
                inFaultcode = false;
                // Same "All" removal and re-selection as for the over-speed report.
                if (vehicleListIdArray.get(0).equalsIgnoreCase("0")) {
                    vehicleListIdArray.remove(0);
                    vehicleListNameArray.remove(0);
                    vehAdapter.notifyDataSetChanged();
                    if (selectedPos > 0) selectedPos--;
                    if (selectedPos != -1) {
                        if (selectedPos >= vehicleListIdArray.size()) {
                            selectedVehicleId = vehicleListIdArray.get(selectedPos - 1);
                            selectedVehicleName = vehicleListNameArray.get(selectedPos - 1);
                        } else {
                            selectedVehicleId = vehicleListIdArray.get(selectedPos);
                            selectedVehicleName = vehicleListNameArray.get(selectedPos);
                        }
                    } else {
                        selectedVehicleId = null;
                        selectedVehicleName = getResources().getString(R.string.no_value);
                    }
                    if (selectedPos >= vehicleListIdArray.size()) {
                        vehicleRecyclerView.setItemChecked(selectedPos - 1, true);
                    } else {
                        vehicleRecyclerView.setItemChecked(selectedPos, true);
                    }
                }
            } else {
                inFaultcode = false;
                // Any other report path also drops "All" and keeps the same vehicle chosen.
                if (vehicleListIdArray.get(0).equalsIgnoreCase("0")) {
                    vehicleListIdArray.remove(0);
                    vehicleListNameArray.remove(0);
                    vehAdapter.notifyDataSetChanged();
                    if (selectedPos > 0) selectedPos--;
                    if (selectedPos != -1) {
                        if (selectedPos >= vehicleListIdArray.size()) {
                            selectedVehicleId = vehicleListIdArray.get(selectedPos - 1);
                            selectedVehicleName = vehicleListNameArray.get(selectedPos - 1);
                        } else {
                            selectedVehicleId = vehicleListIdArray.get(selectedPos);
                            selectedVehicleName = vehicleListNameArray.get(selectedPos);
                        }
                    } else {
                        selectedVehicleId = null;
                        selectedVehicleName = getResources().getString(R.string.no_value);
                    }
                    if (selectedPos >= vehicleListIdArray.size()) {
                        vehicleRecyclerView.setItemChecked(selectedPos - 1, true);
                    } else {
                        vehicleRecyclerView.setItemChecked(selectedPos, true);
                    }
                }
            }
        }
        // The header is refreshed before navigation, and redirectToReportDetailsPage refreshes it
        // again when both ids are present.
        setHeaderText();
        redirectToReportDetailsPage();
    }

    /**
     * Seeds the vehicle selection and builds the vehicle list after each vehicle response.
     * Arguments from the vehicle list screen that carry selected_vehicle_id supply position, id
     * and name. With no arguments the first vehicle is chosen, and with other arguments the
     * previous selection stays.
     */
    private void setVehicleAdapter() {
        if (getArguments() != null) {
            if (getArguments().getString("FROM").equalsIgnoreCase("VEHICLELIST") && getArguments().containsKey("selected_vehicle_id")) {
                selectedPos = getArguments().getInt("selected_pos");
                LogUtil.d(String.valueOf(selectedPos));
                selectedVehicleId = String.valueOf(getArguments().getInt("selected_vehicle_id"));
                selectedVehicleName = getArguments().getString("selected_vehicle_name");
            }
        } else {
            selectedPos = 0;
            selectedVehicleId = vehicleListIdArray.get(0);
            selectedVehicleName = vehicleListNameArray.get(0);
        }
        setHeaderText();
        if (vehicleListNameArray != null && vehicleListNameArray.size() > 0) {
            vehicleListviewUIChanges();
            for (int i = 0; i < vehicleListNameArray.size(); i++) {
                // vehicleListModelArrayList gets one (id, name) pair per vehicle and is appended
                // to on each response.
                vehicleListModelArrayList.add(new ReportListModel(vehicleListIdArray.get(i), vehicleListNameArray.get(i)));
            }
            vehAdapter = new ReportsVehicleListAdapter(getActivity(), vehicleListIdArray, vehicleListNameArray);
            vehicleRecyclerView.setAdapter(vehAdapter);
            vehicleRecyclerView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // With no selection, the first row is checked and its vehicle taken.
            if (selectedPos == -1) {
                vehicleRecyclerView.setItemChecked(0, true);
                selectedVehicleId = vehicleListIdArray.get(0);
                selectedVehicleName = vehicleListNameArray.get(0);
            } else {
                // The stored position is replaced by the index of the last name that matches
                // selectedVehicleName ignoring case, so a position passed in arguments is
                // corrected when the order differs; if no name matches, the stored index is
                // checked as is.
                for (int s = 0; s < vehicleListNameArray.size(); s++) {
                    if (vehicleListNameArray.get(s).equalsIgnoreCase(selectedVehicleName)) {
                        selectedPos = s;
                    }
                }
                vehicleRecyclerView.setItemChecked(selectedPos, true);
            }
            // The tapped row may come from a search-filtered list, so the chosen name is mapped
            // back to its index in the full lists. The last case-insensitive match wins, and index
            // 0 is used if none matches.
            vehicleRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                    String selected = (String) vehicleRecyclerView.getAdapter().getItem(position);
                    for (int i = 0; i < vehicleRecyclerView.getChildCount(); i++) {
                        if (position == i) {
                            vehicleRecyclerView.setItemChecked(i, true);
                        } else {
                            vehicleRecyclerView.setItemChecked(i, false);
                        }
                    }
                    int selectecPos = 0;
                    for (int s = 0; s < vehicleListNameArray.size(); s++) {
                        if (selected != null && selected.equalsIgnoreCase(vehicleListNameArray.get(s))) {
                            selectecPos = s;
                        }
                    }
                    selectedVehicleId = vehicleListIdArray.get(selectecPos);
                    selectedVehicleName = vehicleListNameArray.get(selectecPos);
                    selectedPos = selectecPos;
                    setHeaderText();
                    // Only the over-speed report depends on the vehicle's speed, so only that
                    // report refetches it.
                    if (selectedReportName.equalsIgnoreCase("/OverSpeedReport")) {
                        execureSpeedreportForVehicle();
                    }
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                }
            });
            // Hides the progress shown since executeReportListApi, ending the load chain on
            // success.
            landingActivityListener.hideProgress();
        } else {
            noVehicleUIChanges();
            landingActivityListener.hideProgress();
        }
    }

    /**
     * Finds views and wires listeners. The filter drawer widgets are looked up inside
     * report_filter_layout, while the threshold views come from the root. The speed, custom range,
     * cancel and submit sections start hidden, and setPosition and the date listener reveal them.
     */
    private void initializeUIComponents(View view) {
        recyclerView = (ListView) view.findViewById(R.id.report_list_recycler_view_id);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        noReportsTxt = (TextView) view.findViewById(R.id.no_reports_txt);
        drawerLayout = (DrawerLayout) view.findViewById(R.id.report_list_drawer);
        vehicleRecyclerView = (ListView) view.findViewById(R.id.vehicle_report_recycler_view);
        selectedText = (TextView) view.findViewById(R.id.selected_txt);
        dateRangeText = (TextView) view.findViewById(R.id.date_info_text);
        searchVehicle = (EditText) view.findViewById(R.id.searchvehicle);
        searchVehicle.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            // Each keystroke filters the vehicle adapter by the typed text; before the first
            // vehicle response there is no adapter and typing does nothing.
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text
                if (vehAdapter == null) {
                    return;
                }
                vehAdapter.getFilter().filter(cs.toString(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int i) {
                        int pos = 0;
                        if (selectedPos != -1) {
                            for (int s = 0; s < i; s++) {
                                if (selectedVehicleName.equalsIgnoreCase(vehAdapter.nameList.get(s))) {
                                    pos = s;
                                }
                            }
                            vehicleRecyclerView.setItemChecked(pos, true);
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        LinearLayoutManager llm1 = new LinearLayoutManager(getActivity());
        noVehicleTxt = (TextView) view.findViewById(R.id.no_vehicles_txt);
        // The continue button opens the details page with the current selection.
        contiueLayout = (RelativeLayout) view.findViewById(R.id.continue_layout);
        contiueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToReportDetailsPage();
            }
        });

        // Tapping the header closes the drawer only when it is open; the close icon below closes
        // it without checking.
        closeLayout = (RelativeLayout) view.findViewById(R.id.report_header_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });
        closeImg = (ImageView) view.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        filterLayout = (RelativeLayout) view.findViewById(R.id.filter_layout);
        filterLayout.setBackgroundColor(getResources().getColor(R.color.white));
        filterLayoutView = view.findViewById(R.id.report_filter_layout);
        filterLayoutView.setBackgroundColor(getResources().getColor(R.color.white));

        warningText = (TextView) filterLayoutView.findViewById(R.id.warning_text);
        warningText.setTextColor(getResources().getColor(R.color.black));
        speedLayout = (LinearLayout) filterLayoutView.findViewById(R.id.speed_layout);
        speedText = (TextView) filterLayoutView.findViewById(R.id.speed_txt);
        speedText.setTextColor(getResources().getColor(R.color.black));
        speedText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        cancelLayout = (RelativeLayout) filterLayoutView.findViewById(R.id.report_header_layout);
        customRangeLayout = (LinearLayout) filterLayoutView.findViewById(R.id.custom_range_select_layout);
        submitLayout = (RelativeLayout) filterLayoutView.findViewById(R.id.submit_layout);
        dateSpinner = (Spinner) filterLayoutView.findViewById(R.id.date_spinner);
        startDateText = (TextView) filterLayoutView.findViewById(R.id.start_end_date);
        endDateText = (TextView) filterLayoutView.findViewById(R.id.start_end_time);
        datePickerStart = (DatePicker) filterLayoutView.findViewById(R.id.start_date_picker);
        datePickerEnd = (DatePicker) filterLayoutView.findViewById(R.id.end_date_picker);
        timePickerStart = (TimePicker) filterLayoutView.findViewById(R.id.start_time_picker);
        speedLayout.setVisibility(View.GONE);
        speedText.setVisibility(View.GONE);
        customRangeLayout.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        submitLayout.setVisibility(View.GONE);
        // Both custom range texts open a picker through onClick.
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        Calendar now = Calendar.getInstance();
        selectedDate.setTime(now.getTimeInMillis());
        thresholdLayout = (LinearLayout) view.findViewById(R.id.threshold_layout);
        thresholdText = (TextView) view.findViewById(R.id.threshold_text);
        thresholdSpinner = (Spinner) view.findViewById(R.id.threshold_spinner);
        thresholdSpinner.setOnItemSelectedListener(this);


        // Threshold minutes in the order the spinner shows them, so indices 0 to 3 mean 5, 10, 15
        // and 30.
        threshold.add(5);
        threshold.add(10);
        threshold.add(15);
        threshold.add(30);

    }

    /**
     * The chosen threshold is not stored here; setHeaderText and redirectToReportDetailsPage read
     * thresholdSpinner.getSelectedItem() when they need it.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String item = adapterView.getItemAtPosition(i).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Starts at index 1, 10 minutes, until setPosition picks a value for the selected report.
     */
    private void thresholdAdapter() {
        ArrayAdapter<Integer> thresholdAdapter = new ArrayAdapter<Integer>(context, android.R.layout.simple_spinner_dropdown_item, threshold);
        thresholdSpinner.setAdapter(thresholdAdapter);
        thresholdSpinner.setSelection(1);
    }

    /**
     * Builds a fresh date adapter from report_detail_date_range and attaches a listener.
     * setHeaderText labels positions 0, 1 and 2 as Today, Yesterday and Last 7 Days and treats 3
     * as the custom range. Every setPosition branch calls this again and then reselects the entry
     * whose text equals clickedItem.
     */
    private void setDateValuesInAdapter() {
        dateAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, android.R.id.text1,
                getResources().getStringArray(R.array.report_detail_date_range));
        if (selectedDatePosition != 0) {
            dateSpinner.setSelection(selectedDatePosition);
        } else {
            dateSpinner.setSelection(0);
        }
        dateSpinner.setAdapter(dateAdapter);
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v,
                                       int position, long id) {
                selectedDatePosition = position;
                // clickedItem keeps the entry text so setPosition can find the same entry in the
                // next rebuilt adapter.
                clickedItem = dateSpinner.getSelectedItem().toString();
                // Custom range: fill or restore the range texts, remember them, refresh the header
                // and show the custom range controls.
                if (selectedDatePosition == 3) {
                    setInitialDateTime();
                    dateTextDisplay = startDateText.getText().toString();
                    timeTextDisplay = endDateText.getText().toString();
                    setHeaderText();
                    customRangeLayout.setVisibility(View.VISIBLE);
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                } else {
                    // todayDate is recomputed on every non-custom pick. The header is refreshed
                    // only from the second such pick on, because Spinner reports its initial
                    // selection through this callback when the adapter is first laid out. check is
                    // never reset, so later rebuilt adapters refresh the header at once.
                    today();
                    check++;
                    if (check > 1) {
                        if (selectedReportName != null) {
                            setHeaderText();
                            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                drawerLayout.closeDrawer(Gravity.RIGHT);
                            }
                        }
                    }
                    customRangeLayout.setVisibility(View.GONE);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Formats the current date as yyyy-MM-dd in the default time zone.
     */
    private void today() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = df.format(c.getTime());
    }

    /**
     * Restores the last custom range texts when both exist; otherwise defaults to a seven-day
     * window ending today and a time span from midnight to now.
     */
    private void setInitialDateTime() {
        if (dateTextDisplay != null && timeTextDisplay != null) {
            startDateText.setText(dateTextDisplay);
            endDateText.setText(timeTextDisplay);
        } else {
            DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa");
            Date date = new Date();
            // The "yyyy-MM-dd HH:mm:ss aa" output is split on spaces and only the date part is
            // kept.
            String currentDate = dateformat.format(date).split(" ")[0];
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Six days back, so the range covers seven calendar days counting today.
            calendar.add(Calendar.DATE, -6);
            date = calendar.getTime();
            String weekBackDate = dateformat.format(date).split(" ")[0];
            startDateText.setText(weekBackDate + " To " + currentDate);

            // The trailing space plus " To " leaves two spaces before "To"; the readers of this
            // text trim or take fixed-width prefixes, so the extra space does not change what they
            // parse.
            String startTimeStr = "12:00:00 AM ";
            DateFormat dateformat2 = new SimpleDateFormat("hh:mm:ss aa");
            Date timeDate = new Date();
            // Current time in 12-hour form, e.g. 14:05:09 becomes "02:05:09 PM" in an English
            // locale.
            String endTimeStr = dateformat2.format(timeDate);
            endDateText.setText(startTimeStr + " To " + endTimeStr);
        }
    }

    /**
     * Receives start and end hour and minute in 24-hour form from the range time picker and writes
     * them as "hh:mm:ss aa To hh:mm:ss aa". Example: 9:05 to 17:30 is padded to "09:05" and
     * "17:30", parsed with H:mm and shown as "09:05:00 AM To 05:30:00 PM" in an English locale. A
     * part that fails to parse stays null and shows as "null".
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {

        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String hourStringEnd = hourOfDayEnd < 10 ? "0" + hourOfDayEnd : "" + hourOfDayEnd;
        String minuteStringEnd = minuteEnd < 10 ? "0" + minuteEnd : "" + minuteEnd;
        String startTime = hourString + ":" + minuteString;
        String startTime2 = null, endTim = hourStringEnd + ":" + minuteStringEnd, endTime2 = null;

        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
            Date date = parseFormat.parse(startTime);
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm:ss aa");
            startTime2 = displayFormat.format(date);
        } catch (final ParseException e) {
            e.printStackTrace();
        }

        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
            Date date = parseFormat.parse(endTim);
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm:ss aa");
            endTime2 = displayFormat.format(date);
        } catch (final ParseException e) {
            e.printStackTrace();
        }

        String time = startTime2 + " To " + endTime2;
        endDateText.setText(time);
        timeTextDisplay = time;
    }

    /**
     * Receives start and end dates from the range date picker; month values are zero-based, hence
     * the + 1 below. An end date before the start is rejected with a toast, and the texts stay
     * unchanged.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // Both calendars keep the current time of day, so equal dates compare equal and a
        // single-day range passes the check.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.set(Calendar.YEAR, year);
        cal1.set(Calendar.MONTH, monthOfYear);
        cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        cal2.set(Calendar.YEAR, yearEnd);
        cal2.set(Calendar.MONTH, monthOfYearEnd);
        cal2.set(Calendar.DAY_OF_MONTH, dayOfMonthEnd);
        if (cal2.getTime().compareTo(cal1.getTime()) >= 0) {
            Log.i("month", "--->" + monthOfYear + "---" + monthOfYearEnd);
            Log.i("month incre", "--->" + (monthOfYear + 1) + "---" + (monthOfYearEnd + 1));
            // The display text is not zero-padded, e.g. end month index 2 and day 5 give
            // "...-3-5"; showDateSelectiondialog parses it back with split("-") and
            // Integer.valueOf, which accept both forms.
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " To " + yearEnd + "-" + (monthOfYearEnd + 1) + "-" + dayOfMonthEnd;
            startDateText.setText(date);
            dateTextDisplay = date;
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String today = df.format(c.getTime());
            Log.i("Today", "--->" + today);
            // Padded so it can be compared with today's yyyy-MM-dd: "Y-3-5" becomes "Y-03-5" and
            // then "Y-03-05".
            String formattedDate = yearEnd + "-" + (monthOfYearEnd + 1) + "-" + dayOfMonthEnd;
            if (formattedDate.split("-")[1].length() == 1) {
                String[] temp = formattedDate.split("-");
                formattedDate = temp[0] + "-" + "0" + temp[1] + "-" + temp[2];
            }
            if (formattedDate.split("-")[2].length() == 1) {
                String[] temp = formattedDate.split("-");
                formattedDate = temp[0] + "-" + temp[1] + "-" + "0" + temp[2];
            }
            Log.i("formattedDate", "--->" + formattedDate);
            SimpleDateFormat tf = new SimpleDateFormat("hh:mm:ss a");
            String todayTime = tf.format(c.getTime());
            // When the range ends today, the time span runs from midnight to now; otherwise it
            // covers the whole day.
            if (today.equalsIgnoreCase(formattedDate) && today.equalsIgnoreCase(formattedDate)) {
                String time = "12:00:00 AM To " + todayTime;
                endDateText.setText(time);
                timeTextDisplay = time;

            } else if (today.equalsIgnoreCase(formattedDate)) {
                String time = "12:00:00 AM To " + todayTime;
                endDateText.setText(time);
                timeTextDisplay = time;
            } else {
                String time = "12:00:00 AM To 11:59:59 PM";
                endDateText.setText(time);
                timeTextDisplay = time;
            }
        } else {
            Toast.makeText(context, "Please select appropriate date", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first call opens the time range picker from 00:00 to now. Later calls reopen it seeded
     * from endDateText, in the form "hh:mm:ss aa To hh:mm:ss aa". Any parse or cast failure is
     * caught and printed, and no dialog appears.
     */
    public void showTimeSlectionDialog() {
        try {
            if (!timeSelection) {
                Calendar now = Calendar.getInstance();
                TimePickerDialog tpd = TimePickerDialog.newInstance(this,
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                        false);

                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });
                // Back presses and outside taps do not dismiss the dialog; it closes only through
                // its own buttons.
                tpd.setCancelable(false);
                tpd.setStartTime(0, 0);
                tpd.setEndTime(now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE));
                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");

                timeSelection = true;
            } else {
                String time = endDateText.getText().toString();
                String[] selectedTime = time.split(" To ");
                // substring(0, 8) keeps "hh:mm:ss" and drops the AM/PM marker, so the hours passed
                // to newInstance are 12-hour values; the 24-hour start and end come from
                // convert24FormatTime below.
                String[] selectedStartTime = selectedTime[0].substring(0, 8).split(":");
                String[] selectedEndTime = selectedTime[1].substring(0, 8).split(":");
                Calendar c = Calendar.getInstance();
                TimePickerDialog tpd = TimePickerDialog.newInstance(this,
                        Integer.valueOf(selectedStartTime[0]),
                        Integer.valueOf(selectedStartTime[1]),
                        false,
                        Integer.valueOf(selectedEndTime[0]),
                        Integer.valueOf(selectedEndTime[1]));
                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });
                Log.d("start and end times after", (selectedTime[0] + "---------" + selectedTime[1]));
                // AM and PM are rewritten as "a.m." and "p.m." before the text goes to
                // convert24FormatTime.
                if (selectedTime[0].trim().contains("AM")) {
                    selectedTime[0] = selectedTime[0].trim().replace("AM", "a.m.");
                }

                if (selectedTime[1].trim().contains("PM")) {
                    selectedTime[1] = selectedTime[1].trim().replace("PM", "p.m.");
                }
                Log.d("start and end times", (selectedTime[0] + "---------" + selectedTime[1]));
                // getActivity() must be a CyleRoBaseActivity; each result is split on ':' and its
                // first two parts are used as hour and minute.
                String startTimeIn24Format = ((CyleRoBaseActivity) getActivity()).convert24FormatTime(selectedTime[0].trim());
                String endTimeIn24Format = ((CyleRoBaseActivity) getActivity()).convert24FormatTime(selectedTime[1].trim());

                tpd.setStartTime(Integer.valueOf(startTimeIn24Format.split(":")[0]), Integer.valueOf(startTimeIn24Format.split(":")[1]));
                tpd.setEndTime(Integer.valueOf(endTimeIn24Format.split(":")[0]),
                        Integer.valueOf(endTimeIn24Format.split(":")[1]));

                tpd.setCancelable(false);
                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call opens the date range picker from six days ago to today. Later calls seed it
     * from startDateText, "y-m-d To y-m-d", subtracting 1 from each month to make it zero-based
     * again. Either way, choices are limited to the last three months up to today.
     */
    public void showDateSelectiondialog() {
        try {
            if (!dateSelection) {
                Calendar max = Calendar.getInstance();

                Calendar min = Calendar.getInstance();
                min.add(Calendar.MONTH, -3);
                Calendar minShow = Calendar.getInstance();
                minShow.add(Calendar.DATE, -6);


                DatePickerDialog dpd = DatePickerDialog
                        .newInstance(this, minShow.get(Calendar.YEAR),
                                minShow.get(Calendar.MONTH),
                                minShow.get(Calendar.DAY_OF_MONTH),
                                max.get(Calendar.YEAR),
                                max.get(Calendar.MONTH),
                                max.get(Calendar.DAY_OF_MONTH));
                dpd.setMaxDate(max);
                dpd.setMinDate(min);
                dpd.setCancelable(false);
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");

                dateSelection = true;

            } else {
                String date = startDateText.getText().toString();
                String[] selectedDate = date.split(" To ");
                String[] selectedStartDate = selectedDate[0].split("-");
                String[] selectedEndDate = selectedDate[1].split("-");

                Calendar max = Calendar.getInstance();

                Calendar min = Calendar.getInstance();
                min.add(Calendar.MONTH, -3);


                DatePickerDialog dpd = DatePickerDialog
                        .newInstance(this, Integer.valueOf(selectedStartDate[0]),
                                Integer.valueOf(selectedStartDate[1]) - 1,
                                Integer.valueOf(selectedStartDate[2]),
                                Integer.valueOf(selectedEndDate[0]), Integer.valueOf(selectedEndDate[1]) - 1,
                                Integer.valueOf(selectedEndDate[2]));
                dpd.setMaxDate(max);
                dpd.setMinDate(min);
                dpd.setCancelable(false);
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the speed for selectedVehicleId under loader id 128, and onSuccessResponse writes
     * the result to speedText. The id goes through String.valueOf, so a null id is sent as the
     * text "null".
     */
    private void execureSpeedreportForVehicle() {
        Bundle bundle;
        Loader<Object> loader = getActivity().getSupportLoaderManager().getLoader(128);
        bundle = new Bundle();
        bundle.putString("selected_vehicle_id", String.valueOf(selectedVehicleId));
        if (loader == null) {
            getActivity().getSupportLoaderManager().initLoader(128, bundle, new VehicleSpoeedListCallback(getActivity(), this));
        } else {
            getActivity().getSupportLoaderManager().restartLoader(128, bundle, new VehicleSpoeedListCallback(getActivity(), this));
        }
    }

    /**
     * id 1000 selects a report from a one-based position (position 1 maps to list index 0); any
     * other id selects the vehicle at position unchanged.
     */
    @Override
    public void recyclerViewListClicked(View v, int id, int position) {
        if (id == 1000) {
            selectedReportId = tempReportListModelArrayList.get(position - 1).getReportListItem();
            selectedReportName = tempReportListModelArrayList.get(position - 1).getReportListUrl();
        } else {
            selectedVehicleId = vehicleListIdArray.get(position);
            selectedVehicleName = vehicleListNameArray.get(position);
        }
    }

    /**
     * Builds a header with the vehicle plus report-specific info on one line and the date range on
     * another. For the custom range, both texts are split on "To", the times are converted to
     * 24-hour form, and the parts are joined as "start-date start-time - end-date end-time".
     * Report paths are compared ignoring case, so "/Overspeedreport" matches "/OverSpeedReport".
     */
    private void setHeaderText() {
        String dateText = "";
        int dateSelectedPosition = dateSpinner.getSelectedItemPosition();
        if (dateSelectedPosition == 0) {
            dateText = "Today";
        } else if (dateSelectedPosition == 1) {
            dateText = "Yesterday";
        } else if (dateSelectedPosition == 2) {
            dateText = "Last 7 Days";
        } else if (dateSelectedPosition == 3) {
            String[] dates = startDateText.getText().toString().split("To");
            String[] times = endDateText.getText().toString().split("To");

            // All four AM/PM cases are rewritten, so either half of the time span may be morning
            // or afternoon.
            if (times[0].trim().contains("AM")) {
                times[0] = times[0].trim().replace("AM", "a.m.");
            }

            if (times[1].trim().contains("PM")) {
                times[1] = times[1].trim().replace("PM", "p.m.");
            }

            if (times[1].trim().contains("AM")) {
                times[1] = times[1].trim().replace("AM", "a.m.");
            }

            if (times[0].trim().contains("PM")) {
                times[0] = times[0].trim().replace("PM", "p.m.");
            }

            String startTimeIn24Format = ((CyleRoBaseActivity) getActivity()).convert24FormatTime(times[0].trim());
            String endTimeIn24Format = ((CyleRoBaseActivity) getActivity()).convert24FormatTime(times[1].trim());
            dateText = dates[0] + " " + startTimeIn24Format + " - " + dates[1] + " " + endTimeIn24Format;
        }
        // Over-speed adds the current speed text in km/h; stoppage, idle and idle summary add the
        // threshold in minutes; other reports show the vehicle name alone.
        if (selectedReportName.equalsIgnoreCase("/Overspeedreport")) {
            selectedText.setText(selectedVehicleName + " - (Speed - " + (speedText.getText().toString()) + " km/h)");
            dateRangeText.setText(dateText);
        } else if (!selectedReportName.equalsIgnoreCase("/idlesummary") && (!selectedReportName.equalsIgnoreCase("/stoppagereport")) && !selectedReportName.equalsIgnoreCase("/idlereport")) {
            selectedText.setText(selectedVehicleName);
            dateRangeText.setText(dateText);

        } else {
            selectedText.setText(selectedVehicleName + " - (Threshold - " + (Integer) thresholdSpinner.getSelectedItem() + " min)");
            dateRangeText.setText(dateText);
        }
    }

    /**
     * With both a report and a vehicle chosen, opens ReportDetailsActivity with report, vehicle,
     * threshold and date extras. Without them it falls back to the first report and first vehicle,
     * shows a toast, and sends only the report and vehicle extras. Any exception, such as a
     * non-numeric vehicle id or empty lists, is caught and printed, and nothing opens.
     */
    private void redirectToReportDetailsPage() {
        Intent intent;
        try {
            if (selectedReportId != null && selectedVehicleId != null) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
                setHeaderText();
                intent = new Intent(getActivity(), ReportDetailsActivity.class);
                intent.putExtra("FROM", "REPORTSLIST");
                intent.putExtra("THRESHOLD", (Integer) thresholdSpinner.getSelectedItem());
                intent.putExtra("selected_report_id", selectedReportId);
                if (selectedReportName.contains("#")) {
                    selectedReportName = selectedReportName.replace("#", "");
                }
                intent.putExtra("selected_report_id_url", selectedReportName);
                // The vehicle id is sent as an Integer, so "0" for "All" becomes 0.
                intent.putExtra("selected_vehicle_id", Integer.valueOf(selectedVehicleId));
                intent.putExtra("selected_vehicle_name", selectedVehicleName);
                intent.putExtra("SELECTED_DATE",selectedDatePosition);
                // The custom range sends the raw start and end texts; other ranges send todayDate.
                // Both cases also carry SELECTED_DATE, the spinner index.
                if(selectedDatePosition == 3) {
                    intent.putExtra("START_DATE", startDateText.getText().toString().trim());
                    intent.putExtra("END_DATE", endDateText.getText().toString().trim());
                }else {
                    intent.putExtra("DATE",todayDate);
                }
                // SPEED is sent only for the over-speed report.
                if (selectedReportName.equalsIgnoreCase("/OverSpeedReport")) {
                    intent.putExtra("SPEED", speedText.getText().toString().trim());
                }
                startActivity(intent);
            } else {
                selectedReportId = tempReportListModelArrayList.get(0).getReportListItem();
                selectedReportName = tempReportListModelArrayList.get(0).getReportListUrl();
                selectedVehicleId = vehicleListIdArray.get(0);
                selectedVehicleName = vehicleListNameArray.get(0);
                Toast.makeText(getActivity(), selectedReportId + "and" + selectedVehicleName + " " + getResources().getString(R.string.selected_default), Toast.LENGTH_SHORT).show();
                intent = new Intent(getActivity(), ReportDetailsActivity.class);
                intent.putExtra("FROM", "REPORTSLIST");
                intent.putExtra("selected_report_id", selectedReportId);

                intent.putExtra("selected_report_id_url", selectedReportName);
                intent.putExtra("selected_vehicle_id", Integer.valueOf(selectedVehicleId));
                intent.putExtra("selected_vehicle_name", selectedVehicleName);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the report list and hides the empty-list text.
     */
    public void listviewUIChanges() {
        recyclerView.setVisibility(View.VISIBLE);
        noReportsTxt.setVisibility(View.GONE);
        try {
            noReportsTxt.setText(getActivity().getResources().getString(R.string.no_reports_found));
        } catch (Exception e) {
            noReportsTxt.setText("No reports found");
        }
    }

    /**
     * Hides the report list and shows the no-reports text.
     */
    public void noReportsUIChanges() {
        recyclerView.setVisibility(View.GONE);
        noReportsTxt.setVisibility(View.VISIBLE);
        try {
            noReportsTxt.setText(getActivity().getResources().getString(R.string.no_reports_found));
        } catch (Exception e) {
            noReportsTxt.setText(getActivity().getResources().getString(R.string.no_reports_found));
        }
    }

    /**
     * Shows the vehicle list and hides its empty-list text.
     */
    public void vehicleListviewUIChanges() {
        vehicleRecyclerView.setVisibility(View.VISIBLE);
        noVehicleTxt.setVisibility(View.GONE);
        try {
            noVehicleTxt.setText(getActivity().getResources().getString(R.string.no_reports_found));
        } catch (Exception e) {
            noVehicleTxt.setText(getActivity().getResources().getString(R.string.no_reports_found));
        }

    }

    /**
     * Hides the vehicle list and shows the no-vehicle text.
     */
    public void noVehicleUIChanges() {
        vehicleRecyclerView.setVisibility(View.GONE);
        noVehicleTxt.setVisibility(View.VISIBLE);
        try {
            noVehicleTxt.setText(getActivity().getResources().getString(R.string.no_vehicle_found));
        } catch (Exception e) {
            noVehicleTxt.setText(getActivity().getResources().getString(R.string.no_vehicle_found));
        }
    }

    @Override
    public void onCancelled(APIResponseInfo response) {

    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    /**
     * Dispatches on requestID: 103 is the vehicle list, 131 the report list and 128 the speed.
     * Bodies are decoded with new String(content), which uses the platform default charset.
     */
    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        if (requestID == 103) {
            try {
                // Expects {"result": [...]}, where each entry carries vehicleid, geozonecount,
                // live_track, gpslocation as "lat,lng", and name, address, status, speed, imei,
                // ac, ignition and recent tracking date fields.
                JSONObject jsonobj = new JSONObject(new String(content));
                JSONArray resultJsonArr = jsonobj.getJSONArray("result");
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

                // The full parsed list goes to the host before the local lists are rebuilt.
                landingActivityListener.updateVehicleListInActivity(vehicleArrayList);

                // Old ids and names are replaced, so a repeated vehicle response does not
                // duplicate entries.
                if (vehicleListIdArray != null && vehicleListNameArray.size() > 0) {
                    vehicleListIdArray.clear();
                    vehicleListNameArray.clear();
                }
                for (int i = 0; i < vehicleArrayList.size(); i++) {
                    vehicleListIdArray.add(String.valueOf(vehicleArrayList.get(i).getsVehcileId()));
                    vehicleListNameArray.add(vehicleArrayList.get(i).getsVehicleName());
                }

                setVehicleAdapter();

            } catch (Exception e) {
                e.printStackTrace();
                noVehicleUIChanges();
                landingActivityListener.hideProgress();
            }
            // Runs after both success and failure, fetching the speed for whichever vehicle is
            // selected now.
            execureSpeedreportForVehicle();
        } else if (requestID == 131) {
            try {
                if (new String(content) != null) {
                    JSONObject jsonObject = new JSONObject(new String(content));
                    if (jsonObject != null) {
                        // Expects {"report_list": [{"reportName", "reportURL"}, ...]}; three
                        // travel and movement URLs are never listed. An absent or empty array, or
                        // invalid JSON, hides progress and shows the no-reports text.
                        if (jsonObject.has("report_list") && jsonObject.getJSONArray("report_list").length() > 0) {
                            JSONArray reportListJsonarray = jsonObject.getJSONArray("report_list");
                            for (int i = 0; i < reportListJsonarray.length(); i++) {
                                if (!reportListJsonarray.getJSONObject(i).getString("reportURL").equalsIgnoreCase("/TravelDetailReportView") &&
                                        !reportListJsonarray.getJSONObject(i).getString("reportURL").equalsIgnoreCase("/movement") &&
                                        !reportListJsonarray.getJSONObject(i).getString("reportURL").equalsIgnoreCase("/TravelDetailReport")) {
                                    if (reportListJsonarray.getJSONObject(0).getString("reportURL").equalsIgnoreCase("/OverSpeedReport")) {
                                        speedLayout.setVisibility(View.VISIBLE);
                                        speedText.setVisibility(View.VISIBLE);

                                    }
                                    ReportListModel reportListModel = new ReportListModel(reportListJsonarray.getJSONObject(i).getString("reportName"), reportListJsonarray.getJSONObject(i).getString("reportURL"));
                                    reportListModelArrayList.add(reportListModel);
                                }
                            }
                            // The vehicle request starts only after the report list is built, so
                            // report loading always comes before vehicle loading.
                            setAdapter();
                            if (STController.getInstance().getConnectionManager(getActivity()).isInternetConnected()) {
                                executeVehicleApiListener();
                            } else {
                                networkFailureMsg(getActivity());
                            }
                        } else {
                            landingActivityListener.hideProgress();
                            noReportsUIChanges();
                        }
                    } else {
                        landingActivityListener.hideProgress();
                        noReportsUIChanges();
                    }
                } else {
                    landingActivityListener.hideProgress();
                    noReportsUIChanges();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                landingActivityListener.hideProgress();
                noReportsUIChanges();
            }
        } else if (requestID == 128) {
            if (content != null) {
                try {
                    // The whole body is the speed text shown in the filter drawer and in the
                    // over-speed header.
                    String speedVal = new String(content);
                    speedText.setText(speedVal);
                    SPEED_VALUE = speedVal;
                    setHeaderText();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id) {

    }

    /**
     * Only the progress indicator is hidden; lists and selections keep their previous state.
     */
    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        landingActivityListener.hideProgress();
    }

    /**
     * Both buttons only dismiss the dialog; nothing retries the request.
     */
    public void networkFailureMsg(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(getResources().getString(R.string.alert_offline_msg))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * The filter item toggles the right drawer; other items return false so the host can handle
     * them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.reports_filter:
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * The start and end texts open the range pickers. Submit closes the drawer, first showing the
     * offline notice when Util reports no connection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_end_date:
                showDateSelectiondialog();
                break;
            case R.id.start_end_time:
                showTimeSlectionDialog();
                break;
            case R.id.submit_layout:
                if (!Util.isInternetConnected(context)) {
                    Util.networkFailure(context);
                }

                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.report_header_layout:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            default:
                break;
        }
    }
}
