/*
 * Robolectric tests for the learning center, reached from Me row 5. The screen holds two fragment
 * pages, unfinished and finished studies. Tests add study records for their own phone to the stub
 * server's seeded "studies" array and take them out again in `finally`, so later tests see the
 * seed unchanged. Helpers open the screen, find each page's view, fake a finger pull-down and
 * build study JSON. The cases cover recycled rows without a picture, a tap during a pull refresh,
 * a refresh broadcast after reopening, paging past an empty page, a finished study opening its
 * form, and the empty state.
 */
package com.renvatix.cpr.ui.tabMine;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.common.WebViewActivity;
import com.renvatix.cpr.ui.fragment.LearnFinishedFragment;
import com.renvatix.cpr.ui.fragment.LearnUnFinishedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.ServerSeed;

import static com.renvatix.cpr.ExerciseSteps.pullUp;
import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearningCenterActivityTest {

    /** Me tab → 学习中心; returns the screen once both pages exist. */
    private static LearningCenterActivity open(AppHost host) {
        // The host must be showing MainActivity here, or the cast fails.
        MainActivity main = (MainActivity) host.top();
        main.findViewById(R.id.lly_me).performClick();
        ListView rows = main.findViewById(R.id.mine_list_view);
        // Item positions count the list's header views, so row 5 is shifted by however many
        // headers there are.
        rows.performItemClick(null, 5 + rows.getHeaderViewsCount(), 0);
        LearningCenterActivity screen = (LearningCenterActivity) until(host, LearningCenterActivity.class);
        // The fragments attach after the activity starts. Waiting until both page views exist
        // keeps later `page` calls from returning null.
        until(host, () -> page(screen, 0) != null && page(screen, 1) != null);
        return screen;
    }

    /** The page's view: 0 未完成, 1 已完成. */
    private static View page(LearningCenterActivity screen, int i) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // For i = 0 the fragment must be both a LearnFinishedFragment and a
            // LearnUnFinishedFragment; for i = 1 it must be a LearnFinishedFragment that is not a
            // LearnUnFinishedFragment.
            if (f instanceof LearnFinishedFragment && (f instanceof LearnUnFinishedFragment) == (i == 0)) return f.getView();
        }
        // Null while neither fragment has a view yet.
        return null;
    }

    /** Drags the refresh layout around the list down from the list's top, as a finger would. */
    private static void pullDown(ListView list) {
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // All four events share down time t, so they form one gesture: down at y 10, moves to 110
        // and then 610, and up there, 600 px in all over 150 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 110, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 610, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 610, 0));
    }

    /** A study of the phone's, not finished yet. */
    private static JSONObject study(int id, String phone, String image) {
        // A null image is written as JSON null, not as a string. over_study 1 keeps the study on
        // the unfinished page; the paging test puts a study with 2 on the finished page.
        return JSONObject.parseObject("{\"id\":" + id + ",\"title\":\"学习" + id + "\",\"image\":" + (image == null ? "null" : "\"" + image + "\"")
                + ",\"create_time\":\"2024-06-01\",\"telephone\":\"" + phone + "\",\"over_study\":1}");
    }

    @Test
    public void studiesWithoutPictureShowNoneInRowsThatShowedAnother() throws Exception {
        String phone = "13900230001";
        JSONArray studies = ServerSeed.of(AppHost.server()).getJSONArray("studies");
        JSONArray added = new JSONArray();
        for (int i = 0; i < 10; i++) {
            // Only the first of the ten studies has a picture.
            added.add(study(720 + i, phone, i == 0 ? "http://upload.example:28081/images/study1.jpg" : null));
        }
        studies.addAll(added);
        try {
            AppHost host = signedIn(phone);
            ListView list = page(open(host), 0).findViewById(R.id.list_view_learncenter);
            // Waits until the first row's picture has loaded, so the later nulls are not just
            // pictures still loading.
            until(host, () -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.image_icon)).getDrawable() != null);
            assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.image_icon)).getDrawable());
            // Scrolling by one list height brings in rows for later studies, all without pictures.
            // Rows reused from the first one must not keep its drawable.
            list.scrollListBy(list.getHeight());
            host.settle(500);
            // Guards that the scroll really moved, or the loop below would check the same rows.
            assertTrue(list.getFirstVisiblePosition() > 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                assertNull(((ImageView) list.getChildAt(i).findViewById(R.id.image_icon)).getDrawable());
            }
        } finally {
            studies.removeAll(added);
        }
    }

    @Test
    public void aRowTappedWhileThePulledListReloadsOpensNothingAndTheListComesBack() throws Exception {
        String phone = "13900230002";
        JSONArray studies = ServerSeed.of(AppHost.server()).getJSONArray("studies");
        JSONObject one = study(713, phone, null);
        studies.add(one);
        try {
            AppHost host = signedIn(phone);
            LearningCenterActivity screen = open(host);
            ListView list = page(screen, 0).findViewById(R.id.list_view_learncenter);
            until(host, () -> list.getChildCount() == 1);
            // The pull starts a reload. The row is then tapped at its centre in list coordinates
            // with a down and an up 50 ms apart.
            pullDown(list);
            View row = list.getChildAt(0);
            long t = SystemClock.uptimeMillis();
            float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            host.settle(500);
            until(host, () -> list.getChildCount() == 1);
            // The tap opened nothing, and the list came back with the same single study.
            assertEquals(screen, host.top());
            assertEquals("学习713", AppHost.texts(list).get(0));
        } finally {
            studies.remove(one);
        }
    }

    @Test
    public void aRefreshSentAfterTheScreenIsOpenedAgainReloadsOnlyTheOpenScreen() throws Exception {
        String phone = "13900230003";
        JSONArray studies = ServerSeed.of(AppHost.server()).getJSONArray("studies");
        JSONObject one = study(714, phone, null);
        studies.add(one);
        try {
            AppHost host = signedIn(phone);
            // The first screen is opened and finished before a second one is opened, so only one
            // learning center is on top when the broadcast goes out.
            open(host).finish();
            until(host, MainActivity.class);
            ListView list = page(open(host), 0).findViewById(R.id.list_view_learncenter);
            until(host, () -> list.getChildCount() == 1);
            // The refresh broadcast is sent locally with action LEARN_BROADCAST and data
            // "refresh"; the open screen must still show its one study after it.
            LocalBroadcastManager.getInstance(host.top()).sendBroadcast(new Intent("android.intent.action.LEARN_BROADCAST").putExtra("data", "refresh"));
            host.settle(1000);
            until(host, () -> list.getChildCount() == 1);
            assertEquals("学习714", AppHost.texts(list).get(0));
        } finally {
            studies.remove(one);
        }
    }

    @Test
    public void studiesArePagedAnEmptyPageIsAskedForAgainAndAFinishedOneOpensItsForm() throws Exception {
        String phone = "13900003020";
        JSONArray studies = ServerSeed.of(AppHost.server()).getJSONArray("studies");
        JSONArray added = new JSONArray();
        // Study i gets id 700 + i and date June 10 + i. Only study 12 has over_study 2, so it
        // alone is finished.
        for (int i = 1; i <= 12; i++) {
            added.add(JSONObject.parseObject("{\"id\":" + (700 + i) + ",\"title\":\"学习" + i + "\",\"image\":null,\"create_time\":\"2024-06-"
                    + (10 + i) + "\",\"telephone\":\"" + phone + "\",\"over_study\":" + (i == 12 ? 2 : 1) + "}"));
        }
        // subList(1, 12) adds studies 2 to 12 and holds back study 1, so the unfinished page gets
        // ten: studies 2 to 11.
        studies.addAll(added.subList(1, 12));
        try {
            AppHost host = signedIn(phone);
            LearningCenterActivity screen = open(host);
            ListView unfinished = page(screen, 0).findViewById(R.id.list_view_learncenter);
            // Study 2's row shows the date 2024-06-12 (10 + 2).
            until(host, () -> unfinished.getCount() == 10 && AppHost.texts(unfinished).contains("学习2"));
            assertTrue(AppHost.texts(unfinished).containsAll(Arrays.asList("学习2", "2024-06-12")));
            // The next page is empty, so the count stays at 10.
            pullUp(host, unfinished);
            host.settle(1500);
            assertEquals(10, unfinished.getCount());
            // One more arrives later: the next pull-up asks for page 1 again and shows it.
            studies.add(added.get(0));
            pullUp(host, unfinished);
            until(host, () -> unfinished.getCount() == 11);
            assertEquals(11, unfinished.getCount());

            ((ViewGroup) screen.findViewById(R.id.segmentedControl_exercise)).getChildAt(1).performClick();
            ListView finished = page(screen, 1).findViewById(R.id.list_view_learncenter);
            until(host, () -> finished.isShown() && finished.getCount() == 1);
            // The finished row lists title, date (10 + 12 = 22) and status.
            assertEquals(Arrays.asList("学习12", "2024-06-22", "已完成"), AppHost.texts(finished));
            finished.performItemClick(null, 0, 0);
            WebViewActivity web = (WebViewActivity) until(host, WebViewActivity.class);
            // The form URL carries study id 712 and the phone, joined by "&&".
            assertEquals("https://203.0.113.5/share/form.html?id=712&&tel=" + phone, web.getIntent().getStringExtra("WebViewURL"));
            assertEquals("学习中心", web.getIntent().getStringExtra("titleString"));
        } finally {
            studies.removeAll(added);
        }
    }

    @Test
    public void withoutStudiesBothPagesShowTheEmptyPicture() throws Exception {
        AppHost host = signedIn("13900003021");
        LearningCenterActivity screen = open(host);
        // For a phone with no studies, both pages show the empty picture and no rows.
        for (int i = 0; i < 2; i++) {
            View iv = page(screen, i).findViewById(R.id.iv_no_data);
            until(host, () -> iv.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, iv.getVisibility());
            assertEquals(0, ((ListView) page(screen, i).findViewById(R.id.list_view_learncenter)).getCount());
        }
    }
}
