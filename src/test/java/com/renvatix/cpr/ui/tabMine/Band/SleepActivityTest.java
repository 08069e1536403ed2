/*
 * Checks how the band home's sleep screen totals one night of per-minute band records, on a
 * connected band under Robolectric. The night the band reports is set through a system property
 * before connecting. The sleep helper opens the screen and waits for either figures or a toast.
 * The first test traces a built night into its totals, both on the screen and in the home summary,
 * and then reopens the screen on the same day. The second test shows that an empty night is
 * reported after the screen has closed, and again when it is reopened.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.app.Activity;
import android.view.View;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.connected;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.shows;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.tap;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.text;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {

    @After
    public void tearDown() {
        // MyDeviceActivityTest's helpers hold the band state, so its teardown is reused to reset
        // it.
        new MyDeviceActivityTest().tearDown();
    }

    /** Opens 睡眠 on the band home and waits for the band's records. */
    private static Activity sleep(AppHost host) {
        // Clears earlier toasts so that an old one cannot end the wait below early.
        ShadowToast.reset();
        tap(host.top(), R.id.btn_sleep);
        Activity sleep = until(host, SleepActivity.class);
        // Ends on either outcome: the awake time moving off "00:00" once records arrive, or a
        // toast when there are none.
        until(host, () -> !"00:00".equals(text(sleep.getWindow().getDecorView(), R.id.tv_time_sober)) || toast() != null);
        return sleep;
    }

    @Test
    public void lastNightIsCountedFrom22To8ByKindOfSleep() throws Exception {
        StringBuilder night = new StringBuilder();
        // 22:00 awake an hour, light sleep to midnight, deep half an hour, awake to 08:00, deep after.
        for (int m = 0; m < 630; m++) {
            // The loop writes 630 values, one per minute from 22:00 to 08:30. Minutes 0–59 are 0,
            // 60–119 are 40, 120–149 are 90, 150–599 are 0 and 600–629 are 90.
            night.append(m < 60 ? 0 : m < 120 ? 40 : m < 150 ? 90 : m < 600 ? 0 : 90).append(',');
        }
        // The night must be set before connecting, because it is the record set the band answers
        // with.
        System.setProperty("cpr.band.sleep", night.toString());
        AppHost host = connected("13900007021");
        Activity home = host.top();
        View screen = sleep(host).getWindow().getDecorView();
        assertEquals("01:00", text(screen, R.id.tv_time_shallow_sleep));
        assertEquals("00:31", text(screen, R.id.tv_time_deep_sleep));
        // The asserted figures match a count that runs up to and includes the 08:00 minute. Light
        // sleep is 60 minutes, or 01:00. Deep sleep is 30 + 1 = 31, or 00:31. Awake time is 60 +
        // 450 = 510, or 08:30, and all sleep is 60 + 31 = 91, or 01:31.
        assertEquals("08:30", text(screen, R.id.tv_time_sober));
        assertEquals("01:31", text(screen, R.id.tv_sleep_all));
        host.top().finish();
        // The home sleep row then summarises the deep minutes as "深睡31分钟".
        until(host, () -> host.top() == home && shows(home, R.id.tv_sleep, "深睡31分钟"));
        assertTrue(shows(home, R.id.tv_sleep, "深睡31分钟"));
        // The same day the night is not asked for again: the totals stored show.
        View again = sleep(host).getWindow().getDecorView();
        assertEquals("00:31", text(again, R.id.tv_time_deep_sleep));
        assertEquals("01:31", text(again, R.id.tv_sleep_all));
    }

    @Test
    public void aNightWithoutRecordsSaysSo() throws Exception {
        // An empty property makes the band report no records for the night.
        System.setProperty("cpr.band.sleep", "");
        AppHost host = connected("13900007022");
        // Left while the band sends the night: its answer is still taken.
        ShadowToast.reset();
        tap(host.top(), R.id.btn_sleep);
        until(host, SleepActivity.class).finish();
        until(host, () -> toast() != null);
        assertEquals("暂无睡眠数据", toast());
        // Reopening gives the same toast and leaves the all-sleep total at "00:00".
        View screen = sleep(host).getWindow().getDecorView();
        assertEquals("暂无睡眠数据", toast());
        assertEquals("00:00", text(screen, R.id.tv_sleep_all));
    }
}
