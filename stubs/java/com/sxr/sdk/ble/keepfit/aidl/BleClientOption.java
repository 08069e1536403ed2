/* Stand-in for the keepfit band SDK's option bundle (user profile, device profile, alarms; only the device profile is used). */
package com.sxr.sdk.ble.keepfit.aidl;

public class BleClientOption {
    private final DeviceProfile deviceProfile;

    public BleClientOption(Object userProfile, DeviceProfile deviceProfile, Object alarms) {
        this.deviceProfile = deviceProfile;
    }

    @Override
    public String toString() {
        return String.valueOf(deviceProfile);
    }
}
