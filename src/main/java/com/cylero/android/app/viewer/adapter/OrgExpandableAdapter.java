/*
 * Feeds an expandable list with groups of OrgListVo items as headers and, under each, OrgListVo
 * rows showing vehicle counts by status. Group i is orgListVo.get(i), and its children are found
 * in orgData using that same group object as the key. Header and child views are recycled through
 * holder objects kept in each view's tag. Tapping either layout of a child row calls clickedItem,
 * which saves the chosen item's id and name in preferences and opens LandingActivity.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.vo.OrgListVo;

import java.util.HashMap;
import java.util.List;

public class OrgExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<OrgListVo> orgListVo;
    /**
     * Lookups go through the HashMap, so the keys must equal the group list entries under
     * OrgListVo's equals and hashCode. A group with no entry makes getChildrenCount and getChild
     * throw NullPointerException.
     */
    private HashMap<OrgListVo, List<OrgListVo>> orgData;
    /**
     * Loaded once per adapter and applied only to the count text views of newly inflated child
     * rows. The name text keeps the layout's font.
     */
    Typeface sTypeface;
    private LayoutInflater inflater;

    public OrgExpandableAdapter(Context _context, List<OrgListVo> _orgList, HashMap<OrgListVo, List<OrgListVo>> _orgData) {
        this.context = _context;
        this.orgListVo = _orgList;
        this.orgData = _orgData;
        // The font is read from assets once here instead of once per row.
        this.sTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/NotoSans-Regular.ttf");
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return orgListVo.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return orgData.get(orgListVo.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orgListVo.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (orgData.get(orgListVo.get(groupPosition))).get(childPosition);
    }

    /**
     * Every group and child reports id 0. Since hasStableIds returns false, the list does not rely
     * on these ids to tell items apart.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        OrgListVo groupList = (OrgListVo) getGroup(groupPosition);

        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            // Inflated with a null parent, so the root layout params in the XML are not applied.
            // When the list hands back a convertView, its holder comes from the tag instead of new
            // findViewById calls.
            convertView = inflater.inflate(R.layout.adapter_customer_header_layout, null);
            groupViewHolder.headerText = (TextView) convertView.findViewById(R.id.customer_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.headerText.setText(groupList.getOrgName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Declared final so the two click listeners created below can capture the item this row
        // now shows.
        final OrgListVo childVo = (OrgListVo) getChild(groupPosition, childPosition);
        ChildViewHolder childHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_org_list_item, null);
            childHolder = new ChildViewHolder();
            childHolder.orgListNameTv = (TextView) convertView.findViewById(R.id.org_land_adap_org_name_tv);
            childHolder.orgListTotalVehTv = (TextView) convertView.findViewById(R.id.org_land_adap_total_cars_tv);
            childHolder.orgListMovingTv = (TextView) convertView.findViewById(R.id.org_land_adap_moving_tv);
            childHolder.orgListIdleTv = (TextView) convertView.findViewById(R.id.org_land_adap_idle_tv);
            childHolder.orgListStopTv = (TextView) convertView.findViewById(R.id.org_land_adap_stop_tv);
            childHolder.orgListNotConnectedTv = (TextView) convertView.findViewById(R.id.org_land_adap_not_connected_tv);
            childHolder.orgLinLayout = (LinearLayout) convertView.findViewById(R.id.org_land_lin_layout);
            childHolder.orgRelLayout = (RelativeLayout) convertView.findViewById(R.id.org_land_rel_layout);


            // The typeface is set only at inflation; recycled rows already carry it.
            childHolder.orgListTotalVehTv.setTypeface(sTypeface);
            childHolder.orgListMovingTv.setTypeface(sTypeface);
            childHolder.orgListIdleTv.setTypeface(sTypeface);
            childHolder.orgListStopTv.setTypeface(sTypeface);
            childHolder.orgListNotConnectedTv.setTypeface(sTypeface);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        childHolder.orgListNameTv.setText(childVo.getOrgName());
        // Each status count is wrapped in parentheses: a moving count of 3 shows as "( 3 )". The
        // not-connected field is filled from getOrgVehicleConnected.
        childHolder.orgListTotalVehTv.setText("Total Vehicles : " + childVo.getOrgTotalVehicle());
        childHolder.orgListMovingTv.setText("( " + childVo.getOrgVehicleMoving() + " )");
        childHolder.orgListIdleTv.setText("( " + childVo.getOrgVehicleIdle() + " )");
        childHolder.orgListStopTv.setText("( " + childVo.getOrgVehicleStop() + " )");
        childHolder.orgListNotConnectedTv.setText("( " + childVo.getOrgVehicleConnected() + " )");

        // Listeners are replaced on every bind, so a recycled row opens the item it currently
        // displays, not the one it showed before.
        childHolder.orgLinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedItem(childVo);

            }
        });

        childHolder.orgRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedItem(childVo);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive selection and clicks from the list.
        return true;
    }

    public class ChildViewHolder {
        TextView orgListNameTv;
        TextView orgListTotalVehTv;
        TextView orgListMovingTv;
        TextView orgListIdleTv;
        TextView orgListStopTv;
        TextView orgListNotConnectedTv;
        LinearLayout orgLinLayout;
        RelativeLayout orgRelLayout;
    }

    public class GroupViewHolder {
        TextView headerText;
    }

    /**
     * Stores "orgidvalue" and "childorgname" and sets "no_back" to false in preferences before
     * starting LandingActivity, so those values are already saved when it starts. The extras carry
     * "transport_menu" as the string "true", not a boolean, plus the item name under
     * "transport_name".
     */
    public void clickedItem(OrgListVo childVo) {
        STController.getInstance().getPreferencesManager(context).storeString("orgidvalue", childVo.getOrgId());
        STController.getInstance().getPreferencesManager(context).storeBoolean("no_back", false);
        Intent intent = new Intent(context, LandingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("transport_menu", "true");
        bundle.putString("transport_name", childVo.getOrgName());
        STController.getInstance().getPreferencesManager(context).storeString("childorgname", childVo.getOrgName());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
