/* Stand-in for the CRP battery callback. */
package com.crrepa.ble.conn.callback;

public interface CRPDeviceBatteryCallback {
    void onDeviceBattery(int percent);
}
