/*
 * Tests the Exercise tab's task flow under Robolectric: a task's video list, paging and refresh,
 * the video player's timer and punch-in, and the punch calendar. Each test signs in with its own
 * phone number, and openTask is the shared step from the task list into a task. The paging test
 * appends a task and its videos to the ServerSeed arrays, adding videos in two stages to shape
 * what each page request gets, and removes them in finally.
 */
package com.renvatix.cpr.ui.tabExercise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.model.TaskListItemModel;
import com.renvatix.cpr.ui.model.TaskStarItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import stubserver.ServerSeed;

import static com.renvatix.cpr.ExerciseSteps.pullDownExpired;
import static com.renvatix.cpr.ExerciseSteps.pullUp;
import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskVideoActivityTest {

    /** From the Exercise tab's task list, opens the task in this row; returns its video list. */
    private static ListView openTask(AppHost host, int row) {
        // row is an index into list_view_task; the wait on getCount holds the click until that row
        // exists.
        MainActivity main = (MainActivity) host.top();
        main.findViewById(R.id.lly_exercise).performClick();
        ListView tasks = main.findViewById(R.id.list_view_task);
        until(host, () -> tasks.getCount() > row);
        tasks.performItemClick(null, row, 0);
        Activity screen = until(host, TaskListActivity.class);
        return screen.findViewById(R.id.list_view_tasklist);
    }

    @Test
    public void aTasksVideosComeTenAPageAndAnEmptyPageIsAskedForAgain() throws Exception {
        JSONObject seed = ServerSeed.of(AppHost.server());
        JSONArray tasks = seed.getJSONArray("tasks"), videos = seed.getJSONArray("videos");
        // Task 90 is the one the videos point to through task_id; appended after the seed's tasks,
        // it is row 3 of the task list.
        JSONObject task = JSONObject.parseObject("{\"id\":90,\"title\":\"连续按压训练\"}");
        JSONArray added = new JSONArray();
        for (int i = 1; i <= 12; i++) {
            added.add(JSONObject.parseObject("{\"id\":" + (900 + i) + ",\"type\":1,\"task_id\":90,\"title\":\"按压第" + i
                    + "节\",\"len\":\"15:00\",\"image\":\"\",\"url\":\"http://upload.example:28081/videos/p" + i + ".mp4\"}"));
        }
        tasks.add(task);
        // Only the first ten videos are offered at first, so page one is full and the next page is
        // empty.
        videos.addAll(added.subList(0, 10));
        try {
            AppHost host = signedIn("13900003001");
            ListView list = openTask(host, 3);
            // The first page holds exactly ten rows.
            until(host, () -> list.getCount() == 10);
            assertEquals("连续按压训练", ((TextView) host.top().findViewById(R.id.tv_title)).getText().toString());
            assertTrue(AppHost.texts(list).contains("单节锻炼时间15分钟"));
            // The pull-up meets an empty next page, so the count stays at ten.
            pullUp(host, list);
            host.settle(1500);
            assertEquals(10, list.getCount());
            // Two more arrive later: the next pull-up asks for page 1 again and shows them.
            videos.addAll(added.subList(10, 12));
            pullUp(host, list);
            until(host, () -> list.getCount() == 12);
            // The twelfth video lands at position 11.
            assertEquals("按压第12节", ((TaskListItemModel) list.getItemAtPosition(11)).getTitle());
        } finally {
            tasks.remove(task);
            videos.removeAll(added);
        }
    }

    @Test
    public void aFinishedVideoPunchesInOnceAndTheCalendarShowsTodaysStar() throws Exception {
        AppHost host = signedIn("13900003002");
        ListView list = openTask(host, 1);
        until(host, () -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        TaskVideoActivity video = (TaskVideoActivity) until(host, TaskVideoActivity.class);
        assertEquals("http://upload.example:28081/videos/task2.mp4", video.videoView.jzDataSource.getCurrentUrl());

        // The video plays by itself and the timer runs; paused, the timer stops.
        View menu = video.findViewById(R.id.layout_progress_menu);
        until(host, () -> AppHost.texts(menu).contains("计时：00:01"));
        video.findViewById(R.id.textview_video_button).performClick();
        // The texts are captured while paused; equal texts 1500 ms later mean the timer stopped,
        // and the button then reads 开始.
        List<String> paused = AppHost.texts(menu);
        host.settle(1500);
        assertEquals(paused, AppHost.texts(menu));
        assertTrue(paused.contains("开始"));
        video.findViewById(R.id.textview_video_button).performClick();
        assertTrue(AppHost.texts(menu).contains("暂停"));

        // Played to the end it punches in; played again, it is already punched in today.
        until(host, () -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.textview_video_button).performClick();
        until(host, () -> "今日已打卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今日已打卡", ShadowToast.getTextOfLatestToast());

        video.finish();
        // settle returns the top activity, so this closes the task list under the video and then
        // takes the main screen.
        host.settle(100).finish();
        MainActivity main = (MainActivity) host.settle(100);
        ((ViewGroup) main.findViewById(R.id.segmentedControl_exercise)).getChildAt(1).performClick();
        until(host, () -> main.findViewById(R.id.list_view_punch) != null
                && ((ListView) main.findViewById(R.id.list_view_punch)).getCount() > 0);
        ListView days = main.findViewById(R.id.list_view_punch);
        // Day d sits at position d - 1, and only today's row has a star of 1 after the punch-in;
        // every other day has 0.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days.getCount(); d++) {
            assertEquals(d == today ? 1 : 0, ((TaskStarItemModel) days.getItemAtPosition(d - 1)).getStar());
        }
    }

    @Test
    public void aRefreshThatFailsLeavesNoOldVideoRows() throws Exception {
        AppHost host = signedIn("13900180020");
        ListView list = openTask(host, 1);
        until(host, () -> list.getChildCount() == 1);
        // The row's cover has come in and the list has settled.
        host.settle(2000);
        // After the failing refresh and its settle, the list must show no rows, not the one shown
        // before.
        pullDownExpired(list);
        host.settle(1500);
        assertEquals(0, list.getChildCount());
    }
}
