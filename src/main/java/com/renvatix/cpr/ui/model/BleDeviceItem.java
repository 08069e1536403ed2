/*
 * Holds one scanned BLE device: its name, its address and its signal strength. Only rssi can
 * change after construction, through setRssi; name and address stay fixed.
 */
package com.renvatix.cpr.ui.model;

public class BleDeviceItem {
    private String bleDeviceName;
    private String bleDeviceAddress;
    private int rssi;

    //扫描回调按 (名称, MAC, rssi) 给出，其余三个字符串未用
    public BleDeviceItem(String bleDeviceName, String bleDeviceAddress, String extra1, String extra2, int rssi, String extra3) {
        this.bleDeviceName = bleDeviceName;
        this.bleDeviceAddress = bleDeviceAddress;
        this.rssi = rssi;
    }

    public String getBleDeviceName() {
        return bleDeviceName;
    }

    public String getBleDeviceAddress() {
        return bleDeviceAddress;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
