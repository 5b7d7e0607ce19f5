/*
 * Backs a list widget with one row per ServiceCenterVO, showing its address, city, state and
 * customer type. ViewHolder objects are tagged onto rows so that recycled rows skip the view
 * lookups. Row count and content come from serviceCenterList, which only the two-argument
 * constructor sets.
 */
package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.vo.ServiceCenterVO;

import java.util.List;

public class AuthorizedServiceCenterAdapter extends BaseAdapter {

    private Context context;
    private List<ServiceCenterVO> serviceCenterList;

    /**
     * Sets only the context; serviceCenterList stays null after this constructor.
     */
    public AuthorizedServiceCenterAdapter(Context _context) {
        this.context = _context;
    }

    public AuthorizedServiceCenterAdapter(Context _context, List<ServiceCenterVO> _serviceCenterList) {
        this.context = _context;
        this.serviceCenterList = _serviceCenterList;
    }

    @Override
    public int getCount() {
        return serviceCenterList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the ServiceCenterVO.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A LayoutInflater is looked up from the context on every call.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        // The item is read before the recycle check because both branches bind from it below.
        ServiceCenterVO serviceCenter = serviceCenterList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A null parent means layout params declared on the row's root in XML are dropped.
            convertView = inflater.inflate(R.layout.adapter_service_center_address, null);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.address_text);
            viewHolder.cityText = (TextView) convertView.findViewById(R.id.city);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.state);
            viewHolder.customerTypeText = (TextView) convertView.findViewById(R.id.customer_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All four fields are set on every bind, so a recycled row never shows a previous center's
        // text.
        viewHolder.addressText.setText(serviceCenter.getAddress());
        viewHolder.customerTypeText.setText(serviceCenter.getCustomerType());
        viewHolder.stateText.setText(serviceCenter.getState());
        viewHolder.cityText.setText(serviceCenter.getCity());
        return convertView;
    }

    public class ViewHolder {
        TextView addressText;
        TextView stateText;
        TextView cityText;
        TextView customerTypeText;
    }
}
