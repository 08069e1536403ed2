/*
 * Stand-in for the CRP wristband client (no Bluetooth device here): a plain fake band. Scanning finds nothing
 * unless the system property "cpr.band" names one as "MAC,name" (e.g. "AA:BB:CC:DD:EE:FF,Band").
 */
package com.crrepa.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;

import java.util.ArrayList;
import java.util.List;

public class CRPBleClient {
    public static CRPBleClient create(Context context) {
        return new CRPBleClient();
    }

    public CRPBleDevice getBleDevice(String mac) {
        return mac == null ? null : new CRPBleDevice(mac);
    }

    public boolean scanDevice(final CRPScanCallback callback, long periodMs) {
        String band = System.getProperty("cpr.band");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final List<CRPScanDevice> found = new ArrayList<>();
        if (band != null && !band.isEmpty() && adapter != null) {
            found.add(new CRPScanDevice(adapter.getRemoteDevice(band.split(",")[0].trim())));
        }
        Handler handler = new Handler(Looper.getMainLooper());
        for (final CRPScanDevice device : found) {
            handler.post(() -> callback.onScanning(device));
        }
        handler.postDelayed(() -> callback.onScanComplete(found), periodMs);
        return true;
    }
}
