/*
 * Drives the personal settings screens against the test server and checks the screen flow, the
 * server's record and the app's own state afterwards. The first test taps each settings entry to
 * reach its modify screen, logs out, and confirms that home then sends the user to login. The
 * avatar test feeds each step's result back through Robolectric shadows: gallery pick, then crop,
 * then upload. The other two tests change the nickname and password, and check the order of the
 * password screen's input rules. Each test begins with loggedIn(), so the app and the server share
 * the PHONE account and its PASSWORD.
 */
package com.alberel.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alberel.AlberelApplication;
import com.alberel.cargo.R;
import com.alberel.home.MainActivity;
import com.alberel.login.LoginActivity;
import com.alberel.preferences.UserInfoCache;
import com.alberel.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

public class SettingsTest extends PersonalTestBase {

    @Test
    public void settingsOpenTheModifyScreensAndLogOut() throws Exception {
        loggedIn();
        PersonalSettingActivity settings = open(PersonalSettingActivity.class);
        // entries and screens are parallel arrays: tapping entries[i] must start screens[i], so a
        // new row needs an entry in both, at the same index.
        int[] entries = {R.id.rl_modify_portrait, R.id.rl_modify_nickname, R.id.rl_modify_password};
        Class<?>[] screens = {ModifyPortraitActivity.class, ModifyNicknameActivity.class, ModifyPasswordActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(settings, entries[i]);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop
            // checks only the start caused by its own tap.
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // Logout must finish the screen, clear the login flag and the account, and empty the
        // cached user info; the cache is read through a new UserInfoCache over the application.
        tap(settings, R.id.btn_logout);
        assertTrue(settings.isFinishing());
        AlberelApplication app = AlberelApplication.getInstance();
        assertFalse(app.isLogin());
        assertNull(app.getUserAccount());
        assertNull(new UserInfoCache(app).getCacheUserInfo());

        // A freshly built MainActivity shows the logged-out state: its rl_my tab must now start
        // LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rl_my);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSaved() throws Exception {
        loggedIn();
        ModifyPortraitActivity activity = open(ModifyPortraitActivity.class);
        // The read permission is granted before the tap, so that choosing item 0 of the dialog
        // leads to a gallery pick the test can answer.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(activity, R.id.tv_change_portrait);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery answers with a content URI, and the screen must reply with a crop intent
        // whose EXTRA_OUTPUT URI names a file path.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The test plays the crop app's part and writes these bytes to the output file. After
        // RESULT_OK the screen uploads that file, so the server's file stored under avatarImgpath
        // must hold exactly these bytes.
        byte[] picture = "cropped head picture".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(picture);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload finishes asynchronously, so the test polls for the success toast before it
        // reads the server's state.
        waitFor(() -> "头像更新成功！".equals(toast()));
        String name = server.user(PHONE).getAsJsonObject("userInfo").get("avatarImgpath").getAsString();
        assertArrayEquals(picture, server.file(name));
        assertEquals(name, AlberelApplication.getInstance().getUserAvatar());
    }

    @Test
    public void nicknameAndPasswordAreChanged() throws Exception {
        loggedIn();
        ModifyNicknameActivity nickname = open(ModifyNicknameActivity.class);
        type(nickname, R.id.et_nickname, "老王");
        submit(nickname);
        waitFor(nickname::isFinishing);
        assertEquals("老王", server.user(PHONE).get("userNickname").getAsString());

        ModifyPasswordActivity password = open(ModifyPasswordActivity.class);
        type(password, R.id.et_old_pwd, PASSWORD);
        type(password, R.id.et_new_pwd, "new12345");
        type(password, R.id.et_confirm_pwd, "new12345");
        submit(password);
        waitFor(password::isFinishing);
        assertEquals("密码已修改!", toast());
        // Passwords are compared as MD5Util.encrypt hashes: both the server's record and the app's
        // account must hold the hash of the new password.
        assertEquals(MD5Util.encrypt("new12345"), server.user(PHONE).get("loginPassword").getAsString());
        assertEquals(MD5Util.encrypt("new12345"), AlberelApplication.getInstance().getUserAccount().getLoginPassword());
    }

    @Test
    public void passwordRulesAndAWrongOldPassword() throws Exception {
        loggedIn();
        ModifyPasswordActivity password = open(ModifyPasswordActivity.class);
        // The confirm field starts disabled and is enabled only once a new password has been
        // typed, as the check after it shows.
        assertFalse(password.findViewById(R.id.et_confirm_pwd).isEnabled());
        // The local rules fire one at a time in this order: old password empty, new empty, confirm
        // empty, mismatch, new equal to old. Their toasts are read right after each submit with no
        // waiting.
        submit(password);
        assertEquals("请输入旧密码！", toast());
        type(password, R.id.et_old_pwd, PASSWORD);
        submit(password);
        assertEquals("请输入新密码！", toast());
        type(password, R.id.et_new_pwd, "new12345");
        assertTrue(password.findViewById(R.id.et_confirm_pwd).isEnabled());
        submit(password);
        assertEquals("请再次输入新密码！", toast());
        type(password, R.id.et_confirm_pwd, "new54321");
        submit(password);
        assertEquals("两次输入新密码不一致，请重新输入！", toast());
        type(password, R.id.et_new_pwd, PASSWORD);
        type(password, R.id.et_confirm_pwd, PASSWORD);
        submit(password);
        assertEquals("新密码与旧密码相同，请重新输入！", toast());

        // Only a form that passes every local rule reaches the server. With a wrong old password
        // the rejection toast arrives asynchronously, the screen stays open, and the stored hash
        // is still that of PASSWORD.
        type(password, R.id.et_old_pwd, "wrong123");
        type(password, R.id.et_new_pwd, "new12345");
        type(password, R.id.et_confirm_pwd, "new12345");
        submit(password);
        waitFor(() -> "原密码错误，请重试!".equals(toast()));
        assertFalse(password.isFinishing());
        assertEquals(MD5Util.encrypt(PASSWORD), server.user(PHONE).get("loginPassword").getAsString());
    }
}
