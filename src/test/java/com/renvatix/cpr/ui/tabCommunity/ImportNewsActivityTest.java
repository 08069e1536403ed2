/*
 * Covers the important-messages list opened from the first hub row. open() waits for the four-row
 * hub, clicks row 0 and waits until the list holds the expected count. notices() appends extra
 * notices to the stub server's shared seed so paging can be tested, and each test removes them
 * again in finally. The tests check paging reset by a push, pull-to-refresh during scrolling,
 * reading a notice and its unread badge, where notice buttons lead, and a call for help that
 * arrives as an unread message and opens SosActivity.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.Peer;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.common.ImageViewDialog;
import com.renvatix.cpr.ui.model.CallUserInfoModel;
import com.renvatix.cpr.ui.tabSos.SosActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.ReplacementServer;
import stubserver.ServerSeed;

import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.fragment.CommunityFragmentTest.badge;
import static com.renvatix.cpr.ui.fragment.CommunityFragmentTest.community;
import static com.renvatix.cpr.ui.fragment.CommunityNewsFragmentTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImportNewsActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("cpr.location");
    }

    /** From the Community tab's hub, opens the important messages and waits for the list. */
    static ListView open(AppHost host, int count) {
        ListView hub = host.top().findViewById(R.id.list_view);
        // The hub fills asynchronously, so the click waits until all four rows are present.
        until(host, () -> hub.getAdapter().getCount() == 4);
        hub.performItemClick(null, 0, 0);
        Activity screen = until(host, ImportNewsActivity.class);
        ListView list = screen.findViewById(R.id.list_view_import_news);
        until(host, () -> list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Current ViewPager page of main, used to tell which bottom tab a notice button switched to.
     */
    static int tab(MainActivity main) {
        return ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem();
    }

    static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Adds n read-only notices after the seed's; returns them for removal. */
    static List<Object> notices(int n) throws Exception {
        List<Object> added = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Notice i gets id 400+i and title and content numbered i, so the third one has id
            // 402.
            added.add(JSONObject.parseObject("{\"id\":" + (400 + i) + ",\"genre\":2,\"status\":0,\"title\":\"通知" + i
                    + "\",\"content\":\"通知" + i + "\",\"create_time\":\"2024-04-01 08:00\"}"));
        }
        // The live seed array that the server answers from is changed here, which is why callers
        // remove these same objects afterwards.
        ServerSeed.of(AppHost.server()).getJSONArray("news").addAll(added);
        return added;
    }

    @Test
    public void callForHelpPushAfterTheSecondPageReloadsFromTheFirst() throws Exception {
        List<Object> added = notices(50);
        try {
            AppHost host = community("13900200008");
            // With 53 notices (3 from the seed plus 50 added), the first page holds 50; scrolling
            // to the last row and swiping up loads the remaining 3.
            ListView list = open(host, 50);
            list.setSelection(49);
            host.settle(100);
            swipe(host.top().findViewById(R.id.import_news_refreshLayout), 600, 100);
            until(host, () -> list.getAdapter().getCount() == 53);
            UserManageUtil.getInstance().loadUserInfo();
            int me = UserManageUtil.getInstance().getCurUserInfo().getId();
            ReplacementServer server = AppHost.server();
            // push reports whether the message was delivered, so it is retried until it goes
            // through; the list then reloads from page one and drops back to 50.
            until(host, () -> server.push(me, "{\"type\":100101,\"data\":{\"push_user_id\":1,"
                    + "\"lat\":\"32.05\",\"lng\":\"118.78\",\"user_name\":\"张伟\",\"telephone\":\"13800000001\",\"image\":\"\"}}"));
            until(host, () -> list.getAdapter().getCount() == 50);
            assertEquals(50, list.getAdapter().getCount());
        } finally {
            ServerSeed.of(AppHost.server()).getJSONArray("news").removeAll(added);
        }
    }

    @Test
    public void listPulledDownScrollsBeforeTheReply() throws Exception {
        List<Object> added = notices(50);
        try {
            AppHost host = community("13900200009");
            ListView list = open(host, 50);
            // A pull-down starts a refresh and the list is scrolled before the reply comes; the
            // count still settles at the first page of 50.
            swipe(host.top().findViewById(R.id.import_news_refreshLayout), 100, 600);
            swipe(list, 600, 100);
            until(host, () -> list.getAdapter().getCount() == 50);
            assertEquals(50, list.getAdapter().getCount());
        } finally {
            ServerSeed.of(AppHost.server()).getJSONArray("news").removeAll(added);
        }
    }

    @Test
    public void noticeShowsTextThenImageAndIsMarkedRead() throws Exception {
        AppHost host = community("13900002010");
        ListView hub = host.top().findViewById(R.id.list_view);
        // The hub badge shows the seed's three unread notices before the list is opened.
        until(host, () -> "3".equals(badge(hub, 0, R.id.image_bgv)));
        ListView list = open(host, 3);
        assertEquals("重要消息", ((android.widget.TextView) host.top().findViewById(R.id.tv_title)).getText().toString());

        // Tapping a notice opens an alert with its text, and the alert's positive button then
        // opens the image dialog.
        list.performItemClick(null, 0, 0);
        host.settle(50);
        assertTrue(AppHost.texts(alert().getWindow().getDecorView()).contains("本周六上午9点在市民中心开展心肺复苏公益培训，欢迎报名参加。"));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageViewDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Marked read on the server: the hub counts one unread fewer when the list is left.
        host.top().finish();
        until(host, () -> host.top() instanceof MainActivity && "2".equals(badge(hub, 0, R.id.image_bgv)));
        assertEquals("2", badge(hub, 0, R.id.image_bgv));
        list = open(host, 3);
        // Reopened, the first notice carries the read flag that came back from the server.
        assertTrue(((com.renvatix.cpr.ui.model.ImportNewsItemModel) list.getAdapter().getItem(0)).isFlag_read());
    }

    @Test
    public void reviewNoticeClosesAndWelfareNoticeGoesToMeTab() throws Exception {
        AppHost host = community("13900002011");
        MainActivity main = (MainActivity) host.top();
        ListView list = open(host, 3);
        list.performItemClick(null, 1, 0); // genre 2, status 0
        host.settle(50);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The review notice's button closes the list back to the same main, on tab 1.
        assertEquals(main, until(host, MainActivity.class));
        assertEquals(1, tab(main));

        list = open(host, 3);
        list.performItemClick(null, 2, 0); // genre 2, status 1: "查看"
        host.settle(50);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The welfare notice's button switches main to tab 3.
        until(host, () -> host.top() == main && tab(main) == 3);
        assertEquals(3, tab(main));
    }

    @Test
    public void aCallForHelpIsAnUnreadMessageThatOpensSosAsVolunteer() throws Exception {
        AppHost host = community("13900002012");
        // Waits until the app has uploaded its location before the help request is posted.
        until(host, () -> SharedPreferencesUtil.getInstance().getBoolean(Constants.isUploadLocation, false));
        Peer caller = new Peer("13900002013");
        // A second user posts a help request whose position lies inside its area box; once it is
        // delivered, the hub badge rises from 3 to 4.
        caller.call("POST", "/heart/help", "position", "118.791,32.061", "area", "118.78,32.07;118.80,32.05");
        ListView hub = host.top().findViewById(R.id.list_view);
        until(host, () -> "4".equals(badge(hub, 0, R.id.image_bgv)));
        assertEquals("4", badge(hub, 0, R.id.image_bgv));
        ListView list = open(host, 4);
        assertTrue(AppHost.texts(list).contains("用户2013发出了求救，请及时施救"));
        list.performItemClick(null, 0, 0);
        Activity sos = until(host, SosActivity.class);
        // The SOS screen receives SOSStyle 2, the caller's id and the caller's profile as extras,
        // and shows the go-rescue button.
        assertEquals(2, sos.getIntent().getIntExtra("SOSStyle", 0));
        assertEquals(String.valueOf(caller.id), sos.getIntent().getStringExtra("callUserId"));
        assertEquals("13900002013", ((CallUserInfoModel) sos.getIntent().getSerializableExtra("callUser")).getTelephone());
        assertTrue(AppHost.texts(sos.getWindow().getDecorView()).contains("去救人"));
    }
}
