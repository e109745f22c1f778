/*
 * Holds the state that lives as long as the process. onCreate fills the static instance and
 * context, creates the backend service and a main-looper handler, and fills the StaticType display
 * texts. It then initialises the image loader if that has not been done yet, and restores the
 * cached account when the login flag is set. The login flag lives in ConfigPrefereces, so isLogin
 * reads preferences on every call, while the account is kept in memory and mirrored to
 * UserInfoCache by setUserAccount. Payment params and appraisal tags are in-memory holders that
 * their setters replace whole.
 */
package com.alberel;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alberel.backend.AlberelBackendService;
import com.alberel.bean.InitSettingInfo;
import com.alberel.bean.UserInfoBean;
import com.alberel.preferences.ConfigPrefereces;
import com.alberel.preferences.UserInfoCache;
import com.alberel.utils.StaticType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The manifest's application: app-wide state (login, account, payment params, appraisal tags) and
 * the shared service, handler and image loader.
 */
public class AlberelApplication extends Application {

    /**
     * 版本检查地址（GET，查询串由VersionHandler追加）
     */
    public static String VERSION_SERVER_URL = "http://api.example/mbd/version/cargo";
    /**
     * 首页banner图片前缀，后接init-info返回的val
     */
    public static String BANNER_PATH_PREFIX = "http://api.example:8000/fs/";
    /**
     * 报价后货主支付保证金的倒计时（分钟）
     */
    public static int QUOTE_COUNTDOWN_MINUTES = 30;
    /**
     * 保证金占运费的比例
     */
    private static final double DEPOSIT_RATE = 0.1;

    /**
     * Set in onCreate; it reads null for any code that runs before the Application is created.
     */
    public static Context applicationContext;
    private static AlberelApplication instance;

    /**
     * 首页底部当前选中的tab：0首页 1运单 2我的
     */
    public int currentMainTab = 0;

    private AlberelBackendService service;
    private Handler handler;
    private UserInfoBean.UserAccount userAccount;
    /**
     * A TreeMap, so it can be handed straight to SignSupport.createSign, which takes a TreeMap and
     * walks the parameters in key order.
     */
    private TreeMap<String, Object> paymentParams = new TreeMap<String, Object>();
    private List<InitSettingInfo.CargoAppraisalTagsBean> appraisalTags = new ArrayList<InitSettingInfo.CargoAppraisalTagsBean>();

    public static AlberelApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        service = new AlberelBackendService();
        // Bound to the main looper, so work posted through it runs on the UI thread whichever
        // thread posts it.
        handler = new Handler(Looper.getMainLooper());
        // 货物类型、包装、车型、车辆属性的显示文字（发布、运单列表和详情读取）
        StaticType.initValues();

        // MbdImageLoader uses Universal Image Loader, which throws until it is initialised.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }

        // 已登录时读回缓存的账户，重启后保持登录
        if (isLogin()) {
            // When the flag is unset, userAccount stays null until setUserAccount is called.
            userAccount = new UserInfoCache(this).getCacheUserInfo();
        }
    }

    public AlberelBackendService getService() {
        return service;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isLogin() {
        return ConfigPrefereces.getLogin(this);
    }

    public void setIsLogin(boolean isLogin) {
        ConfigPrefereces.setLogin(this, isLogin);
    }

    public UserInfoBean.UserAccount getUserAccount() {
        return userAccount;
    }

    /**
     * 保存在内存并加密缓存；null表示清空
     */
    public void setUserAccount(UserInfoBean.UserAccount userAccount) {
        this.userAccount = userAccount;
        new UserInfoCache(this).cacheUserInfo(userAccount);
    }

    /**
     * @return 当前登录用户的id，未登录为-1
     */
    public long getCurrentUserId() {
        // Both checks are needed: an account still held in memory after the login flag is cleared
        // also gives -1.
        if (userAccount == null || !isLogin()) {
            return -1;
        }
        return userAccount.getUserId();
    }

    public String getUserAvatar() {
        // Returns null when either the account or its user info is missing, so callers must handle
        // a null path.
        if (userAccount == null || userAccount.getUserInfo() == null) {
            return null;
        }
        return userAccount.getUserInfo().getAvatarImgpath();
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public TreeMap<String, Object> getPaymentParams() {
        return paymentParams;
    }

    public void setPaymentParams(TreeMap<String, Object> paymentParams) {
        this.paymentParams = paymentParams;
    }

    public List<InitSettingInfo.CargoAppraisalTagsBean> getAppraisalTags() {
        return appraisalTags;
    }

    public void setAppraisalTags(List<InitSettingInfo.CargoAppraisalTagsBean> appraisalTags) {
        this.appraisalTags = appraisalTags;
    }

    /**
     * 11位大陆手机号
     */
    public static boolean isValidMobile(String mobile) {
        // matches needs the whole string to fit: "13812345678" passes (1, then 3, then nine
        // digits), "12812345678" fails on the second digit, and a "+86" prefix or spaces fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 保证金：运费的10%，四舍五入到元
     */
    public static int getDepositAmount(double freight) {
        // Example: a freight of 1234 gives 123.4, which rounds to 123; a freight of 1236 gives
        // 123.6, which rounds to 124.
        return (int) Math.round(freight * DEPOSIT_RATE);
    }
}
