/*
 * Lets the user pick a point on a Google map, set a radius with a slider, name the zone and save
 * it for the vehicle whose id arrives in the launching intent's "vehicle_id" extra. The point
 * comes from the device location, from a Places autocomplete suggestion that is geocoded, or from
 * dragging the marker. It is kept in sSourceLatitude/sSourceLongitude, which the circle drawing
 * and the save read. Saving runs two loader requests in order: request 108 checks the name, and
 * only a "success" status starts request 109 with the point, name and rounded radius. A successful
 * save sets SHOULD_REFRESH, which finish() hands back to the caller, and granting location
 * permission or returning from the settings screen relaunches this activity with the same vehicle
 * id.
 */
package com.cylero.android.app.viewer.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.IAlertDialogFragment;
import com.cylero.android.app.viewer.loaders.CheckGeoZoneCallback;
import com.cylero.android.app.viewer.loaders.SaveGeoZoneCallback;
import com.cylero.android.app.viewer.managers.GPSTracker;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.ToastUtil;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.views.Slider;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.splunk.mint.Mint;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGeoZoneActivity extends CyleRoBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IAlertDialogFragment, Slider.OnValueChangedListener, APITaskLoaderListener {

    private GoogleAnalytics analytics;
    private Tracker tracker;
    /**
     * Location source, created inside onMapReady; it stays null until the map is ready, which is
     * why onPause checks it.
     */
    private GPSTracker mGpsTracker;
    /**
     * Becomes true only after request 109 reports success; finish() returns it in the
     * "should_refresh_activity" extra.
     */
    private boolean SHOULD_REFRESH = false;
    /**
     * Passed to setResult in finish() as the result code, not as a request code.
     */
    private int ADD_GEOZONE_REQUEST_CODE = 1888;

    private Slider mSetSliderMeter;

    private TextView sMeterValue;
    private AutoCompleteTextView sSearchLat;
    private EditText sEnterNameofLocation;
    private TextView sMetertext;
    private ImageView mCurrentLocation;
    private RelativeLayout sAddLocationLayout;
    private TextView sAddLocationText;
    private Toolbar mToolbar;

    /**
     * Current zone centre. Both start at 0.0 and are overwritten by the GPS fix, a geocoded search
     * result, a dragged marker, setLocation or sCurentLocation; sDrawCircle and executeSaveGeoZone
     * read whatever they hold at that moment.
     */
    private double sSourceLatitude, sSourceLongitude;
    private Button sCancelButton;
    private Button sSaveButton;

    private static final String LOG_TAG = "CyleRo Viewer";

    // Read from serverconfig in intializeUiComponents, before the search field can filter.
    private static String PLACES_API_BASE;
    /**
     * Appended to PLACES_API_BASE, so the request path is base + "/autocomplete/json" before the
     * query string.
     */
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    private static final String API_KEY = "YOUR_PLACES_API_KEY";

    /**
     * Set to this activity in onCreate and used by getAddress for its geocode call.
     */
    private Context context;

    SupportMapFragment sSupportfrag;
    GoogleMap map;
    /**
     * meterCircle is the radius circle drawn by sDrawCircle and is removed before each redraw.
     */
    Circle currentCircle, meterCircle;
    MarkerOptions mapMarker;


    /**
     * The window feature has to be requested before setContentView, or Android throws. Crash
     * reporting and analytics start before the views are wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_create_geozone);
        context = this;
        initializeMint();
        initializeCrashlytics();
        intializeUiComponents();
    }

    /**
     * OPEN_SETTINGS_REQUEST_CODE tags the location-settings launch, clickSetting marks that the
     * user went there so onResume relaunches this screen, and firstTime lets the settings dialog
     * be shown again only once after Cancel.
     */
    int OPEN_SETTINGS_REQUEST_CODE = 100;
    boolean clickSetting = false;
    boolean firstTime = false;

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "--->");

        // Coming back from the location settings screen: restart this screen
        if (clickSetting) {
            Intent returnIntent = new Intent(CreateGeoZoneActivity.this, CreateGeoZoneActivity.class);
            // Carries the vehicle id over to the new instance; String.valueOf turns a missing
            // extra into "null" rather than failing, but getExtras() itself must be non-null.
            returnIntent.putExtra("vehicle_id", String.valueOf(getIntent().getExtras().get("vehicle_id")));
            // FORWARD_RESULT passes this activity's result target to the new instance, so the
            // original caller still gets the result when the relaunched screen finishes.
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(returnIntent);
            finish();
        }


    }

    /**
     * Wires the views and starts the async map load. The map callback runs later, so map stays
     * null until onMapReady, and a tap on the location icon before then only shows a toast.
     */
    private void intializeUiComponents() {

        sSearchLat = (AutoCompleteTextView) findViewById(R.id.searchlat);

        sSupportfrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview);
        sSupportfrag.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                map = googleMap;
                map.getUiSettings().setZoomControlsEnabled(false);
                map.getUiSettings().setMapToolbarEnabled(false);

                mGpsTracker = GPSTracker.init(CreateGeoZoneActivity.this);
                // With a fix available the coordinates are read at once; otherwise missing
                // permission leads to a request with code 9000, and granted permission without a
                // fix leads to the settings dialog.
                if (mGpsTracker.canGetLocation()) {

                    sSourceLatitude = mGpsTracker.getLatitude();
                    sSourceLongitude = mGpsTracker.getLongitude();
                    Log.e("<<<<<<<<<<<<", "sSourceLatitude" + sSourceLatitude);
                    Log.e(">>>>>>>>>>>>", "sSourceLongitude" + sSourceLongitude);

                } else {


                    if (ContextCompat.checkSelfPermission(CreateGeoZoneActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CreateGeoZoneActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (mGpsTracker.canGetLocation()) {
                            sSourceLatitude = mGpsTracker.getLatitude();
                            sSourceLongitude = mGpsTracker.getLongitude();
                        } else {
                            showSettingsAlert();
                        }
                    } else {
                        // The answer arrives in onRequestPermissionsResult, which relaunches the
                        // activity if both permissions were granted.
                        ActivityCompat.requestPermissions(CreateGeoZoneActivity.this, new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        }, 9000);
                    }

                }
                // If no fix was read, the fields still hold 0.0, so the camera centres on latitude
                // 0, longitude 0 at zoom 13.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(sSourceLatitude, sSourceLongitude), 13));

                map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

                    @Override
                    public void onMarkerDragStart(Marker marker) {
                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                        Log.e("Create Activity", "onMarkerDragEnd");
                        map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                        // Taking the dropped position makes the dragged marker the centre used by
                        // the next circle draw and the next save.
                        sSourceLatitude = marker.getPosition().latitude;
                        sSourceLongitude = marker.getPosition().longitude;

                    }

                    @Override
                    public void onMarkerDrag(Marker marker) {

                    }
                });

            }
        });

        mCurrentLocation = (ImageView) findViewById(R.id.currentlocationicon);
        sCancelButton = (Button) findViewById(R.id.cancelbutton);
        sAddLocationLayout = (RelativeLayout) findViewById(R.id.addlocationlayout);
        sAddLocationText = (TextView) findViewById(R.id.addresstext);
        sEnterNameofLocation = (EditText) findViewById(R.id.geozonename);
        sMetertext = (TextView) findViewById(R.id.metertext);
        sMeterValue = (TextView) findViewById(R.id.metervaluetext);
        sSaveButton = (Button) findViewById(R.id.savebutton);

        Util.setTypeface(this, sCancelButton);
        Util.setTypeface(this, sSaveButton);

        // Radius limits of 100 to 500 metres; the chosen value is cut down to whole hundreds
        // before it is shown, drawn or saved.
        mSetSliderMeter = (Slider) findViewById(R.id.slidermeter);
        mSetSliderMeter.setMax(500);
        mSetSliderMeter.setMin(100);
        mSetSliderMeter.setShowNumberIndicator(true);
        mSetSliderMeter.setOnValueChangedListener(this);

        // Must be set before the adapter filters, since the static autocomplete builds its URL
        // from this field.
        PLACES_API_BASE = STController.getInstance().getResourceManager(this).getServerPropertyValue("PLACES_API_BASE");
        sSearchLat.setAdapter(new GooglePlacesAutocompleteAdapter(this, R.layout.adapter_item_search_address_from_google));
        sSearchLat.setOnItemClickListener(this);

        // Each of these views is dispatched by id in onClick.
        mCurrentLocation.setOnClickListener(this);
        sSaveButton.setOnClickListener(this);
        sCancelButton.setOnClickListener(this);
        sSaveButton.setOnClickListener(this);

        initToolBar(getString(R.string.app_name).toUpperCase());
    }

    /**
     * Sets a fixed "CREATE GEOZONE" title and a back arrow whose click calls finish(), which also
     * sets the activity result. Any failure during toolbar setup is printed and the screen goes on
     * without it.
     */
    public void initToolBar(String title) {
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
            mToolbar.setTitleMargin(0, 0, 0, 0);
            mToolbar.setTitle("CREATE GEOZONE");
            mToolbar.setLogo(null);
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The requestCode is not checked; both location permissions are re-checked instead. If both
     * are granted the activity relaunches itself with the same vehicle id so map setup runs again
     * with location access; otherwise a toast is shown and the screen stays as it is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(CreateGeoZoneActivity.this, CreateGeoZoneActivity.class);
            intent.putExtra("vehicle_id", String.valueOf(getIntent().getExtras().get("vehicle_id")));
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a Mint crash-reporting session for this activity and turns on its logging.
     */
    private void initializeMint() {
        Mint.initAndStartSession(CreateGeoZoneActivity.this, "YOUR_MINT_API_KEY");
        Mint.enableLogging(true);
        Mint.setLogging(1000);
    }

    /**
     * Creates a Google Analytics tracker that reports uncaught exceptions, collects the
     * advertising id and tracks activity screens automatically; queued hits are dispatched every
     * 1800 seconds.
     */
    private void initializeCrashlytics() {
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("YOUR_ANALYTICS_TRACKING_ID");
        tracker.enableExceptionReporting(true);  //enable only for automatic Exception tracking
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        analytics.reportActivityStart(this);
    }

    @Override
    protected void onPause() {
        // Location updates stop while the screen is not in front.
        super.onPause();
        if (mGpsTracker != null) {
            mGpsTracker.stopLocationUpdate();
        }
    }

    @Override
    public void onCancelled(APIResponseInfo response) {

    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    /**
     * The add item toggles the details panel: a visible panel is hidden; otherwise it opens only
     * when the search field has text, copying that text into the address label and showing the
     * current radius. Other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean addbutton = true;
        switch (item.getItemId()) {
            case R.id.add_geozone_id:
                Util.hideKeyboard(CreateGeoZoneActivity.this);
                if (sAddLocationLayout.getVisibility() == View.VISIBLE) {
                    sAddLocationLayout.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(sSearchLat.getText().toString().trim())) {
                    sAddLocationText.setText(sSearchLat.getText().toString().trim());
                    // Same truncation to hundreds as onValueChanged, so the label matches the
                    // radius that executeSaveGeoZone sends.
                    sMeterValue.setText(String.valueOf(Math.round(mSetSliderMeter.getValue() / 100) * 100) + " m");
                    sAddLocationLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast(CreateGeoZoneActivity.this, this, "Location address cannot be empty");
                }
                break;
            default:
                addbutton = super.onOptionsItemSelected(item);
                break;
        }
        return addbutton;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.geozone_add, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Save starts the two-step check-and-save only with a non-blank name and a live connection; a
     * blank name or no connection ends in a toast or the network message and sends no request.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.currentlocationicon:
                // map is null until onMapReady has run.
                if (map != null) {
                    sCurentLocation(sSourceLatitude, sSourceLongitude);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.cancelbutton:
                // Cancel only closes the keyboard and hides the panel; the centre, radius and
                // texts are kept.
                Util.closeKeyboard(CreateGeoZoneActivity.this, getWindow().getDecorView().getRootView().getWindowToken());
                sAddLocationLayout.setVisibility(View.GONE);

                break;
            case R.id.savebutton:
                if (!TextUtils.isEmpty(sEnterNameofLocation.getText().toString().trim())) {
                    Bundle checkGeozoneBundle = new Bundle();
                    checkGeozoneBundle.putString("geozone_title", sEnterNameofLocation.getText().toString().trim());
                    if (STController.getInstance().getConnectionManager(this).isInternetConnected()) {
                        executeCheckInGeoZone(checkGeozoneBundle);
                    } else {
                        networkFailureMsg(this);
                    }
                } else {
                    ToastUtil.showToast(CreateGeoZoneActivity.this, this, "GeoZone address cannot be empty...!");
                }

                break;
        }
    }

    /**
     * Request 108 checks the entered title, and the progress dialog shown here stays up until
     * onSuccessResponse or onErrorResponse hides it. restartLoader is used when a loader with this
     * id already exists, because initLoader would reuse it with its old bundle and the newly typed
     * name would not be sent.
     */
    public void executeCheckInGeoZone(Bundle bundle) {
        showProgressDialog();
        Loader<Object> loader = getSupportLoaderManager().getLoader(108);
        if (loader == null) {
            getSupportLoaderManager().initLoader(108, bundle, new CheckGeoZoneCallback(this, this));
        } else {
            getSupportLoaderManager().restartLoader(108, bundle, new CheckGeoZoneCallback(this, this));
        }
    }

    /**
     * Request 109 sends the vehicle id, the centre as "lat,lng" (12.5 and -3.25 give
     * "12.5,-3.25"), the title and the radius cut to hundreds. It is started only from the success
     * branch of request 108. It uses restartLoader for the same reason as the check request.
     */
    public void executeSaveGeoZone() {
        Loader<Object> loader = getSupportLoaderManager().getLoader(109);
        Bundle bundle = new Bundle();
        bundle.putString("vehicle_id", String.valueOf(getIntent().getExtras().get("vehicle_id")));
        bundle.putString("geozone_lat_lng", sSourceLatitude + "," + sSourceLongitude);
        bundle.putString("geozone_title", sEnterNameofLocation.getText().toString().trim());
        bundle.putString("geozone_circle_meter", String.valueOf(Math.round(mSetSliderMeter.getValue() / 100) * 100));
        if (loader == null) {
            getSupportLoaderManager().initLoader(109, bundle, new SaveGeoZoneCallback(this, this));
        } else {
            getSupportLoaderManager().restartLoader(109, bundle, new SaveGeoZoneCallback(this, this));
        }
    }

    /**
     * Adopts the given point, taking the tracker's value for any coordinate that is exactly 0,
     * then reverse-geocodes it into the search field, clears the map and zooms to 15. map must
     * already be ready when this is called.
     */
    public void setLocation(double latitude, double longitude) {

        Log.i("set location", "--->" + latitude + "---" + longitude + "---" + mGpsTracker.getLatitude() + "----" + mGpsTracker.getLongitude());
        // Example: setLocation(0, 8.5) takes the latitude from the tracker and keeps longitude
        // 8.5.
        if (latitude == 0 || latitude == 0) {

            sSourceLatitude = mGpsTracker.getLatitude();
        } else {
            sSourceLatitude = latitude;
        }
        if (longitude == 0.0 || longitude == 0.0) {
            sSourceLongitude = mGpsTracker.getLongitude();
        } else {
            sSourceLongitude = longitude;
        }
        // The lookup runs on a worker thread, and its text comes back on the main thread through
        // GeocoderHandler into the search field.
        getAddressFromLocation(sSourceLatitude, sSourceLongitude, this, new GeocoderHandler(getMainLooper()));
        {

            if (map != null) {
                // Clearing drops the search marker and the radius circle; a new circle appears
                // only when the slider moves again.
                map.clear();
            }
            if (meterCircle != null) {
                meterCircle.remove();
            }

            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(sSourceLatitude, sSourceLongitude), 15));

            try {
                // Shows the my-location dot but hides the map's own location button; without
                // permission it asks again with code 9000.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CreateGeoZoneActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                    map.getUiSettings().setMyLocationButtonEnabled(false);
                } else {
                    ActivityCompat.requestPermissions(CreateGeoZoneActivity.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 9000);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-centres on the tracker's latest fix, whatever arguments are passed, then runs the same
     * reverse-geocode, clear, zoom and my-location steps as setLocation.
     */
    public void sCurentLocation(double latitude, double longitude) {
        sSourceLatitude = mGpsTracker.getLatitude();
        sSourceLongitude = mGpsTracker.getLongitude();
        getAddressFromLocation(sSourceLatitude, sSourceLongitude, this, new GeocoderHandler(getMainLooper()));
        {

            if (map != null) {
                map.clear();
            }
            if (meterCircle != null) {
                meterCircle.remove();
            }

            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(sSourceLatitude, sSourceLongitude), 15));

            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CreateGeoZoneActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                    map.getUiSettings().setMyLocationButtonEnabled(false);
                } else {
                    ActivityCompat.requestPermissions(CreateGeoZoneActivity.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 9000);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any previous circle with one of metervalue metres around the current centre, with a
     * blue stroke and translucent fill, then moves the camera to the zoom getZoomLevel picks for
     * that radius.
     */
    private void sDrawCircle(int metervalue) {

        if (meterCircle != null) {
            meterCircle.remove();
        }
        if (currentCircle != null) {
            currentCircle.remove();
        }
        meterCircle = map.addCircle(new CircleOptions().center(new LatLng(sSourceLatitude, sSourceLongitude)).radius(metervalue).strokeColor(Color.parseColor("#709CF5")).strokeWidth(5.0f).fillColor(Color.parseColor("#3328aae1")));

        meterCircle.setCenter(new LatLng(sSourceLatitude, sSourceLongitude));
        int zoomvalue = getZoomLevel(meterCircle);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(sSourceLatitude, sSourceLongitude), zoomvalue));
    }

    /**
     * A 400 m radius gives zoom 16, and each doubling of the radius lowers it by one: 100 m gives
     * 16 - log2(0.25) = 18, 200 m gives 17, and 500 m gives 16 - 0.32 = 15.68, cast down to 15. A
     * null circle gives 0.
     */
    public int getZoomLevel(Circle circle) {
        int zoomLevel = 0;
        if (circle != null) {
            double radius = circle.getRadius();
            double scale = radius / 400;
            zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }

    /**
     * Supplies the search suggestions: its filter fetches Places predictions for the typed text
     * and stores them in resultList, which getCount, getItem and getView read instead of the
     * ArrayAdapter's own storage.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {

        private LayoutInflater mInflater;
        private ArrayList<String> resultList;

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Before the first filter result the list is null and counts as empty.
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public String getItem(int index) {
            return resultList.get(index);
        }

        /**
         * Rows are recycled through the ViewHolder tag, so findViewById runs only when a row is
         * first inflated; inflating with a null parent is why the lint warning is suppressed.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_item_search_address_from_google, null);
                holder.sLocationName = (TextView) convertView.findViewById(R.id.locationtext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.sLocationName.setText(resultList.get(position));
            return convertView;
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A Places request is made only for non-null text.
                    if (constraint != null) {
                        // Retrieve the autocomplete results.
                        ArrayList<String> list = autocomplete(constraint.toString());

                        // Assign the data to the FilterResults
                        filterResults.values = list;
                        filterResults.count = list.size();
                    } else {

                        sAddLocationText.setText("");
                    }

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A result without values keeps the previous list. A count above zero
                    // refreshes the dropdown; an empty answer marks it invalid.
                    if (results != null && results.values != null) {
                        resultList = (ArrayList<String>) results.values;
                    }
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }

        /**
         * Caches the row's text view so getView can skip the lookup on recycled rows.
         */
        final class ViewHolder {
            private TextView sLocationName;
        }
    }

    /**
     * After a suggestion is picked the field holds its text, and that text is shown in the panel
     * label and geocoded. The clicked item itself is only checked for emptiness.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String str = (String) adapterView.getItemAtPosition(position);
        Util.closeKeyboard(CreateGeoZoneActivity.this, getWindow().getDecorView().getRootView().getWindowToken());
        if (TextUtils.isEmpty(str)) {
            ToastUtil.showToast(CreateGeoZoneActivity.this, this, "Address Required..!");

        } else {
            sAddLocationText.setText(sSearchLat.getText().toString().trim());

            // The geocode runs synchronously on the UI thread here.
            getLatLngFromAddess(sSearchLat.getText().toString().trim());

        }
    }

    /**
     * Static, so it reads PLACES_API_BASE and must run after that field is set. Builds base +
     * /autocomplete/json?key=...&input=<encoded text>, reads the whole response in 1024-char
     * chunks and returns each prediction's description. It returns null when the URL is malformed
     * or the connection fails; a JSON error returns null or the descriptions read before the
     * error.
     */
    public static ArrayList<String> autocomplete(String input) {
        ArrayList<String> resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            // URL-encoding keeps spaces and symbols in the typed text from breaking the query; "a
            // b&c" becomes "a+b%26c".
            String encodedcomponent = "&input=" + URLEncoder.encode(input, "utf8");
            URL url = new URL(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON + "?key=" + API_KEY + encodedcomponent);
            // The key is masked before the URL is printed.
            System.out.println("URL: " + url.toString().replace(API_KEY, "***"));
            conn = (HttpURLConnection) url.openConnection();

            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "Error processing Places API URL", e);
            return resultList;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
            return resultList;
        } finally {
            // Runs on every path, including the early returns from the catch blocks.
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList<String>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot process JSON results", e);
        }

        return resultList;
    }

    @Override
    public void onPositiveFlow(Bundle extras) {

    }

    @Override
    public void onNegativeFlow(Bundle extras) {
    }

    /**
     * value / 100 is integer division, so the radius is cut to whole hundreds: 349 gives 3, then
     * 300 m. The circle is drawn only once the search field has text.
     */
    @Override
    public void onValueChanged(int value) {
        int roundedvalue = Math.round(value / 100) * 100;
        sMeterValue.setText(String.valueOf(roundedvalue) + " m");
        if (!TextUtils.isEmpty(sSearchLat.getText().toString().trim())) {
            sDrawCircle(roundedvalue);
        }
    }

    /**
     * Drives the save sequence. For 108 a "success" status goes straight on to 109 with the dialog
     * still up, while "Already Exist", any other status or a parse error hides the dialog and
     * stops. For 109 the dialog is hidden first, and only "success" shows the confirmation and
     * sets the refresh flag.
     */
    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        // The bytes are decoded with the platform's default charset.
        String list = new String(content);
        if (requestID == 108) {
            if (list.length() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(list);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        executeSaveGeoZone();
                    } else if (status.equals("Already Exist")) {
                        hideProgressDialog();
                        ToastUtil.showToast(CreateGeoZoneActivity.this, this, "Entered GeoZone Already Exists");
                    } else {
                        hideProgressDialog();
                    }
                } catch (JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        } else if (requestID == 109) {
            hideProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(list);
                String status = jsonObject.getString("status");
                if (status.equals("success")) {
                    showMesage();
                    SHOULD_REFRESH = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The confirmation's Ok hides the panel and finishes, so the caller receives
     * should_refresh_activity as true.
     */
    public void showMesage() {
        new AlertDialog.Builder(this)
                .setMessage("GeoZone Saved Sucessfully...!")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sAddLocationLayout.setVisibility(View.GONE);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id) {

    }

    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        // An error from either request only hides the dialog; the entered name, point and radius
        // stay for another try.
        hideProgressDialog();
    }

    /**
     * Reverse-geocodes on a new thread, since Geocoder blocks, and reports to handler with what 1
     * and an "address" string, or with what 0 when nothing usable was found or the lookup failed.
     */
    public void getAddressFromLocation(final double latitude, final double longitude, final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
                    // Only the first match is used, because at most one result is requested.
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);

                        ArrayList<String> addList = new ArrayList<String>();
                        int i = 0;

                        // Fetch the non-empty address lines and join them for the handler
                        for (i = 0; i <= address.getMaxAddressLineIndex(); i++)

                        {
                            String line = address.getAddressLine(i);
                            if (line != null && !line.trim().equals("")) {
                                addList.add(line);
                            }
                        }
                        if (addList.size() > 0) {
                            // List.toString gives "[A, B]", and stripping the brackets leaves "A,
                            // B"; any bracket inside an address line is removed as well.
                            result = addList.toString()
                                    .replace("[", "")
                                    .replace("]", "");
                        }
                    }
                } catch (IOException e) {
                    Log.e("ReverseGC", "Impossible to connect to Geocoder", e);
                } finally {
                    // Built in finally so a failed lookup still reaches the handler, as what 0.
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    if (result != null) {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("address", result);
                        message.setData(bundle);
                    } else {
                        message.what = 0;
                    }
                    message.sendToTarget();
                }
            }
        };
        thread.start();
    }

    /**
     * Forward-geocodes the text synchronously and takes the first match as the new centre, adding
     * a draggable orange marker there and zooming to 14. No match leaves the centre unchanged; any
     * exception, including one from the geocoder or a null map, is printed and ignored.
     */
    public void getLatLngFromAddess(String Address) {
        if (Address != null && !Address.isEmpty()) {
            try {
                List<Address> address = new Geocoder(this).getFromLocationName(Address, 1);
                if (address != null) {
                    if (address.size() > 0) {
                        sSourceLatitude = address.get(0).getLatitude();
                        sSourceLongitude = address.get(0).getLongitude();
                        System.out.println("sSourceLatitude ----------------" + sSourceLatitude + " sSourceLongitude ---------------" + sSourceLongitude);
                        // Making the marker draggable is what lets onMarkerDragEnd move the
                        // centre.
                        map.addMarker(new MarkerOptions().position(new LatLng(sSourceLatitude, sSourceLongitude)).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.orangemarker)).draggable(true));
                        LatLng loc = new LatLng(sSourceLatitude, sSourceLongitude);
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 14));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Back, toolbar navigation, the save confirmation and the relaunches all end here, so each
     * exit sets result code 1888 with the current refresh flag.
     */
    @Override
    public void finish() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("should_refresh_activity", SHOULD_REFRESH);
        setResult(ADD_GEOZONE_REQUEST_CODE, resultIntent);
        super.finish();
    }

    /**
     * Only logs; the return from the settings screen is handled in onResume through clickSetting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", "-111-->" + resultCode + "------1----" + requestCode);
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. Settings opens the system
     * location screen and sets clickSetting so onResume relaunches this activity when the user
     * comes back. Cancel shows a hint and re-shows the dialog the first time; after that it only
     * shows the no-permission toast and leaves the location unset.
     */
    public void showSettingsAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateGeoZoneActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        alertDialog.setCancelable(false);

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings ?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clickSetting = true;
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, OPEN_SETTINGS_REQUEST_CODE);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                if (!firstTime) {
                    firstTime = true;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enable_gps_permission), Toast.LENGTH_SHORT).show();
                    showSettingsAlert();
                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Showing Alert Message
        alertDialog.show();
    }



    /**
     * Looks up an address text for string coordinates off the UI thread through
     * Util.getLocationFromGeoCodeGoogle and puts a non-null result into the panel's address label.
     * The strings must parse as doubles, or doInBackground throws NumberFormatException.
     */
    public class getAddress extends AsyncTask<String, String, String> {
        String latitude, longitude;

        public getAddress(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected String doInBackground(String... arg0) {
            String address = Util.getLocationFromGeoCodeGoogle(context, Double.valueOf(latitude), Double.valueOf(longitude));
            return address;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            if (result != null) {
                sAddLocationText.setText(result);
            }
        }
    }

    /**
     * Bound to the main looper so the worker thread in getAddressFromLocation can update the
     * search field; what 1 carries the address and any other value changes nothing.
     */
    private class GeocoderHandler extends Handler {
        public GeocoderHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message message) {
            String result;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    result = bundle.getString("address");
                    break;
                default:
                    result = null;
            }
            if (result != null) {

                sSearchLat.setText(result);

            }
        }
    }
}
