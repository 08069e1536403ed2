/*
 * Robolectric tests of the Community tab's news segment. They cover how each kind of row opens,
 * the favourite toggle, the share board, paging on pull-up, and a refresh interrupted by
 * scrolling. news opens the segment and waits for a given row count, item reads a row's model, and
 * swipe sends a touch gesture made of four events. The paging tests grow the seed's videos array
 * so the list spans more than one page, and shrink it again in finally. tearDown clears the
 * location property that CommunityFragmentTest.community sets.
 */
package com.renvatix.cpr.ui.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.common.WebViewActivity;
import com.renvatix.cpr.ui.model.NewsItemModel;
import com.renvatix.cpr.ui.tabCommunity.NewsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JzvdStd;
import stubserver.ServerSeed;

import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.fragment.CommunityFragmentTest.community;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityNewsFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty("cpr.location");
    }

    /** Opens the News segment of the Community tab and waits for count rows. */
    static ListView news(AppHost host, int count) {
        // Casts the top activity, so the Community tab must already be open on MainActivity.
        MainActivity main = (MainActivity) host.top();
        ((ViewGroup) main.findViewById(R.id.segmentedControl)).getChildAt(1).performClick();
        host.settle(50);
        ListView list = main.findViewById(R.id.list_view_news);
        // Waits for the exact count, so a caller passing the wrong size times out instead of
        // passing early.
        until(host, () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    static NewsItemModel item(ListView list, int row) {
        // The adapter's item for a row is the NewsItemModel, which the tests compare by identity
        // and by flag.
        return (NewsItemModel) list.getAdapter().getItem(row);
    }

    @Test
    public void rowsOpenByTheirKind() throws Exception {
        AppHost host = community("13900002020");
        MainActivity main = (MainActivity) host.top();
        ListView list = news(host, 3);

        list.performItemClick(null, 0, 0); // a web page
        // The web row opens WebViewActivity with the row's URL in the WebViewURL extra.
        Activity web = until(host, WebViewActivity.class);
        assertEquals("http://upload.example:28081/pages/news1.html", web.getIntent().getStringExtra("WebViewURL"));
        assertEquals("资讯", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // Finishing the page brings MainActivity back before the next row is clicked.
        web.finish();
        until(host, MainActivity.class);

        list.performItemClick(null, 1, 0); // a video
        Activity video = until(host, NewsDetailActivity.class);
        assertTrue(AppHost.texts(video.getWindow().getDecorView()).contains("一分钟学会心肺复苏"));
        assertEquals("http://upload.example:28081/videos/news2.mp4",
                ((JzvdStd) video.findViewById(R.id.news_video)).jzDataSource.getCurrentUrl().toString());
        // It plays by itself to the end, where the player offers to play it again.
        until(host, () -> AppHost.texts(video.getWindow().getDecorView()).contains("Replay"));
        assertTrue(AppHost.texts(video.getWindow().getDecorView()).contains("Replay"));
        video.onBackPressed();
        // Back from the video returns to the same MainActivity instance, not a new one.
        assertEquals(main, until(host, MainActivity.class));

        list.performItemClick(null, 2, 0); // the study form, for the signed-in phone
        web = until(host, WebViewActivity.class);
        // The form URL carries the row id and the signed-in phone as query values.
        assertEquals("https://203.0.113.5/share/form.html?id=103&&tel=13900002020", web.getIntent().getStringExtra("WebViewURL"));
        assertEquals("学习中心", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void collectTogglesOnTheServer() throws Exception {
        AppHost host = community("13900002021");
        ListView list = news(host, 3);
        // The collect button is clicked on a row view built from the adapter. The model's
        // favourite flag flips once the server has answered.
        View collect = list.getAdapter().getView(0, null, list).findViewById(R.id.button_news_collect);
        collect.performClick();
        until(host, () -> item(list, 0).isFavorite());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // Pulled down, the list is read again from the server with the favourite kept.
        NewsItemModel before = item(list, 0);
        // Dragging down from y 100 to 600 on the refresh layout starts a reload.
        swipe(host.top().findViewById(R.id.news_refreshLayout), 100, 600);
        // The != check compares references, so the wait ends only once the adapter holds new model
        // objects from the reply.
        until(host, () -> list.getAdapter().getCount() == 3 && item(list, 0) != before);
        assertTrue(item(list, 0).isFavorite());

        // A fresh row view is built again, because the adapter's items were replaced.
        list.getAdapter().getView(0, null, list).findViewById(R.id.button_news_collect).performClick();
        until(host, () -> !item(list, 0).isFavorite());
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersThePlatformsAndReportsTheOutcome() throws Exception {
        AppHost host = community("13900002023");
        ListView list = news(host, 3);
        View share = list.getAdapter().getView(1, null, list).findViewById(R.id.button_news_share);
        share.performClick();
        host.settle(50);
        android.app.AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The board lists three platforms. Clicking item 0 ends with a success toast.
        assertEquals(3, board.getListView().getCount());
        shadowOf(board).clickOnItem(0);
        host.settle(50);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        share.performClick();
        host.settle(50);
        // Cancelling the board without picking anything reports a cancelled share.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        host.settle(50);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullUpLoadsTheNextPage() throws Exception {
        JSONArray videos = ServerSeed.of(AppHost.server()).getJSONArray("videos");
        List<Object> added = new ArrayList<>();
        // Adds nine videos with ids 150 to 158, giving 12 rows in all. The first page shows 10 of
        // them, and pulling up should bring the other 2.
        for (int i = 0; i < 9; i++) {
            added.add(JSONObject.parseObject("{\"id\":" + (150 + i) + ",\"type\":2,\"video_type\":2,\"title\":\"急救小知识" + i
                    + "\",\"create_time\":\"2024-04-01\",\"image\":\"\",\"url\":\"http://upload.example:28081/pages/n.html\",\"share_url\":\"\"}"));
        }
        videos.addAll(added);
        try {
            AppHost host = community("13900002022");
            ListView list = news(host, 10);
            // Selecting row 9 puts the list at its bottom before the upward drag.
            list.setSelection(9);
            host.settle(100);
            View layout = host.top().findViewById(R.id.news_refreshLayout);
            // Dragging up from 600 to 100 at the bottom asks for the next page.
            swipe(layout, 600, 100);
            until(host, () -> list.getAdapter().getCount() == 12);
            assertEquals(12, list.getAdapter().getCount());
            // Row 11 is the last video added, with index 8 in its title, so the new page is
            // appended in seed order.
            assertEquals("急救小知识8", item(list, 11).getTitle());
        } finally {
            videos.removeAll(added);
        }
    }

    @Test
    public void listPulledDownScrollsBeforeTheReply() throws Exception {
        JSONArray videos = ServerSeed.of(AppHost.server()).getJSONArray("videos");
        List<Object> added = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // Again nine extra videos, ids 160 to 168, so the list fills a whole first page of 10.
            added.add(JSONObject.parseObject("{\"id\":" + (160 + i) + ",\"type\":2,\"video_type\":2,\"title\":\"急救常识" + i
                    + "\",\"create_time\":\"2024-04-02\",\"image\":\"\",\"url\":\"http://upload.example:28081/pages/n.html\",\"share_url\":\"\"}"));
        }
        videos.addAll(added);
        try {
            AppHost host = community("13900200001");
            ListView list = news(host, 10);
            swipe(host.top().findViewById(R.id.news_refreshLayout), 100, 600);
            // The user scrolls the list while the page is being read again.
            swipe(list, 600, 100);
            // The count settles back at 10 after the refresh reply, even though the list was
            // scrolled while the reply was pending.
            until(host, () -> list.getAdapter().getCount() == 10);
            assertEquals(10, list.getAdapter().getCount());
        } finally {
            videos.removeAll(added);
        }
    }

    public static void swipe(View v, float fromY, float toY) {
        // All four events share down time t, and their event times step by 50 ms. The middle move
        // passes through the midpoint, for example 350 for a drag from 100 to 600. x stays at 100
        // and meta state is 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
