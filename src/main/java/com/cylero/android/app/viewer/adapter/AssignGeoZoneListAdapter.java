/*
 * Supplies a RecyclerView with one row per OrgGeoZoneVO, showing its name and address. Taps on a
 * row's outer layout go to an AssignGeozoneRecylcleViewListener together with the row's adapter
 * position. Holders are built once per inflated view and rebound by index into geolist, which is
 * the list object passed to the constructor. animate plays the platform slide-in-left animation on
 * any view it is given.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.interfaces.AssignGeozoneRecylcleViewListener;
import com.cylero.android.app.viewer.vo.OrgGeoZoneVO;

import java.util.ArrayList;

public class AssignGeoZoneListAdapter extends RecyclerView.Adapter<AssignGeoZoneListAdapter.GoeZoneHolder> {

    ArrayList<OrgGeoZoneVO> geolist = new ArrayList<>();
    private int lastPosition = -1;
    private Context context;
    private AssignGeozoneRecylcleViewListener listener;

    public AssignGeoZoneListAdapter(Context con, AssignGeozoneRecylcleViewListener listener, ArrayList<OrgGeoZoneVO> list) {
        context = con;
        // The caller's list is kept by reference, so later changes to it appear only after the
        // adapter is notified.
        geolist = list;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return geolist.size();
    }

    @Override
    public void onBindViewHolder(GoeZoneHolder commentHolder, int i) {
        if (commentHolder instanceof GoeZoneHolder) {
            GoeZoneHolder newholder = (GoeZoneHolder) commentHolder;
            // Position i indexes geolist directly, and both texts are overwritten on every bind,
            // so recycled rows drop their old values.
            newholder.sGeoName.setText(geolist.get(i).getsGeoName());
            newholder.sGeoAddress.setText(geolist.get(i).getsAddress());
        }

    }

    @Override
    public GoeZoneHolder onCreateViewHolder(ViewGroup itemView, int viewType) {
        View view = LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.adapter_assign_geozone_list, itemView, false);
        GoeZoneHolder holder = new GoeZoneHolder(view);
        // Each child view is tagged with its holder, so code that receives only the view can get
        // back to the holder.
        holder.smapimage.setTag(holder);
        holder.sGeoName.setTag(holder);
        holder.sGeoAddress.setTag(holder);
        holder.sGeozonelistlayout.setTag(holder);
        return holder;

    }

    public void animate(View viewtanimate) {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        viewtanimate.startAnimation(animation);

    }

    public class GoeZoneHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView smapimage;
        TextView sGeoName, sGeoAddress;
        RelativeLayout sGeozonelistlayout;

        public GoeZoneHolder(View item) {
            super(item);
            smapimage = (ImageView) item.findViewById(R.id.mapimage);
            sGeoName = (TextView) item.findViewById(R.id.geozonename);
            sGeoAddress = (TextView) item.findViewById(R.id.geoaddress);
            sGeozonelistlayout = (RelativeLayout) item.findViewById(R.id.geozonelistlayout);
            // Only the outer layout gets a click listener here; the image and the texts get none.
            sGeozonelistlayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition gives the item's current place in the adapter and can be
            // RecyclerView.NO_POSITION (-1) while a layout update is pending; the value is passed
            // on as is.
            int position = getAdapterPosition();
            listener.recyclerViewListClicked(v, position);

        }


    }

}
