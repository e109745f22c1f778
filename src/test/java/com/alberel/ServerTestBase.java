package com.alberel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alberel.backend.AlberelBackendService;
import com.alberel.bean.UserInfoBean;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MD5Util;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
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
    /**
     * The account used by loggedIn() and the login tests. The server only ever holds the MD5 of
     * PASSWORD, the form the app sends.
     */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "abc12345";

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // CommonUtils' double-click window keeps its last click time in a static field, while
        // Robolectric restarts the clock each test: a tap of the previous test must not swallow one here.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", -1L);
        server = new BackendServer();
        // Port 0 lets the system pick a free port, so servers of different runs do not collide.
        // baseUrl() carries the chosen port.
        server.start(0);
        // This must come after start(0), since the URLs need the port that was chosen.
        pointAppAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * These are static fields. They point at this server until the next test's startServer sets
     * them again, which also undoes a test that overrides one, such as IMG_SERVER_URL.
     */
    static void pointAppAt(BackendServer server) {
        AlberelBackendService.SERVER_URL = server.baseUrl();
        AlberelBackendService.IMG_SERVER_URL = server.baseUrl();
        AlberelApplication.VERSION_SERVER_URL = server.baseUrl() + "/version.xml";
        AlberelApplication.BANNER_PATH_PREFIX = server.baseUrl() + "/banner/";
    }

    /** Seeds the account on the server and logs the app in with it, as LoginActivity does. */
    protected UserInfoBean.UserAccount loggedIn() {
        String json = server.addUser(PHONE, MD5Util.encrypt(PASSWORD)).toString();
        // The server's account JSON is parsed into the app's own bean, so the app holds what a
        // real login would store.
        UserInfoBean.UserAccount account = new Gson().fromJson(json, UserInfoBean.UserAccount.class);
        AlberelApplication app = AlberelApplication.getInstance();
        app.setIsLogin(true);
        app.setUserAccount(account);
        return account;
    }

    /** Runs the main looper until the condition holds: answers come from okhttp's worker threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait is 10 s of wall time. After that the assertion fails the test instead of
        // looping forever.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Callbacks posted from worker threads run only when the paused main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // This gives the worker threads time between polls.
            Thread.sleep(20);
        }
    }

    /** Taps a view past CommonUtils' 500 ms double-click window, then runs the main looper. */
    protected static void tap(View view) {
        // Advancing 600 ms of main-looper time passes the 500 ms window, so taps in a row each
        // count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Pulls a PullToRefreshLayout down (refresh) or up (load more) and lets it go. */
    protected static void pull(View layout, boolean down) {
        // Moving y from 100 to 700 drags down, and from 700 to 100 drags up; x stays at 100.
        float from = down ? 100 : 700;
        float to = down ? 700 : 100;
        // All three events share one downTime, which makes them a single gesture, 50 ms apart.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets every request in flight come back. */
    protected static void settle() throws Exception {
        // Fifteen rounds of 20 ms give about 300 ms. A final idle then runs callbacks posted
        // during the last sleep. Only requests answered within that time are covered.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
