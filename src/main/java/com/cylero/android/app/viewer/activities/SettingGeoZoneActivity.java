/*
 * Edits notification settings (email, SMS, push) for each alert type in an expandable list.
 * Start-up starts loader 112 to fetch the current settings and builds twelve alert groups, each
 * defaulting to "Email/0", "SMS/0" and "Push Notification/0". When the 112 response arrives,
 * loadData overlays the server values on those defaults and attaches a
 * SettingsExpandableAlertAdapter. The save menu item copies the adapter's map into Util.savevalues
 * and starts loader 113; on success its response shows a dialog that closes the screen.
 * onSuccessResponse branches on ids 112 and 113, so the start methods and the handler must use the
 * same numbers.
 */
package com.cylero.android.app.viewer.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.adapter.SettingsExpandableAlertAdapter;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.GeoZoneSettingCallback;
import com.cylero.android.app.viewer.loaders.SaveGeoZoneSettingCallback;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.SettingAlertVo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingGeoZoneActivity extends CyleRoBaseActivity implements APITaskLoaderListener {
    private TextView sPushnotificationText;
    private Button sSaveButton;
	private GoogleAnalytics analytics;
	private Tracker tracker;
	private Toolbar mToolbar;
    ExpandableListView expListView;
    private List<String> grouplist;
    /**
     * Maps each group title to its three "Label/value" rows. It is created as a LinkedHashMap, so
     * keys keep the order of the put calls, and a later put for an existing key keeps that key's
     * position.
     */
    private  HashMap<String, List<String>> collections;
    /**
     * Filled from the 112 response and must be set before loadData runs, because loadData reads
     * its size first.
     */
    ArrayList<SettingAlertVo> settingList;
    /**
     * Null until the first loadData call; the save item checks it to decide whether there is
     * anything to save.
     */
    SettingsExpandableAlertAdapter adapter;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.save_settings_id:
                // This dialog is closed either in the else branch below or by the 113 response,
                // error or cancel callback.
                showProgressDialog();

                if (adapter != null) {
                    // The adapter's current map is placed in the static Util.savevalues before the
                    // save loader starts, and that loader is given a null Bundle.
                    Util.savevalues = adapter.collections;
                    saveAlertValues();
                } else {
                    Log.e("Expand List","---------------- No adapter values");
                    hideProgressDialog();
                }

                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_settings, menu);
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_geozone);
        initializeMint();
        initializeCrashlytics();
        intializeUiComponents();

    }

    private void initializeMint() {
        Mint.initAndStartSession(this, "YOUR_MINT_APP_KEY");
        Mint.enableLogging(true);
        Mint.setLogging(1000);
    }

    /**
     * Initialize Google analytics to send event to analytics when app is getting crashed
     */
    private void initializeCrashlytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // The dispatch period is in seconds, 1800 being 30 minutes.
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
            mToolbar.setTitle("ALERT SETTING");
            mToolbar.setLogo(null);
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow closes the screen directly, without saving.
                    SettingGeoZoneActivity.this.finish();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intializeUiComponents() {
        sPushnotificationText=(TextView) findViewById(R.id.notificationalert);
        sSaveButton=(Button) findViewById(R.id.savebutton);
        expListView = (ExpandableListView) findViewById(R.id.alertexpandablelist);
        // Loader 112 is started before getListValue builds grouplist and collections. The 112
        // handler relies on both, so they must exist by the time its response is delivered.
        getAlertvalues();
        getListValue();
        initToolBar("SETTINGS - NOTIFICATION");
    }

    public void saveAlertValues(){
        Loader<Object> appVersionLoader1 = getSupportLoaderManager().getLoader(113);
        // initLoader would reuse an existing loader with this id together with its last result, so
        // when one exists restartLoader is used to send a fresh request each time.
        if (appVersionLoader1 == null) {
            getSupportLoaderManager().initLoader(113, null, new SaveGeoZoneSettingCallback(this, this));
        } else {
            getSupportLoaderManager().restartLoader(113, null, new SaveGeoZoneSettingCallback(this, this));
        }

    }
    public void getAlertvalues(){
        Loader<Object> appVersionLoader1 = getSupportLoaderManager().getLoader(112);
        if (appVersionLoader1 == null) {
            // The same init-or-restart rule as the save request, so every call fetches again
            // instead of returning a cached result.
            getSupportLoaderManager().initLoader(112, null, new GeoZoneSettingCallback(this, this));
        } else {
            getSupportLoaderManager().restartLoader(112, null, new GeoZoneSettingCallback(this, this));
        }

    }
    public void getListValue(){
        // Rebuilding both containers discards any values loadData set earlier; every group starts
        // with all three channels at 0.
        grouplist = new ArrayList<String>();
        collections = new LinkedHashMap<String, List<String>>();
        grouplist.add("Speed Alert");
        grouplist.add("Idle Alert");
        grouplist.add("Idle AC Alert");
        grouplist.add("GeoZone Alert");
        grouplist.add("Ignition Alert");
        grouplist.add("Main Power Removal Alert");
        grouplist.add("Coolant Temperature Alert");
        grouplist.add("Oil Pressure Alert");
        grouplist.add("Engine Speed Alert");
        grouplist.add("Fuel Alert");
        grouplist.add("Vehicle Offline Alert");
        grouplist.add("Harsh Alert");

        List<String> geozlert = new ArrayList<String>();
        geozlert.add("Email/0");
        geozlert.add("SMS/0");
        geozlert.add("Push Notification/0");

        List<String> speedalert = new ArrayList<String>();
        speedalert.add("Email/0");
        speedalert.add("SMS/0");
        speedalert.add("Push Notification/0");

        List<String> idlealert = new ArrayList<String>();
        idlealert.add("Email/0");
        idlealert.add("SMS/0");
        idlealert.add("Push Notification/0");

        List<String> idleacalert = new ArrayList<String>();
        idleacalert.add("Email/0");
        idleacalert.add("SMS/0");
        idleacalert.add("Push Notification/0");

        List<String> ignalert = new ArrayList<String>();
        ignalert.add("Email/0");
        ignalert.add("SMS/0");
        ignalert.add("Push Notification/0");

        List<String> mpralert = new ArrayList<String>();
        mpralert.add("Email/0");
        mpralert.add("SMS/0");
        mpralert.add("Push Notification/0");
        List<String> coolTempAlert = new ArrayList<String>();
        coolTempAlert.add("Email/0");
        coolTempAlert.add("SMS/0");
        coolTempAlert.add("Push Notification/0");
        List<String> oilPressAlert = new ArrayList<String>();
        oilPressAlert.add("Email/0");
        oilPressAlert.add("SMS/0");
        oilPressAlert.add("Push Notification/0");
        List<String> engSpeedAlert = new ArrayList<String>();
        engSpeedAlert.add("Email/0");
        engSpeedAlert.add("SMS/0");
        engSpeedAlert.add("Push Notification/0");
        List<String> fuelAlert = new ArrayList<String>();
        fuelAlert.add("Email/0");
        fuelAlert.add("SMS/0");
        fuelAlert.add("Push Notification/0");
        List<String> vehOfflineAlert = new ArrayList<String>();
        vehOfflineAlert.add("Email/0");
        vehOfflineAlert.add("SMS/0");
        vehOfflineAlert.add("Push Notification/0");
        List<String> harshAlert = new ArrayList<String>();
        harshAlert.add("Email/0");
        harshAlert.add("SMS/0");
        harshAlert.add("Push Notification/0");
        // Keys are taken from grouplist by index, so the titles here and the indexes in loadData
        // depend on the order of the add calls above.
        collections.put(grouplist.get(0), geozlert);
        collections.put(grouplist.get(1), speedalert);
        collections.put(grouplist.get(2), idlealert);
        collections.put(grouplist.get(3), idleacalert);
        collections.put(grouplist.get(4), ignalert);
        collections.put(grouplist.get(5), mpralert);
        collections.put(grouplist.get(6), coolTempAlert);
        collections.put(grouplist.get(7), oilPressAlert);
        collections.put(grouplist.get(8), engSpeedAlert);
        collections.put(grouplist.get(9), fuelAlert);
        collections.put(grouplist.get(10), vehOfflineAlert);
        collections.put(grouplist.get(11), harshAlert);
    }
    public void setGropindicatorRight()
    {
        // Moves the expand indicator to the right edge. On a 1080-px-wide screen at density 2.0,
        // the bounds are 1080-70=1010 to 1080-6=1074.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int with = dm.widthPixels;
        expListView.setIndicatorBounds(with - loadPixel(35), with - loadPixel(3));
    }

    public int loadPixel(float p)
    {
        // Converts dp to pixels, and adding 0.5 before the int cast rounds positive values to the
        // nearest pixel. 35 dp at density 2.0 gives (int)70.5 = 70, and 3 dp gives (int)6.5 = 6.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (p * scale + 0.5f);
    }


    @Override
    public void onSuccessResponse(int requestID) {

    }

    public void loadData() {

        // With an empty list, the groups keep their defaults; either way an adapter is built and
        // set.
        if (settingList.size() != 0) {

            for (int k = 0; k < settingList.size(); k++) {
                List<String> list1=new ArrayList<String>();
                list1.add("Email/" + settingList.get(k).getsEmail());
                list1.add("SMS/" + settingList.get(k).getsSms());
                list1.add("Push Notification/" + settingList.get(k).getsPushNotification());

                // Alert types are matched exactly and case-sensitively, and a type not listed
                // leaves that group's defaults. Example: alertType "Idle" with email "1", sms "0"
                // and pushNotification "1" puts "Email/1", "SMS/0", "Push Notification/1" under
                // "Idle Alert". If two entries share a type, the later one wins.
                String alertvalue = settingList.get(k).getsAlertType();
                if (alertvalue.equals("Geofence")) {
                    collections.put(grouplist.get(3), list1);
                }

                else if (alertvalue.equals("Idle")) {
                    collections.put(grouplist.get(1), list1);
                }
                else if (alertvalue.equals("IdleAC")) {
                    collections.put(grouplist.get(2), list1);
                }
                else if (alertvalue.equals("Speed")) {
                    collections.put(grouplist.get(0), list1);
                }
                else if (alertvalue.equals("Ignition")) {
                    collections.put(grouplist.get(4), list1);
                }
                else if (alertvalue.equals("MainPowerRemoval")) {
                    collections.put(grouplist.get(5), list1);
                }
                else if (alertvalue.equals("CoolantTemperatureAlert")) {
                    collections.put(grouplist.get(6), list1);
                }
                else if (alertvalue.equals("EngSpeedAlert")) {
                    collections.put(grouplist.get(8), list1);
                }
                else if (alertvalue.equals("OilPressureAlert")) {
                    collections.put(grouplist.get(7), list1);
                }
                else if (alertvalue.equals("HarshAlert")) {
                    collections.put(grouplist.get(11), list1);
                }
                else if (alertvalue.equals("Fuel Alert")) {
                    collections.put(grouplist.get(9), list1);
                }
                else if (alertvalue.equals("VehicleOfflineAlert")) {
                    collections.put(grouplist.get(10), list1);
                }
            }
             // A new adapter is created on each load over the same grouplist and collections
             // objects.
             adapter = new SettingsExpandableAlertAdapter(this, grouplist, collections);
            expListView.setAdapter(adapter);
        }
        else
        {
             adapter = new SettingsExpandableAlertAdapter(this, grouplist, collections);
            expListView.setAdapter(adapter);
        }
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        // Responses are told apart by loader id: 112 carries the current settings, 113 the save
        // result.
        if (requestID == 112) {
            hideProgressDialog();
            String list = new String(content);
            // Reset before parsing, so a repeated 112 response does not append to old entries.
            settingList = new ArrayList<SettingAlertVo>();
            try {
                JSONObject json = new JSONObject(list);
                // status is compared case-insensitively here, while the 113 branch requires
                // exactly "success".
                if (json.getString("status").equalsIgnoreCase("success")) {

                    JSONArray jsonArray = json.getJSONArray("result");
                    for (int i=0;i<jsonArray.length();i++) {

                        SettingAlertVo data = new SettingAlertVo();
                        JSONObject jobj = jsonArray.getJSONObject(i);

                        data.setsAlertType(jobj.getString("alertType"));
                        data.setsEmail(jobj.getString("email"));
                        data.setsPushNotification(jobj.getString("pushNotification"));
                        data.setsSms(jobj.getString("sms"));

                        settingList.add(data);

                    }
                    loadData();

                } else {

                    // On a non-success status this response sets no adapter and leaves settingList
                    // empty.
                    Toast.makeText(getApplicationContext(), "Vehicle is in offline. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A missing key or malformed body still shows the list, using the entries parsed
                // before the failure and defaults for the rest.
                loadData();
                e.printStackTrace();
            }
        }
        else if (requestID == 113) {
            hideProgressDialog();
            String SaveResponse = new String(content);
            System.out.println(SaveResponse);
            try {
                JSONObject json = new JSONObject(SaveResponse);
                if(json.getString("status").equals("success"))
                {
                    showSuccessMessage("Alert setting saved successfully...!");
                }
                else
                {
                    showMessage("Server Error Please try again later...!");
                }

            } catch (JSONException e) {
                showMessage("Server Error Please try again later...!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Only this dialog finishes the activity, when its OK button is pressed; showMessage's dialog
     * just closes.
     */
    public void showSuccessMessage(String msg)
    {
        new AlertDialog.Builder(SettingGeoZoneActivity.this)
                .setMessage(msg)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                })
                .show();
    }
    public void showMessage(String msg)
    {
        new AlertDialog.Builder(SettingGeoZoneActivity.this)
                .setMessage(msg)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                })
                .show();
    }
    @Override
    public void onSuccessResponse(int requestID, byte[] content, int responseCode) {

    }

    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        // Closes the dialog for both 112 and 113 failures. Nothing is shown, and the list keeps
        // whatever adapter it already has.
        hideProgressDialog();
    }

    @Override
    public void onCancelled(APIResponseInfo response) {
        hideProgressDialog();
    }


}
