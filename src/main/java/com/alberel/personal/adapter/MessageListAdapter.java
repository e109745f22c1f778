/*
 * Feeds a ListView of MessageInfo rows showing title, creation time and content. The list stays
 * null until setData, and getCount treats that as zero rows; getView reuses recycled rows through
 * a ViewHolder kept in the view's tag and only binds text, leaving clicks to the list's own item
 * listener.
 */
package com.alberel.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alberel.bean.MessageInfo;
import com.alberel.cargo.R;

import java.util.List;

/**
 * 消息列表；行的点击由ListView的OnItemClickListener处理
 */
public class MessageListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null until setData is called; getCount returning zero keeps a ListView from reaching getItem
     * while it is null.
     */
    private List<MessageInfo> mList;

    public MessageListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 保存调用方的列表引用，数据变化后由调用方通知刷新
     */
    public void setData(List<MessageInfo> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up views only for a new row; a recycled row reuses the holder from
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_message_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageInfo message = getItem(position);
        holder.tvTitle.setText(message.getMessageTitle());
        holder.tvTime.setText(message.getCreateTime());
        holder.tvContent.setText(message.getMessageContent());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
    }
}
