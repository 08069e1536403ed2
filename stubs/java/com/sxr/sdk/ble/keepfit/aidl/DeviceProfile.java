/* Stand-in for the keepfit band SDK's device profile: only the screen-light (quick view) flag. */
package com.sxr.sdk.ble.keepfit.aidl;

public class DeviceProfile {
    private boolean enableLight;

    public void setEnableLight(boolean enableLight) {
        this.enableLight = enableLight;
    }

    @Override
    public String toString() {
        return "light=" + enableLight;
    }
}
