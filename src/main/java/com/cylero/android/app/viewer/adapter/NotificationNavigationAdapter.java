/*
 * Feeds a ListView with notification messages taken from JSON objects, followed by one extra "see
 * all" row. getCount adds one to the list size, and getItemViewType marks that final position as
 * type 1. With three notifications, positions 0 to 2 show messages and position 3 is the footer;
 * an empty list shows only the footer. getView inflates the layout for the row's type and fills in
 * the message on type 0 rows.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.NotificationListActivity;

import java.util.List;

import org.json.JSONObject;

public class NotificationNavigationAdapter extends BaseAdapter {

    private String TAG = "NOTIFICATION PAGER ADAPTER";

    private List<JSONObject> notificationList;
    private Context context;
    private LayoutInflater inflater;

    public NotificationNavigationAdapter(Context _context, List<JSONObject> _notificationList) {
        this.context = _context;
        this.notificationList = _notificationList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The extra slot is the footer row, which has no entry in notificationList.
        return notificationList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below notificationList.size(); the footer position would be out
        // of range, so getView calls this only for type 0 rows.
        return notificationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= notificationList.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let ListView hand back a convertView of the matching type, so a footer
        // view is never reused for a message row.
        return (2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The footer's underline and click handler are set only when it is inflated, because
            // its content never depends on position. Tapping it opens NotificationListActivity.
            if (getItemViewType(position) == 1) {
                convertView = inflater.inflate(R.layout.notify_see_all, null);
                final LinearLayout parentLayout = (LinearLayout) convertView.findViewById(R.id.whole_layout);
                TextView seeAllText = (TextView) convertView.findViewById(R.id.notify_full);
                seeAllText.setPaintFlags(seeAllText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent fullNotificationIntent = new Intent(context, NotificationListActivity.class);
                        context.startActivity(fullNotificationIntent);
                    }
                });

            } else {
                convertView = inflater.inflate(R.layout.adapter_notification_list_item, null);
            }
        }
        // Recycled rows must show the message of the current position
        if (getItemViewType(position) == 0) {
            TextView messageText = (TextView) convertView.findViewById(R.id.noti_content_tv_id);
            // A missing "message" key makes getString throw a JSONException. The error is logged
            // and the row keeps whatever text it showed before.
            try {
                messageText.setText(((JSONObject) getItem(position)).getString("message"));
            } catch (Exception e) {
                Log.e(TAG, "JSON EXCEPTION NOTIFY ADAPATER " + e.toString());
            }
        }
        return convertView;
    }
}
