/*
 * Shows ReportListModel entries in a RecyclerView and highlights the row tapped last. The
 * constructor id picks which text each row shows and is passed with every click. On a tap, when a
 * listener exists, the holder records the position in selectedPosition, rebinds every row, and
 * then reports id and position to the listener.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylero.android.app.viewer.Model.ReportListModel;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.listeners.RecylcleViewListener;

import java.util.ArrayList;

public class ReportsListViewAdapter extends RecyclerView.Adapter<ReportsListViewAdapter.ReportListViewItemHolder> {
    Context context;
    ArrayList<ReportListModel> reportsList;
    RecylcleViewListener recylcleViewListener;
    int id;
    /**
     * Starts at -1, which no position can equal, so no row is highlighted until the first tap.
     */
    int selectedPosition = -1;

    public ReportsListViewAdapter(Context context, int id,
                                  ArrayList<ReportListModel> reportsList, RecylcleViewListener listener) {
        this.context = context;
        this.reportsList = reportsList;
        this.recylcleViewListener = listener;
        this.id = id;
    }

    @Override
    public ReportsListViewAdapter.ReportListViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_reports_list_view_item, parent, false);
        ReportListViewItemHolder holder = new ReportListViewItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ReportsListViewAdapter.ReportListViewItemHolder holder, int position) {
        // With id 1000 a row shows getReportListItem; any other id, for example 2000, shows
        // getReportListUrl instead.
        if (id == 1000) {
            holder.reportListViewTxt.setText(reportsList.get(position).getReportListItem());
        } else {
            holder.reportListViewTxt.setText(reportsList.get(position).getReportListUrl());
        }
        // Only the last clicked row is highlighted.
        holder.reportListViewTxt.setBackgroundColor(context.getResources().getColor(position == selectedPosition
                ? R.color.colorAccent : R.color.transparent));

    }

    @Override
    public int getItemCount() {
        return reportsList.size();
    }

    class ReportListViewItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView reportListViewTxt;

        public ReportListViewItemHolder(final View itemView) {
            super(itemView);
            reportListViewTxt = (TextView) itemView.findViewById(R.id.report_list_txt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (recylcleViewListener != null) {

                // The selection is updated only when a listener is set, so without one taps change
                // nothing.
                selectedPosition = getAdapterPosition();
                // A full rebind is used because the previously highlighted row could be anywhere
                // in the list.
                notifyDataSetChanged();

                recylcleViewListener.recyclerViewListClicked(view, id, getAdapterPosition());
            }

        }
    }
}
