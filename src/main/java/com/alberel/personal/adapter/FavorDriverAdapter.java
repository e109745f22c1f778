/*
 * Backs a ListView of favourite carriers from a caller-owned list of FavorDriver beans. getView
 * inflates a row once, caches its four TextViews in a ViewHolder stored as the view's tag, and on
 * every bind fills them and attaches a click listener bound to that row's driver. The optional
 * listener is read at click time, so it may be set before or after the list is shown.
 */
package com.alberel.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alberel.bean.FavorDriver;
import com.alberel.cargo.R;

import java.util.List;

/**
 * 我的承运人列表；设置了点击监听时，点击一行把该承运人交给监听者
 */
public class FavorDriverAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference; a null list shows as empty, and a caller that changes it must call
     * notifyDataSetChanged.
     */
    private List<FavorDriver> mList;
    private onDriverItemClickListener mItemClickListener;

    public FavorDriverAdapter(Context context, List<FavorDriver> list) {
        this.mContext = context;
        this.mList = list;
    }

    public interface onDriverItemClickListener {
        void onDriverItemClick(View v, FavorDriver driver);
    }

    public void setOnDriverItemClickListener(onDriverItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public FavorDriver getItem(int position) {
        // Throws IndexOutOfBoundsException outside the list, so only positions below getCount are
        // valid.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_favor_driver, parent, false);
            holder.tvDriverName = (TextView) convertView.findViewById(R.id.tv_driver_name);
            holder.tvDriverMobile = (TextView) convertView.findViewById(R.id.tv_driver_mobile);
            holder.tvRegistryNumber = (TextView) convertView.findViewById(R.id.tv_vechicle_registry_number);
            holder.tvAssignedCount = (TextView) convertView.findViewById(R.id.tv_assigned_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below captures this row's driver; a recycled row gets a new
        // listener on each bind, so a click never reports the driver the row showed before.
        final FavorDriver driver = getItem(position);
        holder.tvDriverName.setText(driver.getDriverName());
        holder.tvDriverMobile.setText(driver.getDriverMobile());
        holder.tvRegistryNumber.setText(driver.getVechicleRegistryNumber());
        // Renders the count as "合作N次", e.g. 3 becomes "合作3次".
        holder.tvAssignedCount.setText("合作" + driver.getTransportAssignedCount() + "次");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onDriverItemClick(v, driver);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvDriverName;
        TextView tvDriverMobile;
        TextView tvRegistryNumber;
        TextView tvAssignedCount;
    }
}
