/*
 * Drives the address screens end to end against the test server: the sender list
 * AddressToActivity, the receiver list AddressReceiverActivity and the add or edit form
 * AddNewAddressActivity. Each test logs in, seeds addresses on the server, opens a screen and
 * checks rows, toasts and result intents. The "from" extra picks the mode: "publish" makes a row
 * tap return the address, "destinate" and "addSend" open receiver and sender forms, and "edit"
 * prefills the form from a row. The lists load again on resume, so after a form finishes a test
 * pauses and resumes the list's controller before it reads rows.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alberel.Parcelable.AddressParcelable;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.cargo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

public class AddressTest extends PersonalTestBase {

    @Test
    public void senderListRefreshesDeletesAndPicksForPublishing() throws Exception {
        loggedIn();
        server.addAddress(PHONE, "1", "广东省", "深圳市", "福田区", "", "深南大道1号", "李发货", "13700000001");
        AddressToActivity activity = open(AddressToActivity.class, "from", "publish");
        final ListView list = list(activity, R.id.address_item);
        // The list fills from an asynchronous server answer, so the row count is awaited rather
        // than read at once.
        waitFor(() -> rows(list).size() == 1);
        assertEquals("李发货", rowText(list, 0, R.id.tv_contact_name));

        server.addAddress(PHONE, "1", "浙江省", "杭州市", "西湖区", "北山街道", "北山路2号", "赵发货", "13700000003");
        // The second address only shows after this pull refresh, because the list loaded before it
        // was added.
        pull(activity.findViewById(R.id.refresh_view), true);
        waitFor(() -> rows(list).size() == 2);
        // Row 0 is the first address, so deleting it leaves the one added later.
        tap(rows(list).get(0).findViewById(R.id.tv_delete));
        waitFor(() -> rows(list).size() == 1);
        assertEquals("删除成功！", toast());
        assertEquals("赵发货", rowText(list, 0, R.id.tv_contact_name));
        // The single address left is shown with the default marker.
        assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.tv_default).getVisibility());

        // With "from" set to "publish", a row tap finishes the screen with RESULT_OK and the row
        // as an AddressParcelable under "address".
        tap(rows(list).get(0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AddressParcelable picked = shadowOf(activity).getResultIntent().getParcelableExtra("address");
        assertEquals("北山路2号", picked.getAddressDetail());
        assertEquals("114.06719", picked.getLocationLongitude());
    }

    @Test
    public void receiverListFromMeDeletesTheLastAndAddsWithRegionPicker() throws Exception {
        loggedIn();
        server.addAddress(PHONE, "2", "北京市", "北京市", "朝阳区", "建外街道", "建国路1号", "王收货", "13700000002");
        // Opened without extras, so a row tap does nothing that ends the screen, as the next
        // assertion checks.
        ActivityController<AddressReceiverActivity> controller = Robolectric.buildActivity(AddressReceiverActivity.class).setup();
        AddressReceiverActivity activity = controller.get();
        final ListView list = list(activity, R.id.address_item);
        waitFor(() -> rows(list).size() == 1);
        tap(rows(list).get(0));
        assertFalse(activity.isFinishing());
        tap(rows(list).get(0).findViewById(R.id.tv_delete));
        // The list becomes empty, so the test waits for the success toast instead, then settles
        // before counting rows.
        waitFor(() -> "删除成功！".equals(toast()));
        settle();
        assertEquals(0, rows(list).size());

        tap(activity, R.id.btn_add);
        // The add button starts the form with "from" set to "destinate", which labels the region
        // as the receiving area.
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals("destinate", add.getStringExtra("from"));
        AddNewAddressActivity adder = Robolectric.buildActivity(AddNewAddressActivity.class, add).setup().get();
        assertEquals("收货区域", text(adder, R.id.tv_address_label));
        type(adder, R.id.et_send_name, "孙收货");
        type(adder, R.id.et_phone_number, "13700000009");
        pickRegion(adder, "北京市", "北京市", "东城区");
        // The chosen province, city and county are joined with "/" in the area field.
        assertEquals("北京市/北京市/东城区", text(adder, R.id.tv_address_area));
        type(adder, R.id.et_loaading_detail, "东单1号");
        tap(adder, R.id.btn_add);
        waitFor(adder::isFinishing);
        controller.pause().resume();
        waitFor(() -> rows(list).size() == 1);
        assertEquals("孙收货", rowText(list, 0, R.id.tv_contact_name));
        // The row's address joins province, city, county and detail with no separator; the street
        // is empty here.
        assertEquals("北京市北京市东城区东单1号", rowText(list, 0, R.id.tv_address));
    }

    @Test
    public void senderAddedWithContactAndRegionPickersGetsCoordinates() throws Exception {
        loggedIn();
        AddNewAddressActivity adder = open(AddNewAddressActivity.class, "from", "addSend");
        // The picker's contact number "139 0000 1111" lands in the form as "13900001111", with its
        // spaces removed.
        pickContact(adder);
        assertEquals(CONTACT_NAME, text(adder, R.id.et_send_name));
        assertEquals(CONTACT_NUMBER, text(adder, R.id.et_phone_number));
        // A fourth name picks the street level too, which the saved address carries below.
        pickRegion(adder, "广东省", "深圳市", "南山区", "粤海街道");
        type(adder, R.id.et_loaading_detail, "科技园1号");
        tap(adder, R.id.btn_add);
        waitFor(adder::isFinishing);

        AddressToActivity senders = open(AddressToActivity.class, "from", "publish");
        final ListView list = list(senders, R.id.address_item);
        waitFor(() -> rows(list).size() == 1);
        tap(rows(list).get(0));
        AddressParcelable saved = shadowOf(senders).getResultIntent().getParcelableExtra("address");
        assertEquals(CONTACT_NAME, saved.getContactName());
        assertEquals("粤海街道", saved.getStreet());
        // The form never asks for coordinates, so these are set on saving from the chosen region.
        assertEquals("22.543099", saved.getLocationLatitude());
        assertEquals("114.057868", saved.getLocationLongitude());
    }

    @Test
    public void editFromListSavesOnlyWithCoordinatesOfAKnownCity() throws Exception {
        loggedIn();
        server.addAddress(PHONE, "1", "四川省", "成都市", "武侯区", "", "天府大道8号", "周发货", "13700000005");
        // The controller is kept so the list can be resumed after the editor closes.
        ActivityController<AddressToActivity> controller = Robolectric.buildActivity(AddressToActivity.class).setup();
        final ListView list = list(controller.get(), R.id.address_item);
        waitFor(() -> rows(list).size() == 1);
        tap(rows(list).get(0).findViewById(R.id.tv_edit));
        Intent edit = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("edit", edit.getStringExtra("from"));
        AddNewAddressActivity editor = Robolectric.buildActivity(AddNewAddressActivity.class, edit).setup().get();
        assertEquals("编辑地址", text(editor, R.id.toolbar_title));
        assertEquals("周发货", text(editor, R.id.et_send_name));
        assertEquals("四川省/成都市/武侯区", text(editor, R.id.tv_address_area));

        // Saving with the unchanged region gives the no-coordinates toast and keeps the editor
        // open; only after another region is picked does the save go through.
        tap(editor, R.id.btn_add);
        assertEquals("无法获取该地址的经纬度", toast());
        assertFalse(editor.isFinishing());
        pickRegion(editor, "浙江省", "杭州市", "上城区");
        tap(editor, R.id.btn_add);
        waitFor(editor::isFinishing);
        controller.pause().resume();
        // Both checks are needed because the old row stays until the reload replaces it, and a
        // count alone would pass too early.
        waitFor(() -> rows(list).size() == 1 && rowText(list, 0, R.id.tv_address).startsWith("浙江省"));
        // The detail from the edited address is kept while the region changes.
        assertEquals("浙江省杭州市上城区天府大道8号", rowText(list, 0, R.id.tv_address));
    }

    @Test
    public void aSaveRefusedByTheServerCanBeSentAgain() throws Exception {
        loggedIn();
        long id = server.addAddress(PHONE, "1", "浙江省", "杭州市", "西湖区", "", "北山路2号", "赵发货", "13700000003");
        AddressToActivity senders = open(AddressToActivity.class);
        final ListView list = list(senders, R.id.address_item);
        waitFor(() -> rows(list).size() == 1);
        tap(rows(list).get(0).findViewById(R.id.tv_edit));
        AddNewAddressActivity editor = Robolectric.buildActivity(AddNewAddressActivity.class,
                shadowOf(senders).getNextStartedActivity()).setup().get();
        // another device of the account deletes the address meanwhile
        TreeMap<String, Object> delete = new TreeMap<>();
        delete.put("id", id);
        new AlberelBackendService().postService("/stg/user/address/delete", delete, new AlberelStringCallback());
        // Lets the delete answer arrive before the editor saves.
        settle();

        // The server refuses the save with "地址不存在"; the toast is reset and the same button tapped
        // again to show that a refused save can be sent a second time.
        tap(editor, R.id.btn_add);
        waitFor(() -> "地址不存在".equals(toast()));
        ShadowToast.reset();
        tap(editor, R.id.btn_add);
        waitFor(() -> "地址不存在".equals(toast()));
    }

    @Test
    public void addressFieldsAreChecked() throws Exception {
        loggedIn();
        AddNewAddressActivity adder = open(AddNewAddressActivity.class, "from", "destinate");
        // The checks run in order and each tap shows only the first one failing: name, then phone,
        // then phone format, then region.
        tap(adder, R.id.btn_add);
        assertEquals("联系人名字不能为空", toast());
        type(adder, R.id.et_send_name, "孙收货");
        tap(adder, R.id.btn_add);
        assertEquals("联系电话(手机)不能为空", toast());
        // A seven-digit number is rejected for its format, not for being empty.
        type(adder, R.id.et_phone_number, "1370000");
        tap(adder, R.id.btn_add);
        assertEquals("手机号码不正确", toast());
        type(adder, R.id.et_phone_number, "13700000009");
        tap(adder, R.id.btn_add);
        waitFor(() -> "请选择地址区域".equals(toast()));
        assertFalse(adder.isFinishing());
    }
}
