/*
 * Exercises RegisterActivity in its register and reset-password modes. open() clicks a link on a
 * fresh login screen and waits for the register screen, and the tests then type, click and wait on
 * toasts, dialogs or the top activity. Covered are the local field checks, the server rejecting a
 * code, an already registered phone, password reset, the SMS countdown with its send limit, and
 * the two web pages. The countdown test moves the main Looper's clock directly, so its timing is
 * deterministic.
 */
package com.renvatix.cpr.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.common.WebViewActivity;
import com.renvatix.cpr.utils.UserManageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.register;
import static com.renvatix.cpr.LoginSteps.toLogin;
import static com.renvatix.cpr.LoginSteps.type;
import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private final AppHost host = new AppHost();

    /** From the login screen, opens the register screen by the given link. */
    private Activity open(int link) throws Exception {
        click(toLogin(host), link);
        return until(host, RegisterActivity.class);
    }

    @Test
    public void registerNewPhoneSignsIn() throws Exception {
        register(host, open(R.id.textview_register), "13910000004", "reg123");
        assertTrue(until(host, MainActivity.class) instanceof MainActivity);
        UserManageUtil user = UserManageUtil.getInstance();
        assertEquals("13910000004", user.getPhone());
        assertTrue(user.loadUserInfo());
        // The profile's telephone matching the typed phone shows the account exists on the server,
        // not just in the local session.
        assertEquals("13910000004", user.getCurUserInfo().getTelephone());
    }

    @Test
    public void registerChecksFieldsBeforeAndCodeAtServer() throws Exception {
        Activity reg = open(R.id.textview_register);
        // Ten digits, so the code button rejects the phone with a toast instead of sending.
        type(reg, R.id.register_account_edit_text, "1391000000");
        click(reg, R.id.register_code_button);
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
        // Each row holds phone, code, password, confirm password and the expected toast, with one
        // field wrong per row. For example, the second row has a five-digit code. All four fields
        // are retyped every time, so no row depends on the one before it.
        String[][] cases = {
                {"", "123456", "abcdef", "abcdef", "手机号有误"},
                {"13910000005", "12345", "abcdef", "abcdef", "验证码有误"},
                {"13910000005", "123456", "abcde", "abcdef", "密码有误"},
                {"13910000005", "123456", "abcdef", "abcde", "确认密码有误"},
                {"13910000005", "123456", "abcdef", "abcdeg", "两次输入密码不一致"}};
        for (String[] c : cases) {
            type(reg, R.id.register_account_edit_text, c[0]);
            type(reg, R.id.register_code_edit_text, c[1]);
            type(reg, R.id.register_pwd_edit_text, c[2]);
            type(reg, R.id.register_confirm_pwd_edit_text, c[3]);
            click(reg, R.id.btn_certain);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // The loop leaves the last row's mismatched confirm field in place; fixing it lets every
        // local check pass, so the request goes out and the unsent code is refused while the
        // screen stays open.
        type(reg, R.id.register_confirm_pwd_edit_text, "abcdef");
        click(reg, R.id.btn_certain);
        until(host, () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof RegisterActivity);
    }

    @Test
    public void registeredPhoneGoesBackToLoginWithIt() throws Exception {
        Activity reg = open(R.id.textview_register);
        type(reg, R.id.register_account_edit_text, "13800000001");
        click(reg, R.id.register_code_button);
        // A registered phone gets a dialog instead of a code; its positive button goes back to
        // login with that phone already filled in.
        until(host, () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该手机号已注册,请直接登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = until(host, LoginActivity.class);
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.login_accout)).getText().toString());
    }

    @Test
    public void resetPasswordSignsInAndNewPasswordWorks() throws Exception {
        register(host, open(R.id.textview_register), "13910000007", "old123");
        Activity main = until(host, MainActivity.class);

        // The forgot-password link lives on the login screen, so a login screen is started over
        // main first.
        Activity login = host.start(new Intent(main, LoginActivity.class), null);
        click(login, R.id.textview_forgotPwd);
        Activity reset = until(host, RegisterActivity.class);
        // Reset mode is told apart by the button label and by the bottom layout being GONE.
        assertEquals("重置", ((Button) reset.findViewById(R.id.btn_certain)).getText().toString());
        assertEquals(View.GONE, reset.findViewById(R.id.register_bottom_layout).getVisibility());
        register(host, reset, "13910000007", "new123");
        assertTrue(until(host, MainActivity.class) instanceof MainActivity);
        // The reset signs in and stores the new password in the session; afterwards the old
        // password is refused and the new one works.
        assertEquals("new123", UserManageUtil.getInstance().getPwd());

        login = host.start(new Intent(main, LoginActivity.class), null);
        type(login, R.id.login_accout, "13910000007");
        type(login, R.id.login_password, "old123");
        click(login, R.id.btn_login);
        until(host, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password, "new123");
        click(login, R.id.btn_login);
        assertTrue(until(host, MainActivity.class) instanceof MainActivity);
    }

    @Test
    public void smsCodeCountsDownAndStopsAfterThreeSends() throws Exception {
        Activity reg = open(R.id.textview_register);
        Button code = reg.findViewById(R.id.register_code_button);
        type(reg, R.id.register_account_edit_text, "13910000006");
        // Three full rounds. Each send disables the button and counts down from 60.
        for (int send = 1; send <= 3; send++) {
            click(reg, R.id.register_code_button);
            until(host, () -> !code.isEnabled());
            // 60 s from the send; the clock may have moved on by a few ms when the first tick shows.
            int left = seconds(code);
            assertTrue(left == 60 || left == 59);
            // Idling 30 s moves the Looper clock, so the label drops by 30, or by 31 when a tick
            // lands on the edge. Another 30 s ends the count and brings back the enabled button
            // with its first label.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            int later = seconds(code);
            assertTrue(later == left - 30 || later == left - 31);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertTrue(code.isEnabled());
            assertEquals("获取验证码", code.getText().toString());
        }
        // The server holds a code for the phone, so the three sends reached it. The fourth is
        // refused with the over-three-times toast, and the button stays enabled because no
        // countdown starts.
        assertNotNull(AppHost.server().smsCode("13910000006"));
        click(reg, R.id.register_code_button);
        until(host, () -> "验证码发送超过3次".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码发送超过3次", ShadowToast.getTextOfLatestToast());
        assertTrue(code.isEnabled());
    }

    private static int seconds(Button code) {
        String text = code.getText().toString();
        assertTrue(text, text.startsWith("已发送("));
        // Reads N out of a label shaped 已发送(N) by skipping the four-character prefix and dropping
        // the closing parenthesis, so 已发送(60) gives 60; the assertion above reports the label if
        // it is not counting.
        return Integer.parseInt(text.substring(4, text.length() - 1));
    }

    @Test
    public void servicePagesOpenInWebView() throws Exception {
        Activity reg = open(R.id.textview_register);
        int[] buttons = {R.id.bottom_service_button, R.id.bottom_privacy_button};
        String[] urls = {"http://h5.app.example/h5/index.html#/home_smw", "http://h5.app.example/h5/index.html#/secret_smw"};
        // Both links open WebViewActivity. Finishing it and waiting for the register screen before
        // the next click keeps the second lookup from finding the first web screen.
        for (int i = 0; i < 2; i++) {
            click(reg, buttons[i]);
            Activity web = until(host, WebViewActivity.class);
            assertTrue(web instanceof WebViewActivity);
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            web.finish();
            until(host, RegisterActivity.class);
        }
    }
}
