package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over plain strings. The closed spinner shows the selected string in the
 * platform spinner row, and the open list shows one dropdown row per string.
 */
public class VehicleSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<String> itemList;
    private LayoutInflater inflater;
    /**
     * Display mode given by the caller (VehicleRouteHistory passes 1). Nothing reads it: every
     * mode shows the same plain text rows.
     */
    private int mode;

    public VehicleSpinnerAdapter(Context _context, List<String> _itemList, int _mode) {
        this.context = _context;
        this.itemList = _itemList;
        this.mode = _mode;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindText(int position, View convertView, ViewGroup parent, int layoutId) {
        TextView textView;
        // Closed and dropdown rows use different layouts, so a recycled row is reused only when
        // it was inflated from the same one.
        if (convertView == null || !Integer.valueOf(layoutId).equals(convertView.getTag())) {
            convertView = inflater.inflate(layoutId, parent, false);
            convertView.setTag(layoutId);
        }
        textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(itemList.get(position));
        return convertView;
    }
}
