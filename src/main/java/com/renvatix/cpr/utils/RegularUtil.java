/*
 * Checks mobile numbers by shape only: exactly eleven digits, the first of them being 1.
 */
package com.renvatix.cpr.utils;

import android.text.TextUtils;

public class RegularUtil {

    /**
     * 简单验证手机号：1开头的11位数字
     */
    public static boolean isMobileSimple(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1\\d{10}$");
    }
}
