/*
 * Tests step two of publishing: the form opened with the extras step one passes, the drop-down
 * pickers for cargo and vehicle fields, the favourite-driver option, cloning from an existing
 * transport, and the checks made before the server accepts an order. open builds the step-one
 * intent, with fixed times and two loading addresses, and can add a transportId to clone. choose
 * reads a popup's offered texts and taps one of them. publish taps the button and returns the
 * toast that follows. Results are checked against the transport JSON stored by the test server.
 */
package com.alberel.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alberel.AlberelApplication;
import com.alberel.Parcelable.AddressParcelable;
import com.alberel.Parcelable.TransportParcelable;
import com.alberel.cargo.R;
import com.alberel.transport.OrderTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishOrderStepTwoActivityTest extends OrderTestBase {

    @Test
    public void publishWithPickersRulesAndFavouriteDriver() throws Exception {
        loggedIn();
        // The owner is approved first, since the server refuses publishing for an uncertified
        // owner, as the last test shows.
        server.approveCertification(PHONE);
        long driverId = server.addFavorDriver(PHONE, "张师傅", "13900000000", "粤B12345");
        PublishOrderStepTwoActivity step2 = open(0);
        type(step2, R.id.tv_cargo_name, "钢材");
        choose(step2, R.id.tv_cargo_classify, "重货");
        type(step2, R.id.tv_cargo_value, "5000");
        type(step2, R.id.tv_cargo_weight, "5.5");
        choose(step2, R.id.tv_package_type, "纸箱");
        choose(step2, R.id.tv_vechicle_attribute, "冷藏");
        // a 15 m truck is not offered refrigerated (/stg/dict/all/): the attribute must be picked again
        choose(step2, R.id.tv_vechicle_type, "15米");
        // Picking a vehicle type resets an attribute that type does not offer back to its prompt,
        // and the attribute list then holds only what that type allows.
        assertEquals("请选择车辆属性", text(step2, R.id.tv_vechicle_attribute));
        assertEquals(Arrays.asList("高栏", "平板"), choose(step2, R.id.tv_vechicle_attribute, "平板"));

        // Checking cb_check switches to favourite-driver mode: the quote label changes to 运单运费 and
        // a driver picker is started for a result, which pickRow answers.
        tap(step2.findViewById(R.id.cb_check));
        assertEquals("运单运费", text(step2, R.id.tv_expected_quot));
        pickRow(step2, R.id.favor_driver_item, 0);
        assertEquals("张师傅13900000000粤B12345", text(step2, R.id.tv_favor_driver)
                + text(step2, R.id.tv_driver_mobile) + text(step2, R.id.tv_vehicle_reg_number));
        type(step2, R.id.cet_expected_quot, "3000");
        tap(step2.findViewById(R.id.btn_publish_next));
        waitFor(step2::isFinishing);

        JsonObject t = server.transport(server.lastTransportId());
        // A new order is stored with sub state "1". The picked items arrive as dictionary codes
        // rather than their texts, and the typed freight is stored as expectedFreight.
        assertEquals("1", t.get("orderStateSubCode").getAsString());
        assertEquals("钢材|10|20|7|4|3000", t.get("cargoName").getAsString() + "|" + t.get("cargoTypeCode").getAsString()
                + "|" + t.get("packageTypeCode").getAsString() + "|" + t.get("vechicleTypeCode").getAsString()
                + "|" + t.get("vechicleAttributeCode").getAsString() + "|" + t.get("expectedFreight").getAsString());
        assertEquals(driverId, t.get("favorDriverId").getAsLong());
        assertEquals("张师傅", t.get("vechicleContactName").getAsString());
        // The loading time "2030-01-10 08:00" from the step-one extra is stored with seconds
        // added.
        assertEquals("2030-01-10 08:00:00", t.get("loadingDate").getAsString());
        // Both loading addresses from step one are sent, as two loading contacts.
        assertEquals(2, t.getAsJsonArray("transportLoadingContacts").size());
    }

    @Test
    public void cloneFillsTheFormFromAnExistingOrder() throws Exception {
        loggedIn();
        server.approveCertification(PHONE);
        long old = server.addTransport(PHONE, "冷冻海鲜");
        // Passing the old id as transportId makes the form fetch that transport and fill itself
        // from it asynchronously, hence the wait that follows.
        PublishOrderStepTwoActivity step2 = open(old);
        waitFor(() -> text(step2, R.id.tv_cargo_name).length() > 0);
        assertEquals("冷冻海鲜|重货|5000|5.5|纸箱|6.8米|厢车", text(step2, R.id.tv_cargo_name) + "|"
                + text(step2, R.id.tv_cargo_classify) + "|" + text(step2, R.id.tv_cargo_value) + "|"
                + text(step2, R.id.tv_cargo_weight) + "|" + text(step2, R.id.tv_package_type) + "|"
                + text(step2, R.id.tv_vechicle_type) + "|" + text(step2, R.id.tv_vechicle_attribute));
        tap(step2.findViewById(R.id.btn_publish_next));
        waitFor(step2::isFinishing);
        assertEquals("1", server.transportState(server.lastTransportId()));
        assertEquals("冷冻海鲜", server.transport(server.lastTransportId()).get("cargoName").getAsString());
    }

    @Test
    public void publishChecksEachFieldInTurn() throws Exception {
        loggedIn();
        PublishOrderStepTwoActivity step2 = open(0);
        // Each publish() returns the toast of the first rule that fails; filling that field moves
        // the next call to the following rule. Cargo value, weight and freight reject "0" as not
        // valid.
        assertEquals("请输入货物名称", publish(step2));
        type(step2, R.id.tv_cargo_name, "钢材");
        assertEquals("请选择货物类型", publish(step2));
        choose(step2, R.id.tv_cargo_classify, "抛货");
        assertEquals("请输入货物价值", publish(step2));
        assertEquals("请输入货物价值", ((TextView) step2.findViewById(R.id.tv_cargo_value)).getHint().toString());
        type(step2, R.id.tv_cargo_value, "0");
        assertEquals("请输入有效的货物价值", publish(step2));
        type(step2, R.id.tv_cargo_value, "800");
        assertEquals("请输入货物重量", publish(step2));
        type(step2, R.id.tv_cargo_weight, "0");
        assertEquals("请输入有效的货物重量", publish(step2));
        type(step2, R.id.tv_cargo_weight, "1.2");
        assertEquals("请选择货物包装", publish(step2));
        choose(step2, R.id.tv_package_type, "袋装");
        assertEquals("请选择所需车辆类型", publish(step2));
        choose(step2, R.id.tv_vechicle_type, "4.2米");
        assertEquals("请选择所需车辆属性", publish(step2));
        choose(step2, R.id.tv_vechicle_attribute, "厢车");
        type(step2, R.id.cet_expected_quot, "0");
        assertEquals("请输入有效的预期运费", publish(step2));
        server.addFavorDriver(PHONE, "张师傅", "13900000000", "粤B12345");
        tap(step2.findViewById(R.id.cb_check));
        pickRow(step2, R.id.favor_driver_item, 0);
        // Freight may stay empty without a driver, but once a favourite driver is picked it is
        // required.
        type(step2, R.id.cet_expected_quot, "");
        assertEquals("指定承运人必须输入运费", publish(step2));
        // the server refuses an owner not yet certified
        type(step2, R.id.cet_expected_quot, "900");
        assertEquals("货主未通过实名认证，不能发布运单", publish(step2));
        assertFalse(step2.isFinishing());
        // lastTransportId() still 0 shows that no transport was created by any of the refused
        // attempts.
        assertEquals(0, server.lastTransportId());
    }

    /** Opens step two with the extras step one passes (two loading addresses), waiting for /stg/dict/all/. */
    private PublishOrderStepTwoActivity open(long clonedId) throws Exception {
        // The times carry no seconds, the form step one hands over; the server record adds them.
        TransportParcelable times = new TransportParcelable();
        times.setLoadingDatetime("2030-01-10 08:00");
        times.setArrivalDatetime("2030-01-12 18:00");
        Intent intent = new Intent(AlberelApplication.getInstance(), PublishOrderStepTwoActivity.class)
                .putExtra("TransportBaseInfo", times)
                .putExtra("LoadingAddressInfo", loading("深圳市", "李发货"))
                .putExtra("LoadingAddressInfo2", loading("广州市", "赵二"))
                .putExtra("DestinateAddressInfo", destination());
        // transportId is added only for a positive id, so open(0) gives a fresh, empty form.
        if (clonedId > 0) {
            intent.putExtra("transportId", clonedId);
        }
        PublishOrderStepTwoActivity step2 = Robolectric.buildActivity(PublishOrderStepTwoActivity.class, intent).setup().get();
        settle();
        return step2;
    }

    /**
     * Both loading addresses share every field except city and contact, so the tests can tell them
     * apart by those two fields alone.
     */
    private static AddressParcelable loading(String city, String contact) {
        AddressParcelable a = new AddressParcelable();
        a.setAddressId(1L);
        a.setLoadingAddressProvince("广东省");
        a.setLoadingAddressCity(city);
        a.setLoadingAddressDistrict("福田区");
        a.setLoadingAddressDetail("深南大道1号");
        a.setLocationLongitude("114.06719");
        a.setLocationLatitude("22.554323");
        a.setContactName(contact);
        a.setContactNumber("13700000001");
        return a;
    }

    /**
     * The destination fills the Destinate fields of the same AddressParcelable type that loading()
     * fills through its Loading fields.
     */
    private static AddressParcelable destination() {
        AddressParcelable a = new AddressParcelable();
        a.setAddressId(1L);
        a.setDestinateAddressProvince("北京市");
        a.setDestinateAddressCity("北京市");
        a.setDestinateAddressDistrict("朝阳区");
        a.setDestinateAddressDetail("建国路1号");
        a.setContactName("王收货");
        a.setContactNumber("13700000002");
        return a;
    }

    /** Opens a picker's drop-down, taps the item shown as the given text, returns the texts offered. */
    private static List<String> choose(PublishOrderStepTwoActivity step2, int anchor, String item) {
        tap(step2.findViewById(anchor));
        // The drop-down is taken as the application's latest popup window, so it must be read
        // right after the anchor tap.
        PopupWindow popup = shadowOf(step2.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.spiner_listview);
        List<String> items = new ArrayList<>();
        // Each row's text is read by building its view with getView(i, null, list), which does not
        // depend on which rows are on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        // The item must be one of the offered texts; its index in items is the list position that
        // gets clicked.
        list.performItemClick(null, items.indexOf(item), 0);
        return items;
    }

    /** Taps 发布运单 and returns the toast it leads to. */
    private static String publish(PublishOrderStepTwoActivity step2) throws Exception {
        tap(step2.findViewById(R.id.btn_publish_next));
        // settle() lets a server round trip finish, so the toast returned can be a server refusal
        // as well as a local check.
        settle();
        return toast();
    }
}
