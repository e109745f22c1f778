/*
 * Checks the home fragment inside MainActivity. With a logged-in user and seeded data, it shows
 * counts, default loading and destination addresses, banners and two hot messages, and its links
 * open WebviewActivity. Logged out, it shows placeholder texts and its links lead to
 * LoginActivity. Started intents are popped with getNextStartedActivity, and web pages are
 * replayed into a fresh WebviewActivity.
 */
package com.alberel.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alberel.AlberelApplication;
import com.alberel.ServerTestBase;
import com.alberel.cargo.R;
import com.alberel.home.MainActivity;
import com.alberel.login.LoginActivity;
import com.alberel.transport.payment.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainFragmentTest extends ServerTestBase {

    @Test
    public void homeShowsFiguresBannersHotMessagesDefaultAddressesAndOpensPages() throws Exception {
        loggedIn();
        // The address seeded with "1" fills the loading row and the one with "2" fills the
        // destination row, as the assertions below show.
        server.addTransport(PHONE, "钢材");
        server.addAddress(PHONE, "1", "广东省", "深圳市", "南山区", "粤海街道", "科技园1号", "李发货", "13700000001");
        server.addAddress(PHONE, "2", "湖北省", "武汉市", "江夏区", "纸坊街道", "大道2号", "王收货", "13700000002");
        final MainActivity activity = home();
        final ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.filpper);
        // Hot messages, counts and addresses come from separate answers that may arrive in any
        // order, so all three are awaited together.
        waitFor(() -> flipper.getChildCount() == 2 && "1个".equals(text(activity, R.id.tv_num_trans))
                && "湖北省".equals(text(activity, R.id.tv_destinate_1)));

        assertEquals("1位", text(activity, R.id.tv_num_cargo));
        assertEquals("1个", text(activity, R.id.tv_num_request));
        assertEquals("0个", text(activity, R.id.tv_num_order));
        assertEquals("广东省深圳市南山区", text(activity, R.id.tv_loading_1) + text(activity, R.id.tv_loading_2)
                + text(activity, R.id.tv_loading_3));
        assertEquals("湖北省武汉市江夏区", text(activity, R.id.tv_destinate_1) + text(activity, R.id.tv_destinate_2)
                + text(activity, R.id.tv_destinate_3));
        assertNotNull(((ViewPager) activity.findViewById(R.id.viewpager_home)).getAdapter());
        // Five appraisal tags end up stored on the application object from the same start-up
        // requests.
        assertEquals(5, AlberelApplication.getInstance().getAppraisalTags().size());

        // Each flipper child holds its message in a view with id textview.
        TextView hotMsg = flipper.getChildAt(0).findViewById(R.id.textview);
        assertEquals("速达通货主版全新上线", hotMsg.getText().toString());
        tap(hotMsg);
        // The intent is replayed into a real WebviewActivity to check its title and the URL its
        // WebView loaded.
        WebviewActivity page = openedPage(activity);
        assertEquals("热点资讯", text(page, R.id.toolbar_title));
        assertEquals(server.baseUrl() + "/page/hotmsg1.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        tap(activity.findViewById(R.id.rl_suggestion));
        assertEquals("推荐有礼", text(openedPage(activity), R.id.toolbar_title));
    }

    @Test
    public void loggedOutHomeShowsPlaceholdersAndAsksForLogin() throws Exception {
        final MainActivity activity = home();
        final ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.filpper);
        // Hot messages load even when logged out; the taps below need them in place.
        waitFor(() -> flipper.getChildCount() == 2);
        assertEquals("起始地", text(activity, R.id.tv_loading_1));
        assertEquals("目的地", text(activity, R.id.tv_destinate_1));
        tap(flipper.getChildAt(0).findViewById(R.id.textview));
        // Each call pops one intent, so every tap is checked against the screen it started.
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        tap(activity.findViewById(R.id.rl_suggestion));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** MainActivity with storage granted, so no permission request comes before the screens it starts. */
    private static MainActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Asserts that the next started screen is WebviewActivity, then builds it from that intent.
     */
    private static WebviewActivity openedPage(MainActivity activity) {
        Intent intent = nextStarted(activity);
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }
}
