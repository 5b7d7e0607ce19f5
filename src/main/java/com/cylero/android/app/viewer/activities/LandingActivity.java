/*
 * Hosts the main signed-in screen: a navigation drawer, a toolbar and one content area in which a
 * single fragment is shown at a time. On creation it sets up crash and analytics reporting and
 * binds the views. It shows a first fragment chosen by the stored user role, then posts a menu
 * request whose response builds the drawer list and may replace that fragment. Each drawer click
 * goes through navigationMenuClick, which calls one of the load methods; each load method sets
 * CURRENT_FRAGMENT and the toolbar and then replaces the contents of contentHolderFrameLayout.
 * Shared preferences carry the organisation, role, menu, notification and favourite-vehicle data,
 * and one Volley queue carries both the menu and logout requests.
 */
package com.cylero.android.app.viewer.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.adapter.NotificationNavigationAdapter;
import com.cylero.android.app.viewer.adapter.SimpleMenuAdapter;
import com.cylero.android.app.viewer.fragments.AlertsFragment;
import com.cylero.android.app.viewer.fragments.GeoZoneVehicleListFragment;
import com.cylero.android.app.viewer.fragments.MapViewFragment;
import com.cylero.android.app.viewer.fragments.ReportsListViewFragment;
import com.cylero.android.app.viewer.fragments.SettingsFragment;
import com.cylero.android.app.viewer.fragments.SimpleDashboardFragment;
import com.cylero.android.app.viewer.fragments.SupportFragment;
import com.cylero.android.app.viewer.fragments.VehicleListViewFragment;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.GalleryListener;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.loaders.VersionCheckingLoaderCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.MenuVo;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.splunk.mint.Mint;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Landing screen : Drawer Layout parent view,
 * Toolbar, and container content view only;
 * Contains the overriding callback methods
 * to handle the actions taken in this screen.
 */
public class LandingActivity extends CyleRoBaseActivity implements View.OnClickListener,
        LandingActivityListener ,GalleryListener, APITaskLoaderListener {

    /**
     * Set to this activity in onCreate and used wherever a preferences manager or request queue
     * needs a Context.
     */
    private Context context;
    //Navigation Drawer Parent LayOut
    private DrawerLayout mDrawerLayout;
    //Container Layout,value set in runtime
    public FrameLayout contentHolderFrameLayout;
    //Navigation Drawer slide pane
    private RelativeLayout leftDrawerRelativeLayout;
    /**
     * Main toolbar; initToolBar sets its navigation icon, title and subtitle and installs it as
     * the support action bar on every fragment switch.
     */
    public Toolbar mToolBar;
    /**
     * Second toolbar holding the vehicle search box; the search menu items show it, and the close
     * icon or a search pick on the map hides it.
     */
    private Toolbar mSearchToolBar;
    private AutoCompleteTextView searchAutoCompleteTextView;
    private VehicleAutocompleteAdapter vehicleAutocompleteAdapter;
    /**
     * Vehicle list pushed in by fragments through updateVehicleListInActivity;
     * fetchVehicleArrayList reorders it in place to put favourites first.
     */
    private ArrayList<VehicleVo> vehicleListArrayList = new ArrayList<VehicleVo>();
    /**
     * Volley queue for the menu request and the logout request; onDestroy stops it.
     */
    private RequestQueue logout;
    /**
     * Last fragment stored by most load methods; the search item click casts it to MapViewFragment
     * only when CURRENT_FRAGMENT says the map is showing.
     */
    private Fragment fragment;
    private boolean isMenuOpened = false;
    private boolean searchStateViewEnabled = false;
    private RefreshNotificationDataReceiver refreshNotificationDataReceiver;
    private Gson gson = new Gson();
    /**
     * One of the FragmentState constants naming the fragment now showing; it stays null until the
     * first load method runs.
     */
    public String CURRENT_FRAGMENT = null;
    private ListView menuDynamicList;
    /**
     * List in the drawer that shows stored notifications; it is hidden until setAdapter finds at
     * least one entry.
     */
    private ListView notificationRecyclerView;

    /**
     * Static so other classes can reach the analytics instance and tracker that
     * initializeCrashlytics creates.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    TextView versionTxt;

    /**
     * Last notification array parsed from preferences; setAdapter does nothing while it is still
     * null.
     */
    JSONArray getNotifyDataArray;

    NotificationNavigationAdapter vehicleListViewAdapter;
    /**
     * Notification objects rebuilt from the stored "notify_data" string on each
     * getNotifyDataValues call.
     */
    List<JSONObject> list = new ArrayList<>();


    private ImageView navOrg;
    RelativeLayout changeOrgLayout;

    /**
     * Order matters here: the request queue must exist before executeMenuService queues on it.
     * initializeUiComponents must bind menuDynamicList and the toolbar before the menu response
     * can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        context =this;
        logout = Volley.newRequestQueue(context);
        /*initializes splunk mint error library */
        initializeMint();
        /*initializes google analytics  for  crash reporting*/
        initializeCrashlytics();
        /*Reference of Views in runtime, views mapping */
        initializeUiComponents();
        /*To render dynamic menu list which is coming from server */
        executeMenuService();
    }

    /**
     * Registers the refresh receiver once, on the application context; the null check stops a
     * second registration on later resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (refreshNotificationDataReceiver == null) {
            refreshNotificationDataReceiver = new RefreshNotificationDataReceiver();
            this.getApplicationContext().registerReceiver(refreshNotificationDataReceiver,new IntentFilter("com.fleetjackviewer.REFRESH_NOTIFICATION"));
        }
    }

    /**
     * Undoes the onResume registration with the same application context and stops the queue, so
     * pending menu or logout callbacks are not delivered after this point.
     */
    @Override
    protected void onDestroy() {
        if (refreshNotificationDataReceiver != null) {
            this.getApplicationContext().unregisterReceiver(refreshNotificationDataReceiver);
            refreshNotificationDataReceiver = null;
        }
        if (logout != null) {
            logout.stop();
        }
        super.onDestroy();
    }

    /**
     * Reloads the drawer notifications when a broadcast for the refresh action arrives with
     * "new_notification_coming" set to true.
     */
    public  class RefreshNotificationDataReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getExtras().getBoolean("new_notification_coming")){
               getNotifyDataValues();
            }
        }
    }



    //To execute the service to check the version with store //
    public void executeVersionFromStore()
    {
        // Loader id 127 is also the requestID that onSuccessResponse switches on, so the version
        // reply is handled there. The loader is started on the first call and restarted on later
        // calls, so each call runs a new check.
        showProgressDialog();
        Loader<Object> loader = getSupportLoaderManager().getLoader(127);
        if (loader == null) {
            getSupportLoaderManager().initLoader(127, null, new VersionCheckingLoaderCallback(LandingActivity.this,
                    LandingActivity.this));
        }
        else {
            getSupportLoaderManager().restartLoader(127, null, new VersionCheckingLoaderCallback(LandingActivity.this,
                    LandingActivity.this));
        }
    }
    /**
     * Binds the drawer, toolbar, search and notification views, and then shows a first fragment
     * picked by role id. Any exception, including a failed package lookup, is printed and the rest
     * of the setup is skipped.
     */
    private void initializeUiComponents() {
        try {
            if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("trasport_menu") &&
                    getIntent().getExtras().getString("trasport_menu").equalsIgnoreCase("false")){
            }
            // The notification list starts hidden; getNotifyDataValues below shows it if stored
            // data has entries.
            notificationRecyclerView = (ListView) findViewById(R.id.notification_recycler_view_id);
            notificationRecyclerView.setVisibility(View.GONE);


            menuDynamicList = (ListView) findViewById(R.id.menu_list);
            getNotifyDataValues();
            navOrg = (ImageView) findViewById(R.id.homeorg);
            navOrg.setOnClickListener(this);
            findViewById(R.id.geofencesettingicon).setOnClickListener(this);
            findViewById(R.id.search_close_id).setOnClickListener(this);
            // The home icon is shown only when the "multiple_org" preference is true; clicking it
            // finishes this activity (see onClick).
            if(STController.getInstance().getPreferencesManager(this).getBoolean("multiple_org")){
                navOrg.setImageDrawable(getResources().getDrawable(R.mipmap.home_page));
                navOrg.setVisibility(View.VISIBLE);
            }else{
                navOrg.setVisibility(View.GONE);
            }
            contentHolderFrameLayout = (FrameLayout) findViewById(R.id.content_holder_id);
            leftDrawerRelativeLayout=(RelativeLayout)findViewById(R.id.left_drawer);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mToolBar = (Toolbar) findViewById(R.id.tool_bar_id);


            mSearchToolBar = (Toolbar) findViewById(R.id.search_tool_bar_id);

            searchAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.search_edittext_id);
            // Custom adapter whose filter searches the vehicles from fetchVehicleArrayList; the
            // layout id given here is the same one getView inflates.
            vehicleAutocompleteAdapter = new VehicleAutocompleteAdapter(this, R.layout.adapter_search_auto_complete);
            searchAutoCompleteTextView.setAdapter(vehicleAutocompleteAdapter);

            searchAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Util.hideKeyboard(LandingActivity.this);
                    // Maps the picked suggestion back to its index in the full vehicle list by
                    // IMEI, because the suggestion position counts only the filtered matches.
                    int objectPositionInOriginnalList = getOriginalPosition(vehicleAutocompleteAdapter.getItem(position).getsVehicleIme());

                    // On the map the pick selects that vehicle and closes the search bar; other
                    // fragments ignore the pick.
                    if (CURRENT_FRAGMENT.equals(FragmentState.VEHICLE_MAP_VIEW)) {
                        ((MapViewFragment) fragment).selectVehicleInMap(objectPositionInOriginnalList);
                        mSearchToolBar.setVisibility(View.GONE);
                    }
                    if (CURRENT_FRAGMENT.equals(FragmentState.VEHICLE_LIST_VIEW)) {
                    }
                }
            });

            versionTxt=(TextView) findViewById(R.id.version_tv_id);
            // Package version shown in the drawer footer as the "ver" string plus the versionName,
            // for example "ver 2.1".
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packInfo.versionName;
            versionTxt.setText(getResources().getString(R.string.ver)+" "+versionName);
            // Role id values 12, 13 and 14 start on the map and all others on the dashboard. The
            // menu response may replace this choice once it arrives.
            if (STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("12") ||
                    STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("13") ||
                    STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("14")) {
                loadMapViewFragment();
            } else {
                loadDashboardFragment();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored organisation id, role id and organisation type to the "MenuService" URL and
     * builds the drawer from the reply. The reply keeps top-level ids 1, 8, 55 and 7 and sub-menu
     * ids 1.4 and 22.6. Ids 55 and 7 are put at the front, and an entry for either one makes the
     * dashboard the first screen instead of the map.
     */
    public void executeMenuService() {
        try {

            // Final because the response listener below fills it after this method has returned.
            final List<MenuVo> menuList = new ArrayList<MenuVo>();

            STController.getInstance().setApplicationContext(context);
            String url = STController.getInstance().getResourceManager().getServerPropertyValue("MenuService");

            JSONObject paramObject = new JSONObject();

            // The parameters are added only when all three preferences are present; otherwise an
            // empty JSON object is posted.
            if (STController.getInstance().getPreferencesManager(context).getString("parentorgid")!=null &&
                    STController.getInstance().getPreferencesManager(context).getString("userroleid")!=null &&
                    STController.getInstance().getPreferencesManager(context).getString("orgtype")!=null){
                try {
                    paramObject.put("orgid", STController.getInstance().getPreferencesManager(context).getString("parentorgid"));
                    paramObject.put("userroleid", STController.getInstance().getPreferencesManager(context).getString("userroleid"));
                    paramObject.put("type", STController.getInstance().getPreferencesManager(context).getString("orgtype"));
                }catch (Exception e){
                    Log.e("MENU SERVICE", "FORMING PARAM OBJECT EXCEPTION ---- > "+e.toString());
                }
            }

            Log.e("MENU SERVICE PARAM", paramObject.toString());

            // The listener runs on the main thread through Volley, so it can change views and
            // start fragment transactions directly.
            JsonObjectRequest menuRequest =  new JsonObjectRequest(Request.Method.POST, url,paramObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try{
                        // Set when a dashboard entry (id 55 or 7) is found; after parsing it
                        // chooses between the dashboard and the map fragment.
                        boolean isHavingDashboard = false;
                        Log.e("MENU SUCCESS RESPONSE", response.toString());
                        JSONArray menuArray = response.getJSONArray("menus");
                        for (int i =0 ; i<menuArray.length(); i++){
                            JSONObject menuObject = menuArray.getJSONObject(i);

                                 // Example: top-level ids 1, 55 and 8 in that order give the list
                                 // [55, 1, 8], since the dashboard entry is inserted at index 0
                                 // and the others are appended.
                                 if (menuObject.getString("id").equalsIgnoreCase("1") ||
                                          menuObject.getString("id").equalsIgnoreCase("8") || menuObject.getString("id").equalsIgnoreCase("55")  || menuObject.getString("id").equalsIgnoreCase("7")){
                                MenuVo menuVo = new MenuVo(menuObject.getString("id"), menuObject.getString("name"));
                                if (menuObject.getString("id").equalsIgnoreCase("55") || menuObject.getString("id").equalsIgnoreCase("7")){
                                    isHavingDashboard=true;
                                    menuList.add(0,menuVo);
                                }else{
                                    menuList.add(menuVo);
                                }

                            }
                            // Sub-menus are scanned for every top-level entry, whether or not that
                            // entry itself was kept.
                            if (menuObject.has("sub")){
                                JSONArray subMenuArray = menuObject.getJSONArray("sub");
                                for (int s=0; s<subMenuArray.length(); s++){
                                    JSONObject subMenuIndividualObject = subMenuArray.getJSONObject(s);
                                    if (subMenuIndividualObject.getString("id").equalsIgnoreCase("1.4") || subMenuIndividualObject.getString("id").equalsIgnoreCase("22.6")){
                                        MenuVo menuVo = null;
                                        if (subMenuIndividualObject.getString("id").equalsIgnoreCase("22.6")){
                                            // The 22.6 entry takes its parent's name as its label;
                                            // 1.4 keeps its own name.
                                            menuVo = new MenuVo(subMenuIndividualObject.getString("id"), menuObject.getString("name"));
                                        }else{
                                            menuVo = new MenuVo(subMenuIndividualObject.getString("id"), subMenuIndividualObject.getString("name"));
                                        }
                                        menuList.add(menuVo);
                                    }
                                }
                            }
                        }


                        // This replaces whatever fragment initializeUiComponents showed, so the
                        // menu reply decides the first screen.
                        if (isHavingDashboard==false){
                            loadMapViewFragment();
                        }else{
                            loadDashboardFragment();
                        }

                        // A Support entry (id 101) is added only for one specific application
                        // package name.
                        if (getApplicationContext().getPackageName().equalsIgnoreCase("com.wabco.viewer")){
                            MenuVo wabcoSupportMenu = new MenuVo("101", "Support");
                            menuList.add(wabcoSupportMenu);
                        }

                        // Logout (id 100) is always appended last, after any Support entry.
                        MenuVo menuVo = new MenuVo("100", "Logout");
                        menuList.add(menuVo);

                        // The built menu is saved as JSON under "menu_list" and then read back, so
                        // the drawer always shows the stored form of the list.
                        Gson gson = new Gson();
                        Type gsonType = new TypeToken<List<MenuVo>>(){}.getType();
                        String menuListString = gson.toJson(menuList, gsonType);
                        STController.getInstance().getPreferencesManager(context).storeString("menu_list", menuListString);

                        // Fixed menu labels from resources, used only when no stored "menu_list"
                        // string is found.
                        final List<String> menuListStringCopy = Arrays.asList(getResources().getStringArray(R.array.menu_array));

                         if (STController.getInstance().getPreferencesManager(context).getString("menu_list")!=null){
                             String menuListPreference = STController.getInstance().getPreferencesManager(context).getString("menu_list");
                             Gson menugson = new Gson();
                             Type menugsonType = new TypeToken<List<MenuVo>>(){}.getType();

                             List<MenuVo> menuList1 = menugson.fromJson(menuListPreference, menugsonType);

                             SimpleMenuAdapter menuAdapter = new SimpleMenuAdapter(context, menuList1,true);
                             menuDynamicList.setAdapter(menuAdapter);
                             // Maps each menu id to a navigationMenuClick key: 1 map view, 1.4
                             // geozone, 8 reports, 22.6 alerts, 55 or 7 dashboard, 101 support and
                             // 100 logout.
                             menuDynamicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                 @Override
                                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        MenuVo clickedItem = (MenuVo) parent.getItemAtPosition(position);
                                     if (clickedItem.getId().equalsIgnoreCase("1")) {
                                         navigationMenuClick("mapview");
                                     } else if (clickedItem.getId().equalsIgnoreCase("1.4")) {
                                         navigationMenuClick("geozone");
                                     } else if (clickedItem.getId().equalsIgnoreCase("8")) {
                                         navigationMenuClick("reports");
                                     }else if (clickedItem.getId().equalsIgnoreCase("22.6")){
                                         navigationMenuClick("alerts");
                                     }  else if (clickedItem.getId().equalsIgnoreCase("55") || clickedItem.getId().equalsIgnoreCase("7")){
                                         navigationMenuClick("dashboard");
                                     }else if (clickedItem.getId().equalsIgnoreCase("101")){
                                         navigationMenuClick("support");
                                     } else if (clickedItem.getId().equalsIgnoreCase("100")) {
                                         navigationMenuClick("logout");
                                     }
                                 }
                             });

                         }else {
                             // Fallback drawer built from the resource array, whose items are
                             // matched by label, case-insensitively, instead of by id.
                             SimpleMenuAdapter menuAdapter = new SimpleMenuAdapter(context, menuListStringCopy);
                             menuDynamicList.setAdapter(menuAdapter);
                             menuDynamicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                 @Override
                                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        String clickedItem = (String) parent.getItemAtPosition(position);
                                     if (clickedItem.equalsIgnoreCase("map view")) {
                                         navigationMenuClick("mapview");
                                     } else if (clickedItem.equalsIgnoreCase("list view")) {
                                         navigationMenuClick("listview");
                                     } else if (clickedItem.equalsIgnoreCase("dashboard")) {
                                         navigationMenuClick("dashboard");
                                     } else if (clickedItem.equalsIgnoreCase("alerts")) {
                                         navigationMenuClick("alerts");
                                     } else if (clickedItem.equalsIgnoreCase("geozone")) {
                                         navigationMenuClick("geozone");
                                     } else if (clickedItem.equalsIgnoreCase("reports")) {
                                         navigationMenuClick("reports");
                                     }else if (clickedItem.equalsIgnoreCase("support")){
                                         navigationMenuClick("support");
                                     }
                                     else if (clickedItem.equalsIgnoreCase("notification")) {
                                         navigationMenuClick("notification");
                                     }
                                     else if (clickedItem.equalsIgnoreCase("logout")) {
                                         navigationMenuClick("logout");
                                     }
                                 }
                             });
                         }


                    }catch (Exception e){
                        Log.e("MENU SUCCESS PARSING", e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    Log.e("MENU ERROR RESPONSE", error.toString());
                }
            });

            // A 15000 ms socket timeout with Volley's default retry count and backoff multiplier.
            menuRequest.setRetryPolicy(new DefaultRetryPolicy(15000,

                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is sent without a progress dialog, yet the error listener hides one; a
            // dialog opened elsewhere is dismissed when the menu call fails.
            logout.add(menuRequest);
        }catch (Exception e){
            Log.e("CYLERO BASE ACTIVITY", e.toString());
        }
    }

    //To add the click event for all the navigation menu //
    public void navigationMenuClick(String menu)
    {
        // Every screen key first closes the drawer and hides the keyboard before loading its
        // fragment. "logout" instead opens a confirmation dialog and sends the logout request only
        // on Ok. An unknown key does nothing.
        switch (menu)
        { case "dashboard":
            closeSlideMenu();
            Util.hideKeyboard(this);
            loadDashboardFragment();
            break;
            case "listview":
                closeSlideMenu();
                Util.hideKeyboard(this);
                loadListViewFragment();
                break;
            case "reports":
                closeSlideMenu();
                Util.hideKeyboard(this);
                loadReportsListViewFragment();
                break;
            case "geozone":
                closeSlideMenu();
                Util.hideKeyboard(this);
                loadGeoZoneViewFragment();
                break;
            case "mapview":
                closeSlideMenu();
                Util.hideKeyboard(this);
                loadMapViewFragment();
                break;
            case "alerts":
                closeSlideMenu();
                Util.hideKeyboard(this);
                loadAlertsFragment();
                break;
            case "support":
                closeSlideMenu();
                Util.hideKeyboard(this);
                loadHelpFragment();
                break;
            case "logout":
                new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.alert_logout_msg))

                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                executeLogout();
                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        }).show();
                break;
        }
    }

    /**
     * Rebuilds the notification list from the JSON array string stored under "notify_data". A
     * parse error is printed and leaves the list as it was.
     */
    public void getNotifyDataValues() {
        try {
            if (STController.getInstance().getPreferencesManager(getApplicationContext()).getString("notify_data") != null) {
                // Cleared first so entries are not doubled when the receiver triggers a reload.
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                getNotifyDataArray = new JSONArray(STController.getInstance().getPreferencesManager(getApplicationContext()).getString("notify_data"));
                if (getNotifyDataArray != null) {
                    for (int i = 0; i < getNotifyDataArray.length(); i++) {
                        list.add(getNotifyDataArray.getJSONObject(i));
                    }
                    setAdapter(list);
                }
            }
            else{
                // With nothing stored, the current list is passed on, and setAdapter acts only if
                // an earlier call parsed an array.
                setAdapter(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the notification list when at least one entry exists and hides it otherwise.
     */
    public void setAdapter(List<JSONObject> list){
        if (getNotifyDataArray != null){

            /* Adapter For Notification in Landing Screen */
            List<JSONObject> notifyTempData = new ArrayList<JSONObject>();
            // Collects at most the first two entries; this short list only decides visibility.
            for (JSONObject singleObject : list) {
                notifyTempData.add(singleObject);
                if (notifyTempData.size() >= 2) {
                    break;
                }
            }

            if (notifyTempData.size()>0){
                notificationRecyclerView.setVisibility(View.VISIBLE);
                // The adapter gets the whole list, not only the first two entries.
                vehicleListViewAdapter = new NotificationNavigationAdapter(this, list);
                notificationRecyclerView.setAdapter(vehicleListViewAdapter);
            }else{
                notificationRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a Splunk Mint session with the given key and turns Mint's own logging on.
     */
    private void initializeMint() {
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        Mint.enableLogging(true);
        Mint.setLogging(1000);
    }

    //To handle the exceptions using google analytics handling , which collects information about the crashes thats happening in apps//
    private void initializeCrashlytics() {
        // setLocalDispatchPeriod takes seconds, so 1800 sends batched hits every 30 minutes.
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);

        // The tracker reports uncaught exceptions, collects the advertising id and logs each
        // activity start on its own.
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // Records the start of this activity for the analytics session.
        analytics.reportActivityStart(this);
    }

    //Search option in Toolbar//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle on actions clicks here
        switch (item.getItemId()) {
            // Both search actions share one handler, so the map and other screens open the same
            // search bar.
            case R.id.action_search:
            case R.id.action_map_search:
                mSearchToolBar.setVisibility(View.VISIBLE);

                    // Clearing the text starts every search from an empty query, which per the
                    // adapter filter lists all vehicles.
                    searchAutoCompleteTextView.setText("");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Navigation Items(like search) in toolbar//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
    //To add the action for the views present in the LandingActivity //
    @Override
    public void onClick(View v) {
        // Handles the search close icon, the settings icon and the home icon; the last two also
        // close the drawer first.
        switch (v.getId()) {
            case R.id.search_close_id:
                Util.hideKeyboard(this);
                mSearchToolBar.setVisibility(View.GONE);
                break;

            case R.id.geofencesettingicon:
                Util.hideKeyboard(this);
                closeSlideMenu();
                loadSettingsFragment();
                break;

            // Finishes this activity, which returns to whatever screen opened it.
            case R.id.homeorg:
                Util.hideKeyboard(this);
                closeSlideMenu();
                finish();
                break;
        }
    }

    /**
     * Keeps the reference it is given, so the reordering in fetchVehicleArrayList changes that
     * same list object.
     */
    @Override
    public void updateVehicleListInActivity(ArrayList<VehicleVo> vehicleVoArrayList) {
        this.vehicleListArrayList = vehicleVoArrayList;
    }

    /**
     * Returns the vehicle list with vehicles whose id matches a stored favourite moved to the top.
     * With no "favourite_vehicles" preference the list is returned unchanged.
     */
    @Override
    public ArrayList<VehicleVo> fetchVehicleArrayList() {

        if (STController.getInstance().getPreferencesManager(this).getString("favourite_vehicles")!=null){
            Type vehicleType = new TypeToken<List<VehicleVo>>(){}.getType();
            // Parses the stored favourites each time this is called.
            List<VehicleVo> vehicleList = gson.fromJson(STController.getInstance().getPreferencesManager(this).getString("favourite_vehicles"), vehicleType);


            // Changes go to a copy, so the loop below can walk the original list while entries
            // move.
            List<VehicleVo> tempVehicleList = new ArrayList<VehicleVo>();
                               tempVehicleList.addAll(vehicleListArrayList);

            // Favourite vehicles are moved to the top of the list
            for (VehicleVo individualVehicleVo : vehicleListArrayList){
                    // Each match removes the vehicle and inserts the favourite object at index 0,
                    // so later matches end above earlier ones. Example: list [A, B, C] with A and
                    // C as favourites gives [C, A, B].
                    for (VehicleVo singleVehicle : vehicleList) {
                        if (individualVehicleVo.getsVehcileId() == singleVehicle.getsVehcileId()) {
                                int index = tempVehicleList.indexOf(individualVehicleVo);
                            tempVehicleList.remove(index);
                            tempVehicleList.add(0, singleVehicle);
                        }
                      }
                  }
            // The result is copied back into the same list object, not a new list, so callers
            // holding it see the new order.
            vehicleListArrayList.clear();
            vehicleListArrayList.addAll(tempVehicleList);
            return vehicleListArrayList;

        }else {
            return vehicleListArrayList;
        }
    }

    @Override
    public void showProgress() {
       showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    //To set the icons and color in the Toolbar//
    public void initToolBar(String title) {
        // The list view gets a back icon and every other title gets the menu icon. Both icons open
        // the drawer through the listener below.
        if(title.equalsIgnoreCase("list view")){
            mToolBar.setNavigationIcon(R.mipmap.ic_back);
        }else {
            mToolBar.setNavigationIcon(R.drawable.svg_menu_ic);
        }
        mToolBar.setTitleMargin(0,0,0,0);

        mToolBar.setTitle(title);

        // With a child organisation stored, it becomes the subtitle on every screen except
        // SETTINGS, which shows none; otherwise the parent organisation name is used.
        if (STController.getInstance().getPreferencesManager(this).getString("childorgname")!=null) {

            if (!title.equalsIgnoreCase("SETTINGS"))
                mToolBar.setSubtitle(STController.getInstance().getPreferencesManager(this).getString("childorgname"));
            else
                mToolBar.setSubtitle(null);
        } else {
            mToolBar.setSubtitle(STController.getInstance().getPreferencesManager(this).getString("parentorgname"));
        }
        mToolBar.setLogo(null);

        // Installed as the action bar each time, so onCreateOptionsMenu can place the search items
        // on it.
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideKeyboard(LandingActivity.this);

                mDrawerLayout.openDrawer(leftDrawerRelativeLayout);
            }
        });
    }

    //To add the action for each menu present in slide menu//
    public void loadMapViewFragment() {
        try {
            CURRENT_FRAGMENT = FragmentState.VEHICLE_MAP_VIEW;
            initToolBar("MAP VIEW");
            fragment = new MapViewFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(contentHolderFrameLayout.getId(), fragment).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as loadMapViewFragment but passes a "vehicle_state" argument and adds the change to the
     * back stack, so Back returns to the previous fragment.
     */
    public void loadMapViewFragment(String state) {
        try {
            CURRENT_FRAGMENT = FragmentState.VEHICLE_MAP_VIEW;
            initToolBar("MAP VIEW");

            Bundle bundle = new Bundle();
            bundle.putString("vehicle_state", state);

            fragment = new MapViewFragment();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(contentHolderFrameLayout.getId(), fragment).addToBackStack("null").commit();
            // Runs the transaction at once, so the new fragment exists in the manager before this
            // method returns.
            getSupportFragmentManager().executePendingTransactions();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the map on one vehicle, passing its position as "selectedPos" and the parcelable
     * vehicle as "vehiclevo".
     */
    public void loadMapViewFragmentFromVehicle(int pos,VehicleVo vehicleVo) {
        try {
            CURRENT_FRAGMENT = FragmentState.VEHICLE_MAP_VIEW;
            initToolBar("MAP VIEW");
            fragment = new MapViewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("selectedPos", pos);
            bundle.putParcelable("vehiclevo", vehicleVo);
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(contentHolderFrameLayout.getId(), fragment).commit();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadHelpFragment() {
        try {

            CURRENT_FRAGMENT = FragmentState.HELP;
            initToolBar("SUPPORT");

            fragment = new SupportFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(contentHolderFrameLayout.getId(), fragment).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadDashboardFragment() {
        try {
            CURRENT_FRAGMENT = FragmentState.DASHBOARD;
            initToolBar("DASHBOARD");

            fragment = new SimpleDashboardFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(contentHolderFrameLayout.getId(), fragment).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void loadAlertsFragment() {
        try {
            CURRENT_FRAGMENT = FragmentState.ALERTS;
            initToolBar("ALERTS");

            fragment = new AlertsFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(contentHolderFrameLayout.getId(), fragment).commit();
            // Runs the replace at once instead of waiting for the next main-thread pass.
            getSupportFragmentManager().executePendingTransactions();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the organisation picker screen on top of this one; this activity is not finished.
     */
    public void loadChangeOrgActivity(){
        Intent i = new Intent(this, CyleroOrgLanding.class);
        startActivity(i);
    }

    private void loadGeoZoneViewFragment() {
        try {
            CURRENT_FRAGMENT = FragmentState.GEOZONE_LIST;
            initToolBar("GEO ZONE VEHICLE LIST");

            fragment = new GeoZoneVehicleListFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(contentHolderFrameLayout.getId(), fragment).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds to the back stack so Back returns to the previous screen. It uses a local variable, so
     * the fragment field still holds the previous fragment and only CURRENT_FRAGMENT changes.
     */
    public void loadListViewFragment() {
        try {
            CURRENT_FRAGMENT = FragmentState.VEHICLE_LIST_VIEW;
            initToolBar("LIST VIEW");

            VehicleListViewFragment fragment = new VehicleListViewFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(contentHolderFrameLayout.getId(), fragment).addToBackStack(null).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadReportsListViewFragment() {
        try {
            CURRENT_FRAGMENT = FragmentState.REPORTS;
            initToolBar(getResources().getString(R.string.reports_cap));

            ReportsListViewFragment fragment = new ReportsListViewFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(contentHolderFrameLayout.getId(), fragment).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports screen with caller-supplied arguments, added to the back stack; the no-argument
     * version above does neither.
     */
    public void loadReportsListViewFragment(Bundle bundle) {
        try {
            CURRENT_FRAGMENT = FragmentState.REPORTS;
            initToolBar(getResources().getString(R.string.reports_cap));

            ReportsListViewFragment fragment = new ReportsListViewFragment();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(contentHolderFrameLayout.getId(), fragment).addToBackStack(null).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadSettingsFragment() {
        try {
            CURRENT_FRAGMENT = FragmentState.SETTINGS;
            initToolBar("SETTINGS");

            fragment = new SettingsFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(contentHolderFrameLayout.getId(), fragment).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Closes the drawer; it requires initializeUiComponents to have bound both views.
     */
    private void closeSlideMenu() {
        mDrawerLayout.closeDrawer(leftDrawerRelativeLayout);
    }

    @Override
    public void showallbutton() {

    }

    @Override
    public void hideallbutton() {

    }

    @Override
    public void onCancelled(APIResponseInfo response) {
        hideProgressDialog();
    }

    @Override
    public void onSuccessResponse(int requestID) {
        hideProgressDialog();
    }

    /**
     * Only requestID 127, the version check, is handled. The reply's "version" value is compared
     * with the installed versionName, and an update dialog is shown when they differ.
     */
    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        hideProgressDialog();
        switch (requestID){
            case 127:
                try {
                    String responseString = new String(content);
                    Log.e("RESPONSE",responseString);
                    JSONObject rootObject = new JSONObject(responseString);
                    String versionName = rootObject.getString("version");
                    // Drops the first and last character, for example a seven-character value
                    // "[2.1.0]" becomes "2.1.0" before the comparison.
                    String exactVersion = versionName.substring(1,versionName.length() - 1);
                    Log.e("ExactVersion", exactVersion);
                    try {
                        PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        String appVersionName = packInfo.versionName;
                        // An exact string comparison, so any difference, older or newer, shows the
                        // update dialog.
                        if (!exactVersion.equals(appVersionName)) {
                            showAppUpdateAlertDialog();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }catch (Exception e){
                    Log.e("EXCEPTION",e.toString());
                }
                break;
        }
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content, int associatedID) {
        hideProgressDialog();
    }

    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        hideProgressDialog();
    }


    /**
     * Returns the index of the vehicle with this IMEI in the list from fetchVehicleArrayList, or 0
     * when none matches. fetchVehicleArrayList is called again on each pass of the loop.
     */
    public int getOriginalPosition(String ime) {
        for (int i = 0; i < fetchVehicleArrayList().size(); i++) {
            if (ime.equals(fetchVehicleArrayList().get(i).getsVehicleIme())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Posts the stored parent organisation name, registration key, organisation id and user id to
     * the "Logout" URL. Only a reply whose "message" is "success" signs the user out; any other
     * reply or error is just logged.
     */
    @Override
    public void executeLogout(){
        try{
            String url = STController.getInstance().getResourceManager().getServerPropertyValue("Logout");

            JSONObject logoutParamsJson = new JSONObject();

                try {

                    // A missing preference stops the remaining puts, and the request is still sent
                    // with whatever fields were added.
                    logoutParamsJson.put("username",STController.getInstance().getPreferencesManager(context).getString("parentorgname"));
                    logoutParamsJson.put("regid", STController.getInstance().getPreferencesManager(context).getString("gcm_key"));
                    logoutParamsJson.put("orgid", STController.getInstance().getPreferencesManager(context).getString("parentorgid"));
                    logoutParamsJson.put("userId", STController.getInstance().getPreferencesManager(context).getString("userid"));

                } catch (Exception e) {
                    Log.e("LANDING ACTIVITY", e.toString());
                }

                JsonObjectRequest logoutRequest =  new JsonObjectRequest(Request.Method.POST, url,logoutParamsJson, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("LOGOUT RESPONSE", response.toString());

                        try{
                            // Clears all stored preferences before opening the login screen, so
                            // the next launch has no session data.
                            if (response.getString("message").equalsIgnoreCase("success")){
                                STController.getInstance().getPreferencesManager(LandingActivity.this).clearAllPreferenceValue();
                                Intent i = new Intent(LandingActivity.this,LoginActivity.class);
                                // These flags clear the whole task, so Back from the login screen
                                // cannot return to this activity.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                                LandingActivity.this.overridePendingTransition(R.animator.slideup, R.animator.slidedown);

                            }
                        } catch (Exception e){
                            Log.e("LANDING ACTIVITY", e.toString());
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("LOGOUT ERROR RESPONSE", error.toString());
                    }
                });
                logout.add(logoutRequest);

        } catch (Exception e){
            Log.e("LANDING ACTIVITY", e.toString());
        }
    }

    /**
     * Closes the activity at once when "orgidvalue" is stored and the role id is 6 or 9; every
     * other user gets the exit dialog.
     */
    @Override
    public void onBackPressed() {

        // The role id is read only when "orgidvalue" is present, because of the short-circuit &&.
        if (STController.getInstance().getPreferencesManager(this).getString("orgidvalue")!=null
                && (STController.getInstance().getPreferencesManager(this).getString("userroleid").equals("6") || STController.getInstance().getPreferencesManager(this).getString("userroleid").equals("9"))) {
            finish();
        }else {
            showAppExitDialog();
        }
    }

    /**
     * Suggestion adapter for the search box. It ignores ArrayAdapter's own storage: the count,
     * items and rows all come from vehicleTempList, which the filter replaces.
     */
    class VehicleAutocompleteAdapter extends ArrayAdapter<VehicleVo> implements Filterable {
        private LayoutInflater mInflater;
        /**
         * Matches from the latest filter run; it is empty until the first filtering finishes.
         */
        private ArrayList<VehicleVo> vehicleTempList;

        public VehicleAutocompleteAdapter(Context context, int textViewResourceId ) {
            super(context, textViewResourceId);
            mInflater = LayoutInflater.from(context);
            vehicleTempList = new ArrayList<VehicleVo>();
        }

        /**
         * Overridden so the dropdown counts filter matches and not the ArrayAdapter's own list,
         * which stays empty.
         */
        @Override
        public int getCount() {
            return vehicleTempList.size();
        }

        @Override
        public VehicleVo getItem(int position) {
            return vehicleTempList.get(position);
        }

        /**
         * Reuses rows through a ViewHolder tag so findViewById runs only when a row is first
         * inflated.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_search_auto_complete, null);
                holder.mVehicleName = (TextView) convertView.findViewById(R.id.locationtext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (vehicleTempList.size() != 0) {

                holder.mVehicleName.setText(vehicleTempList.get(position).getsVehicleName().toString());
            }
            return convertView;
        }

        /**
         * A new Filter is made on each call. Per the Android Filter contract, performFiltering
         * runs on a worker thread and publishResults on the main thread.
         */
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // An empty query lists every vehicle. A non-empty query builds the list with a
                    // case-insensitive substring match on the vehicle name.
                    ArrayList<VehicleVo> matchedList = new ArrayList<VehicleVo>();
                    // A null constraint counts as empty here, so the list is filled before any
                    // text is typed.
                    if (TextUtils.isEmpty(constraint)) {
                        matchedList.addAll(fetchVehicleArrayList());
                        Log.e("vehicleTempList", "vehicleTemplist" + matchedList.size());
                    } else {
                        for (VehicleVo vehicle : fetchVehicleArrayList()) {
                            // The map's "All" entry has no IMEI and is no vehicle to pick.
                            if (vehicle.getsVehicleIme() != null && vehicle.getsVehicleName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                matchedList.add(vehicle);
                            }
                        }
                    }
                    filterResults.values = matchedList;
                    filterResults.count = matchedList.size();
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A result with no values keeps the previous matches.
                    if (results != null && results.values != null) {
                        vehicleTempList = (ArrayList<VehicleVo>) results.values;
                    }
                    // Both branches refresh the dropdown, so an empty result still redraws it.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetChanged();
                    }
                }
            };
            return filter;
        }

        class ViewHolder {
            private TextView mVehicleName;
        }

    }

    /**
     * String keys stored in CURRENT_FRAGMENT by the load methods; the search pick handler compares
     * against them with equals.
     */
    interface FragmentState {
        String VEHICLE_MAP_VIEW = "vehicle_map_view";
        String VEHICLE_LIST_VIEW = "vehicle_list_view";
        String REPORTS = "reports";
        String HELP = "help";
        String GEOZONE_LIST = "geozone_list";
        String SETTINGS = "settings";
        String DASHBOARD = "dashboard";
        String ALERTS = "alerts";
    }
}
