/*
 * Shows one geozone on a map with its reverse-geocoded address and lets the user unassign it from
 * a vehicle after confirming. Setup reads intent extras: "geozone_title" holds either a plain name
 * or "name~datetime~shape", where shape is a radius for a circle or a '#'-separated list of
 * "lat,lng" points for a polygon, and "geozone_lat_lng" gives the centre. The centre's address is
 * looked up on a background thread, and the map fragment added at creation draws a marker plus the
 * circle or polygon once it reports ready in onStart. The unassign menu item starts loader 111
 * with the vehicle and geozone ids. A "success" reply sets SHOULD_REFRESH, which finish returns to
 * the caller as "should_refresh_activity" with result code 1999.
 */
package com.cylero.android.app.viewer.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.UnAssignGeozoneCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnassignGeoZoneActivity extends CyleRoBaseActivity implements View.OnClickListener, APITaskLoaderListener {
    private Context context;
    /**
     * Analytic section
     */
    private Tracker tracker;
    private GoogleAnalytics analytics;
    /**
     * Outline and fill colours, read in onCreate and used for the polygon; drawCircle reads its
     * own local copies.
     */
    int colorCode,fillColorCode;
    private Toolbar mToolbar;
    /**GEO ZONE VARIABLES**/
    private String geoLatLng, geoName, sGeoZoneid;
    private TextView sGeoAddress;
    private String sAddress;
    /**
     * google map
     **/
    private GoogleMap map;
    private SupportMapFragment sSupportFragment;
    /**
     * Radius in metres as text, taken from the third title field; it stays null for polygons and
     * for a title without '~', which decides both the toolbar subtitle and the shape drawn.
     */
    private String geoRadius,geoAddressValue;
    /**
     * Polygon vertices as "lat,lng" pairs joined by '#'; null for circle zones.
     */
    private String geoPolyString;
    /**
     * Centre coordinates kept as text and parsed to doubles by the geocoding task and the circle
     * drawing.
     */
    private String lat, lng,geoDatetime;

    /**
     * Becomes true only after the server reports success, and is passed back in the activity
     * result.
     */
    private boolean SHOULD_REFRESH = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.unassign_id:
                // Ok checks connectivity before sending the request and otherwise shows the
                // network failure message; Cancel only hides the progress dialog.
                new AlertDialog.Builder(this).setMessage("Are you sure want to Unassign GeoZone?")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (STController.getInstance().getConnectionManager(UnassignGeoZoneActivity.this).isInternetConnected()) {
                                    executeUnassign();
                                } else {
                                    networkFailureMsg(UnassignGeoZoneActivity.this);
                                }

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                hideProgressDialog();
                            }

                        }).show();
                // Returning true marks the unassign item as handled; every other item goes to the
                // base class.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.geozone_unassign, menu);
        return true;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unassign_geozone);
        // Kept so the background geocoding task has a Context.
        context=this;
        colorCode = getResources().getColor(R.color.mapcircleblue);
        fillColorCode = getResources().getColor(R.color.mapcircle_transparent);
        // Crash reporting and analytics start before the views are set up.
        initializeMint();
        initializeCrashlytics();
        intializeUiComponents();
    }


    private void initializeMint() {
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        Mint.enableLogging(true);
        Mint.setLogging(1000);
    }

    private void initializeCrashlytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // Queued analytics hits are sent every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("YOUR_TRACKING_ID");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        analytics.reportActivityStart(this);
    }

    /**
     * Sets the zone name as title and, for circle zones only, the radius as subtitle, e.g. "500
     * m". It reads geoRadius, so it must run after the title extra has been parsed. Any exception,
     * such as a missing toolbar view, is printed and the toolbar is left as it is.
     */
    public void initToolBar(String title) {
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
            mToolbar.setTitleMargin(0, 0, 0, 0);
            mToolbar.setTitle(title);
            if (geoRadius != null)
                mToolbar.setSubtitle(geoRadius + " "+"m");
            mToolbar.setLogo(null);
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow goes through finish, so the result extra is set.
                    finish();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intializeUiComponents() {
        sGeoAddress = (TextView) findViewById(R.id.address);
        try {
            // For "Depot~x~500" the name is "Depot", the datetime "x" and the radius "500". If the
            // third field contains '#', it becomes the polygon string and the radius stays null. A
            // title with fewer than three fields throws here; the exception is only logged, and
            // the fields keep whatever was set before it.
            if(getIntent().getExtras().get("geozone_title").toString().contains("~")){
                String[] splittedtvalue = getIntent().getExtras().get("geozone_title").toString().split("~");
                geoName = splittedtvalue[0];
                geoDatetime = splittedtvalue[1];
                if(splittedtvalue[2].contains("#")){
                    geoRadius=null;
                    geoPolyString= splittedtvalue[2];
                }else{
                    geoPolyString=null;
                    geoRadius=splittedtvalue[2];
                }
            }else{
                geoName = getIntent().getExtras().get("geozone_title").toString();
            }
        } catch (Exception e) {
            Log.e("UNASSIGN GEO ZONE ACTIVITY", e.toString());
        }
        initToolBar(geoName.toUpperCase());
        sGeoZoneid = getIntent().getExtras().getString("geozone_id");
        geoLatLng = getIntent().getExtras().getString("geozone_lat_lng");
        // "geozone_lat_lng" is split on the comma: "12.5,77.25" gives lat "12.5" and lng "77.25".
        String[] latsplit = geoLatLng.split(",");
        lat = latsplit[0];
        lng = latsplit[1];
        // The address lookup runs only when connected; otherwise the address view shows the
        // failure text.
        if (STController.getInstance().getConnectionManager(this).isInternetConnected())
            new GetAddressAsyncTask().execute();
        else
            sGeoAddress.setText("Network Failure, Turn on your wifi/Mobile Data");

        // Only the fragment is added here. The GoogleMap object arrives asynchronously in onStart,
        // so no drawing can happen yet.
        sSupportFragment = SupportMapFragment.newInstance(new GoogleMapOptions().zOrderOnTop(false));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.mapview, sSupportFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sSupportFragment != null) {
            // Requested on every start. The callback clears the map before drawing, so repeated
            // starts do not stack markers or shapes.
            sSupportFragment.getMapAsync(new OnMapReadyCallback() {


                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    map.getUiSettings().setMapToolbarEnabled(false);
                    map.clear();
                    addMarker_DrawCircle();
                }
            });
        }

    }

    /**
     * Draws the circle when a radius is set, otherwise the polygon when vertices are set, and
     * nothing when neither is set or the map is not ready.
     */
    public void addMarker_DrawCircle() {

        if (map != null && geoRadius != null) {
            map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.orangemarker)));
            // The radius text must be an integer number of metres; a value like "500.5" makes
            // Integer.parseInt throw.
            drawCircle(Double.parseDouble(lat), Double.parseDouble(lng), Integer.parseInt(geoRadius));

        }else if(map != null && geoPolyString!=null){
            List<MarkerOptions> markerList = new ArrayList<MarkerOptions>();
            List<LatLng> latLngList = new ArrayList<LatLng>();
            // "1,2#3,4#5,6" yields three vertices: (1,2), (3,4) and (5,6). The marker, titled with
            // the name and carrying the id as its snippet, goes on the first vertex, and the
            // camera centres there at a fixed zoom of 10.
            String[] latLngArray = geoPolyString.split("#");
            for (int m = 0; m < latLngArray.length; m++) {
                String[] latLng = latLngArray[m].split(",");
                LatLng latLngSingle = new LatLng(Double.valueOf(latLng[0]), Double.valueOf(latLng[1]));
                latLngList.add(latLngSingle);
            }
            markerList.add(new MarkerOptions().position(new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude))
                    .title(geoName).snippet(sGeoZoneid));
            PolygonOptions polygonOptions = new PolygonOptions().addAll(latLngList).fillColor(fillColorCode)
                    .strokeWidth(5).strokeColor(colorCode);
            map.addMarker(markerList.get(0).icon(BitmapDescriptorFactory.fromResource(R.drawable.orangemarker)));
            map.addPolygon(polygonOptions);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLngList.get(0).latitude,latLngList.get(0).longitude), 10));

        }
    }

    /**    Drawing circle around the given center with the given radius  *******/
    public void drawCircle(double lat, double lng, int value) {
        // Adds the circle, then centres the camera on it at a zoom derived from its radius by
        // getZoomLevel.
        int colorCode = getResources().getColor(R.color.mapcircleblue);
        int fillColorCode = getResources().getColor(R.color.mapcircle_transparent);
        Circle circle = map.addCircle(new CircleOptions()
                .center(new LatLng(lat, lng))
                .radius(value)
                .strokeColor(colorCode)
                .strokeWidth(5)
                .fillColor(fillColorCode));
        int zoomvalue = getZoomLevel(circle);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomvalue));
    }

    /**
     * The zoom is 16 minus log2(radius / 400), truncated to an int. A 400 m radius gives 16; 1600
     * m gives scale 4, so 16 - 2 = 14; 1000 m gives 16 - 1.32 = 14.68, so 14; 100 m gives 16 + 2 =
     * 18. A null circle gives 0.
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


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    /**
     * Shows the progress dialog, which each loader callback below hides. The loader uses id 111:
     * initLoader the first time, then restartLoader on later taps, so each confirmation sends a
     * fresh request instead of redelivering the previous result.
     */
    public void executeUnassign() {
        showProgressDialog();
        Loader<Object> loader = getSupportLoaderManager().getLoader(111);
        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            // The vehicle id comes from the VehicleVo in "vehicle_vo_obj" and is sent as text.
            bundle.putString("vehicle_id", String.valueOf(((VehicleVo) getIntent().getExtras().get("vehicle_vo_obj")).getsVehcileId()));
            bundle.putString("geozone_id", getIntent().getExtras().getString("geozone_id"));
        }

        if (loader == null) {
            // The callback gets this activity twice, as Context and as the APITaskLoaderListener
            // whose methods below receive the outcome.
            getSupportLoaderManager().initLoader(111, bundle, new UnAssignGeozoneCallback(this, this));
        } else {
            getSupportLoaderManager().restartLoader(111, bundle, new UnAssignGeozoneCallback(this, this));
        }

    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        // The body is decoded with the platform default charset and parsed as a JSON object. Only
        // a "status" of "success" sets the refresh flag and shows the message. An empty body,
        // another status, a missing key or invalid JSON just closes the progress dialog with no
        // message.
        String list = new String(content);
        hideProgressDialog();
        Log.e("onSuccessResponse", "" + new String(content));

        if (list.length() != 0) {
            JSONObject dataObject = null;
            try {
                dataObject = new JSONObject(list);
                if (dataObject.getString("status").equals("success")) {
                    SHOULD_REFRESH = true;
                    showmessage("GeoZone unassigned successfully");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Pressing Ok closes the activity, which hands the refresh flag back to the caller.
     */
    public void showmessage(String msg) {
        new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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
        // Errors close the progress dialog and show nothing to the user.
        hideProgressDialog();

    }

    @Override
    public void onCancelled(APIResponseInfo response) {
        hideProgressDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent data = new Intent();
        data.putExtra("should_refresh_activity", SHOULD_REFRESH);
        setResult(1999, data);
    }

    @Override
    public void finish() {
        // The result is set before super.finish, so the caller receives the flag; callers must
        // look for result code 1999 rather than RESULT_OK.
        Intent data = new Intent();
        data.putExtra("should_refresh_activity", SHOULD_REFRESH);
        setResult(1999, data);

        super.finish();
    }







    /**
     * Reverse-geocodes the zone centre off the main thread and stores the text in geoAddressValue.
     * onPostExecute runs on the UI thread and sets the address view only for a non-null result, so
     * a failed lookup leaves the view unchanged. The execute parameters are not read.
     */
    public class GetAddressAsyncTask extends AsyncTask<String, String, String> {

        public GetAddressAsyncTask() {
            super();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // lat and lng are parsed here, so non-numeric text fails this background call.
            geoAddressValue = Util.getLocationFromGeoCodeGoogle(context, Double.valueOf(lat), Double.valueOf(lng));

            return geoAddressValue;
        }


        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                sGeoAddress.setText(geoAddressValue);
            }
            super.onPostExecute(result);

        }
    }
}
