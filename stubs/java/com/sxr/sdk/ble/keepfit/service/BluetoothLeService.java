/*
 * Stand-in for the keepfit band SDK's Bluetooth service (no band here): onBind gives a plain fake band. A band
 * exists only if the system property "cpr.band" names one as "MAC,name" (e.g. "AA:BB:CC:DD:EE:FF,Band"): scanning
 * finds it, connectBt to its MAC connects (state 2; once cpr.band no longer names it, it is out of reach and reads
 * as not connected), battery 80, steps and temperature give fixed readings. The wearer's pulse is the property
 * "cpr.band.bpm", a comma-separated series (default a normal one): a measurement gives one reading per 6 s of its
 * requested time, going on where the last one stopped. Sleep is "cpr.band.sleep", one value a minute from 22:00
 * last night (0 awake, below 80 light, else deep; empty: none; default a night of 90-minute cycles until 08:00).
 * Replies are posted to the main thread; setters and battery reads are logged in FakeBand.sent.
 */
package com.sxr.sdk.ble.keepfit.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.aidl.IServiceCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BluetoothLeService extends Service {
    private final FakeBand band = new FakeBand();

    @Override
    public IBinder onBind(Intent intent) {
        return band;
    }

    public static class FakeBand extends IRemoteService.Stub {
        /** Commands the band received, e.g. "sendVibrationSignal [6]". */
        public final List<String> sent = new ArrayList<>();
        private IServiceCallback callback;
        private String connected;
        /** Where the next measurement goes on in the pulse series. */
        private int pulse;

        private interface Reply {
            void to(IServiceCallback c) throws RemoteException;
        }

        private void post(final Reply reply) {
            post(200, reply);
        }

        private void post(long delay, final Reply reply) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    if (callback != null) {
                        reply.to(callback);
                    }
                } catch (RemoteException ignored) {
                }
            }, delay);
        }

        private static String[] band() {
            String b = System.getProperty("cpr.band", "");
            if (b.trim().isEmpty()) {
                return null;
            }
            String[] p = b.split(",");
            return new String[]{p[0].trim(), p.length > 1 ? p[1].trim() : "Band"};
        }

        /** Connected to a band that is still in reach (cpr.band still names it). */
        private boolean linked() {
            String[] b = band();
            return connected != null && b != null && b[0].equalsIgnoreCase(connected);
        }

        private void log(String name, Object... args) {
            sent.add(name + " " + Arrays.toString(args));
        }

        @Override
        public void registerCallback(IServiceCallback c) {
            callback = c;
        }

        @Override
        public int isAuthrize() {
            return 200;
        }

        @Override
        public boolean isConnectBt() {
            return linked();
        }

        @Override
        public String getConnectedDevice() {
            return connected == null ? "" : connected;
        }

        @Override
        public void connectBt(String name, final String mac) {
            final String[] b = band();
            if (b != null && b[0].equalsIgnoreCase(mac)) {
                post(c -> {
                    connected = b[0];
                    c.onConnectStateChanged(2);
                });
            }
        }

        @Override
        public void disconnectBt(boolean clear) {
            if (connected != null) {
                connected = null;
                post(c -> c.onConnectStateChanged(0));
            }
        }

        @Override
        public void scanDevice(boolean start) {
            final String[] b = band();
            if (start && b != null) {
                post(c -> c.onScanCallback(b[1], b[0], -60));
            }
        }

        @Override
        public void getDeviceBatery() {
            log("getDeviceBatery");
            if (linked()) {
                post(c -> c.onGetDeviceBatery(80, 0));
            }
        }

        @Override
        public void setIdleTime(int seconds, int h1, int m1, int h2, int m2) {
            log("setIdleTime", seconds, h1, m1, h2, m2);
            if (linked()) {
                post(c -> c.onSetIdleTime(1));
            }
        }

        @Override
        public void getCurSportData() {
            if (linked()) {
                post(c -> c.onGetCurSportData(0, System.currentTimeMillis() / 1000, 3456, 2400, 120, 0, 0, 0));
            }
        }

        @Override
        public boolean setHeartRateMode(boolean on, int seconds) {
            log("setHeartRateMode", on, seconds);
            if (on && linked()) {
                String[] bpm = System.getProperty("cpr.band.bpm", "72,75,71,78,74").split(",");
                int readings = Math.max(1, seconds / 6);
                for (int i = 1; i <= readings; i++) {
                    final int rate = Integer.parseInt(bpm[pulse++ % bpm.length].trim());
                    final boolean last = i == readings;
                    post(i * 6000L, c -> {
                        c.onGetSenserData(0, System.currentTimeMillis() / 1000, rate, 0);
                        if (last) {
                            c.onSensorStateChange(1, 0);
                        }
                    });
                }
            }
            return linked();
        }

        @Override
        public void setTemperatureMode(boolean on) {
            log("setTemperatureMode", on);
            if (on && linked()) {
                post(c -> {
                    c.onGetTemperatureData(3350, 3652);
                    c.onTemperatureModeChange(0);
                });
            }
        }

        /** Sleep (type 1): the records of the night that fall on the day "day" days ago, one a minute. */
        @Override
        public void getDataByDay(final int type, final int day) {
            if (!linked()) {
                return;
            }
            post(c -> {
                if (type == 1) {
                    String set = System.getProperty("cpr.band.sleep");
                    String[] values = set == null || set.trim().isEmpty() ? new String[0] : set.split(",");
                    Calendar t = Calendar.getInstance();
                    t.set(Calendar.HOUR_OF_DAY, 0);
                    t.set(Calendar.MINUTE, 0);
                    t.set(Calendar.SECOND, 0);
                    t.set(Calendar.MILLISECOND, 0);
                    long today = t.getTimeInMillis() / 1000;
                    long from = today - day * 86400L;
                    long night = today - 2 * 3600;
                    for (int m = 0; m < (set == null ? 600 : values.length); m++) {
                        long at = night + m * 60L;
                        int phase = m % 90;
                        if (at >= from && at < from + 86400) {
                            c.onGetDataByDay(2, at, set == null ? (phase < 30 ? 90 : phase < 85 ? 40 : 0) : Integer.parseInt(values[m].trim()), 0);
                        }
                    }
                }
                c.onGetDataByDayEnd(type, System.currentTimeMillis() / 1000);
            });
        }

        @Override
        public void setEcgMode(boolean on, int mode) {
            log("setEcgMode", on, mode);
        }

        @Override
        public void setHourFormat(int format) {
            log("setHourFormat", format);
        }

        @Override
        public void setDeviceTime() {
            log("setDeviceTime");
        }

        @Override
        public void setOption(BleClientOption option) {
            log("setOption", option);
        }

        @Override
        public void sendVibrationSignal(int count) {
            log("sendVibrationSignal", count);
        }

        @Override
        public void setDeviceHeartRateArea(boolean on, int max, int min) {
            log("setDeviceHeartRateArea", on, max, min);
        }

        @Override
        public void setSleepTime(int h1, int m1, int h2, int m2, int h3, int m3, int h4, int m4) {
            log("setSleepTime", h1, m1, h2, m2, h3, m3, h4, m4);
        }

        @Override
        public void setAutoHeartMode(boolean on, int h1, int m1, int h2, int m2, int interval, int duration) {
            log("setAutoHeartMode", on, h1, m1, h2, m2, interval, duration);
        }

        @Override
        public void setNotify(String title, int type, String phone, String message) {
            log("setNotify", title, type, phone, message);
        }
    }
}
