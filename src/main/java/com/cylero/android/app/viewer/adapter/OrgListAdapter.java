/*
 * Shows a flat RecyclerView list of OrgListVo items with name, total vehicles and per-status
 * counts, using the same row layout as the expandable adapter's child rows. The constructor casts
 * its context to RecylcleViewListener, so that context must implement the interface or
 * construction throws ClassCastException. Each holder registers itself as the click listener for
 * its row's linear and relative layouts. It forwards taps to that listener with id 0 and the
 * adapter position, leaving the response to the listener.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.listeners.RecylcleViewListener;
import com.cylero.android.app.viewer.vo.OrgListVo;

import java.util.ArrayList;

public class OrgListAdapter extends RecyclerView.Adapter<OrgListAdapter.OrgListHolder> {
    Context context;
    Typeface sTypeface;
    /**
     * The empty initial list is replaced by the constructor argument. A null argument would make
     * getItemCount throw.
     */
    ArrayList<OrgListVo> orgList = new ArrayList<>();

    RecylcleViewListener recylcleViewListener;

    public OrgListAdapter(Context con, ArrayList<OrgListVo> list) {
        this.context = con;
        this.orgList = list;
        this.sTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Regular.ttf");
        // The same object serves as both Context and click listener.
        this.recylcleViewListener = (RecylcleViewListener) con;

    }

    @Override
    public int getItemCount() {
        return orgList.size() ;
    }

    @Override
    public void onBindViewHolder(OrgListHolder orgHolder, int position) {
        if (orgHolder instanceof OrgListHolder) {
            final OrgListHolder orgListHolder = (OrgListHolder) orgHolder;

            orgListHolder.orgListNameTv.setText(orgList.get(position).getOrgName());
            // Each count is wrapped in parentheses (for example, 5 idle shows as "( 5 )"), and the
            // total is prefixed with "Total Vehicles : ".
            orgListHolder.orgListTotalVehTv.setText("Total Vehicles : " + orgList.get(position).getOrgTotalVehicle());
            orgListHolder.orgListMovingTv.setText("( " + orgList.get(position).getOrgVehicleMoving() + " )");
            orgListHolder.orgListIdleTv.setText("( " + orgList.get(position).getOrgVehicleIdle() + " )");
            orgListHolder.orgListStopTv.setText("( " + orgList.get(position).getOrgVehicleStop() + " )");
            orgListHolder.orgListNotConnectedTv.setText("( " + orgList.get(position).getOrgVehicleConnected() + " )");
        }
    }

    @Override
    public OrgListHolder onCreateViewHolder(ViewGroup vg, int position) {
        View itemsView;
        // attachToRoot is false because RecyclerView adds the row itself; the parent supplies
        // layout params.
        itemsView = LayoutInflater.from(context).inflate(R.layout.adapter_org_list_item, vg, false);
        OrgListHolder holder = new OrgListHolder(itemsView);
        return holder;
    }

    class OrgListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView orgListNameTv,orgListTotalVehTv,orgListMovingTv,orgListIdleTv,orgListStopTv,orgListNotConnectedTv;
        LinearLayout orgLinLayout;
        RelativeLayout orgRelLayout;

        public OrgListHolder(View v) {
            super(v);
            orgListNameTv = (TextView) v.findViewById(R.id.org_land_adap_org_name_tv);
            orgListTotalVehTv = (TextView) v.findViewById(R.id.org_land_adap_total_cars_tv);
            orgListMovingTv = (TextView) v.findViewById(R.id.org_land_adap_moving_tv);
            orgListIdleTv = (TextView) v.findViewById(R.id.org_land_adap_idle_tv);
            orgListStopTv = (TextView) v.findViewById(R.id.org_land_adap_stop_tv);
            orgListNotConnectedTv = (TextView) v.findViewById(R.id.org_land_adap_not_connected_tv);
            orgLinLayout = (LinearLayout) v.findViewById(R.id.org_land_lin_layout);
            orgRelLayout = (RelativeLayout) v.findViewById(R.id.org_land_rel_layout);

            // The typeface is applied once per holder, so rebinding keeps it without setting it
            // again.
            orgListTotalVehTv.setTypeface(sTypeface);
            orgListMovingTv.setTypeface(sTypeface);
            orgListIdleTv.setTypeface(sTypeface);
            orgListStopTv.setTypeface(sTypeface);
            orgListNotConnectedTv.setTypeface(sTypeface);

            // One listener serves both layouts, so onClick tells them apart by view id.
            orgLinLayout.setOnClickListener(this);
            orgRelLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(final View v) {
            int id = v.getId();
            switch (id) {
                case R.id.org_land_lin_layout :

                    // The listener receives id 0 and the adapter position. While a layout is
                    // pending getAdapterPosition returns NO_POSITION (-1).
                    int position = getAdapterPosition();
                    // The position is logged at error level on every tap.
                    Log.e("Position",">>>>>>>>>>"+position);
                    recylcleViewListener.recyclerViewListClicked(v, 0, position);

                    break;

                // This branch does the same as the linear-layout branch, but the listener receives
                // the relative layout as the clicked view.
                case R.id.org_land_rel_layout :

                    int position1 = getAdapterPosition();
                    Log.e("Position",">>>>>>>>>>"+position1);
                    recylcleViewListener.recyclerViewListClicked(v, 0, position1);

                    break;
            }
        }

    }

}
