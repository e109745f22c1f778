package com.alberel.transport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alberel.AlberelApplication;
import com.alberel.ServerTestBase;
import com.alberel.bean.UserInfoBean;
import com.alberel.cargo.R;
import com.alberel.transport.payment.WebviewActivity;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** Helpers of the publishing, transport and payment tests. */
public abstract class OrderTestBase extends ServerTestBase {
    /** The states a transport goes through, in order, as the server's plain calls move it. */
    private static final List<String> PATH = Arrays.asList("1", "10", "2", "11", "12", "13", "14", "15", "5");

    /** The operator approves the account and the app holds the approved account (as after a re-login). */
    protected void certified() {
        server.approveCertification(PHONE);
        // The app takes the server's copy of the account, so it sees the approval without logging
        // in again.
        AlberelApplication.getInstance().setUserAccount(
                new Gson().fromJson(server.user(PHONE).toString(), UserInfoBean.UserAccount.class));
    }

    /** A transport of the user moved by the carrier and gateway to the given state (freight 3000 unless given). */
    protected long transportIn(String state) {
        return transportIn(state, 3000);
    }

    protected long transportIn(String state, double freight) {
        // A new transport is in state "1", the first entry of PATH, so the steps start at index 1.
        long id = server.addTransport(PHONE, "钢材");
        // A state missing from PATH gives index -1, so no steps run and the transport stays in
        // "1".
        for (int i = 1; i <= PATH.indexOf(state); i++) {
            // Each server call moves the transport to PATH.get(i), so the calls must run in PATH
            // order; the default branch covers the final "5".
            switch (PATH.get(i)) {
                case "10": server.carrierQuote(id, freight); break;
                case "2": server.markPaid(id, "1"); break;
                case "11": server.carrierPayDeposit(id); break;
                case "12": server.arriveLoading(id); break;
                case "13": server.pickUp(id); break;
                case "14": server.arrive(id); break;
                case "15": server.sign(id); break;
                default: server.markPaid(id, "2"); break;
            }
        }
        return id;
    }

    /** Opens the detail screen as a list row does and waits for the transport to show. */
    protected static TransportDetailActivity openDetail(long id, String state) throws Exception {
        // The state goes as an int, as a list row passes it.
        Intent intent = new Intent(AlberelApplication.getInstance(), TransportDetailActivity.class)
                .putExtra("state", Integer.parseInt(state)).putExtra("transportId", id);
        TransportDetailActivity detail = Robolectric.buildActivity(TransportDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_cargo_name).length() > 0);
        return detail;
    }

    /** Waits for the next activity started for a result (plain starts, request code -1, are passed over). */
    protected static Intent startedForResult(Activity caller) throws Exception {
        // A one-element array, because the lambda cannot assign a local.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Plain starts have request code -1 and are drained until a start for a result, or
            // none, remains.
            do {
                next[0] = shadowOf(caller).getNextStartedActivityForResult();
            } while (next[0] != null && next[0].requestCode < 0);
            return next[0] != null;
        });
        return next[0].intent;
    }

    /** Runs the picker the caller started for a result: taps a row of its list and hands the result back. */
    protected static void pickRow(Activity caller, int listId, int row) throws Exception {
        Intent request = startedForResult(caller);
        // The picker is built from the request, so it sees the caller's extras.
        Activity picker = Robolectric.buildActivity(
                Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
        ListView list = picker.findViewById(listId);
        // The list fills asynchronously; wait until the row exists.
        waitFor(() -> list.getAdapter().getCount() > row);
        // Fires the click listener of the row view itself, not the ListView's item listener.
        list.getAdapter().getView(row, null, list).performClick();
        ShadowActivity result = shadowOf(picker);
        // The picker's result goes back to the caller as the activity would deliver it.
        shadowOf(caller).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    /**
     * The gateway page the caller opened for a result: the gateway confirms the payment (markPaid), the page
     * returns to pay_redirect, the web screen's result goes back to the caller. Returns the page's HTML.
     */
    protected String payOnGatewayPage(Activity caller, long transportId, String paymentType) throws Exception {
        Intent request = startedForResult(caller);
        Activity web = Robolectric.buildActivity(WebviewActivity.class, request).setup().get();
        // The payment is confirmed on the server before the page reaches pay_redirect, as the
        // gateway would.
        server.markPaid(transportId, paymentType);
        pageFinished(web, server.baseUrl() + "/pay_redirect?payNo=" + server.transport(transportId).get("transportNumber").getAsString());
        shadowOf(caller).receiveResult(request, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        return request.getStringExtra("html");
    }

    /** The web page reaches the address (as the WebView reports it to the screen). */
    protected static void pageFinished(Activity web, String url) {
        android.webkit.WebView view = web.findViewById(R.id.webview);
        // The listener is called directly because the shadow WebView never loads a page.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
    }
}
