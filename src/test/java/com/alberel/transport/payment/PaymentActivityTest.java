/*
 * Robolectric tests of PaymentActivity in the two modes chosen by its "type" extra. With "1", the
 * screen shows the bound card, sends an SMS code, and pays only once the server marks the payment
 * paid. With "0", it asks for a card number and opens quick payment on a gateway page. Both tests
 * end with the transport in server state 2. The open helper stores the payment params in the
 * application before building the activity.
 */
package com.alberel.transport.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alberel.AlberelApplication;
import com.alberel.cargo.R;
import com.alberel.transport.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.TreeMap;

public class PaymentActivityTest extends OrderTestBase {

    @Test
    public void smsCodeThenPayWithTheBoundCard() throws Exception {
        loggedIn();
        long id = transportIn("10");
        PaymentActivity pay = open(id, "1");
        // The order id label is expected to be the server's transport number with "1" appended,
        // and the amount is txnAmt 30000 shown as 300.0.
        assertEquals(number(id) + "1|300.0|6222020200112233445|李四", text(pay, R.id.tv_order_id) + "|"
                + text(pay, R.id.tv_money) + "|" + text(pay, R.id.tv_bank_account_no) + "|" + text(pay, R.id.tv_phone_number));
        tap(pay.findViewById(R.id.tv_get_code));
        waitFor(() -> "验证码已发送至银行预留手机".equals(toast()));
        // After the code is sent, the get-code button is disabled, and pay stays disabled until a
        // code is typed.
        assertFalse(pay.findViewById(R.id.tv_get_code).isEnabled());
        assertFalse(pay.findViewById(R.id.btn_pay).isEnabled());
        type(pay, R.id.et_code, "123456");
        assertTrue(pay.findViewById(R.id.btn_pay).isEnabled());

        // the bank has not confirmed yet
        tap(pay.findViewById(R.id.btn_pay));
        // The first attempt happens before the server has the payment marked paid, so the screen
        // stays open with this toast.
        waitFor(() -> "银行未确认付款，支付未完成".equals(toast()));
        assertFalse(pay.isFinishing());
        // The same code works for the second tap; only the server's paid flag changes between the
        // two attempts.
        server.markPaid(id, "1");
        tap(pay.findViewById(R.id.btn_pay));
        waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals("2", server.transportState(id));
    }

    @Test
    public void openQuickPaymentWithACardNumberAndPay() throws Exception {
        loggedIn();
        long id = transportIn("10");
        PaymentActivity pay = open(id, "0");
        // In mode "0" the card entry row is shown and the bound-card payment info is hidden.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_bank_account).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.ll_payment_info).getVisibility());
        type(pay, R.id.et_bank_account, "622202020011");
        // A 12-digit number leaves the open-and-pay button disabled, while the 19-digit number
        // typed next is expected to enable it.
        assertFalse(pay.findViewById(R.id.btn_open_and_pay).isEnabled());
        type(pay, R.id.et_bank_account, "6222020200112233445");
        tap(pay.findViewById(R.id.btn_open_and_pay));
        String page = payOnGatewayPage(pay, id, "1");
        assertTrue(page, page.contains("开通快捷支付并付款") && page.contains("300.00元"));
        // Completing the gateway page closes the payment screen itself, with no extra tap.
        assertTrue(pay.isFinishing());
        assertEquals("2", server.transportState(id));
    }

    /** Opens the payment screen as the detail screen does: the payment params in the application, then type. */
    private PaymentActivity open(long id, String type) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        params.put("transportId", id);
        params.put("paymentType", "1");
        // The amount is given in hundredths: 30000 is shown as 300.0 and as 300.00元 on the gateway
        // page.
        params.put("txnAmt", 30000);
        params.put("transportNumber", number(id));
        params.put("accountHolder", "李四");
        params.put("accountNumber", "6222020200112233445");
        AlberelApplication.getInstance().setPaymentParams(params);
        Intent intent = new Intent(AlberelApplication.getInstance(), PaymentActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private String number(long id) {
        // The transport number comes from the server's own record, so expected labels match
        // whatever number it assigned.
        return server.transport(id).get("transportNumber").getAsString();
    }
}
