/*
 * Renders the rows of a menu list in one of two modes, chosen by the constructor. The first
 * constructor backs the adapter with plain label strings. The second backs it with MenuVo objects
 * and takes the mode flag from its caller. getCount, getItem and getView all branch on isList to
 * choose the backing list. Each row's icon is picked by comparing the MenuVo id or the label,
 * ignoring case, against fixed values. Inflated rows are reused through a MenuViewHolder stored as
 * the view's tag.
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
import com.cylero.android.app.viewer.vo.MenuVo;

import java.util.List;

public class SimpleMenuAdapter extends BaseAdapter {
    private Context context;
    private List<String> menuList;
    private List<MenuVo> menuObjectList;
    private LayoutInflater inflater;
    /**
     * When false, menuList is read. The second constructor sets only menuObjectList, so it relies
     * on being given true; with false, getCount would read a null menuList.
     */
    private boolean isList = false;

    public SimpleMenuAdapter(Context _context, List<String> _menuList) {
        context = _context;
        this.menuList = _menuList;
        // The inflater is fetched once per adapter and reused for every new row in getView.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public SimpleMenuAdapter(Context _context, List<MenuVo> _menuVoList, boolean _isList) {
        context = _context;
        this.menuObjectList = _menuVoList;
        this.isList = _isList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return isList ? menuObjectList.size() : menuList.size();
    }

    @Override
    public Object getItem(int position) {
        // The returned object is a MenuVo in list mode and a String otherwise, and getView casts
        // it according to the same flag.
        return isList ? menuObjectList.get(position) : menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder ;
        // A holder is built only when a fresh row is inflated. Recycled rows get theirs back from
        // the tag, so findViewById runs once per row view, not once per bind.
        if (convertView == null) {
            holder = new MenuViewHolder();

            convertView = inflater.inflate(R.layout.simple_menu_layout, null);
            holder.menuImage = (ImageView) convertView.findViewById(R.id.menu_image);
            holder.menuText = (TextView) convertView.findViewById(R.id.menu_text);

            convertView.setTag( holder );
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        if (isList) {
            MenuVo menu = (MenuVo) getItem(position);
            holder.menuText.setText(menu.getName());
            // Ids are compared as strings, so "1.4" and "22.6" are distinct from "1". Ids "55" and
            // "7" share the dashboard icon.
            if (menu.getId().equalsIgnoreCase("1")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_maps_new));
            } else if (menu.getId().equalsIgnoreCase("55") || menu.getId().equalsIgnoreCase("7")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_dashboard_new));
            } else if (menu.getId().equalsIgnoreCase("22.6")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_alerts_new));
            } else if (menu.getId().equalsIgnoreCase("1.4")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_geozone_new));
            } else if (menu.getId().equalsIgnoreCase("8")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_reports_new));
            }else if (menu.getId().equalsIgnoreCase("100")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_logout_new));
            } else if (menu.getId().equalsIgnoreCase("101")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_support));
            }
        } else {
            // In string mode the label shown and the key used to pick the icon are the same text.
            String menu = (String) getItem(position);
            holder.menuText.setText(menu);
            // Matching ignores case, so "Map View" picks the same icon as "map view". Only this
            // mode has a separate list-view icon and the notification and settings icons.
            if (menu.equalsIgnoreCase("map view")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_maps_new));
            } else if (menu.equalsIgnoreCase("list view")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_list));
            } else if (menu.equalsIgnoreCase("dashboard")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_dashboard_new));
            } else if (menu.equalsIgnoreCase("alerts")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_alerts_new));
            } else if (menu.equalsIgnoreCase("geozone")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_geozone_new));
            } else if (menu.equalsIgnoreCase("reports")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_reports_new));
            } else if (menu.equalsIgnoreCase("notification")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_notifys_new));
            } else if (menu.equalsIgnoreCase("settings")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_settings_new));
            } else if (menu.equalsIgnoreCase("logout")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.menu_logout_new));
            } else if (menu.equalsIgnoreCase("support")) {
                holder.menuImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_support));
            }
        }
        return convertView;
    }
    /**
     * Caches the two child views of a row so getView can rebind without searching the layout
     * again.
     */
    public class MenuViewHolder {
        ImageView menuImage;
        TextView  menuText;
    }
}
