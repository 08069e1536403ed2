/*
 * Returns the brand string reported by the device build.
 */
package com.renvatix.cpr.utils;

import android.os.Build;

public class SystemUtil {

    /**
     * 获取手机厂商，例如 "Xiaomi"、"HONOR"
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
