/*
 * Robolectric tests of the Exercise tab. They cover the daily task list, switching to the punch
 * calendar and back, the calendar's month arrows and date picker, a rebuilt tab view, and a
 * refresh that fails. segment returns a child of the segmented control. check asserts the month
 * label and one row per day for the month held in a Calendar that the test moves in step with the
 * app. The tests sign in with different phones and use until and settle to let replies land.
 */
package com.renvatix.cpr.ui.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.model.TaskStarItemModel;
import com.renvatix.cpr.ui.tabExercise.TaskListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static com.renvatix.cpr.ExerciseSteps.pullDownExpired;
import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExerciseFragmentTest {

    private static View segment(MainActivity main, int i) {
        // Child 0 is the task segment and child 1 the punch segment.
        return ((ViewGroup) main.findViewById(R.id.segmentedControl_exercise)).getChildAt(i);
    }

    @Test
    public void exerciseTabListsTheDailyTasksAndSwitchesToPunchesAndBack() throws Exception {
        AppHost host = signedIn("13900003010");
        MainActivity main = (MainActivity) host.top();
        main.findViewById(R.id.lly_exercise).performClick();
        ListView tasks = main.findViewById(R.id.list_view_task);
        // Waits for the three seeded tasks. texts returns the list's visible texts in row order.
        until(host, () -> tasks.getCount() == 3);
        assertEquals(Arrays.asList("认识心脏骤停", "胸外按压要点", "AED使用方法"), AppHost.texts(tasks));

        segment(main, 1).performClick();
        // The punch list may not exist until its segment is first shown, hence the null check
        // inside the wait.
        until(host, () -> main.findViewById(R.id.list_view_punch) != null && main.findViewById(R.id.list_view_punch).isShown());
        assertFalse(tasks.isShown());
        segment(main, 0).performClick();
        host.settle(100);
        assertTrue(tasks.isShown() && !main.findViewById(R.id.list_view_punch).isShown());

        tasks.performItemClick(null, 2, 0);
        // Row 2 opens TaskListActivity, titled with that task's name.
        TaskListActivity list = (TaskListActivity) until(host, TaskListActivity.class);
        assertEquals("AED使用方法", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void punchCalendarFollowsArrowsAndPickerWithOneRowADay() throws Exception {
        AppHost host = signedIn("13900003011");
        MainActivity main = (MainActivity) host.top();
        main.findViewById(R.id.lly_exercise).performClick();
        segment(main, 1).performClick();
        until(host, () -> main.findViewById(R.id.list_view_punch) != null);
        ListView days = main.findViewById(R.id.list_view_punch);
        TextView month = main.findViewById(R.id.textview_year_month);
        Calendar c = Calendar.getInstance();
        // c starts at the current month, which is the month the calendar shows first.
        check(host, days, month, c);

        main.findViewById(R.id.button_arrow_left).performClick();
        // The left arrow goes back one month, and c takes the same step so check can compare.
        c.add(Calendar.MONTH, -1);
        check(host, days, month, c);
        // Two quick taps: both replies arrive, the calendar still has one row a day.
        main.findViewById(R.id.button_arrow_right).performClick();
        main.findViewById(R.id.button_arrow_right).performClick();
        // Two taps forward from the previous month land one month after the current one.
        // settle(1500) lets both replies arrive before the check.
        c.add(Calendar.MONTH, 2);
        host.settle(1500);
        check(host, days, month, c);

        // Each pair is a year and the February day count expected for it. 2024 and 2000 are leap
        // years with 29 days, while 2100 is not and has 28, which exercises the century rules.
        int[][] picks = {{2024, 29}, {2100, 28}, {2000, 29}};
        for (int[] pick : picks) {
            month.performClick();
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateDate(pick[0], Calendar.FEBRUARY, 10);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Day 10 is picked, but the calendar shows the whole month, so c moves to February 1
            // of the picked year.
            c.set(pick[0], Calendar.FEBRUARY, 1);
            check(host, days, month, c);
            assertEquals(pick[1], days.getCount());
        }
    }

    @Test
    public void aRebuiltTabShowsItsTaskPageAgain() throws Exception {
        AppHost host = signedIn("13900180010");
        MainActivity main = (MainActivity) host.top();
        main.findViewById(R.id.lly_exercise).performClick();
        until(host, () -> ((ListView) main.findViewById(R.id.list_view_task)).getCount() == 3);
        // The tab's view is built again, as the pager's adapter does by detaching and attaching it.
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment exercise = null;
        for (Fragment f : fm.getFragments()) {
            // Keeps the last ExerciseFragment in the manager's list. It stays null if there is
            // none, and detach is then given null.
            exercise = f instanceof ExerciseFragment ? f : exercise;
        }
        // commitNow runs each transaction at once, so the view is torn down and rebuilt before the
        // wait.
        fm.beginTransaction().detach(exercise).commitNow();
        fm.beginTransaction().attach(exercise).commitNow();
        until(host, () -> main.findViewById(R.id.list_view_task) != null && main.findViewById(R.id.list_view_task).isShown());
        ListView tasks = main.findViewById(R.id.list_view_task);
        assertTrue(tasks != null && tasks.isShown());
    }

    @Test
    public void aRefreshThatFailsLeavesNoOldTaskRows() throws Exception {
        AppHost host = signedIn("13900180011");
        MainActivity main = (MainActivity) host.top();
        main.findViewById(R.id.lly_exercise).performClick();
        ListView tasks = main.findViewById(R.id.list_view_task);
        until(host, () -> tasks.getChildCount() == 3);
        // After a pull-down that does not succeed, the test expects no rows left, not the old
        // three.
        pullDownExpired(tasks);
        host.settle(1500);
        assertEquals(0, tasks.getChildCount());
    }

    /** The month label and one zero-star row per day of the month c (the user has no punches). */
    private static void check(AppHost host, ListView days, TextView month, Calendar c) {
        // Locale.ROOT keeps the digits ASCII whatever the default locale is. MONTH counts from 0,
        // hence the +1, so February 2024 gives 2024-02.
        String ym = String.format(Locale.ROOT, "%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        // The number of days in c's month, for example 29 for February 2024.
        int n = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Waits on both the count and the first row's month, because a neighbouring month of the
        // same length would pass on the count alone.
        until(host, () -> days.getCount() == n && ((TaskStarItemModel) days.getItemAtPosition(0)).getCreate_time().startsWith(ym));
        assertEquals(ym, month.getText().toString());
        assertEquals(n, days.getCount());
        for (int d = 0; d < n; d++) {
            TaskStarItemModel day = (TaskStarItemModel) days.getItemAtPosition(d);
            // Row d holds day d + 1, zero-padded. For example, row 0 for 2024-02 is 2024-02-01.
            assertEquals(ym + String.format(Locale.ROOT, "-%02d", d + 1), day.getCreate_time());
            assertEquals(0, day.getStar());
        }
    }
}
