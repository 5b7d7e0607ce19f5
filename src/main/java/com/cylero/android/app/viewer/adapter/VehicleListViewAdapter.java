/*
 * Binds a RecyclerView of vehicles. vehicleListOriginal is the full list, and
 * searchResultVehicleList is the filtered copy that is actually displayed; filter and refreshList
 * rebuild that copy and redraw. Favourites are loaded once from the "favourite_vehicles"
 * preference as JSON into vehicleList, used to colour each row's favourite control, and saved back
 * as JSON whenever one is toggled. Row taps either call into LandingActivity for the map and
 * reports screens or start the CAN data, fuel and route-history activities with the VehicleVo as
 * an extra. context is therefore cast to LandingActivity and to LandingActivityListener.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.CanDataActivity;
import com.cylero.android.app.viewer.activities.FuelDetailsActivity;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.VehicleRouteHistory;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VehicleListViewAdapter extends RecyclerView.Adapter<VehicleListViewAdapter.VehicleHolder> {
    /**
     * vehicleListOriginal is the caller's list held by reference and is never modified here.
     * searchResultVehicleList belongs to the adapter, and it is the only list that gets cleared
     * and refilled.
     */
    private ArrayList<VehicleVo> vehicleListOriginal, searchResultVehicleList = new ArrayList<>();
    private Context context;
    private Gson gson = new Gson();
    /**
     * Holds the favourite vehicles. It stays empty unless the preference holds saved JSON, and its
     * entries are matched against rows by vehicle id.
     */
    List<VehicleVo> vehicleList = new ArrayList<>();
    Map<String, List<VehicleVo>> localSaveVehicleMap = new HashMap<>();

    public VehicleListViewAdapter(Context con, ArrayList<VehicleVo> list) {
        vehicleListOriginal = list;
        context = con;
        // Every vehicle is shown until a filter or refresh narrows the list.
        searchResultVehicleList.addAll(vehicleListOriginal);
        if (STController.getInstance().getPreferencesManager(context).getString("favourite_vehicles") != null) {
            // Because of type erasure, Gson needs a TypeToken to rebuild a List of VehicleVo
            // instead of a list of generic maps.
            Type gsonType = new TypeToken<List<VehicleVo>>() {
            }.getType();
            vehicleList = gson.fromJson(STController.getInstance().getPreferencesManager(context).getString("favourite_vehicles"), gsonType);
        }
    }

    @Override
    public int getItemCount() {
        return searchResultVehicleList.size();
    }

    @Override
    public void onBindViewHolder(final VehicleHolder holder, final int position) {

        if (holder instanceof VehicleHolder) {
            VehicleHolder newholder = (VehicleHolder) holder;
            newholder.sVehicle_name.setText(searchResultVehicleList.get(position).getsVehicleName());
            newholder.speedTextView.setText(searchResultVehicleList.get(position).getsVehicleSpeed());
            newholder.locationTextView.setText(searchResultVehicleList.get(position).getsVehicleAddressFromGoogleLatLng());
            newholder.lastTrackedTextView.setText(searchResultVehicleList.get(position).getsVehicleTrackdate());

            final String fuelLevel = searchResultVehicleList.get(position).getsVehicleFuelLevel();
            final String odometerReading = searchResultVehicleList.get(position).getOdometerLevel();

            // A null or empty fuel level hides the whole fuel block; otherwise "45" is shown as
            // "45%".
            if (fuelLevel == null || fuelLevel.equalsIgnoreCase("")) {
                newholder.fuelLayout.setVisibility(View.GONE);
            } else {
                newholder.fuelLayout.setVisibility(View.VISIBLE);
                newholder.fuelLevelText.setText(fuelLevel + "%");
            }

            // The odometer block follows the same rule; "1200" is shown as "1200 km".
            if (odometerReading == null || odometerReading.equalsIgnoreCase("")) {
                newholder.odometerLayout.setVisibility(View.GONE);
            } else {
                newholder.odometerLayout.setVisibility(View.VISIBLE);
                newholder.odometerReadingText.setText(odometerReading + " km");
            }

            // Status text is matched ignoring case. "Ready to move" reuses the moving icon, and
            // any other status falls through to the offline icon. The status must not be null, or
            // equalsIgnoreCase is called on null.
            if (searchResultVehicleList.get(position).getsVehicleStatus().equalsIgnoreCase("Stop")) {
                newholder.vehicleStatusImageView.setImageResource(R.mipmap.stop_car_enable_ic);
            } else if (searchResultVehicleList.get(position).getsVehicleStatus().equalsIgnoreCase("Moving")) {
                newholder.vehicleStatusImageView.setImageResource(R.mipmap.moving_car_enable_ic);
            } else if (searchResultVehicleList.get(position).getsVehicleStatus().equalsIgnoreCase("Idle")) {
                newholder.vehicleStatusImageView.setImageResource(R.mipmap.idle_car_enable_ic);
            } else if (searchResultVehicleList.get(position).getsVehicleStatus().equalsIgnoreCase("Ready to move")) {
                newholder.vehicleStatusImageView.setImageResource(R.mipmap.moving_car_enable_ic);
            } else {
                newholder.vehicleStatusImageView.setImageResource(R.mipmap.offline_car_enable_ic);
            }

            if (STController.getInstance().getPreferencesManager(context).getString("userid").equals("00000000-0000-4000-8000-000000000001")) {
            } else if (STController.getInstance().getPreferencesManager(context).getString("userid").equals("00000000-0000-4000-8000-000000000002")) {

            }


            // The row's vehicle counts as a favourite when any entry in vehicleList has the same
            // id; it is then coloured with the accent colour, and grey otherwise.
            if (!vehicleList.isEmpty() && vehicleList.size() > 0) {
                boolean flag = false;
                for (VehicleVo singleVehicleVo : vehicleList) {
                    if (singleVehicleVo.getsVehcileId() == searchResultVehicleList.get(position).getsVehcileId()) {
                        flag = true;
                    }
                }
                if (flag)
                    newholder.favouriteTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                else
                    newholder.favouriteTextView.setTextColor(context.getResources().getColor(R.color.grey));
            } else {
                newholder.favouriteTextView.setTextColor(context.getResources().getColor(R.color.grey));
            }
            // The colour is set first, but the favourite control is then hidden on every row.
            newholder.favouriteTextView.setVisibility(View.GONE);


            // Every listener captures the position from bind time and indexes
            // searchResultVehicleList with it. The listeners are therefore only valid until that
            // list changes and rows are rebound. The map call is given the vehicle's index in the
            // full list + 1, for the map's "All" entry.
            newholder.parentLayout.setOnClickListener(new View.OnClickListener() {
                // If the tapped vehicle is not in vehicleListOriginal, indexOf gives -1, so the
                // map receives 0.
                @Override
                public void onClick(View v) {
                    ((LandingActivity) context).loadMapViewFragmentFromVehicle(vehicleListOriginal.indexOf(searchResultVehicleList.get(position)) + 1, searchResultVehicleList.get(position));
                }
            });

            newholder.canDataTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Launch failures are caught and printed, so a failed tap leaves the list
                    // screen unchanged. VehicleVo goes across as a Parcelable under
                    // "vehicle_vo_obj", the same key used for the fuel and playback screens.
                    try {
                        Intent intent = new Intent(context, CanDataActivity.class);
                        intent.putExtra("vehicle_vo_obj", searchResultVehicleList.get(position));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            newholder.fuelDetailsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context, FuelDetailsActivity.class);
                        intent.putExtra("vehicle_vo_obj", searchResultVehicleList.get(position));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            newholder.playBackTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Playback passes the vehicle inside a Bundle rather than as a direct
                        // extra. The key is the same, so the receiving screen reads it the same
                        // way.
                        Intent i = new Intent(context, VehicleRouteHistory.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("vehicle_vo_obj", searchResultVehicleList.get(position));
                        i.putExtras(bundle);
                        context.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            newholder.reportsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // selected_pos is the row's position in the filtered list, not its index
                        // in vehicleListOriginal, so the two differ while a filter is active.
                        Bundle bundle = new Bundle();
                        bundle.putString("FROM", "VEHICLELIST");
                        bundle.putInt("selected_vehicle_id", searchResultVehicleList.get(position).getsVehcileId());
                        bundle.putString("selected_vehicle_name", searchResultVehicleList.get(position).getsVehicleName());
                        bundle.putInt("selected_pos", position);
                        ((LandingActivity) context).loadReportsListViewFragment(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            newholder.favouriteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String favouriteString;
                    // When the preference already exists, the tap toggles: a vehicle whose id is
                    // present is removed, and otherwise it is added. When the preference is
                    // missing, the vehicle is simply added. Both paths then store the whole list
                    // as JSON.
                    if (STController.getInstance().getPreferencesManager(context).getString("favourite_vehicles") != null) {
                        boolean flag = false;
                        for (VehicleVo individualVehicle : vehicleList) {
                            if (individualVehicle.getsVehcileId() == searchResultVehicleList.get(position).getsVehcileId())
                                flag = true;
                        }
                        if (flag) {
                            List<VehicleVo> tempVehicleList = new ArrayList<>();
                            // Removal loops over a copy, because removing from vehicleList while
                            // iterating it would throw ConcurrentModificationException. Every
                            // entry with a matching id is removed, duplicates included.
                            tempVehicleList.addAll(vehicleList);
                            for (VehicleVo tempVehicle : tempVehicleList) {
                                if (tempVehicle.getsVehcileId() == searchResultVehicleList.get(position).getsVehcileId())
                                    vehicleList.remove(tempVehicle);
                            }
                            notifyDataSetChanged();
                        } else {
                            vehicleList.add(searchResultVehicleList.get(position));
                            notifyDataSetChanged();
                        }
                        favouriteString = gson.toJson(vehicleList);
                        STController.getInstance().getPreferencesManager(context).storeString("favourite_vehicles", favouriteString);
                    } else {
                        // This first-save path writes to preferences without calling
                        // notifyDataSetChanged.
                        vehicleList.add(searchResultVehicleList.get(position));
                        favouriteString = gson.toJson(vehicleList);
                        STController.getInstance().getPreferencesManager(context).storeString("favourite_vehicles", favouriteString);
                    }

                    // If the number of favourites differs from the size of the activity's vehicle
                    // list, the displayed rows are replaced with that full list, which drops any
                    // active filter. For example, 3 favourites out of 10 vehicles refreshes the
                    // list to all 10.
                    if (vehicleList.size() != ((LandingActivityListener) context).fetchVehicleArrayList().size()) {
                        refreshList(((LandingActivityListener) context).fetchVehicleArrayList());
                    }
                }
            });

            // Any package name containing this string hides the reports entry for the row.
            if (context.getPackageName().contains("com.cylero.android.app.viewer")) {
                newholder.reportsText.setVisibility(View.GONE);
            }
        }
    }

    public VehicleHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
        // Inflating with the parent and false gives the row RecyclerView layout params without
        // attaching it, because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_vehicle_list_item, viewgroup, false);
        VehicleHolder holder = new VehicleHolder(view);
        return holder;
    }


    public void filter(String charText) {
        // Whitespace is stripped from both the query and the name before a substring test. For
        // example, "ab 12" becomes "ab12" and matches the name "AB12 Truck", which becomes
        // "ab12truck".
        charText = charText.toLowerCase(Locale.getDefault());

        searchResultVehicleList.clear();
        // Only an empty query restores everything at once. A query made only of spaces becomes ""
        // after stripping, and contains("") is true for every name, so it also matches all
        // vehicles.
        if (charText.length() == 0) {
            searchResultVehicleList.addAll(vehicleListOriginal);
        } else {
            for (VehicleVo vehicleVo : vehicleListOriginal) {
                if (vehicleVo.getsVehicleName().toLowerCase().replaceAll("\\s", "").contains(charText.toLowerCase().replaceAll("\\s", ""))) {
                    searchResultVehicleList.add(vehicleVo);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Only the displayed copy is replaced; vehicleListOriginal stays the same, so a later filter
     * call searches the original list again.
     */
    public void refreshList(ArrayList<VehicleVo> vList) {
        searchResultVehicleList.clear();
        searchResultVehicleList.addAll(vList);
        notifyDataSetChanged();
    }


    /**
     * Looks up every row view once when the holder is created, so onBindViewHolder only sets
     * values and listeners.
     */
    public class VehicleHolder extends RecyclerView.ViewHolder {
        TextView sVehicle_name, speedTextView, locationTextView, lastTrackedTextView, canDataTextView, fuelDetailsTextView, reportsText, playBackTextView, favouriteTextView, fuelLevelText, odometerReadingText;
        ImageView vehicleStatusImageView;
        LinearLayout parentLayout, fuelLayout, odometerLayout;

        public VehicleHolder(View view) {
            super(view);
            sVehicle_name = (TextView) view.findViewById(R.id.vehiclename);
            speedTextView = (TextView) view.findViewById(R.id.speed_tv_id);
            locationTextView = (TextView) view.findViewById(R.id.location_tv_id);
            lastTrackedTextView = (TextView) view.findViewById(R.id.last_tracked_date_tv_id);
            vehicleStatusImageView = (ImageView) view.findViewById(R.id.vehicle_status_img_view_id);
            canDataTextView = (TextView) view.findViewById(R.id.can_data_tv_id);
            fuelDetailsTextView = (TextView) view.findViewById(R.id.fuel_details_text_view_id);
            reportsText = (TextView) view.findViewById(R.id.report_details_text_view_id);
            playBackTextView = (TextView) view.findViewById(R.id.playback_text_view_id);
            parentLayout = (LinearLayout) view.findViewById(R.id.parentlayout);
            favouriteTextView = (TextView) view.findViewById(R.id.favourite_item);
            fuelLayout = (LinearLayout) view.findViewById(R.id.fuel_level_layout);
            odometerLayout = (LinearLayout) view.findViewById(R.id.odometer_layout);
            fuelLevelText = (TextView) view.findViewById(R.id.fuel_level);
            odometerReadingText = (TextView) view.findViewById(R.id.odometer_reading_values);

            // The playback entry is hidden at creation and never made visible again in bind, so
            // every row starts and stays without it.
            playBackTextView.setVisibility(View.GONE);
        }
    }


}
