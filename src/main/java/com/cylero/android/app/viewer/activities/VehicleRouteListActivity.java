/*
 * Lists a vehicle's track history. The points arrive as JSON objects in the
 * "vehicle_track_history" extra and are shown at once, without addresses. GetAddressAsyncTask then
 * reverse-geocodes each point's "latlng" on a background thread and writes each result into the
 * same objects under "address". Finally it binds a fresh adapter so the rows show the addresses.
 * The list, the task and both adapters share one list instance.
 */
package com.cylero.android.app.viewer.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.managers.URLConnectionManagerGet;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.views.RelativeLayoutRipple;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleRouteListActivity extends CyleRoBaseActivity {


    private Context context;
    private URLConnectionManagerGet sUrlconnection;
    private RecyclerView vehicleHistoryRecyclerView;
    /**
     * The list from the intent; the task updates its objects in place, and both adapters read from
     * it.
     */
    private ArrayList<JSONObject> vehicleHistoryArrayList;
    private VehicleHistoryAdapter mAdapter;
    private TextView noHistorytext;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_history_in_list);
        context = this;
        initializeUiComponents();
    }

    private void initializeUiComponents() {
        vehicleHistoryRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_id);
        noHistorytext = (TextView) findViewById(R.id.nohistory);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Vertical list, in the order the points arrive.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        vehicleHistoryRecyclerView.setLayoutManager(layoutManager);
        sUrlconnection = new URLConnectionManagerGet();
        initToolBar("VEHICLE HISTORY");

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("vehicle_track_history")) {
                vehicleHistoryArrayList = new ArrayList<>();
                vehicleHistoryArrayList = (ArrayList<JSONObject>) getIntent().getSerializableExtra("vehicle_track_history");
                // A non-empty list shows the progress dialog. In this class it is hidden only from
                // GetAddressAsyncTask.onPostExecute, which runs once the addresses are looked up.
                // An empty list shows the no-history text; a missing extra changes neither view.
                if (vehicleHistoryArrayList.size() != 0) {
                    showProgressDialog();
                    noHistorytext.setVisibility(View.GONE);
                    // Rows appear right away with empty addresses; the task binds them again once
                    // the lookups finish.
                    vehicleHistoryRecyclerView.setAdapter(new VehicleHistoryAdapter(this, vehicleHistoryArrayList));
                    new GetAddressAsyncTask(vehicleHistoryArrayList).execute();
                }else {
                    noHistorytext.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Sets the screen title; the back arrow closes the activity, and any exception is printed and
     * skipped.
     */
    public void initToolBar(String title) {
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
            mToolbar.setTitleMargin(0, 0, 0, 0);
            mToolbar.setTitle(title);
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
     * Looks up one address per point, one after another. The address list is kept index-aligned
     * with vehiclelist, so the two can be paired by index on the UI thread.
     */
    public class GetAddressAsyncTask extends AsyncTask<String, String, String> {
        ArrayList<String> address = new ArrayList<>();
        ArrayList<JSONObject> vehiclelist = new ArrayList<>();

        public GetAddressAsyncTask(ArrayList<JSONObject> vehiclelist) {
            super();
            this.vehiclelist = vehiclelist;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String AddressFromGoogle;

            // Set to "YES" when the loop reaches the last index, even if that entry fails; for
            // three points this happens at i = 2. It stays null for an empty list, and
            // onPostExecute hides the dialog only on "YES".
            String stopProgress = null;
            for (int i = 0; i < vehiclelist.size(); i++) {
                try {
                    if (vehiclelist.size() - 1 == i) {
                        stopProgress = "YES";
                    }
                    // Latitude and longitude are separated by whitespace, for example "12.97
                    // 77.59". A missing or unparsable value is caught per entry, so that entry
                    // adds a null address and address stays aligned with vehiclelist.
                    String[] latLngArr = vehiclelist.get(i).getString("latlng").split("\\s+");
                    AddressFromGoogle = Util.getLocationFromGeoCodeGoogle(context,
                            Double.valueOf(latLngArr[0]), Double.valueOf(latLngArr[1]));
                    address.add(AddressFromGoogle);
                } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    address.add(null);
                }

            }
            return stopProgress;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // address always has one entry per point, so index i matches vehiclelist. Putting a
            // null address removes the key, so that row shows an empty address.
            for (int i = 0; i < address.size(); i++) {
                JSONObject data = vehiclelist.get(i);
                try {
                    data.put("address", address.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same object is written back, so the shared list already holds the change.
                vehiclelist.set(i, data);
            }

            // A new adapter over the shared list makes every row show its updated address.
            vehicleHistoryRecyclerView.setAdapter(new VehicleHistoryAdapter(VehicleRouteListActivity.this, vehicleHistoryArrayList));

            if (result != null) {
                if (result.equals("YES"))
                    hideProgressDialog();
            }
        }
    }


    /**
     * Binds each JSON track point to a history row, reading fields with optString, so missing keys
     * show as empty text.
     */
    public class VehicleHistoryAdapter extends RecyclerView.Adapter<VehicleHistoryAdapter.VehicleHolder> {
        ArrayList<JSONObject> vehicleHistoryList = new ArrayList<>();
        Context context;
        public VehicleHistoryAdapter(Context context,ArrayList<JSONObject> list) {
            this.context = context;
            this.vehicleHistoryList = list;

        }

        @Override
        public int getItemCount() {
            return vehicleHistoryList.size();
        }

        @Override
        public VehicleHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Rows are inflated without attaching, as RecyclerView requires.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_vehicle_history_list_item, viewGroup, false);
            VehicleHolder holder = new VehicleHistoryAdapter.VehicleHolder(view);
            return holder;

        }

        @Override
        public void onBindViewHolder(VehicleHolder vehicleHolder, int position) {
            JSONObject object = vehicleHistoryList.get(position);
            // A track point: "startDate" (date and time), "vehicleStatus", "ignition", "ac" and,
            // once looked up, "address".
            String[] dateTime = object.optString("startDate").split("\\s+");
            vehicleHolder.statusTextView.setText(object.optString("vehicleStatus"));
            // "startDate" "D T" is split on whitespace into date "D" and time "T". With no
            // whitespace the time is empty, and a missing key gives an empty date.
            vehicleHolder.dateTextView.setText(dateTime[0]);
            vehicleHolder.timeTextView.setText(dateTime.length > 1 ? dateTime[1] : "");
            vehicleHolder.addressTextView.setText(object.optString("address"));
            // A missing key shows just the label, e.g. "Ignition: ".
            vehicleHolder.ignitionTextView.setText("Ignition: " + object.optString("ignition"));
            vehicleHolder.acTextView.setText("AC: " + object.optString("ac"));
        }

        public class VehicleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView addressTextView,ignitionTextView,dateTextView,statusTextView,acTextView,timeTextView;
            ImageView vehicleStateImageView;


            RelativeLayoutRipple layoutRipple;
            /**
             * Finds the row's views once, so onBindViewHolder only sets their text.
             */
            public VehicleHolder(View view) {
                super(view);
                addressTextView = (TextView) view.findViewById(R.id.addresstext_value);
                ignitionTextView = (TextView) view.findViewById(R.id.ignitiontext_value);
                dateTextView = (TextView) view.findViewById(R.id.datetext_value);
                statusTextView = (TextView) view.findViewById(R.id.status_text);
                acTextView = (TextView) view.findViewById(R.id.actext_value);
                vehicleStateImageView = (ImageView) view.findViewById(R.id.state_img_view_id);
                timeTextView = (TextView) view.findViewById(R.id.time_value);

            }

            @Override
            public void onClick(View view) {


            }
        }
    }
}
