/*
 * Stand-in for the Umeng social API (no WeChat sign-in service here): getPlatformInfo hands out a fixed test
 * identity on the main thread: access_token "wx-test-token", openid/uid from the system property
 * "cpr.wechat.openid" (default "wx-test-openid"). The app's server decides whether it is bound.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String openid = System.getProperty("cpr.wechat.openid", "wx-test-openid");
            Map<String, String> data = new HashMap<>();
            data.put("access_token", "wx-test-token");
            data.put("openid", openid);
            data.put("uid", openid);
            data.put("name", "微信测试用户");
            data.put("iconurl", "");
            listener.onStart(platform);
            listener.onComplete(platform, 2, data);
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
