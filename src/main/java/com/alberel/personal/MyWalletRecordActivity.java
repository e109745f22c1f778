/*
 * Shows the current user's wallet records in a pull-to-refresh list. The adapter wraps walletList
 * itself, so every path changes that list in place and then calls notifyDataSetChanged. onResume
 * and pull-to-refresh both empty the list and call getData, whose callback refills it from the
 * backend response. Both gestures are ended on a fixed one-second timer from the application
 * handler, not when the request returns.
 */
package com.alberel.personal;

import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.WalletRecordListCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.WalletRecord;
import com.alberel.bean.WalletRecordListBean;
import com.alberel.cargo.R;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.layout.view.PullableListView;
import com.alberel.personal.adapter.WalletRecordAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**************************************************************************************
 * 我的钱包记录
 */
public class MyWalletRecordActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;

    @BindView(R.id.favor_driver_item)
    PullableListView listView;

    /**
     * The adapter holds this same object, so it must be cleared and refilled in place; assigning a
     * new list would leave the list view showing the old one.
     */
    private List<WalletRecord> walletList = new ArrayList<>();
    private int currentPage = 0;
    private int pageSize = 10;

    private WalletRecordAdapter adapter;
    private String intentFrom;

    AlberelBackendService service = new AlberelBackendService();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_record;
    }

    @Override
    protected void initEvent() {

        setCenterToolbarTitle("我的钱包记录");
        setupToolbar();


        initListview();
    }

    private void initListview(){
        // initListview runs from initEvent, so the adapter exists before onResume uses it.
        adapter = new WalletRecordAdapter(this,walletList);

        intentFrom = getIntent().getStringExtra("from");
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        refreshView.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume starts from an empty list, so records never pile up across visits; the list
        // stays empty until the response arrives.
        walletList.clear();
        adapter.notifyDataSetChanged();
        getData();

    }

    private void getData(){
        String url = "/stg/user/walletRecordList";
        TreeMap<String,Object> params = new TreeMap<>();
        params.put("userId",AlberelApplication.getInstance().getCurrentUserId());
        service.postService(url, params, new WalletRecordListCallback() {
            @Override
            public void onResponse(WalletRecordListBean response, int id) {
                // A null response leaves the list as it was cleared before the request.
                if(null!=response) {
                    Log.i("WalletRecListCallback", String.valueOf(response.getData().size()));
                    // Cleared again because a resume and a refresh can both have requests in
                    // flight; without this, two responses would append the same rows twice.
                    walletList.clear();

                    for (int k = 0; k < response.getData().size(); k++) {
                        WalletRecord walletRecord = response.getData().get(k);
                        walletList.add(walletRecord);
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * The binding attaches this to the root view because no ids are given; the switch has no
     * cases, so a click has no effect.
     */
    @OnClick
    public void onMyClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        walletList.clear();
        adapter.notifyDataSetChanged();
        getData();
        /**停止刷新*/
        AlberelApplication.getInstance().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {

                refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Only redraws the current rows, then closes the footer after 1000 ms.
        adapter.notifyDataSetChanged();
        /**停止加载*/
        AlberelApplication.getInstance().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {

                refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }, 1000);

    }
}
