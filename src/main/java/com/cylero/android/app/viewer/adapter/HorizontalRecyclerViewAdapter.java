/*
 * Shows a horizontal strip of vehicle chips, each a name with a status icon, and marks one
 * selected position with a coloured circle behind its icon. onBindViewHolder styles each row in
 * three passes whose order matters. The first pass sets a base look from the status string. The
 * second overrides it when the row is the selected position. The third resets rows that are not
 * selected, using MapViewFragment.selected. setSelected moves the highlight, refreshList replaces
 * the displayed vehicles, and taps go to the VehicleRecyclerItemClickListener with the position
 * and the vehicle.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.fragments.MapViewFragment;
import com.cylero.android.app.viewer.interfaces.VehicleRecyclerItemClickListener;
import com.cylero.android.app.viewer.views.RelativeLayoutRipple;
import com.cylero.android.app.viewer.vo.VehicleVo;

import java.util.ArrayList;

public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter<HorizontalRecyclerViewAdapter.VehicleHolder> {

    /**
     * A new list holding the constructor's items; refreshList does not change it.
     */
    private ArrayList<VehicleVo> vehicleListOriginal = new ArrayList<>();
    /**
     * The vehicles actually shown. getItemCount, onBindViewHolder and the click callback read from
     * it.
     */
    private ArrayList<VehicleVo> searchResultVehicleList = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0, so the first chip is highlighted until setSelected is called. setSelected
     * treats the value -2 specially.
     */
    private int selectedPosition = 0;
    private VehicleRecyclerItemClickListener onItemClickListener;

    public HorizontalRecyclerViewAdapter(Context con, VehicleRecyclerItemClickListener listener, ArrayList<VehicleVo> vehicleVoList) {
        vehicleListOriginal.addAll(vehicleVoList);
        this.context = con;
        this.onItemClickListener = listener;
        searchResultVehicleList.addAll(vehicleListOriginal);
    }

    @Override
    public int getItemCount() {
        return searchResultVehicleList.size();
    }

    @Override
    public void onBindViewHolder(final VehicleHolder holder, final int position) {
        if (holder instanceof VehicleHolder) {
            final VehicleVo listItem = searchResultVehicleList.get(position);
            // First pass: base style by status. These equals checks are case-sensitive, while
            // "All" is matched ignoring case. A status matching no branch keeps the holder's
            // previous styling, which may come from a recycled row. Each branch sets padding, text
            // colour and the name background, because a holder that last showed the "All" chip
            // would otherwise keep its padding and accent background.
            if (listItem.getsVehicleStatus().equals("Moving")) {
                holder.vehicleNameTextView.setPadding(0, 0, 0, 0);
                holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.vehicleNameTextView.setBackgroundResource(0);
                holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                holder.vehicleStateImageView.setImageResource(R.mipmap.moving_car_enable_ic);
            } else if (listItem.getsVehicleStatus().equals("4") || listItem.getsVehicleStatus().equals("Offline")) {
                holder.vehicleNameTextView.setPadding(0, 0, 0, 0);
                holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                holder.vehicleStateImageView.setImageResource(R.mipmap.offline_car_enable_ic);
                holder.vehicleNameTextView.setBackgroundResource(0);
            } else if (listItem.getsVehicleStatus().equals("Stop")) {
                holder.vehicleNameTextView.setPadding(0, 0, 0, 0);
                holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                holder.vehicleStateImageView.setImageResource(R.mipmap.stop_car_enable_ic);
                holder.vehicleNameTextView.setBackgroundResource(0);
            } else if (listItem.getsVehicleStatus().equals("Idle")) {
                holder.vehicleNameTextView.setPadding(0, 0, 0, 0);
                holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                holder.vehicleStateImageView.setImageResource(R.mipmap.idle_car_enable_ic);
                holder.vehicleNameTextView.setBackgroundResource(0);
            } else if (listItem.getsVehicleStatus().equals("Ready to move")) {
                holder.vehicleNameTextView.setPadding(0, 0, 0, 0);
                holder.vehicleStateImageView.setImageResource(R.mipmap.moving_car_enable_ic);
                holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                holder.vehicleNameTextView.setBackgroundResource(0);
                holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
            } else if (listItem.getsVehicleStatus().equalsIgnoreCase("All")) {
                holder.vehicleStateImageView.setVisibility(View.GONE);
                holder.vehicleNameTextView.setPadding(10, 25, 0, 0);
                holder.vehicleNameTextView.setBackgroundResource(R.drawable.round_bg_lyt_with_accent_clr);
                holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.white));
            }
            // Second pass, only for the highlighted row. It repeats the base style and adds a
            // coloured circle behind the icon: green for Moving and Ready to move, grey for
            // Offline, red for Stop and light blue for Idle. Here "All" must match exactly, so a
            // selected "all" keeps the base padding of 10,25,0,0 rather than 25 pixels on all
            // sides.
            if (selectedPosition == position) {

                if (listItem.getsVehicleStatus().equals("Moving")) {
                    holder.vehicleNameTextView.setPadding(0, 0, 0, 0);
                    holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                    holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
                    holder.vehicleNameTextView.setBackgroundResource(0);
                    holder.vehicleStateImageView.setImageResource(R.mipmap.moving_car_enable_ic);
                    holder.vehicleStateImageView.setBackgroundResource(R.drawable.full_green_circle);
                } else if (listItem.getsVehicleStatus().equals("4") || listItem.getsVehicleStatus().equals("Offline")) {
                    holder.vehicleNameTextView.setPadding(0, 0, 0, 0);
                    holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                    holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
                    holder.vehicleNameTextView.setBackgroundResource(0);
                    holder.vehicleStateImageView.setImageResource(R.mipmap.offline_car_enable_ic);
                    holder.vehicleStateImageView.setBackgroundResource(R.drawable.full_grey_circle);
                } else if (listItem.getsVehicleStatus().equals("Stop")) {
                    holder.vehicleNameTextView.setPadding(0, 0, 0, 0);
                    holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                    holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
                    holder.vehicleNameTextView.setBackgroundResource(0);
                    holder.vehicleStateImageView.setImageResource(R.mipmap.stop_car_enable_ic);
                    holder.vehicleStateImageView.setBackgroundResource(R.drawable.full_red_circle);
                } else if (listItem.getsVehicleStatus().equals("Idle")) {
                    holder.vehicleNameTextView.setPadding(0, 0, 0, 0);
                    holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                    holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
                    holder.vehicleNameTextView.setBackgroundResource(0);
                    holder.vehicleStateImageView.setImageResource(R.mipmap.idle_car_enable_ic);
                    holder.vehicleStateImageView.setBackgroundResource(R.drawable.full_light_blue_circle);

                } else if (listItem.getsVehicleStatus().equals("Ready to move")) {
                    holder.vehicleNameTextView.setPadding(0, 0, 0, 0);
                    holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                    holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
                    holder.vehicleStateImageView.setImageResource(R.mipmap.moving_car_enable_ic);
                    holder.vehicleStateImageView.setBackgroundResource(R.drawable.full_green_circle);
                    holder.vehicleNameTextView.setBackgroundResource(0);
                } else if (listItem.getsVehicleStatus().equals("All")) {
                    holder.vehicleStateImageView.setVisibility(View.GONE);
                    holder.vehicleNameTextView.setPadding(25, 25, 25, 25);
                    holder.vehicleNameTextView.setBackgroundResource(R.drawable.round_bg_lyt_with_accent_clr);
                    holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.white));
                }

                ScaleAnimation scale = new ScaleAnimation(1, (float) 1.1, 1, (float) 1.1, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
                scale.setDuration(500);
                scale.setStartOffset(1000);
                scale.setRepeatCount(Animation.INFINITE);
                scale.setInterpolator(new OvershootInterpolator());
            }
            // Third pass, for every other row. Position 0 can become a plain chip with black text,
            // no accent background and no icon. When MapViewFragment.selected is "All", position 0
            // gets this look whatever its status; otherwise it gets it only when its own status is
            // "All". All other rows have their icon shown and its circle cleared, which a recycled
            // holder may still carry from being selected. Example: with selectedPosition 2,
            // selected "Idle" and row 0 status "All", row 0 becomes the plain chip, and rows 1 and
            // 3 keep their icons without circles.
            if (selectedPosition != position) {
                if (MapViewFragment.selected.equalsIgnoreCase("All")) {
                    if (position == 0) {
                        holder.vehicleNameTextView.setPadding(25, 25, 25, 25);
                        holder.vehicleStateImageView.setVisibility(View.GONE);
                        holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
                        holder.vehicleNameTextView.setBackgroundResource(0);
                    } else {
                        holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                        holder.vehicleStateImageView.setBackgroundResource(0);
                    }
                } else {
                    if (position == 0 && listItem.getsVehicleStatus().equalsIgnoreCase("All")) {
                        holder.vehicleNameTextView.setPadding(25, 25, 25, 25);
                        holder.vehicleStateImageView.setVisibility(View.GONE);
                        holder.vehicleNameTextView.setTextColor(context.getResources().getColor(R.color.black));
                        holder.vehicleNameTextView.setBackgroundResource(0);
                    } else {
                        holder.vehicleStateImageView.setVisibility(View.VISIBLE);
                        holder.vehicleStateImageView.setBackgroundResource(0);
                    }
                }
            }
            holder.vehicleNameTextView.setText(listItem.getsVehicleName());
            // Replaces the holder's empty listener. position is fixed at bind time, and the
            // vehicle is read from searchResultVehicleList at tap time. The tap itself does not
            // change selectedPosition; only setSelected moves the highlight.
            holder.layoutRipple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onVehicleItemClickListener(position, searchResultVehicleList.get(position));
                }
            });
        }
    }

    @Override
    public VehicleHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
        // attachToRoot is false so that RecyclerView attaches the view. The second parameter is
        // the view type, and every row uses this one layout.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_list_item_extended_gallery, viewgroup, false);
        VehicleHolder holder = new VehicleHolder(view);
        return holder;
    }

    /**
     * Looks up the name, icon and ripple layout once per inflated view. Its own onClick is empty,
     * and onBindViewHolder replaces the ripple's listener.
     */
    public class VehicleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView vehicleNameTextView;
        ImageView vehicleStateImageView;
        RelativeLayoutRipple layoutRipple;

        public VehicleHolder(View view) {
            super(view);
            vehicleNameTextView = (TextView) view.findViewById(R.id.vehicle_name_tv_id);
            vehicleStateImageView = (ImageView) view.findViewById(R.id.image_view_id);
            layoutRipple = (RelativeLayoutRipple) view.findViewById(R.id.landinroutlist);
            layoutRipple.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Any value except -2 is stored and every row is rebound, which clears the old highlight and
     * draws the new one. -2 is stored without a refresh: rows on screen keep their look until the
     * next rebind, when no position matches and every row takes the non-selected pass. -1, or an
     * index past the end, also highlights nothing.
     */
    public void setSelected(int selectedPosition) {
        if (selectedPosition != -2) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        } else {
            this.selectedPosition = -2;
        }
    }

    public int getSelected() {
        return selectedPosition;
    }

    /**
     * Only the displayed list is replaced. vehicleListOriginal and selectedPosition stay as they
     * were, so the highlight stays on the same index even if a different vehicle now sits there.
     */
    public void refreshList(ArrayList<VehicleVo> vList) {
        searchResultVehicleList.clear();
        searchResultVehicleList.addAll(vList);
        notifyDataSetChanged();
    }
}
