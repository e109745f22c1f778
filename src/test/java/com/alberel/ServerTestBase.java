package com.alberel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alberel.backend.AlberelBackendService;
import com.alberel.bean.UserInfoBean;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MD5Util;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

/**
 * Starts the backend server replacement on a free loopback port for each test and points the
 * app's own settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "abc12345";

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        server.start(0);
        pointAppAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void pointAppAt(BackendServer server) {
        AlberelBackendService.SERVER_URL = server.baseUrl();
        AlberelBackendService.IMG_SERVER_URL = server.baseUrl();
        AlberelApplication.VERSION_SERVER_URL = server.baseUrl() + "/version.xml";
        AlberelApplication.BANNER_PATH_PREFIX = server.baseUrl() + "/banner/";
    }

    /** Seeds the account on the server and logs the app in with it, as LoginActivity does. */
    protected UserInfoBean.UserAccount loggedIn() {
        String json = server.addUser(PHONE, MD5Util.encrypt(PASSWORD)).toString();
        UserInfoBean.UserAccount account = new Gson().fromJson(json, UserInfoBean.UserAccount.class);
        AlberelApplication app = AlberelApplication.getInstance();
        app.setIsLogin(true);
        app.setUserAccount(account);
        return account;
    }

    /** Runs the main looper until the condition holds: answers come from okhttp's worker threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Taps a view past CommonUtils' 500 ms double-click window, then runs the main looper. The
     * window's last-click time is static and Robolectric restarts the clock each test, so it is
     * cleared first: a tap from the previous test must not swallow this one.
     */
    protected static void tap(View view) {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", -1L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets every request in flight come back. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
