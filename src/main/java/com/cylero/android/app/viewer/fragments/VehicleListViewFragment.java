/*
 * Loads and lists the signed-in fleet's vehicles. On view creation it checks connectivity and
 * starts loader 103 through the activity's loader manager, whose callback reports back through the
 * APITaskLoaderListener methods. A successful response is parsed from a JSON "result" array into
 * VehicleVo objects and handed to the host activity. One background geocoding task is then
 * launched for each vehicle the activity holds, and the task created for the final index hides the
 * progress indicator and attaches a new adapter built from the activity's list. The host activity,
 * cast to LandingActivityListener in onAttach, owns the vehicle list, the progress display and the
 * toolbar, and the search field filters the adapter as text changes.
 */
package com.cylero.android.app.viewer.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.adapter.VehicleListViewAdapter;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.loaders.GetVehicleListCallback;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class VehicleListViewFragment extends Fragment  implements APITaskLoaderListener,View.OnClickListener {


    /**
     * Reset to false before each launch loop in onSuccessResponse and set true only at the final
     * index, so exactly one geocoding task per response carries the flag; each task keeps its own
     * copy.
     */
    boolean lastItem=false;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Stays null if the attaching context does not implement LandingActivityListener, because the
     * failed cast is caught and only printed.
     */
    private LandingActivityListener landingActivityListener;
    private VehicleListViewAdapter vehicleListViewAdapter;
    private RecyclerView recyclerView;
    private EditText searchVehicleEditText;

    /**
     * Assigned from getActivity() in onCreateView before anything reads it; analytics, the
     * connectivity check and geocoding all depend on it being set.
     */
    private Context context;

    /**
     * String tags for the landing screens; the only one assigned here is VEHICLE_MAP_VIEW, written
     * into LandingActivity.CURRENT_FRAGMENT when the user navigates back from this list.
     */
    interface FragmentState{
        String VEHICLE_LIST_VIEW = "vehicle_list_view";
        String VEHICLE_MAP_VIEW = "vehicle_map_view";

        String DASHBOARD = "dashboard";
        String ALERTS = "alerts";
        String GEOZONE_LIST="geozone_list";
        String SETTINGS = "settings";
        String HELP = "help";
        String REPORTS = "reports";

    }

    private TextView noVehicleFound;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            landingActivityListener = (LandingActivityListener) context;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Records a screen view and a select_content event for the list screen; it must run after
     * context is assigned, which is why onCreateView calls it after that assignment.
     */
    private void initializeCrashlatics(){
        firebaseAnalytics =  FirebaseAnalytics.getInstance(context);
        Bundle listBundle = new Bundle();
        listBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "LIST_SCREEN");
        listBundle.putString(FirebaseAnalytics.Param.ITEM_ID,"6");
        listBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screens");
        firebaseAnalytics.setCurrentScreen(getActivity(), "Vehicle List","VehicleList");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, listBundle);
    }

    @Override
    public void onResume() {
        // Runs on every resume and replaces the navigation listener installed by
        // initializeUiComponents, since onCreateView finishes before onResume. A back tap restores
        // the menu icon, marks the map view as current and pops the back stack.
        if(landingActivityListener != null && landingActivityListener instanceof LandingActivity) {
            ((LandingActivity) landingActivityListener).mToolBar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back));
            ((LandingActivity) landingActivityListener).initToolBar("LIST VIEW");
            ((LandingActivity) landingActivityListener).mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LandingActivity) landingActivityListener).mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.svg_menu_ic));
                    ((LandingActivity) landingActivityListener).CURRENT_FRAGMENT = FragmentState.VEHICLE_MAP_VIEW;
                    ((LandingActivity) landingActivityListener).initToolBar("MAP VIEW");
                    if (getActivity().getSupportFragmentManager() != null) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            });
        }
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard once the fragment's view exists; getView() is non-null here
        // because onCreateView has returned a view.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onPrepareOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides and disables search, refresh and the three day-range items; findItem returns null
        // for an id the menu lacks, so this expects the activity's menu to contain all five.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        item.setEnabled(false);
        MenuItem item4 = menu.findItem(R.id.action_refresh);
        item4.setVisible(false);
        item4.setEnabled(false);
        MenuItem item1 = menu.findItem(R.id.seven_days);
        item1.setVisible(false);
        item1.setEnabled(false);
        MenuItem item2 = menu.findItem(R.id.thirty_days);
        item2.setVisible(false);
        item2.setEnabled(false);
        MenuItem item3 = menu.findItem(R.id.one_days);
        item3.setVisible(false);
        item3.setEnabled(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_list_view,container,false);
        // Must precede initializeUiComponents, which passes context to Util.isInternetConnected.
        context = getActivity();
        initializeUiComponents(view);
        initializeCrashlatics();
        if(landingActivityListener != null && landingActivityListener instanceof LandingActivity) {
            ((LandingActivity) landingActivityListener).networkConnection();
        }
        return view;
    }

    @Override
    public void onCancelled(APIResponseInfo response) {
        // Logs the content of a cancelled request; it does not hide the progress indicator.
        Log.e("LandingActivity", ":::" + response.getContent().toString());
    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        // The raw response body is logged in full before any parsing.
        Log.e("LandingActivity", ":::" + new String(content));

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);


        // 103 is the same loader id started in executeVehicleApiListener, so responses with any
        // other id are ignored here.
        if(requestID== 103){
            try{
                JSONObject jsonObject = new JSONObject(new String(content));
                // getJSONArray throws when "result" is absent, which lands in the outer catch and
                // shows the no-vehicle text.
                JSONArray resultJsonArr=jsonObject.getJSONArray("result");
                if(resultJsonArr.length()>0){
                    ArrayList<VehicleVo> vehicleArrayList=new ArrayList<VehicleVo>();

                    for(int i=0;i<resultJsonArr.length();i++){
                        // Each vehicle is parsed in its own try, so one bad entry is skipped while
                        // the rest are kept. For example, gpslocation "12.97,77.59" splits into
                        // latitude "12.97" and longitude "77.59"; a value without a comma makes
                        // location[1] throw and drops only that vehicle.
                        try{
                            VehicleVo vehicleVo=new VehicleVo();
                            vehicleVo.setsVehcileId(resultJsonArr.getJSONObject(i).getInt("vehicleid"));
                            vehicleVo.setsVehicleGoeZoneCount(resultJsonArr.getJSONObject(i).getInt("geozonecount"));
                            vehicleVo.setsVehicleLiveTrack(resultJsonArr.getJSONObject(i).getInt("live_track"));
                            String[] location=resultJsonArr.getJSONObject(i).getString("gpslocation").split(",");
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
                            // fuelLevel and odometerReading are optional and are left unset on the
                            // VehicleVo when the key is missing.
                            if (resultJsonArr.getJSONObject(i).has("fuelLevel")) {
                                vehicleVo.setsVehicleFuelLevel(resultJsonArr.getJSONObject(i).getString("fuelLevel"));
                            }
                            if (resultJsonArr.getJSONObject(i).has("odometerReading")) {
                                vehicleVo.setsOdometerLevel(resultJsonArr.getJSONObject(i).getString("odometerReading"));
                            }
                            vehicleArrayList.add(vehicleVo);
                        }catch (Exception e){
                         e.printStackTrace();
                        }
                    }
                    // The parsed list goes to the activity, and the loop below reads vehicles back
                    // through fetchVehicleArrayList() rather than using the local list.
                    landingActivityListener.updateVehicleListInActivity(vehicleArrayList);
                    lastItem=false;
                    // With three vehicles, indexes 0 and 1 start tasks with lastItem false and
                    // index 2 starts one with true. Resetting first keeps a true left over from an
                    // earlier response from reaching the first tasks.
                    for(int i=0;i<landingActivityListener.fetchVehicleArrayList().size();i++){
                        if(i==landingActivityListener.fetchVehicleArrayList().size()-1){
                            lastItem=true;
                        }
                        // Coordinates are passed as strings; doInBackground converts them with
                        // Double.valueOf.
                        new FetchAddressFromGoogle(lastItem,landingActivityListener.fetchVehicleArrayList().get(i))
                                .execute(new String[]{landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleLatitude(),
                                        landingActivityListener.fetchVehicleArrayList().get(i).getsVehicleLongitude()});
                    }
                    // The list is made visible now, but its adapter is only attached when the
                    // last-flagged task finishes.
                    noVehicleFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                }else{
                    // An empty result array hides progress and shows the no-vehicle message
                    // instead of the list.
                    landingActivityListener.hideProgress();
                    recyclerView.setVisibility(View.GONE);
                    noVehicleFound.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                // Any failure in parsing the response body is shown to the user the same way as an
                // empty result.
                e.printStackTrace();
                landingActivityListener.hideProgress();
                recyclerView.setVisibility(View.GONE);
                noVehicleFound.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id) {

    }

    @Override
    public void onErrorResponse(final int requestId, final String error) {
        // Errors only hide the progress indicator; the visibility of the list and the no-vehicle
        // text is left unchanged.
        landingActivityListener.hideProgress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }
    private void initializeUiComponents(final View view){

        // The instanceof test is false when the listener is null, so toolbar setup is skipped if
        // onAttach's cast failed.
        if(landingActivityListener instanceof LandingActivity){
            ((LandingActivity) landingActivityListener).mToolBar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back));
            ((LandingActivity) landingActivityListener).mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LandingActivity) landingActivityListener).mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.svg_menu_ic));
                    ((LandingActivity) landingActivityListener).initToolBar("MAP VIEW");
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.vehicle_list_recycler_view_id);
        searchVehicleEditText = (EditText) view.findViewById(R.id.searchvehicle);
        noVehicleFound= (TextView)view.findViewById(R.id.noVehicleText);

        // Only onTextChanged acts; each keystroke passes the full current text to the adapter's
        // filter.
        searchVehicleEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {

            }

            public void beforeTextChanged(CharSequence charSequence, int startindex,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence charSequence, int startindex, int before,
                                      int count) {

                // The adapter only exists once the vehicle list has been loaded
                if (vehicleListViewAdapter != null) {
                    vehicleListViewAdapter.filter(charSequence.toString());
                }
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // setHasFixedSize lets the RecyclerView skip relayout of its own size when the adapter
        // contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter field is non-null only if an earlier load on this fragment instance
        // completed, in which case it is reattached to the newly inflated RecyclerView.
        if(vehicleListViewAdapter!=null){

            recyclerView.setAdapter(vehicleListViewAdapter);

        }
        // Without a connection, the failure is reported and no loader starts, so the progress
        // indicator is never shown.
        if(Util.isInternetConnected(context)){
            executeVehicleApiListener();
        }else{
            Util.networkFailure(context);
        }

    }




    /**
     * Shows progress before starting the request; progress is hidden later by the empty or error
     * paths or by the last-flagged geocoding task.
     */
    public void executeVehicleApiListener(){

        try{
            landingActivityListener.showProgress();

            Loader<Object> loader2=getActivity().getSupportLoaderManager().getLoader(103);

            // initLoader would hand back an existing loader's cached result, so an existing loader
            // 103 is restarted to force a fresh request.
            if(loader2==null){
                getActivity().getSupportLoaderManager().initLoader(103, null, new GetVehicleListCallback(getActivity(), this));
            }else{
                getActivity().getSupportLoaderManager().restartLoader(103,null,new GetVehicleListCallback(getActivity(),this));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // Resolves the address for a vehicle's coordinates; the task for the last vehicle also builds the list adapter
    private class FetchAddressFromGoogle extends AsyncTask<String, String, String> {

        /**
         * Each task keeps the flag and the vehicle it was created for, independent of the
         * fragment's lastItem field.
         */
        private boolean lastItem;
        private VehicleVo vehicleVo;


        FetchAddressFromGoogle(boolean lastItem1, VehicleVo vehicleVo1) {
            this.vehicleVo =  vehicleVo1;
            lastItem = lastItem1;
        }
        @Override
        protected String doInBackground(String... values) {
            // Runs off the main thread; Double.valueOf throws NumberFormatException if either
            // coordinate string is not numeric.
            String add =  Util.getLocationFromGeoCodeGoogle(context,
                    Double.valueOf(values[0]),Double.valueOf(values[1]));
            return add;
        }
        @Override
        protected void onPostExecute(String add) {
            super.onPostExecute(add);
            // Only the task created for the final vehicle builds the adapter, from the activity's
            // current list, and attaches it to the RecyclerView.
            if(lastItem){
                landingActivityListener.hideProgress();
                recyclerView.setVisibility(View.VISIBLE);
                vehicleListViewAdapter = new VehicleListViewAdapter(getActivity(),landingActivityListener.fetchVehicleArrayList());
                if (getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setAdapter(vehicleListViewAdapter);
                        }
                    });
                }
            }
            // An empty geocoding result is stored as "Address Not Found"; any other result is
            // stored as the vehicle's address from coordinates.
            if (!add.equalsIgnoreCase("")) {
                vehicleVo.setsVehicleAddressFromGoogleLatLng(add);
            } else {
                vehicleVo.setsVehicleAddressFromGoogleLatLng("Address Not Found" );
            }
        }

    }
    /**
     * Orders vehicles by lowercased name, so "bus" sorts before "Car" because "bus" is less than
     * "car"; a vehicle with a null name makes compare throw.
     */
    public class sortAlphabetical implements Comparator<VehicleVo> {
        @Override
        @SuppressLint("DefaultLocale")
        public int compare(VehicleVo o1,
                           VehicleVo o2) {
            return o1.getsVehicleName().toLowerCase().
                    compareTo(o2.getsVehicleName().toLowerCase());
        }
    }

}
