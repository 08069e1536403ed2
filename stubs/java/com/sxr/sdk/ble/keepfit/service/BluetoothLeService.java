/*
 * Stand-in for the keepfit band SDK's Bluetooth service (no band here): onBind gives a plain fake band. A band
 * exists only if the system property "cpr.band" names one as "MAC,name" (e.g. "AA:BB:CC:DD:EE:FF,Band"): scanning
 * finds it, connectBt to its MAC connects (state 2), battery 80, and steps, heart rate, temperature and sleep give
 * fixed readings. Replies are posted to the main thread; setters only go into FakeBand.sent.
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

        private interface Reply {
            void to(IServiceCallback c) throws RemoteException;
        }

        private void post(final Reply reply) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    if (callback != null) {
                        reply.to(callback);
                    }
                } catch (RemoteException ignored) {
                }
            }, 200);
        }

        private static String[] band() {
            String b = System.getProperty("cpr.band", "");
            if (b.trim().isEmpty()) {
                return null;
            }
            String[] p = b.split(",");
            return new String[]{p[0].trim(), p.length > 1 ? p[1].trim() : "Band"};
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
            return connected != null;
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
            if (connected != null) {
                post(c -> c.onGetDeviceBatery(80, 0));
            }
        }

        @Override
        public void setIdleTime(int seconds, int h1, int m1, int h2, int m2) {
            log("setIdleTime", seconds, h1, m1, h2, m2);
            if (connected != null) {
                post(c -> c.onSetIdleTime(1));
            }
        }

        @Override
        public void getCurSportData() {
            if (connected != null) {
                post(c -> c.onGetCurSportData(0, System.currentTimeMillis() / 1000, 3456, 2400, 120, 0, 0, 0));
            }
        }

        @Override
        public boolean setHeartRateMode(boolean on, int seconds) {
            log("setHeartRateMode", on, seconds);
            if (on && connected != null) {
                post(c -> {
                    long now = System.currentTimeMillis() / 1000;
                    for (int bpm : new int[]{72, 75, 71, 78, 74}) {
                        c.onGetSenserData(0, now++, bpm, 0);
                    }
                    c.onSensorStateChange(1, 0);
                });
            }
            return connected != null;
        }

        @Override
        public void setTemperatureMode(boolean on) {
            log("setTemperatureMode", on);
            if (on && connected != null) {
                post(c -> {
                    c.onGetTemperatureData(3350, 3652);
                    c.onTemperatureModeChange(0);
                });
            }
        }

        /** Sleep (type 1): day 0 gives today 00:00-08:00, an earlier day its 22:00-23:59, one record a minute. */
        @Override
        public void getDataByDay(final int type, final int day) {
            if (connected == null) {
                return;
            }
            post(c -> {
                if (type == 1) {
                    Calendar t = Calendar.getInstance();
                    t.add(Calendar.DAY_OF_MONTH, -day);
                    t.set(Calendar.HOUR_OF_DAY, day == 0 ? 0 : 22);
                    t.set(Calendar.MINUTE, 0);
                    t.set(Calendar.SECOND, 0);
                    long start = t.getTimeInMillis() / 1000;
                    for (int m = 0; m < (day == 0 ? 480 : 120); m++) {
                        int phase = m % 90;
                        c.onGetDataByDay(2, start + m * 60L, phase < 30 ? 90 : phase < 85 ? 40 : 0, 0);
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
