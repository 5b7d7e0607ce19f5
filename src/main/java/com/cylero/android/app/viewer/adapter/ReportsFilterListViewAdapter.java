/*
 * Lists plain strings in RecyclerView rows that each have a text and a checkbox, and reports row
 * taps to a RecylcleViewListener. The listener is set after construction through
 * setReportListViewOnClickListener; taps before that are ignored. The id given to the constructor
 * is passed unchanged with every click, so one listener can tell several lists apart.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.listeners.RecylcleViewListener;

import java.util.ArrayList;

public class ReportsFilterListViewAdapter extends RecyclerView.Adapter<ReportsFilterListViewAdapter.ReportListViewItemHolder> {
    Integer selectedPos = -1;
    Context context;
    ArrayList<String> reportsList;
    RecylcleViewListener recylcleViewListener;
    /**
     * Sent as the second argument of every click callback from this adapter.
     */
    int id;

    public ReportsFilterListViewAdapter(Context context, int id,
                                        ArrayList<String> reportsList) {
        this.context = context;
        this.reportsList = reportsList;
        this.id = id;
    }

    @Override
    public ReportsFilterListViewAdapter.ReportListViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_filter_list, parent, false);
        ReportListViewItemHolder holder = new ReportListViewItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ReportsFilterListViewAdapter.ReportListViewItemHolder holder, int position) {
        // Binding sets only the text; the checkbox is not touched here.
        holder.reportListViewTxt.setText(reportsList.get(position));

    }

    public void setReportListViewOnClickListener(RecylcleViewListener listener) {
        recylcleViewListener = listener;

    }

    @Override
    public int getItemCount() {
        return reportsList.size();
    }

    public class ReportListViewItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView reportListViewTxt;
        CheckBox mCheckBox;

        public ReportListViewItemHolder(final View itemView) {
            super(itemView);
            reportListViewTxt = (TextView) itemView.findViewById(R.id.report_list_txt);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            // The whole row is the click target, so the listener receives the row view, not the
            // checkbox.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The check is made at tap time, so a listener set after rows were created still
            // receives clicks.
            if (recylcleViewListener != null) {

                // getAdapterPosition returns NO_POSITION (-1) while a layout is pending, and that
                // value is passed on unchanged.
                recylcleViewListener.recyclerViewListClicked(view, id, getAdapterPosition());
            }

        }
    }
}
