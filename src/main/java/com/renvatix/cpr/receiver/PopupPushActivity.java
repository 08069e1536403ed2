/*
 * Handles a tap on a push notification in the system tray through the push SDK's popup-activity
 * callback. It turns the extra map into JSON to read its type, and type 100101, a received help
 * request, sets the IS_RECEIVE_HELPING preference to true. A logged-in user is sent to
 * MainActivity; for that same type a broadcast then asks for tab index 1. Without a login,
 * LoginActivity opens instead.
 */
package com.renvatix.cpr.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.google.gson.Gson;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;

import java.util.Map;

/**
 * @ClassName: PopupPushActivity
 * @Description: 自定义PopupPushActivity，当通知中心中的推送被点击时，
 *               会执行此Activity。
 */
public class PopupPushActivity extends AndroidPopupActivity {
    static final String TAG = "PopupPushActivity";
    /**
     * Set to this activity when the instance is created; handleMessage sends its broadcast through
     * it.
     */
    public Context mContext = this;
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    /**
     * 处理系统推送消息打开事件
     *
     * @param title  标题
     * @param content  内容
     * @param extMap   扩展参数
     */
    @Override
    protected void onSysNoticeOpened(String title, String content, Map<String, String> extMap) {
        Log.d("OnMiPushSysNoticeOpened", "title: " + title + ", content: " + content +", extMap: "+extMap);
        // The map goes through a JSON round trip, so getIntValue parses a string "type" into an
        // int. A missing type reads as 0, which leaves the flag untouched.
        JSONObject msgJson = JSON.parseObject(new Gson().toJson(extMap));
        int type= msgJson.getIntValue("type");
        if (type== 100101){
            //接收到求救，将接收状态赋值为true
            SharedPreferencesUtil.getInstance().putBoolean(Constants.IS_RECEIVE_HELPING, true);
        }

        UserManageUtil userManageUtil=UserManageUtil.getInstance();
        if(userManageUtil.loadUserInfo()){
            //已登录状态
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Runs after startActivity, so the tab broadcast is sent while MainActivity is still
            // launching.
            handleMessage(extMap);

        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void handleMessage(Map customExtra){
        String typeStr= (String) customExtra.get("type");

        // A null or empty type ends processing here, and no tab broadcast is sent.
        if (typeStr == null || typeStr.isEmpty()){
            return;
        }

        int type= Integer.valueOf(typeStr);


        JSONObject msgJson = JSON.parseObject(new Gson().toJson(customExtra));
        type= msgJson.getIntValue("type");
        if (type== 100101){//接收到求救
            //切换到第二个标签页
            Intent intent = new Intent();
            intent.setAction("com.wlwl.cpr.TabIndex");
            intent.putExtra("tabindex", 1);
            mContext.sendBroadcast(intent);
        }
    }

}
