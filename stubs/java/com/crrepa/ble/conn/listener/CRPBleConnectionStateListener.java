/* Stand-in for the CRP connection-state listener (states as BluetoothProfile.STATE_*). */
package com.crrepa.ble.conn.listener;

public interface CRPBleConnectionStateListener {
    void onConnectionStateChange(int state);
}
