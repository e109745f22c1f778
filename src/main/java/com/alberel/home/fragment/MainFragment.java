/*
 * Drives the home screen. On view creation it binds views, then sends backend requests for banner
 * and hot-message settings, platform statistics, and the user's default loading and destination
 * addresses, and each callback fills its own views. A Handler task advances the banner ViewPager
 * every DELAY_TIME ms between onResume and onPause, over an adapter whose huge count is wrapped
 * onto the URI list. Hot messages become ViewFlipper rows that open the login screen or a web page
 * when tapped. Send-goods clicks require login and a certified account, then fetch the user's
 * transports and warn in a dialog before the publish screen when unfinished ones exist.
 */
package com.alberel.home.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.backend.AddressCallback;
import com.alberel.backend.CargoStatisticsCallback;
import com.alberel.backend.InitSettingCallback;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.TransportDataCallback;
import com.alberel.bean.Address;
import com.alberel.bean.CargoStatisticsBean;
import com.alberel.bean.InitSettingBean;
import com.alberel.bean.InitSettingInfo;
import com.alberel.bean.TransportDataBean;
import com.alberel.bean.TransportInfo;
import com.alberel.bean.UserInfoBean;
import com.alberel.cargo.R;
import com.alberel.login.LoginActivity;
import com.alberel.publish.PublishOrderActivity;
import com.alberel.transport.payment.WebviewActivity;
import com.alberel.utils.LogUtil;
import com.alberel.utils.MbdImageLoader;
import com.alberel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 首页
 *
 */

public class MainFragment extends Fragment {
    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Delay in milliseconds, shared by the banner auto-scroll task and the flipper interval.
     */
    private static final int DELAY_TIME = 3000;
    private Handler mHandler = new Handler();
    /**
     * Banner page index, written by the scroll listener and incremented by ViewPagerTask, so
     * auto-scroll continues from wherever the user last swiped.
     */
    private int currentItem = 0;
    private ViewPagerTask mViewpagerTask = new ViewPagerTask();
    private AlberelBackendService service;
    /**
     * Filled asynchronously by initSettings and handed by reference to HomeAdapter in
     * refreshViewData.
     */
    private List<String> mBannerUris;
    /**
     * Each entry is a pair: index 0 is the text shown in the flipper, index 1 is passed to the web
     * page as the "html" extra.
     */
    private List<String[]> hotMsgList;
    @BindView(R.id.viewpager_home)
    ViewPager viewPager;
    @BindView(R.id.filpper)
    ViewFlipper flipper;
    @BindView(R.id.tv_num_driver)
    TextView tvNumDriver;
    @BindView(R.id.tv_num_cargo)
    TextView tvNumCargo;
    @BindView(R.id.tv_num_line)
    TextView tvNumLine;
    @BindView(R.id.tv_num_request)
    TextView tvNumRequest;
    @BindView(R.id.tv_num_trans)
    TextView tvNumTrans;
    @BindView(R.id.tv_num_order)
    TextView tvNumOrder;
    @BindView(R.id.tv_loading_1)
    TextView tvLoadingPro;
    @BindView(R.id.tv_loading_2)
    TextView tvLoadingCity;
    @BindView(R.id.tv_loading_3)
    TextView tvLoadingDistrict;
    @BindView(R.id.tv_destinate_1)
    TextView tvDestinatePro;
    @BindView(R.id.tv_destinate_2)
    TextView tvDestinateCity;
    @BindView(R.id.tv_destinate_3)
    TextView tvDestinateDistrict;

    public MainFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must come before initView and initData, because both touch the bound fields.
        ButterKnife.bind(this, view);
        // initView must run first because it assigns service, which initData passes on to every
        // request.
        initView();
        initData();
        return view;
    }

    private void initView() {

        service = AlberelApplication.getInstance().getService();
        mBannerUris = new ArrayList<>();
        hotMsgList = new ArrayList<>();
        // The lists are created before the request so the callback appends into the same objects
        // that refreshViewData later reads.
        initBannerAndHotmsgData(mBannerUris, hotMsgList);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Fires for manual swipes as well as programmatic moves, keeping currentItem equal
                // to the visible page.
                currentItem = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void initData() {
        initStatisticsData(service);
        initDefaultAddressData(service);
    }

    /**
     * Called from initData and again from onStart, so the first display sends these requests twice
     * and later returns to the fragment refresh them.
     */
    private void initDefaultAddressData(AlberelBackendService service) {
        //默认查询 地址类型为1(起始地)  地址序号为1(默认地址) 的地址数据
        long userId = AlberelApplication.getInstance().getCurrentUserId();
        // -1 is the no-user value, as the log line shows, so placeholder labels are shown instead
        // of querying.
        if (userId == -1) {
            LogUtil.e("not login , userId is -1");
            tvLoadingPro.setText("起始地");
            tvDestinatePro.setText("目的地");
        } else {
            String url = "/stg/user/address/list";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("addressType", "1"); // 1：起始地。 2：目的地
            params.put("userId", userId);
            params.put("addressSequence", "1"); // 1 为默认地址
            service.postService(url, params, loadingAddressCallback);
            //再读取地址类型为2(目的地)  地址序号为1(默认地址) 的地址数据
            params.put("addressType", "2");
            // The second request differs from the first only in addressType, so each callback
            // knows which views to fill.
            service.postService(url, params, destinationAddressCallback);
        }
    }

    /**
     * Shows the first address returned; a null or empty list leaves the loading views unchanged.
     */
    private AddressCallback loadingAddressCallback = new AddressCallback() {
        @Override
        public void onResponse(List<Address> response, int id) {
            if (response != null && response.size() > 0) {
                Log.i("AddressCallback", String.valueOf(response.size()));

                if (response.size() > 0) {
                    Address address = response.get(0);
                    tvLoadingPro.setText(address.getProvince());
                    tvLoadingCity.setText(address.getCity());
                    tvLoadingDistrict.setText(address.getDistrict());
                }

            }
        }
    };

    /**
     * Same handling as loadingAddressCallback, but writes to the destination views.
     */
    private AddressCallback destinationAddressCallback = new AddressCallback() {
        @Override
        public void onResponse(List<Address> response, int id) {
            if (response != null && response.size() > 0) {
                Log.i("AddressCallback", String.valueOf(response.size()));

                if (response.size() > 0) {
                    Address address = response.get(0);
                    tvDestinatePro.setText(address.getProvince());
                    tvDestinateCity.setText(address.getCity());
                    tvDestinateDistrict.setText(address.getDistrict());
                }
            }
        }
    };

    private void initBannerAndHotmsgData(final List<String> uris, final List<String[]> msgList) {
        String url = "/stg/main/nonlogin/init-info/";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("app", "2");
        service.postService(url, params, new InitSettingCallback() {
            @Override
            public void onResponse(InitSettingBean initSettingBean, int id) {
                super.onResponse(initSettingBean, id);
                // A null bean skips initSettings, so the banner has no adapter and the flipper
                // stays empty.
                if (initSettingBean != null) initSettings(initSettingBean, uris, msgList);
            }
        });
    }

    /**
     * Appends to the given lists and then rebuilds the views from the fields, so this relies on
     * uris and msgList being mBannerUris and hotMsgList.
     */
    private void initSettings(InitSettingBean initSettingBean, final List<String> uris, final List<String[]> msgList) {
        InitSettingInfo isi = initSettingBean.getData();
        if (isi.getCargoBanners() != null && isi.getCargoBanners().size() > 0) {
            List<InitSettingInfo.CargoBannersBean> banners = isi.getCargoBanners();
            for (InitSettingInfo.CargoBannersBean bean : banners) {
                // Banner values are relative; the application's prefix turns each one into a full
                // image URI for the loader.
                uris.add(AlberelApplication.BANNER_PATH_PREFIX + bean.getVal());
            }
        }
        if (isi.getCargoHotMsgs() != null && isi.getCargoHotMsgs().size() > 0) {
            List<InitSettingInfo.CargoHotMsgsBean> cargoHotMsgs = isi.getCargoHotMsgs();
            for (InitSettingInfo.CargoHotMsgsBean bean : cargoHotMsgs) {
                String[] msgs = new String[]{bean.getKey(), bean.getVal()};
                msgList.add(msgs);
            }
        }
        // 评价标签交给应用，评价窗口从那里读取
        AlberelApplication.getInstance().setAppraisalTags(isi.getCargoAppraisalTags());

        // Runs only after both lists are populated, because the adapter and flipper rows are built
        // from them.
        refreshViewData();
    }

    private void refreshViewData() {
        // A new adapter is built over the shared list each time, so the pager shows whatever URIs
        // are present at this moment.
        HomeAdapter mAdapter = new HomeAdapter(getContext(), mBannerUris);
        viewPager.setAdapter(mAdapter);

        for (String[] msg : hotMsgList) {
            flipper.addView(getLoopView(msg));
        }

        // With one message the single row stays fixed, and with none the flipper is empty;
        // flipping starts only from two messages up.
        if (hotMsgList.size() > 1) {
            flipper.setFlipInterval(DELAY_TIME);
            flipper.startFlipping();
        }

    }

    private void initStatisticsData(AlberelBackendService service) {
        String url = "/stg/transportMaint/statistics/info";
        TreeMap<String, Object> params = new TreeMap<>();
        service.postService(url, params, new CargoStatisticsCallback() {
            @Override
            public void onResponse(CargoStatisticsBean response, int id) {
                super.onResponse(response, id);
                // Only code "1000" is treated as success; any other code is shown in a toast along
                // with a server-error message.
                if ("1000".equals(response.getCode())) {
                    initStatisticData(response);
                } else {
                    ToastUtils.showToast(response.getCode() + ": 服务器异常");
                }
            }
        });
    }

    private void initStatisticData(CargoStatisticsBean statisticsBean) {

        // A missing bean or data block leaves the six counters as laid out and shows a toast
        // instead.
        if (statisticsBean != null && statisticsBean.getData() != null) {
            /*
             cargoUserCount: 货主用户数
             finishedTransportCount: 成功运输订单数
             totalTransportCount: 总下单量
             transportRequirementCount: 货源需求数
             transportRouteCount: 运输路线数
             vehicleUserCount: 车主用户个数
             */
            CargoStatisticsBean.DataBean data = statisticsBean.getData();

            int cargoUserCount = data.getCargoUserCount();
            int finishedTransportCount = data.getFinishedTransportCount();
            int totalTransportCount = data.getTotalTransportCount();
            int transportRequirementCount = data.getTransportRequirementCount();
            int transportRouteCount = data.getTransportRouteCount();
            int vehicleUserCount = data.getVehicleUserCount();

            // Each count is formatted with a Chinese unit suffix, e.g. 12 vehicle users becomes
            // "12位".
            tvNumDriver.setText(String.format(Locale.getDefault(), "%d位", vehicleUserCount));
            tvNumCargo.setText(String.format(Locale.getDefault(), "%d位", cargoUserCount));
            tvNumLine.setText(String.format(Locale.getDefault(), "%d条", transportRouteCount));
            tvNumRequest.setText(String.format(Locale.getDefault(), "%d个", transportRequirementCount));
            tvNumTrans.setText(String.format(Locale.getDefault(), "%d个", totalTransportCount));
            tvNumOrder.setText(String.format(Locale.getDefault(), "%d个", finishedTransportCount));

        } else {
            ToastUtils.showToast("statisticsBean is null");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the default addresses each time the fragment starts, so addresses changed on
        // another screen show up on return.
        initDefaultAddressData(service);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the self-rescheduling banner loop; it runs only while the fragment is resumed.
        mHandler.postDelayed(mViewpagerTask, DELAY_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        // removeCallbacks drops any pending post of the task, which stops the loop until the next
        // onResume posts it again.
        mHandler.removeCallbacks(mViewpagerTask);
    }

    /**
     * Inflates one flipper row. Login is checked when the row is tapped, not when it is built, so
     * a user who logs in later goes straight to the web page.
     */
    private View getLoopView(final String[] msg) {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.flipper_layout, null);
        final TextView tv = (TextView) v.findViewById(R.id.textview);
        tv.setText(msg[0]);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AlberelApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(MainFragment.this.getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    //打开webview
                    Intent intent = new Intent(MainFragment.this.getActivity(), WebviewActivity.class);
                    intent.putExtra("from", "hotmsg");
                    intent.putExtra("html", msg[1]);
                    startActivity(intent);
                }
            }
        });
        return v;
    }

    /**
     * Each run moves the pager one page forward and posts itself again, forming a loop that only
     * onPause breaks.
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // Grows without wrapping; HomeAdapter maps the page index back onto the banner list.
            currentItem++;
            viewPager.setCurrentItem(currentItem, true);
            mHandler.postDelayed(this, DELAY_TIME);
        }

    }

    /**
     * Banner adapter that creates one ImageView per page and loads into it the URI chosen by
     * position modulo the list size.
     */
    private class HomeAdapter extends PagerAdapter {
        private Context context;
        private List<String> mUris;

        public HomeAdapter(Context context, List<String> uris) {
            this.context = context;
            this.mUris = uris;
        }

        @Override
        public int getCount() {
            // A practically endless count lets both the user and the auto-scroll task keep moving
            // forward without reaching an end.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key object is the ImageView returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast holds because instantiateItem only ever returns ImageViews.
            container.removeView((ImageView) object);
        }

        @Override
        public ImageView instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Avoids a modulo by zero while no banners have loaded; such pages stay as blank
            // ImageViews.
            if (mUris.size() > 0) {
                // With 3 URIs, page 7 loads index 7 % 3 = 1, so the images cycle as the page
                // number grows.
                MbdImageLoader.getInstance().loadImage(
                        mUris.get(position % mUris.size()), imageView);
            }
            container.addView(imageView);
            return imageView;
        }
    }

    /**
     * One handler for the three clickable views; a user who is not logged in goes to the login
     * screen whatever was tapped.
     */
    @OnClick({R.id.btn_send_goods, R.id.rl_suggestion, R.id.ll_send_goods})
    public void onMyClick(View v) {
        if (!AlberelApplication.getInstance().isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.btn_send_goods:
                // The button and the layout both lead to the same certification check.
                case R.id.ll_send_goods:
                    checkCertifyStatus();
                    break;
                case R.id.rl_suggestion:
                    gotoSuggestionGiftPage();
                    break;
            }
        }
    }

    /**
     * Opens the web page with from="gift" and no html extra, unlike the hot-message rows.
     */
    private void gotoSuggestionGiftPage() {
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("from", "gift");
        startActivity(intent);
    }

    /**
     * 检查认证状态, 通过后才能进入发布页面
     */
    private void checkCertifyStatus() {
        // userInfo.idCertified 为 "2" 表示审核通过
        try {
            // If anything here throws, for example because getUserAccount returns null, the
            // exception is only logged and the click has no visible result.
            UserInfoBean.UserAccount userAccount = AlberelApplication.getInstance().getUserAccount();
            UserInfoBean.UserAccount.UserInfo userInfo = userAccount.getUserInfo();
            if (userInfo != null) {
                String cflag = userInfo.getIdCertified();
                // Any other value, null included, blocks publishing with a toast.
                if (!"2".equals(cflag)) {
                    ToastUtils.showToast("货主未通过实名认证，耐心等待后台审核通过后，才能发布运单！");
                } else {
                    checkTransportStatus();
                }
            } else {
                ToastUtils.showToast("货主未提交认证资料, 请先提交！");
            }
        } catch (Exception e) {
            Log.e(TAG, "account error!");
        }
    }

    //只要有一笔运单 未完成 就弹出提示框
    private void checkTransportStatus() {
        // 已经认证, 检查是否已经开始了一笔运单
        String url = "/stg/transportInfo/list";
        TreeMap<String, Object> params = new TreeMap<>();
        // Lists the current user's transports through a nested "page" map: page 0 with 200
        // entries, so only the first 200 are counted.
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());

        TreeMap<String, String> pageMap = new TreeMap<>();
        pageMap.put("pageSize", "200"); //假设用户发送不多于200单
        pageMap.put("pageCurrent", "0");
        params.put("page", pageMap);
        service.postService(url, params, new TransportDataCallback() {
            @Override
            public void onResponse(TransportDataBean response, int id) {
                super.onResponse(response, id);

                TransportDataBean.TransportData transportData = response.getData();
                if (transportData.getList() != null) {
                    // Counts unfinished transports by sub-state code. For example, codes 1, 5, 10
                    // and 16 give 2: 1 and 10 are counted, 5 falls in the 3..7 range and 16 is at
                    // or above 15.
                    int ongoingTransportRecordCnt = 0;
                    List<TransportInfo> tlist = transportData.getList();
                    if (tlist.size() > 0) {
                        for (int k = 0; k < tlist.size(); k++) {
                            TransportInfo ti = tlist.get(k);
                            String subStateCode = ti.getOrderStateSubCode();
                            int codeIntValue = Integer.parseInt(subStateCode);
                            // Codes 3 through 7 fall into this empty branch, so they are not
                            // counted as ongoing.
                            if (codeIntValue >= 3 && codeIntValue <= 7) {

                            } else if (codeIntValue >= 15) {
                                continue;
                            } else {                       //进入进行中的 为状态
                                ongoingTransportRecordCnt++; // 发布运单订单
                            }
                        }
                    }

                    // A positive count asks for confirmation first; zero opens the publish screen
                    // directly.
                    if (ongoingTransportRecordCnt > 0) {
                        ShowMsgDialog("提示信息", "您有" + ongoingTransportRecordCnt
                                + "笔运单还未完成，请确认是否继续发布运单？");
                    } else {
                        // 没有未完成的运单, 直接进入发布页面
                        startActivity(new Intent(getActivity(), PublishOrderActivity.class));
                    }

                }
            }
        });
    }

    /**
     * The positive button opens the publish screen; the negative button has no listener, so it
     * only closes the dialog.
     */
    private void ShowMsgDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                startActivity(new Intent(getActivity(), PublishOrderActivity.class));

            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

}
