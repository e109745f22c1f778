/*
 * Tests the transport tabs opened from MainActivity: tab names and indicator colour, paging of a
 * tab's list with pull-down refresh and pull-up load-more, opening a detail screen, the reload
 * after resume, and which states each tab lists. openTransports keeps the ActivityController in
 * home so a test can pause and resume it. page finds a tab's list fragment by the
 * "android:switcher:" tag that a FragmentPagerAdapter gives its pages. scrollTo forces a layout at
 * a fixed size, so the pull layout sees the list at its top or its bottom.
 */
package com.alberel.transport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alberel.cargo.R;
import com.alberel.home.MainActivity;

import com.shizhefei.view.indicator.slidebar.ColorBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class TransportBaseFragmentTest extends OrderTestBase {
    /**
     * Set by openTransports and used afterwards to pause and resume the host activity.
     */
    private ActivityController<MainActivity> home;

    @Test
    public void publishedTabPagesRefreshesAndOpensTheDetail() throws Exception {
        loggedIn();
        // Twelve orders, plus "新货物" added later, make 13. Page one shows the newest 10 (新货物, 货物12
        // … 货物4), and load-more adds the last 3, ending with 货物1.
        for (int i = 1; i <= 12; i++) {
            server.addTransport(PHONE, "货物" + i);
        }
        TransportBaseFragment base = openTransports();
        ViewGroup tabs = base.getView().findViewById(R.id.indicator);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
        }
        assertEquals("已发布 待收货 待完成 全部 ", names.toString());
        // The indicator's ColorBar is read from its private scrollBar field through reflection.
        assertEquals(base.getResources().getColor(R.color.title_btn_selected),
                ((ColorBar) ReflectionHelpers.getField(tabs, "scrollBar")).getColor());
        tap(tabs.getChildAt(3));
        assertEquals(3, ((ViewPager) base.getView().findViewById(R.id.viewpager)).getCurrentItem());
        tap(tabs.getChildAt(0));
        TransportListFragment published = page(base, 0);
        waitFor(() -> published.getTransportListAdapter().getCount() == 10);
        assertEquals("货物12", published.getTransportListAdapter().getItem(0).getCargoName());
        ListView list = published.getView().findViewById(R.id.transport_list_item);
        View pullLayout = published.getView().findViewById(R.id.refresh_view);
        long newest = server.addTransport(PHONE, "新货物");
        // A pull down with the list at row 0 refreshes page one: the new order comes first, and
        // the count stays at the page size of 10.
        scrollTo(list, 0);
        pull(pullLayout, true);
        waitFor(() -> "新货物".equals(published.getTransportListAdapter().getItem(0).getCargoName()));
        assertEquals(10, published.getTransportListAdapter().getCount());
        // With row 9 in view, a pull up loads page two, taking the count from 10 to 13.
        scrollTo(list, 9);
        pull(pullLayout, false);
        waitFor(() -> published.getTransportListAdapter().getCount() == 13);
        assertEquals("货物1", published.getTransportListAdapter().getItem(12).getCargoName());

        // Row 0 is the newest order, so the detail intent carries its id and state 1 as an int.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(published.getActivity()).getNextStartedActivity();
        assertEquals(TransportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest, detail.getLongExtra("transportId", 0));
        assertEquals(1, detail.getIntExtra("state", 0));

        // back from the detail the list starts again at page 1, and loads page 2 next
        home.pause().resume();
        list.layout(0, 0, 480, 690); // laid out again before the answer comes
        waitFor(() -> published.getTransportListAdapter().getCount() == 10);
        scrollTo(list, 9);
        pull(pullLayout, false);
        waitFor(() -> published.getTransportListAdapter().getCount() == 13);
    }

    @Test
    public void eachTabListsItsStatesNewestFirst() throws Exception {
        loggedIn();
        // One transport per state, created in PATH order, so a later state also has a newer id;
        // each tab lists newest first.
        for (String state : new String[]{"1", "10", "2", "11", "12", "13", "14", "15", "5"}) {
            transportIn(state);
        }
        TransportBaseFragment base = openTransports();
        // Tab 0 holds states 1, 10, 2, 11 and 12; tab 1 holds 13 and 14; tab 2 holds 15; tab 3
        // holds all nine.
        String[] expected = {"12 11 2 10 1 ", "14 13 ", "15 ", "5 15 14 13 12 11 2 10 1 "};
        for (int tab = 0; tab < 4; tab++) {
            TransportListFragment page = page(base, tab);
            String states = expected[tab];
            waitFor(() -> states.equals(states(page)));
        }
    }

    private TransportBaseFragment openTransports() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        tap(home.get().findViewById(R.id.rl_trans));
        // The tap on rl_trans must have added the tab host to the activity's fragment manager;
        // otherwise the test fails here.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TransportBaseFragment) {
                return (TransportBaseFragment) f;
            }
        }
        throw new AssertionError("no transport tabs");
    }

    private static TransportListFragment page(TransportBaseFragment base, int tab) throws Exception {
        String tag = "android:switcher:" + R.id.viewpager + ":" + tab;
        // the pages come with the pager's first layout, on a drawn frame
        waitFor(() -> {
            // Each poll advances the paused main looper by 20 ms, so pending frames and posted
            // work run before the tag is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return base.getChildFragmentManager().findFragmentByTag(tag) != null;
        });
        return (TransportListFragment) base.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Scrolls the list to a row, laid out at phone size. */
    private static void scrollTo(ListView list, int row) {
        // Selection and layout run twice at the fixed 480 by 700 size, so the list ends with the
        // chosen row laid out.
        for (int pass = 0; pass < 2; pass++) {
            list.setSelection(row);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 700);
        }
    }

    /**
     * Builds the space-separated sub-state codes in adapter order, the form of the expected
     * strings.
     */
    private static String states(TransportListFragment page) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.getTransportListAdapter().getCount(); i++) {
            sb.append(page.getTransportListAdapter().getItem(i).getOrderStateSubCode()).append(' ');
        }
        return sb.toString();
    }
}
