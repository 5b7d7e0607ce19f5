/*
 * Drives an expandable list of alert settings, where each group header is a title from groulist
 * and that group's children are the list stored under the same title in collections. Each child
 * string holds a label and a flag joined by "/". getChildView shows the label and shows the tick
 * only when the flag is "1". Tapping a row flips the flag inside collections itself. The selected
 * position is kept separately through setSelected and getSelected.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;

import java.util.HashMap;
import java.util.List;

public class SettingsExpandableAlertAdapter extends BaseExpandableListAdapter {
	private Context _context;
    private List<String> groulist; // header titles
    // child items per header title, each stored as "text/flag"
    public HashMap<String, List<String>> collections;
    private int Selectedposition;
	
	public SettingsExpandableAlertAdapter(Context con, List<String> list,
			HashMap<String, List<String>> collectionlist){
		
		_context = con;
		groulist = list;
		collections = collectionlist;
	}

	@Override
	public int getGroupCount() {
		return groulist.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every title in groulist needs an entry in collections; a missing one makes get return
		// null and this call throws.
		return collections.get(groulist.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groulist.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return collections.get(groulist.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since the first child of every group gets 0, so they
		// only identify a child within its group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			 View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.adapter_settings_expandable_groupitem, null);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.groupitemtext);
		lblListHeader.setText(headerTitle);
		
		return convertView;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// A child must contain a "/" so that index 1 exists; for example "Overspeed/1" splits into
		// "Overspeed" and "1". A label that itself contains "/" would move the flag to a later
		// index.
		final String[] splitChildStr = ((String)getChild(groupPosition,childPosition)).split("/");
		
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.adapter_settings_expandable_childitem, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.childitemtext);
		final ImageView alertcheck = (ImageView) convertView.findViewById(R.id.alertgreentick);
		RelativeLayout parentlayout = (RelativeLayout) convertView.findViewById(R.id.childparent);

		txtListChild.setText(splitChildStr[0]);
		// Any flag other than "1", including "0", hides the tick.
		if(splitChildStr[1].equals("1")){
			alertcheck.setVisibility(View.VISIBLE);
		}else{
			alertcheck.setVisibility(View.GONE);
		}
			
		
		// toggles the child's flag and its tick
		parentlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The child is read again at click time instead of reusing splitChildStr, so a
				// second tap sees the flag written by the first one.
				String[] text = ((String)getChild(groupPosition,childPosition)).split("/");
				Log.i("text", "--->"+getChild(groupPosition,childPosition));
				// Only "0" turns into "1", and every other flag turns into "0"; for example
				// "Idle/0" is stored back as "Idle/1".
				if(text[1].equals("0")){
					alertcheck.setVisibility(View.VISIBLE);
					StringBuilder buffer = new StringBuilder();
					// This replaces the element at the same index, so the list inside collections
					// must support set.
					collections.get(groulist.get(groupPosition)).set(childPosition, buffer.append(text[0]).append("/").append("1").toString());
				}
				else{
					alertcheck.setVisibility(View.GONE);
					StringBuilder buffer = new StringBuilder();
					collections.get(groulist.get(groupPosition)).set(childPosition, buffer.append(text[0]).append("/").append("0").toString());
				}
			}
		});
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Only the stored value changes, and the redraw is requested here; the row views themselves do
	 * not read Selectedposition.
	 */
	public void setSelected(int position){
        this.Selectedposition = position;
        notifyDataSetChanged();
	}
	
	public int getSelected(){
		return Selectedposition;
	}
	
}
