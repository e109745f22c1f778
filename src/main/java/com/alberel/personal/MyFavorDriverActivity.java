/*
 * Shows the current cargo user's favourite drivers, fetched as a whole list from the backend. The
 * list is cleared and fetched again on resume, on pull-to-refresh and after a delete. When the
 * activity is started with a "from" extra, tapping a row returns that driver as a parcelable
 * result and closes the screen. The add button opens AddFavorDriverActivity, and if it returns OK
 * with data, that Intent is passed straight back as this screen's result.
 */
package com.alberel.personal;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.Parcelable.FavorDriverParcelable;
import com.alberel.backend.FavorDriverListCallback;
import com.alberel.backend.AlberelBackendService;
import com.alberel.base.BaseActivity;
import com.alberel.bean.FavorDriver;
import com.alberel.bean.FavorDriverListBean;
import com.alberel.cargo.R;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.layout.view.PullableListView;
import com.alberel.personal.adapter.AddressAdapter;
import com.alberel.personal.adapter.FavorDriverAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MyFavorDriverActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,
        FavorDriverAdapter.onDriverItemClickListener, AddressAdapter.onDeleteItemListener{

    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @BindView(R.id.favor_driver_item)
    PullableListView listView;

    private FavorDriverAdapter adapter;

    /**
     * This is the list handed to the adapter. It is changed in place, and each change is followed
     * by notifyDataSetChanged.
     */
    private List<FavorDriver> favorDriverList = new ArrayList<FavorDriver>();
    private int currentPage = 0;
    private int pageSize = 10;
    AlberelBackendService service = new AlberelBackendService();

    private static String FROM_PUBLISH = "publish";

    /**
     * The "from" extra. When it is non-null, row taps return a driver; it is also forwarded to the
     * add screen.
     */
    private String intentFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favor_driver;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("我的承运人");
        setupToolbar();
        initListview();
    }

    private void initListview() {
        adapter = new FavorDriverAdapter(this, favorDriverList);
        Intent intent = getIntent();
        intentFrom =  intent.getStringExtra("from");
        // Only when "from" is present does this activity receive row taps, so without it a tap
        // makes no selection here.
        if(intent != null && intentFrom != null) {
            adapter.setOnDriverItemClickListener(this);
        }

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshView.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is cleared before every reload, and getData replaces the rows with the answer.
        // Each resume, refresh or delete therefore fetches the whole list again.
        favorDriverList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    private void getData() {
        // Only the cargo user id is sent, so the full driver list comes back in one response with
        // no paging.
        String url = "/stg/transportMaint/favor/driverList";
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("cargoUserId", AlberelApplication.getInstance().getCurrentUserId());

        service.postService(url, params, new FavorDriverListCallback() {
            @Override
            public void onResponse(FavorDriverListBean response, int id) {
                // An empty response still notifies the adapter, so no row stays on screen.
                if (response != null) {
                    Log.i( "FavorDriverListCallback", String.valueOf(response.getData().size()));
                    // The list is cleared again before copying, because two reloads, such as a
                    // resume followed by a refresh, can both reply, and clearing keeps rows from
                    // being added twice.
                    favorDriverList.clear();
                    for (int k = 0; k < response.getData().size(); k++) {
                        FavorDriver favorDriver = response.getData().get(k);
                        favorDriverList.add(favorDriver);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({R.id.btn_add})
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // Request code 100 is the one onActivityResult waits for; "from" is passed along
                // so the add screen gets the same mode.
                Intent intent = new Intent(MyFavorDriverActivity.this, AddFavorDriverActivity.class);
                intent.putExtra("cargoUserId", AlberelApplication.getInstance().getCurrentUserId());
                intent.putExtra("from", intentFrom);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        favorDriverList.clear();
        adapter.notifyDataSetChanged();
        getData();
        // The refresh indicator stops after a fixed second, whether or not the fetch has answered.
        AlberelApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more fetches nothing, because the whole list is already loaded; it only closes the
        // footer after a second.
        adapter.notifyDataSetChanged();
        AlberelApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }, 1000);
    }

    @Override
    public void onDriverItemClick(View v, FavorDriver driverBean) {
        // Five driver fields are copied into the parcelable. A null driver leaves the screen open
        // with no result set.
        Intent data = new Intent();
        if(driverBean != null) {
            FavorDriverParcelable fdp = new FavorDriverParcelable();
            fdp.setFavorDriverId(driverBean.getFavorDriverId());
            fdp.setVechicleUserId(driverBean.getVechicleUserId());
            fdp.setDriverName(driverBean.getDriverName());
            fdp.setDriverMobile(driverBean.getDriverMobile());
            fdp.setVechicleRegistryNumber(driverBean.getVechicleRegistryNumber());

            data.putExtra("favorDriver", fdp);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDeleteItem(int position) {
        // The position is not used; the whole list is reloaded from the server.
        favorDriverList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the add screen with data is forwarded unchanged, and this screen
        // closes, so whoever started it receives the added driver.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case 100:
                    if(data != null) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }
        }
    }
}
