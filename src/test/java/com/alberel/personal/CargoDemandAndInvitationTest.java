/*
 * Tests the cargo demand list and the invitation screen. The demand list shows only transports the
 * logged-in user published: another user's transport leaves the empty view showing, and the user's
 * own one appears after a pull refresh with its name and route. The invitation screen shows a QR
 * drawable, and its share button opens a board of two targets; choosing the first ends in a
 * success toast, and the WeChat entry activity finishes as soon as it starts.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alberel.cargo.R;
import com.alberel.cargo.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CargoDemandAndInvitationTest extends PersonalTestBase {

    @Test
    public void cargoDemandsListWhatTheUserPublished() throws Exception {
        loggedIn();
        server.addUser("13800000002", "x");
        server.addTransport("13800000002", "别人的货");
        final CargoDemandActivity activity = open(CargoDemandActivity.class);
        final ListView list = list(activity, R.id.lv_cargo_demand);
        // The other user's transport is not listed, so the empty view is what the screen settles
        // on.
        waitFor(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        server.addTransport(PHONE, "钢材");
        pull(activity.findViewById(R.id.refresh_view), true);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("钢材", rowText(list, 0, R.id.tv_cargo_name));
        // The route reads as start province and city, an arrow, then destination province and
        // city.
        assertEquals("广东省深圳市 → 北京市北京市", rowText(list, 0, R.id.tv_route));
        // Once rows exist the empty view is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void invitationShowsQrImageAndShares() throws Exception {
        loggedIn();
        InvitationActivity activity = open(InvitationActivity.class);
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_dr_code)).getDrawable());
        tap(activity, R.id.btn_share);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, board.getListView().getCount());
        shadowOf(board).clickOnItem(0);
        waitFor(() -> "成功了".equals(toast()));
        // The WeChat callback screen closes itself straight after setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
