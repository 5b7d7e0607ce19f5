/*
 * Binds a list of ReportDetailModel rows into RecyclerView items whose layout has eleven generic
 * text slots, choosing per report type which model fields fill which slots. The report path given
 * at construction picks one of several binder methods in onBindViewHolder. Each binder puts a
 * string-resource label before each value, hides slots whose value is the literal text "null", and
 * hides the slots its report leaves unused. An exception inside a binder is printed and passed to
 * the hosting ReportDetailsActivity through noDetailListViewUIChangesInCache. Row taps go to an
 * optional RecylcleViewListener together with the adapter's id and the tapped position.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylero.android.app.viewer.Model.ReportDetailModel;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.ReportDetailsActivity;
import com.cylero.android.app.viewer.listeners.RecylcleViewListener;

import java.util.ArrayList;

public class ReportsDetailListViewAdapter extends RecyclerView.Adapter<ReportsDetailListViewAdapter.ReportListViewItemHolder> {
    /**
     * Used to inflate rows and resolve label strings, and on a binding failure it is cast to
     * ReportDetailsActivity. Every binder except the over-speed one needs it to be that activity
     * for its error path to finish.
     */
    Context context;
    /**
     * The constructor keeps the caller's list reference instead of copying it, so item count and
     * bound values follow whatever the caller puts in it. It must be non-null because getItemCount
     * calls size() on it.
     */
    ArrayList<ReportDetailModel> reportsList;
    /**
     * Report path such as "/IdleReport" that selects the binder. It must be non-null because every
     * bind calls equalsIgnoreCase on it.
     */
    String selectedList;
    /**
     * Same value for every row of this adapter and never used for binding; it is only handed back
     * unchanged to the click listener.
     */
    int id;
    Integer selectedPos = -1;

    /**
     * Stays null until setReportListViewOnClickListener is called, and while null, row taps do
     * nothing.
     */
    RecylcleViewListener recylcleViewListener;

    /**
     * Only stores its arguments; the click listener is attached separately after construction.
     */
    public ReportsDetailListViewAdapter(Context context, int id, String selectedList, ArrayList<ReportDetailModel> reportsList) {
        this.context = context;
        this.reportsList = reportsList;
        this.id = id;
        this.selectedList = selectedList;
    }

    @Override
    public ReportListViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the item root's layout params are resolved against the
        // RecyclerView. attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_details_list_view, parent, false);
        // The holder looks up all eleven slots once and registers itself as the row's click
        // handler, so binding only has to set text and visibility.
        ReportListViewItemHolder holder = new ReportListViewItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReportListViewItemHolder holder, int position) {
        // Matching ignores case, so "/idlereport" picks the same binder as "/IdleReport". The
        // first matching branch wins.
        if (selectedList.equalsIgnoreCase("/OverSpeedReport")) {
            overSpeedUIViewChanges(holder, position);
        } else if (selectedList.equalsIgnoreCase("/IdleReport")) {
            idleReportUIViewchanges(holder, position);
        } else if (selectedList.equalsIgnoreCase("/TravelSummaryReport")) {
            travelSummaryUIViewChanges(holder, position);
        } else if (selectedList.equalsIgnoreCase("/GeoFenceReport")) {
            geoFenceReportUIViewchanges(holder, position);
        } else if (selectedList.equalsIgnoreCase("/IdleAcReport")) {
            idleReportUIViewchanges(holder, position);
        } else if (selectedList.equalsIgnoreCase("/VehicleRunningReport")) {
            travelSummaryReportUIViewchanges(holder, position);
        } else if (selectedList.equalsIgnoreCase("/CanDetailReport")) {
            canDataReportUIViewchanges(holder, position);
        } else if (selectedList.equalsIgnoreCase("/FaultCodeReport")) {
            faultReportUIViewchanges(holder, position);
        } else if (selectedList.equalsIgnoreCase("/TravelReport")) {
            travelReportUIViewchanges(holder, position);
        } else {
            overSpeedUIViewChanges(holder, position);
        }
    }

    /**
     * Over-speed layout: slots one to five show vehicle, status, GPS location, speed and odometer,
     * slot six shows the date or date range, and slots seven to eleven are hidden. When a value is
     * the text "null" in any case, its slot is cleared and set GONE. That matters because a
     * recycled holder still carries the previous row's text and visibility.
     */
    private void overSpeedUIViewChanges(ReportListViewItemHolder holder, int position) {
        try {
            // A value that is a real null reference rather than the text "null" makes
            // equalsIgnoreCase throw, and the catch at the end of this method handles it.
            if (!reportsList.get(position).getVehicleNo().equalsIgnoreCase("null")) {
                // Row text is the localized label, one space, then the raw value, so label L and
                // value V give "L V".
                holder.firstTxt.setText(context.getResources().getString(R.string.vehicle_name) + " " + reportsList.get(position).getVehicleNo());
                holder.firstTxt.setVisibility(View.VISIBLE);
            } else {
                holder.firstTxt.setText("");
                holder.firstTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getStatus().equalsIgnoreCase("null")) {
                holder.secondTxt.setText(context.getResources().getString(R.string.vehicle_status) + " " + reportsList.get(position).getStatus());
                holder.secondTxt.setVisibility(View.VISIBLE);
            } else {
                holder.secondTxt.setText("");
                holder.secondTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getGpsLocation().equalsIgnoreCase("null")) {
                holder.thirdTxt.setText(context.getResources().getString(R.string.gps_location) + " " + reportsList.get(position).getGpsLocation());
                holder.thirdTxt.setVisibility(View.VISIBLE);
            } else {
                holder.thirdTxt.setText("");
                holder.thirdTxt.setVisibility(View.GONE);
            }

            if (!reportsList.get(position).getSpeed().equalsIgnoreCase("null")) {
                holder.fourthTxt.setText(context.getResources().getString(R.string.vehicle_speed) + " " + reportsList.get(position).getSpeed());
                holder.fourthTxt.setVisibility(View.VISIBLE);
            } else {
                holder.fourthTxt.setText("");
                holder.fourthTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getOdometer().equalsIgnoreCase("null")) {
                holder.fivthText.setText(context.getResources().getString(R.string.odometer) + " " + reportsList.get(position).getOdometer());
                holder.fivthText.setVisibility(View.VISIBLE);
            } else {
                holder.fivthText.setText("");
                holder.fivthText.setVisibility(View.GONE);
            }

            // There are three cases. If start and end are both present, the slot shows "start -
            // end". If only start is present, it shows start alone. If start is missing, the slot
            // is hidden even when end is present. Only the text before the first space is kept, so
            // "X Y" and "Z W" give "X - Z", and a value with no space is shown whole.
            if (!reportsList.get(position).getDateTime().equalsIgnoreCase("null") && !reportsList.get(position).getEndTime().equalsIgnoreCase("null")) {
                holder.sixthText.setText(reportsList.get(position).getDateTime().split(" ")[0] + " - " + reportsList.get(position).getEndTime().split(" ")[0]);
                holder.sixthText.setVisibility(View.VISIBLE);
            } else if (!reportsList.get(position).getDateTime().equalsIgnoreCase("null")) {
                // Reached when EndTime is the text "null" but DateTime is not, so the slot shows
                // one value instead of a range.
                holder.sixthText.setText(reportsList.get(position).getDateTime().split(" ")[0]);
                holder.sixthText.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared as well as hidden so a stale value cannot reappear if
                // another path later makes the slot visible without setting text.
                holder.sixthText.setText("");
                holder.sixthText.setVisibility(View.GONE);
            }
            // This report never uses slots seven to eleven. Hiding them on every bind stops
            // leftover text in a recycled holder from staying visible.
            holder.seventhText.setVisibility(View.GONE);
            holder.eighthText.setVisibility(View.GONE);
            holder.ninthText.setVisibility(View.GONE);
            holder.tenthTxt.setVisibility(View.GONE);
            holder.elevenTxt.setVisibility(View.GONE);
        } catch (Exception e) {
            // Only this binder guards the cast. If the context is not a ReportDetailsActivity, the
            // failure just prints a second stack trace instead of leaving onBindViewHolder.
            e.printStackTrace();
            try {
                ((ReportDetailsActivity) context).noDetailListViewUIChangesInCache();

            } catch (ClassCastException ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Layout for "/TravelSummaryReport": vehicle, speed, distance, running time and idle time in
     * slots one to five, the date or range in slot six, and slots seven to eleven hidden. It uses
     * the same null-text and date rules as the over-speed binder.
     */
    private void travelSummaryUIViewChanges(ReportListViewItemHolder holder, int position) {
        try {

            if (!reportsList.get(position).getVehicleNo().equalsIgnoreCase("null")) {
                holder.firstTxt.setText(context.getResources().getString(R.string.vehicle_name) + " " + reportsList.get(position).getVehicleNo());
                holder.firstTxt.setVisibility(View.VISIBLE);
            } else {
                holder.firstTxt.setText("");
                holder.firstTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getSpeed().equalsIgnoreCase("null")) {
                holder.secondTxt.setText(context.getResources().getString(R.string.vehicle_speed) + " " + reportsList.get(position).getSpeed());
                holder.secondTxt.setVisibility(View.VISIBLE);
            } else {
                holder.secondTxt.setText("");
                holder.secondTxt.setVisibility(View.GONE);
            }
            // Distance here comes from getDist, not the getDistance that the travel and geofence
            // layouts read.
            if (!reportsList.get(position).getDist().equalsIgnoreCase("null")) {
                holder.thirdTxt.setText(context.getResources().getString(R.string.distance) + " " + reportsList.get(position).getDist());
                holder.thirdTxt.setVisibility(View.VISIBLE);
            } else {
                holder.thirdTxt.setText("");
                holder.thirdTxt.setVisibility(View.GONE);
            }

            if (!reportsList.get(position).getRunningTime().equalsIgnoreCase("null")) {
                holder.fourthTxt.setText(context.getResources().getString(R.string.running_time) + " " + reportsList.get(position).getRunningTime());
                holder.fourthTxt.setVisibility(View.VISIBLE);
            } else {
                holder.fourthTxt.setText("");
                holder.fourthTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getIdleTime().equalsIgnoreCase("null")) {
                holder.fivthText.setText(context.getResources().getString(R.string.idle_time) + " " + reportsList.get(position).getIdleTime());
                holder.fivthText.setVisibility(View.VISIBLE);
            } else {
                holder.fivthText.setText("");
                holder.fivthText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getDateTime().equalsIgnoreCase("null") && !reportsList.get(position).getEndTime().equalsIgnoreCase("null")) {
                holder.sixthText.setText(reportsList.get(position).getDateTime().split(" ")[0] + " - " + reportsList.get(position).getEndTime().split(" ")[0]);
                holder.sixthText.setVisibility(View.VISIBLE);
            } else if (!reportsList.get(position).getDateTime().equalsIgnoreCase("null")) {
                holder.sixthText.setText(reportsList.get(position).getDateTime().split(" ")[0]);
                holder.sixthText.setVisibility(View.VISIBLE);
            } else {
                holder.sixthText.setText("");
                holder.sixthText.setVisibility(View.GONE);
            }
            holder.seventhText.setVisibility(View.GONE);
            holder.eighthText.setVisibility(View.GONE);
            holder.ninthText.setVisibility(View.GONE);
            holder.tenthTxt.setVisibility(View.GONE);
            holder.elevenTxt.setVisibility(View.GONE);
        } catch (Exception e) {
            // The cast requires the context to be a ReportDetailsActivity; otherwise the
            // ClassCastException propagates out of onBindViewHolder.
            e.printStackTrace();
            ((ReportDetailsActivity) context).noDetailListViewUIChangesInCache();
        }
    }

    /**
     * Shared by both idle paths: vehicle, start location, end location, idle time and odometer in
     * slots one to five, the date or range in slot six, and the remaining slots hidden.
     */
    private void idleReportUIViewchanges(ReportListViewItemHolder holder, int position) {
        try {
            if (!reportsList.get(position).getVehicleNo().equalsIgnoreCase("null")) {
                holder.firstTxt.setText(context.getResources().getString(R.string.vehicle_name) + " " + reportsList.get(position).getVehicleNo());
                holder.firstTxt.setVisibility(View.VISIBLE);
            } else {
                holder.firstTxt.setText("");
                holder.firstTxt.setVisibility(View.GONE);
            }
            // Start and end locations are tested separately, so a row can show one without the
            // other.
            if (!reportsList.get(position).getGpsStartLocation().equalsIgnoreCase("null")) {
                holder.secondTxt.setText(context.getResources().getString(R.string.start_location) + " " + reportsList.get(position).getGpsStartLocation());
                holder.secondTxt.setVisibility(View.VISIBLE);
            } else {
                holder.secondTxt.setText("");
                holder.secondTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getGpsEndLocation().equalsIgnoreCase("null")) {
                holder.thirdTxt.setText(context.getResources().getString(R.string.end_location) + " " + reportsList.get(position).getGpsEndLocation());
                holder.thirdTxt.setVisibility(View.VISIBLE);
            } else {
                holder.thirdTxt.setText("");
                holder.thirdTxt.setVisibility(View.GONE);
            }

            // In this layout idle time sits in slot four; the travel-summary and travel layouts
            // put it in slot five.
            if (!reportsList.get(position).getIdleTime().equalsIgnoreCase("null")) {
                holder.fourthTxt.setText(context.getResources().getString(R.string.idle_time) + " " + reportsList.get(position).getIdleTime());
                holder.fourthTxt.setVisibility(View.VISIBLE);
            } else {
                holder.fourthTxt.setText("");
                holder.fourthTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getOdometer().equalsIgnoreCase("null")) {
                holder.fivthText.setText(context.getResources().getString(R.string.odometer) + " " + reportsList.get(position).getOdometer());
                holder.fivthText.setVisibility(View.VISIBLE);
            } else {
                holder.fivthText.setText("");
                holder.fivthText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getDateTime().equalsIgnoreCase("null") && !reportsList.get(position).getEndTime().equalsIgnoreCase("null")) {
                holder.sixthText.setText(reportsList.get(position).getDateTime().split(" ")[0] + " - " + reportsList.get(position).getEndTime().split(" ")[0]);
                holder.sixthText.setVisibility(View.VISIBLE);
            } else if (!reportsList.get(position).getDateTime().equalsIgnoreCase("null")) {
                holder.sixthText.setText(reportsList.get(position).getDateTime().split(" ")[0]);
                holder.sixthText.setVisibility(View.VISIBLE);
            } else {
                holder.sixthText.setText("");
                holder.sixthText.setVisibility(View.GONE);
            }
            holder.seventhText.setVisibility(View.GONE);
            holder.eighthText.setVisibility(View.GONE);
            holder.ninthText.setVisibility(View.GONE);
            holder.tenthTxt.setVisibility(View.GONE);
            holder.elevenTxt.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            ((ReportDetailsActivity) context).noDetailListViewUIChangesInCache();
        }
    }

    /**
     * Layout for "/TravelReport": vehicle, start and end location, distance, idle time and running
     * time fill slots one to six. That pushes the date or range to slot seven, and slots eight to
     * eleven are hidden.
     */
    private void travelReportUIViewchanges(ReportListViewItemHolder holder, int position) {
        try {
            if (!reportsList.get(position).getVehicleNo().equalsIgnoreCase("null")) {
                holder.firstTxt.setText(context.getResources().getString(R.string.vehicle_name) + " " + reportsList.get(position).getVehicleNo());
                holder.firstTxt.setVisibility(View.VISIBLE);
            } else {
                holder.firstTxt.setText("");
                holder.firstTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getGpsStartLocation().equalsIgnoreCase("null")) {
                holder.secondTxt.setText(context.getResources().getString(R.string.start_location) + " " + reportsList.get(position).getGpsStartLocation());
                holder.secondTxt.setVisibility(View.VISIBLE);
            } else {
                holder.secondTxt.setText("");
                holder.secondTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getGpsEndLocation().equalsIgnoreCase("null")) {
                holder.thirdTxt.setText(context.getResources().getString(R.string.end_location) + " " + reportsList.get(position).getGpsEndLocation());
                holder.thirdTxt.setVisibility(View.VISIBLE);
            } else {
                holder.thirdTxt.setText("");
                holder.thirdTxt.setVisibility(View.GONE);
            }

            // Distance here comes from getDistance, unlike the getDist used by the
            // "/TravelSummaryReport" layout.
            if (!reportsList.get(position).getDistance().equalsIgnoreCase("null")) {
                holder.fourthTxt.setText(context.getResources().getString(R.string.distance) + " " + reportsList.get(position).getDistance());
                holder.fourthTxt.setVisibility(View.VISIBLE);
            } else {
                holder.fourthTxt.setText("");
                holder.fourthTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getIdleTime().equalsIgnoreCase("null")) {
                holder.fivthText.setText(context.getResources().getString(R.string.idle_time) + " " + reportsList.get(position).getIdleTime());
                holder.fivthText.setVisibility(View.VISIBLE);
            } else {
                holder.fivthText.setText("");
                holder.fivthText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getRunningTime().equalsIgnoreCase("null")) {
                holder.sixthText.setText(context.getResources().getString(R.string.running_time) + " " + reportsList.get(position).getRunningTime());
                holder.sixthText.setVisibility(View.VISIBLE);
            } else {
                holder.sixthText.setText("");
                holder.sixthText.setVisibility(View.GONE);
            }
            // The same three-case date rule as the other binders, written to seventhText because
            // slot six already holds running time.
            if (!reportsList.get(position).getDateTime().equalsIgnoreCase("null") && !reportsList.get(position).getEndTime().equalsIgnoreCase("null")) {
                holder.seventhText.setText(reportsList.get(position).getDateTime().split(" ")[0] + " - " + reportsList.get(position).getEndTime().split(" ")[0]);
                holder.seventhText.setVisibility(View.VISIBLE);
            } else if (!reportsList.get(position).getDateTime().equalsIgnoreCase("null")) {
                holder.seventhText.setText(reportsList.get(position).getDateTime().split(" ")[0]);
                holder.seventhText.setVisibility(View.VISIBLE);
            } else {
                holder.seventhText.setText("");
                holder.seventhText.setVisibility(View.GONE);
            }
            holder.eighthText.setVisibility(View.GONE);
            holder.ninthText.setVisibility(View.GONE);
            holder.tenthTxt.setVisibility(View.GONE);
            holder.elevenTxt.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            ((ReportDetailsActivity) context).noDetailListViewUIChangesInCache();
        }
    }

    /**
     * Geofence layout: vehicle, month, zone-in and zone-out values, odometer and distance in slots
     * one to six, the date or range in slot seven, and slots eight to eleven hidden.
     */
    private void geoFenceReportUIViewchanges(ReportListViewItemHolder holder, int position) {
        try {
            if (!reportsList.get(position).getVehicleNo().equalsIgnoreCase("null")) {
                holder.firstTxt.setText(context.getResources().getString(R.string.vehicle_name) + " " + reportsList.get(position).getVehicleNo());
                holder.firstTxt.setVisibility(View.VISIBLE);
            } else {
                holder.firstTxt.setText("");
                holder.firstTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getMonth().equalsIgnoreCase("null")) {
                holder.secondTxt.setText(context.getResources().getString(R.string.month) + " " + reportsList.get(position).getMonth());
                holder.secondTxt.setVisibility(View.VISIBLE);
            } else {
                holder.secondTxt.setText("");
                holder.secondTxt.setVisibility(View.GONE);
            }
            // Zone-in and zone-out values are shown whole, without the first-token trimming
            // applied to the slot-seven date.
            if (!reportsList.get(position).getZoneInDate().equalsIgnoreCase("null")) {
                holder.thirdTxt.setText(context.getResources().getString(R.string.zone_in_date) + " " + reportsList.get(position).getZoneInDate());
                holder.thirdTxt.setVisibility(View.VISIBLE);
            } else {
                holder.thirdTxt.setText("");
                holder.thirdTxt.setVisibility(View.GONE);
            }

            if (!reportsList.get(position).getZoneOutDate().equalsIgnoreCase("null")) {
                holder.fourthTxt.setText(context.getResources().getString(R.string.zone_out_date) + " " + reportsList.get(position).getZoneOutDate());
                holder.fourthTxt.setVisibility(View.VISIBLE);
            } else {
                holder.fourthTxt.setText("");
                holder.fourthTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getOdometer().equalsIgnoreCase("null")) {
                holder.fivthText.setText(context.getResources().getString(R.string.odometer) + " " + reportsList.get(position).getOdometer());
                holder.fivthText.setVisibility(View.VISIBLE);
            } else {
                holder.fivthText.setText("");
                holder.fivthText.setVisibility(View.GONE);
            }

            if (!reportsList.get(position).getDistance().equalsIgnoreCase("null")) {
                holder.sixthText.setText(context.getResources().getString(R.string.distance) + " " + reportsList.get(position).getDistance());
                holder.sixthText.setVisibility(View.VISIBLE);
            } else {
                holder.sixthText.setText("");
                holder.sixthText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getDateTime().equalsIgnoreCase("null") && !reportsList.get(position).getEndTime().equalsIgnoreCase("null")) {
                holder.seventhText.setText(reportsList.get(position).getDateTime().split(" ")[0] + " - " + reportsList.get(position).getEndTime().split(" ")[0]);
                holder.seventhText.setVisibility(View.VISIBLE);
            } else if (!reportsList.get(position).getDateTime().equalsIgnoreCase("null")) {
                holder.seventhText.setText(reportsList.get(position).getDateTime().split(" ")[0]);
                holder.seventhText.setVisibility(View.VISIBLE);
            } else {
                holder.seventhText.setText("");
                holder.seventhText.setVisibility(View.GONE);
            }
            holder.eighthText.setVisibility(View.GONE);
            holder.ninthText.setVisibility(View.GONE);
            holder.tenthTxt.setVisibility(View.GONE);
            holder.elevenTxt.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            ((ReportDetailsActivity) context).noDetailListViewUIChangesInCache();
        }
    }

    /**
     * Used for "/VehicleRunningReport". Driver id, truck id, VIN, trip distance, trip fuel,
     * average trip fuel, harsh braking, overspeeding and max speed fill slots one to nine, and
     * slots ten and eleven are hidden. This layout has no date slot.
     */
    private void travelSummaryReportUIViewchanges(ReportListViewItemHolder holder, int position) {
        try {
            // The driver label is paired with the value from getDriveId.
            if (!reportsList.get(position).getDriveId().equalsIgnoreCase("null")) {
                holder.firstTxt.setText(context.getResources().getString(R.string.driver) + " " + reportsList.get(position).getDriveId());
                holder.firstTxt.setVisibility(View.VISIBLE);
            } else {
                holder.firstTxt.setText("");
                holder.firstTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getTruckId().equalsIgnoreCase("null")) {
                holder.secondTxt.setText(context.getResources().getString(R.string.truck_id) + " " + reportsList.get(position).getTruckId());
                holder.secondTxt.setVisibility(View.VISIBLE);
            } else {
                holder.secondTxt.setText("");
                holder.secondTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getVinNo().equalsIgnoreCase("null")) {
                holder.thirdTxt.setText(context.getResources().getString(R.string.vin_number) + " " + reportsList.get(position).getVinNo());
                holder.thirdTxt.setVisibility(View.VISIBLE);
            } else {
                holder.thirdTxt.setText("");
                holder.thirdTxt.setVisibility(View.GONE);
            }

            if (!reportsList.get(position).getTripDistance().equalsIgnoreCase("null")) {
                holder.fourthTxt.setText(context.getResources().getString(R.string.trip_distance) + " " + reportsList.get(position).getTripDistance());
                holder.fourthTxt.setVisibility(View.VISIBLE);
            } else {
                holder.fourthTxt.setText("");
                holder.fourthTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getTripFuel().equalsIgnoreCase("null")) {
                // The two fuel slots take getTripFuel and getAvgTripFuel as raw strings, with no
                // unit or formatting added here.
                holder.fivthText.setText(context.getResources().getString(R.string.trip_fuel_utilization) + " " + reportsList.get(position).getTripFuel());
                holder.fivthText.setVisibility(View.VISIBLE);
            } else {
                holder.fivthText.setText("");
                holder.fivthText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getAvgTripFuel().equalsIgnoreCase("null")) {
                holder.sixthText.setText(context.getResources().getString(R.string.ave_fuel_util_utilization) + " " + reportsList.get(position).getAvgTripFuel());
                holder.sixthText.setVisibility(View.VISIBLE);
            } else {
                holder.sixthText.setText("");
                holder.sixthText.setVisibility(View.GONE);
            }
            // The harsh_braking label is paired with the value from getHarshBreaking.
            if (!reportsList.get(position).getHarshBreaking().equalsIgnoreCase("null")) {
                holder.seventhText.setText(context.getResources().getString(R.string.harsh_braking) + " " + reportsList.get(position).getHarshBreaking());
                holder.seventhText.setVisibility(View.VISIBLE);
            } else {
                holder.seventhText.setText("");
                holder.seventhText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getOverSpeeding().equalsIgnoreCase("null")) {
                holder.eighthText.setText(context.getResources().getString(R.string.overspeeding) + " " + reportsList.get(position).getOverSpeeding());
                holder.eighthText.setVisibility(View.VISIBLE);
            } else {
                holder.eighthText.setText("");
                holder.eighthText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getMaxSpeed().equalsIgnoreCase("null")) {
                holder.ninthText.setText(context.getResources().getString(R.string.max_speed) + " " + reportsList.get(position).getMaxSpeed());
                holder.ninthText.setVisibility(View.VISIBLE);
            } else {
                holder.ninthText.setText("");
                holder.ninthText.setVisibility(View.GONE);
            }
            holder.tenthTxt.setVisibility(View.GONE);
            holder.elevenTxt.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            ((ReportDetailsActivity) context).noDetailListViewUIChangesInCache();
        }
    }

    /**
     * Layout for "/FaultCodeReport": vehicle, fault code, description, occurrence count, status,
     * location, first and last occurrence in slots one to eight, and slots nine to eleven hidden.
     * Vehicle number and status come from getFaultVehicleNo and getFaultVehicleStatus, not the
     * getters the other layouts use.
     */
    private void faultReportUIViewchanges(ReportListViewItemHolder holder, int position) {
        try {
            if (!reportsList.get(position).getFaultVehicleNo().equalsIgnoreCase("null")) {
                holder.firstTxt.setText(context.getResources().getString(R.string.vehicle_name) + " " + reportsList.get(position).getFaultVehicleNo());
                holder.firstTxt.setVisibility(View.VISIBLE);
            } else {
                holder.firstTxt.setText("");
                holder.firstTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getSpn().equalsIgnoreCase("null")) {
                // Only Spn decides visibility. Fmi is appended after a slash exactly as it is, so
                // Spn "S" and Fmi "F" show "S/F", and an Fmi of "null" appears literally.
                holder.secondTxt.setText(context.getResources().getString(R.string.fault_code) + " " + reportsList.get(position).getSpn() + "/" + reportsList.get(position).getFmi());
                holder.secondTxt.setVisibility(View.VISIBLE);
            } else {
                holder.secondTxt.setText("");
                holder.secondTxt.setVisibility(View.GONE);
            }
            // The description is shown as plain text; only the location below goes through HTML
            // conversion.
            if (!reportsList.get(position).getDescription().equalsIgnoreCase("null")) {
                holder.thirdTxt.setText(context.getResources().getString(R.string.description) + " " + reportsList.get(position).getDescription());
                holder.thirdTxt.setVisibility(View.VISIBLE);
            } else {
                holder.thirdTxt.setText("");
                holder.thirdTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getOccurancecount().equalsIgnoreCase("null")) {
                holder.fourthTxt.setText(context.getResources().getString(R.string.occurance_count) + " " + reportsList.get(position).getOccurancecount());
                holder.fourthTxt.setVisibility(View.VISIBLE);
            } else {
                holder.fourthTxt.setText("");
                holder.fourthTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getFaultVehicleStatus().equalsIgnoreCase("null")) {
                holder.fivthText.setText(context.getResources().getString(R.string.vehicle_status) + " " + reportsList.get(position).getFaultVehicleStatus());
                holder.fivthText.setVisibility(View.VISIBLE);
            } else {
                holder.fivthText.setText("");
                holder.fivthText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getFaultLocation().equalsIgnoreCase("null")) {
                // the last six characters of the location are cut off before rendering it as HTML
                String reportList = reportsList.get(position).getFaultLocation().substring(0, reportsList.get(position).getFaultLocation().length() - 6);
                // Html.fromHtml turns markup and entities into a Spanned. Concatenating that with
                // a String keeps only its plain text, so any styling from the markup is not shown.
                holder.sixthText.setText(context.getResources().getString(R.string.fault_loc) + " " + Html.fromHtml(reportList));
                holder.sixthText.setVisibility(View.VISIBLE);
            } else {
                holder.sixthText.setText("");
                holder.sixthText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getFirstOccurance().equalsIgnoreCase("null")) {
                holder.seventhText.setText(context.getResources().getString(R.string.first_occurance) + " " + reportsList.get(position).getFirstOccurance());
                holder.seventhText.setVisibility(View.VISIBLE);
            } else {
                holder.seventhText.setText("");
                holder.seventhText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getLastOccurance().equalsIgnoreCase("null")) {
                holder.eighthText.setText(context.getResources().getString(R.string.last_occurance) + " " + reportsList.get(position).getLastOccurance());
                holder.eighthText.setVisibility(View.VISIBLE);
            } else {
                holder.eighthText.setText("");
                holder.eighthText.setVisibility(View.GONE);
            }
            holder.ninthText.setVisibility(View.GONE);
            holder.tenthTxt.setVisibility(View.GONE);
            holder.elevenTxt.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            ((ReportDetailsActivity) context).noDetailListViewUIChangesInCache();
        }
    }

    /**
     * Layout for "/CanDetailReport", the only layout that fills all eleven slots. The slots are
     * date, getCummulativeFuelConsumed, odometer reading, fuel level, red stop lamp, MIL status,
     * engine speed, getEngineOpeHours, vehicle speed, oil pressure and coolant temperature. Both
     * branches set every slot, so no trailing hide calls are needed.
     */
    private void canDataReportUIViewchanges(ReportListViewItemHolder holder, int position) {
        try {
            if (!reportsList.get(position).getCanDate().equalsIgnoreCase("null")) {
                holder.firstTxt.setText(context.getResources().getString(R.string.can_date) + " " + reportsList.get(position).getCanDate());
                holder.firstTxt.setVisibility(View.VISIBLE);
            } else {
                holder.firstTxt.setText("");
                holder.firstTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getCummulativeFuelConsumed().equalsIgnoreCase("null")) {
                holder.secondTxt.setText(context.getResources().getString(R.string.cum_furl_consumed) + " " + reportsList.get(position).getCummulativeFuelConsumed());
                holder.secondTxt.setVisibility(View.VISIBLE);
            } else {
                holder.secondTxt.setText("");
                holder.secondTxt.setVisibility(View.GONE);
            }
            // The reading comes from getOdometerRead, not the getOdometer used by the over-speed,
            // idle and geofence layouts.
            if (!reportsList.get(position).getOdometerRead().equalsIgnoreCase("null")) {
                holder.thirdTxt.setText(context.getResources().getString(R.string.odometer_read) + " " + reportsList.get(position).getOdometerRead());
                holder.thirdTxt.setVisibility(View.VISIBLE);
            } else {
                holder.thirdTxt.setText("");
                holder.thirdTxt.setVisibility(View.GONE);
            }

            if (!reportsList.get(position).getFuelLevel().equalsIgnoreCase("null")) {
                holder.fourthTxt.setText(context.getResources().getString(R.string.fuel_level) + " " + reportsList.get(position).getFuelLevel());
                holder.fourthTxt.setVisibility(View.VISIBLE);
            } else {
                holder.fourthTxt.setText("");
                holder.fourthTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getRedStopLamp().equalsIgnoreCase("null")) {
                // Lamp values are mapped to words, not shown raw. Only the exact text "0" shows
                // the "off" string; any other value, such as "1" or "0.0", shows "on".
                if (reportsList.get(position).getRedStopLamp().equalsIgnoreCase("0")) {
                    holder.fivthText.setText(context.getResources().getString(R.string.red_stop_lamp) + " " + context.getResources().getString(R.string.off));
                } else {
                    holder.fivthText.setText(context.getResources().getString(R.string.red_stop_lamp) + " " + context.getResources().getString(R.string.on));
                }
                holder.fivthText.setVisibility(View.VISIBLE);
            } else {
                holder.fivthText.setText("");
                holder.fivthText.setVisibility(View.GONE);
            }
            // MIL status uses the same mapping: "0" shows off, and anything else that is not
            // "null" shows on.
            if (!reportsList.get(position).getMilStatus().equalsIgnoreCase("null")) {
                if (reportsList.get(position).getMilStatus().equalsIgnoreCase("0")) {
                    holder.sixthText.setText(context.getResources().getString(R.string.mil_status) + " " + context.getResources().getString(R.string.off));
                } else {
                    holder.sixthText.setText(context.getResources().getString(R.string.mil_status) + " " + context.getResources().getString(R.string.on));
                }
                holder.sixthText.setVisibility(View.VISIBLE);
            } else {
                holder.sixthText.setText("");
                holder.sixthText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getEngineSpeed().equalsIgnoreCase("null")) {
                holder.seventhText.setText(context.getResources().getString(R.string.engine_speed) + " " + reportsList.get(position).getEngineSpeed());
                holder.seventhText.setVisibility(View.VISIBLE);
            } else {
                holder.seventhText.setText("");
                holder.seventhText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getEngineOpeHours().equalsIgnoreCase("null")) {
                holder.eighthText.setText(context.getResources().getString(R.string.engine_opt_hours) + " " + reportsList.get(position).getEngineOpeHours());
                holder.eighthText.setVisibility(View.VISIBLE);
            } else {
                holder.eighthText.setText("");
                holder.eighthText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getVehicleSpeed().equalsIgnoreCase("null")) {
                holder.ninthText.setText(context.getResources().getString(R.string.vehicle_speed) + " " + reportsList.get(position).getVehicleSpeed());
                holder.ninthText.setVisibility(View.VISIBLE);
            } else {
                holder.ninthText.setText("");
                holder.ninthText.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getEngineOilPressure().equalsIgnoreCase("null")) {
                holder.tenthTxt.setText(context.getResources().getString(R.string.engine_oil_pressure) + " " + reportsList.get(position).getEngineOilPressure());
                holder.tenthTxt.setVisibility(View.VISIBLE);
            } else {
                holder.tenthTxt.setText("");
                holder.tenthTxt.setVisibility(View.GONE);
            }
            if (!reportsList.get(position).getEngineCoolantTemp().equalsIgnoreCase("null")) {
                holder.elevenTxt.setText(context.getResources().getString(R.string.engine_coolant_temp) + " " + reportsList.get(position).getEngineCoolantTemp());
                holder.elevenTxt.setVisibility(View.VISIBLE);
            } else {
                holder.elevenTxt.setText("");
                holder.elevenTxt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((ReportDetailsActivity) context).noDetailListViewUIChangesInCache();
        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size. Because the list is shared, entries the caller adds or
        // removes appear only after the caller notifies the adapter.
        return reportsList.size();
    }

    /**
     * Replaces any earlier listener, and passing null turns row clicks off. It can be called after
     * rows are bound because holders read the field at click time.
     */
    public void setReportListViewOnClickListener(RecylcleViewListener listener) {
        this.recylcleViewListener = listener;
    }

    /**
     * An inner, non-static class, so each holder reads the adapter's current listener and id when
     * clicked.
     */
    public class ReportListViewItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView firstTxt;
        TextView secondTxt;
        TextView thirdTxt;
        TextView fourthTxt;
        TextView fivthText;
        TextView sixthText;
        TextView seventhText;
        TextView eighthText;
        TextView ninthText;
        TextView tenthTxt;
        TextView elevenTxt;


        public ReportListViewItemHolder(View itemView) {
            super(itemView);

            // Each id must be a TextView in item_report_details_list_view, or setText and
            // setVisibility on the missing slot throw inside a binder's try. The ids do not all
            // match the field names, for example eight_txt for eighthText and sixth_text for
            // sixthText.
            firstTxt = (TextView) itemView.findViewById(R.id.first_txt);
            secondTxt = (TextView) itemView.findViewById(R.id.second_txt);
            thirdTxt = (TextView) itemView.findViewById(R.id.third_txt);
            fourthTxt = (TextView) itemView.findViewById(R.id.fourth_txt);
            fivthText = (TextView) itemView.findViewById(R.id.fivth_txt);
            sixthText = (TextView) itemView.findViewById(R.id.sixth_text);
            seventhText = (TextView) itemView.findViewById(R.id.seventh_text);
            eighthText = (TextView) itemView.findViewById(R.id.eight_txt);
            ninthText = (TextView) itemView.findViewById(R.id.nine_txt);
            tenthTxt = (TextView) itemView.findViewById(R.id.tenth_txt);
            elevenTxt = (TextView) itemView.findViewById(R.id.eleven_txt);
            // The whole row is the click target, so a tap anywhere on it, including on hidden or
            // empty space, reaches onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (recylcleViewListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row's item was
                // removed and the layout has not caught up yet, and that value is passed to the
                // listener as is.
                recylcleViewListener.recyclerViewListClicked(view, id, getAdapterPosition());
            }
        }
    }
}
