/*
 * A table-driven Robolectric test of WebviewActivity. For each "from" value it checks the toolbar
 * title, and it checks that the WebView either loaded a URL or loaded HTML data ending with the
 * expected text. The two cases that carry the form HTML, payment and verify, also check
 * page-finished handling. A page on another host leaves the screen open, while the server's
 * pay_redirect address closes it with RESULT_OK.
 */
package com.alberel.transport.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alberel.AlberelApplication;
import com.alberel.cargo.R;
import com.alberel.transport.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebviewActivityTest extends OrderTestBase {

    @Test
    public void eachPageHasItsTitleAndContentAndPaymentPagesCloseOnPayRedirect() throws Exception {
        String hotMsg = server.baseUrl() + "/page/hotmsg1.html";
        // The check below expects this HTML, with its '#' and '%', back unchanged as the loaded
        // data.
        String html = "<html><body><p>#1 100%</p><form action=\"" + server.baseUrl() + "/pay_redirect\"></form></body></html>";
        // from, html extra, title, address loaded (or the HTML shown)
        String[][] cases = {{"register", null, "注册声明", "/fs/c_agreement.html"}, {"hotmsg", hotMsg, "热点资讯", hotMsg},
                {"gift", null, "推荐有礼", "/fs/d12/share.html"}, {"payment", html, "支付", html}, {"verify", html, "验证银行卡", html}};
        for (String[] c : cases) {
            Intent intent = new Intent(AlberelApplication.getInstance(), WebviewActivity.class)
                    .putExtra("from", c[0]).putExtra("html", c[1]);
            WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
            assertEquals(c[0], c[2], text(web, R.id.toolbar_title));
            WebView view = (WebView) web.findViewById(R.id.webview);
            // The HTML cases go through loadDataWithBaseURL and the others through a plain URL
            // load, so whichever was recorded is compared.
            String shown = shadowOf(view).getLastLoadDataWithBaseURL() != null
                    ? shadowOf(view).getLastLoadDataWithBaseURL().data : shadowOf(view).getLastLoadedUrl();
            // endsWith lets the relative paths in the table match whatever host the activity puts
            // in front of them.
            assertTrue(c[0] + ": " + shown, shown.endsWith(c[3]));
            // Only the payment and verify cases pass this exact HTML, so only they run the
            // redirect checks.
            if (html.equals(c[1])) {
                // Finishing a page on another host must not close the screen; only the
                // pay_redirect address does.
                pageFinished(web, "https://bank.example/quickpay/step2");
                assertFalse(web.isFinishing());
                pageFinished(web, server.baseUrl() + "/pay_redirect?payNo=YD1");
                assertTrue(web.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
            }
        }
    }
}
