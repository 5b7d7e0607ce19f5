/*
 * Builds menu rows from a map of label to drawable resource id, with each row showing the label as
 * text and the drawable as its icon. The labels are copied into menuItemKeys once, in the
 * constructor. That list maps positions to labels, and getItem uses it to return each label's
 * resource id.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DynamicMenuAdapter extends BaseAdapter {

    /**
     * Key order follows the HashMap's iteration order, which has no defined order, so the row
     * order is fixed only for the keys present at construction.
     */
    public List<String> menuItemKeys = new ArrayList<>();
    private Context context;
    private HashMap<String, Integer> menuItems = new HashMap<>();

    public DynamicMenuAdapter(Context _context, HashMap<String, Integer> _menuItems) {
        this.context = _context;
        this.menuItems = _menuItems;
        Set<String> menuKeys = menuItems.keySet();
        for (String keys : menuKeys) {
            menuItemKeys.add(keys);
        }
    }

    @Override
    public int getCount() {
        // Counts the map, which matches menuItemKeys only while the map holds exactly the keys
        // seen in the constructor.
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns an Integer resource id: position 0 looks up the first label in menuItemKeys and
        // yields that label's drawable id, which getView casts back.
        return menuItems.get(menuItemKeys.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dynamic_slide_child_menu, null);
            viewHolder.menuIconImage = (ImageView) convertView.findViewById(R.id.menu_child_icon);
            viewHolder.menuItemName = (TextView) convertView.findViewById(R.id.menu_child_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is loaded from the resource id at this position, and the text uses the label at
        // the same position in menuItemKeys, so each label stays paired with its icon.
        viewHolder.menuIconImage.setImageDrawable(context.getResources().getDrawable((Integer) getItem(position)));
        viewHolder.menuItemName.setText(menuItemKeys.get(position));
        return convertView;
    }

    public class ViewHolder {

        ImageView menuIconImage;
        TextView menuItemName;
    }
}
