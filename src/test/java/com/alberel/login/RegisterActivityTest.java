/*
 * Covers RegisterActivity in its two modes, both opened from links on the login screen:
 * registering a new phone number and resetting a forgotten password. Each flow uses an SMS code
 * read back from the replacement server. A third test walks the input checks case by case and
 * confirms nothing reaches the server before they pass. It then confirms that the server refuses a
 * code other than the one it sent.
 */
package com.alberel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alberel.AlberelApplication;
import com.alberel.ServerTestBase;
import com.alberel.cargo.R;
import com.alberel.home.MainActivity;
import com.alberel.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends ServerTestBase {
    private static final String NEW_PHONE = "13900000002";

    @Test
    public void registerWithSmsCodeLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = open(login, R.id.ll_register_account);
        assertEquals("注册速达通货主版", text(register, R.id.toolbar_title));

        String code = sendCode(register, NEW_PHONE);
        fill(register, NEW_PHONE, code, "pass1234", "pass1234");
        ((CheckBox) register.findViewById(R.id.cb_shengming)).setChecked(true);
        tap(register.findViewById(R.id.btn_register_new));
        // Success starts MainActivity and finishes both this screen and the login screen under it.
        waitFor(register::isFinishing);

        assertEquals(MainActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The server must hold the MD5 of the typed password, so the app hashes it before sending.
        assertEquals(MD5Util.encrypt("pass1234"), server.user(NEW_PHONE).get("loginPassword").getAsString());
        assertTrue(AlberelApplication.getInstance().isLogin());
        assertEquals(NEW_PHONE, AlberelApplication.getInstance().getUserAccount().getLoginAccount());
    }

    @Test
    public void forgotPasswordSetsTheNewPassword() throws Exception {
        server.addUser(PHONE, MD5Util.encrypt(PASSWORD));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity reset = open(login, R.id.tv_forgot_password);
        assertEquals("忘记密码-重置", text(reset, R.id.toolbar_title));
        // In reset mode the declaration row is hidden, which is why this flow never ticks its
        // checkbox.
        assertEquals(View.GONE, reset.findViewById(R.id.ll_shengming).getVisibility());

        String code = sendCode(reset, PHONE);
        fill(reset, PHONE, code, "newpass99", "newpass99");
        tap(reset.findViewById(R.id.btn_register_new));
        waitFor(reset::isFinishing);
        assertEquals(MD5Util.encrypt("newpass99"), server.user(PHONE).get("loginPassword").getAsString());
        assertTrue(AlberelApplication.getInstance().isLogin());
    }

    @Test
    public void inputRulesAreCheckedBeforeAnythingIsSent() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row is phone, code, password, repeat and the expected toast. Rows are ordered so
        // each one fixes the previous failure and trips the next rule; for example, a 10-digit
        // number and an 11-digit one starting with 2 both fail the phone check.
        String[][] cases = {
                {"", "", "", "", "手机号不能为空"},
                {"1390000000", "", "", "", "输入手机号不正确"},
                {"23900000002", "", "", "", "输入手机号不正确"},
                {NEW_PHONE, "", "", "", "验证码不能为空"},
                {NEW_PHONE, "123456", "", "", "密码不能为空"},
                {NEW_PHONE, "123456", "ab123", "", "密码长度应在6-16位之间"},
                {NEW_PHONE, "123456", "x" + NEW_PHONE, "", "密码不要包含用户名或与用户名相同"},
                {NEW_PHONE, "123456", "!@#$%^&", "", "密码应包含字母或数字组成"},
                {NEW_PHONE, "123456", "pass1234", "", "密码第二次输入不能为空"},
                {NEW_PHONE, "123456", "pass1234", "pass12345", "二次输入的密码不一致"},
                {NEW_PHONE, "123456", "pass1234", "pass1234", "请阅读并同意注册声明"},
        };
        for (String[] c : cases) {
            // fill overwrites all four fields, so no value carries over from the previous row.
            fill(register, c[0], c[1], c[2], c[3]);
            tap(register.findViewById(R.id.btn_register_new));
            // The message names the phone and password, so a failing row is easy to find.
            assertEquals(c[0] + "/" + c[2], c[4], ShadowToast.getTextOfLatestToast());
        }
        // settle gives any request sent by mistake time to arrive before the server is checked.
        settle();
        assertEquals(null, server.user(NEW_PHONE));

        // The code field keeps 123456 from the last row instead of the code just sent, and the
        // wrong-code toast is the expected answer.
        sendCode(register, NEW_PHONE);
        ((CheckBox) register.findViewById(R.id.cb_shengming)).setChecked(true);
        tap(register.findViewById(R.id.btn_register_new));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the link on the login screen and opens the screen it starts, with the extras it passes. */
    private static RegisterActivity open(LoginActivity login, int link) {
        tap(login.findViewById(link));
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private String sendCode(RegisterActivity activity, String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.ev_username)).setText(phone);
        tap(activity.findViewById(R.id.btn_getcode));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.findViewById(R.id.btn_getcode).isEnabled());
        // lastCode reads the code the server generated for this phone, in place of an SMS.
        String code = server.lastCode(phone);
        assertNotNull(code);
        return code;
    }

    private static void fill(RegisterActivity activity, String phone, String code, String pwd, String again) {
        ((EditText) activity.findViewById(R.id.ev_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.ev_verification_code)).setText(code);
        ((EditText) activity.findViewById(R.id.ev_password)).setText(pwd);
        ((EditText) activity.findViewById(R.id.ev_password_reinput)).setText(again);
    }
}
