/*
 * Adapts a list of strings to a ListView, one platform simple_list_item_1 row per string, using
 * the position as item id.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Support screen list: one plain text row per entry. Clicks are handled by the list's owner.
 */
public class HelpAdapter extends BaseAdapter {

    private Context context;
    private List<String> helpList;
    private LayoutInflater inflater;

    public HelpAdapter(Context _context, List<String> _helpList) {
        this.context = _context;
        this.helpList = _helpList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return helpList == null ? 0 : helpList.size();
    }

    @Override
    public Object getItem(int position) {
        return helpList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row brings its cached holder, so findViewById runs only when a row is first
        // inflated.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder();
            // text1 is the TextView inside the platform simple_list_item_1 layout.
            holder.helpText = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.helpText.setText(helpList.get(position));
        return convertView;
    }

    public class ViewHolder {
        TextView helpText;
    }
}
