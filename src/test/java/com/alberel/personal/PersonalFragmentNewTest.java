/*
 * Tests the "me" tab of MainActivity for a user whose certification the server approved. The tab
 * shows certified, the phone with its middle digits masked and a zero balance, and the cached
 * account's idCertified becomes "2". Each entry view starts its own screen, checked pairwise from
 * two parallel arrays. The customer service button asks for confirmation and for call permission,
 * and once the permission is granted it starts an ACTION_CALL intent to the service number.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.alberel.AlberelApplication;
import com.alberel.cargo.R;
import com.alberel.home.MainActivity;
import com.alberel.transport.payment.CardInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PersonalFragmentNewTest extends PersonalTestBase {

    @Test
    public void meShowsRefreshedProfileOpensEntriesAndCallsService() throws Exception {
        loggedIn();
        server.approveCertification(PHONE);
        // storage was granted at an earlier start, so no startup request is pending
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rl_my);
        waitFor(() -> "已认证".equals(text(main, R.id.tv_personal_certify_status)));
        // Four middle digits of the phone number are replaced with asterisks.
        assertEquals("138****0001", text(main, R.id.tv_contact_no));
        assertEquals("0.00", text(main, R.id.tv_money));
        // After approval the cached account holds "2", where a sent but unapproved form leaves
        // "1".
        assertEquals("2", AlberelApplication.getInstance().getUserAccount().getUserInfo().getIdCertified());

        // Entries and screens are matched by index, so both arrays must keep the same length and
        // order.
        int[] entries = {R.id.ll_wallet, R.id.rl_loading_person, R.id.rl_destination_person, R.id.rl_cargo_requestion,
                R.id.rl_my_vechicle, R.id.ll_cargo_owner_auth, R.id.ll_my_bankAccount, R.id.rl_invitation,
                R.id.rl_mymsg, R.id.iv_setting};
        Class<?>[] screens = {MyWalletRecordActivity.class, AddressToActivity.class, AddressReceiverActivity.class,
                CargoDemandActivity.class, MyFavorDriverActivity.class, CerifyActivity.class, CardInfoActivity.class,
                InvitationActivity.class, MyMessageActivity.class, PersonalSettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(main, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        tap(main, R.id.rl_cus_service);
        // Confirms the customer service dialog with its positive button.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main).getNextStartedActivity(); // the system's permission dialog
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by hand, as the system would after its dialog.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the service number from the dialog.
        assertEquals("tel:4000000123", call.getDataString());
    }
}
