/*
 * Tests the message list and the wallet record list. Each published transport gives one "运单已发布"
 * message; the list loads ten at a time, newest first, a pull up loads the rest, and a tap opens
 * TransportDetailActivity for a result with that message's transportId. Resuming loads the first
 * page again. The wallet list shows one deposit record for a quoted and paid transport, and stays
 * at one row when a resume and a layout happen before the answer comes.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alberel.cargo.R;
import com.alberel.transport.TransportDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessageAndWalletTest extends PersonalTestBase {

    @Test
    public void messagesArePagedAndOpenTheirTransport() throws Exception {
        loggedIn();
        long first = server.addTransport(PHONE, "货物1");
        // Twelve transports in all, two more than one page.
        for (int i = 2; i <= 12; i++) {
            server.addTransport(PHONE, "货物" + i);
        }
        ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class).setup();
        MyMessageActivity activity = controller.get();
        final ListView list = list(activity, R.id.my_message_list_item);
        // The first page holds ten of the twelve messages.
        waitFor(() -> rows(list).size() == 10);
        assertEquals("运单已发布", rowText(list, 0, R.id.tv_message_title));
        // The newest transport is at the top.
        assertTrue(rowText(list, 0, R.id.tv_message_content).contains("（货物12）"));

        // A pull up, not down, loads the next page and appends the last two.
        pull(activity.findViewById(R.id.refresh_view), false);
        waitFor(() -> rows(list).size() == 12);
        assertTrue(rowText(list, 11, R.id.tv_message_content).contains("（货物1）"));
        // Position 11 is the oldest message, which belongs to the first transport.
        list.performItemClick(rows(list).get(11), 11, 11);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TransportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getLongExtra("transportId", 0));

        // back from the detail page 1 replaces the rows
        controller.pause().resume();
        // The adapter drops from twelve entries back to ten.
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void walletRecordsShowTheDepositPaid() throws Exception {
        loggedIn();
        long id = server.addTransport(PHONE, "钢材");
        server.carrierQuote(id, 1000);
        server.markPaid(id, "1");
        ActivityController<MyWalletRecordActivity> controller = Robolectric.buildActivity(MyWalletRecordActivity.class).setup();
        final ListView list = list(controller.get(), R.id.favor_driver_item);
        waitFor(() -> rows(list).size() == 1);
        controller.pause().resume();
        list.layout(0, 0, 480, 1990); // laid out again before the answer comes
        // The reload after resume still yields one row, not the record twice.
        waitFor(() -> rows(list).size() == 1);
        assertEquals("支付订金", rowText(list, 0, R.id.tv_record_type));
        assertEquals("100.00元", rowText(list, 0, R.id.tv_amount));
        // The record shows the number the server gave the transport.
        assertEquals("运单号：" + server.transport(id).get("transportNumber").getAsString(),
                rowText(list, 0, R.id.tv_transport_number));
    }
}
