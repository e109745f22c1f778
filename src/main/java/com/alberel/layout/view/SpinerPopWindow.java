/*
 * Shows a pop-up list of items of any type under an anchor view. The constructor keeps the
 * caller's list reference, then inflates the pop-up layout and wires an inner adapter over that
 * list. Each showAsDropDown call tells the adapter to refresh before showing, because the adapter
 * reads the list live. The pop-up sizes itself to its content rather than to the anchor.
 */
package com.alberel.layout.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alberel.bean.StaticValue;
import com.alberel.cargo.R;

import java.util.List;

/**
 * Drop-down list under an anchor view. It shows the caller's list itself, so changes made to that
 * list appear the next time it opens; clicks go to the caller's listener.
 */
public class SpinerPopWindow<T> extends PopupWindow {
    private LayoutInflater inflater;
    private List<T> list;
    private MyAdapter mAdapter;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.list = list;
        init(clickListener);
    }

    private void init(AdapterView.OnItemClickListener clickListener) {
        View view = inflater.inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        // Width and height follow the inflated content, not the anchor's width.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets the back key and touches outside the pop-up
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // 有背景才能点外部和返回键关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        ListView listView = (ListView) view.findViewById(R.id.spiner_listview);
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(clickListener);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The adapter has no other change notice, so it is refreshed here on every opening.
        mAdapter.notifyDataSetChanged();
        super.showAsDropDown(anchor);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty. getItem and getView index the list directly, so they
            // only run while the count is positive.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spiner_item_layout, parent, false);
            }
            // No holder is kept, so the text view is looked up again on every bind, including for
            // recycled rows.
            tv = (TextView) convertView.findViewById(R.id.spiner_item_text);
            T item = list.get(position);
            // StaticValue items show their display text. Anything else goes through
            // String.valueOf, which renders a null item as "null".
            if (item instanceof StaticValue) {
                tv.setText(((StaticValue) item).getDisplayText());
            } else {
                tv.setText(String.valueOf(item));
            }
            return convertView;
        }
    }
}
