package com.cylero.android.app.viewer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.ReportDetailsActivity;
import com.cylero.android.app.viewer.vo.MenuVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Reports screen as a signed-in user reaches it: LandingActivity's drawer entry, then a report
 * row, which opens ReportDetailsActivity; rows are read as the user sees them.
 */
public abstract class ReportsTestCase extends AppTestCase {
    protected LandingActivity landing;

    /** Signs in as fleetadmin (role 2, Northwind Logistics) and opens Reports from the drawer menu. */
    protected void openReports() {
        signedInAs("501", "1", "2", "Northwind Logistics");
        landing = start(LandingActivity.class);
        openFromDrawer();
    }

    protected void openFromDrawer() {
        tapReportsEntry();
        waitUntilListed();
    }

    protected void tapReportsEntry() {
        final ListView menu = (ListView) landing.findViewById(R.id.menu_list);
        waitUntil("the drawer menu", () -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuVo) menu.getAdapter().getItem(i)).getId().equals("8")) {
                menu.performItemClick(null, i, i);
            }
        }
    }

    protected void waitUntilListed() {
        waitUntil("the reports, vehicles and speed limit", () -> list(R.id.report_list_recycler_view_id) != null
                && list(R.id.report_list_recycler_view_id).getAdapter() != null
                && list(R.id.vehicle_report_recycler_view).getAdapter() != null && !text(landing, R.id.speed_txt).isEmpty());
    }

    protected ListView list(int id) {
        return (ListView) landing.findViewById(id);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the list whose text is the given one, -1 if none. */
    protected int position(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a report in the list and waits for the details screen's rows or its empty text. */
    protected ReportDetailsActivity tapReport(String name) {
        ListView reports = list(R.id.report_list_recycler_view_id);
        reports.performItemClick(null, position(reports, name), 0);
        return details();
    }

    /** The details screen the Reports screen started, once its rows or its empty text show. */
    protected ReportDetailsActivity details() {
        final ReportDetailsActivity details = (ReportDetailsActivity) follow(landing);
        waitUntil("the report rows", () -> rows(details).size() > 0
                || details.findViewById(R.id.no_details_report_txt).getVisibility() == View.VISIBLE);
        return details;
    }

    /** The visible "Label : value" lines of each row the details screen lists. */
    protected static List<List<String>> rows(ReportDetailsActivity details) {
        RecyclerView recycler = (RecyclerView) details.findViewById(R.id.report_detail_recycler_view);
        List<List<String>> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = recycler.getAdapter();
        for (int i = 0; adapter != null && recycler.getVisibility() == View.VISIBLE && i < adapter.getItemCount(); i++) {
            rows.add(lines(row(recycler, i)));
        }
        return rows;
    }

    /** Row i of the details list as bound by its adapter. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView recycler, int i) {
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    protected static List<String> lines(View row) {
        ViewGroup layout = (LinearLayout) row.findViewById(R.id.list_layout);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                lines.add(((TextView) layout.getChildAt(i)).getText().toString());
            }
        }
        return lines;
    }
}
