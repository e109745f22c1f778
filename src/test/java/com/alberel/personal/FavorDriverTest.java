/*
 * Tests the favourite driver screens. The list starts empty; a driver added through the contact
 * picker with a plate number appears with name, mobile and plate once the list resumes. With
 * "from" set to "publish", a row tap returns the driver as a FavorDriverParcelable under
 * "favorDriver" with RESULT_OK. The form checks its fields one at a time: name, then phone, then
 * phone format.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alberel.Parcelable.FavorDriverParcelable;
import com.alberel.cargo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavorDriverTest extends PersonalTestBase {

    @Test
    public void driverAddedFromMeWithContactPickerIsSavedAndListed() throws Exception {
        loggedIn();
        ActivityController<MyFavorDriverActivity> controller = Robolectric.buildActivity(MyFavorDriverActivity.class).setup();
        final ListView list = list(controller.get(), R.id.favor_driver_item);
        // Nothing is expected to arrive, so the test settles instead of waiting for a row.
        settle();
        assertEquals(0, rows(list).size());
        tap(controller.get(), R.id.btn_add);
        // The form is started for a result from the list screen.
        Intent add = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        AddFavorDriverActivity adder = Robolectric.buildActivity(AddFavorDriverActivity.class, add).setup().get();
        pickContact(adder);
        // The contact's name and number fill the driver fields, the number without spaces.
        assertEquals(CONTACT_NAME, text(adder, R.id.et_driver_name));
        assertEquals(CONTACT_NUMBER, text(adder, R.id.et_driver_number));
        type(adder, R.id.et_vehicle_reg_number, "粤B88888");
        tap(adder, R.id.btn_add);
        waitFor(adder::isFinishing);

        // Resuming the list makes it load again and show the saved driver.
        controller.pause().resume();
        waitFor(() -> rows(list).size() == 1);
        assertEquals(CONTACT_NAME, rowText(list, 0, R.id.tv_driver_name));
        assertEquals(CONTACT_NUMBER, rowText(list, 0, R.id.tv_driver_mobile));
        assertEquals("粤B88888", rowText(list, 0, R.id.tv_vechicle_registry_number));
    }

    @Test
    public void driverPickedForPublishingStepTwo() throws Exception {
        loggedIn();
        server.addFavorDriver(PHONE, "张师傅", "13900000000", "粤B12345");
        MyFavorDriverActivity activity = open(MyFavorDriverActivity.class, "from", "publish");
        final ListView list = list(activity, R.id.favor_driver_item);
        waitFor(() -> rows(list).size() == 1);
        // With the "publish" extra a row tap ends the screen with the driver as its result.
        tap(rows(list).get(0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FavorDriverParcelable driver = shadowOf(activity).getResultIntent().getParcelableExtra("favorDriver");
        assertEquals("张师傅", driver.getDriverName());
        assertEquals("13900000000", driver.getDriverMobile());
    }

    @Test
    public void driverFieldsAreChecked() throws Exception {
        loggedIn();
        AddFavorDriverActivity adder = open(AddFavorDriverActivity.class);
        tap(adder, R.id.btn_add);
        assertEquals("承运人名字不能为空", toast());
        type(adder, R.id.et_driver_name, "张师傅");
        tap(adder, R.id.btn_add);
        assertEquals("联系电话(手机号)不能为空", toast());
        // This number has eleven digits yet is still rejected as not a valid mobile number.
        type(adder, R.id.et_driver_number, "12900000000");
        tap(adder, R.id.btn_add);
        assertEquals("手机号码不正确", toast());
    }
}
