/*
 * Robolectric tests cover the security screen's password change and phone change flows against the
 * test server, each starting from open with SECURITY for its own phone number. Local form checks
 * answer with a toast read right after the click. Server replies are awaited through the toast
 * helper. Both successful changes end on the login screen, where login proves the new credentials
 * by reaching the main screen.
 */
package com.renvatix.cpr.ui.tabMine;

import android.app.Activity;
import android.widget.Button;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.type;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.tabMine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    private static void toast(AppHost host, String text) {
        // Waits for the newest toast to carry the text, then asserts it; used for toasts that
        // follow a server reply.
        until(host, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** On the login screen: signs in with phone and password and waits for the main screen. */
    private static void login(AppHost host, String phone, String password) {
        Activity login = until(host, LoginActivity.class);
        type(login, R.id.login_accout, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.btn_login);
        until(host, MainActivity.class);
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void passwordChangeChecksTheFormAndTheOldPasswordThenSignsOut() throws Exception {
        AppHost host = open("13900004030", SECURITY, SecurityActivity.class);
        click(host.top(), R.id.layout_modify_pwd);
        Activity pwd = until(host, ModifyPwdActivity.class);
        // Each row holds the old, new and confirm inputs and the expected toast: an empty old
        // password, a five-character new one, a four-character confirmation and a mismatched
        // confirmation each break one local check.
        String[][] cases = {{"", "abc456", "abc456", "输入旧密码有误"}, {"abc123", "abc45", "abc45", "新密码有误"},
                {"abc123", "abc456", "abc4", "确认密码有误"}, {"abc123", "abc456", "abc457", "两次输入密码不一致"}};
        for (String[] c : cases) {
            type(pwd, R.id.edittext_pwd, c[0]);
            type(pwd, R.id.edittext_new_pwd, c[1]);
            type(pwd, R.id.edittext_confirm_pwd, c[2]);
            click(pwd, R.id.btn_save);
            // The toast is read right after each click without waiting, so these checks must
            // answer without a server round trip.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The new-password field still holds abc456 from the last case, so only old and confirm
        // are retyped; the server rejects the wrong old password and the form stays on top.
        type(pwd, R.id.edittext_pwd, "wrong1");
        type(pwd, R.id.edittext_confirm_pwd, "abc456");
        click(pwd, R.id.btn_save);
        toast(host, "旧密码错误");
        assertEquals(pwd, host.top());

        // With the right old password abc123 the change succeeds and signs the user out, and
        // signing in with abc456 must then reach the main screen.
        type(pwd, R.id.edittext_pwd, "abc123");
        click(pwd, R.id.btn_save);
        toast(host, "修改密码成功，请重新登录");
        login(host, "13900004030", "abc456");
    }

    @Test
    public void phoneChangeNeedsAFreeNumberAndItsCodeThenSignsInWithTheNewNumber() throws Exception {
        // The server handle is taken first so the SMS code it issues can be read back later.
        ReplacementServer server = AppHost.server();
        AppHost host = open("13900004031", SECURITY, SecurityActivity.class);
        click(host.top(), R.id.layout_modify_phone);
        Activity phone = until(host, ModifyPhoneActivity.class);
        // A ten-digit number fails the local format check; the user's own number passes it, but
        // the server reports it as already registered.
        type(phone, R.id.edittext_phone, "1390000403");
        click(phone, R.id.button_code);
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.edittext_phone, "13900004031");
        click(phone, R.id.button_code);
        toast(host, "该手机号已注册,请更换手机号");

        type(phone, R.id.edittext_phone, "13900004032");
        click(phone, R.id.button_code);
        toast(host, "发送成功");
        // After a successful send the code button is disabled and shows a countdown text beginning
        // 已发送(.
        Button code = phone.findViewById(R.id.button_code);
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().startsWith("已发送("));
        // A five-digit code fails locally. Next, 000000 is entered as a wrong six-digit code, or
        // 111111 when 000000 is the issued code, so the server must reject it.
        type(phone, R.id.edittext_code, "12345");
        click(phone, R.id.btn_save);
        assertEquals("输入验证码有误", ShadowToast.getTextOfLatestToast());
        String right = server.smsCode("13900004032");
        type(phone, R.id.edittext_code, right.equals("000000") ? "111111" : "000000");
        click(phone, R.id.btn_save);
        toast(host, "验证码不正确");

        // The issued code completes the change; the password is unchanged, so the new number with
        // abc123 signs in and the server profile reports the new telephone.
        type(phone, R.id.edittext_code, right);
        click(phone, R.id.btn_save);
        toast(host, "修改成功，请重新登录");
        login(host, "13900004032", "abc123");
        assertEquals("13900004032", serverProfile().getString("telephone"));
    }

    @Test
    public void phoneChangeWithoutAStoredProfileSaysTheNumberIsWrong() throws Exception {
        AppHost host = open("13900230007", SECURITY, SecurityActivity.class);
        // Removing the stored UserInfo after the screen opens leaves no current profile; saving a
        // well-formed number and code then fails with 手机号有误 and the form stays on top.
        SharedPreferencesUtil.getInstance().remove("UserInfo");
        click(host.top(), R.id.layout_modify_phone);
        Activity phone = until(host, ModifyPhoneActivity.class);
        type(phone, R.id.edittext_phone, "13900230008");
        type(phone, R.id.edittext_code, "123456");
        click(phone, R.id.btn_save);
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, host.top());
    }
}
