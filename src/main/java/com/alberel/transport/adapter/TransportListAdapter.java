/*
 * Turns a list of TransportInfo records into list-view rows, one row per record in list order.
 * setData hands in the list, getCount and getItem read it directly, and getView inflates or
 * recycles a row, keeping its text views in a ViewHolder stored as the row's tag. Each row shows
 * the transport number, a state label chosen from the record's sub-code, loading and destination
 * places, loading and arrival times reformatted from a full timestamp, vehicle type and attribute
 * looked up in StaticType, and the cargo weight.
 */
package com.alberel.transport.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alberel.bean.TransportInfo;
import com.alberel.cargo.R;
import com.alberel.utils.StaticType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransportListAdapter extends BaseAdapter {
    private static final String TAG = "TransportListAdapter";
    /**
     * Starts null and is set only through setData, so setData must run before the adapter is
     * attached, because getCount calls size on it.
     */
    private List<TransportInfo> mList;
    private Context mContext;
    /**
     * Parses stored timestamps, which must match yyyy-MM-dd HH:mm:ss. sdf1 and sdf2 then split the
     * parsed instant into a month-day label and an hour-minute label, all three in the device's
     * default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

    public TransportListAdapter(Context _context) {
        this.mContext = _context;
    }
    
    /**
     * Only replaces the reference and does not call notifyDataSetChanged, so the view redraws when
     * its owner triggers that.
     */
    public void setData(List<TransportInfo> _list) {
        this.mList = _list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TransportInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the same record gets a different id if its position
        // in the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated, its views are
        // looked up once and the holder goes into the tag. A recycled row reads the holder back
        // from its tag, so every row handed back here must have been built by this method.
        if(convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the layout's own params while
            // leaving it to the list view to add the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.c_list_item_transport, parent,false);
            
            holder.mTransportNumber = (TextView)convertView.findViewById(R.id.tv_transport_number);
            holder.mTransportState  = (TextView)convertView.findViewById(R.id.tv_order_state);
            holder.mLoadingProvince = (TextView)convertView.findViewById(R.id.tv_loading_province);
            holder.mLoadingCity     = (TextView)convertView.findViewById(R.id.tv_loading_city);
            holder.mLoadingDate     = (TextView)convertView.findViewById(R.id.tv_loading_date);
            holder.mLoadingTime     = (TextView)convertView.findViewById(R.id.tv_loading_time);
            holder.mDestinateProvince     = (TextView)convertView.findViewById(R.id.tv_destinate_province);
            holder.mDestinateCity     = (TextView)convertView.findViewById(R.id.tv_destinate_city);
            holder.mArrivalDate     = (TextView)convertView.findViewById(R.id.tv_arrival_date);
            holder.mArrivalTime     = (TextView)convertView.findViewById(R.id.tv_arrival_time);
            holder.mVechicleType     = (TextView)convertView.findViewById(R.id.tv_vechicle_type);
            holder.mVechicleAttribute = (TextView)convertView.findViewById(R.id.tv_vechicle_attribute);
            holder.mCargoWeight     = (TextView)convertView.findViewById(R.id.tv_cargo_weight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        TransportInfo transportInfo = getItem(position);
        // A null record skips every setText, so the row keeps whatever it showed before.
        if(transportInfo != null) {
            holder.mTransportNumber.setText(transportInfo.getTransportNumber());
            String stateCode = transportInfo.getOrderStateSubCode();
            // Codes not matched below, including null, fall back to the same label as code "1".
            // Calling equals on the literal means a null code never throws.
            String stateString = "已发布";
            if("1".equals(stateCode)) {
                stateString = "已发布";
            } else if("2".equals(stateCode)) {
                stateString = "货主已支付订金";
            } else if("10".equals(stateCode)) {
                stateString = "已报价";
            } else if("11".equals(stateCode)) {
                stateString = "承运方已支付保证金";
            } else if("12".equals(stateCode)) {
                stateString = "已到达提货点";
            } else if("13".equals(stateCode)) {
                stateString = "已提货";
            } else if("14".equals(stateCode)) {
                stateString = "已到达";
            } else if("15".equals(stateCode)) {
                stateString = "已签收";
            } else if("5".equals(stateCode)) {
                stateString = "已完成";
            } else if("4".equals(stateCode)) {
                stateString = "已取消";
            } else if("6".equals(stateCode)) {
                stateString = "已终止";
            } else if("7".equals(stateCode)) {
                stateString = "已终止-货主未支付";
            } else if("16".equals(stateCode)) {
                stateString = "已终止-车主未支付";
            } else if("3".equals(stateCode)) {
                stateString = "报价不成功";
            }
            holder.mTransportState.setText(stateString);
            holder.mLoadingProvince.setText(transportInfo.getLoadingAddressProvince());
            holder.mLoadingCity.setText(transportInfo.getLoadingAddressCity());
            holder.mDestinateProvince.setText(transportInfo.getDestinateAddressProvince());
            holder.mDestinateCity.setText(transportInfo.getDestinateAddressCity());
            
            // A recycled row drops its old dates first. If the loading date fails to parse, the
            // arrival date is never reached; both stay empty, and only a log line is written.
            holder.mLoadingDate.setText("");
            holder.mLoadingTime.setText("");
            holder.mArrivalDate.setText("");
            holder.mArrivalTime.setText("");
            try {
                // A null date skips the setText calls, so the row shows no date and time.
                if(transportInfo.getLoadingDate()!=null) {
                    Date ld = sdf.parse(transportInfo.getLoadingDate());
                    holder.mLoadingDate.setText(sdf1.format(ld));
                    holder.mLoadingTime.setText(sdf2.format(ld));
                }
                if(transportInfo.getExpectedArrivalDate()!=null) {
                    Date ad = sdf.parse(transportInfo.getExpectedArrivalDate());
                    holder.mArrivalDate.setText(sdf1.format(ad));
                    holder.mArrivalTime.setText(sdf2.format(ad));
                }
            } catch(Exception e) {
                Log.e(TAG, e.getMessage());
            }
            
            // Vehicle type and attribute codes are turned into display text through StaticType's
            // lookup tables.
            holder.mVechicleType.setText(StaticType.VECHICLE_TYPE.get(transportInfo.getVechicleTypeCode()));
            holder.mVechicleAttribute.setText(StaticType.VECHICLE_ATTR.get(transportInfo.getVechicleAttributeCode()));
            // The weight is shown with a trailing "t", built by string concatenation.
            holder.mCargoWeight.setText(transportInfo.getCargoWeight()+"t");
        }
        return convertView;
    }
    /**
     * Holds the row's text views found at inflate time, so binding a recycled row needs no
     * findViewById calls.
     */
    public class ViewHolder {
        TextView mTransportNumber;
        TextView mTransportState ;
        TextView mLoadingProvince ;
        TextView mLoadingCity;
        TextView mLoadingDate;
        TextView mLoadingTime;
        TextView mDestinateProvince;
        TextView mDestinateCity;
        TextView mArrivalDate;
        TextView mArrivalTime;
        TextView mVechicleType;
        TextView mVechicleAttribute ;
        TextView mCargoWeight;
    }
}
