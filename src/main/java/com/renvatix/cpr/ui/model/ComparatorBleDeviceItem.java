/*
 * Orders BLE device items by received signal strength for sorting.
 */
package com.renvatix.cpr.ui.model;

import java.util.Comparator;

public class ComparatorBleDeviceItem implements Comparator<BleDeviceItem> {
    @Override
    public int compare(BleDeviceItem item, BleDeviceItem other) {//rssi信号强度，从高到低排序，即信号最好的排第一

        int rssi0 = item.getRssi();
        int rssi1 = other.getRssi();
        // Uses comparisons rather than subtraction. Example: -40 against -70 returns -1, so -40
        // sorts first; equal values return 0.
        if (rssi0 > rssi1) {
            return -1;
        } else if (rssi0 < rssi1) {
            return 1;
        } else
            return 0;
    }
}
