/*
 * Shows the vehicle list for the geo-zone screen and lets the user filter it by typing in a search
 * box. Each time the fragment resumes it shows the host's progress indicator and starts loader 103
 * with a GetVehicleListCallback that reports back here through APITaskLoaderListener. A successful
 * response is parsed into VehicleVo objects and handed to the host activity. A new adapter is then
 * built from the list the host returns and set on the RecyclerView. The host activity, reached
 * through LandingActivityListener, owns both the vehicle list and the progress indicator; the
 * adapter calls back into viewGeoZone.
 */
package com.cylero.android.app.viewer.fragments;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.Toast;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.adapter.GeoZoneVehiclelistAdapter;
import com.cylero.android.app.viewer.interfaces.GeoZoneVehicleListClickListener;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.loaders.GetVehicleListCallback;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoZoneVehicleListFragment extends Fragment implements APITaskLoaderListener, View.OnClickListener,
        GeoZoneVehicleListClickListener {

    private RecyclerView recyclerView;
    private EditText searchVehicleEditText;
    private LandingActivityListener landingActivityListener;
    /**
     * Null until the first successful response builds it, which is why the text watcher checks it
     * before filtering.
     */
    private GeoZoneVehiclelistAdapter geoZoneVehiclelistAdapter;
    /**
     * Set from getActivity() in onCreateView and used later for analytics and toasts, so it is
     * null before the view is created.
     */
    private Context context;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The host must implement LandingActivityListener; if the cast fails, the exception is only
     * printed and the listener field stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            landingActivityListener = (LandingActivityListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, so returning to this screen always fetches the list again instead of
     * reusing the last result.
     */
    @Override
    public void onResume() {
        super.onResume();
        executeVehicleApiListener();
    }

    /**
     * Needs the context field, so it must run after onCreateView assigns it; it records the screen
     * view and a SELECT_CONTENT event with item id "4".
     */
    public void initializeAnalytics() {
        firebaseAnalytics=FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "GEOZONE_SCREEN");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "4");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screens");
        firebaseAnalytics.setCurrentScreen(getActivity(), "GeoZone Screen", "Alerts");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onPrepareOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Hides and disables five of the host's menu items while this screen is shown; the menu must
     * contain all five ids, because findItem returns null for an absent id.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);
        menuItem.setEnabled(false);

        MenuItem menuItem_refresh = menu.findItem(R.id.action_refresh);
        menuItem_refresh.setVisible(false);
        menuItem_refresh.setEnabled(false);

        MenuItem menuItem_seven = menu.findItem(R.id.seven_days);
        menuItem_seven.setVisible(false);
        menuItem_seven.setEnabled(false);

        MenuItem menuItem_thirty = menu.findItem(R.id.thirty_days);
        menuItem_thirty.setVisible(false);
        menuItem_thirty.setEnabled(false);

        MenuItem menuItem_one = menu.findItem(R.id.one_days);
        menuItem_one.setVisible(false);
        menuItem_one.setEnabled(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_geozone_vehiclelist, container, false);
        // Assigned before initializeAnalytics, which reads it.
        this.context = getActivity();
        initializeUiComponents(view);
        initializeAnalytics();
        return view;
    }

    /**
     * This overload is empty; the vehicle list arrives through the byte[] overload below.
     */
    @Override
    public void onSuccessResponse(int requestID) {

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        Log.e("LandingActivity", ":::" + new String(content));
        // Only request 103 is handled, the same id that executeVehicleApiListener uses for its
        // loader; other ids are ignored and the progress indicator stays as it was.
        if (requestID == 103) {
            try {
                JSONObject jsonObject = new JSONObject(new String(content));
                // If "result" is missing or is not an array, getJSONArray throws, the outer catch
                // hides the progress indicator, and the current adapter is kept.
                JSONArray resultJsonArr = jsonObject.getJSONArray("result");
                ArrayList<VehicleVo> vehicleArrayList = new ArrayList<>();
                for (int i = 0; i < resultJsonArr.length(); i++) {
                    // The per-item try drops only a malformed record, so one bad vehicle does not
                    // discard the rest of the list.
                    try {
                        VehicleVo vehicleVo = new VehicleVo();
                        vehicleVo.setsVehcileId(resultJsonArr.getJSONObject(i).getInt("vehicleid"));
                        vehicleVo.setsVehicleGoeZoneCount(resultJsonArr.getJSONObject(i).getInt("geozonecount"));
                        vehicleVo.setsVehicleLiveTrack(resultJsonArr.getJSONObject(i).getInt("live_track"));
                        String getGPSlocations = resultJsonArr.getJSONObject(i).getString("gpslocation");
                        // The location is a "lat,lon" string: "12.5,77.3" gives latitude "12.5"
                        // and longitude "77.3". Without a comma, index 1 throws and that vehicle
                        // is skipped.
                        String[] gpslocations = getGPSlocations.split(",");
                        vehicleVo.setsVehicleLatitude(gpslocations[0]);
                        vehicleVo.setsVehicleLongitude(gpslocations[1]);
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
                    }
                }
                // The parsed list is stored in the host first. The adapter is then built from the
                // host's fetchVehicleArrayList(), so it shows whatever the host keeps.
                landingActivityListener.updateVehicleListInActivity(vehicleArrayList);
                // A fresh adapter replaces the previous one on every response, and the text
                // watcher filters this new one from then on.
                geoZoneVehiclelistAdapter = new GeoZoneVehiclelistAdapter(GeoZoneVehicleListFragment.this.getActivity(),
                        GeoZoneVehicleListFragment.this, landingActivityListener.fetchVehicleArrayList());
                recyclerView.setAdapter(geoZoneVehiclelistAdapter);
                // The progress indicator is hidden only after the adapter is in place, on both the
                // success path and the failure path.
                landingActivityListener.hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
                landingActivityListener.hideProgress();
            }
        }
    }


    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id) {

    }

    /**
     * Ends the progress started in executeVehicleApiListener and shows the loader's error text as
     * a short toast.
     */
    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        landingActivityListener.hideProgress();
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * A cancelled request is only logged; the progress indicator is not hidden here.
     */
    @Override
    public void onCancelled(APIResponseInfo response) {
        Log.e("LandingActivity", ":::" + response.getContent().toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Finds the list and search views, links typing in the search box to the adapter's filter, and
     * sets up a vertical linear layout for the list.
     */
    private void initializeUiComponents(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.vehicle_list_recycler_view_id);
        searchVehicleEditText = (EditText) view.findViewById(R.id.searchvehicle);

        searchVehicleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text typed before the list has arrived has nothing to filter yet.
                if (geoZoneVehiclelistAdapter == null) {
                    return;
                }
                // Non-empty text is passed to the adapter as the query; clearing the box sends an
                // empty query instead.
                if (charSequence != null && charSequence.length() > 0) {
                    geoZoneVehiclelistAdapter.filter(charSequence.toString());
                } else if (charSequence.length() == 0) {
                    geoZoneVehiclelistAdapter.filter("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // The RecyclerView's own size does not depend on its contents, which lets it skip a full
        // layout pass when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Shows progress, then starts the vehicle-list load; onSuccessResponse or onErrorResponse
     * later hides the progress.
     */
    public void executeVehicleApiListener() {
        try {
            landingActivityListener.showProgress();

            // Uses the activity's LoaderManager, so loader id 103 is shared at activity scope
            // rather than owned by this fragment.
            android.support.v4.app.LoaderManager manager = getActivity().getSupportLoaderManager();
            Loader<Object> loader = manager.getLoader(103);

            // initLoader creates the loader the first time; restartLoader is used afterwards, so
            // each call fetches fresh data instead of returning the earlier result.
            if (loader == null) {
                manager.initLoader(103, null, new GetVehicleListCallback(getActivity(), GeoZoneVehicleListFragment.this));
            } else {
                manager.restartLoader(103, null, new GetVehicleListCallback(getActivity(), GeoZoneVehicleListFragment.this));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called by the adapter for a tapped vehicle; it currently shows only that vehicle's name as a
     * toast.
     */
    @Override
    public void viewGeoZone(VehicleVo vehicleVo) {
        Toast.makeText(getActivity(), vehicleVo.getsVehicleName(), Toast.LENGTH_SHORT).show();
    }
}
