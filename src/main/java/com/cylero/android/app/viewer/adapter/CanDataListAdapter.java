/*
 * Shows a RecyclerView row for each string in dateTextArrList, splitting the string at whitespace
 * into a part labelled "Date : " and a part labelled "Time : ". Taps on the date text or on the
 * row's parent layout reach CanDataRecycleViewListener.recyclerViewItemClicked along with the
 * tapped view and the row's adapter position.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.interfaces.CanDataRecycleViewListener;

import java.util.ArrayList;

public class CanDataListAdapter extends RecyclerView.Adapter<CanDataListAdapter.VehicleHolder> {



    private ArrayList<String> dateTextArrList;
    private Context context;
    private CanDataRecycleViewListener recycleViewListener;

    public CanDataListAdapter(Context con, CanDataRecycleViewListener listener, ArrayList<String> dateTextArrList) {
        this.dateTextArrList = dateTextArrList;
        context = con;
        recycleViewListener = listener;
    }


    @Override
    public int getItemCount() {
        return dateTextArrList.size();
    }

    @Override
    public void onBindViewHolder(VehicleHolder vehicleHolder, int i) {
        if (vehicleHolder instanceof VehicleHolder) {
            VehicleHolder newholder = (VehicleHolder) vehicleHolder;

            // "\\s+" splits at any run of whitespace, so "A  B" gives ["A", "B"] and only the
            // first two parts are shown; a leading space would make the first part empty.
            String date[] = dateTextArrList.get(i).split("\\s+");
            newholder.dateTextView.setText("Date : " + date[0]);
            newholder.timeTextView.setText("Time : " + date[1]);

        }
    }

    @Override
    public CanDataListAdapter.VehicleHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        // Inflated from the adapter's own context with attachToRoot false, leaving the attaching
        // to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_can_data_list_item, viewgroup, false);
        VehicleHolder vehicleHolder = new VehicleHolder(view);
        return vehicleHolder;
    }

    public class VehicleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dateTextView, timeTextView;
        RelativeLayout parentLayout;

        public VehicleHolder(View view) {
            super(view);
            dateTextView = (TextView) view.findViewById(R.id.can_date_id);
            timeTextView = (TextView) view.findViewById(R.id.can_time_id);
            parentLayout = (RelativeLayout) view.findViewById(R.id.parentlayout);
            // Both views share this holder as their listener, so the view passed on tells the
            // listener which one was tapped.
            dateTextView.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int position;
            // The position is read at click time, so it follows moves of the item; it is
            // RecyclerView.NO_POSITION (-1) if the item is gone or a layout update is pending.
            position = getAdapterPosition();
            recycleViewListener.recyclerViewItemClicked(v, position);
        }
    }
}
