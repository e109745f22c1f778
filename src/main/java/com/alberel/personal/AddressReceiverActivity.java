/*
 * Shows the current user's addresses of type "2" in a pull-to-refresh list and fetches them again
 * from the backend on every resume, pull-down and delete. Before each request, addressList is
 * cleared and the adapter notified, so the list shows empty until the response fills it. The add
 * button opens AddNewAddressActivity, and the reload in onResume then picks up whatever was saved.
 * If the screen was started with a "from" extra, tapping a row packs that address into an
 * AddressParcelable and returns it as RESULT_OK.
 */
package com.alberel.personal;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.Parcelable.AddressParcelable;
import com.alberel.backend.AddressCallback;
import com.alberel.backend.AlberelBackendService;
import com.alberel.base.BaseActivity;
import com.alberel.bean.Address;
import com.alberel.cargo.R;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.layout.view.PullableListView;
import com.alberel.personal.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AddressReceiverActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,AddressAdapter.onAddressItemClickListener,AddressAdapter.onDeleteItemListener{


    private static String FROM_PUBLISH = "publish";
    @BindView(R.id.address_item)
    PullableListView listView;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    /**
     * The adapter is built over this same list, so each change here must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    private List<Address> addressList=new ArrayList<>();
    private AddressAdapter adapter;

    private int currentPage = 0;
    private  int pageSize = 10;
    AlberelBackendService service = new AlberelBackendService();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }



    @Override
    protected void initEvent() {
        setCenterToolbarTitle("收货人管理");
        setupToolbar();
        initListview();

    }

    private void initListview() {
        adapter = new AddressAdapter(this,addressList);
        Intent intent = getIntent();

        // If the launching intent has no "from" extra, no row-click listener is set and a tap
        // never reaches onAddressItemClick; the delete listener is set either way.
        if(intent != null && intent.getStringExtra("from") != null) {
            adapter.setOnAddressItemClickListener(this);
        }
        adapter.setOnDeleteItemListener(this);
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        refreshView.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume is what makes an address saved in AddNewAddressActivity appear
        // when the user comes back.
        addressList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Replaces addressList with the response, so overlapping reloads do not duplicate rows.
     */
    private void getData() {
        String url = "/stg/user/address/list";
        TreeMap<String, Object> params = new TreeMap<>();
        // Type "2" selects this screen's kind of address; the same value is written onto each
        // returned Address, while AddressToActivity uses "1".
        params.put("addressType", "2");
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        service.postService(url, params, new AddressCallback() {
            @Override
            public void onResponse(List<Address> response, int id) {
                // An empty response still refreshes the adapter, so the cleared list is redrawn
                // as empty (the last address deleted leaves no stale row).
                if(response!=null) {
                    Log.i("AddressCallback", String.valueOf(response.size()));
                    addressList.clear();
                    for (int k = 0; k < response.size(); k++) {
                        Address addr = response.get(k);
                        addr.setAddressType("2");
                        addressList.add(addr);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({R.id.btn_add})
    public void onMyClick(View v){
        switch (v.getId()) {
            case R.id.btn_add:
                Intent intent = new Intent(this,AddNewAddressActivity.class);
                intent.putExtra("from","destinate");
                // The count is read at tap time, so it reflects the last loaded response, and it
                // is 0 if none has arrived yet.
                intent.putExtra("addressCnt",addressList.size());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        addressList.clear();
        adapter.notifyDataSetChanged();
        getData();
        // The refresh header is closed as succeeded after a fixed 1000 ms, whether or not the
        // response has arrived by then.
        AlberelApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // No further page is requested here; the adapter is only redrawn, and the load-more footer
        // closes after 1000 ms.
        adapter.notifyDataSetChanged();
        AlberelApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }, 1000);
    }

    @Override
    public void onAddressItemClick(View v, Address addressBean) {
        Intent data = new Intent();
        // A null address sets no result and leaves the screen open.
        if (addressBean != null) {
            AddressParcelable ap = new AddressParcelable();
            ap.setProvince(addressBean.getProvince());
            ap.setCity(addressBean.getCity());
            ap.setDistrict(addressBean.getDistrict());
            ap.setStreet(addressBean.getStreet());
            ap.setAddressDetail(addressBean.getAddress());
            ap.setContactName(addressBean.getContactName());
            ap.setContactNumber(addressBean.getContactNumber());
            ap.setLocationLongitude(addressBean.getLocationLongitude());
            ap.setLocationLatitude(addressBean.getLocationLatitude());
            // The address goes back under the "address" extra; its getAddress text is stored as
            // addressDetail.
            data.putExtra("address", ap);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDeleteItem(int position) {
        // The position is not used; the whole list is cleared and fetched again, so the rows show
        // whatever the server now holds.
        addressList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }
}
