/*
 * Robolectric tests of the volunteer's side of an SOS: a peer posts a call inside AREA, the
 * signed-in app shows it through the isReceiveHelping preference and the top tip, and the
 * volunteer accepts, contacts, finishes or cancels the rescue. Acceptance waits for location to be
 * allowed, after which the caller receives code 1004 frames, sent again as timers run. Finishing
 * or cancelling sends code 100103 to the caller. A call the caller withdraws disappears from the
 * live list and from the next offer.
 */
package com.renvatix.cpr.ui.tabSos;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.Peer;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.tabMine.PersonalInfoActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.tabSos.SosCallerTest.allowLocation;
import static com.renvatix.cpr.ui.tabSos.SosCallerTest.answer;
import static com.renvatix.cpr.ui.tabSos.SosCallerTest.dialog;
import static com.renvatix.cpr.ui.tabSos.SosCallerTest.pass;
import static com.renvatix.cpr.ui.tabSos.SosCallerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SosVolunteerTest {
    /**
     * Two lon,lat corners split by a semicolon, the same order as the position strings;
     * 114.0579,22.5431 lies inside, since 114.048 ≤ 114.0579 ≤ 114.068 and 22.534 ≤ 22.5431 ≤
     * 22.552.
     */
    static final String AREA = "114.048,22.552;114.068,22.534";

    @Test
    public void incomingCallRescueSendsPositionShowsCallerAndFinishes() throws Exception {
        AppHost host = Peer.online("13900001011");
        int me = UserManageUtil.getInstance().curUserInfo.getId();
        Peer caller = new Peer("13900001012");
        // The caller's age 67 is what the test later looks for on the caller's profile.
        caller.call("PUT", "/heart/openid", "age", "67");
        assertEquals("200", caller.call("POST", "/heart/help", "position", "114.0579,22.5431", "area", AREA).getString("result"));
        // The app marks an incoming call with isReceiveHelping; the top tip then opens the SOS
        // screen in volunteer mode.
        until(host, () -> SharedPreferencesUtil.getInstance().getBoolean("isReceiveHelping", false));
        click(host.top(), R.id.sos_top_tip_layout);
        Activity sos = until(host, SosActivity.class);
        assertEquals("志愿者", text(sos, R.id.tv_title));
        assertEquals("去救人", text(sos, R.id.call_text_view));

        // 去救人 accepts only after location is allowed; the first 1004 frame then carries this
        // user's id and the button turns into 联系求救人.
        click(sos, R.id.call_text_view);
        allowLocation(sos);
        until(host, () -> caller.frame(1004) != null);
        assertEquals("联系求救人", text(sos, R.id.call_text_view));
        assertEquals(me, caller.frame(1004).getJSONObject("data").getIntValue("push_user_id"));
        // Clearing the frames and running 7 s of timers must bring another 1004 frame.
        caller.frames.clear();
        pass(host, 7000);
        until(host, () -> caller.frame(1004) != null);
        assertNotNull(caller.frame(1004));

        click(sos, R.id.navi_button);
        // With no map app installed navigation only shows a toast; the contact button now dials
        // the caller's number.
        assertEquals("手机未安装地图软件，请下载！", ShadowToast.getTextOfLatestToast());
        click(sos, R.id.call_text_view);
        Intent dial = shadowOf(sos).peekNextStartedActivity();
        assertEquals("tel:13900001012", dial.getDataString());
        // The sign text opens the caller's PersonalInfoActivity, whose texts include the age 67
        // once loaded.
        click(sos, R.id.sos_sign_text_view);
        Activity info = until(host, PersonalInfoActivity.class);
        until(host, () -> AppHost.texts(info.getWindow().getDecorView()).contains("67"));
        assertTrue(AppHost.texts(info.getWindow().getDecorView()).toString(), AppHost.texts(info.getWindow().getDecorView()).contains("67"));
        info.finish();
        until(host, SosActivity.class);

        click(sos, R.id.sos_complete_text_view);
        // Completing asks whether the rescue really happened; confirming returns to main, sends
        // 100103 with this user's id, and the caller's DELETE on its own rescue must then answer
        // 10010.
        assertEquals("是否真的参与了本次救援", dialog());
        answer(DialogInterface.BUTTON_POSITIVE);
        until(host, MainActivity.class);
        until(host, () -> caller.frame(100103) != null);
        assertEquals(me, caller.frame(100103).getJSONObject("data").getIntValue("push_user_id"));
        assertEquals("10010", caller.call("DELETE", "/heart/help/rescue", "user_id", String.valueOf(caller.id)).getString("result"));
    }

    @Test
    public void aCallCancelledWhileItIsRescuedLeavesTheCallers() throws Exception {
        AppHost host = Peer.online("13900001041");
        Peer gone = new Peer("13900001042"), next = new Peer("13900001043");
        gone.call("POST", "/heart/help", "position", "114.0579,22.5431", "area", AREA);
        until(host, () -> SharedPreferencesUtil.getInstance().getBoolean("isReceiveHelping", false));
        click(host.top(), R.id.sos_top_tip_layout);
        Activity sos = until(host, SosActivity.class);
        click(sos, R.id.call_text_view);
        allowLocation(sos);
        until(host, () -> "联系求救人".equals(text(sos, R.id.call_text_view)));
        // The caller withdraws the call during the rescue; the volunteer sees a cancelled dialog
        // and confirming returns to main.
        gone.call("DELETE", "/heart/help", "area", AREA);
        until(host, () -> "该救援已经被求救者取消！".equals(dialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        until(host, MainActivity.class);

        // The next call, alone, is offered at once instead of a list with the cancelled one.
        next.call("POST", "/heart/help", "position", "114.0581,22.5432", "area", AREA);
        until(host, () -> SharedPreferencesUtil.getInstance().getBoolean("isReceiveHelping", false));
        click(host.top(), R.id.sos_top_tip_layout);
        // The first screen on top other than main must be SosActivity, carrying next's id in the
        // callUserId extra.
        Activity offer = until(host, () -> !(host.top() instanceof MainActivity));
        assertTrue(offer instanceof SosActivity);
        assertEquals(String.valueOf(next.id), offer.getIntent().getStringExtra("callUserId"));
    }

    @Test
    public void severalCallsListLiveThenRescueIsCancelledOnBack() throws Exception {
        AppHost host = Peer.online("13900001021");
        Peer gone = new Peer("13900001022"), stays = new Peer("13900001023");
        gone.call("POST", "/heart/help", "position", "114.0579,22.5431", "area", AREA);
        stays.call("POST", "/heart/help", "position", "114.0581,22.5432", "area", AREA);
        // Both calls came in once the latest one the app holds is the second.
        until(host, () -> String.valueOf(SharedPreferencesUtil.getInstance().getHashMapData("callHelpMsg")).contains("用户1023"));
        // settle lets pending updates land before the top tip is clicked.
        host.settle(200);
        click(host.top(), R.id.sos_top_tip_layout);
        // With two calls the tip opens HelpListActivity, titled 求救者, listing both callers.
        Activity list = until(host, HelpListActivity.class);
        assertEquals("求救者", text(list, R.id.tv_title));
        List<String> rows = AppHost.texts(list.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("用户1022") && rows.contains("用户1023"));

        // Withdrawing one call removes its row live; the one row left opens that caller's SOS
        // screen.
        gone.call("DELETE", "/heart/help", "area", AREA);
        until(host, () -> !AppHost.texts(list.getWindow().getDecorView()).contains("用户1022"));
        ListView view = list.findViewById(R.id.sos_list_view);
        assertEquals(1, view.getCount());
        view.performItemClick(view.getChildAt(0), 0, 0);
        Activity sos = until(host, SosActivity.class);
        click(sos, R.id.call_text_view);
        allowLocation(sos);
        until(host, () -> "联系求救人".equals(text(sos, R.id.call_text_view)));

        // Back during a rescue asks whether to cancel; confirming returns to the list, not main,
        // and sends 100103 to the remaining caller.
        click(sos, R.id.lly_back);
        assertEquals("是否取消本次救援？", dialog());
        answer(DialogInterface.BUTTON_POSITIVE);
        until(host, HelpListActivity.class);
        until(host, () -> stays.frame(100103) != null);
        assertNotNull(stays.frame(100103));
        assertTrue(host.top() instanceof HelpListActivity);
    }
}
