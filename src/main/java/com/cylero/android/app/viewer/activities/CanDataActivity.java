/*
 * Shows vehicle data records from a web service in two fragments that share one content frame: a
 * list placed first, and a detail view stacked on top of it. onCreate sets up logging, analytics
 * and the toolbar, then starts the loader request. The response callback stores the 'cannedData'
 * array, which fragments read through getCanJsonArray, and then posts the fragment work to a
 * Handler. A record chosen in the list arrives through canDataEventListener and opens or refreshes
 * the detail view. requestId decides whether a finished request shows only the list or also opens
 * the first record.
 */
package com.cylero.android.app.viewer.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.fragments.EicherCanDataFragment;
import com.cylero.android.app.viewer.fragments.EicherCanDataListFragment;
import com.cylero.android.app.viewer.interfaces.CanDataEventListener;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.EicherCanDataCallback;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * This class is used to show EICHER CAN Data Details

 */

public class CanDataActivity extends CyleRoBaseActivity implements CanDataEventListener, APITaskLoaderListener
{
    private Toolbar mToolbar;
    private FrameLayout contentFrameLayout;


    /**
     * Both fragments are held so later calls refresh the one on screen instead of adding another;
     * the detail reference is set to null whenever the back stack is popped.
     */
    private EicherCanDataFragment eicherCanDataFragment;
    private EicherCanDataListFragment eicherCanDataListFragment;

    /**
     * Array from the last parsed response; null until the first successful response, and replaced
     * by each later one.
     */
    public JSONArray cannedDataJsonArray;

    /**
     * 111 means a reload that shows only the list; any other value passed to callWebService also
     * opens the first record once the response arrives.
     */
    private int requestId = 111;

    private GoogleAnalytics analytics;
    private Tracker tracker;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_data);

        initializeMint();
        initializeCrashlytics();

        //initialize ui components
        intializeUiComponents();
    }

    private void intializeUiComponents()
    {

        contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame_lyt_id);
        initToolBar("VEHICLE DATA");

        executeCanDataService();
    }

    private void initializeMint()
    {
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        Mint.enableLogging(true);
        Mint.setLogging(1000);
    }

    private void initializeCrashlytics()
    {
	/* Google Analytics */
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched and sent every 1800 seconds (30 minutes) instead of as they occur.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        analytics.reportActivityStart(this);
    }

    /**
     * tool bar Initialisation
     */
    public void initToolBar(String title) {
        // Any failure during setup, such as a missing toolbar view, is printed and the remaining
        // toolbar steps are skipped.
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
                    // Same rule as onBackPressed: with the detail view on the back stack the tap
                    // returns to the list, otherwise it closes the activity.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

                        if (eicherCanDataFragment != null)
                        {
                           // Set to null so the next selection creates a new detail fragment
                           // instead of refreshing the one being removed.
                           eicherCanDataFragment = null;
                        }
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
     * The first call creates the list with the activity's extras and replaces the frame without a
     * back stack entry, so Back from the list closes the activity; later calls only ask the
     * existing list to refresh.
     */
    private void loadCanDataListFragment()
    {
        if (eicherCanDataListFragment == null)
        {
            eicherCanDataListFragment = new EicherCanDataListFragment();
            eicherCanDataListFragment.setArguments(getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(contentFrameLayout.getId(), eicherCanDataListFragment).commit();
        } else
        {
            eicherCanDataListFragment.onRefresh();
        }
    }
    /**
     * Packs the record as JSON text together with the 'vehicle_id' string from the intent extras.
     * With no detail fragment held, it slides a new one in over the list and adds it to the back
     * stack; otherwise the open one is refreshed with the new bundle.
     */
    public void loadCanDataFragment(JSONObject jsonObject)
    {
        Bundle bundle = new Bundle();
        bundle.putString("can_data_content_in_json",jsonObject.toString());
        bundle.putString("vehicle_id",getIntent().getExtras().getString("vehicle_id"));

        if (eicherCanDataFragment == null)
        {
            eicherCanDataFragment = new EicherCanDataFragment();
            eicherCanDataFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,  android.R.anim.slide_out_right );
            fragmentTransaction.replace(contentFrameLayout.getId(), eicherCanDataFragment).addToBackStack(null);
            fragmentTransaction.commit();
        } else
        {
            eicherCanDataFragment.onRefresh(bundle);
        }
    }

    /**
     * Receives the record chosen in the list and routes it to the detail view.
     */
    @Override
    public void canDataEventListener(JSONObject jsonObject)
    {
        loadCanDataFragment(jsonObject);
    }

    @Override
    public void onCancelled(APIResponseInfo response)
    {
        hideProgressDialog();
    }
    @Override
    public void onSuccessResponse(int requestID) {}


    @Override
    public void onSuccessResponse(int requestID, byte[] content){
        try {
            // The bytes are decoded with the platform default charset; parse problems are caught
            // inside parseResponseCanData.
            parseResponseCanData(new String(content));
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id) {
    }

    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        hideProgressDialog();
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void callWebService(int requestId) {
        // Stored before the request so parseResponseCanData knows, when the response arrives,
        // whether to open the first record.
        this.requestId = requestId;

        executeCanDataService();
    }

    /**
     * Gives fragments the array from the latest response, or null if none has been parsed yet.
     */
    @Override
    public JSONArray getCanJsonArray()
    {
        return cannedDataJsonArray;
    }

    // executeCanDataService - Api call implementation through APILoader
    private void executeCanDataService() {
        // If the intent has no extras, the bundle stays empty and the request is sent without a
        // vehicle id.
        try{

            // show progress
            showProgressDialog();

            //setting bundle for vehicle details
            Bundle bundle = new Bundle();

            //putting vehicle id
            if(getIntent().getExtras() != null)
            bundle.putString("vehicle_id",String.valueOf(((VehicleVo) getIntent().getExtras().get("vehicle_vo_obj")).getsVehcileId()));

            LoaderManager loaderManager = null;
            loaderManager = getSupportLoaderManager();
            // Loader id 123 is fixed. initLoader would hand back an existing loader with its
            // earlier result, so when one exists restartLoader runs a new request with the current
            // bundle.
            Loader<Object> loader = loaderManager.getLoader(123);
            if (loader == null)
            {
                 loaderManager.initLoader(123,bundle ,
                        new EicherCanDataCallback(this, this));

            } else
            {
                loaderManager.restartLoader(123,bundle,
                        new EicherCanDataCallback(this, this));

            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void parseResponseCanData(String response)
    {
        try{

            // Hidden before parsing so the dialog closes even when the body is not valid JSON.
            hideProgressDialog();
            Log.e("Response", "Service Response ::: " + response);

            JSONObject jsonObject = new JSONObject(response);
            // The body must be a JSON object holding a 'cannedData' array; otherwise a
            // JSONException is caught below and no fragment is loaded.
            cannedDataJsonArray = jsonObject.getJSONArray("cannedData");

            // The handler is bound to the current thread's looper, so the fragment transactions
            // run on a later pass of its message loop rather than inside this callback.
            Handler handler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    if (msg.what == 1)
                    {

                        if (requestId == 111)
                        {
                            loadCanDataListFragment();
                        } else
                        {
                            try
                            {
                                loadCanDataListFragment();
                                // Example: after callWebService(5), the list refreshes and the
                                // detail view opens element 0. An empty array makes
                                // getJSONObject(0) throw; the exception is printed after the list
                                // has already loaded.
                                loadCanDataFragment(cannedDataJsonArray.getJSONObject(0));
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            };
            handler.sendEmptyMessage(1);

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Pops the detail view back to the list when one is on the stack, dropping the held reference;
     * otherwise it closes the activity. Only loadCanDataFragment adds back stack entries.
     */
    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            if (eicherCanDataFragment != null)
            {
                eicherCanDataFragment = null;
            }
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
