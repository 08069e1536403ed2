/*
 * Changes the logged-in user's phone number through three server calls. Tapping the code button
 * checks that the new 11-character number is not yet registered; only then does it ask the server
 * to send a code, and a successful send locks the button for 60 seconds. Tapping save checks the
 * number and a 6-character code, then resubmits the whole stored profile with the new number. A
 * successful update logs the user out and opens the login screen. The profile read in initDatas is
 * the shared state both save steps depend on.
 */
package com.renvatix.cpr.ui.tabMine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;

public class ModifyPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @BindView(R.id.button_code)
    QMUIRoundButton button_code;

    @BindView(R.id.edittext_phone)
    EditText edittext_phone;

    @BindView(R.id.edittext_code)
    EditText edittext_code;

    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Only read, never written back. The update request copies every profile field except the
     * phone from it.
     */
    private UserInfoModel userInfoModel = null;
    /**
     * Holds the running countdown; a new one is assigned on each successful code send.
     */
    private CountDownTimer timer;

    @Override
    public void initDatas() {
        // checkData and updateTelephone read userInfoModel, so saving needs a profile loaded here;
        // without one checkData reports the number as wrong.
        if (UserManageUtil.getInstance().loadUserInfo()) {
            userInfoModel = UserManageUtil.getInstance().curUserInfo;
        }
    }

    @Override
    public void initToolBar() {
        tvTitle.setText("修改手机号");
    }

    @Override
    public void configViews() {
        button_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edittext_phone.getText().toString();
                // The number typed as the new phone goes through the registration check before any
                // code is requested.
                checkTelephone(phone);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData();
            }
        });
    }

    private void checkData() {
        String oldPhone = userInfoModel == null ? null : userInfoModel.getTelephone();
        String newPhone = edittext_phone.getText().toString();
        // Only the length of the new number is tested: any 11-character text passes, while 10 or
        // 12 characters give the number error toast. A stored number is required but is not
        // compared with the new one.
        if (oldPhone != null && newPhone != null && !newPhone.isEmpty() && newPhone.length() == 11) {
            String code = edittext_code.getText().toString();
            // The code must be exactly 6 characters; for example, a 5-character code shows the
            // code error and nothing is sent.
            if (code != null && !code.isEmpty() && code.length() == 6) {
                updateTelephone(newPhone, code);
            } else {
                ToastUtils.showToast("输入验证码有误");
            }
        } else {
            ToastUtils.showToast("手机号有误");
        }
    }

    private void checkTelephone(String phone) {
        // Same 11-character rule as on save, checked before any request is made.
        if (phone != null && !phone.isEmpty() && phone.length() == 11) {
            HttpRequest.getZljNetService().checkTelephone(phone, new DataCallBack<String>(String.class, this) {
                @Override
                public void onHttpSuccess(String result) {
                    JSONObject object = JSON.parseObject(result);
                    String resultCode = object.getString("result");
                    String message = object.getString("message");
                    // In this reply, success means the number is already registered, so it is
                    // refused. The no-more-data code means the number is free, and only that
                    // branch requests a code.
                    if (resultCode.equals(Constants.resultCodeFailed)) {
                        ToastUtils.showToast(message);
                    } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                        ToastUtils.showToast("该手机号已注册,请更换手机号");
                    } else if (resultCode.equals(Constants.resultCodeNoMoreData)) {
                        sendCode(phone);
                    }
                }

                @Override
                public void onHttpFail(NetError error) {

                }
            });
        } else {
            ToastUtils.showToast("手机号有误");
        }
    }

    private void countDown() {
        // Runs 60 seconds in 1-second ticks. Each tick keeps the button disabled and shows the
        // whole seconds left; for example, 42500 ms left shows 已发送(42). onFinish re-enables the
        // button with its original label.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                button_code.setEnabled(false);
                button_code.setText("已发送(" + l / 1000 + ")");
            }

            @Override
            public void onFinish() {
                button_code.setEnabled(true);
                button_code.setText("获取验证码");

            }
        }.start();
    }

    /**
     * Reached from the availability check. The countdown starts only on a success code, so a
     * failed send leaves the button usable for another try.
     */
    public void sendCode(String phone) {
        HttpRequest.getZljNetService().sendCode(phone, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                String resultCode = object.getString("result");
                String message = object.getString("message");
                if (resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(message);
                } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                    ToastUtils.showToast("发送成功");
                    countDown();
                } else if (resultCode.equals("333")) {
                    ToastUtils.showToast("验证码发送超过3次");
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    private void updateTelephone(String phone, String code) {
        // userInfoModel is non-null here, because checkData calls this only after reading a stored
        // phone from it. Every stored field is copied into the request: missing text becomes "",
        // non-positive numbers become "0", and sex is sent as "1" for true and "0" for false. For
        // example, age 0 or -1 is sent as "0" and age 35 as "35".
        String image = TextUtils.isEmpty(userInfoModel.getImage()) ? "" : userInfoModel.getImage();
        String userName = (userInfoModel.getUser_name() == null || userInfoModel.getUser_name().isEmpty()) ? "" : userInfoModel.getUser_name();
        String sex = userInfoModel.isSex() ? "1" : "0";
        String age = userInfoModel.getAge() > 0 ? String.valueOf(userInfoModel.getAge()) : "0";
        String height = userInfoModel.getStature() > 0 ? String.valueOf(userInfoModel.getStature()) : "0";
        String weight = userInfoModel.getWeight() > 0 ? String.valueOf(userInfoModel.getWeight()) : "0";
        String addr = (userInfoModel.getAddr() != null && !userInfoModel.getAddr().isEmpty()) ? userInfoModel.getAddr() : "";
        String blood = (userInfoModel.getBlood() != null && !userInfoModel.getBlood().isEmpty()) ? userInfoModel.getBlood() : "";
        String disease = (userInfoModel.getDescrib() != null && !userInfoModel.getDescrib().isEmpty()) ? userInfoModel.getDescrib() : "";
        String contactOne = (userInfoModel.getBackup_contact_1() != null && !userInfoModel.getBackup_contact_1().isEmpty()) ? userInfoModel.getBackup_contact_1() : "";
        String contactOnePhone = (userInfoModel.getBackup_phone_1() != null && !userInfoModel.getBackup_phone_1().isEmpty()) ? userInfoModel.getBackup_phone_1() : "";
        String contactTwo = (userInfoModel.getBackup_contact_2() != null && !userInfoModel.getBackup_contact_2().isEmpty()) ? userInfoModel.getBackup_contact_2() : "";
        String contactTwoPhone = (userInfoModel.getBackup_phone_2() != null && !userInfoModel.getBackup_phone_2().isEmpty()) ? userInfoModel.getBackup_phone_2() : "";
        HttpRequest.getZljNetService().updateTelephone(phone, code, image, userName, sex, age, height, weight, addr, blood, disease, contactOne, contactOnePhone, contactTwo, contactTwoPhone, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                String resultCode = object.getString("result");
                String message = object.getString("message");
                // Any result other than success toasts the server's message. The other replies in
                // this class instead test for the failed code first.
                if (resultCode.equals(Constants.resultCodeSuccess)) {
                    ToastUtils.showToast("修改成功，请重新登录");
                    logout();
                } else {
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });

    }

    private void logout() {
        // Clears the stored session before opening the login screen. This activity is not finished
        // here.
        UserManageUtil.getInstance().logout();
        Intent intent = new Intent(ModifyPhoneActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_phone;
    }
}
