/*
 * A settings screen with a logout button and an account-cancellation link in the toolbar's right
 * slot. The cancellation link only shows an informational dialog. The logout button asks for
 * confirmation; on confirm it resets a few stored values, sends a broadcast with a fixed action,
 * logs out through UserManageUtil and moves to LoginActivity.
 */
package com.renvatix.cpr.ui.tabMine;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;

/**
 * 我的设置
 */

public class MySetActivity extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.btn_logout)
    Button logoutBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_set;
    }

    @Override
    public void initToolBar() {
        tvTitle.setText("我的设置");
    }

    @Override
    public void initDatas() {
        // The activity itself is the listener, so the click reaches onClick below and is routed by
        // view ID.
        logoutBtn.setOnClickListener(this);
    }

    @Override
    public void configViews() {
        tvRight.setText("注销");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's button listener runs no code of its own, so nothing about the
                // account changes from this screen.
                showSingleAlert("提示",
                        "如果想注销该账号，请发送请求邮件至support@mail.example！邮件内容请明确该账号信息（包括但不限于登录账号、密码、昵称等信息），我们核实后将会注销该账号。一经注销，我方概不负责，请谨慎处理！",
                        "我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the logout button is handled; any other ID falls through with no action.
        switch (v.getId()){
            case R.id.btn_logout:
                // Of the two listeners passed here, the first is empty and the second carries out
                // the logout.
                showDoubleAlert("退出登录", "是否确定退出登录？",
                        "取消", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored values are reset before logout: isFirstLaunch goes back
                                // to true, isUploadLocation to false and couponCount to 0, so
                                // later reads start from these defaults.
                                SharedPreferencesUtil.getInstance().putBoolean("isFirstLaunch", true);
                                SharedPreferencesUtil.getInstance().putBoolean("isUploadLocation", false);
                                SharedPreferencesUtil.getInstance().putInt("couponCount",0);

                                Intent intent1 = new Intent();
                                // The broadcast is sent before UserManageUtil.logout runs.
                                intent1.setAction("com.wlwl.cpr.closeConnectSocket");
                                sendBroadcast(intent1);
                                UserManageUtil.getInstance().logout();
                                // This activity finishes too, so nothing of the signed-out user
                                // stays on the back stack beneath LoginActivity.
                                Intent intent=new Intent(MySetActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                break;
        }
    }
}
