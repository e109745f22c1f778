/*
 * Shows a paged list of transport records for one order-status filter, with pull-down refresh and
 * pull-up load-more. onCreateView reads the filter index from the arguments and binds the shared
 * mList to the adapter. onResume, onRefresh and onLoadMore each set currentPage and call setData,
 * which posts a query to the backend asynchronously. The callback reads currentPage when the
 * response arrives: page 1 replaces the rows and later pages append. After success or error, the
 * callback hides the spinner and ends whichever gesture currentAction records. Tapping a row opens
 * TransportDetailActivity with that row's state code and id.
 */
package com.alberel.transport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.TransportDataCallback;
import com.alberel.bean.TransportDataBean;
import com.alberel.bean.TransportInfo;
import com.alberel.cargo.R;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.transport.adapter.TransportListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * The fragment is its own refresh and item-click listener; both are registered in onCreateView.
 */
public class TransportListFragment extends Fragment implements  PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
    protected static final String TAG = "TransportListFragment";

    protected View view;
    private ProgressBar mProgressBar;

    /* 下拉刷新、上拉加载*/
    private PullToRefreshLayout pullLayout;
    private ListView mListView = null;
    /**
     * Set from the "state" argument; with no arguments it stays 0, the first filter.
     */
    private int index=0;//fragment对应内容
    private String stateStr="";

    private TransportListAdapter mListAdapter;

    public TransportListAdapter getTransportListAdapter() {
        return mListAdapter;
    }

    /**
     * Zero means no gesture, as on the onResume load, so notifyLayout then ends nothing.
     */
    private int currentAction = 0; //当前动作,10下拉，20上拉
    /**
     * One-based page number, read later by the asynchronous callback rather than captured per
     * request.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private String state = "已发布";
    /**
     * The adapter's backing list, changed in place so the adapter sees every clear and addAll once
     * notified.
     */
    private List<TransportInfo> mList = new ArrayList<>();
    private AlberelBackendService service = new AlberelBackendService();

    private void showLoadingProgressbar() {
        // mProgressBar is null until onCreateView runs; the visibility check only skips redundant
        // updates.
        if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void removeLoadingProgressbar() {
        if(mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before any load so that index is set by the time onResume calls
        // setData.
        this.getBundleData();
        view = inflater.inflate(R.layout.c_content_transport_list, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
        currentPage = 1;
        pullLayout = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);
        pullLayout.setOnRefreshListener(this);
        //绑定 数据列表组件
        mListView = (ListView) view.findViewById(R.id.transport_list_item);
        mListView.setOnItemClickListener(this);
        mListAdapter = new TransportListAdapter(this.getActivity());
        // The adapter receives mList itself, not a copy, so positions in onItemClick match the
        // rows shown.
        mListAdapter.setData(mList);
        mListView.setAdapter(mListAdapter);
        return view;
    }

    private void getBundleData() {
        Bundle b = this.getArguments();
        if (b != null) {
            index = b.getInt("state");
        }
        System.out.println("index:" + index);

        // Indexes outside 0 to 3 leave stateStr empty.
        if (index == 0) {// 已发布
            stateStr = "已发布";
        } else if (index == 1) {//待收货
            stateStr = "待收货";
        } else if (index == 2) {//待完成
            stateStr = "待完成";
        } else if (index == 3) {//全部
            stateStr = "全部";
        }
    }

    /**
     * 设置整页数据
     */
    public void setData(String start, String pageSize, int index) {
        // Maps the filter index to status codes, for example index 1 to {13, 14}; index 3, or any
        // other value, leaves statusList null, and null is what goes under orderstatus.
        int[] statusList = null;
        int[] orderstatus1 = {1, 10, 2, 11, 12};
        int[] orderstatus2 = {13, 14};
        int[] orderstatus3 = {15};
        if (index == 0) {// 已发布
            statusList = orderstatus1;
        } else if (index == 1) {//待收货
            statusList = orderstatus2;
        } else if (index == 2) {//待完成
            statusList = orderstatus3;
        }

        String url ="/stg/transportInfo/list" ;
        // The body is orderstatus, userId and a nested page map; start and pageSize are sent as
        // strings, such as "2" and "10".
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("orderstatus", statusList);
        params.put("userId", AlberelApplication
                .getInstance().getCurrentUserId());
        TreeMap<String, String> pageMap = new TreeMap<String, String>();
        pageMap.put("pageSize", pageSize);
        pageMap.put("pageCurrent", start);
        params.put("page", pageMap);

        this.showLoadingProgressbar();
        service.postService(url, params, new TransportDataCallback() {
            @Override
            public void onResponse(TransportDataBean response, int id) {
                super.onResponse(response, id);
                // Example: a refresh sets page 1, so the response clears the rows and adds up to
                // ten new ones; a load-more then sets page 2, whose rows are appended after them.
                if (currentPage == 1) {
                    mList.clear();
                }
                TransportDataBean.TransportData transportData = response == null ? null : response.getData();
                // A null or empty result adds nothing, but a page-1 response has already cleared
                // the list, leaving it empty.
                if (transportData == null || transportData.getList() == null || transportData.getList().size() <= 0) {

                } else {
                    Log.i("TransportDataCallback", "return:" + String.valueOf(transportData.getList().size()));
                    mList.addAll(transportData.getList());
                }

                // The adapter is notified even for an empty result, so a cleared list is redrawn
                // empty.
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed load-more steps the page back, so the next pull asks the same page again.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onAfter(int id) {
                // onAfter runs after both success and error, so the spinner hides and the gesture
                // ends either way.
                removeLoadingProgressbar();
                notifyLayout();
            }

        });
    }

    /**
     * 通知上拉、下拉完成事件
     */
    private void notifyLayout() {
        // SUCCEED is reported in every case, including after onError.
        if (currentAction == 10) {
            pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else if (currentAction == 20) {
            pullLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TransportDetailActivity.class);
        // position indexes mList directly, which is valid because the adapter shows that same
        // list.
        String stateSubCode = mList.get(position).getOrderStateSubCode();
        Long transportId = mList.get(position).getTransportId();
        // Integer.valueOf throws NumberFormatException when the sub code is null or not a decimal
        // number; the id travels as a Long extra.
        intent.putExtra("state", Integer.valueOf(stateSubCode));
        intent.putExtra("transportId", transportId);
        startActivity(intent);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Clearing here, together with the page-1 clear on response, keeps a return to this screen
        // from showing stale rows twice; the list starts again at page 1, so load-more asks page 2.
        mList.clear();
        mListAdapter.notifyDataSetChanged();
        currentPage = 1;
        // The literal "10" matches the pageSize field.
        this.setData("1", "10", index);//加载列表数据
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentAction = 10;
        // Page 1 makes the response clear the old rows before adding the fresh ones.
        currentPage = 1;
        this.setData("1", "10", index);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentAction = 20;
        // The page advances before the request; a failed load steps it back in onError.
        currentPage++;
        // Example: after the first page, currentPage goes from 1 to 2 and the request asks for "2"
        // with page size "10".
        this.setData(String.valueOf(currentPage), String.valueOf(pageSize), index);
    }
}
