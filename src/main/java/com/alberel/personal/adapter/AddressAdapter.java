/*
 * Adapter for a list of addresses. Each row shows the contact name, the contact number, the joined
 * address text and a default marker. Every bind attaches fresh handlers that capture that row's
 * Address and position. A row click goes to the optional item listener. Edit copies the address
 * into a parcelable and opens the address editor. Delete posts the id to the server and, on
 * success, reports the position to the optional delete listener. The adapter never removes the
 * entry from its list itself; that is left to the delete listener.
 */
package com.alberel.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.Parcelable.AddressParcelable;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.bean.Address;
import com.alberel.cargo.R;
import com.alberel.personal.AddNewAddressActivity;
import com.alberel.utils.ToastUtils;

import java.util.List;
import java.util.TreeMap;

/**
 * 发货人/收货人地址列表：每行可编辑、删除；设置了点击监听时，点击一行把该地址交给监听者
 */
public class AddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<Address> mList;
    /**
     * This listener is optional; while it is null, row clicks are ignored.
     */
    private onAddressItemClickListener mItemClickListener;
    /**
     * This listener is optional; while it is null, a successful delete shows only the toast.
     */
    private onDeleteItemListener mDeleteItemListener;

    public AddressAdapter(Context context, List<Address> list) {
        this.mContext = context;
        this.mList = list;
    }

    public interface onAddressItemClickListener {
        void onAddressItemClick(View v, Address address);
    }

    public interface onDeleteItemListener {
        /**
         * The listener receives the position captured when the row was last bound.
         */
        void onDeleteItem(int position);
    }

    public void setOnAddressItemClickListener(onAddressItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnDeleteItemListener(onDeleteItemListener listener) {
        this.mDeleteItemListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Address getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows build a holder and store it as the view's tag; recycled rows reuse it, which
        // skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
            holder.tvContactName = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.tvContactNumber = (TextView) convertView.findViewById(R.id.tv_contact_number);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tvDefault = (TextView) convertView.findViewById(R.id.tv_default);
            holder.tvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Address address = getItem(position);
        holder.tvContactName.setText(address.getContactName());
        holder.tvContactNumber.setText(address.getContactNumber());
        holder.tvAddress.setText(getFullAddress(address));
        // The badge shows only when addressSequence is exactly the string "1". Any other value, or
        // null, hides it.
        holder.tvDefault.setVisibility("1".equals(address.getAddressSequence()) ? View.VISIBLE : View.GONE);

        // Handlers are set again on every bind, because a recycled row view would otherwise keep
        // the previous item's Address and position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onAddressItemClick(v, address);
                }
            }
        });
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAddress(address);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(address, position);
            }
        });
        return convertView;
    }

    /**
     * Joins the non-empty parts in the order province, city, district, street, detail, with no
     * separator. For example, a null district gives province, city, street and detail run
     * together.
     */
    private String getFullAddress(Address address) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{address.getProvince(), address.getCity(), address.getDistrict(),
                address.getStreet(), address.getAddress()}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * 编辑地址：把地址交给AddNewAddressActivity编辑
     */
    private void editAddress(Address address) {
        // Every field the editor needs is copied, including the coordinates. The detail text moves
        // from address to addressDetail.
        AddressParcelable ap = new AddressParcelable();
        ap.setAddressId(address.getAddressId());
        ap.setAddressType(address.getAddressType());
        ap.setProvince(address.getProvince());
        ap.setCity(address.getCity());
        ap.setDistrict(address.getDistrict());
        ap.setStreet(address.getStreet());
        ap.setAddressDetail(address.getAddress());
        ap.setContactName(address.getContactName());
        ap.setContactNumber(address.getContactNumber());
        ap.setLocationLongitude(address.getLocationLongitude());
        ap.setLocationLatitude(address.getLocationLatitude());
        Intent intent = new Intent(mContext, AddNewAddressActivity.class);
        // The mode goes under the key "from" and the data under the key "address". These keys must
        // match what the editor reads.
        intent.putExtra("from", "edit");
        intent.putExtra("address", ap);
        mContext.startActivity(intent);
    }

    /**
     * 删除地址：成功后通知列表刷新
     */
    private void deleteAddress(Address address, final int position) {
        String url = "/stg/user/address/delete";
        TreeMap<String, Object> params = new TreeMap<>();
        // Only the address id is sent for the delete.
        params.put("id", address.getAddressId());
        AlberelApplication.getInstance().getService().postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The reply is parsed as a JSON object, and its code is compared as a string
                // against "1000".
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String returnCode = returnData.get("code").getAsString();
                if ("1000".equals(returnCode)) {
                    ToastUtils.showToast("删除成功！");
                    if (mDeleteItemListener != null) {
                        // position is the value captured when this row was bound.
                        mDeleteItemListener.onDeleteItem(position);
                    }
                } else {
                    // The server's msg is appended directly to the failure text, or nothing is
                    // appended when it is absent.
                    String msg = returnData.has("msg") ? returnData.get("msg").getAsString() : "";
                    ToastUtils.showToast("删除失败" + msg);
                }
            }
        });
    }

    static class ViewHolder {
        TextView tvContactName;
        TextView tvContactNumber;
        TextView tvAddress;
        TextView tvDefault;
        TextView tvEdit;
        TextView tvDelete;
    }
}
