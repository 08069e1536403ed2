package com.renvatix.cpr.ui.tabMine.Band.NewBand;

import com.sxr.sdk.ble.keepfit.service.BluetoothLeService;

/**
 * The band service BandServiceUtil starts and binds; the band SDK's service hands out its
 * IRemoteService. ECG_SWITCH is the broadcast action that turns ECG mode on or off (extras
 * "state" and "mode").
 */
public class SampleBleService extends BluetoothLeService {
    public static String ECG_SWITCH = "ECG_SWITCH";
}
