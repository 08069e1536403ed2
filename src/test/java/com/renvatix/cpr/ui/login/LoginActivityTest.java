/*
 * Drives the login screen end to end under Robolectric. Each test reaches LoginActivity through
 * the shared LoginSteps helpers, types into fields and clicks, then polls with until() for a toast
 * or a top activity before checking the session that UserManageUtil stored. The tests cover
 * password sign-in, WeChat sign-in that first binds a phone on RegisterActivity, the login screen
 * closing after sign-in, and the session token never appearing in captured logs. The WeChat openid
 * is passed by a system property, so tearDown clears it to keep it out of later tests.
 */
package com.renvatix.cpr.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.utils.UserManageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.register;
import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.toLogin;
import static com.renvatix.cpr.LoginSteps.type;
import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own host and activity
     * stack.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        System.clearProperty("cpr.wechat.openid");
    }

    @Test
    public void passwordLoginSavesTokenAndProfileAndOpensMain() throws Exception {
        Activity login = toLogin(host);
        type(login, R.id.login_accout, "13800000001");
        click(login, R.id.btn_login);
        // This toast is checked right after the click with no polling, so the empty-password check
        // must run synchronously on the screen.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_password, "654321");
        click(login, R.id.btn_login);
        // A wrong password needs a round trip, so the test polls for the toast and then checks
        // that the login screen stayed on top.
        until(host, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);

        type(login, R.id.login_password, "123456");
        click(login, R.id.btn_login);
        assertTrue(until(host, MainActivity.class) instanceof MainActivity);
        UserManageUtil user = UserManageUtil.getInstance();
        // Success is judged by persisted state as well as the screen: a non-empty token, the typed
        // phone, and a profile that loadUserInfo can read back.
        assertFalse(user.getToken().isEmpty());
        assertEquals("13800000001", user.getPhone());
        assertTrue(user.loadUserInfo());
        assertEquals("张伟", user.getCurUserInfo().getUser_name());
    }

    @Test
    public void weChatSignInBindsThroughRegisterThenOpensMain() throws Exception {
        System.setProperty("cpr.wechat.openid", "wx-login-test");
        Activity login = toLogin(host);
        click(login, R.id.imageview_wechat);
        Activity bind = until(host, RegisterActivity.class);
        assertTrue(bind instanceof RegisterActivity);
        // The default of -1 makes a missing PAGE_STYLE extra fail this check instead of matching a
        // real mode.
        assertEquals(RegisterActivity.MODE_LOGINWECHAT, bind.getIntent().getIntExtra(LoginActivity.PAGE_STYLE, -1));

        register(host, bind, "13910000002", "wx1234");
        assertTrue(until(host, MainActivity.class) instanceof MainActivity);
        assertEquals("13910000002", UserManageUtil.getInstance().getPhone());

        // Signed out (a new login screen closes the main one), the next WeChat sign-in goes straight in.
        String token = UserManageUtil.getInstance().getToken();
        // A new login screen is started from the old one, and settle(200) lets that start finish
        // before the WeChat button is clicked.
        login = host.start(new Intent(login, LoginActivity.class), null);
        host.settle(200);
        click(login, R.id.imageview_wechat);
        until(host, MainActivity.class);
        assertTrue(host.top() instanceof MainActivity);
        // The same openid now signs in without binding, and a different token shows that a new
        // session was issued instead of the old one being kept.
        assertNotEquals(token, UserManageUtil.getInstance().getToken());
    }

    /** Registers the phone (password abc123), then signs it in on a new login screen; returns that screen once main is on. */
    private static Activity passwordLoginAgain(String phone) throws Exception {
        // signedIn builds its own host, so this helper does not use the test's host field; the
        // second login screen is stacked over main.
        AppHost host = signedIn(phone);
        Activity login = host.start(new Intent(host.top(), LoginActivity.class), null);
        host.settle(200);
        type(login, R.id.login_accout, phone);
        type(login, R.id.login_password, "abc123");
        click(login, R.id.btn_login);
        until(host, () -> host.top() instanceof MainActivity);
        return login;
    }

    @Test
    public void signingInClosesTheLoginScreen() throws Exception {
        Activity login = passwordLoginAgain("13900180001");
        // Either state counts, because finish() may not have reached onDestroy yet when the check
        // runs.
        assertTrue(login.isFinishing() || login.isDestroyed());
    }

    @Test
    public void theSessionTokenIsNotLogged() throws Exception {
        passwordLoginAgain("13900180002");
        String token = UserManageUtil.getInstance().getToken();
        assertFalse(token.isEmpty());
        // Every captured log item is scanned; the failure message gives the tag and text of the
        // offending line, and String.valueOf covers a null msg.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.msg, String.valueOf(item.msg).contains(token));
        }
    }
}
