/*
 * Shows the current user's addresses of type "1" in a pull-to-refresh list and fetches them again
 * from the backend on each resume, pull-down and delete. The adapter is built over addressList, so
 * every change to that list is followed by notifyDataSetChanged. The add button opens
 * AddNewAddressActivity, and the reload in onResume then shows what was saved. If the screen was
 * started with a "from" extra, tapping a row returns that address as an AddressParcelable with
 * RESULT_OK and closes the screen.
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

public class AddressToActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,AddressAdapter.onAddressItemClickListener,AddressAdapter.onDeleteItemListener {

    private static String FROM_PUBLISH = "publish";
    @BindView(R.id.address_item)
    PullableListView listView;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    private List<Address> addressList=new ArrayList<>();
    private AddressAdapter adapter;

    private int currentPage = 0;
    private  int pageSize = 10;

    /**
     * Overwritten in initListview with the launching intent's "index" extra, which is null when
     * the extra is absent.
     */
    private String addressIdx = "1";

    AlberelBackendService service = new AlberelBackendService();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }


    @Override
    protected void initEvent() {
        setCenterToolbarTitle("发货人管理");
        setupToolbar();
        initListview();

    }

    private void initListview() {
        adapter = new AddressAdapter(this,addressList);
        Intent intent = getIntent();
        addressIdx = intent.getStringExtra("index");

        // If there is no "from" extra, no row-click listener is set, so tapping a row returns
        // nothing; the delete listener is set in either case.
        if(intent != null && intent.getStringExtra("from") != null) {
            adapter.setOnAddressItemClickListener(this);
        }
        adapter.setOnDeleteItemListener(this);
        listView.setAdapter(adapter);
        refreshView.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is cleared before each load, and the load replaces the rows with the answer.
        addressList.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    private void initData() {
        String url = "/stg/user/address/list";
        TreeMap<String, Object> params = new TreeMap<>();
        // Type "1" picks this screen's kind of address and is stamped onto each returned Address;
        // AddressReceiverActivity asks for "2".
        params.put("addressType", "1");
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        service.postService(url, params, new AddressCallback() {
            @Override
            public void onResponse(List<Address> response, int id) {
                // The response replaces the rows, so a reload that overlaps another does not
                // list them twice; an empty non-null response redraws the list as empty.
                if (response == null) {
                    return;
                }
                Log.i("AddressCallback", String.valueOf(response.size()));
                addressList.clear();
                for (int k = 0; k < response.size(); k++) {
                    Address addr = response.get(k);
                    addr.setAddressType("1");
                    addressList.add(addr);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.btn_add})
    public void onMyClick(View v){
        // There is no check on the view id, so any view routed here opens AddNewAddressActivity;
        // it passes the row count of the last response, 0 if none has loaded.
        Intent intent = new Intent(this,AddNewAddressActivity.class);
        intent.putExtra("addressCnt",addressList.size());
        intent.putExtra("from","addSend");
        startActivity(intent);
    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        addressList.clear();
        adapter.notifyDataSetChanged();
        initData();
        // The header is closed as succeeded after a fixed 1000 ms, whether or not initData's
        // response has arrived.
        AlberelApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Nothing more is fetched; the adapter is redrawn and the load-more footer closes after
        // 1000 ms.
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
        // A null address sets no result, and the screen stays open.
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
            // Returned under the "address" extra; the Address's getAddress text becomes
            // addressDetail.
            data.putExtra("address", ap);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDeleteItem(int position) {
        // The position is not used; the whole list is cleared and reloaded, so the rows match the
        // server's current state.
        addressList.clear();
        adapter.notifyDataSetChanged();
        initData();
    }
}
