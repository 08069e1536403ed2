/*
 * Robolectric tests for the settings screen opened from the Me tab: the logout dialog's cancel and
 * confirm, what logout clears (stored user info, token, saved password, location flag), the
 * close-socket broadcast, the settings screen closing, and the deletion notice.
 */
package com.renvatix.cpr.ui.tabMine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.tabMine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MySetActivityTest {

    @Test
    public void logoutAsksFirstThenClosesTheConnectionAndForgetsTheUser() throws Exception {
        AppHost host = open("13900004001", SETTINGS, MySetActivity.class);
        MySetActivity set = (MySetActivity) host.top();
        set.findViewById(R.id.btn_logout).performClick();
        // Cancel keeps the settings screen and the stored user.
        press(host, CANCEL);
        assertEquals(set, host.top());
        assertTrue(UserManageUtil.getInstance().loadUserInfo());

        set.findViewById(R.id.btn_logout).performClick();
        press(host, OK);
        assertTrue(until(host, LoginActivity.class) instanceof LoginActivity);
        assertFalse(UserManageUtil.getInstance().loadUserInfo());
        assertTrue(TextUtils.isEmpty(UserManageUtil.getInstance().getToken()));
        // Reading with a default of true proves the flag was written false, not merely left unset.
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("isUploadLocation", true));
        boolean sent = false;
        // Robolectric records the broadcasts sent through the application; any one with the
        // close-socket action counts.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "com.wlwl.cpr.closeConnectSocket".equals(i.getAction());
        }
        assertTrue(sent);
    }

    @Test
    public void deletionNoticeOnlyTellsWhereToWrite() throws Exception {
        AppHost host = open("13900004002", SETTINGS, MySetActivity.class);
        host.top().findViewById(R.id.tv_right).performClick();
        // tv_right opens a notice that gives a mail address. OK only dismisses it: the screen and
        // the stored user stay.
        TextView msg = dialog(host).findViewById(android.R.id.message);
        assertTrue(msg.getText().toString().contains("support@mail.example"));
        press(host, OK);
        assertTrue(host.top() instanceof MySetActivity);
        assertTrue(UserManageUtil.getInstance().loadUserInfo());
    }

    @Test
    public void logoutForgetsTheSavedPassword() throws Exception {
        AppHost host = open("13900180005", SETTINGS, MySetActivity.class);
        // This phone signs in with the saved password "abc123", which logout must clear.
        assertEquals("abc123", UserManageUtil.getInstance().getPwd());
        host.top().findViewById(R.id.btn_logout).performClick();
        press(host, OK);
        until(host, LoginActivity.class);
        assertTrue(TextUtils.isEmpty(UserManageUtil.getInstance().getPwd()));
    }

    @Test
    public void logoutClosesTheSettingsScreen() throws Exception {
        AppHost host = open("13900180006", SETTINGS, MySetActivity.class);
        MySetActivity set = (MySetActivity) host.top();
        set.findViewById(R.id.btn_logout).performClick();
        press(host, OK);
        assertTrue(until(host, LoginActivity.class) instanceof LoginActivity);
        // Either state is accepted, since the finished screen may not have been destroyed yet.
        assertTrue(set.isFinishing() || set.isDestroyed());
    }
}
