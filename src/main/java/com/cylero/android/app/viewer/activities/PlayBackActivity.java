/*
 * Shows vehicle playback. On creation it sets the playback layout, starts Mint and Google
 * Analytics reporting, titles the toolbar from the VehicleVo passed in the launching intent, and
 * adds a PlaybackFragment that receives the same intent extras. As an APITaskLoaderListener it
 * also receives loader results. The byte-array success callback decodes and parses the response,
 * and the error and cancel callbacks close the progress dialog opened by executeCanDataService.
 */
package com.cylero.android.app.viewer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.fragments.EicherCanDataFragment;
import com.cylero.android.app.viewer.fragments.EicherCanDataListFragment;
import com.cylero.android.app.viewer.fragments.PlaybackFragment;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.loaders.EicherCanDataCallback;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlayBackActivity extends CyleRoBaseActivity implements APITaskLoaderListener, LandingActivityListener {
    private FrameLayout contentFrameLayout;
    /**
     * Created on the first loadCanDataListFragment call and then kept. Once it is non-null, later
     * calls refresh this instance instead of replacing the frame again.
     */
    private EicherCanDataListFragment eicherCanDataListFragment;
    private EicherCanDataFragment eicherCanDataFragment;
    private GoogleAnalytics analytics;
    private Tracker tracker;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before intializeUiComponents, which looks up the frame and
        // toolbar views inside it.
        setContentView(R.layout.activity_playback);
        initializeMint();
        initializeCrashlytics();
        intializeUiComponents();
    }

    /**
     * Initializes UI Components
     */
    private void intializeUiComponents() {
        contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame_lyt_id);
        // Requires the launch intent to carry a VehicleVo under "vehicle_vo_obj"; with no extras
        // or another type here, onCreate throws. A vehicle named "Truck 7" gives the title "Truck
        // 7 -  PLAYBACK", with two spaces after the dash.
        String vehileName=((VehicleVo) getIntent().getExtras().get("vehicle_vo_obj")).getsVehicleName();
        initToolBar(vehileName+" -  PLAYBACK");
        loadPlaybackFragment();
    }

    private void loadPlaybackFragment(){
        Fragment fragment = new PlaybackFragment();
        // The fragment gets the activity's own extras Bundle, so it sees the same "vehicle_vo_obj"
        // entry.
        fragment.setArguments(getIntent().getExtras());
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Uses add with no back-stack entry, so the playback fragment becomes the base content of
        // the frame.
        ft.add(R.id.content_frame_lyt_id,fragment);
        ft.commit();

    }

    /**
     * Initialize Mint crash framework
     */
    private void initializeMint() {
        Mint.initAndStartSession(this, "YOUR_MINT_APP_KEY");
        Mint.enableLogging(true);
        Mint.setLogging(1000);
    }

    /**
     * Initialize google analytcs to send event to analytics when app is getting crashed
     */
    private void initializeCrashlytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // The dispatch period is in seconds, so queued analytics hits are sent every 1800 seconds
        // (30 minutes).
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        analytics.reportActivityStart(this);
    }

    public void initToolBar(String message) {
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
            int startEndMargin = 0;
            mToolbar.setTitleMargin(startEndMargin, startEndMargin, startEndMargin, startEndMargin);
            mToolbar.setTitle(message);
            mToolbar.setLogo(null);
            setSupportActionBar(mToolbar);
            // The back arrow pops one fragment off the back stack when any entry exists, and
            // finishes the activity only when the stack is empty.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();

                    } else {
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Load Can data list fragment.
     */
    private void loadCanDataListFragment() {
        // Replaces the frame content only on the first call; later calls keep the existing
        // fragment and ask it to reload through onRefresh.
        if (eicherCanDataListFragment == null) {
            eicherCanDataListFragment = new EicherCanDataListFragment();
            eicherCanDataListFragment.setArguments(getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment frg = eicherCanDataListFragment;
            ft.replace(contentFrameLayout.getId(), frg).commit();
        } else {
            eicherCanDataListFragment.onRefresh();
        }
    }


    @Override
    public void onSuccessResponse(int requestID) {

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        try {
            // new String(byte[]) decodes with the platform default charset; any exception from
            // parsing is printed and ignored.
            parseResponseCanData(new String(content));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content, int responseCode) {

    }

    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        hideProgressDialog();
    }

    @Override
    public void onCancelled(APIResponseInfo response) {
        hideProgressDialog();
    }


    /**
     * Execute get Can Data Service for EICHER
     */
    private void executeCanDataService() {
        try {
            // This dialog is hidden in parseResponseCanData, onErrorResponse or onCancelled.
            showProgressDialog();
            Bundle data = new Bundle();
            if (getIntent().getExtras() != null) {
                // vehicle_id is sent as the string form of the VehicleVo id; when the intent has
                // no extras, the Bundle stays empty.
                data.putString("vehicle_id", String.valueOf(((VehicleVo) getIntent().getExtras().get("vehicle_vo_obj")).getsVehcileId()));
            }
            Loader<Object> appVersionLoader = getSupportLoaderManager().getLoader(103);
            if (appVersionLoader == null) {
                getSupportLoaderManager().initLoader(123, data, new EicherCanDataCallback(this, this));
            } else {
                getSupportLoaderManager().restartLoader(123, data, new EicherCanDataCallback(this, this));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parse the can data response
     */
    private void parseResponseCanData(String data) {
        try {
            // The dialog is closed before parsing, so it goes away even when the body is
            // malformed.
            hideProgressDialog();
            Log.e("Response", "Service Response ::: " + data);
            // The parse only checks that the text is a JSON object; a malformed body throws
            // JSONException, which the catch prints.
            new JSONObject(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateVehicleListInActivity(ArrayList<VehicleVo> vehicleVoArrayList) {

    }

    @Override
    public ArrayList<VehicleVo> fetchVehicleArrayList() {
        // Always returns null, so a caller using this through LandingActivityListener must handle
        // a null list.
        return null;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }


}
