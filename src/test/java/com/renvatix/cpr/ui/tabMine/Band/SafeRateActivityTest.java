/*
 * Drives the band's heart-rate safe-range screen from the band home on a connected band, under
 * Robolectric. It borrows MyDeviceActivityTest's helpers to connect, tap, read texts, read toasts
 * and count commands sent to the band, and undoes their shared state through that class's
 * teardown. The test picks both bounds, checks that each pick keeps the bounds apart, then saves
 * the range. It checks the command and the home label, then reopens the screen and switches the
 * range off.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.app.Activity;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.connected;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.sent;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.shows;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.tap;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.text;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.toast;
import static com.renvatix.cpr.ui.tabMine.MineSteps.pick;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SafeRateActivityTest {

    @After
    public void tearDown() {
        // The shared helpers keep their state in MyDeviceActivityTest, so a fresh instance's
        // tearDown resets it after each test here as well.
        new MyDeviceActivityTest().tearDown();
    }

    /**
     * Reads a label by id through the window's decor view, the same lookup the shared text helper
     * uses for the home screen.
     */
    private static String shown(Activity safe, int id) {
        return text(safe.getWindow().getDecorView(), id);
    }

    @Test
    public void eachBoundKeepsAboveTheOtherThenTheRangeIsSavedToTheBandAndClosed() throws Exception {
        AppHost host = connected("13900007011");
        Activity home = host.top();
        tap(home, R.id.btn_heart_safe);
        Activity safe = until(host, SafeRateActivity.class);
        // Before any pick the lower bound shows the placeholder "请选择".
        assertEquals("请选择", shown(safe, R.id.tv_heart_min));
        click(safe, R.id.btn_max);
        pick(host, 0);
        click(safe, R.id.btn_min);
        // Picking the minimum at or above the current maximum lifts the maximum. Picker index 8
        // gives a 120 minimum, and the maximum then reads 130, 10 above it.
        pick(host, 8);
        assertEquals("120BPM", shown(safe, R.id.tv_heart_min));
        assertEquals("130BPM", shown(safe, R.id.tv_heart_max));
        click(safe, R.id.btn_max);
        // The reverse also holds. Picker index 1 on the maximum gives 90 and pulls the minimum
        // down to 80, 10 below it.
        pick(host, 1);
        assertEquals("80BPM", shown(safe, R.id.tv_heart_min));
        assertEquals("90BPM", shown(safe, R.id.tv_heart_max));
        click(safe, R.id.btn_save);
        assertEquals("已保存", toast());
        // The band gets exactly one command, with the on flag, then the maximum, then the minimum.
        assertEquals(1, sent("setDeviceHeartRateArea [true, 90, 80]"));
        // Saving closes the screen, so the wait is for home to be on top again and for its label
        // to join both bounds.
        until(host, () -> host.top() == home && shows(home, R.id.tv_heart_safe, "80BPM-90BPM"));
        assertEquals(true, shows(home, R.id.tv_heart_safe, "80BPM-90BPM"));

        tap(home, R.id.btn_heart_safe);
        // Waits for any screen other than home. The reopened screen starts from the saved 80
        // minimum.
        Activity again = until(host, () -> host.top() != home);
        assertEquals("80BPM", shown(again, R.id.tv_heart_min));
        click(again, R.id.btn_close);
        assertEquals("已关闭", toast());
        // Closing sends the off flag with both bounds zero, and the home label falls back to
        // "未设置".
        assertEquals(1, sent("setDeviceHeartRateArea [false, 0, 0]"));
        until(host, () -> host.top() == home && shows(home, R.id.tv_heart_safe, "未设置"));
        assertEquals(true, shows(home, R.id.tv_heart_safe, "未设置"));
    }
}
