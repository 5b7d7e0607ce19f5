/*
 * Binds a list of JSON notification objects to RecyclerView rows, showing each object's "message"
 * text and opening NotificationDetail with its title and message when the row is tapped.
 * onCreateViewHolder inflates a row, and the holder looks up the content text view and the row's
 * parent layout. onBindViewHolder reads the object at the position and attaches a click listener
 * to that layout. The listener carries a Bundle that is built during binding.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.NotificationDetail;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter class for the notifications list screen.
 */
public class NotificationsListViewAdapter extends RecyclerView.Adapter<NotificationsListViewAdapter.VehicleHolder> {

    /**
     * The caller's list is kept rather than copied, and its size is the row count. Each entry
     * needs "message" and "title" string values for its row to get a click handler.
     */
    private List<JSONObject> notificationsOriginal;
    /**
     * Used both to inflate rows and to start the detail activity from a row tap.
     */
    private Context context;

    public NotificationsListViewAdapter(Context con, List<JSONObject> list) {
        this.notificationsOriginal = list;
        this.context = con;
    }

    @Override
    public int getItemCount() {
        return notificationsOriginal.size();
    }

    @Override
    public void onBindViewHolder(VehicleHolder holder, int position) {
        if (holder instanceof VehicleHolder) {
            final VehicleHolder newholder = (VehicleHolder) holder;
            // The message text is set before the title is read. If "title" is missing, getString
            // throws, the row shows the new message, and the row keeps whatever click listener its
            // recycled view had, because the catch only prints the stack trace.
            try {
                JSONObject jsonObj = notificationsOriginal.get(position);
                newholder.notificationContentTextView.setText(jsonObj.getString("message"));
                // The bundle is built once per bind and captured by the listener, so a tap sends
                // the values read at bind time, not the list contents at tap time.
                final Bundle bundle = new Bundle();
                bundle.putString("notification_title", jsonObj.getString("title"));
                bundle.putString("notification_message", jsonObj.getString("message"));
                newholder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NotificationDetail receives the two strings as extras under
                        // "notification_title" and "notification_message".
                        final Intent notificationIntent = new Intent(context, NotificationDetail.class);
                        notificationIntent.putExtras(bundle);
                        context.startActivity(notificationIntent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public VehicleHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the row XML's layout params apply.
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_notification_list_item,
                viewgroup, false);
        final NotificationsListViewAdapter.VehicleHolder holder = new NotificationsListViewAdapter.VehicleHolder(view);
        return holder;

    }

    public class VehicleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView notificationContentTextView,notificationTitleTextView;
        RelativeLayout parentLayout;

        public VehicleHolder(View view) {
            super(view);
            notificationContentTextView = (TextView) view.findViewById(R.id.noti_content_tv_id);
            parentLayout = (RelativeLayout) view.findViewById(R.id.parentlayout);
        }

        @Override
        public void onClick(final View v) {
            int id = v.getId();
        }
    }
}
