/*
 * Robolectric tests that drive TransportDetailActivity through a transport order's life against
 * the test server. Each test logs in, creates a transport in a given state on the server, opens
 * the detail screen, taps its bottom buttons, and then checks the screen, the toasts, and the
 * state and fields the server holds afterwards. The tests cover cancelling with a reason, paying
 * the deposit and the balance on a gateway page, calling the carrier, the receipt and the map
 * position, finishing, appraising and publishing again. A table at the end checks the header title
 * and the button labels for each state. The helpers header and firstText read the header: header
 * returns the last child of the head container, and firstText returns the first text found in it,
 * searching depth first.
 */
package com.alberel.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alberel.AlberelApplication;
import com.alberel.cargo.R;
import com.alberel.home.MainActivity;
import com.alberel.publish.PublishOrderActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The server field and the helpers used here (loggedIn, transportIn, openDetail, tap, waitFor,
 * toast, text, payOnGatewayPage) are inherited, not declared in this class.
 */
public class TransportDetailActivityTest extends OrderTestBase {

    @Test
    public void cancelAPublishedOrderWithAReason() throws Exception {
        loggedIn();
        long id = transportIn("1");
        // The second argument is the state the opening list knew;
        // headerAndButtonsFollowTheServersState opens every state with "1" and shows that the
        // screen uses the server's state instead.
        TransportDetailActivity detail = openDetail(id, "1");
        tap(detail.findViewById(R.id.btn_transport_one));
        // In state 1 the single bottom button opens an AlertDialog of cancel reasons, and the
        // latest shown dialog is that one.
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = reasons.getListView();
        // Clicking position 2 picks the third reason; the server's newest trace remark is later
        // expected to be exactly that entry's text.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        tap(reasons.getButton(DialogInterface.BUTTON_POSITIVE));
        // The cancel completes only after a server round trip, so the test waits for the screen to
        // close before checking the toast and the server.
        waitFor(detail::isFinishing);
        assertEquals("取消运单成功", toast());
        assertEquals("4", server.transportState(id));
        // The last element of the trace list is the newest entry, the one the cancel just added.
        JsonArray traces = server.transport(id).getAsJsonArray("transportStateTraceList");
        assertEquals("报价过高", traces.get(traces.size() - 1).getAsJsonObject().get("stateRemark").getAsString());
    }

    @Test
    public void payTheDepositOnTheGatewayThenCallTheCarrier() throws Exception {
        loggedIn();
        long id = transportIn("10");
        TransportDetailActivity detail = openDetail(id, "10");
        View head = header(detail);
        // The four header fields are joined with "|" so that one assertion compares them all and a
        // failure shows every value at once.
        assertEquals("3000.0|300|粤B***45|张某某", text(head, R.id.tv_driver_quotation) + "|"
                + text(head, R.id.tv_payment_pending) + "|" + text(head, R.id.tv_vechicle_reg_number) + "|"
                + text(head, R.id.tv_driver_name));
        // In state 10 the two-button row is shown, and its first button is the deposit payment.
        tap(detail.findViewById(R.id.btn_transport_two_first));
        // The last argument is "1" for the deposit here and "2" for the balance in the
        // signed-order test.
        String page = payOnGatewayPage(detail, id, "1");
        // The page text is passed as the assertion message, so a failure prints the whole gateway
        // page.
        assertTrue(page, page.contains("300.00元"));
        // The header updates only after the payment result comes back, so the test polls for the
        // new title.
        waitFor(() -> "货主已支付订金".equals(firstText(header(detail))));
        assertEquals("2", server.transportState(id));

        server.carrierPayDeposit(id);
        TransportDetailActivity paid = openDetail(id, "11");
        assertEquals("承运方已支付保证金", text(header(paid), R.id.tv_order_state));
        // CALL_PHONE is granted before the tap, so the button is expected to start an ACTION_CALL
        // intent to the carrier's number.
        shadowOf(paid.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(paid.findViewById(R.id.btn_transport_one));
        Intent call = shadowOf(paid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());
    }

    @Test
    public void signedOrderShowsReceiptAndPlaceThenPaysTheBalance() throws Exception {
        loggedIn();
        long id = transportIn("15");
        TransportDetailActivity detail = openDetail(id, "15");
        // In the signed state the map container holds the receipt image at index 0, the place text
        // at 1 and the MapView at 2; without a receipt, as in pickedUpOrderShowsAPlaceOfTwoParts,
        // the text moves to index 0.
        ViewGroup map = (ViewGroup) detail.findViewById(R.id.ll_map_container);
        assertEquals("当前位置：广东省 深圳市福田区 深南大道", ((TextView) map.getChildAt(1)).getText().toString());
        LatLng marker = ((MapView) map.getChildAt(2)).getMap().getMarkers().get(0).getPosition();
        // The marker reads latitude first, so "22.554323,114.06719" corresponds to the server's
        // latitude 22.554323 and longitude 114.06719.
        assertEquals("22.554323,114.06719", marker.latitude + "," + marker.longitude);

        ImageView receipt = (ImageView) map.getChildAt(0);
        tap(receipt);
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertTrue(image.getStringExtra("imgUrl").endsWith("/receipt" + id + ".png"));
        // Robolectric only records the started intent, so the viewer is built by hand from that
        // captured intent.
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, image).setup().get();
        tap(viewer.findViewById(R.id.btn_confirm_exit));
        assertTrue(viewer.isFinishing());

        // This balance is the figure the gateway page is later expected to show as 2700.00元.
        assertEquals("2700.0", text(header(detail), R.id.tv_os_payment_amt));
        tap(detail.findViewById(R.id.btn_transport_one));
        String page = payOnGatewayPage(detail, id, "2");
        assertTrue(page, page.contains("2700.00元"));
        // After the balance is paid, the single button turns into the appraisal button, and the
        // server moves to state 5.
        waitFor(() -> "评价".equals(text(detail, R.id.btn_transport_one)));
        assertEquals("5", server.transportState(id));
    }

    @Test
    public void pickedUpOrderShowsAPlaceOfTwoParts() throws Exception {
        loggedIn();
        long id = transportIn("12");
        // The place string has two parts split by "|", and only the part after the bar is expected
        // on screen; longitude is passed before latitude.
        server.pickUp(id, "已提货|广东省 深圳市", "114.06719", "22.554323");
        TransportDetailActivity detail = openDetail(id, "13");
        ViewGroup map = (ViewGroup) detail.findViewById(R.id.ll_map_container);
        assertEquals("当前位置：广东省 深圳市", ((TextView) map.getChildAt(0)).getText().toString());
    }

    @Test
    public void signedOrderWithoutBalanceIsFinished() throws Exception {
        loggedIn();
        // With 0 as the extra argument, tapping the finish button completes the order directly,
        // without any gateway page.
        long id = transportIn("15", 0);
        TransportDetailActivity detail = openDetail(id, "15");
        tap(detail.findViewById(R.id.btn_transport_one));
        waitFor(detail::isFinishing);
        assertEquals("5", server.transportState(id));
        assertEquals("运单完成", toast());
    }

    @Test
    public void evaluateTheCarrierWithTagsOfTheStarsThenPublishAgain() throws Exception {
        loggedIn();
        long id = transportIn("5");
        // Building MainActivity is what fills the application's appraisal tags in this test, and
        // the popup's tag grid is expected to show those tags, so the test waits until they have
        // loaded.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !AlberelApplication.getInstance().getAppraisalTags().isEmpty());
        TransportDetailActivity detail = openDetail(id, "5");
        tap(detail.findViewById(R.id.btn_transport_one));
        // The appraisal form is a PopupWindow rather than a dialog, so it is taken from the shadow
        // application.
        View pop = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        ((RatingBar) pop.findViewById(R.id.item_rating)).setRating(0);
        // Rating 0 gives the lowest level text, and rating 4 gives a different one; the level
        // label follows each setRating call.
        assertEquals("非常不满意：各方面都较差", text(pop, R.id.tv_level));
        ((RatingBar) pop.findViewById(R.id.item_rating)).setRating(4);
        assertEquals("比较满意：还能更好", text(pop, R.id.tv_level));
        GridView tags = pop.findViewById(R.id.evaluate_gridview);
        View tag = tags.getAdapter().getView(1, null, tags);
        assertEquals("服务热情", text(tag, R.id.tv_evaluate));
        // Clicking position 1 selects that tag, and its text is what the server later stores in
        // appraisalTags.
        tags.performItemClick(tag, 1, 1);
        tap(pop.findViewById(R.id.btn_evaluate));
        waitFor(() -> pop.findViewById(R.id.ll_appraise_success).getVisibility() == View.VISIBLE);
        // This advances the main looper clock by two seconds, so tasks posted with a delay after
        // the success panel can run; the button checks below depend on them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("已提交评价", text(detail, R.id.btn_transport_one));
        assertFalse(detail.findViewById(R.id.btn_transport_one).isEnabled());
        JsonObject t = server.transport(id);
        // The server is expected to hold the appraisal flag "Y", level 4 (the rating set last) and
        // the selected tag's text.
        assertEquals("Y|4|服务热情", t.get("cargoOwnerAppraised").getAsString() + "|"
                + t.get("appraisalLevel").getAsString() + "|" + t.get("appraisalTags").getAsString());

        tap(detail.findViewById(R.id.btn_transport_one_again));
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(PublishOrderActivity.class.getName(), again.getComponent().getClassName());
        // The publish-again intent carries the transport id, and the default 0 makes a missing
        // extra fail the comparison.
        assertEquals(id, again.getLongExtra("transportId", 0));
    }

    @Test
    public void headerAndButtonsFollowTheServersState() throws Exception {
        loggedIn();
        // state, header title, bottom buttons (one button's text, or both of the pair, "-" none)
        String[][] cases = {
                {"1", "已发布", "取消运单"}, {"10", "已报价", "支付保证金|取消运单"}, {"2", "货主已支付订金", "-"},
                {"11", "承运方已支付保证金", "联系承运方"}, {"12", "已到达提货点", "联系承运方"},
                {"13", "已提货", "联系承运方"}, {"14", "已到达", "联系承运方"}, {"15", "已签收", "完成运单"},
                {"5", "已完成", "评价"}};
        // Each case creates a fresh transport, so no case sees the state left by another.
        for (String[] c : cases) {
            // the list may be older than the server: the screen follows the server
            TransportDetailActivity detail = openDetail(transportIn(c[0]), "1");
            ViewGroup heads = (ViewGroup) detail.findViewById(R.id.fl_head_view);
            // The header helper takes the last child, so this checks that exactly one header is
            // attached, with no stale one left underneath.
            assertEquals(c[0], 1, heads.getChildCount());
            assertEquals(c[0], c[1], firstText(header(detail)));
            // This builds the label string: "first|second" when the two-button row is visible,
            // otherwise the single button's text, and "-" when neither row is visible.
            String buttons = detail.findViewById(R.id.ll_two_btn).getVisibility() == View.VISIBLE
                    ? text(detail, R.id.btn_transport_two_first) + "|" + text(detail, R.id.btn_transport_two_second)
                    : detail.findViewById(R.id.ll_one_btn).getVisibility() == View.VISIBLE
                    ? text(detail, R.id.btn_transport_one) : "-";
            assertEquals(c[0], c[2], buttons);
        }
    }

    private static View header(TransportDetailActivity detail) {
        ViewGroup heads = (ViewGroup) detail.findViewById(R.id.fl_head_view);
        // The header view that is in effect is the last child added to the head container.
        return heads.getChildAt(heads.getChildCount() - 1);
    }

    /**
     * This returns the text of the first TextView found depth first, or null if there is none; a
     * Button is a TextView, so a button can be the match.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
