/*
 * Feeds a list widget with one row per AlertsVo, showing its date, alert id, type and location
 * text. Inflated rows are reused through a ViewHolder stored as each row's tag. Tapping a row's
 * location image splits that alert's location text at commas and hands the first two parts to the
 * owning AlertsFragment's startGetAddressExecute. setAlertsList swaps in a new list and refreshes
 * the visible rows.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.fragments.AlertsFragment;
import com.cylero.android.app.viewer.vo.AlertsVo;

import java.util.List;

public class AlertAdapter extends BaseAdapter {

    private Context context;
    private List<AlertsVo> alertList;
    private LayoutInflater inflater;
    private AlertsFragment alertsFragment;

    public AlertAdapter(Context _context, List<AlertsVo> _alertsList, AlertsFragment _alertsFragment) {
        this.context = _context;
        this.alertList = _alertsList;
        this.alertsFragment = _alertsFragment;
        // The inflater is looked up once here and reused by getView for every newly inflated row.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return alertList.size();
    }

    @Override
    public Object getItem(int position) {
        return alertList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it follows the slot rather than the alert shown in
        // it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {

            // Inflated with a null parent, so layout params declared on the row's root in XML are
            // not applied.
            convertView = inflater.inflate(R.layout.alert_adapter_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.date_text);
            viewHolder.alertIdText = (TextView) convertView.findViewById(R.id.alertid_text);
            viewHolder.alertTypeText = (TextView) convertView.findViewById(R.id.alerttype_text);
            viewHolder.locationText = (TextView) convertView.findViewById(R.id.latlng_text);
            viewHolder.locationImage = (ImageView) convertView.findViewById(R.id.location);
            convertView.setTag(viewHolder);
        } else {

            // A recycled row already carries its holder, so findViewById runs only once per
            // inflated row.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AlertsVo alerts = alertList.get(position);

        viewHolder.dateText.setText(alerts.getDate());
        viewHolder.alertIdText.setText(alerts.getAlertId());
        viewHolder.alertTypeText.setText(alerts.getAlertType());
        viewHolder.locationText.setText(alerts.getLocation());

        // The listener is replaced on every bind so it captures the alert now shown in this row,
        // not the one a recycled view showed before.
        viewHolder.locationImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null or empty location does nothing; otherwise "12.5,77.6" passes "12.5" and
                // "77.6" as the two arguments.
                if (alerts.getLocation() != null && !alerts.getLocation().equalsIgnoreCase("")) {
                    String[] location = alerts.getLocation().split(",");
                    alertsFragment.startGetAddressExecute(location[0], location[1]);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView dateText;
        public TextView alertIdText;
        public TextView alertTypeText;
        public TextView locationText;
        public ImageView locationImage;
    }


    /**
     * Stores the given list reference instead of copying it; notifyDataSetChanged then makes
     * getCount and getView read the new list.
     */
    public void setAlertsList(List<AlertsVo> alertList) {
        this.alertList = alertList;
        notifyDataSetChanged();
    }
}
