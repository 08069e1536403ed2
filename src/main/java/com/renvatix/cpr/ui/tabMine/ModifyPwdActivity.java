/*
 * Lets the user change their password. The save button's click runs local checks on the three text
 * fields, and only input that passes them is sent to the password-update service. The JSON reply's
 * result code decides what happens next: the failed code shows the server's message, the success
 * code logs out and opens the login screen, and a transport error shows the generic network
 * message.
 */
package com.renvatix.cpr.ui.tabMine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;

public class ModifyPwdActivity extends BaseActivity {

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.edittext_pwd)
    EditText edittext_pwd;
    @BindView(R.id.edittext_new_pwd)
    EditText edittext_new_pwd;
    @BindView(R.id.edittext_confirm_pwd)
    EditText edittext_confirm_pwd;
    @BindView(R.id.btn_save)
    Button btn_save;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initToolBar() {
        tvTitle.setText("修改密码");
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The old password must be
     * non-empty, the new password and its confirmation must each be at least six characters, and
     * then the two must match exactly. For example, a new password of abc12 fails the length
     * check, while abc123 with confirmation abc124 passes both length checks but fails the match.
     */
    private void checkData() {
        UserManageUtil.getInstance().getPwd();
        String editOldPwd = edittext_pwd.getText().toString();
        if(editOldPwd == null || editOldPwd.isEmpty()) {
            ToastUtils.showToast("输入旧密码有误");
            return;
        }

        String newPwd = edittext_new_pwd.getText().toString();
        String confirmPwd = edittext_confirm_pwd.getText().toString();

        if(newPwd == null || newPwd.isEmpty() || newPwd.length() < 6) {
            ToastUtils.showToast("新密码有误");
            return;
        }
        if(confirmPwd == null || confirmPwd.isEmpty() || confirmPwd.length() < 6) {
            ToastUtils.showToast("确认密码有误");
            return;
        }
        if(!confirmPwd.equals(newPwd)) {
            ToastUtils.showToast("两次输入密码不一致");
            return;
        }

        updatePwd(editOldPwd, newPwd);
    }

    /**
     * Success is judged from the result field of the JSON body, not from the HTTP callback. A
     * reply whose code is neither the failed constant nor the success constant shows no toast and
     * does not navigate.
     */
    private void updatePwd(String oldPwd, String newPwd) {
        HttpRequest.getZljNetService().updatePwd(oldPwd, newPwd, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                String resultCode = obj.getString("result");
                String resultMsg = obj.getString("message");
                if(resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(resultMsg);
                } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                    ToastUtils.showToast("修改密码成功，请重新登录");
                    logout();
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                // Only transport-level failures arrive here; the server's rejections come through
                // onHttpSuccess with the failed code.
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     * UserManageUtil's logout runs before LoginActivity is started with a plain intent that
     * carries no extras or flags.
     */
    private void logout() {
        UserManageUtil.getInstance().logout();
        Intent loginIntent = new Intent(ModifyPwdActivity.this, LoginActivity.class);
        startActivity(loginIntent);
    }
}
