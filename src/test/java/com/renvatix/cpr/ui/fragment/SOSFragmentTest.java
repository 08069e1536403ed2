/*
 * Robolectric tests of the SOS tab, using a band whose readings come from system properties and a
 * second signed-in user. They cover the heart-rate card filled and reported from band readings, a
 * hold on the help button cancelled by the parent view, a help call withdrawn before it is opened,
 * and a band bound after MainActivity was built again. sent counts the commands sent to the band,
 * and measure runs the main looper through one measuring cycle. tearDown reuses
 * MyDeviceActivityTest's cleanup so band state does not carry into the next test.
 */
package com.renvatix.cpr.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.Peer;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivity;
import com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest;
import com.renvatix.cpr.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.connected;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.sent;
import static com.renvatix.cpr.ui.tabMine.MineSteps.BAND;
import static com.renvatix.cpr.ui.tabMine.MineSteps.open;
import static com.renvatix.cpr.ui.tabMine.MineSteps.serverData;
import static com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SOSFragmentTest {

    @After
    public void tearDown() {
        new MyDeviceActivityTest().tearDown();
    }

    /** Lets the SOS tab's 10-minute cycle come round and the band's 30 s measurement end. */
    private static void measure(AppHost host) {
        // Ten idle minutes let the tab's timer fire and start a measurement. settle handles the
        // replies before the next 30 seconds end it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        host.settle(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        host.settle(50);
    }

    @Test
    public void heartRateCardFillsFromTheBandAndWarnsOfAnAbnormalOrAbsentPulse() throws Exception {
        // Five readings. Their mean is (70+80+90+100+130)/5 = 470/5 = 94, the lowest is 70, and
        // 130 is both the highest and the latest.
        System.setProperty("cpr.band.bpm", "70,80,90,100,130");
        AppHost host = connected("13900001061");
        // The safe range is 50 to 120. The 130 reading lies above it, and the notification checked
        // below follows.
        SharedPreferencesUtil.getInstance().putInt("safeMinRate", 50);
        SharedPreferencesUtil.getInstance().putInt("safeMaxRate", 120);
        // Finishing the band screen brings MainActivity back, and its tab then reads the band's
        // totals.
        host.top().finish();
        View main = until(host, MainActivity.class).getWindow().getDecorView();
        // Steps, distance and calories come from the band as the tab shows again.
        until(host, () -> text(main, R.id.step_text_view).equals("3456"));
        assertEquals("2.4", text(main, R.id.length_text_view));
        assertEquals("120", text(main, R.id.consume_text_view));

        measure(host);
        assertEquals(1, sent("setHeartRateMode [true, 30]"));
        // The latest value shows with three spaces padding each side.
        assertEquals("   130   ", text(main, R.id.latest_heart_rate_text_view));
        assertEquals("130", text(main, R.id.max_heart_rate_text_view));
        assertEquals("70", text(main, R.id.min_heart_rate_text_view));
        assertEquals("94", text(main, R.id.middle_heart_rate_text_view));
        // serverData reads what the app posted for this phone: the card's max, min and mean plus
        // the band's steps and distance.
        JSONObject rate = serverData("/heart/openid/heart_rate?telephone=13900001061");
        assertEquals(130, rate.getIntValue("heart_rate"));
        assertEquals(70, rate.getIntValue("heart_rate_low"));
        assertEquals(94, rate.getIntValue("heart_rate_avg"));
        assertEquals(3456, rate.getIntValue("step"));
        assertEquals(2.4, rate.getDoubleValue("mile"), 1e-9);
        NotificationManager notes = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification abnormal = shadowOf(notes).getAllNotifications().get(0);
        assertEquals("心率异常", abnormal.extras.getString(Notification.EXTRA_TITLE));

        // No pulse: ten equal readings in a row tell the emergency contacts.
        System.setProperty("cpr.band.bpm", "0");
        // One cycle of zero readings is not yet enough for the alert.
        measure(host);
        assertFalse(ShadowToast.showedToast("心率异常已通知紧急联系人"));
        measure(host);
        until(host, () -> ShadowToast.showedToast("心率异常已通知紧急联系人"));
        // The second zero cycle brings the alert. With the first cycle, that makes three
        // measurement starts.
        assertEquals(3, sent("setHeartRateMode [true, 30]"));
        assertTrue(ShadowToast.showedToast("心率异常已通知紧急联系人"));
    }

    @Test
    public void aHoldTheParentTakesOverFillsNoBarAndAsksNothing() throws Exception {
        AppHost host = signedIn("13900190002");
        View button = host.top().findViewById(R.id.help_button);
        // The press lasts 500 ms and then comes a cancel, as when a parent view takes over the
        // gesture.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Peer.later(500);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Time enough for the bar to fill, a step a frame.
        for (int i = 0; i < 300; i++) {
            Peer.later(10);
        }
        // The loop above gave the bar 300 steps of 10, yet no dialog is showing afterwards.
        host.settle(50);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertFalse(asked != null && asked.isShowing());
    }

    @Test
    public void theOnlyCallCancelledLeavesTheTipBarNothingToOpen() throws Exception {
        AppHost host = Peer.online("13900190003");
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        Peer caller = new Peer("13900190004");
        String area = "114.048,22.552;114.068,22.534";
        // The caller posts a help request with its position and an area. The signed-in user
        // receives it and the isReceiveHelping flag is set.
        caller.call("POST", "/heart/help", "position", "114.0579,22.5431", "area", area);
        until(host, () -> prefs.getBoolean("isReceiveHelping", false));
        // Withdrawing the request for the same area clears the flag.
        caller.call("DELETE", "/heart/help", "area", area);
        until(host, () -> !prefs.getBoolean("isReceiveHelping", true));
        assertFalse(prefs.getBoolean("isReceiveHelping", true));
        // With the flag cleared, tapping the tip bar opens nothing and MainActivity stays on top.
        click(host.top(), R.id.sos_top_tip_layout);
        host.settle(300);
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void aBandBoundOnceTheMainScreenWasBuiltAgainIsMeasuredOnce() throws Exception {
        // The address and name the band search offers.
        System.setProperty("cpr.band", "AA:BB:CC:DD:EE:05,CPR Band");
        AppHost host = signedIn("13900190005");
        // The main screen ends, as the system may end it, and the app is opened again.
        host.top().finish();
        host.settle(100);
        host.launch();
        until(host, MainActivity.class);
        Activity home = open(host, BAND, MyDeviceActivity.class);
        Activity search = MyDeviceActivityTest.pickBand(host, home);
        click(search, R.id.btn_bind);
        until(host, () -> sent("setHeartRateMode [true, 30]") > 0);
        // The measurement's readings come in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        host.settle(50);
        // After the 30 s measurement, setHeartRateMode was sent once, not once for each
        // MainActivity that was built.
        assertEquals(1, sent("setHeartRateMode [true, 30]"));
    }
}
