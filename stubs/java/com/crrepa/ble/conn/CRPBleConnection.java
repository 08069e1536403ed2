/* Stand-in for a CRP band connection: reports connected (state 2) on the main thread for the "cpr.band" device, battery 80; commands do nothing. */
package com.crrepa.ble.conn;

import android.os.Handler;
import android.os.Looper;

import com.crrepa.ble.conn.callback.CRPDeviceBatteryCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;

public class CRPBleConnection {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CRPBleConnectionStateListener listener;

    CRPBleConnection(final CRPBleDevice device) {
        if (!System.getProperty("cpr.band", "").split(",")[0].trim().equalsIgnoreCase(device.mac)) {
            return;
        }
        handler.postDelayed(() -> {
            device.connected = true;
            if (listener != null) {
                listener.onConnectionStateChange(2);
            }
        }, 300);
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        this.listener = listener;
    }

    public void queryDeviceBattery(final CRPDeviceBatteryCallback callback) {
        // This stub always reports 80 percent, while the CRP SDK reads the band's actual battery
        // level.
        handler.post(() -> callback.onDeviceBattery(80));
    }

    /**
     * This and the command methods below have empty bodies in this stub, so nothing reaches a
     * band.
     */
    public void syncTime() {
    }

    public void sendTimeSystem(byte type) {
    }

    public void sendWatchFaces(byte face) {
    }

    public void openTimingMeasureHeartRate(int interval) {
    }

    public void queryTodayHeartRate(int type) {
    }

    public void stopMeasureDynamicRtae() {
    }
}
