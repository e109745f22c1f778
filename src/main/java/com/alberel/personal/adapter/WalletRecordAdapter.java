/*
 * Shows wallet records in a ListView, one row each with type, amount, waybill number, balance and
 * time. getView recycles rows through a ViewHolder tag and formats each field from the
 * WalletRecord bean, blanking a field whose value is empty so a recycled row keeps no stale text.
 * getTypeText picks the type label from the record's remark or its type code.
 */
package com.alberel.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alberel.bean.WalletRecord;
import com.alberel.cargo.R;

import java.util.List;

/**
 * 钱包记录列表：类型、金额、运单号、余额、时间
 */
public class WalletRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference; null counts as no rows.
     */
    private List<WalletRecord> mList;

    public WalletRecordAdapter(Context context, List<WalletRecord> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public WalletRecord getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_record, parent, false);
            holder.tvRecordType = (TextView) convertView.findViewById(R.id.tv_record_type);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tvTransportNumber = (TextView) convertView.findViewById(R.id.tv_transport_number);
            holder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance);
            holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WalletRecord record = getItem(position);
        holder.tvRecordType.setText(getTypeText(record));
        // An empty or null amount shows nothing; otherwise "元" is appended, e.g. "50" becomes
        // "50元". The waybill and balance lines below add their prefix the same way.
        holder.tvAmount.setText(TextUtils.isEmpty(record.getAmount()) ? "" : record.getAmount() + "元");
        holder.tvTransportNumber.setText(TextUtils.isEmpty(record.getTransportNumber()) ? "" : "运单号：" + record.getTransportNumber());
        holder.tvBalance.setText(TextUtils.isEmpty(record.getBalance()) ? "" : "余额：" + record.getBalance());
        // Passed as is; a null time clears the text.
        holder.tvCreateTime.setText(record.getCreateTime());
        return convertView;
    }

    /**
     * 有备注显示备注，否则 1：支付订金；2：支付尾款
     */
    private String getTypeText(WalletRecord record) {
        // A non-empty remark wins over the code: a record with remark "x" and type "1" shows "x".
        if (!TextUtils.isEmpty(record.getRemark())) {
            return record.getRemark();
        } else if ("1".equals(record.getRecordType())) {
            return "支付订金";
        } else if ("2".equals(record.getRecordType())) {
            return "支付尾款";
        }
        // Any other code is shown raw, e.g. "3" shows "3", and a null code shows empty.
        return record.getRecordType() == null ? "" : record.getRecordType();
    }

    static class ViewHolder {
        TextView tvRecordType;
        TextView tvAmount;
        TextView tvTransportNumber;
        TextView tvBalance;
        TextView tvCreateTime;
    }
}
