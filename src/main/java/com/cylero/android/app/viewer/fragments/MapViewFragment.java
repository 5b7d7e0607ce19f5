/*
 * Shows the fleet's vehicles as status-coloured markers on a Google map, with a drawer of status
 * filters and a horizontal strip of vehicle cards. Once the map is ready, two loaders start. The
 * location response is parsed into VehicleVo objects, drawn, handed to the host activity with a
 * synthetic "All" entry first, and used to rebuild the strip. The other response fills models that
 * decide whether the detail dialog offers vehicle data. Filter and strip taps read the activity's
 * list back through fetchVehicleArrayList, clear the map and redraw what matches. A handler
 * repeats the location request each minute while the fragment is resumed.
 */
package com.cylero.android.app.viewer.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylero.android.app.viewer.Model.VehicleListModel;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.CanDataActivity;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.VehicleRouteHistory;
import com.cylero.android.app.viewer.adapter.HorizontalRecyclerViewAdapter;
import com.cylero.android.app.viewer.interfaces.VehicleRecyclerItemClickListener;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.loaders.GetVehicleListCallback;
import com.cylero.android.app.viewer.loaders.VehicleListCallback;
import com.cylero.android.app.viewer.managers.GPSTracker;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.managers.URLConnectionManagerGet;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.views.RelativeLayoutRipple;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.MenuVo;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives every callback the screen needs on one instance: both loader responses, clicks from the
 * map-type switch, the all-vehicles button, the drawer button and the five filter rows, taps on
 * strip cards, and marker clicks. All those paths therefore share the fields below, and most of
 * them assume onCreateView has run and the map is ready.
 */
public class MapViewFragment extends Fragment implements APITaskLoaderListener, View.OnClickListener, VehicleRecyclerItemClickListener, GoogleMap.OnMarkerClickListener {

    /**
     * Static, so it is shared by every instance and outlives this fragment. It holds the localized
     * label of the active filter, written from R.string.all, moving, idle_small_txt, stop or off.
     * It is compared with R.string.all when the route-history screen is opened from the detail
     * dialog.
     */
    public static String selected = "All";
    private static GoogleAnalytics analytics;
    private static FirebaseAnalytics firebaseAnalytics;
    MenuItem actionList;
    /**
     * True after a card in the strip is tapped, and false again after either "all" control is
     * used. It is read together with selected when the route-history screen is opened.
     */
    boolean selectedPos = false;
    /**
     * Stays null until onMapReady assigns it. The drawing paths call it directly, so they rely on
     * the map being ready before they run.
     */
    private GoogleMap googleMap;
    private SupportMapFragment mSupportMapFragment;
    /**
     * Hosts the child map fragment. Its measured width and height also size the camera bounds in
     * focusAllVehicleInSingleView.
     */
    private FrameLayout frameLayout;
    private LinearLayout bottomBarContentLayout, filterVehicleStatebarContentLayout;
    private Context context;
    private DrawerLayout filterDrawerLayout;
    private RelativeLayout rightRelativeLayout;
    private FloatingActionButton floatingActionButton, allVehicles;
    private RelativeLayoutRipple allVehicleFilterLayout, movingVehicleFilterLayout, idleVehicleFilterLayout, stopVehicleFilterLayout,
            offlineVehicleFilterLayout;
    private TextView allVehicleFilterTextView, movingVehicleFilterTextView, idleVehicleFilterTextView,
            stopVehicleFilterTextView, offlineVehicleFilterTextView, mapInfoWindowAddressTextView, allTxtId;
    private RecyclerView horizontalVehicleRecyclerView;
    private FloatingActionButton mapViewChange;
    /**
     * Set in onAttach by casting the host context, and stays null if the host does not implement
     * the interface. It supplies the vehicle list that the filters redraw from, the progress
     * indicator, and the hand-off of each newly loaded list. Toolbar and fragment switching also
     * need the host to be LandingActivity.
     */
    private LandingActivityListener landingActivityListener;
    /**
     * Device position used as the directions origin. getCurrentLocation fills both values; they
     * start at 0, which the directions code treats as unknown.
     */
    private double
            sSourceLatitude,
            sSourceLongitude;

    /**
     * Base for the directions intent aimed at the maps app. The "&origin=" and "&destination="
     * parameters are appended to it as "lat,lng" pairs.
     */
    private String mapUrl = "https://www.google.com/maps/dir/?api=1";
    /**
     * Base for the browser fallback. The vehicle's "lat,lng" follows its saddr parameter, and
     * "&dir_action=navigate" is appended after it.
     */
    private String mapsWebUrl = "http://maps.google.com/maps?saddr=";

    private HorizontalRecyclerViewAdapter horizontalRecyclerViewAdapter;
    /**
     * Each response with request id 134 clears and refills this list. loadDialog scans it by
     * vehicle name to decide whether the vehicle-data link is shown, so before that response
     * arrives the link keeps the visibility its layout gives it.
     */
    private List<VehicleListModel> vehicleListModelArrayList = new ArrayList<VehicleListModel>();
    private String TAG = "MAP VIEW FRAGMENT";
    private int[] enableBottomBarImages = {0, R.mipmap.moving_car_enable_ic, R.mipmap.idle_car_enable_ic, R.mipmap.ready_to_move_car_enable_ic, R.mipmap.stop_car_enable_ic, R.mipmap.offline_car_enable_ic};
    private int[] disableBottomBarImages = {0, R.mipmap.moving_car_enable_ic, R.mipmap.idle_car_enable_ic, R.mipmap.ready_to_move_car_enable_ic, R.mipmap.stop_car_enable_ic, R.mipmap.offline_car_enable_ic};
    boolean animateStrart = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so this fragment's onCreateOptionsMenu and onPrepareOptionsMenu are called and
        // the map menu appears in the host toolbar.
        setHasOptionsMenu(true);
    }

    /**
     * Restores the strip from the activity's cached list and applies a "vehicle_state" argument
     * when the screen was opened for one status. It also sets the toolbar and starts the
     * one-minute refresh. The views from onCreateView already exist here, since onResume follows
     * it.
     */
    @Override
    public void onResume() {
        // A non-empty cached list gives the strip its cards at once, before any new response
        // arrives. Because the adapter then exists, later filter redraws refresh it instead of
        // recounting the filter labels; only onSuccessResponse nulls it to force a recount.
        if (landingActivityListener != null) {
            ArrayList<VehicleVo> vehicleArrayList = landingActivityListener.fetchVehicleArrayList();
            if (vehicleArrayList.size() > 0) {
                horizontalRecyclerViewAdapter = new HorizontalRecyclerViewAdapter(getActivity(), this, vehicleArrayList);
                horizontalVehicleRecyclerView.setAdapter(horizontalRecyclerViewAdapter);
                horizontalRecyclerViewAdapter.notifyDataSetChanged();
                horizontalRecyclerViewAdapter.setSelected(0);
            }
        }
        // Only the "vehicle_state" key is handled on resume. The "selectedPos" key is applied
        // after each location response instead.
        if (getArguments() != null) {
            if (getArguments().containsKey("vehicle_state")) {
                // Turns the navigation icon into a back arrow. The arrow pops this fragment off
                // the back stack and retitles the toolbar "DASHBOARD".
                if (landingActivityListener != null && landingActivityListener instanceof LandingActivity) {
                    ((LandingActivity) landingActivityListener).initToolBar("MAP VIEW");
                    ((LandingActivity) landingActivityListener).mToolBar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back));
                    ((LandingActivity) landingActivityListener).mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().getSupportFragmentManager().popBackStack();
                            ((LandingActivity) landingActivityListener).initToolBar("DASHBOARD");
                        }
                    });
                    String vehicleState = getArguments().getString("vehicle_state");
                    // "All" in any letter case shows every vehicle and hides the all-vehicles
                    // button, since there is no narrower view to return from. The cached list is
                    // then put into a fresh adapter with the first card selected.
                    if (vehicleState.equalsIgnoreCase("All")) {
                        selected = getResources().getString(R.string.all);
                        refreshVehiclesAndFocusAllMarkers(null, 0);
                        allVehicles.setVisibility(View.GONE);
                        if (landingActivityListener != null) {
                            ArrayList<VehicleVo> vehicleArrayList = landingActivityListener.fetchVehicleArrayList();
                            if (vehicleArrayList.size() > 0) {
                                horizontalRecyclerViewAdapter = new HorizontalRecyclerViewAdapter(getActivity(), this, vehicleArrayList);
                                horizontalVehicleRecyclerView.setAdapter(horizontalRecyclerViewAdapter);
                                horizontalRecyclerViewAdapter.notifyDataSetChanged();
                                horizontalRecyclerViewAdapter.setSelected(0);
                            }
                        }
                    } else {
                        // getIcons highlights the matching filter row, updates selected and
                        // returns the marker icon. Example: "Idle" selects row 2 and
                        // map_marker_idle. The redraw then keeps vehicles whose status equals
                        // "Idle" exactly, because that comparison is case-sensitive while getIcons
                        // ignores case.
                        refreshVehiclesAndFocusAllMarkers(vehicleState, getIcons(vehicleState));
                        // The button gives a way back from the narrowed view to all vehicles.
                        allVehicles.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else {
            // Opened without arguments, the screen is a top-level one, so the toolbar shows the
            // menu icon instead of a back arrow.
            if (landingActivityListener != null && landingActivityListener instanceof LandingActivity) {
                ((LandingActivity) landingActivityListener).mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.svg_menu_ic));
                ((LandingActivity) landingActivityListener).initToolBar("MAP VIEW");
            }
        }
        // Starts the timer one minute after each resume. onPause removes the callback, so the
        // reload chain runs only while the fragment is resumed.
        handler.postDelayed(vehicleRunnable, refreshTime);
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the map menu; onPrepareOptionsMenu decides which items stay visible.
        inflater.inflate(R.menu.map_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Kept so the refresh item can show a spinner layout while loading. The location response
     * clears that layout again.
     */
    MenuItem refreshIconItem;

    /**
     * The shared map_menu carries items for several screens. This screen hides search, the generic
     * refresh and the one-, seven- and thirty-day items, and shows map refresh and map search. The
     * list shortcut depends on user role and on isAgent.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem searchIconItem = menu.findItem(R.id.action_search);
        searchIconItem.setVisible(false);
        searchIconItem.setEnabled(false);

        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
        refreshItem.setEnabled(false);

        refreshIconItem = menu.findItem(R.id.action_map_refresh);
        refreshIconItem.setVisible(true);
        refreshIconItem.setEnabled(true);

        MenuItem sevenIconItem = menu.findItem(R.id.seven_days);
        sevenIconItem.setVisible(false);
        sevenIconItem.setEnabled(false);

        MenuItem thirtyIconItem = menu.findItem(R.id.thirty_days);
        thirtyIconItem.setVisible(false);
        thirtyIconItem.setEnabled(false);

        MenuItem oneIconItem = menu.findItem(R.id.one_days);
        oneIconItem.setVisible(false);
        oneIconItem.setEnabled(false);

        MenuItem actionSearch = menu.findItem(R.id.action_map_search);
        actionSearch.setVisible(true);
        actionSearch.setEnabled(true);

        actionList = menu.findItem(R.id.action_list);
        // The list shortcut is hidden for a stored userroleid of 12, 13 or 14, or while isAgent is
        // still true. isAgent starts true; onCreateView may clear it and then calls
        // invalidateOptionsMenu, which runs this method again with the final value.
        if (STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("12")
                || STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("13")
                || STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("14")
                || isAgent) {
            actionList.setVisible(false);
            actionList.setEnabled(false);
        }else {
            actionList.setVisible(true);
            actionList.setEnabled(true);
        }
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * Starts the vehicle-list request under loader id 134, whose response fills
     * vehicleListModelArrayList. initLoader only creates the loader the first time. If a loader
     * with that id already exists, restartLoader discards it and starts a new one, so each call
     * brings fresh data rather than a cached result.
     */
    public void executeWholeVehicleApiListener() {
        try {
            Loader<Object> loader = getActivity().getSupportLoaderManager().getLoader(134);
            if (loader == null) {
                getActivity().getSupportLoaderManager().initLoader(134, null, new VehicleListCallback(getActivity(), this));
            } else {
                getActivity().getSupportLoaderManager().restartLoader(134, null, new VehicleListCallback(getActivity(), this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map refresh swaps the item for a spinner layout and requests locations again. The list item
     * switches the host to its list fragment. Both cases return true, so the menu event is not
     * passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_map_refresh:
                refreshIconItem.setActionView(R.layout.mapview_refresh);
                executeVehicleApiListener();
                return true;
            case R.id.action_list:
                if (landingActivityListener instanceof LandingActivity)
                    ((LandingActivity) landingActivityListener).loadListViewFragment();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LandingActivityListener makes this cast throw. The
        // exception is printed and the listener stays null.
        try {
            landingActivityListener = (LandingActivityListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so vehicleRunnable runs on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Delay between location reloads: 1000 ms × 60 = 60 000 ms, one minute.
     */
    private long refreshTime = 1000 * 60;
    /**
     * Starts true. onCreateView clears it when the stored menu list has an entry with id "55" or
     * "7". While it is true, the list shortcut stays hidden.
     */
    boolean isAgent = true;

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops the reload chain while the fragment is not in the foreground; onResume posts
            // it again.
            handler.removeCallbacks(vehicleRunnable);
        } catch (Exception ex) {
            Log.e(TAG + " PAUSE ", ex.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes the callback again. Removing one that is not queued has no effect.
            handler.removeCallbacks(vehicleRunnable);
        } catch (Exception e) {
            Log.e(TAG + " DESTROY ", e.toString());
        }

    }

    /**
     * Records one screen view per view creation. Firebase gets the current screen and a
     * SELECT_CONTENT event with item name, id and content type. A new Google Analytics tracker
     * sends a screen-view hit. The static instances are fetched again on each call.
     */
    private void analyticsLog() {
        analytics = GoogleAnalytics.getInstance(context);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MAP_SCREEN");
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "2");
        firebaseBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screens");
        firebaseAnalytics.setCurrentScreen(getActivity(), "Map View Screen", "MapView");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, firebaseBundle);

        Tracker tracker = analytics.newTracker("MAP SCREEN");
        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds the view and embeds the map, logs analytics, then derives isAgent from the stored
     * menu list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_view, container, false);
        // Set before anything else because analytics, the preference reads and the connectivity
        // check in onMapReady all read it. initializeUiComponents then supplies filterDrawerLayout
        // for the lock below.
        context = getActivity();
        initializeUiComponents(view);
        analyticsLog();
        // Locking the drawer closed stops swipe gestures from opening the filter panel. The
        // floating button still opens it through openDrawer.
        filterDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        if (landingActivityListener != null && landingActivityListener instanceof LandingActivity)
            ((LandingActivity) landingActivityListener).networkConnection();

        // The stored menu list is JSON for a list of MenuVo and is parsed with Gson. Any entry
        // with id "55" or "7", in any letter case, clears isAgent; an empty list leaves it true.
        if(STController.getInstance().getPreferencesManager(context).getString("menu_list") != null) {
            String menuListPreference = STController.getInstance().getPreferencesManager(context).getString("menu_list");
            Gson menugson = new Gson();
            Type menugsonType = new TypeToken<List<MenuVo>>() {
            }.getType();
            List<MenuVo> menuList = menugson.fromJson(menuListPreference, menugsonType);
            for (MenuVo menu : menuList) {
                if(menu.getId().equalsIgnoreCase("55") || menu.getId().equalsIgnoreCase("7"))
                    isAgent = false;
            }
        }
        // Makes onPrepareOptionsMenu run again, so the list shortcut reflects the isAgent value
        // just computed.
        getActivity().invalidateOptionsMenu();

        return view;
    }

    /**
     * Only logs the response content; progress and the refresh spinner are left as they are.
     */
    @Override
    public void onCancelled(APIResponseInfo response) {
        Log.e("LandingActivity", ":::" + response.getContent().toString());
    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    /**
     * Dispatches on request id. The ids 103 and 134 are the loader ids used by
     * executeVehicleApiListener and executeWholeVehicleApiListener. Both loader callbacks are
     * built with this fragment as their listener.
     */
    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        Log.e("LandingActivity", ":::" + new String(content));

        if (requestID == 103) {
            try {
                // The spinner and progress are cleared before parsing. The map is wiped so only
                // markers from this response remain.
                refreshIconItem.setActionView(null);
                landingActivityListener.hideProgress();
                googleMap.clear();

                // Expects an object whose "result" array holds one vehicle per item, with
                // "gpslocation" as "lat,lng". Each item has its own try, so an item with a missing
                // field, or a location without a comma, is skipped while the rest are drawn.
                // Example: "10.5,20.25" splits into latitude "10.5" and longitude "20.25".
                JSONObject responseJsonObject = new JSONObject(new String(content));
                JSONArray resultJsonArr = responseJsonObject.getJSONArray("result");
                ArrayList<VehicleVo> vehicleArrayList = new ArrayList<VehicleVo>();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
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
                        MarkerOptions markerOptions = imageSelectionForMarker(vehicleVo);
                        // Each included position widens the bounds that the camera later fits to.
                        builder.include(markerOptions.getPosition());
                        // The info window opens by itself only when the response holds exactly one
                        // item. With several items, markers stay closed until tapped.
                        if (resultJsonArr.length() > 1) {
                            markerClickListener(i, vehicleVo, false);
                        } else {
                            markerClickListener(i, vehicleVo, true);
                        }
                        vehicleArrayList.add(vehicleVo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Resets the drawer highlight to All, matching the unfiltered set just drawn.
                enableFilterSelected(0);
                // The synthetic first entry has only a name and the status "All". A strip tap on
                // it at position 0 shows every vehicle again. It has no coordinates, so no redraw
                // path gives it a marker.
                VehicleVo vehicleVo = new VehicleVo();
                vehicleVo.setsVehicleName("All");
                vehicleVo.setsVehicleStatus("All");
                vehicleArrayList.add(0, vehicleVo);
                landingActivityListener.updateVehicleListInActivity(vehicleArrayList);
                // The size counts the synthetic entry. Example: three parsed vehicles give 4, so
                // the camera fits all three. One vehicle gives 2, so the camera centres on it at
                // zoom 10.
                focusAllVehicleInSingleView(builder, vehicleArrayList.size());
                // A fresh list rebuilds the strip, so its filter counts follow the new statuses.
                horizontalRecyclerViewAdapter = null;
                initExtendedGallery(vehicleArrayList);
                // Arguments are reapplied after every load, including the minute timer's.
                // "selectedPos" with a "vehiclevo" parcel focuses that vehicle as if its card were
                // tapped, and "vehicle_state" narrows the map to that status again. Without
                // arguments the strip selects the All card, so each reload returns to the full
                // view.
                if (getArguments() != null) {
                    if (getArguments().containsKey("selectedPos")) {
                        if (getArguments().getParcelable("vehiclevo") != null) {
                            onVehicleItemClickListener(getArguments().getInt("selectedPos"), (VehicleVo) getArguments().getParcelable("vehiclevo"));
                        }
                    } else if (getArguments().containsKey("vehicle_state")) {
                        String vehicleState = getArguments().getString("vehicle_state");
                        if (vehicleState.equalsIgnoreCase("All")) {
                            selected = getResources().getString(R.string.all);
                            refreshVehiclesAndFocusAllMarkers(null, 0);
                            allVehicles.setVisibility(View.GONE);
                            // refreshVehiclesAndFocusAllMarkers leaves the existing adapter's
                            // selection at -2, so the All card is selected again here.
                            horizontalRecyclerViewAdapter.setSelected(0);
                            horizontalRecyclerViewAdapter.notifyDataSetChanged();

                        } else {
                            refreshVehiclesAndFocusAllMarkers(vehicleState, getIcons(vehicleState));
                            allVehicles.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    horizontalRecyclerViewAdapter.setSelected(0);
                    horizontalRecyclerViewAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestID == 134) {
            try {
                // Cleared first, so the list mirrors only the latest response. The body must be an
                // array whose first object holds a "Vehicles" array. optString turns missing keys
                // into empty strings, so items are not skipped. A parse failure hides progress and
                // can leave the list partly filled.
                vehicleListModelArrayList.clear();
                JSONArray jsonArray = new JSONArray(new String(content).toString());
                JSONArray vehJsonArray = jsonArray.getJSONObject(0).getJSONArray("Vehicles");
                for (int i = 0; i < vehJsonArray.length(); i++) {
                    // optString gives "" when "endOdometer" is absent. The reading is set
                    // separately from the constructor arguments.
                    String odometerReading = vehJsonArray.getJSONObject(i).optString("endOdometer");
                    VehicleListModel vehicleListModel = new VehicleListModel(vehJsonArray.getJSONObject(i).optString("liveTrackingEn"), vehJsonArray.getJSONObject(i).optString("vehicleId"), vehJsonArray.getJSONObject(i).optString("fuelFlag"), vehJsonArray.getJSONObject(i).optString("vehicleName"), vehJsonArray.getJSONObject(i).optString("imei"), vehJsonArray.getJSONObject(i).optString("ac"), vehJsonArray.getJSONObject(i).optString("ignition"), vehJsonArray.getJSONObject(i).optString("vehicleType"), vehJsonArray.getJSONObject(i).optString("VehicleStatus"), vehJsonArray.getJSONObject(i).optString("canDataEn"));
                    vehicleListModel.setOdometerReading(odometerReading);
                    vehicleListModelArrayList.add(vehicleListModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                landingActivityListener.hideProgress();
            }
        }
    }

    /**
     * Returns null when either coordinate is null, and a non-numeric coordinate makes parseDouble
     * throw to the caller. "Ready to move" reuses the moving marker, and "4" shares the offline
     * marker with "Offline". Any other status keeps the map's default marker.
     */
    private MarkerOptions imageSelectionForMarker(VehicleVo vehicleVo) {
        LatLng coordinateLatLng;
        MarkerOptions markerOptions = null;
        if (vehicleVo.getsVehicleLatitude() != null && vehicleVo.getsVehicleLongitude() != null) {
            coordinateLatLng = new LatLng(Double.parseDouble(vehicleVo.getsVehicleLatitude()), Double.parseDouble(vehicleVo.getsVehicleLongitude()));
            markerOptions = new MarkerOptions().position(coordinateLatLng);
            if (vehicleVo.getsVehicleStatus().equals("Moving")) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_moving));
            } else if (vehicleVo.getsVehicleStatus().equals("Idle")) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_idle));
            } else if (vehicleVo.getsVehicleStatus().equals("Stop")) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_stop));
            } else if (vehicleVo.getsVehicleStatus().equals("Ready to move")) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_moving));
            } else if (vehicleVo.getsVehicleStatus().equals("4") || vehicleVo.getsVehicleStatus().equals("Offline")) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_offline));
            }
        }
        return markerOptions;
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id) {

    }

    /**
     * Hides progress for any failed request. Nothing is redrawn, so the markers from the last
     * success stay on the map.
     */
    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        landingActivityListener.hideProgress();
    }

    /**
     * Index 0 to 4 stands for the All, Moving, Idle, Stop and Offline rows, whose first child must
     * be an ImageView. The chosen row gets a background and every other row loses its own. All
     * also inverts its text colours and hides its icon, while any other choice resets that text.
     * An index outside 0 to 4 clears every icon background and leaves the All text unchanged.
     */
    private void enableFilterSelected(int position) {
        ImageView imageView[] = new ImageView[]{(ImageView) allVehicleFilterLayout.getChildAt(0), (ImageView) movingVehicleFilterLayout.getChildAt(0), (ImageView) idleVehicleFilterLayout.getChildAt(0), (ImageView) stopVehicleFilterLayout.getChildAt(0), (ImageView) offlineVehicleFilterLayout.getChildAt(0)};
        for (int i = 0; i < imageView.length; i++) {
            if (position == i) {
                if (i == 0) {
                    allTxtId.setBackgroundResource(R.drawable.round_bg_lyt_with_accent_clr);
                    allTxtId.setTextColor(getResources().getColor(R.color.white));
                    imageView[i].setBackgroundResource(R.drawable.round_bg_lyt_with_accent_clr);
                    imageView[i].setVisibility(View.GONE);
                } else if (i == 1) {
                    allTxtId.setBackgroundResource(0);
                    allTxtId.setTextColor(getResources().getColor(R.color.black));
                    imageView[i].setBackgroundResource(R.drawable.full_green_circle);
                } else if (i == 2) {
                    allTxtId.setBackgroundResource(0);
                    allTxtId.setTextColor(getResources().getColor(R.color.black));
                    imageView[i].setBackgroundResource(R.drawable.full_light_blue_circle);
                } else if (i == 3) {
                    allTxtId.setBackgroundResource(0);
                    allTxtId.setTextColor(getResources().getColor(R.color.black));
                    imageView[i].setBackgroundResource(R.drawable.full_red_circle);
                } else {
                    allTxtId.setBackgroundResource(0);
                    allTxtId.setTextColor(getResources().getColor(R.color.black));
                    imageView[i].setBackgroundResource(R.drawable.full_grey_circle);
                }
            } else imageView[i].setBackgroundResource(0);
        }
    }

    /**
     * Besides returning the marker icon, this highlights the filter row and sets selected,
     * comparing without regard to case. Only "4" selects the offline row. Any other unmatched
     * text, "Offline" included, highlights All and returns 0.
     */
    private int getIcons(String vehicleState) {
        int selectedIcons = 0;
        if (vehicleState.equalsIgnoreCase("Moving")) {
            enableFilterSelected(1);
            selected = getResources().getString(R.string.moving);
            selectedIcons = R.mipmap.map_marker_moving;
        } else if (vehicleState.equalsIgnoreCase("Idle")) {
            enableFilterSelected(2);
            selected = getResources().getString(R.string.idle_small_txt);
            selectedIcons = R.mipmap.map_marker_idle;
        } else if (vehicleState.equalsIgnoreCase("4")) {
            enableFilterSelected(4);
            selected = getResources().getString(R.string.off);
            selectedIcons = R.mipmap.map_marker_offline;
        } else if (vehicleState.equalsIgnoreCase("Stop")) {
            enableFilterSelected(3);
            selected = getResources().getString(R.string.stop);
            selectedIcons = R.mipmap.map_marker_stop;
        } else {
            enableFilterSelected(0);
            selected = getResources().getString(R.string.all);
        }
        return selectedIcons;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_view_switch:

                // Toggles between normal and hybrid. The button then shows the icon of the type a
                // next tap would switch to.
                if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    mapViewChange.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.map_normal));
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapViewChange.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.satellite_map));
                }

                break;
            case R.id.all_Vehicles:

                try {
                    // Both "all" controls reset selected and selectedPos, close the drawer, redraw
                    // every vehicle and reselect the All card. The floating all-vehicles button
                    // also hides itself, since the full view is showing. The reselection must
                    // follow the redraw, because the redraw leaves the adapter's selection at -2.
                    selected = getResources().getString(R.string.all);
                    selectedPos = false;
                    Util.hideKeyboard(getActivity());
                    closeRightSlideMenu();
                    googleMap.clear();
                    enableFilterSelected(0);
                    refreshVehiclesAndFocusAllMarkers(null, 0);
                    horizontalRecyclerViewAdapter.setSelected(0);
                    horizontalRecyclerViewAdapter.notifyDataSetChanged();
                    allVehicles.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.floating_btn:
                // openDrawer still works while the drawer is locked closed against swipes.
                filterDrawerLayout.openDrawer(rightRelativeLayout);
                break;
            case R.id.filter_all_lyt_id:

                try {
                    selected = getResources().getString(R.string.all);
                    selectedPos = false;
                    Util.hideKeyboard(getActivity());
                    closeRightSlideMenu();
                    googleMap.clear();
                    enableFilterSelected(0);
                    refreshVehiclesAndFocusAllMarkers(null, 0);
                    horizontalRecyclerViewAdapter.setSelected(0);
                    horizontalRecyclerViewAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.filter_moving_lyt_id:
                try {
                    // The status filters leave selectedPos and the strip selection alone; the
                    // redraw passes the matching subset to the strip. "Moving" also takes "Ready
                    // to move" vehicles, because the redraw renames that status before comparing.
                    selected = getResources().getString(R.string.moving);
                    Util.hideKeyboard(getActivity());
                    closeRightSlideMenu();
                    googleMap.clear();
                    enableFilterSelected(1);
                    refreshVehiclesAndFocusAllMarkers("Moving", R.mipmap.map_marker_moving);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.filter_idle_lyt_id:
                try {
                    selected = getResources().getString(R.string.idle_small_txt);
                    Util.hideKeyboard(getActivity());
                    closeRightSlideMenu();
                    googleMap.clear();
                    enableFilterSelected(2);
                    refreshVehiclesAndFocusAllMarkers("Idle", R.mipmap.map_marker_idle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.filter_stop_lyt_id:
                try {
                    selected = getResources().getString(R.string.stop);
                    Util.hideKeyboard(getActivity());
                    closeRightSlideMenu();
                    googleMap.clear();
                    enableFilterSelected(3);
                    refreshVehiclesAndFocusAllMarkers("Stop", R.mipmap.map_marker_stop);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.filter_offline_lyt_id:
                try {
                    // The offline filter matches the literal status "4". The redraw compares with
                    // equals and rewrites only "Ready to move", so entries whose status text is
                    // "Offline" do not match this filter.
                    selected = getResources().getString(R.string.off);
                    Util.hideKeyboard(getActivity());
                    closeRightSlideMenu();
                    googleMap.clear();
                    enableFilterSelected(4);
                    refreshVehiclesAndFocusAllMarkers("4", R.mipmap.map_marker_offline);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the camera at once, without animation. It either fits every included point or centres
     * on the bounds of a small set.
     */
    private void focusAllVehicleInSingleView(LatLngBounds.Builder builder, int size) {
        // size > 2 means at least two real vehicles when called from the response handler. From
        // the filter path, size is the number of matched entries plus one, counted the same way.
        // Bounds fitting uses the frame's
        // measured size, with padding set to 10% of the width. Example: width 1080 gives padding
        // 108 px.
        if (size > 2) {
            LatLngBounds bounds = builder.build();
            int width = frameLayout.getWidth();
            int height = frameLayout.getHeight();
            int padding = (int) (width * 0.10);
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            googleMap.moveCamera(cu);
        } else {
            try {
                LatLngBounds bounds = builder.build();
                // With one point, the centre of the bounds is that point itself, shown at zoom 10.
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 10f);
                googleMap.moveCamera(cu);
            } catch (IllegalStateException e) {
                // build throws IllegalStateException when no point was included, as when nothing
                // parsed. The camera then centres at zoom 10 on a fixed pair of coordinates.
                Log.e("SETTING ZOOM", e.toString());
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf("28.38"), Double.valueOf("77.12")), 10f);
                googleMap.moveCamera(cu);
            }

        }
    }

    /**
     * Counts vehicles per status into the drawer labels and installs a new adapter, or swaps the
     * entries of the existing one.
     */
    private void initExtendedGallery(ArrayList<VehicleVo> vehicleVoArrayList) {
        // The filter counts are written only while no adapter exists yet, that is for a fresh
        // vehicle list; a filtered list only swaps the strip's entries.
        if (horizontalRecyclerViewAdapter == null) {
            int all = 0;
            int moving = 0;
            int idle = 0;
            int readyTomove = 0;
            int stop = 0;
            int offline = 0;

            // Statuses are matched exactly. Example: Moving, Moving, Idle and Ready to move, plus
            // the synthetic All entry, give moving 2, idle 1 and readyTomove 1. The All entry
            // lands in the last branch, but the total is recomputed below, so the All row reads
            // "(4)".
            for (int i = 0; i < vehicleVoArrayList.size(); i++) {
                if (vehicleVoArrayList.get(i).getsVehicleStatus().equals("Moving")) {
                    moving++;
                } else if (vehicleVoArrayList.get(i).getsVehicleStatus().equals("4") || vehicleVoArrayList.get(i).getsVehicleStatus().equals("Offline")) {
                    offline++;
                } else if (vehicleVoArrayList.get(i).getsVehicleStatus().equals("Stop")) {
                    stop++;
                } else if (vehicleVoArrayList.get(i).getsVehicleStatus().equals("Idle")) {
                    idle++;
                } else if (vehicleVoArrayList.get(i).getsVehicleStatus().equals("Ready to move")) {
                    readyTomove++;
                } else if (vehicleVoArrayList.get(i).getsVehicleStatus().equals("4")) {
                    readyTomove++;
                } else if (vehicleVoArrayList.get(i).getsVehicleStatus().equals("All")) {
                    all++;
                }
            }

            // The total is rebuilt from the per-status counts, so the synthetic entry and any
            // status outside the listed ones never add to it. "Ready to move" does add here,
            // though it has no row of its own.
            all=moving+offline+stop+idle+readyTomove;

            // The All row shows just the count in parentheses. Each status row shows its label, a
            // line break, then the count.
            allVehicleFilterTextView.setText("(" + String.valueOf(all) + ")");
            movingVehicleFilterTextView.setText(getResources().getString(R.string.moving) + "\n(" + String.valueOf(moving) + ")");
            idleVehicleFilterTextView.setText(getResources().getString(R.string.idle_sml_txt) + "\n(" + String.valueOf(idle) + ")");
            stopVehicleFilterTextView.setText(getResources().getString(R.string.stop) + "\n(" + String.valueOf(stop) + ")");
            offlineVehicleFilterTextView.setText(getResources().getString(R.string.offline) + "\n(" + String.valueOf(offline) + ")");
            // The new adapter gets the whole list, synthetic entry included, so card position 0 is
            // the All card.
            horizontalRecyclerViewAdapter = new HorizontalRecyclerViewAdapter(getActivity(), this, vehicleVoArrayList);
            horizontalVehicleRecyclerView.setAdapter(horizontalRecyclerViewAdapter);
            horizontalRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            // Selection is set to -2 before the swap. Callers that want the All card highlighted
            // call setSelected(0) after this returns.
            horizontalRecyclerViewAdapter.setSelected(-2);
            horizontalRecyclerViewAdapter.refreshList(vehicleVoArrayList);
        }
    }

    /**
     * Adds one marker for the vehicle and installs the map's info-window click listener and
     * adapter again on every call. The map keeps only one of each, so the latest pair serves all
     * markers; this works because both read only the tapped marker's tag. When show is true, the
     * info window opens at once.
     */
    private void markerClickListener(final int vehicleObjPositionInList, final VehicleVo vehicleVo, boolean show) {
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                // The tag and the marker's position go to loadDialog, which geocodes that position
                // and uses it for directions.
                String values = (String) marker.getTag();
                loadDialog(values, marker.getPosition());
            }
        });
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            public View getInfoWindow(Marker marker) {
                // Returning null here makes the map keep its default window frame and ask
                // getInfoContents for the inside.
                return null;
            }

            @SuppressLint("InflateParams")
            public View getInfoContents(Marker marker) {

                // A null return lets the map fall back to its default contents.
                // markerClickListener sets a tag on each marker it adds.
                View v = null;
                String values = (String) marker.getTag();
                if (values != null) {
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.marker_map_info_adapter_window, null);
                    TextView vlastconnected = (TextView) v.findViewById(R.id.lastconnectedvalue);
                    TextView vlastconnectedText = (TextView) v.findViewById(R.id.lastconnected);
                    TextView vehicleNoText = (TextView) v.findViewById(R.id.vehicle_no);
                    Util.setTypeface(getActivity(), vlastconnectedText);
                    Util.setTypeface(getActivity(), vlastconnected);
                    Util.setTypeface(getActivity(), vehicleNoText);
                    // Field order in the tag: 0 name, 1 IMEI, 2 status, 3 track date, 4 ignition,
                    // 5 AC, 6 address, 7 list position. A "~" inside an earlier field shifts the
                    // later indexes. Only the track date feeds the visible text; the name goes
                    // into a hidden view.
                    String[] finalvalues = values.split("~");
                    vlastconnectedText.setVisibility(View.VISIBLE);
                    vlastconnected.setVisibility(View.VISIBLE);
                    vlastconnected.setText(Util.printDifference(finalvalues[3], Util.lastConnectCalculation()));
                    vehicleNoText.setVisibility(View.GONE);
                    vehicleNoText.setText(finalvalues[0]);
                } else {
                    Toast.makeText(getActivity(), "No data available", Toast.LENGTH_LONG).show();
                }
                return v;
            }
        });

        // The options are null when a coordinate is missing.
        MarkerOptions markerOptions = imageSelectionForMarker(vehicleVo);
        // Marker tag holds the vehicle fields joined by "~"; the info window and the dialog split it back
        String title = vehicleVo.getsVehicleName()
                + "~" + vehicleVo.getsVehicleIme()
                + "~" + vehicleVo.getsVehicleStatus()
                + "~" + vehicleVo.getsVehicleTrackdate()
                + "~" + vehicleVo.getsVehicleIgination()
                + "~" + vehicleVo.getsVehicleac()
                + "~" + vehicleVo.getsVehicleAddress()
                + "~" + vehicleObjPositionInList;
        // The marker is added before it is tagged. Its title carries the last-connected time,
        // which Util.printDifference computes from the track date.
        Marker marker = googleMap.addMarker(markerOptions);
        marker.setTag(title);
        marker.setTitle("Last Connected :" + Util.printDifference(vehicleVo.getsVehicleTrackdate(), Util.lastConnectCalculation()));
        // Show is true for a single-vehicle response, a single-entry unfiltered list, or a chosen
        // vehicle, so the info window opens without a tap.
        if (show)
            marker.showInfoWindow();
    }

    /**
     * Redraws from the activity's list, which is read again through fetchVehicleArrayList at each
     * step. A null state keeps every entry, each with its own status icon. A non-null state keeps
     * only entries whose status equals it, all drawn with mipmapId. Each entry has its own try, so
     * one bad coordinate skips only that entry. The matched list, not the full one, then goes to
     * the strip.
     */
    private void refreshVehiclesAndFocusAllMarkers(String vehicleState, int mipmapId) {
        try {
            googleMap.clear();
            ArrayList<VehicleVo> vehicleVoList = new ArrayList<>();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < landingActivityListener.fetchVehicleArrayList().size(); i++) {
                try {
                    Log.i("vehiclestate", "---" + vehicleState);

                    String vehicleStateOfVo = landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleStatus();

                    // "Ready to move", in any letter case, is compared as "Moving". The Moving
                    // filter therefore includes those vehicles and draws them with the moving icon
                    // passed in.
                    if(vehicleStateOfVo.equalsIgnoreCase("Ready to move")){

                        vehicleStateOfVo="Moving";

                    }

                    if (vehicleState != null) {
                        if (vehicleStateOfVo.equals(vehicleState)) {

                            vehicleVoList.add(landingActivityListener.fetchVehicleArrayList().get(i));

                            LatLng position = new LatLng(Double.parseDouble(landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleLatitude()),
                                  Double.parseDouble(landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleLongitude()));

                            MarkerOptions marker = new MarkerOptions().position(position);
                            marker.icon(BitmapDescriptorFactory.fromResource(mipmapId));
                            builder.include(marker.getPosition());
                            // Both branches pass false, so a status-filtered view never opens an
                            // info window by itself.
                            if (landingActivityListener.fetchVehicleArrayList().size() <= 1) {
                                markerClickListener(i, landingActivityListener.fetchVehicleArrayList().get(i), false);
                            } else {
                                markerClickListener(i, landingActivityListener.fetchVehicleArrayList().get(i), false);
                            }

                        }
                    } else {
                        Log.e(">>>>>>>>>>>", "" + landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleName());
                        Log.e(">>>>>>", "--" + landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleLatitude() + "---" + landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleLongitude());
                        // Entries are listed for the strip before the coordinate check. An entry
                        // without coordinates, such as an "All" entry, therefore gets a card but
                        // no marker.
                        vehicleVoList.add(landingActivityListener.fetchVehicleArrayList().get(i));
                        LatLng position;
                        if (landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleLatitude() != null && landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleLongitude() != null) {
                            position = new LatLng(Double.parseDouble(landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleLatitude()),
                                    Double.parseDouble(landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleLongitude()));
                            MarkerOptions marker = new MarkerOptions().position(position);

                            if (landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleStatus().equals("Moving")) {
                                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_moving));
                            } else if (landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleStatus().equals("Idle")) {
                                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_idle));
                            } else if (landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleStatus().equals("Stop")) {
                                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_stop));
                            } else if (landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleStatus().equals("Ready to move")) {
                                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_moving));
                            } else if (landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleStatus().equals("4") || landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleStatus().equals("Offline")) {
                                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_offline));
                            }
                            builder.include(marker.getPosition());
                            // An info window opens by itself only when the activity's list has at
                            // most one entry.
                            if (landingActivityListener.fetchVehicleArrayList().size() <= 1) {
                                markerClickListener(i, landingActivityListener.fetchVehicleArrayList().get(i), true);
                            } else {
                                markerClickListener(i, landingActivityListener.fetchVehicleArrayList().get(i), false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When nothing matched, a status filter falls back to a second call with null. That
            // call cannot recurse again because its vehicleState is null, so an empty list shows
            // at most two toasts and stops.
            if (vehicleVoList.size() == 0) {
                googleMap.clear();
                Toast.makeText(getActivity(), "No Vehicles Found", Toast.LENGTH_SHORT).show();
                if (vehicleState != null)
                    refreshVehiclesAndFocusAllMarkers(null, 0);
            } else {
                // Example for the unfiltered path: a list holding the All entry plus two vehicles
                // gives size 3, so the camera fits both vehicles. The All entry plus one vehicle
                // gives 2, so the camera centres on that vehicle.
                focusAllVehicleInSingleView(builder, vehicleState != null ? vehicleVoList.size() + 1 : vehicleVoList.size());
                // The strip shows only what was matched here. When an adapter already exists, the
                // counts on the filter rows stay as the last full load set them.
                initExtendedGallery(vehicleVoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeRightSlideMenu() {
        // Closes the drawer at the right edge, which is the filter panel.
        filterDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Looks up the views, wires the click listeners, gives the strip a horizontal layout and
     * embeds the map.
     */
    private void initializeUiComponents(View view) {
        frameLayout = (FrameLayout) view.findViewById(R.id.content_frame_id);
        bottomBarContentLayout = (LinearLayout) view.findViewById(R.id.bottom_bar_lyt_id);
        filterVehicleStatebarContentLayout = (LinearLayout) view.findViewById(R.id.filter_bar_lyt_id);
        filterDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        rightRelativeLayout = (RelativeLayout) view.findViewById(R.id.right_drawer);
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floating_btn);

        allVehicleFilterLayout = (RelativeLayoutRipple) view.findViewById(R.id.filter_all_lyt_id);
        movingVehicleFilterLayout = (RelativeLayoutRipple) view.findViewById(R.id.filter_moving_lyt_id);
        idleVehicleFilterLayout = (RelativeLayoutRipple) view.findViewById(R.id.filter_idle_lyt_id);
        stopVehicleFilterLayout = (RelativeLayoutRipple) view.findViewById(R.id.filter_stop_lyt_id);
        offlineVehicleFilterLayout = (RelativeLayoutRipple) view.findViewById(R.id.filter_offline_lyt_id);

        allVehicleFilterTextView = (TextView) view.findViewById(R.id.filter_all_tv_id);
        allTxtId = (TextView) view.findViewById(R.id.all_tv_id);
        movingVehicleFilterTextView = (TextView) view.findViewById(R.id.filter_moving_tv_id);
        idleVehicleFilterTextView = (TextView) view.findViewById(R.id.filter_idle_tv_id);
        stopVehicleFilterTextView = (TextView) view.findViewById(R.id.filter_stop_tv_id);
        offlineVehicleFilterTextView = (TextView) view.findViewById(R.id.filter_offline_tv_id);

        mapViewChange = (FloatingActionButton) view.findViewById(R.id.map_view_switch);
        horizontalVehicleRecyclerView = (RecyclerView) view.findViewById(R.id.routelistgallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalVehicleRecyclerView.setLayoutManager(layoutManager);
        floatingActionButton.setOnClickListener(this);

        allVehicles = (FloatingActionButton) view.findViewById(R.id.all_Vehicles);
        allVehicles.setOnClickListener(this);
        allVehicleFilterLayout.setOnClickListener(this);
        movingVehicleFilterLayout.setOnClickListener(this);
        idleVehicleFilterLayout.setOnClickListener(this);
        stopVehicleFilterLayout.setOnClickListener(this);
        offlineVehicleFilterLayout.setOnClickListener(this);

        mapViewChange.setOnClickListener(this);
        try {
            // zOrderOnTop places the map surface above the window's other surfaces. Adding through
            // getChildFragmentManager ties the map fragment's lifecycle to this fragment. commit
            // is asynchronous, and getMapAsync delivers the map on the main thread once it is
            // ready.
            mSupportMapFragment = SupportMapFragment.newInstance(new GoogleMapOptions().zOrderOnTop(true));
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(frameLayout.getId(), mSupportMapFragment);
            fragmentTransaction.commit();
            mSupportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    try {
                        // The field is set before the loads start, so the responses find the map
                        // ready. Zoom buttons and the map toolbar are turned off, and marker taps
                        // go to onMarkerClick.
                        MapViewFragment.this.googleMap = googleMap;

                        MapViewFragment.this.googleMap.getUiSettings().setZoomControlsEnabled(false);
                        MapViewFragment.this.googleMap.getUiSettings().setMapToolbarEnabled(false);
                        MapViewFragment.this.googleMap.setOnMarkerClickListener(MapViewFragment.this);

                        // The connectivity check runs on the main thread before the two requests
                        // are started, as the loaders and dialogs require.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Without a connection, only the failure notice is shown and
                                // nothing is retried from here. The minute timer posted in
                                // onResume still calls executeVehicleApiListener.
                                if (Util.isInternetConnected(context)) {
                                    executeWholeVehicleApiListener();
                                    executeVehicleApiListener();
                                } else {
                                    Util.networkFailure(context);
                                }


                            }
                        });


                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code for the location-settings screen that showSettingsAlert opens.
     */
    int OPEN_SETTINGS_REQUEST_CODE = 100;
    /**
     * Set when the Settings button is chosen in showSettingsAlert.
     */
    boolean clickSetting = false;
    /**
     * Lets Cancel on the GPS alert reopen the alert once. It is never reset, so later cancels only
     * show a toast.
     */
    boolean firstTime = false;

    /**
     * Shows progress first; onSuccessResponse or onErrorResponse hides it. Loader id 103 follows
     * the same init-then-restart pattern, so each call issues a fresh location request.
     */
    public void executeVehicleApiListener() {
        try {
            landingActivityListener.showProgress();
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
     * Requests locations, then posts itself again a minute later. This forms one self-renewing
     * chain, which onPause and onDestroy cut by removing the callback.
     */
    Runnable vehicleRunnable = new Runnable() {
        public void run() {
            executeVehicleApiListener();
            handler.postDelayed(this, refreshTime);
        }
    };

    /**
     * Opens the vehicle detail dialog from a marker tag and position. It shows status, date, time,
     * last-connected time, ignition and an address fetched in the background, with links to
     * directions, route history and vehicle data.
     */
    public void loadDialog(String values, final LatLng position) {
        // Uses the same "~" field order as the tag; indexes 0, 2, 3, 4 and 5 are read.
        final String[] finalvalues = values.split("~");
        final Dialog mapdialog = new Dialog(getActivity());
        mapdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mapdialog.setContentView(R.layout.pop_up_map_info_adapter);
        mapdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mapInfoWindowAddressTextView = (TextView) mapdialog.findViewById(R.id.Address);
        TextView vStatus = (TextView) mapdialog.findViewById(R.id.vehiclestatus);
        TextView vDate = (TextView) mapdialog.findViewById(R.id.vehicledate);
        TextView vTime = (TextView) mapdialog.findViewById(R.id.vehicletime);
        final TextView vTrackRoute = (TextView) mapdialog.findViewById(R.id.trackroute);
        final TextView vehicleDataTextView = (TextView) mapdialog.findViewById(R.id.vehicle_data);
        final TextView vAcstatus = (TextView) mapdialog.findViewById(R.id.acstatus);
        vAcstatus.setVisibility(View.GONE);
        TextView vIgnitionStatus = (TextView) mapdialog.findViewById(R.id.ignitionstatus);

        TextView vlastconnected = (TextView) mapdialog.findViewById(R.id.lastconnectedvalue);
        final TextView directionsText = (TextView) mapdialog.findViewById(R.id.directions_vehicle);
        final View vehicleDataunderlineView = (View) mapdialog.findViewById(R.id.vehicledata_view);
        new URLConnectionManagerGet();
        final TextView addressTextView = mapInfoWindowAddressTextView;
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The geocode lookup runs on a worker thread. Its result is written on the UI
                // thread, through the activity taken when the dialog opened, to this dialog's own
                // address view. An empty result shows "Address Not Found".
                final String address = Util.getLocationFromGeoCodeGoogle(context, position.latitude, position.longitude);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (address.length() != 0) {
                            addressTextView.setText(address);
                        } else {
                            addressTextView.setText("Address Not Found");
                        }
                    }
                });
            }
        }).start();

        ImageView vClosebutton = (ImageView) mapdialog.findViewById(R.id.closeimage);
        vClosebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so this button and the route and data links are
                // what dismiss it.
                mapdialog.cancel();
            }
        });
        vTrackRoute.setVisibility(View.VISIBLE);
        // The link shows only when a model with the same name, ignoring case, has canDataEn "1";
        // the loop then stops, so later models cannot hide it again. Example: with models A (flag
        // "1") and B, a dialog for A shows the link on the first pass. A dialog for B is hidden by
        // both passes.
        for (VehicleListModel listmodel : vehicleListModelArrayList) {
            if (listmodel.getVehicleName().equalsIgnoreCase(finalvalues[0])) {
                if (listmodel.getCanDataEn().equalsIgnoreCase("1")) {
                    vehicleDataTextView.setVisibility(View.VISIBLE);
                    vehicleDataunderlineView.setVisibility(View.VISIBLE);
                    break;
                } else {
                    vehicleDataTextView.setVisibility(View.GONE);
                    vehicleDataunderlineView.setVisibility(View.GONE);
                }
            } else {
                vehicleDataTextView.setVisibility(View.GONE);
                vehicleDataunderlineView.setVisibility(View.GONE);
            }
        }
        directionsText.setVisibility(View.VISIBLE);
        directionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getCurrentLocation fills the source fields synchronously when GPSTracker can
                // give a position. Otherwise it may raise the settings alert or a permission
                // request, and the fields keep their earlier values, 0 at first.
                getCurrentLocation();
                Log.i("locatition", "--current--" + sSourceLatitude + "---" + sSourceLongitude);
                Log.i("locatition", "----" + position.latitude + "---" + position.longitude);
                Intent mapIntent;
                // && binds tighter than ||, so the test comes down to latitude or longitude being
                // non-zero. Both at 0.0 lead to the else branch: directions with only a
                // destination, plus a toast.
                if (sSourceLatitude != 0.0 && sSourceLatitude != 0 && sSourceLatitude != 0.0
                        || sSourceLongitude != 0.0 && sSourceLongitude != 0 && sSourceLongitude != 0.0) {
                    if (sSourceLatitude == 0.0 && sSourceLongitude == 0.0) {
                        mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl + "&destination=" + position.latitude + "," + position.longitude));
                        Toast.makeText(getActivity(), getResources().getString(R.string.cant_get_current_location), Toast.LENGTH_LONG).show();
                    } else {
                        mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl + "&origin=" + sSourceLatitude + "," + sSourceLongitude + "&destination=" + position.latitude + "," + position.longitude));
                    }
                } else {
                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl + "&destination=" + position.latitude + "," + position.longitude));
                    Toast.makeText(getActivity(), getResources().getString(R.string.cant_get_current_location), Toast.LENGTH_LONG).show();
                }

                // Restricting the intent to the maps app package makes resolveActivity return null
                // when that app is missing. A chooser then opens the web URL in any capable app.
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(mapIntent);
                } else {
                    Intent chooseIntent = new Intent();
                    chooseIntent.setAction(Intent.ACTION_VIEW);
                    chooseIntent.setData(Uri.parse(mapsWebUrl + position.latitude + "," + position.longitude + "&dir_action=navigate"));
                    startActivity(Intent.createChooser(chooseIntent, "Choose an Application"));
                }


            }
        });
        vTrackRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapdialog.dismiss();
                Intent i = new Intent(getActivity(), VehicleRouteHistory.class);
                Bundle b = new Bundle();
                VehicleVo vehicleData = null;
                // The first vehicle whose name matches field 0, ignoring case, is taken. Every
                // branch of the selected and selectedPos test stores it under "vehicle_vo_obj".
                // With no match, VehicleRouteHistory starts with an empty bundle.
                for (VehicleVo vo : landingActivityListener.fetchVehicleArrayList()) {
                    if (finalvalues[0].equalsIgnoreCase(vo.getsVehicleName())) {
                        vehicleData = vo;
                        break;
                    }
                }
                if (vehicleData != null) {
                    if (selected.equalsIgnoreCase(getResources().getString(R.string.all))) {
                        if (!selectedPos) {

                            b.putParcelable("vehicle_vo_obj", vehicleData);

                        } else {

                            b.putParcelable("vehicle_vo_obj", vehicleData);

                        }
                    } else {

                        b.putParcelable("vehicle_vo_obj", vehicleData);

                    }
                }

                i.putExtras(b);
                startActivity(i);

            }
        });

        vehicleDataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then opens CanDataActivity only if a vehicle name matches.
                // Otherwise the tap just closes the dialog.
                mapdialog.dismiss();
                VehicleVo vehicleData = null;
                for (VehicleVo vo : landingActivityListener.fetchVehicleArrayList()) {
                    if (finalvalues[0].equalsIgnoreCase(vo.getsVehicleName())) {
                        vehicleData = vo;
                        break;
                    }
                }
                if (vehicleData != null) {
                    Intent intent = new Intent(getActivity(), CanDataActivity.class);
                    intent.putExtra("vehicle_vo_obj", vehicleData);
                    startActivity(intent);
                }

            }
        });
        // Field 3 must hold a date and a time separated by a space. Without one, datetime[1]
        // throws before the dialog is shown.
        String[] datetime = finalvalues[3].split(" ");

        // "Offline" and "4" both read OFFLINE; other statuses are shown uppercased. Colours:
        // Moving and Ready to move are green, Stop red, Idle blue, and anything else grey.
        if (finalvalues[2].equals("Offline") || finalvalues[2].equals("4")) {
            vStatus.setText("OFFLINE");
        } else {
            vStatus.setText(finalvalues[2].toUpperCase());
        }
        if(finalvalues[2].equals("Moving")){
            vStatus.setTextColor(getResources().getColor(R.color.green));
        }else if(finalvalues[2].equals("Stop")){
            vStatus.setTextColor(getResources().getColor(R.color.red));
        }else if(finalvalues[2].equals("Idle")){
            vStatus.setTextColor(getResources().getColor(R.color.blue));
        }else if(finalvalues[2].equals("Ready to move")){
            vStatus.setTextColor(getResources().getColor(R.color.green));
        } else {
            vStatus.setTextColor(getResources().getColor(R.color.grey));
        }

        vlastconnected.setText(Util.printDifference(finalvalues[3], Util.lastConnectCalculation()));
        vDate.setText(datetime[0]);
        vTime.setText(datetime[1]);
        vIgnitionStatus.setText(finalvalues[4]);
        vAcstatus.setText(finalvalues[5]);
        // Back presses and outside taps do not close it; the close button or the route and data
        // links do.
        mapdialog.setCancelable(false);
        mapdialog.show();
    }

    /**
     * Fills sSourceLatitude and sSourceLongitude when GPSTracker can give a position. Otherwise,
     * if both location permissions are granted, it checks once more and then raises the settings
     * alert. If they are not granted, it asks for both under request code 9000, and the fields
     * stay as they were for the current tap.
     */
    private void getCurrentLocation() {
        GPSTracker mGpsTracker = GPSTracker.init(getActivity());
        if (mGpsTracker.canGetLocation()) {
            sSourceLatitude = mGpsTracker.getLatitude();
            sSourceLongitude = mGpsTracker.getLongitude();
            Log.e("<<<<<<<<<<<<", "sSourceLatitude" + sSourceLatitude);
            Log.e(">>>>>>>>>>>>", "sSourceLongitude" + sSourceLongitude);
        } else {

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (mGpsTracker.canGetLocation()) {
                    sSourceLatitude = mGpsTracker.getLatitude();
                    sSourceLongitude = mGpsTracker.getLongitude();
                } else {
                    showSettingsAlert();
                }

            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 9000);
            }


        }
    }

    /**
     * A non-cancelable alert. Settings sets clickSetting and opens the system location settings
     * for a result. Cancel shows a hint and reopens the alert the first time; afterwards it only
     * shows a toast.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("GPS is settings");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings ?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clickSetting = true;
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, OPEN_SETTINGS_REQUEST_CODE);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (!firstTime) {
                    firstTime = true;
                    Toast.makeText(getActivity(), getResources().getString(R.string.enable_gps_permission), Toast.LENGTH_SHORT).show();
                    showSettingsAlert();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Selects one vehicle by its index in the activity's list. It restores the full list to the
     * strip, then highlights and scrolls to that index. It redraws the map with only that
     * vehicle's marker, info window open, animating to zoom 11. The adapter must exist and the
     * index must be valid, or refreshList or get throws.
     */
    public void selectVehicleInMap(int objectPositionInList) {
        horizontalRecyclerViewAdapter.refreshList(landingActivityListener.fetchVehicleArrayList());
        horizontalRecyclerViewAdapter.setSelected(objectPositionInList);
        horizontalVehicleRecyclerView.smoothScrollToPosition(objectPositionInList);
        VehicleVo vehicleVo = landingActivityListener.fetchVehicleArrayList().get(objectPositionInList);
        googleMap.clear();
        markerClickListener(objectPositionInList, vehicleVo, true);
        CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(vehicleVo.getsVehicleLatitude()), Double.parseDouble(vehicleVo.getsVehicleLongitude())), 11f);
        googleMap.animateCamera(yourLocation);
    }

    /**
     * Position is the card's index in the strip. In a filtered view that is not the index in the
     * activity's list, so that index is looked up by vehicle id, compared as strings. The last
     * match wins, and no match leaves 0. The map then shows just that vehicle, info window open,
     * at zoom 11.
     */
    @Override
    public void onVehicleItemClickListener(int position, VehicleVo vehicleVo) {
        horizontalVehicleRecyclerView.smoothScrollToPosition(position);
        this.selectedPos = true;
        Log.i("selectedpos", "-->" + position);
        horizontalRecyclerViewAdapter.setSelected(position);
        horizontalRecyclerViewAdapter.notifyDataSetChanged();
        googleMap.clear();
        int positionInList = 0;
        if (position != 0) {
            for (int i1 = 0; i1 < landingActivityListener.fetchVehicleArrayList().size(); i1++) {
                if (String.valueOf(vehicleVo.getsVehcileId()).equalsIgnoreCase(String.valueOf(landingActivityListener.fetchVehicleArrayList().get(i1).getsVehcileId()))) {
                    positionInList = i1;
                }
            }
            markerClickListener(positionInList, vehicleVo, true);
            CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(vehicleVo.getsVehicleLatitude()), Double.parseDouble(vehicleVo.getsVehicleLongitude())), 11f);
            googleMap.animateCamera(yourLocation);
        } else {
            // Position 0 is the synthetic All card only in the full strip; in a filtered strip it
            // is a real vehicle. Its status therefore decides between redrawing everything and
            // focusing that vehicle. Example: a strip holding one Idle vehicle, tapped at 0, has
            // status "Idle", so that vehicle is focused.
            if (vehicleVo.getsVehicleStatus() != null && vehicleVo.getsVehicleStatus().equalsIgnoreCase("All")) {
                refreshVehiclesAndFocusAllMarkers(null, 0);
                horizontalRecyclerViewAdapter.setSelected(0);
                horizontalRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                for (int i1 = 0; i1 < landingActivityListener.fetchVehicleArrayList().size(); i1++) {
                    if (String.valueOf(vehicleVo.getsVehcileId()) != null && String.valueOf(vehicleVo.getsVehcileId()).equals(String.valueOf(landingActivityListener.fetchVehicleArrayList().get(i1).getsVehcileId()))) {
                        positionInList = i1;
                    }
                }
                markerClickListener(positionInList, vehicleVo, true);
                CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(vehicleVo.getsVehicleLatitude()), Double.parseDouble(vehicleVo.getsVehicleLongitude())), 11f);
                googleMap.animateCamera(yourLocation);
            }
        }
    }

    private void loadLastConnectedPopupDialog(String date) {
        try {

            Log.i("vehicletouchpopup", "---" + date);
            if (date != null) {

                View v = LayoutInflater.from(getActivity()).inflate(R.layout.marker_map_info_adapter_window, null);
                TextView vlastconnected = (TextView) v.findViewById(R.id.lastconnectedvalue);
                TextView vlastconnectedText = (TextView) v.findViewById(R.id.lastconnected);
                Util.setTypeface(getActivity(), vlastconnectedText);
                Util.setTypeface(getActivity(), vlastconnected);
                vlastconnectedText.setVisibility(View.VISIBLE);
                vlastconnected.setVisibility(View.VISIBLE);
                vlastconnected.setText(Util.printDifference(date, Util.lastConnectCalculation()));

            } else {
                Toast.makeText(getActivity(), "No data available", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false keeps the map's default handling as well, which centres the camera on the
     * marker. The explicit showInfoWindow opens the marker's window either way.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return false;
    }
}
