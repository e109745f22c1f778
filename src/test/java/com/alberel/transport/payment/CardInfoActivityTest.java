/*
 * A Robolectric test of binding a bank card in CardInfoActivity. A short card number brings back
 * an error toast. A full number starts WebviewActivity for a result in "verify" mode, with HTML
 * that contains the card. When that page reaches the server's pay_redirect address, its result is
 * handed back, so the card screen shows success and closes. A fresh screen then loads the stored
 * card and holder details.
 */
package com.alberel.transport.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alberel.cargo.R;
import com.alberel.transport.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CardInfoActivityTest extends OrderTestBase {
    private static final String CARD = "6222020200112233445";

    @Test
    public void bindACardOnTheVerifyPageThenItIsShown() throws Exception {
        loggedIn();
        CardInfoActivity card = Robolectric.buildActivity(CardInfoActivity.class).setup().get();
        settle();
        // Before binding, the account field loads empty.
        assertEquals("", text(card, R.id.tv_bank_account));
        type(card, R.id.tv_realname, "李四");
        // Only six digits: the server's answer is expected as the error toast checked below.
        type(card, R.id.tv_bank_account, "622202");
        type(card, R.id.tv_bank, "工商银行");
        type(card, R.id.tv_holder_idno, "440301199001011234");
        type(card, R.id.tv_phone, PHONE);
        tap(card.findViewById(R.id.btnNext));
        waitFor(() -> "出错: 银行卡号不正确".equals(toast()));

        type(card, R.id.tv_bank_account, CARD);
        tap(card.findViewById(R.id.btnNext));
        // This captures the intent started for a result, since Robolectric launches nothing by
        // itself.
        Intent request = startedForResult(card);
        assertEquals("verify", request.getStringExtra("from"));
        assertTrue(request.getStringExtra("html").contains(CARD));
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, request).setup().get();
        assertEquals("验证银行卡", text(web, R.id.toolbar_title));
        pageFinished(web, server.baseUrl() + "/pay_redirect?card=1");
        // This hands the web screen's result code and intent back to the card screen, as the
        // system would on return.
        shadowOf(card).receiveResult(request, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals("银行卡校验成功！", toast());
        assertTrue(card.isFinishing());

        CardInfoActivity again = Robolectric.buildActivity(CardInfoActivity.class).setup().get();
        waitFor(() -> CARD.equals(text(again, R.id.tv_bank_account)));
        // The values typed before verification are expected back as stored, including PHONE as
        // 13800000001.
        assertEquals("李四|工商银行|13800000001", text(again, R.id.tv_realname) + "|" + text(again, R.id.tv_bank)
                + "|" + text(again, R.id.tv_phone));
    }
}
