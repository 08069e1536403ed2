/* Stand-in for the Aliyun push service (no push server here): only a device id, generated once per process. */
package com.alibaba.sdk.android.push;

import java.util.UUID;

public class CloudPushService {
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");

    public String getDeviceId() {
        return deviceId;
    }
}
