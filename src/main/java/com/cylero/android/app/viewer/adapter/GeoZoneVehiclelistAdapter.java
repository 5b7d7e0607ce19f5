/*
 * Lists vehicles in a RecyclerView with how many geo zones each has, and opens ViewGeoZoneActivity
 * for the tapped vehicle. The constructor keeps the caller's list as the source and copies its
 * items into searchvehicleList, which is what getItemCount and onBindViewHolder read. filter
 * rebuilds searchvehicleList from the source by vehicle name. refreshList replaces the source
 * contents and shows all of them. Both end with notifyDataSetChanged so that every row is rebound.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.ViewGeoZoneActivity;
import com.cylero.android.app.viewer.interfaces.GeoZoneVehicleListClickListener;
import com.cylero.android.app.viewer.vo.VehicleVo;

import java.util.ArrayList;
import java.util.Locale;

public class GeoZoneVehiclelistAdapter extends RecyclerView.Adapter<GeoZoneVehiclelistAdapter.VehicleHolder> {
    /**
     * Holds the very list object passed to the constructor, not a copy, so the clear and addAll in
     * refreshList also change the caller's list.
     */
    private ArrayList<VehicleVo> vehicleVoList;

    /**
     * The rows on screen. Positions given to onBindViewHolder index into this list, and filter and
     * refreshList rebuild it from vehicleVoList.
     */
    private ArrayList<VehicleVo> searchvehicleList=new ArrayList<>();
    private Context context;
    private GeoZoneVehicleListClickListener geoZoneVehicleListClickListener;
    private int lastPosition = -1;


    public GeoZoneVehiclelistAdapter(Context con, GeoZoneVehicleListClickListener itemClickListener, ArrayList<VehicleVo> list) {
        vehicleVoList = list;

        this.context = con;
        this.geoZoneVehicleListClickListener = itemClickListener;
        // Start unfiltered, with every source vehicle shown until filter is called.
        this.searchvehicleList.addAll(vehicleVoList);
    }

    @Override
    public int getItemCount() {
        return searchvehicleList.size();
    }

    @Override
    public void onBindViewHolder(final VehicleHolder holder, final int position) {
        if (holder instanceof VehicleHolder) {
            final VehicleHolder newholder = (VehicleHolder) holder;

            newholder.sVehicle_name.setText(searchvehicleList.get(position).getsVehicleName());
            // Picks the label by count: 0 shows the no_zone string alone, 1 shows "1 " plus the
            // singular text, and any other value, such as 3, shows "3 " plus the plural text.
            if (searchvehicleList.get(position).getsVehicleGoeZoneCount() == 0) {
                newholder.sGeoZoneCounttext.setText(context.getResources().getString(R.string.no_zone));
            } else if (searchvehicleList.get(position).getsVehicleGoeZoneCount() == 1) {
                newholder.sGeoZoneCounttext.setText(searchvehicleList.get(position).getsVehicleGoeZoneCount() + " " + context.getResources().getString(R.string.zone_is_selected));
            } else {
                newholder.sGeoZoneCounttext.setText(searchvehicleList.get(position).getsVehicleGoeZoneCount() + " " + context.getResources().getString(R.string.zones_are_selected));
            }
            // These listeners replace the empty ones the holder registered, so the row, the name
            // and the count react the same way. Each looks up the vehicle by the position captured
            // at bind time. Only the toast depends on the zone count; both branches open
            // ViewGeoZoneActivity with the vehicle as the "vehicle_vo_obj" extra, so VehicleVo
            // must implement Parcelable or the cast throws.
            newholder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (searchvehicleList.get(position).getsVehicleGoeZoneCount() > 0) {

                        Toast.makeText(context, searchvehicleList.get(position).getsVehicleName(), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, ViewGeoZoneActivity.class);
                        i.putExtra("vehicle_vo_obj", (Parcelable) searchvehicleList.get(position));
                        context.startActivity(i);
                    } else{
                        Toast.makeText(context, context.getResources().getString(R.string.no_geo_zones), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, ViewGeoZoneActivity.class);
                        i.putExtra("vehicle_vo_obj", (Parcelable) searchvehicleList.get(position));
                        context.startActivity(i);
                    }



                }
            });


            // Same behaviour as the row listener, attached to the name text.
            newholder.sVehicle_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchvehicleList.get(position).getsVehicleGoeZoneCount() > 0) {
                        Toast.makeText(context, searchvehicleList.get(position).getsVehicleName(), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, ViewGeoZoneActivity.class);
                        i.putExtra("vehicle_vo_obj", (Parcelable) searchvehicleList.get(position));
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_geo_zones), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, ViewGeoZoneActivity.class);
                        i.putExtra("vehicle_vo_obj", (Parcelable) searchvehicleList.get(position));
                        context.startActivity(i);
                    }
                }
            });

            // Same again for the count text, so a tap anywhere on the row opens the same screen.
            newholder.sGeoZoneCounttext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchvehicleList.get(position).getsVehicleGoeZoneCount() > 0) {

                        Toast.makeText(context, searchvehicleList.get(position).getsVehicleName(), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, ViewGeoZoneActivity.class);
                        i.putExtra("vehicle_vo_obj", (Parcelable) searchvehicleList.get(position));
                        context.startActivity(i);
                    } else {

                        Toast.makeText(context, context.getResources().getString(R.string.no_geo_zones), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, ViewGeoZoneActivity.class);
                        i.putExtra("vehicle_vo_obj", (Parcelable) searchvehicleList.get(position));
                        context.startActivity(i);
                    }
                }
            });

        }
    }

    @Override
    public VehicleHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
        // attachToRoot is false because RecyclerView adds the view itself. The second parameter
        // carries the view type, which is not used because every row has this one layout.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_geozone_vehiclelist, viewgroup, false);
        VehicleHolder holder = new VehicleHolder(view);
        return holder;
    }

    /**
     * Finds the name, count and row views once per inflated layout. Its own onClick is empty, and
     * onBindViewHolder replaces all three of its listeners.
     */
    public class VehicleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView sVehicle_name;
        TextView sGeoZoneCounttext;

        RelativeLayout parentLayout;
        LinearLayout sViewlayout;
        TextView sAddGeoZone;
        TextView sViewGeoZone;


        public VehicleHolder(View view) {
            super(view);

            sVehicle_name = (TextView) view.findViewById(R.id.vehiclename);
            sGeoZoneCounttext = (TextView) view.findViewById(R.id.geozonecounttext);
            parentLayout=(RelativeLayout)view.findViewById(R.id.parentlayout);
            sVehicle_name.setOnClickListener(this);
            sGeoZoneCounttext.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Rebuilds searchvehicleList from the full source on every call, so both narrowing and
     * widening the query work. Matching is a case-insensitive substring test on the vehicle name:
     * "van" keeps "Van 12" and "Caravan" but not "Truck". An empty query restores every vehicle,
     * and a null query throws on the first line.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());

        searchvehicleList.clear();
        if (charText.length() == 0) {
            searchvehicleList.addAll(vehicleVoList);
        } else {
            for (VehicleVo assetVo : vehicleVoList) {
                if (assetVo.getsVehicleName().toLowerCase().contains(charText.toLowerCase())) {
                    searchvehicleList.add(assetVo);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The source list changes here, and searchvehicleList is reset to the full new contents. The
     * next filter call rebuilds it from them.
     */
    public void refreshList(ArrayList<VehicleVo> vList){
        // Clears before copying, so vList must be a different object from the list given to the
        // constructor; passing that same list would leave both empty.
        vehicleVoList.clear();
        vehicleVoList.addAll(vList);
        searchvehicleList.clear();
        searchvehicleList.addAll(vehicleVoList);
        notifyDataSetChanged();
    }
}
