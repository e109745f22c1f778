/*
 * Starts MainActivity under Robolectric against the backend server replacement. It checks the home
 * figures, the bottom bar's login gate and tab switching, the update dialog and its download, and
 * push alias registration. Storage permission is granted through the shadow application where the
 * activity must not stop to ask for it. The shown tab is the one fragment in the content container
 * that is not hidden.
 */
package com.alberel.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alberel.ServerTestBase;
import com.alberel.cargo.R;
import com.alberel.home.fragment.MainFragment;
import com.alberel.login.LoginActivity;
import com.alberel.personal.PersonalFragmentNew;
import com.alberel.transport.TransportBaseFragment;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void homeShowsFiguresCountedByServer() throws Exception {
        loggedIn();
        server.addTransport(PHONE, "钢材");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count appears only once the server's answer returns; one seeded transport gives
        // "1个".
        waitFor(() -> "1个".equals(((TextView) activity.findViewById(R.id.tv_num_trans)).getText().toString()));
        assertEquals("速达通-货主端", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void bottomBarAsksForLoginWhenLoggedOutAndSwitchesTabsWhenLoggedIn() throws Exception {
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, each of these bars starts LoginActivity and leaves the home fragment shown.
        for (int bar : new int[]{R.id.rl_trans, R.id.rl_my}) {
            tap(activity.findViewById(bar));
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(MainFragment.class, shownTab(activity));
        }
        // Logging in through the application object needs no restart: the same activity now
        // switches tabs.
        loggedIn();
        tap(activity.findViewById(R.id.rl_trans));
        assertEquals(TransportBaseFragment.class, shownTab(activity));
        tap(activity.findViewById(R.id.rl_my));
        assertEquals(PersonalFragmentNew.class, shownTab(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        tap(activity.findViewById(R.id.rl_main));
        assertEquals(MainFragment.class, shownTab(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        // getNextStartedActivity pops the queue, so the login intents above were already taken,
        // and no tap after login may start another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newVersionDialogDownloadsTheServersApk() throws Exception {
        // Passing false means the update is not forced, so the dialog keeps its later button.
        server.setNewestVersion("2.0", false, "运单可查看车辆位置");
        grantStorage();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version check answers off the main thread; waitFor idles the looper until its dialog
        // appears.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("新版本号:2.0") && message.contains("运单可查看车辆位置"));
        assertEquals("稍后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("马上体验", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Accepting starts the download; once the file is saved, an ACTION_VIEW install intent for
        // it is expected.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        final Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The saved file must hold exactly the bytes the replacement server serves for version
        // 2.0.
        byte[] apk = Files.readAllBytes(new File(install[0].getData().getPath()).toPath());
        assertArrayEquals("PK fake apk of the cargo-owner app, version 2.0".getBytes(StandardCharsets.UTF_8), apk);
    }

    @Test
    public void forcedUpdateOffersNoLaterAndAFailedCheckIsToasted() throws Exception {
        server.setNewestVersion("2.0", true, "必须升级");
        grantStorage();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update hides the negative button and makes the dialog non-cancelable, so back
        // cannot dismiss it.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        // A second activity starts with the server down; its failed version check must end in a
        // toast only.
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowToast.showedToast("获取版本更新信息失败"));
    }

    @Test
    public void pushAliasIsRegisteredWithTheUserIdOnceStorageIsGranted() throws Exception {
        // Clearing the PushAgent singleton drops any alias a previous test registered.
        ReflectionHelpers.setStaticField(PushAgent.class, "instance", null);
        long userId = loggedIn().getUserId();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before storage permission is granted, no alias is set at start.
        assertNull(PushAgent.getInstance(activity).getAlias());

        grantStorage();
        // Calling the callback directly, with request code 1 and a grant, acts as the system's
        // answer to the permission request.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(String.valueOf(userId), PushAgent.getInstance(activity).getAlias());
        assertEquals("customer", PushAgent.getInstance(activity).getAliasType());
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Class<?> shownTab(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments in the content container count, and of those, the one not hidden is
            // the shown tab.
            if (fragment.getId() == R.id.id_content && !fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }
}
