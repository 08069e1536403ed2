/* Stand-in for a CRP band device: connect() succeeds only for the band named by "cpr.band". */
package com.crrepa.ble.conn;

public class CRPBleDevice {
    final String mac;
    boolean connected;

    public CRPBleDevice(String mac) {
        this.mac = mac;
    }

    public boolean isConnected() {
        return connected;
    }

    public CRPBleConnection connect() {
        return new CRPBleConnection(this);
    }
}
