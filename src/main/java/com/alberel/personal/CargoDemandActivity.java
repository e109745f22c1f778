/*
 * Shows the current user's cargo demands as a paged list inside a pull-to-refresh layout. Startup
 * and pull-down request page 1, which replaces the list contents; pull-up requests the next page,
 * which is appended. The adapter holds the same list instance, so new data appears after
 * notifyDataSetChanged. currentAction records which gesture started a request, so that the
 * request's completion closes the matching indicator. The empty hint is recomputed from the list
 * after each response or error.
 */
package com.alberel.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.alberel.AlberelApplication;
import com.alberel.backend.CargoDemandCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.CargoDemandBean;
import com.alberel.cargo.R;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.layout.view.PullableListView;
import com.alberel.utils.StaticType;
import com.alberel.utils.ToastUtils;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 货源需求：当前用户发布的货源需求列表，下拉刷新、上拉加载下一页
 */
public class CargoDemandActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @BindView(R.id.lv_cargo_demand)
    PullableListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * This one instance is shared with the adapter. It is only cleared and filled in place, so the
     * adapter keeps seeing the current data.
     */
    private List<CargoDemandBean.DemandData> demandList = new ArrayList<>();
    private DemandAdapter adapter;

    /**
     * A 1-based number for the most recently requested page.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /** 10：下拉刷新；20：上拉加载 */
    private int currentAction = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cargo_demand;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("货源需求");
        setupToolbar();
        // This runs before any row is bound, because rows look up vehicle type and attribute
        // labels in StaticType's maps.
        StaticType.initValues();

        adapter = new DemandAdapter(this, demandList);
        listView.setAdapter(adapter);
        refreshView.setOnRefreshListener(this);

        currentPage = 1;
        getData(currentPage);
    }

    private void getData(final int page) {
        String url = "/stg/transportInfo/demandList";
        // The body holds userId plus a nested page map with string values. For example, page 2
        // sends page={pageCurrent:"2", pageSize:"10"}.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        TreeMap<String, String> pageMap = new TreeMap<>();
        pageMap.put("pageSize", String.valueOf(pageSize));
        pageMap.put("pageCurrent", String.valueOf(page));
        params.put("page", pageMap);
        showLoadingProgressbar();
        AlberelApplication.getInstance().getService().postService(url, params, new CargoDemandCallback() {
            @Override
            public void onResponse(CargoDemandBean response, int id) {
                super.onResponse(response, id);
                // A null response returns before the empty hint is updated.
                if (response == null) {
                    return;
                }
                // Only code "1000" changes the list. Other codes keep the current rows and show
                // the server message when one is present.
                if ("1000".equals(response.getCode())) {
                    // 第一页替换原有数据，其后各页追加
                    if (page == 1) {
                        demandList.clear();
                    }
                    // Missing data appends nothing, but the adapter is still refreshed.
                    if (response.getData() != null) {
                        demandList.addAll(response.getData());
                    }
                    adapter.notifyDataSetChanged();
                } else if (!TextUtils.isEmpty(response.getMsg())) {
                    ToastUtils.showToast(response.getMsg());
                }
                showEmptyText();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                showEmptyText();
            }

            @Override
            public void onAfter(int id) {
                // When the request finishes, this clears the progress bar and ends any pull
                // gesture still showing.
                removeLoadingProgressbar();
                notifyLayout();
            }
        });
    }

    private void showEmptyText() {
        // The hint follows the shared list, so it stays hidden while rows from earlier pages
        // remain.
        tvEmpty.setVisibility(demandList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void notifyLayout() {
        // The initial load leaves currentAction at 0, so no indicator is closed. The reset to 0
        // keeps a later request from closing an indicator twice.
        if (currentAction == 10) {
            refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else if (currentAction == 20) {
            refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        currentAction = 0;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // This is set before the request, so its completion knows to end the refresh animation.
        currentAction = 10;
        currentPage = 1;
        getData(currentPage);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentAction = 20;
        // The page advances before the request: after pages 1 and 2 have loaded, a pull-up asks
        // for page 3 and appends it.
        currentPage = currentPage + 1;
        getData(currentPage);
    }

    /**
     * 货源需求行：货物名称、装货地 → 卸货地、车型车厢、发布时间
     */
    static class DemandAdapter extends BaseAdapter {
        private Context mContext;
        private List<CargoDemandBean.DemandData> mList;

        DemandAdapter(Context context, List<CargoDemandBean.DemandData> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            // No null check is needed here because the activity passes its initialized list.
            return mList.size();
        }

        @Override
        public CargoDemandBean.DemandData getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The view holder caches the four text views, so recycled rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cargo_demand, parent, false);
                holder.tvCargoName = (TextView) convertView.findViewById(R.id.tv_cargo_name);
                holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
                holder.tvRoute = (TextView) convertView.findViewById(R.id.tv_route);
                holder.tvVechicle = (TextView) convertView.findViewById(R.id.tv_vechicle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CargoDemandBean.DemandData demand = getItem(position);
            // An empty cargo name falls back to a generic cargo label.
            holder.tvCargoName.setText(TextUtils.isEmpty(demand.getCargoName()) ? "货物" : demand.getCargoName());
            holder.tvCreateTime.setText(demand.getCreateTime());
            // A route with province A, city B to province C, city D reads "AB → CD". Null parts
            // become empty strings rather than "null".
            holder.tvRoute.setText(nonNull(demand.getLoadingAddressProvince()) + nonNull(demand.getLoadingAddressCity())
                    + " → " + nonNull(demand.getDestinateAddressProvince()) + nonNull(demand.getDestinateAddressCity()));
            // Labels are looked up by code, and a null label shows as empty text. If both labels
            // are missing, only the joining space remains.
            holder.tvVechicle.setText(nonNull(StaticType.VECHICLE_TYPE.get(demand.getVechicleTypeCode())) + " "
                    + nonNull(StaticType.VECHICLE_ATTR.get(demand.getVechicleAttributeCode())));
            return convertView;
        }

        private static String nonNull(String s) {
            return s == null ? "" : s;
        }

        static class ViewHolder {
            TextView tvCargoName;
            TextView tvCreateTime;
            TextView tvRoute;
            TextView tvVechicle;
        }
    }
}
