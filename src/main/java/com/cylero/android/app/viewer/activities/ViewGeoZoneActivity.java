/*
 * Shows one vehicle's geozones on a Google map and lets the user add, assign or unassign them.
 * onCreate adds a map fragment; once the map is ready, exeucteGeozoneVehicle starts a loader, and
 * onSuccessResponse hands the JSON "result" array to Parsevalue. Parsevalue turns point zones into
 * markers with circles and turns point lists into polygons, then fits the camera. The add button
 * opens a dialog whose callbacks start the create and assign screens, and a marker's info window
 * opens the unassign screen. Each of these screens comes back through onActivityResult, which
 * fetches again when told to refresh.
 */
package com.cylero.android.app.viewer.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.fragments.AddGeozoneDialgFragment;
import com.cylero.android.app.viewer.interfaces.AddGeozoneDialogListener;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.ViewGeoZoneVehicleCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.cylero.android.app.viewer.vo.ViewGeoZoneVehicleVO;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.splunk.mint.Mint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//instance to build the google map and its configuration fetching geozone from the server.
public class ViewGeoZoneActivity extends CyleRoBaseActivity implements View.OnClickListener, APITaskLoaderListener, AddGeozoneDialogListener {

    private FloatingActionButton addGeoZoneFloatingBtn;

    /**
     * Both colours are read from resources in onCreate and shared by the circles and the polygons:
     * colorCode for outlines, fillColorCode for fills.
     */
    int fillColorCode;
    int colorCode;

    private Toolbar mToolbar;

    /**
     * Null until onMapReady runs, so nothing may draw before the map fragment reports ready.
     */
    GoogleMap map;
    /**
     * Rebuilt in Parsevalue.onPreExecute for each fetch; it holds only point-and-radius zones,
     * never polygon zones.
     */
    ArrayList<MarkerOptions> markerOptionsList;
    Animation slide_up, slide_down;

    private RelativeLayout sAddnewLayout;
    private ImageView sClosedialog;
    private TextView sAddnewGeo, sAsignGeo;
    /**
     * Written once per array entry in the background loop, so after a fetch it keeps the last
     * entry's "Count".
     */
    private String svehiclecount;

    //Google Analytics Initialization
    private GoogleAnalytics analytics;
    private Tracker tracker;

    private String svehicleid, svehiclename;
    private VehicleVo vehicleVo;
    ArrayList<ViewGeoZoneVehicleVO> viewgeozonelist = new ArrayList<>();
    /**
     * Keeps the circle that drawCircle added last.
     */
    private Circle circle;
    private SupportMapFragment mSupportMapFragment;
    /**
     * These codes tell onActivityResult which child screen has returned.
     */
    private int UNASSIGN_GEOZONE_REQUEST_CODE = 1999, ADD_GEOZONE_REQUEST_CODE = 1888, ASSIGN_GEOZONE_REQUEST_CODE = 1777;

    /**
     * Starts a Mint session and turns on its logging, with the logging level set to 1000.
     */
    private void initializeMint() {
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        Mint.enableLogging(true);
        Mint.setLogging(1000);
    }

    /**
     * Despite its name, this sets up a Google Analytics tracker with exception reporting,
     * advertising-id collection and automatic activity tracking, and reports that this activity
     * has started. It dispatches stored hits every 30 * 60 = 1800 seconds.
     */
    private void initializeCrashlytics() {
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(30 * 60);
        tracker = analytics.newTracker("UA-XXXXXXXX-X"); // Replace with actual tracker/property Id
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        analytics.reportActivityStart(this);
    }

    /**
     * Sets the vehicle name as the title and adds a back arrow that finishes the activity. If the
     * layout has no toolbar, the NullPointerException is caught and printed.
     */
    public void initToolBar(String title) {
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
            mToolbar.setTitleMargin(0,0,0,0);
            mToolbar.setTitle(title);
            mToolbar.setLogo(null);
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_view_geozone);
        // The colours are loaded before the map exists because drawCircle and the polygon code
        // read these fields later.
        colorCode = getResources().getColor(R.color.mapcircleblue);
        fillColorCode = getResources().getColor(R.color.mapcircle_transparent);

        initializeMint();
        initializeCrashlytics();

        //initializes UIcomponents
        initializeUiComponents();
    }

    private void initializeUiComponents()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        addGeoZoneFloatingBtn = (FloatingActionButton) findViewById(R.id.add_geo_zone_floating_btn);
        sAddnewLayout = (RelativeLayout) findViewById(R.id.addnewlayout);
        sClosedialog = (ImageView) findViewById(R.id.closeadddialog);
        sAddnewGeo = (TextView) findViewById(R.id.addneewgeozone);
        sAsignGeo = (TextView) findViewById(R.id.assigngeozone);

        // The map fragment is made in code and put into the R.id.mapfrag container. getMapAsync
        // delivers the map once the fragment is ready.
        mSupportMapFragment = SupportMapFragment.newInstance(new GoogleMapOptions().zOrderOnTop(false));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.mapfrag, mSupportMapFragment);
        fragmentTransaction.commit();

        if(mSupportMapFragment != null){
            mSupportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;

                    // Disable the Zoom controls
                    map.getUiSettings().setZoomControlsEnabled(false);
                    // Disable the toolbar
                    map.getUiSettings().setMapToolbarEnabled(false);

                    // The first fetch starts only once the map exists, so parsed results always
                    // have a map to draw on. When offline, the progress dialog is just dismissed.
                    if(STController.getInstance().getConnectionManager(ViewGeoZoneActivity.this).isInternetConnected()){
                        exeucteGeozoneVehicle();
                    }
                    else{
                        hideProgressDialog();
                    }

                    map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            // Only markers with a title open the unassign screen. The snippet
                            // carries the GeoZoneId set in Parsevalue.
                            String title = marker.getTitle();
                            if (title != null && !title.isEmpty()) {
                                Intent in = new Intent(ViewGeoZoneActivity.this, UnassignGeoZoneActivity.class);
                                in.putExtra("geozone_title", title);
                                in.putExtra("geozone_id", marker.getSnippet());
                                in.putExtra("vehicle_vo_obj", vehicleVo);
                                // Sent as one "lat,lng" string, for example "12.5,77.6".
                                in.putExtra("geozone_lat_lng", String.valueOf(marker.getPosition().latitude) + "," + String.valueOf(marker.getPosition().longitude));

                                startActivityForResult(in,UNASSIGN_GEOZONE_REQUEST_CODE);
                            }
                        }
                    });

                    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick (Marker marker) {
                            setinfowindowadapter();
                            return false;
                        }
                    });
                }
            });
        }
        addGeoZoneFloatingBtn.setOnClickListener(this);
        sClosedialog.setOnClickListener(this);
        sAddnewGeo.setOnClickListener(this);
        sAsignGeo.setOnClickListener(this);

        // The vehicle passed in by the caller is needed for the toolbar title, the loader bundle
        // and every child screen.
        if(getIntent().getExtras() != null){
            vehicleVo = (VehicleVo) getIntent().getExtras().get("vehicle_vo_obj");
        }

        initToolBar(vehicleVo.getsVehicleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows the progress dialog and runs loader 107 with the vehicle in its bundle. The first call
     * inits the loader; later calls restart it, so each refresh fetches again. The callback object
     * gets this activity, which implements APITaskLoaderListener.
     */
    public void exeucteGeozoneVehicle() {

        showProgressDialog();


        Loader<Object> loader = getSupportLoaderManager().getLoader(107);
        Bundle b = new Bundle();
        b.putParcelable("vehicle_vo_obj", vehicleVo);
        if(loader==null)
            getSupportLoaderManager().initLoader(107, b, new ViewGeoZoneVehicleCallback(this,this));
        else
            getSupportLoaderManager().restartLoader(107, b, new ViewGeoZoneVehicleCallback(this,this));
    }

    @Override
    public void onClick(View v) {
        // Only the floating add button has a case here. Clicks on the close icon and the two text
        // views, though registered, fall into default and do nothing.
        switch (v.getId()){

            case R.id.add_geo_zone_floating_btn:
                AddGeozoneDialgFragment addddGeoZoneDialogFragment = new AddGeozoneDialgFragment();
                // The dialog takes this activity as its listener, so onAddGeozoneClick and
                // onAssignGeozoneClick arrive here. The dialog cannot be cancelled, so the user
                // must use its own controls.
                addddGeoZoneDialogFragment.setCancelable(false);
                addddGeoZoneDialogFragment.show(getSupportFragmentManager(), "ADD_GEOZONE");
                break;

            default:
                break;
        }

    }

    /**
     * Draws a circle whose radius is in metres, then moves the camera to its centre at a zoom from
     * getZoomLevel. With several circles, the camera ends on the last one until onPostExecute fits
     * the bounds.
     */
    public void drawCircle(double lat, double lng,int value) {

        circle = map.addCircle(new CircleOptions()
                .center(new LatLng(lat, lng))
                .radius(value)
                .strokeColor(colorCode)
                .strokeWidth(5.0f)
                .fillColor(fillColorCode));
        int zoomvalue=getZoomLevel(circle);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomvalue));
    }

    /**
     * Uses a zoom of 16 for a 400 m radius and goes one level lower each time the radius doubles.
     * For example, 1600 m gives scale 4, log2 of 4 is 2, so zoom 14; 1000 m gives 16 - 1.32 =
     * 14.68, which is cut to 14. A null circle gives 0.
     */
    public int getZoomLevel(Circle circle) {
        int zoomLevel = 0;
        if (circle != null){
            double radius = circle.getRadius();
            double scale = radius / 400;
            zoomLevel =(int) (16 - Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }

    /**
     * Left empty; this screen only reacts to the three-argument success callback and to errors.
     */
    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id) {

    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    @Override
    public void onCancelled(APIResponseInfo response) {

    }

    /**
     * A failed fetch only removes the progress dialog and leaves whatever the map already shows.
     */
    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        hideProgressDialog();
    }

    @Override
    public void onAddGeozoneClick() {
        Intent intent = new Intent(this, CreateGeoZoneActivity.class);
        intent.putExtra("vehicle_id", vehicleVo.getsVehcileId());
        startActivityForResult(intent,ADD_GEOZONE_REQUEST_CODE);
    }

    @Override
    public void onAssignGeozoneClick() {
        Intent i = new Intent(this,AssignGeoZoneListActivity.class);
        i.putExtra("vehicle_id", vehicleVo.getsVehcileId());
        startActivityForResult(i,ASSIGN_GEOZONE_REQUEST_CODE);
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        String list = new String(content);

        try {

            JSONObject jobj = new JSONObject(list);

            Log.e("<<<<<<<<<<", ">>>>>>>>>" + jobj);
            hideProgressDialog();

            JSONArray jArray = jobj.getJSONArray("result");

            if (jArray.length() != 0) {
                Parsevalue parsevalue = new Parsevalue(jArray);
                parsevalue.execute();
            } else {
                if (map != null) {
                    map.clear();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data != null && (boolean)data.getExtras().get("should_refresh_activity")){
            if(requestCode == UNASSIGN_GEOZONE_REQUEST_CODE) {
                if(STController.getInstance().getConnectionManager(ViewGeoZoneActivity.this).isInternetConnected()){
                    exeucteGeozoneVehicle();
                }
                else{
                    hideProgressDialog();
                }
            }

            if(requestCode == ADD_GEOZONE_REQUEST_CODE)
            {
                if(STController.getInstance().getConnectionManager(ViewGeoZoneActivity.this).isInternetConnected()){
                    exeucteGeozoneVehicle();
                }
                else{
                    hideProgressDialog();
                }
            }

            if(requestCode == ASSIGN_GEOZONE_REQUEST_CODE)
            {
                if(STController.getInstance().getConnectionManager(ViewGeoZoneActivity.this).isInternetConnected()){
                    exeucteGeozoneVehicle();
                }
                else{
                    hideProgressDialog();
                }
            }
        }
    }
    /**
     * Builds geozone overlays from the "result" array. Entries whose "LatLng" has no "(" are point
     * zones and are drawn as a marker and a circle in onPostExecute. Other entries are polygon
     * zones and are drawn from the background loop via runOnUiThread.
     */
    public class Parsevalue extends AsyncTask<Void, Void, String> {

        JSONArray jArray;

        public Parsevalue(JSONArray newJarray) {
            this.jArray = newJarray;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the old overlays are cleared and the
            // list is empty before any new entry is parsed.
            if(map != null){
                map.clear();
            }
            markerOptionsList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {


            // Each entry has its own try, so a bad entry is logged and skipped while the rest are
            // still drawn.
            for (int i = 0; i < jArray.length(); i++) {
                try {

                    JSONObject joject = jArray.getJSONObject(i);
                    String slatlng = joject.getString("LatLng");
                    svehiclecount=joject.getString("Count");
                    // A point zone looks like "lat,lng". With fewer than two parts, lat and lng
                    // stay empty, parseDouble throws, and the outer catch skips the entry.
                    if(!slatlng.contains("("))
                    {
                        String[] sSplitLatLng = slatlng.split(",");
                        String lat = new String();
                        String lng = new String();
                        if(sSplitLatLng.length >= 2){
                            lat = sSplitLatLng[0];
                            lng = sSplitLatLng[1];
                        }
                        // Reads "CreatedDateTime" as UTC and formats it again in the same pattern
                        // in the device's time zone. On a device five and a half hours ahead,
                        // 10:00:00 becomes 15:30:00.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date myDate = null;
                        try {
                            myDate = simpleDateFormat.parse(joject.getString("CreatedDateTime"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        simpleDateFormat.setTimeZone(TimeZone.getDefault());
                        String formattedDate = simpleDateFormat.format(myDate);
                        // The title packs "Name~date~Radius". onPostExecute reads field 2 as the
                        // radius, and the info window shows field 0.
                        markerOptionsList.add(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
                                .title(new StringBuilder().append(joject.getString("Name")).append("~").append(formattedDate).append("~").append(joject.getString("Radius")).toString())
                                .snippet(joject.getString("GeoZoneId")));
                    }
                    else
                    {
                        // For example, "(1.0,2.0),(3.0,4.0)" splits on ")," into "(1.0,2.0" and
                        // "(3.0,4.0)". The branches below remove whichever parentheses are
                        // present, giving "1.0,2.0" and "3.0,4.0".
                        String[] totalLatLong = slatlng.split("\\),");
                        String[] replacedString = new String[20];
                        for (int s1 = 0; s1 < totalLatLong.length; s1++) {
                            if(totalLatLong[s1].contains("(") && totalLatLong[s1].contains(")")){
                                replacedString[s1] = totalLatLong[s1].replaceAll("\\(", "");
                                if(replacedString[s1].contains(")")) {
                                    replacedString[s1] = replacedString[s1].replaceAll("\\)", "");
                                }
                            }else if(totalLatLong[s1].contains(")")) {
                                replacedString[s1] = totalLatLong[s1].replaceAll("\\)", "");
                            }
                            else if(totalLatLong[s1].contains("(")) {
                                replacedString[s1] = totalLatLong[s1].replaceAll("\\(", "");
                            }
                        }
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date myDate = null;
                        try {
                            myDate = simpleDateFormat.parse(joject.getString("CreatedDateTime"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        simpleDateFormat.setTimeZone(TimeZone.getDefault());
                        String formattedDate = simpleDateFormat.format(myDate);
                        Log.e("lat long", totalLatLong.toString());
                        final List<LatLng> latLngList = new ArrayList<>();
                        // Slots left null by the loop above are skipped. Each remaining "lat,lng"
                        // becomes one polygon vertex, in order.
                        for (int k = 0; k < replacedString.length; k++) {
                            if(replacedString[k] != null){
                                String[] latSplitString = replacedString[k].split(",");
                                double latValue = Double.valueOf(latSplitString[0]);
                                double longValue = Double.valueOf(latSplitString[1]);
                                latLngList.add(new LatLng(latValue, longValue));
                            }
                        }
                        // Joins the vertices as "lat,lng#lat,lng". For the example above this
                        // gives "1.0,2.0#3.0,4.0", which becomes the third title field.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int s2 = 0; s2 < latLngList.size(); s2++) {
                            if(latLngList.size()-1 != s2){
                                stringBuilder.append(new StringBuilder().append(String.valueOf(latLngList.get(s2).latitude)).append(",").append(String.valueOf(latLngList.get(s2).longitude)).append("#").toString());
                            }
                            else{
                                stringBuilder.append(new StringBuilder().append(String.valueOf(latLngList.get(s2).latitude)).append(",").append(String.valueOf(latLngList.get(s2).longitude)).toString());
                            }
                        }
                        String latlngListString = stringBuilder.toString();
                        // The polygon's marker sits on its first vertex and keeps the GeoZoneId in
                        // its snippet, so the info-window click works the same as for point zones.
                        final List<MarkerOptions> markerList=new ArrayList<>();
                        markerList.add(new MarkerOptions()
                                .position(new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude))
                                .title(new StringBuilder().append(joject.getString("Name")).append("~").append(formattedDate).append("~").append(latlngListString).toString())
                                .snippet(joject.getString("GeoZoneId")));
                        final Iterable<LatLng> latLngIterable = latLngList;
                        if (latLngList != null && latLngList.size() > 0) {
                            // Map objects may only be changed on the main thread, so the marker,
                            // the polygon and a camera move to the first vertex at zoom 10 are
                            // posted there.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    map.addMarker(markerList.get(0).icon(BitmapDescriptorFactory.fromResource(R.drawable.orangemarker)));
                                    PolygonOptions polygonOptions = new PolygonOptions()
                                            .addAll(latLngIterable)
                                            .fillColor(ViewGeoZoneActivity.this.fillColorCode).strokeWidth(5f)
                                            .strokeColor(ViewGeoZoneActivity.this.colorCode);
                                    map.addPolygon(polygonOptions);
                                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude), 10));
                                }
                            });
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            return null;
        }

        /**
         * Runs on the UI thread after parsing. Each point-zone marker is added and its circle is
         * drawn. Any exception here, such as a radius that is not a number, is logged and stops
         * the rest of the drawing.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                    for (int i = 0; i < markerOptionsList.size(); i++) {

                        Marker marker = map.addMarker(markerOptionsList.get(i).icon(BitmapDescriptorFactory.fromResource(R.drawable.orangemarker)));

                        // Only the whole-number part of the radius is used, so "250.75" becomes
                        // 250 before parseInt.
                        String radius=markerOptionsList.get(i).getTitle().split("~")[2];
                        String mainradius="";
                        if(radius.contains("."))
                        {
                            String[] finalradius=radius.split("\\.");
                            mainradius=finalradius[0];
                        }
                        else
                        {
                            mainradius=radius;
                        }
                      drawCircle(marker.getPosition().latitude,marker.getPosition().longitude,Integer.parseInt(mainradius));

                    }

                // Only with two or more point zones does the camera fit all their markers; polygon
                // vertices are not included. One zone keeps the view set by drawCircle.
                if(markerOptionsList.size()!=0 &&markerOptionsList.size() >1) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (MarkerOptions marker_value : markerOptionsList) {
                        builder.include(marker_value.getPosition());
                    }
                    LatLngBounds bounds = builder.build();
                    int width = mSupportMapFragment.getView().getWidth();
                    int height = mSupportMapFragment.getView().getHeight();
                    // Padding is 10% of the map width, so a 1080-pixel-wide map gets 108 pixels on
                    // each side.
                    int padding = (int)(width * 0.10);//10% of width
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    map.moveCamera(cu);
                    setinfowindowadapter();

                }

            }
            catch (Exception e)
            {
                Log.e("Exception Geozone",e.toString());
            }
        }
    }

    /**
     * getInfoWindow returns null, so the map keeps its default frame and fills it from
     * getInfoContents. The contents show the first title field as the name and the fixed text
     * "Unassign GeoZone", which is hidden when the title is empty.
     */
    public void setinfowindowadapter()
    {
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                View v = getLayoutInflater().inflate(R.layout.geozone_infowindow, null);

                TextView vGeoZonename = (TextView) v.findViewById(R.id.geozonename);
                TextView vgeozonecreatedtime=(TextView)v.findViewById(R.id.geozonedate);

                vgeozonecreatedtime.setVisibility(View.VISIBLE);
                vgeozonecreatedtime.setText("Unassign GeoZone");

                String values = marker.getTitle();
                if(values!=null&&!values.equals("")) {
                    String[] finalvalues = values.split("~");
                    // The name is set only when the title has at least two "~" fields, which both
                    // title formats built in Parsevalue have.
                    if (finalvalues.length>=2) {
                        vGeoZonename.setText(finalvalues[0]);
                    }
                }else
                {
                    vgeozonecreatedtime.setVisibility(View.GONE);
                }

                return v;
            }
        });
    }
}
