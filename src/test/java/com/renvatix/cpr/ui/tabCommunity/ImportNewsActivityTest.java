package com.renvatix.cpr.ui.tabCommunity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.Peer;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.common.ImageViewDialog;
import com.renvatix.cpr.ui.model.CallUserInfoModel;
import com.renvatix.cpr.ui.tabSos.SosActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.fragment.CommunityFragmentTest.badge;
import static com.renvatix.cpr.ui.fragment.CommunityFragmentTest.community;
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
        until(host, () -> hub.getAdapter().getCount() == 4);
        hub.performItemClick(null, 0, 0);
        Activity screen = until(host, ImportNewsActivity.class);
        ListView list = screen.findViewById(R.id.list_view_import_news);
        until(host, () -> list.getAdapter().getCount() == count);
        return list;
    }

    static int tab(MainActivity main) {
        return ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem();
    }

    static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void noticeShowsTextThenImageAndIsMarkedRead() throws Exception {
        AppHost host = community("13900002010");
        ListView hub = host.top().findViewById(R.id.list_view);
        until(host, () -> "3".equals(badge(hub, 0, R.id.image_bgv)));
        ListView list = open(host, 3);
        assertEquals("重要消息", ((android.widget.TextView) host.top().findViewById(R.id.tv_title)).getText().toString());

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
        assertEquals(main, until(host, MainActivity.class));
        assertEquals(1, tab(main));

        list = open(host, 3);
        list.performItemClick(null, 2, 0); // genre 2, status 1: "查看"
        host.settle(50);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(host, () -> host.top() == main && tab(main) == 3);
        assertEquals(3, tab(main));
    }

    @Test
    public void aCallForHelpIsAnUnreadMessageThatOpensSosAsVolunteer() throws Exception {
        AppHost host = community("13900002012");
        until(host, () -> SharedPreferencesUtil.getInstance().getBoolean(Constants.isUploadLocation, false));
        Peer caller = new Peer("13900002013");
        caller.call("POST", "/heart/help", "position", "118.791,32.061", "area", "118.78,32.07;118.80,32.05");
        ListView hub = host.top().findViewById(R.id.list_view);
        until(host, () -> "4".equals(badge(hub, 0, R.id.image_bgv)));
        assertEquals("4", badge(hub, 0, R.id.image_bgv));
        ListView list = open(host, 4);
        assertTrue(AppHost.texts(list).contains("用户2013发出了求救，请及时施救"));
        list.performItemClick(null, 0, 0);
        Activity sos = until(host, SosActivity.class);
        assertEquals(2, sos.getIntent().getIntExtra("SOSStyle", 0));
        assertEquals(String.valueOf(caller.id), sos.getIntent().getStringExtra("callUserId"));
        assertEquals("13900002013", ((CallUserInfoModel) sos.getIntent().getSerializableExtra("callUser")).getTelephone());
        assertTrue(AppHost.texts(sos.getWindow().getDecorView()).contains("去救人"));
    }
}
