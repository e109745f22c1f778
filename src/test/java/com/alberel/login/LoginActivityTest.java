/*
 * Runs the login screen against the replacement server. A wrong password is refused with a toast.
 * The right one, with remember-password checked, finishes the screen, opens MainActivity and logs
 * the application in. It then checks the saved credentials on a second login screen, and that a
 * newly created application object restores the login from its cache.
 */
package com.alberel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.CheckBox;

import com.alberel.AlberelApplication;
import com.alberel.ServerTestBase;
import com.alberel.cargo.R;
import com.alberel.home.MainActivity;
import com.alberel.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class LoginActivityTest extends ServerTestBase {

    @Test
    public void logInRemembersNameAndPasswordAndStaysLoggedInAfterRestart() throws Exception {
        // addUser stores the MD5 of the password and returns the account as JSON, from which the
        // userId is read.
        long userId = server.addUser(PHONE, MD5Util.encrypt(PASSWORD)).get("userId").getAsLong();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ev_username, PHONE);
        type(login, R.id.ev_password, "wrong123");
        tap(login.findViewById(R.id.btn_login));
        // The first attempt is refused, so the screen stays open for the second.
        waitFor(() -> "用户名或密码错误，请重试!".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.ev_password, PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_remember_password)).setChecked(true);
        tap(login.findViewById(R.id.btn_login));
        // Success finishes the login screen after starting MainActivity.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AlberelApplication.getInstance().isLogin());
        assertEquals(userId, AlberelApplication.getInstance().getCurrentUserId());

        // The remembered password is not kept in clear text.
        assertNotEquals(PASSWORD, RuntimeEnvironment.getApplication()
                .getSharedPreferences("config", Context.MODE_PRIVATE).getString("saveuserpassword", ""));
        // A new login screen fills both fields from the saved values and restores the checkbox.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PHONE, text(again, R.id.ev_username));
        assertEquals(PASSWORD, text(again, R.id.ev_password));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember_password)).isChecked());

        // Restart: a new application instance reads the cached account back on create.
        AlberelApplication restarted = new AlberelApplication();
        // attach is called through reflection to give the new application its base context, as the
        // framework does before onCreate.
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        restarted.onCreate();
        // onCreate makes the new object the static instance, replacing Robolectric's own
        // application.
        assertNotSame(RuntimeEnvironment.getApplication(), AlberelApplication.getInstance());
        assertTrue(restarted.isLogin());
        assertEquals(userId, restarted.getCurrentUserId());
        assertEquals(PHONE, restarted.getUserAccount().getLoginAccount());
    }
}
