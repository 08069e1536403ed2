/*
 * Robolectric tests for Me-tab screens opened through MineSteps: feedback, certificate, favourites
 * and about. The favourite tests seed favourites on the stub server with MineStore.favour for the
 * signed-in user's id, read through UserManageUtil after loadUserInfo. They check opening,
 * sharing, uncollecting, and paging after a failed load. Tests that extend the seeded "videos"
 * array restore it in `finally`.
 */
package com.renvatix.cpr.ui.tabMine;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.common.WebViewActivity;
import com.renvatix.cpr.utils.UserManageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MineStore;
import stubserver.ServerSeed;

import static com.renvatix.cpr.ExerciseSteps.pullUp;
import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.type;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.tabMine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @Test
    public void feedbackIsSentOnlyWithTextAndConfirmed() throws Exception {
        AppHost host = open("13900004040", FEEDBACK, FeedBackActivity.class);
        Activity feedback = host.top();
        View send = feedback.findViewById(R.id.btn_send);
        // Send stays disabled while the text is empty. The counter then reads 8/200 for the eight
        // characters typed.
        assertFalse(send.isEnabled());
        type(feedback, R.id.edittext_content, "希望增加夜间模式");
        assertEquals("8/200", ((TextView) feedback.findViewById(R.id.count_textview)).getText().toString());
        send.performClick();
        assertTrue(alert(host, "您的反馈已提交成功！"));
        // Clearing the text disables send again.
        type(feedback, R.id.edittext_content, "");
        assertFalse(send.isEnabled());
    }

    @Test
    public void certificateShownOnlyWhenTheServerHasOne() throws Exception {
        AppHost host = open("13900004014", CERTIFICATE, MyCertificateActivity.class);
        ImageView certificate = host.top().findViewById(R.id.iv_certificate);
        // Phone 4014 has a certificate, so the image loads and the no-data picture stays hidden.
        until(host, () -> certificate.getDrawable() != null);
        assertNotNull(certificate.getDrawable());
        assertFalse(host.top().findViewById(R.id.iv_no_data).isShown());
        // Logging out lets the next open sign in a second phone with no certificate, which shows
        // the no-data picture and the toast.
        UserManageUtil.getInstance().logout();

        host = open("13900004041", CERTIFICATE, MyCertificateActivity.class);
        View none2 = host.top().findViewById(R.id.iv_no_data);
        until(host, none2::isShown);
        assertEquals("暂无证书", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesOpenShareAndUncollect() throws Exception {
        AppHost host = signedIn("13900004042");
        // curUserInfo is filled only once loadUserInfo has run; its id is what the favourites are
        // stored under.
        UserManageUtil.getInstance().loadUserInfo();
        int me = UserManageUtil.getInstance().curUserInfo.getId();
        for (String id : new String[]{"101", "103"}) {
            MineStore.favour(AppHost.server(), me, id);
        }
        Activity fav = open(host, FAVOURITES, MyFavouriteActivity.class);
        ListView list = fav.findViewById(R.id.list_view_myfavourite);
        until(host, () -> list.getChildCount() == 2);
        assertTrue(AppHost.texts(list).contains("急救知识学习反馈"));

        // Row 1 is favourite 103, as the form URL shows.
        list.performItemClick(null, 1, 0);
        Activity form = until(host, WebViewActivity.class);
        assertEquals("https://203.0.113.5/share/form.html?id=103&&tel=13900004042", form.getIntent().getStringExtra("WebViewURL"));
        form.finish();
        until(host, MyFavouriteActivity.class);

        // Sharing row 0 opens a menu; its entry 0 gives the "分享成功" toast.
        list.getChildAt(0).findViewById(R.id.button_news_share).performClick();
        pick(host, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Uncollecting row 0 drops it from the list. The reopened screen shows the same single
        // favourite, so the removal reached the server.
        list.getChildAt(0).findViewById(R.id.button_news_collect).performClick();
        until(host, () -> list.getChildCount() == 1);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        fav.finish();
        until(host, () -> host.top() != fav);
        ListView again = open(host, FAVOURITES, MyFavouriteActivity.class).findViewById(R.id.list_view_myfavourite);
        until(host, () -> again.getChildCount() == 1);
        assertEquals(1, again.getChildCount());
        assertTrue(AppHost.texts(again).contains("急救知识学习反馈"));
    }

    @Test
    public void favouritesOfAPageThatFailedToLoadAreShownByTheNextPullUp() throws Exception {
        AppHost host = signedIn("13900230004");
        UserManageUtil.getInstance().loadUserInfo();
        int me = UserManageUtil.getInstance().curUserInfo.getId();
        JSONArray videos = ServerSeed.of(AppHost.server()).getJSONArray("videos");
        JSONArray added = new JSONArray();
        for (int i = 1; i <= 6; i++) {
            // Each added video is a JSON round-trip copy of the first seeded one, so changing its
            // id (901 to 906) and title leaves the seed alone.
            JSONObject v = JSONObject.parseObject(videos.getJSONObject(0).toJSONString());
            v.put("id", 900 + i);
            v.put("title", "收藏" + i);
            added.add(v);
        }
        videos.addAll(added);
        try {
            // Every video, seeded or added, is made a favourite. The first page shows 10 and the
            // list ends at 12.
            for (Object v : videos) {
                MineStore.favour(AppHost.server(), me, ((JSONObject) v).getString("id"));
            }
            ListView list = open(host, FAVOURITES, MyFavouriteActivity.class).findViewById(R.id.list_view_myfavourite);
            until(host, () -> list.getCount() == 10);
            // An entry the server can't read makes it drop the connection, as a network fault would.
            videos.add("unreadable");
            pullUp(host, list);
            // The failed page shows the shared network error text as a toast.
            until(host, () -> Constants.networkErrorMsg.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(Constants.networkErrorMsg, ShadowToast.getTextOfLatestToast());
            videos.remove("unreadable");
            // After the bad entry is gone, the next pull-up loads the page that failed rather than
            // skipping it, bringing the count to 12.
            pullUp(host, list);
            until(host, () -> list.getCount() == 12);
            assertEquals(12, list.getCount());
        } finally {
            // Removed again here in case the test stopped before the earlier removal.
            videos.remove("unreadable");
            videos.removeAll(added);
        }
    }

    @Test
    public void favouritesUncollectedQuicklyOneAfterAnotherAreTheOnesRemoved() throws Exception {
        AppHost host = signedIn("13900230005");
        UserManageUtil.getInstance().loadUserInfo();
        int me = UserManageUtil.getInstance().curUserInfo.getId();
        for (String id : new String[]{"101", "102", "103"}) {
            MineStore.favour(AppHost.server(), me, id);
        }
        ListView list = open(host, FAVOURITES, MyFavouriteActivity.class).findViewById(R.id.list_view_myfavourite);
        until(host, () -> list.getChildCount() == 3);
        // Rows 0 and 1 are uncollected back to back, before the list has updated from the first.
        // Both must go, leaving the third favourite.
        list.getChildAt(0).findViewById(R.id.button_news_collect).performClick();
        list.getChildAt(1).findViewById(R.id.button_news_collect).performClick();
        until(host, () -> list.getCount() == 1);
        // A further settle checks that no extra row is removed afterwards.
        host.settle(500);
        assertEquals(1, list.getCount());
        assertTrue(AppHost.texts(list).contains("急救知识学习反馈"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPage() throws Exception {
        AppHost host = open("13900004043", ABOUT, AboutActivity.class);
        Activity about = host.top();
        assertEquals("version 2.4.1", ((TextView) about.findViewById(R.id.version_textview)).getText().toString());
        click(about, R.id.tv_protocol);
        // The privacy link opens a web page whose URL ends in this fragment.
        assertTrue(until(host, WebViewActivity.class).getIntent().getStringExtra("WebViewURL").endsWith("#/secret_smw"));
    }
}
