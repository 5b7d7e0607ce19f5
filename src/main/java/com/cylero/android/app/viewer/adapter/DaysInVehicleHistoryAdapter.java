/*
 * Shows a row of day cells built from a list of maps, each giving "vehicle_history_date" and
 * "vehicle_history_day" text, with each cell one seventh of the screen wide. One position is
 * selected at a time: its selectedTextView gets the accent color and every other cell gets white.
 * Tapping a cell calls setSelected, which stores the index and rebinds all rows so the highlight
 * moves, and getSelected lets callers read the index back. refreshList refills the same list
 * object in place.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.interfaces.DaysRecyclerItemClickListener;
import com.cylero.android.app.viewer.views.RelativeLayoutRipple;

import java.util.ArrayList;
import java.util.HashMap;

public class DaysInVehicleHistoryAdapter extends RecyclerView.Adapter<DaysInVehicleHistoryAdapter.DaysHolder> {
    private DaysRecyclerItemClickListener onItemClickListener;
    private Context context;
    /**
     * This is the constructor's list object itself; refreshList clears and refills it, so a caller
     * holding the same list sees the changes.
     */
    private ArrayList<HashMap<String, String>> daysListOriginal;
    /**
     * Index into daysListOriginal of the highlighted day; no cell matches it when it is -1 or past
     * the end.
     */
    private int selectedPosition = 0;
    /**
     * Pixel width of each cell; for example, a 1080-pixel-wide display gives 1080 / 7 = 154 with
     * integer division, leaving 2 pixels spare.
     */
    private int itemWidth = 0;

    public DaysInVehicleHistoryAdapter(Context con, ArrayList<HashMap<String, String>> list) {
        daysListOriginal = list;
        context = con;
        // Starts with the final entry selected; an empty list gives -1, so nothing is highlighted.
        selectedPosition = (list.size() - 1);
        WindowManager windowManager = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        // Seven days fit across the screen width
        itemWidth = windowManager.getDefaultDisplay().getWidth() / 7;
    }

    @Override
    public int getItemCount() {
        return daysListOriginal.size();
    }

    @Override
    public void onBindViewHolder(final DaysHolder daysHolder, final int position) {
        if (daysHolder instanceof DaysHolder) {
            DaysHolder newholder = (DaysHolder) daysHolder;
            HashMap<String, String> listItem = daysListOriginal.get(position);
            newholder.dateTextView.setText(listItem.get("vehicle_history_date"));
            newholder.dayTextView.setText(listItem.get("vehicle_history_day"));
            // Every bind sets one of the two colors, so a recycled cell never keeps the highlight
            // from its previous position.
            if (position == selectedPosition)
                newholder.selectedTextView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            else
                newholder.selectedTextView.setBackgroundColor(context.getResources().getColor(android.R.color.white));

            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newholder.dayRippleLayout.getLayoutParams();
            // A fixed itemWidth with MATCH_PARENT height makes every cell the same width whatever
            // its text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);

            newholder.dayRippleLayout.setLayoutParams(params);
            newholder.dayRippleLayout.setLayoutParams(params);
            // The listener captures this bind's position; notifyDataSetChanged in setSelected or
            // refreshList rebinds every row, which replaces it with a listener holding the current
            // position.
            newholder.dayRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelected(position);
                }
            });
        }
    }

    @Override
    public DaysHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_list_item_days_vehicle_history, viewgroup, false);
        DaysHolder vehicleHolder = new DaysHolder(view);
        return vehicleHolder;
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the previously highlighted cell and the new
     * one are redrawn.
     */
    public void setSelected(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selectedPosition;
    }

    /**
     * selectedPosition is left as it is, so the same index stays highlighted after the refill, or
     * none if the new list is shorter.
     */
    public void refreshList(ArrayList<HashMap<String, String>> vList) {
        daysListOriginal.clear();
        daysListOriginal.addAll(vList);
        notifyDataSetChanged();
    }


    public class DaysHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dayTextView,
                dateTextView,
                selectedTextView;
        RelativeLayoutRipple dayRippleLayout;

        public DaysHolder(View view) {
            super(view);
            dayTextView = (TextView) view.findViewById(R.id.day_tv_id);
            dateTextView = (TextView) view.findViewById(R.id.date_tv_id);
            selectedTextView = (TextView) view.findViewById(R.id.selected_tv_id);
            dayRippleLayout = (RelativeLayoutRipple) view.findViewById(R.id.days_lyt_id);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
