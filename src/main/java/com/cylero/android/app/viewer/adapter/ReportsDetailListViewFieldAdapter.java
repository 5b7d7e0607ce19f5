/*
 * Binds the rows of a report's detail list into a RecyclerView, building one TextView per field
 * value at bind time and labelling it according to the report type and the column name. The report
 * path in selectedList and the column names in listFields drive two decisions for each field:
 * whether the row's address icon is shown, and what label text the value gets. Values are matched
 * to names by index, so entry i of listFields names value i of every row. Tapping the address icon
 * passes the row's location values to the hosting ReportDetailsActivity for an address lookup.
 * Tapping the row itself reports the adapter id and the position to a RecylcleViewListener
 * registered through the setter.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylero.android.app.viewer.Model.ReportDetailModelBasedOnFields;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.ReportDetailsActivity;
import com.cylero.android.app.viewer.listeners.RecylcleViewListener;

import java.util.ArrayList;

/**
 * Each row uses the inner ReportListViewItemHolder, which holds the LinearLayout the field views
 * are appended to and the address icon whose visibility and click handler are set during binding.
 */
public class ReportsDetailListViewFieldAdapter extends RecyclerView.Adapter<ReportsDetailListViewFieldAdapter.ReportListViewItemHolder> {
    /**
     * Passed back unchanged as the second argument of recyclerViewListClicked, so a listener
     * shared by several lists can tell which adapter the click came from.
     */
    int id;
    /**
     * One element per row. Its size is the item count, and each element's getListFields() supplies
     * the values shown for that row, in the same order as listFields.
     */
    ArrayList<ReportDetailModelBasedOnFields> reportsList;
    Context context;
    /**
     * Working variable overwritten at the start of each field iteration with the trimmed column
     * name. It is also rewritten in place when hyphens are replaced, and the next iteration
     * reassigns it.
     */
    String listFiledValue;
    /**
     * Report path such as "/TravelReport", always compared case-insensitively. It selects which
     * location columns control the address icon and which label table is used for the field texts.
     */
    String selectedList;
    Integer selectedPos=-1;
    /**
     * Column names shared by every row. Index i here names value i of a row, so this array must
     * have at least as many entries as any row has values.
     */
    String[] listFields;
    /**
     * Stays null until setReportListViewOnClickListener is called. The holder checks for null
     * before calling it, so a row click is ignored while it is unset.
     */
    RecylcleViewListener recylcleViewListener;
    /**
     * ZERO, ONE and TWO are the gpsStatus codes compared in setCanDataWithSomeValidation.
     */
    final String ZERO="0", ONE="1", TWO="2",THREE="3";
    /**
     * These are shared by every row, not kept per row. Each bind overwrites them as it meets a
     * location field, so they hold whatever the most recent bind of any row left in them.
     */
    String start, end, location;

    /**
     * Only stores its arguments. No row click listener is set here, so it must be supplied
     * afterwards through setReportListViewOnClickListener.
     */
    public ReportsDetailListViewFieldAdapter(Context context, int id,String selectedList,ArrayList<ReportDetailModelBasedOnFields> reportsList, String[] listFields)
    {
        this.context = context;
        this.reportsList = reportsList;
        this.id = id;
        this.selectedList=selectedList;
        this.listFields=listFields;

    }
    @Override
    public ReportListViewItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the item view itself. Passing the
        // parent still lets the layout's root parameters be resolved against it.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.item_report_details_list_view_base, viewGroup, false);
        ReportListViewItemHolder listHolder = new ReportListViewItemHolder(layoutView);
        return listHolder;
    }
    @Override
    public void onBindViewHolder(ReportListViewItemHolder holder, final int position)
    {
        // Binding appends new TextViews to listLayout without removing any. Marking the holder
        // non-recyclable keeps RecyclerView from handing a holder that already holds one row's
        // views to another position.
        holder.setIsRecyclable(false);
        // All the per-row work, covering the icon, its click handler and the field views, is done
        // in this single call.
        overSpeedUIViewChanges(holder,position);
    }
    /**
     * Walks the row's values by index. For each one it creates a TextView, registers the icon
     * click handler, updates the icon's visibility for location columns, chooses label text and
     * visibility, and finally appends the view to listLayout. The order of the views therefore
     * follows listFields.
     */
    private void overSpeedUIViewChanges(final ReportListViewItemHolder holder, final int position)
    {
        // One LayoutParams instance is shared by every TextView of this bind. The margins are raw
        // pixels, 5 on each side.
        LinearLayout.LayoutParams lParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParms.setMargins(5, 5, 5, 5);
        // Sized from this row's value count, not from listFields, so a row with fewer values
        // simply shows fewer lines.
        final TextView[] textView=new TextView[reportsList.get(position).getListFields().size()];
        for(int i=0; i<reportsList.get(position).getListFields().size(); i++)
        {
            // A fresh view for every value on every bind. setTextSize(16) is in scaled pixels, and
            // the padding is in pixels, 10 horizontally and 2 vertically.
            textView[i]=new TextView(context);
            textView[i].setLayoutParams(lParms);
            textView[i].setTextColor(context.getResources().getColor(R.color.black));
            textView[i].setTextSize(16);
            textView[i].setPadding(10, 2, 10, 2);
            // The trimmed name is used in every comparison below, so a name such as " vehicleNo "
            // still matches. The same index i is used to read listFields and the row's values.
            listFiledValue=listFields[i].trim();

            // Resolves the address for the location fields of this row
            holder.addressInfoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each loop iteration registers this listener again, and the last registration
                    // replaces the earlier ones. That is harmless because the listener walks all
                    // fields of the row itself. position is captured at bind time. The guards test
                    // startLoc and endLoc, which come from this row's own values.
                    // context must be a ReportDetailsActivity for the cast in each branch.
                    String startLoc=null;
                    String endLoc=null;
                    // Only five report types get a lookup: fault code, idle and idle AC, over
                    // speed, stoppage, and travel. For any other selectedList the handler runs and
                    // does nothing.
                    if(selectedList.equalsIgnoreCase("/FaultCodeReport"))
                    {
                        for(int i=0;i<reportsList.get(position).getListFields().size(); i++)
                        {
                            // The whole row is scanned, so a lookup is started for every
                            // faultlocation column found, not just the first.
                            if(listFields[i].trim().equalsIgnoreCase("faultlocation"))
                            {
                                // Example: "a,b" gives startLoc "a" and endLoc "b", and "a,b,c"
                                // uses only "a" and "b". This path reads index 1 without the
                                // length check the bind path uses, so the value needs text after a
                                // comma.
                                String[] locStr = reportsList.get(position).getListFields().get(i).toString().split(",");
                                startLoc=locStr[0];
                                endLoc=locStr[1];
                                if(startLoc!=null&&endLoc!=null) {
                                    ((ReportDetailsActivity)context).startGetAddressExecute(startLoc,endLoc);
                                }
                                else
                                {
                                    Toast.makeText(context, context.getResources().getString(R.string.no_add_found), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    else if(selectedList.equalsIgnoreCase("/IdleReport")||selectedList.equalsIgnoreCase("/IdleAcReport"))
                    {
                        // Set once any startLocation or endLocation column is seen. The lookup for
                        // the two separate columns then runs a single time after the loop, using
                        // whatever values were collected.
                        boolean pairFound=false;
                        for(int i=0;i<reportsList.get(position).getListFields().size(); i++)
                        {
                            // startLocation and endLocation each hold one complete value, unlike
                            // the single comma-joined location field. Both are collected first and
                            // the lookup runs once after the loop.
                            if(listFields[i].trim().equalsIgnoreCase("startLocation")||listFields[i].trim().equalsIgnoreCase("endlocation"))
                            {
                                pairFound=true;
                                if(listFields[i].trim().equalsIgnoreCase("startLocation")) {
                                    startLoc = reportsList.get(position).getListFields().get(i).toString();
                                }
                                if(listFields[i].trim().equalsIgnoreCase("endLocation")) {
                                    endLoc = reportsList.get(position).getListFields().get(i).toString();
                                }
                            }
                            else if(listFields[i].trim().equalsIgnoreCase("location"))
                            {
                                // A single comma-joined location column triggers its own lookup at
                                // once, during the loop, independent of the pairFound path.
                                String[] locStr = reportsList.get(position).getListFields().get(i).toString().split(",");
                                startLoc=locStr[0];
                                endLoc=locStr[1];
                                if(startLoc!=null&&endLoc!=null) {
                                    ((ReportDetailsActivity)context).startGetAddressExecute(startLoc,endLoc);
                                }
                                else
                                {
                                    Toast.makeText(context, context.getResources().getString(R.string.no_add_found), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                        // Example: if startLocation is "x" and there is no endLocation column,
                        // endLoc stays null, so the toast is shown instead of starting the lookup.
                        if(pairFound) {
                            if(startLoc!=null&&endLoc!=null) {
                                ((ReportDetailsActivity)context).startGetAddressExecute(startLoc,endLoc);
                            }
                            else
                            {
                                Toast.makeText(context, context.getResources().getString(R.string.no_add_found), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else if(selectedList.equalsIgnoreCase("/OverSpeedReport"))
                    {
                        // Over speed rows keep both parts in one GpsLocation value, so the comma
                        // split is used here.
                        for(int i=0;i<reportsList.get(position).getListFields().size(); i++)
                        {
                            if(listFields[i].trim().equalsIgnoreCase("GpsLocation"))
                            {
                                // With "a,b" the lookup receives "a" and "b". As with the other
                                // split paths, the value needs a second part after a comma.
                                String[] locStr = reportsList.get(position).getListFields().get(i).toString().split(",");
                                startLoc=locStr[0];
                                endLoc=locStr[1];
                                if(startLoc!=null&&endLoc!=null) {
                                    ((ReportDetailsActivity)context).startGetAddressExecute(startLoc,endLoc);
                                }
                                else
                                {
                                    Toast.makeText(context, context.getResources().getString(R.string.no_add_found), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    else if(selectedList.equalsIgnoreCase("/StoppageReport"))
                    {
                        // Stoppage rows keep their location in one value named location, handled
                        // by the same comma split.
                        for(int i=0;i<reportsList.get(position).getListFields().size(); i++)
                        {
                            if(listFields[i].trim().equalsIgnoreCase("location"))
                            {
                                // The lookup starts as soon as the location column is met, once
                                // for each such column in the row.
                                String[] locStr = reportsList.get(position).getListFields().get(i).toString().split(",");
                                startLoc=locStr[0];
                                endLoc=locStr[1];
                                if(startLoc!=null&&endLoc!=null) {
                                    ((ReportDetailsActivity)context).startGetAddressExecute(startLoc,endLoc);
                                }
                                else
                                {
                                    Toast.makeText(context, context.getResources().getString(R.string.no_add_found), Toast.LENGTH_SHORT).show();
                                }
                            }
                    }
                    }
                    else if(selectedList.equalsIgnoreCase("/TravelReport"))
                    {
                        // Travel rows use only the two separate columns. Unlike the idle branch, a
                        // comma-joined location column is not handled here.
                        boolean pairFound=false;
                        for(int i=0;i<reportsList.get(position).getListFields().size(); i++)
                        {
                            if(listFields[i].trim().equalsIgnoreCase("startLocation")||listFields[i].trim().equalsIgnoreCase("endlocation"))
                            {
                                pairFound=true;
                                if(listFields[i].trim().equalsIgnoreCase("startLocation")) {
                                    startLoc = reportsList.get(position).getListFields().get(i).toString();
                                }
                                if(listFields[i].trim().equalsIgnoreCase("endLocation")) {
                                    endLoc = reportsList.get(position).getListFields().get(i).toString();
                                }
                            }
                        }
                        // Both values must have been found. One null value, for example when the
                        // endLocation column is absent, shows the no_add_found toast.
                        if(pairFound) {
                            if(startLoc!=null&&endLoc!=null) {
                                ((ReportDetailsActivity)context).startGetAddressExecute(startLoc,endLoc);
                            }
                            else
                            {
                                Toast.makeText(context, context.getResources().getString(R.string.no_add_found), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

            // Decides whether the address icon is shown for this row. It stores start and end in
            // the shared fields.
            if(selectedList.equalsIgnoreCase("/FaultCodeReport"))
            {
                // The column name is compared after trimming and without regard to case, so
                // "FaultLocation" also matches.
                if(listFiledValue.equalsIgnoreCase("faultlocation"))
                {
                    // Same comma split as in the click listener. "a,b" gives start "a" and end
                    // "b". A value without a comma leaves end null.
                    String[] locStr = reportsList.get(position).getListFields().get(i).toString().split(",");
                    // split drops trailing empty strings. "a," gives only ["a"], so end becomes
                    // null and the icon is hidden. ",b" gives ["", "b"], so the icon is shown.
                    start=locStr[0];
                    end=locStr.length>1?locStr[1]:null;
                    // Elements produced by split are never null, but end is null when the value
                    // has no comma, which hides the icon. Otherwise only the literal text "null"
                    // test below can hide the icon.
                    if(start==null||end==null)
                    {
                        holder.addressInfoImg.setVisibility(View.GONE);
                    }
                    else {
                        // Both parts must be the text "null" to hide the icon. "null,b" keeps it
                        // visible.
                        if(start.equalsIgnoreCase("null") && end.equalsIgnoreCase("null"))
                        {
                            holder.addressInfoImg.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.addressInfoImg.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
            else if(selectedList.equalsIgnoreCase("/IdleReport")||selectedList.equalsIgnoreCase("/IdleAcReport"))
            {

                // Each matching column re-decides the icon. When startLocation comes before
                // endLocation in listFields, the decision made at endLocation is the one that
                // remains, because it runs last.
                if(listFiledValue.equalsIgnoreCase("startLocation")||listFiledValue.equalsIgnoreCase("endlocation"))
                {
                    if(listFiledValue.equalsIgnoreCase("startLocation")) {
                        // Only start is updated here. end keeps whatever value the shared field
                        // holds at this moment.
                        start = reportsList.get(position).getListFields().get(i).toString();
                    }
                    if(listFiledValue.equalsIgnoreCase("endLocation")) {
                        end = reportsList.get(position).getListFields().get(i).toString();
                    }
                    // The icon is hidden only when neither value is set.
                    if(start==null&&end==null)
                    {
                        holder.addressInfoImg.setVisibility(View.GONE);
                    }
                    else {
                        // Hidden only when both values are the text "null". Example: start "null"
                        // with end "x" keeps the icon visible.
                        if(start!=null && start.equalsIgnoreCase("null") && end!=null && end.equalsIgnoreCase("null"))
                        {
                            holder.addressInfoImg.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.addressInfoImg.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else if(listFiledValue.equalsIgnoreCase("location"))
                {
                    // Some idle reports carry one comma-joined location field. Without a comma,
                    // end is null and the icon is hidden.
                    String[] locStr = reportsList.get(position).getListFields().get(i).toString().split(",");
                    // Example: "a,b" sets start "a" and end "b". "a" alone, or an empty value,
                    // sets end to null and hides the icon.
                    start=locStr[0];
                    end=locStr.length>1?locStr[1]:null;
                    if(start==null||end==null)
                    {
                        holder.addressInfoImg.setVisibility(View.GONE);
                    }
                    else {
                        // Both parts must equal "null", ignoring case, for the icon to be hidden.
                        // One real part is enough to show it.
                        if(start.equalsIgnoreCase("null") && end.equalsIgnoreCase("null"))
                        {
                            holder.addressInfoImg.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.addressInfoImg.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            else if(selectedList.equalsIgnoreCase("/OverSpeedReport"))
            {
                // For over speed rows, only GpsLocation affects the icon. Every other column
                // leaves the icon's visibility as it is.
                if(listFiledValue.equalsIgnoreCase("GpsLocation"))
                {
                    String[] locStr = reportsList.get(position).getListFields().get(i).toString().split(",");
                    start=locStr[0];
                    // "a" with no comma yields a one-element array, so end is set to null rather
                    // than reading past the array.
                    end=locStr.length>1?locStr[1]:null;
                    if(start==null||end==null)
                    {
                        holder.addressInfoImg.setVisibility(View.GONE);
                    }
                    else {
                        // Example: "NULL,null" hides the icon because the comparison ignores case.
                        // "0,0" shows it.
                        if(start.equalsIgnoreCase("null") && end.equalsIgnoreCase("null"))
                        {
                            holder.addressInfoImg.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.addressInfoImg.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
            else if(selectedList.equalsIgnoreCase("/StoppageReport"))
            {
                // Stoppage rows decide the icon from the single location column alone.
                if(listFiledValue.equalsIgnoreCase("location"))
                {
                    String[] locStr = reportsList.get(position).getListFields().get(i).toString().split(",");
                    start=locStr[0];
                    // Same length guard as the other split paths. A value with no comma hides the
                    // icon.
                    end=locStr.length>1?locStr[1]:null;
                    if(start==null||end==null)
                    {
                        holder.addressInfoImg.setVisibility(View.GONE);
                    }
                    else {
                        if(start.equalsIgnoreCase("null") && end.equalsIgnoreCase("null"))
                        {
                            holder.addressInfoImg.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.addressInfoImg.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            else if(selectedList.equalsIgnoreCase("/TravelReport"))
            {
                // Travel rows decide the icon from the two separate columns, with the same rule as
                // the idle branch.
                if(listFiledValue.equalsIgnoreCase("startLocation")||listFiledValue.equalsIgnoreCase("endlocation"))
                {
                    if(listFiledValue.equalsIgnoreCase("startLocation")) {
                        // Only start changes at this column. end is left as it currently stands
                        // until the endLocation column is reached.
                        start = reportsList.get(position).getListFields().get(i).toString();
                    }
                    if(listFiledValue.equalsIgnoreCase("endLocation")) {
                        end = reportsList.get(position).getListFields().get(i).toString();
                    }
                    // Hidden only when both values are null. One present value is enough to reach
                    // the visible path below.
                    if(start==null&&end==null)
                    {
                        holder.addressInfoImg.setVisibility(View.GONE);
                    }
                    else {
                        // The null checks come first so that a missing value does not cause
                        // equalsIgnoreCase to be called on null.
                        if(start!=null && start.equalsIgnoreCase("null") && end!=null && end.equalsIgnoreCase("null"))
                        {
                            holder.addressInfoImg.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.addressInfoImg.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
            // Applies to every report type. A value whose trimmed text is "null" in any letter
            // case is hidden, whatever its column.
            if(reportsList.get(position).getListFields().get(i).toString().trim().equalsIgnoreCase("null"))
            {
                // The label is still built from the capitalised name and the no_value string, even
                // though the view is added hidden and takes no space. The name must not be empty
                // for substring(0, 1).
                textView[i].setText(listFiledValue.substring(0, 1).toUpperCase() + listFiledValue.substring(1)+" : "+context.getResources().getString(R.string.no_value));
                textView[i].setVisibility(View.GONE);
            }
            else
            {
                // The values are used as given. Each report type only maps known column names to
                // fixed labels, and unknown names fall back to the capitalised column name.
                if(selectedList.equalsIgnoreCase("/TravelReport"))
                {
                    // All the comparisons in this chain ignore case, so "DistanceTraveled" and
                    // "distancetraveled" both match.
                    if(listFiledValue.equalsIgnoreCase("distanceTraveled"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Distance (KM) : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("createdDate"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Date : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("moveTime"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Running (HH:mm) : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("idleTime"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Idle Time (HH:mm) : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("endOdometer"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("End Odometer : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("startOdometer"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Start Odometer : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("startLocation"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Start Location : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("endlocation"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("End Location : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("VehicleNo"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Vehicle No : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else
                    {
                        // Fallback label. For example "fuelType" with value 12 becomes "FuelType :
                        // 12". Only the first character is upper-cased, and the rest is kept as
                        // written.
                        textView[i].setText(listFiledValue.substring(0, 1).toUpperCase() + listFiledValue.substring(1)+" : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                }
                else if(selectedList.equalsIgnoreCase("/StoppageReport"))
                {
                    // Stoppage labels. Any column not listed here uses the capitalised-name
                    // fallback.
                    if(listFiledValue.equalsIgnoreCase("VehicleNo"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Vehicle No : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("StoppageTime"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Stoppage Time (hh:mm) : "+reportsList.get(position).getListFields().get(i).toString());
                    }

                    else if(listFiledValue.equalsIgnoreCase("gpsintervel"))
                    {
                        // The text is set, but the view is added with GONE, so the GPS interval
                        // never takes space in the row.
                        textView[i].setVisibility(View.GONE);
                        textView[i].setText("GPS Intervel : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("starttime"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Start Time : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("endtime"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("End Time : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else
                    {
                        // Same fallback as the other report types, without the hyphen replacement
                        // that applies only to unlisted reports.
                        textView[i].setText(listFiledValue.substring(0, 1).toUpperCase() + listFiledValue.substring(1)+" : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                }
                else if(selectedList.equalsIgnoreCase("/OverSpeedReport"))
                {
                    // Over speed labels. The names are matched without regard to case, so
                    // "GpsLocation" from the icon step also matches "gpslocation" here.
                    if(listFiledValue.equalsIgnoreCase("orgname"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Organization : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("vehicleno"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Vehicle No : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("datetime"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Date Time : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("gpslocation"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("GPS Location : "+reportsList.get(position).getListFields().get(i).toString());
                    }

                    else
                    {
                        textView[i].setText(listFiledValue.substring(0, 1).toUpperCase() + listFiledValue.substring(1)+" : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                }
                else if(selectedList.equalsIgnoreCase("/GeoFenceReport"))
                {
                    // Geofence labels. startTime is shown with the label "Date".
                    if(listFiledValue.equalsIgnoreCase("startTime"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Date : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("vehicleno"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Vehicle No : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("zoneindate"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Zone-In-Date : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("zoneoutdate"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Zone-Out-Date : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("ZoneName"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Zone Name : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("fuellevel"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Fuel Level : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else
                    {
                        // Fallback for unlisted geofence columns, for example "speed" becomes
                        // "Speed : value".
                        textView[i].setText(listFiledValue.substring(0, 1).toUpperCase() + listFiledValue.substring(1) + " : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                }
                else if(selectedList.equalsIgnoreCase("/FaultCodeReport"))
                {
                    // Fault code labels. chassisNo is shown as "VIN No".
                    if(listFiledValue.equalsIgnoreCase("chassisNo"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("VIN No : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("VehicleNo"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Vehicle No : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("last_occurance"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Last Occurance : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("first_occurance"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("First Occurance : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("Occurance_count"))
                    {
                        // Like gpsintervel, the count is given its text but the view is added with
                        // GONE.
                        textView[i].setVisibility(View.GONE);
                        textView[i].setText("Occurance Count : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("spn"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("SPN : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("fmi"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("FMI : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("cm"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("CM : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("faultLocation"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        // The full comma-joined faultLocation value is shown unsplit. Only the
                        // icon logic splits it.
                        textView[i].setText("Fault Location : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("faultclosedTime"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Fault Cleared Time : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else
                    {
                        // Fallback for fault code columns that are not listed above.
                        textView[i].setText(listFiledValue.substring(0, 1).toUpperCase() + listFiledValue.substring(1) + " : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                }
                else if(selectedList.equalsIgnoreCase("/IdleReport")||selectedList.equalsIgnoreCase("/IdleAcReport"))
                {
                    // Idle and idle AC reports share one label table.
                    if(listFiledValue.equalsIgnoreCase("createdDate"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Date : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("vehicleno"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Vehicle No : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("startlocation"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Start Location : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("endlocation"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("End Location : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("idletime"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        textView[i].setText("Idle Time : "+reportsList.get(position).getListFields().get(i).toString());
                    }
                    else
                    {
                        // Fallback for idle columns that are not listed above, with the first
                        // letter capitalised.
                        textView[i].setText(listFiledValue.substring(0, 1).toUpperCase() + listFiledValue.substring(1) + " : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                }
                else if(selectedList.equalsIgnoreCase("/CanDetailReport"))
                {
                    // These four status columns hold coded values. The helper turns them into
                    // on/off or a vehicle state instead of showing the raw value.
                    if(listFiledValue.equalsIgnoreCase("RedStop")||listFiledValue.equalsIgnoreCase("MalfunctionLamp")||listFiledValue.equalsIgnoreCase("ignition")||listFiledValue.equalsIgnoreCase("gpsStatus"))
                    {
                        textView[i].setVisibility(View.VISIBLE);
                        // The helper sets the text itself. Visibility is set first, and the helper
                        // does not change it.
                        setCanDataWithSomeValidation(textView[i], listFiledValue, reportsList.get(position).getListFields().get(i).toString());
                    }
                    else if(listFiledValue.equalsIgnoreCase("CumulativeFuelConsumption"))
                    {
                        // The remaining CAN columns append a unit to the label and show the value
                        // unchanged.
                        textView[i].setText("Cumulative Fuel Consumed (Ltr) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("odometerReading"))
                    {
                        textView[i].setText("Odometer Reading (Km) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("EngineSpeed"))
                    {
                        textView[i].setText("Engine Speed (rpm) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("FuelLevel"))
                    {
                        textView[i].setText("Fuel Level (%) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("EngineOpHours"))
                    {
                        textView[i].setText("Engine Operation Hours (Hrs) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("Speed"))
                    {
                        textView[i].setText("Vehicle Speed (Kmph) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("EngineOilPressure"))
                    {
                        textView[i].setText("Engine Oil Pressure (kpa) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("EngineCoolantTemp"))
                    {
                        textView[i].setText("Engine Coolant Temp (C) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("PeriodIgnitionStatus"))
                    {
                        // The periodic ignition status is given its text but added with GONE,
                        // while the portal status below is shown.
                        textView[i].setText("Periodic Ignition Status : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.GONE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("PortalIgnitionStatus"))
                    {
                        textView[i].setText("Portal Ignition Status : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Fallback for CAN columns that are not listed above.
                        textView[i].setText(listFiledValue.substring(0, 1).toUpperCase() + listFiledValue.substring(1) + " : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                }
                else if(selectedList.equalsIgnoreCase("/VehicleRunningReport"))
                {
                    // Vehicle running labels. This is the longest table, and one entry,
                    // overSpeedCount, transforms its value.
                    if(listFiledValue.equalsIgnoreCase("idleEngineHrs"))
                    {
                        textView[i].setText("Idle Engine Hours (hh:mm) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("moveEngineHrs"))
                    {
                        textView[i].setText("Drive Engine Hours (hh:mm) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("tripDistance"))
                    {
                        textView[i].setText("Distance Travelled(Km) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("tripFuel"))
                    {
                        textView[i].setText("Total Fuel Utilization(L) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("avgTripFuel"))
                    {
                        textView[i].setText("Average Fuel Utilization(L) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("harshBreaking"))
                    {
                        textView[i].setText("Harsh Usage - Braking Count : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("violentCount"))
                    {
                        textView[i].setText("Overspeeding Count : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("violentHrs"))
                    {
                        textView[i].setText("Overspeeding Duration(Hrs) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("avgfuelconsumedkmL"))
                    {
                        textView[i].setText("Avg Fuel Consumed (Km/L) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("overSpeedCount"))
                    {
                        // The value must parse as a double, and the cast to int drops the
                        // fraction. For example "3.7" shows 3 and "-2.5" shows -2. Text such as
                        // "abc" makes parseDouble throw NumberFormatException.
                        textView[i].setText("Overspeed Count : "+String.valueOf((int)Double.parseDouble(reportsList.get(position).getListFields().get(i).toString())));
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("DriverName"))
                    {
                        textView[i].setText("Driver Name : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("VehicleNo"))
                    {
                        textView[i].setText("Vehicle No : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("VinNumber"))
                    {
                        textView[i].setText("VIN Number : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("DistanceTraveled"))
                    {
                        textView[i].setText("Distance Traveled : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("FuelConsumed"))
                    {
                        textView[i].setText("Fuel Consumed : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("TotalEngineHrs"))
                    {
                        textView[i].setText("Total Engine Hours (hh:mm) : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("HarshAccelerationCount"))
                    {
                        textView[i].setText("Harsh Acceleration Count : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("HarshBrakeCount"))
                    {
                        textView[i].setText("Harsh Brake Count : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("Overspeeddurationtime"))
                    {
                        textView[i].setText("Overspeed Duration Time : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else if(listFiledValue.equalsIgnoreCase("maxspeed"))
                    {
                        textView[i].setText("Max Speed : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Fallback for vehicle running columns that are not listed above.
                        textView[i].setText(listFiledValue.substring(0, 1).toUpperCase() + listFiledValue.substring(1) + " : "+reportsList.get(position).getListFields().get(i).toString());
                        textView[i].setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // Reached for any report path not listed above. Hyphens become spaces before
                    // capitalising, so "engine-temp" with value 90 shows "Engine temp : 90". The
                    // change applies to this iteration only, because listFiledValue is reassigned
                    // on the next one.
                    if(listFiledValue.contains("-")){
                        listFiledValue=listFiledValue.replace("-", " ");
                    }
                    // For these unlisted reports, none of the icon branches above ran, so the icon
                    // keeps whatever visibility the inflated layout or an earlier bind gave it.
                    textView[i].setText(listFiledValue.substring(0, 1).toUpperCase() + listFiledValue.substring(1) + " : "+reportsList.get(position).getListFields().get(i).toString());
                    textView[i].setVisibility(View.VISIBLE);
                }
            }
            // Hidden views are appended too, so listLayout gets exactly one child per value, in
            // listFields order.
            holder.listLayout.addView(textView[i]);
        }
    }
    /**
     * Builds the display text for coded CAN columns. It starts from the capitalised name and
     * replaces the label for known names before choosing the value text.
     */
    private void setCanDataWithSomeValidation(TextView textView, String listFiledValue, String dataValue)
    {
        // Default label. "ignition" becomes "Ignition : ". The name must not be empty.
        String text=listFiledValue.substring(0, 1).toUpperCase() + listFiledValue.substring(1) + " : ";
        // Two-word column names get spaced labels. "RedStop" becomes "Red Stop : ".
        if(listFiledValue.equalsIgnoreCase("RedStop"))
        {
            text="Red Stop : ";
        }
        else if(listFiledValue.equalsIgnoreCase("MalfunctionLamp"))
        {
            text="Malfunction Lamp : ";
        }
        // These three columns are binary flags that share one rule.
        if(listFiledValue.trim().equalsIgnoreCase("RedStop")||listFiledValue.trim().equalsIgnoreCase("MalfunctionLamp")||listFiledValue.trim().equalsIgnoreCase("ignition"))
        {
            // Only the exact text "0" reads as off. "1", "2" or any other text reads as on.
            if(dataValue.equalsIgnoreCase("0")) {
                textView.setText(text+context.getResources().getString(R.string.off));
            }
            else {
                textView.setText(text+context.getResources().getString(R.string.on));
            }
        }
        else if(listFiledValue.trim().equalsIgnoreCase("gpsStatus"))
        {
            // The label is replaced entirely by the vehicle_status string and a space. The column
            // name is not used.
            text=context.getResources().getString(R.string.vehicle_status)+" ";
            // Code 0 means stopped, 1 moving, and 2 idle, compared as strings, so " 1" with a
            // space does not match ONE.
            if(dataValue.equalsIgnoreCase(ZERO)) {
                textView.setText(text+context.getResources().getString(R.string.stop));
            }
            else if(dataValue.equalsIgnoreCase(ONE))
            {
                textView.setText(text+context.getResources().getString(R.string.moving));
            }
            else if(dataValue.equalsIgnoreCase(TWO)) {
                textView.setText(text+context.getResources().getString(R.string.idle_small_txt));
            }
            else
            {
                // Any other code, for example "3", shows the ready_move text.
                textView.setText(text+context.getResources().getString(R.string.ready_move));
            }
        }
        else if(listFiledValue.trim().equalsIgnoreCase("Createddate"))
        {
            String[] dateVal=dataValue.split(" ");
            String[] upperHalf=dateVal[0].split("-");
            textView.setText(text+upperHalf[2]+"-"+upperHalf[1]+"-"+upperHalf[0]+" "+dateVal[1]);
        }
    }
    /**
     * Replaces any listener set earlier. It takes effect on the next row click with no rebind
     * needed, because the holder reads the field when clicked.
     */
    public void setReportListViewOnClickListener(RecylcleViewListener listListener)
    {
        this.recylcleViewListener=listListener;
    }
    @Override
    public int getItemCount() {
        // One row per element of reportsList. An empty list shows no rows.
        return reportsList.size();
    }
    /**
     * Inner (non-static) so that onClick can read the adapter's listener and id.
     */
    public class ReportListViewItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout listLayout;
        ImageView addressInfoImg;

        public ReportListViewItemHolder(View view) {
            super(view);
            // The item layout must contain views with ids list_layout and address_info_img. The
            // binding code uses both without null checks.
            listLayout=(LinearLayout)view.findViewById(R.id.list_layout);
            addressInfoImg=(ImageView)view.findViewById(R.id.address_info_img);
            // The whole row view is the click target. The address icon gets its own handler during
            // binding.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition is read at click time, not at bind time, so it reflects later
            // inserts or removals. RecyclerView returns NO_POSITION (-1) when the holder has no
            // current position.
            if (recylcleViewListener != null) {
                recylcleViewListener.recyclerViewListClicked(v, id, this.getAdapterPosition());
            }
        }
    }
}
