/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more. getData posts one
 * page request, and its callback either replaces or appends rows in mList depending on
 * currentPage. onAfter hides the bar and ends whichever pull gesture currentAction records.
 * currentPage and currentAction are shared between the gesture handlers and that callback, so each
 * handler sets them before calling getData. Tapping a row opens TransportDetailActivity with that
 * message's transport and user ids.
 */
package com.alberel.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.MessageListCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.MessageDataBean;
import com.alberel.bean.MessageInfo;
import com.alberel.cargo.R;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.personal.adapter.MessageListAdapter;
import com.alberel.transport.TransportDetailActivity;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 消息列表
 */
public class MyMessageActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = "MyMessageActivity";
    @BindView(R.id.pb_progress)
    protected ProgressBar mProgressBar;
    @BindView(R.id.my_message_list_item)
    protected ListView mListView;
    @BindView(R.id.refresh_view)
    protected PullToRefreshLayout pullLayout;
    AlberelBackendService service = new AlberelBackendService();
    protected List<MessageInfo> mList;
    private MessageListAdapter mListAdapter;
    /**
     * Page 1 means the next response replaces the list; any higher page appends to it.
     */
    protected int currentPage = 1;
    protected int pageSize = 10;
    /**
     * 0 means no gesture, 10 means refresh and 20 means load-more. The value is never reset, so
     * the last gesture's value also applies to later loads started from onResume.
     */
    protected int currentAction = 0;

    @Override
    protected void showLoadingProgressbar() {
        // A null check is made, since a layout without pb_progress leaves the field null.
        if(mProgressBar != null) {
            if(mProgressBar.getVisibility() != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void removeLoadingProgressbar() {
        if(mProgressBar != null) {
            if(mProgressBar.getVisibility() != View.GONE) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p_activity_message_list;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("消息提醒");
        setupToolbar();
        currentPage = 1;
        // 刷新监听
        pullLayout.setOnRefreshListener(this);

        /** 消息列表 */
        mListAdapter = new MessageListAdapter(this);
        // The adapter is given this list, and getData changes it in place and notifies the
        // adapter.
        mList = new ArrayList<>();
        mListAdapter.setData(mList);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("fragment--onResume");
        //这里还需要对数据进行初始化
        currentPage = 1;
        // getData returns the same mList right away, before the response fills it, so this
        // assignment leaves the field as it was.
        mList = getData("0","10");
    }

    /**
     * 消息列表点击进入货源详情页面
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TransportDetailActivity.class);
        // The tapped position is used directly as an index into mList.
        Long transportId = mList.get(position).getTransportId();
        Long userId = mList.get(position).getUserId();
        intent.putExtra("transportId", transportId);
        intent.putExtra("userId", userId);
        // The override below does nothing and does not call super, so the detail screen's result
        // is dropped.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 获取消息列表
     *
     * @param start
     * @param pageSize
     */
    protected List<MessageInfo> getData(String start,String pageSize) {

        String url = "/stg/user/findMessageList";
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("userId", app.getCurrentUserId());
        TreeMap<String, String> pageMap = new TreeMap<String, String>();
        // The pageSize parameter here is the String argument, not the int field. The page number
        // goes in "pageCurrent" exactly as the caller passed it.
        pageMap.put("pageSize", String.valueOf(pageSize));
        pageMap.put("pageCurrent", start);
        params.put("page", pageMap);
        showLoadingProgressbar();
        service.postService(url, params, new MessageListCallback() {
            @Override
            public void onResponse(MessageDataBean response, int id) {
                if (response != null) {
                    // A non-empty page on page 1 replaces the list. For a later page it appends,
                    // so a second page of ten after twenty rows makes thirty.
                    if (response.getList().size() > 0) {
                        List<MessageInfo> tlist = response.getList();
                        if(tlist != null && tlist.size() > 0) {
                            if(currentPage == 1) {
                                mList.clear();
                            }
                            mList.addAll(tlist);
                            mListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Nothing more yet: the next load-more asks this page again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ToastUtils.showToast("暂无消息...");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed load-more asks this page again next time.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onAfter(int id) {
                // This runs after success and after error, so the bar is always hidden and the
                // pull animation always ends.
                removeLoadingProgressbar();
                notifyLayout();
            }
        });

        return mList;
    }

    protected void notifyLayout() {
        // Any other value, such as 0, finishes no animation.
        if (currentAction == 10) {
            pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else if (currentAction == 20) {
            pullLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting to page 1 makes the callback clear the list before adding the fresh rows.
        currentAction = 10;
        currentPage = 1;
        getData("1", pageSize + "");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentAction = 20;
        // The page number goes up before the request and goes back if the request fails or comes
        // back empty, so the next load-more asks the same page again.
        currentPage = currentPage + 1;
        // From page 1 this asks for page "2" with size "10".
        getData(currentPage + "", pageSize + "");
    }
}
