/*
 * Tests step one of publishing an order: entry from home, address picking through pickRow, time
 * picking through the day dialog, the order of checks on the Next button, and the extras passed to
 * PublishOrderStepTwoActivity. addAddresses seeds four addresses on the server. The second
 * argument, "1" or "2", decides whether an address appears in the loading picker or the
 * destination picker, and each list keeps the order in which the addresses were added. The row-1
 * picks show this: they land on the second address of each kind.
 */
package com.alberel.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import com.alberel.Parcelable.AddressParcelable;
import com.alberel.Parcelable.TransportParcelable;
import com.alberel.cargo.R;
import com.alberel.home.MainActivity;
import com.alberel.transport.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PublishOrderActivityTest extends OrderTestBase {

    @Test
    public void stepOneFromHomeWithPickedAddressesAndTimes() throws Exception {
        loggedIn();
        // certified() makes the app hold an approved account, which this entry path from home
        // needs.
        certified();
        addAddresses();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.btn_send_goods));
        // The start is polled for, not read at once, because it does not happen in the same step
        // as the tap.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        PublishOrderActivity publish = Robolectric.buildActivity(PublishOrderActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The form fills its defaults asynchronously, using the first address of each kind: 李发货 in
        // Shenzhen for loading and 王收货 for the destination.
        waitFor(() -> text(publish, R.id.tv_cargo_destinate_address).length() > 0
                && text(publish, R.id.ll_cargo_loading_address).length() > 0);
        assertEquals("广东省深圳市福田区深南大道1号", text(publish, R.id.ll_cargo_loading_address));
        assertEquals("王收货", text(publish, R.id.ll_cargo_destinate_contact));

        tap(publish.findViewById(R.id.ll_receive_info));
        pickRow(publish, R.id.address_item, 1);
        assertEquals("上海市上海市浦东新区世纪大道3号", text(publish, R.id.tv_cargo_destinate_address));
        // Adding a second loading address reveals ll_send_info2 and hides the add row, so a third
        // loading address cannot be added.
        tap(publish.findViewById(R.id.ll_cargo_loading_address_add));
        pickRow(publish, R.id.address_item, 1);
        assertEquals("赵二", text(publish, R.id.ll_cargo_loading_contact2));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.ll_send_info2).getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.ll_add_second_loading).getVisibility());

        // Only the arrival day is moved, two days on; the loading time keeps its default, which
        // leads to the warning below.
        pickDay(publish, R.id.ll_receive_time, 2);
        tap(publish.findViewById(R.id.btn_publish_next));
        // the default loading time is 3 hours ahead: a warning the user confirms
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您要求的装车时间距当前时间少于8小时,存在调车不成功的风险，建议提前至少12小时发布运单。是否继续发布？",
                shadowOf(warning).getMessage().toString());
        tap(warning.getButton(DialogInterface.BUTTON_POSITIVE));

        // The picker starts went through pickRow, so the next start for a result is step two
        // itself.
        Intent next = startedForResult(publish);
        assertEquals(PublishOrderStepTwoActivity.class.getName(), next.getComponent().getClassName());
        AddressParcelable loading = next.getParcelableExtra("LoadingAddressInfo");
        AddressParcelable loading2 = next.getParcelableExtra("LoadingAddressInfo2");
        AddressParcelable dest = next.getParcelableExtra("DestinateAddressInfo");
        TransportParcelable times = next.getParcelableExtra("TransportBaseInfo");
        // The extras carry the chosen addresses (loading from Shenzhen, second loading from
        // Guangzhou, destination changed to Shanghai) and the times exactly as the two time rows
        // show them.
        assertEquals("深圳市李发货", loading.getLoadingAddressCity() + loading.getContactName());
        assertEquals("广州市天河路2号", loading2.getLoadingAddressCity() + loading2.getLoadingAddressDetail());
        assertEquals("上海市孙收", dest.getDestinateAddressCity() + dest.getContactName());
        assertEquals(text(publish, R.id.tv_loading_datetime), times.getLoadingDatetime());
        assertEquals(text(publish, R.id.tv_arrival_datetime), times.getArrivalDatetime());
        // step two published: step one closes too
        shadowOf(publish).receiveResult(next, Activity.RESULT_OK, new Intent());
        assertTrue(publish.isFinishing());
    }

    @Test
    public void nextChecksAddressesThenTimes() throws Exception {
        loggedIn();
        PublishOrderActivity publish = Robolectric.buildActivity(PublishOrderActivity.class).setup().get();
        // settle() lets the screen's initial loads finish, so the first tap meets an empty form
        // and not one still filling.
        settle();
        // The address check comes before the time check: with no addresses set, only the address
        // toast appears.
        tap(publish.findViewById(R.id.btn_publish_next));
        assertEquals("发货地址和收货地址不能为空", toast());

        addAddresses();
        tap(publish.findViewById(R.id.ll_send_info));
        pickRow(publish, R.id.address_item, 0);
        tap(publish.findViewById(R.id.ll_receive_info));
        pickRow(publish, R.id.address_item, 0);
        tap(publish.findViewById(R.id.btn_publish_next));
        // With both addresses picked but the default times left in place, the arrival check fails
        // and nothing is started.
        assertEquals("到达时间必须晚于发货时间！", toast());
        assertNull(shadowOf(publish).getNextStartedActivityForResult());

        // a loading time a day ahead needs no warning
        pickDay(publish, R.id.ll_send_time, 1);
        pickDay(publish, R.id.ll_receive_time, 2);
        // Loading one day ahead and arrival two days ahead pass the time check with no warning
        // dialog. With no second loading address picked, LoadingAddressInfo2 stays absent from the
        // intent.
        tap(publish.findViewById(R.id.btn_publish_next));
        Intent next = startedForResult(publish);
        assertEquals(PublishOrderStepTwoActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getParcelableExtra("LoadingAddressInfo2"));
    }

    private void addAddresses() {
        server.addAddress(PHONE, "1", "广东省", "深圳市", "福田区", "", "深南大道1号", "李发货", "13700000001");
        server.addAddress(PHONE, "1", "广东省", "广州市", "天河区", "", "天河路2号", "赵二", "13700000003");
        server.addAddress(PHONE, "2", "北京市", "北京市", "朝阳区", "", "建国路1号", "王收货", "13700000002");
        server.addAddress(PHONE, "2", "上海市", "上海市", "浦东新区", "", "世纪大道3号", "孙收", "13700000004");
    }

    /** Opens the time picker of a row and confirms the day so many days after the first offered. */
    private static void pickDay(PublishOrderActivity publish, int row, int day) {
        // getLatestDialog returns the most recently shown dialog, so the picker must be taken
        // right after the row tap opens it.
        tap(publish.findViewById(row));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.date_picker_day)).setValue(day);
        picker.findViewById(R.id.date_picker_confirm).performClick();
    }
}
