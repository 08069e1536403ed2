/*
 * Tests the band screens under Robolectric: the band home, the band search, and the temperature
 * and sleep screens. The cpr.band property puts the band in reach when set and out of reach when
 * cleared, which produces the timeout alerts. BandServiceUtil.mService is cast to FakeBand, whose
 * sent list holds each command as a string. sent counts commands by prefix, and tests compare
 * counts before and after an action. connected and pickBand are shared steps, and tearDown clears
 * the properties and the static refresh flag so nothing carries over between tests in the JVM.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.fragment.CommunityNewsFragmentTest;
import com.renvatix.cpr.ui.tabMine.Band.NewBand.BandServiceUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.sxr.sdk.ble.keepfit.service.BluetoothLeService.FakeBand;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.tabMine.MineSteps.BAND;
import static com.renvatix.cpr.ui.tabMine.MineSteps.OK;
import static com.renvatix.cpr.ui.tabMine.MineSteps.alert;
import static com.renvatix.cpr.ui.tabMine.MineSteps.open;
import static com.renvatix.cpr.ui.tabMine.MineSteps.pick;
import static com.renvatix.cpr.ui.tabMine.MineSteps.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDeviceActivityTest {
    /**
     * The same address goes into cpr.band and into the stored bandAddress, and the home shows it.
     */
    static final String MAC = "AA:BB:CC:DD:EE:01";

    @After
    public void tearDown() {
        System.clearProperty("cpr.band");
        System.clearProperty("cpr.band.bpm");
        System.clearProperty("cpr.band.sleep");
        // A screen's static flag outlives the test in this JVM, unlike in a new process.
        MyDeviceActivity.setNeedRefresh(false);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The settings row on the band home, or null before it is laid out. */
    static View row(Activity home) {
        // Only child 0 is read because the settings row is the list's first row; getChildAt gives
        // null before layout, which shows allows for.
        return ((ListView) home.findViewById(R.id.listv_band_info)).getChildAt(0);
    }

    /** Whether the settings row shows this text in that view. */
    static boolean shows(Activity home, int id, String text) {
        View row = row(home);
        // The null check lets until poll this before the row is laid out.
        return row != null && text(row, id).equals(text);
    }

    /** Taps a button of the settings row. */
    static void tap(Activity home, int id) {
        // Unlike shows, this expects the row to be laid out already.
        row(home).findViewById(id).performClick();
    }

    /** How many commands starting so the band has received. */
    public static long sent(String command) {
        // Matching is by prefix, so "setIdleTime [43200" counts every call with that first
        // argument whatever follows.
        return ((FakeBand) BandServiceUtil.mService).sent.stream().filter(c -> c.startsWith(command)).count();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the band search's location request with "allow". */
    static void allowLocation(Activity search) {
        // The call asserts a request was made, grants its permissions on the application shadow,
        // and then answers with a zero-filled array; zero is PackageManager.PERMISSION_GRANTED for
        // each permission.
        ShadowActivity.PermissionsRequest r = shadowOf(search).getLastRequestedPermission();
        assertNotNull(r);
        shadowOf(search.getApplication()).grantPermissions(r.requestedPermissions);
        search.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
    }

    /** Turns Bluetooth on, opens the band search from the home, allows location and picks the one band found; returns the search. */
    public static Activity pickBand(AppHost host, Activity home) {
        // With Bluetooth off the bind button only shows a toast, as the first test shows.
        BluetoothAdapter.getDefaultAdapter().enable();
        click(home, R.id.btn_bind);
        Activity search = until(host, SearchBandActivity.class);
        allowLocation(search);
        ListView found = search.findViewById(R.id.listv_band);
        // cpr.band names one band, so exactly one row is expected.
        until(host, () -> found.getCount() == 1);
        found.performItemClick(null, 0, 0);
        return search;
    }

    /** Signs a new phone in with a band bound earlier and opens 我的手环, which reconnects it; the host shows it. */
    public static AppHost connected(String phone) throws Exception {
        // The property is set before sign-in so the band is in reach when the home tries to
        // reconnect.
        System.setProperty("cpr.band", MAC + ",CPR Band");
        AppHost host = com.renvatix.cpr.LoginSteps.signedIn(phone);
        // The bound band is stored after sign-in but before the band screen opens, so opening it
        // reconnects to MAC.
        SharedPreferencesUtil.getInstance().putString("bandAddress", MAC);
        SharedPreferencesUtil.getInstance().putString("bandName", "CPR Band");
        Activity home = open(host, BAND, MyDeviceActivity.class);
        // Battery and connection text are awaited together so the returned host shows a fully
        // connected home.
        until(host, () -> shows(home, R.id.tv_sign, "剩余电量 设备已连接") && shows(home, R.id.tv_percent, "80"));
        assertTrue(shows(home, R.id.tv_sign, "剩余电量 设备已连接"));
        return host;
    }

    @Test
    public void bindFindsConnectsAndTheHomeShowsTheBand() throws Exception {
        System.setProperty("cpr.band", MAC + ",CPR Band");
        AppHost host = open("13900007001", BAND, MyDeviceActivity.class);
        Activity home = host.top();
        assertEquals("我的手环", text(home.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_band).getVisibility());
        click(home, R.id.btn_bind);
        // Bluetooth starts off here, so bind is refused with a toast.
        assertEquals("您的手机尚未开启蓝牙，请先开启蓝牙！", toast());

        BluetoothAdapter.getDefaultAdapter().enable();
        click(home, R.id.btn_bind);
        Activity search = until(host, SearchBandActivity.class);
        // The search asks for location before it looks for the band.
        allowLocation(search);
        ListView found = search.findViewById(R.id.listv_band);
        until(host, () -> found.getCount() == 1);
        // The extra settle lets the found-count text update before it is read.
        host.settle(50);
        assertTrue(AppHost.texts(search.getWindow().getDecorView()).contains("共搜索到1台设备"));
        found.performItemClick(null, 0, 0);
        click(search, R.id.btn_bind);
        until(host, () -> text(search.getWindow().getDecorView(), R.id.textv_result).equals("绑定成功"));
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        assertEquals(MAC, prefs.getString("bandAddress"));
        assertEquals("CPR Band", prefs.getString("bandName"));
        // The SOS tab hears of the new band and measures the heart rate at once.
        until(host, () -> sent("setHeartRateMode [true, 30]") > 0);
        assertEquals(1, sent("setHeartRateMode [true, 30]"));

        until(host, () -> host.top() == home && shows(home, R.id.tv_percent, "80") && shows(home, R.id.tv_sign, "剩余电量 设备已连接"));
        // The battery shown as 80 is also stored under bandBattery.
        assertEquals(80, prefs.getInt("bandBattery", 0));
        assertEquals("CPR Band", text(home.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(shows(home, R.id.tv_sign, "剩余电量 设备已连接"));
        assertTrue(shows(home, R.id.tv_band_address, MAC));

        // Counting before the pull makes the check relative: the pull must send exactly one more
        // battery read.
        long reads = sent("getDeviceBatery");
        CommunityNewsFragmentTest.swipe(home.findViewById(R.id.list_refreshLayout), 10, 600);
        until(host, () -> sent("getDeviceBatery") > reads);
        assertEquals(reads + 1, sent("getDeviceBatery"));
    }

    @Test
    public void settingsReachTheBandOnlyWhileItIsInReach() throws Exception {
        AppHost host = connected("13900007002");
        Activity home = host.top();
        tap(home, R.id.btn_heart_set);
        // Option 1 sends one setAutoHeartMode with interval 30, shows 30分钟 and stores measureRate
        // 2.
        pick(host, 1);
        assertEquals(1, sent("setAutoHeartMode [true, 0, 0, 23, 59, 30, 1]"));
        until(host, () -> shows(home, R.id.tv_heart_set, "30分钟"));
        assertEquals(2, SharedPreferencesUtil.getInstance().getInt("measureRate", 0));
        tap(home, R.id.btn_find_band);
        assertEquals(1, sent("sendVibrationSignal [6]"));
        // Counts taken before the switch taps, so each tap must add exactly one command.
        long options = sent("setOption"), idle = sent("setIdleTime [43200");
        row(home).findViewById(R.id.switch_quick_view).performClick();
        assertEquals(options + 1, sent("setOption"));
        row(home).findViewById(R.id.switch_band_reminder).performClick();
        assertEquals(idle + 1, sent("setIdleTime [43200"));

        // From here the band is out of reach.
        System.clearProperty("cpr.band");
        tap(home, R.id.btn_heart_set);
        pick(host, 2);
        assertEquals("手环未连接请稍后再试！", toast());
        // Nothing carrying option 2's interval of 60 reached the band.
        assertEquals(0, sent("setAutoHeartMode [true, 0, 0, 23, 59, 60"));
        // Reset so the next toast check cannot match the earlier toast.
        ShadowToast.reset();
        tap(home, R.id.btn_find_band);
        assertEquals("手环未连接请稍后再试！", toast());
        // Still one vibration, the one sent while the band was in reach.
        assertEquals(1, sent("sendVibrationSignal"));
        CompoundButton quick = row(home).findViewById(R.id.switch_quick_view);
        quick.performClick();
        // The switch falls back to off when the band cannot be reached, and setOption gains no
        // call.
        assertFalse(quick.isChecked());
        assertEquals(options + 1, sent("setOption"));

        // A pull tries to reconnect until the timeout; the list drawn again keeps quick view off.
        CommunityNewsFragmentTest.swipe(home.findViewById(R.id.list_refreshLayout), 10, 600);
        assertTrue(alert(host, "连接超时，无法连接到手环，请稍后重试。"));
        press(host, OK);
        assertTrue(shows(home, R.id.tv_sign, "设备未连接"));
        assertFalse(((CompoundButton) row(home).findViewById(R.id.switch_quick_view)).isChecked());
        // Back in reach, a pull reconnects.
        System.setProperty("cpr.band", MAC + ",CPR Band");
        CommunityNewsFragmentTest.swipe(home.findViewById(R.id.list_refreshLayout), 10, 600);
        until(host, () -> shows(home, R.id.tv_sign, "剩余电量 设备已连接"));
        assertTrue(shows(home, R.id.tv_sign, "剩余电量 设备已连接"));
    }

    @Test
    public void temperatureIsReadFromTheBandThenUnbindForgetsIt() throws Exception {
        AppHost host = connected("13900007003");
        Activity home = host.top();
        tap(home, R.id.btn_temperature);
        Activity temperature = until(host, TemperatureActivity.class);
        View screen = temperature.getWindow().getDecorView();
        click(temperature, R.id.tv_start);
        // The start button reads 监测中 while measuring and 开始 again once the reading is in.
        assertEquals("监测中", text(screen, R.id.tv_start));
        until(host, () -> text(screen, R.id.tv_start).equals("开始"));
        assertEquals("36.52", text(screen, R.id.tv_temperature_cur));
        assertEquals("36.52℃", text(screen, R.id.tv_temperature));
        assertEquals("33.50℃", text(screen, R.id.tv_temperature_surface));
        temperature.finish();
        // The temperature screen had the home redraw as it comes back.
        until(host, () -> host.top() == home && shows(home, R.id.tv_temperature, "36.52℃"));
        assertTrue(shows(home, R.id.tv_temperature, "36.52℃"));
        // Left while the band answers: the answer is still taken and the mode switched off.
        tap(home, R.id.btn_temperature);
        Activity left = until(host, TemperatureActivity.class);
        click(left, R.id.tv_start);
        left.finish();
        // Two disabling commands: one from the finished measurement and one from the measurement
        // left early.
        until(host, () -> sent("setTemperatureMode [false]") == 2);
        assertEquals(2, sent("setTemperatureMode [false]"));

        tap(home, R.id.btn_unbind);
        assertTrue(alert(host, "是否确定取消绑定该设备？"));
        press(host, OK);
        // rl_band is visible again, as on a fresh unbound home.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_band).getVisibility());
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        assertNull(prefs.getString("bandAddress", null));
        assertNull(prefs.getString("bandName", null));
        // Unbinding also drops the band's connection.
        assertFalse(((FakeBand) BandServiceUtil.mService).isConnectBt());
        home.finish();
        Activity again = open(host, BAND, MyDeviceActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_band).getVisibility());
        assertEquals("我的手环", text(again.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void aSleepSyncEndingAfterItsScreenIsLeftThenAnUnbindLeavesAHomeThatOpens() throws Exception {
        System.setProperty("cpr.band.sleep", "");
        AppHost host = connected("13900007004");
        Activity home = host.top();
        // The reset makes sure the toast awaited below comes from the sleep sync that ends after
        // its screen is gone.
        ShadowToast.reset();
        tap(home, R.id.btn_sleep);
        until(host, SleepActivity.class).finish();
        until(host, () -> host.top() == home && toast() != null);
        tap(home, R.id.btn_unbind);
        assertTrue(alert(host, "是否确定取消绑定该设备？"));
        press(host, OK);
        home.finish();
        Activity again = open(host, BAND, MyDeviceActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_band).getVisibility());
        // The home opened after the late sync and the unbind still shows the unbound state.
        assertTrue(AppHost.texts(again.getWindow().getDecorView()).contains("您还未绑定手环"));
    }

    @Test
    public void anUnbindRightAfterOpeningLetsALaterPullTimeOut() throws Exception {
        AppHost host = connected("13900007005");
        Activity home = host.top();
        tap(home, R.id.btn_unbind);
        assertTrue(alert(host, "是否确定取消绑定该设备？"));
        press(host, OK);
        // The band is bound again at once after the unbind, from the same home.
        Activity search = pickBand(host, home);
        click(search, R.id.btn_bind);
        until(host, () -> host.top() == home && shows(home, R.id.tv_sign, "剩余电量 设备已连接"));

        // Out of reach after the rebind, the pull must time out rather than report the old
        // connection.
        System.clearProperty("cpr.band");
        CommunityNewsFragmentTest.swipe(home.findViewById(R.id.list_refreshLayout), 10, 600);
        assertTrue(alert(host, "连接超时，无法连接到手环，请稍后重试。"));
        press(host, OK);
        assertTrue(shows(home, R.id.tv_sign, "设备未连接"));
    }

    @Test
    public void aBindThatTimesOutIsTriedAgainByTheRebindButton() throws Exception {
        System.setProperty("cpr.band", MAC + ",CPR Band");
        AppHost host = open("13900220001", BAND, MyDeviceActivity.class);
        Activity search = pickBand(host, host.top());
        // The band is out of reach as Bind is tapped.
        System.clearProperty("cpr.band");
        click(search, R.id.btn_bind);
        assertTrue(alert(host, "连接超时，无法连接到手环，请稍后重试。"));
        press(host, OK);
        View screen = search.getWindow().getDecorView();
        // After the timeout the search offers 重新绑定, and that button retries the bind.
        assertEquals("重新绑定", text(screen, R.id.button_notsure));
        System.setProperty("cpr.band", MAC + ",CPR Band");
        click(search, R.id.button_notsure);
        until(host, () -> text(screen, R.id.textv_result).equals("绑定成功"));
        assertEquals("绑定成功", text(screen, R.id.textv_result));
        assertEquals(MAC, SharedPreferencesUtil.getInstance().getString("bandAddress"));
    }

    @Test
    public void theMainScreenLetsTheBandServiceGoAsItEnds() throws Exception {
        AppHost host = com.renvatix.cpr.LoginSteps.signedIn("13900220002");
        Activity main = host.top();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The main screen binds a service; once it is destroyed, no bound connection may remain.
        assertFalse(app.getBoundServiceConnections().isEmpty());
        main.finish();
        until(host, main::isDestroyed);
        assertTrue(app.getBoundServiceConnections().isEmpty());
    }
}
