/*
 * Drives a phone-number form that serves three modes, chosen by an intent extra: plain
 * registration, password reset, and registration tied to an access token and openid handed over
 * from LoginActivity. The code button first asks the server whether the number exists, through
 * checkTelephone, and calls sendCode only when the answer fits the mode. A successful send starts
 * a 60-second resend countdown. The confirm button validates the four fields and calls register or
 * resetPwd; success in either chains into login with the same phone and password, and a successful
 * login chains into getMyInfo, which stores the profile and opens MainActivity in a fresh task.
 * mPageStyle and access_token are set once in onCreate and steer every branch along that path.
 */
package com.renvatix.cpr.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.common.WebViewActivity;
import com.renvatix.cpr.ui.common.WebViewDialog;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.utils.RegularUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.SystemUtil;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode values arrive as the LoginActivity.PAGE_STYLE extra. MODE_REGISTER and MODE_LOGINWECHAT
     * share the register path, while MODE_RESETPWD goes through resetPwd.
     */
    public static final int MODE_REGISTER = 0;
    public static final int MODE_RESETPWD = 1;
    public static final int MODE_LOGINWECHAT = 2;

    /**
     * Read once in onCreate and defaults to MODE_REGISTER when the extra is absent; onCreate,
     * onClick and checkTelephone all branch on it.
     */
    private int mPageStyle;

    @BindView(R.id.register_account_edit_text)
    EditText account_edit_text;

    @BindView(R.id.register_code_edit_text)
    EditText code_edit_text;

    @BindView(R.id.register_pwd_edit_text)
    EditText pwd_edit_text;

    @BindView(R.id.register_confirm_pwd_edit_text)
    EditText confirm_pwd_edit_text;

    @BindView(R.id.btn_certain)
    Button certain_button;

    @BindView(R.id.register_code_button)
    Button code_button;

    @BindView(R.id.back_layout)
    LinearLayout back_view;

    @BindView(R.id.bottom_service_button)
    TextView service_button;

    @BindView(R.id.bottom_privacy_button)
    TextView privacy_button;

    /**
     * Holds the running resend countdown so onDestroy can cancel it; each successful sendCode
     * replaces it with a new timer.
     */
    private CountDownTimer timer;

    /**
     * Starts empty, so register and login pick the plain server calls. Only MODE_LOGINWECHAT fills
     * it from the intent, which switches both to the variants that also send the token and openid.
     * register tests it for null as well as for emptiness, because getStringExtra yields null when
     * the extra is missing.
     */
    private String access_token = "";
    /**
     * Set only in MODE_LOGINWECHAT and sent only together with access_token; in the other modes it
     * stays null.
     */
    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mPageStyle = intent.getIntExtra(LoginActivity.PAGE_STYLE,MODE_REGISTER);
        if (mPageStyle == MODE_LOGINWECHAT){
            access_token = intent.getStringExtra(LoginActivity.access_token);
            openid = intent.getStringExtra(LoginActivity.openid);
        }
        // Reset mode hides the bottom layout that holds the service and privacy links, and
        // relabels the confirm button as a reset button.
        if (mPageStyle == MODE_RESETPWD){
            findViewById(R.id.register_bottom_layout).setVisibility(View.GONE);
            certain_button.setText("重置");
        }

        // Moves the back button below the status bar: the top margin becomes the status-bar height
        // plus 20 pixels, so a 72-pixel bar gives 92. The cast requires back_view to sit in a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)back_view.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight(this) + 20;
        back_view.setLayoutParams(layoutParams);

        // Only for one device brand, and only in the two registration modes, the privacy page is
        // shown once in a dialog. The isFirstShow preference is then set to false, so later visits
        // skip it. The brand match is case-sensitive against the two listed spellings.
        String brand = SystemUtil.getDeviceBrand();
        if (brand.equals("Meizu") || brand.equals("MEIZU")){
            if ((mPageStyle == MODE_REGISTER || mPageStyle == MODE_LOGINWECHAT ) && SharedPreferencesUtil.getInstance().getBoolean("isFirstShow",true)){
                WebViewDialog webViewDialog = new WebViewDialog(mContext,"http://h5.app.example/h5/index.html#/secret_smw");
                webViewDialog.show();
                SharedPreferencesUtil.getInstance().putBoolean("isFirstShow",false);
            }
        }
    }

    @Override
    public void initToolBar() {

    }

    /**
     *  获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public void configViews() {
        // All five views route their clicks to this activity's onClick, which dispatches on the
        // view id.
        code_button.setOnClickListener(this);
        certain_button.setOnClickListener(this);
        service_button.setOnClickListener(this);
        privacy_button.setOnClickListener(this);
        back_view.setOnClickListener(this);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            // Only the length is checked here: exactly 11 characters, with no digit check. An
            // empty field or any other length shows a toast and stops before any request is made.
            case R.id.register_code_button:
                String telephone = account_edit_text.getText().toString();
                if (telephone == null || telephone.isEmpty() || telephone.length() != 11){
                    ToastUtils.showToast("手机号有误");
                    return;
                }
                checkTelephone(telephone);
                break;
            // Both document links open WebViewActivity, passing the page address under the extra
            // key "WebViewURL".
            case R.id.bottom_service_button:
                Intent intent1 = new Intent(mContext, WebViewActivity.class);
                intent1.putExtra("WebViewURL", "http://h5.app.example/h5/index.html#/home_smw");
                startActivity(intent1);
                break;
            case R.id.bottom_privacy_button:
                Intent intent2 = new Intent(mContext, WebViewActivity.class);
                intent2.putExtra("WebViewURL", "http://h5.app.example/h5/index.html#/secret_smw");
                startActivity(intent2);
                break;
            // Both registration modes share register; any other mode, which here means reset, goes
            // to resetPwd.
            case R.id.btn_certain:
                if (mPageStyle == MODE_REGISTER  || mPageStyle == MODE_LOGINWECHAT)
                    register();
                else
                    resetPwd();
                break;
            default:
                break;
        }
    }

    /**
     *  校验手机号
     */
    private void checkTelephone(String phone){
        HttpRequest.getZljNetService().checkTelephone(phone, new DataCallBack<String>(String.class,this) {
            @Override
            public void onHttpSuccess(String content) {
                JSONObject jo = JSON.parseObject(content);
                String result = jo.getString("result");
                String message = jo.getString("message");
                if (result.equals(Constants.resultCodeFailed)){
                    ToastUtils.showToast(message);
                }else if (result.equals(Constants.resultCodeSuccess)){

                    if (mPageStyle == MODE_REGISTER || mPageStyle == MODE_LOGINWECHAT){
                        // The cancel listener is empty, so dismissing the dialog leaves the form
                        // as it was.
                        showDoubleAlert("提示", "该手机号已注册,请直接登录", "取消", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Hands the phone back under LoginActivity.REGISTERED with
                                // RESULT_OK, plus the token and openid in MODE_LOGINWECHAT, then
                                // closes this screen.
                                Intent intent = new Intent(mContext,LoginActivity.class);
                                intent.putExtra(LoginActivity.REGISTERED,phone);
                                if (mPageStyle == MODE_LOGINWECHAT){
                                    intent.putExtra(LoginActivity.access_token,access_token);
                                    intent.putExtra(LoginActivity.openid,openid);
                                }
                                setResult(Activity.RESULT_OK,intent);
                                finish();
                            }
                        });

                    }else{
                        sendCode(phone);
                    }
                }else if (result.equals("10010")){
                    if (mPageStyle == MODE_REGISTER || mPageStyle == MODE_LOGINWECHAT){
                        sendCode(phone);
                    }else{
                        // In reset mode an unregistered number cannot receive a code; confirming
                        // just finishes this activity.
                        showDoubleAlert("提示", "该手机号未注册,请先注册", "取消", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }

                }
            }
            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     *
     *  倒计时
     */
    private void countDown(){

        timer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (code_button != null){
                    code_button.setEnabled(false);
                    code_button.setText("已发送" + "(" + millisUntilFinished /1000 + ")" );
                }
            }

            @Override
            public void onFinish() {
                if (code_button != null){
                    code_button.setEnabled(true);
                    code_button.setText("获取验证码");
                }
            }
        }.start();
    }

    /**
     *
     *  发送验证码
     */
    public void sendCode(String phone){
        HttpRequest.getZljNetService().sendCode(phone, new DataCallBack<String>(String.class,this) {
            @Override
            public void onHttpSuccess(String content) {
                JSONObject jo = JSON.parseObject(content);
                String result = jo.getString("result");
                String message = jo.getString("message");
                if (result.equals(Constants.resultCodeFailed)){
                    ToastUtils.showToast(message);
                }else if (result.equals(Constants.resultCodeSuccess)){
                    ToastUtils.showToast("发送成功");
                    countDown();
                }else if (result.equals("333")){
                    ToastUtils.showToast("验证码发送超过3次");
                }
            }
            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }


    /**
     * Validates locally before any request: the phone must be non-empty (its length is not
     * rechecked), the code must be exactly 6 characters, and both passwords must be at least 6
     * characters and equal. The first failed check shows a toast and returns. It then picks the
     * token-carrying endpoint or the plain one.
     */
    public void register(){
        String telephone = account_edit_text.getText().toString();
        if (telephone == null || telephone.isEmpty()){
            ToastUtils.showToast("手机号有误");
            return;
        }
        String authCode = code_edit_text.getText().toString();
        if (authCode == null || authCode.isEmpty() || authCode.length() != 6){
            ToastUtils.showToast("验证码有误");
            return;
        }
        String password = pwd_edit_text.getText().toString();
        if (password == null || password.isEmpty() || password.length() < 6){
            ToastUtils.showToast("密码有误");
            return;
        }
        String confirm_password = confirm_pwd_edit_text.getText().toString();
        if (confirm_password == null || confirm_password.isEmpty() || confirm_password.length() < 6){
            ToastUtils.showToast("确认密码有误");
            return;
        }
        if (!confirm_password.equals(password)){
            ToastUtils.showToast("两次输入密码不一致");
            return;
        }
        // A non-null, non-empty token selects registerWeChat, which also sends access_token and
        // openid. Both branches handle result codes alike, except on the failure code: this branch
        // shows the server's message, and the plain one shows fixed text.
        if (access_token != null && access_token.length() > 0){
            HttpRequest.getZljNetService().registerWeChat(telephone, authCode, password, access_token, openid, new DataCallBack<String>(String.class,this) {
                @Override
                public void onHttpSuccess(String content) {
                    JSONObject jo = JSON.parseObject(content);
                    String result = jo.getString("result");
                    String message = jo.getString("message");
                    if (result.equals(Constants.resultCodeFailed)){
                        ToastUtils.showToast(message);
                    }else if (result.equals(Constants.resultCodeSuccess)){
                        ToastUtils.showToast("注册成功");
                        // Success logs in at once with the credentials just entered, so the user
                        // never returns to the login screen.
                        login(telephone,password);
                    }else if (result.equals("10002")){
                        ToastUtils.showToast("用户已存在");
                    }else if (result.equals("10003")){
                        ToastUtils.showToast("验证码不正确");
                    }
                }
                @Override
                public void onHttpFail(NetError error) {
                    ToastUtils.showToast(Constants.networkErrorMsg);
                }
            });
        }else{
            HttpRequest.getZljNetService().register(telephone, authCode, password, new DataCallBack<String>(String.class,this) {
                @Override
                public void onHttpSuccess(String content) {
                    JSONObject jo = JSON.parseObject(content);
                    String result = jo.getString("result");
                    String message = jo.getString("message");
                    if (result.equals(Constants.resultCodeFailed)){
                        ToastUtils.showToast("注册失败");
                    }else if (result.equals(Constants.resultCodeSuccess)){
                        ToastUtils.showToast("注册成功");
                        login(telephone,password);
                    }else if (result.equals("10002")){
                        ToastUtils.showToast("用户已存在");
                    }else if (result.equals("10003")){
                        ToastUtils.showToast("验证码不正确");
                    }
                }
                @Override
                public void onHttpFail(NetError error) {
                    ToastUtils.showToast(Constants.networkErrorMsg);
                }
            });
        }
    }


    /**
     * 找回/修改密码
     */
    public void resetPwd(){
        String telephone = account_edit_text.getText().toString();
        if (telephone == null || telephone.isEmpty()){
            ToastUtils.showToast("手机号有误");
            return;
        }
        String authCode = code_edit_text.getText().toString();
        if (authCode == null || authCode.isEmpty() || authCode.length() != 6){
            ToastUtils.showToast("验证码有误");
            return;
        }
        String password = pwd_edit_text.getText().toString();
        if (password == null || password.isEmpty() || password.length() < 6){
            ToastUtils.showToast("密码有误");
            return;
        }
        String confirm_password = confirm_pwd_edit_text.getText().toString();
        if (confirm_password == null || confirm_password.isEmpty() || confirm_password.length() < 6){
            ToastUtils.showToast("确认密码有误");
            return;
        }
        if (!confirm_password.equals(password)){
            ToastUtils.showToast("两次输入密码不一致");
            return;
        }
        HttpRequest.getZljNetService().forgetPwd(telephone, authCode, password, new DataCallBack<String>(String.class,this) {
            @Override
            public void onHttpSuccess(String content) {
                JSONObject jo = JSON.parseObject(content);
                String result = jo.getString("result");
                String message = jo.getString("message");
                if (result.equals(Constants.resultCodeFailed)){
                    ToastUtils.showToast(message);
                }else if (result.equals(Constants.resultCodeSuccess)){
                    ToastUtils.showToast("密码已重置");
                    login(telephone,password);
                }else if (result.equals("10001")){
                    ToastUtils.showToast("用户不存在");
                }else if (result.equals("10003")){
                    ToastUtils.showToast("验证码不正确");
                }
            }
            @Override
            public void onHttpFail(NetError error) {

            }
        });
    }



    /**
     *  登录
     */
    public void login(String phone, String password){
        // Read from the push service before validation and sent to both login endpoints.
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        // 验证手机号
        if (!RegularUtil.isMobileSimple(phone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        // 验证密码
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return;
        }

        String brand = SystemUtil.getDeviceBrand();
        // The tag defaults to android-app. Each listed brand maps to its own tag, matched
        // case-sensitively against the spellings given, so a brand reported in an unlisted casing
        // falls back to android-app.
        String mode = "android-app";
        if (brand.equals("Huawei") || brand.equals("HONOR")){
            mode = "android-hw";
        }else if (brand.equals("Xiaomi")){
            mode = "android-mi";
        }else if (brand.equals("Vivo") || brand.equals("VIVO")){
            mode = "android-vivo";
        }else if (brand.equals("Oppo") || brand.equals("OPPO")){
            mode = "android-oppo";
        }else if (brand.equals("Meizu") || brand.equals("MEIZU")){
            mode = "android-mz";
        }

        // Uses the same token test as register to choose the login variant that also sends
        // access_token and openid.
        if (access_token.length() > 0){
            HttpRequest.getNetService().loginWeChat( phone, password, deviceId, mode,access_token,openid, new DataCallBack<String>(String.class,this) {
                @Override
                public void onHttpSuccess(String content) {
                    Log.e("CPR","登录:");
                    JSONObject jo = JSON.parseObject(content);
                    String result = jo.getString("result");
                    String message = jo.getString("message");
                    if (result.equals(Constants.resultCodeFailed)){
                        ToastUtils.showToast(message);
                    }else if (result.equals(Constants.resultCodeSuccess)){

                        ToastUtils.showToast("登录成功");
                        // Reads the token from the response's data object; the two branches store
                        // identical values.
                        UserInfoModel model = jo.getObject("data",UserInfoModel.class);
                        Log.e("JsonToObject", "==========" + model.getUser_name());
                        UserManageUtil.getInstance().saveToken(model.getToken());
                        UserManageUtil.getInstance().savePhone(phone);
                        UserManageUtil.getInstance().savePwd(password);
                        getMyInfo();
                    }
                }
                @Override
                public void onHttpFail(NetError error) {
                    ToastUtils.showToast(Constants.networkErrorMsg);
                    Log.e("error",error.getMessage());
                }
            });
        }else {
            HttpRequest.getNetService().login( phone, password, deviceId, mode, new DataCallBack<String>(String.class,this) {
                @Override
                public void onHttpSuccess(String content) {
                    Log.e("CPR","登录:");
                    JSONObject jo = JSON.parseObject(content);
                    String result = jo.getString("result");
                    String message = jo.getString("message");
                    if (result.equals(Constants.resultCodeFailed)){
                        ToastUtils.showToast(message);
                    }else if (result.equals(Constants.resultCodeSuccess)){

                        ToastUtils.showToast("登录成功");
                        UserInfoModel model = jo.getObject("data",UserInfoModel.class);
                        Log.e("JsonToObject", "==========" + model.getUser_name());
                        UserManageUtil.getInstance().saveToken(model.getToken());
                        UserManageUtil.getInstance().savePhone(phone);
                        UserManageUtil.getInstance().savePwd(password);
                        getMyInfo();
                    }
                }
                @Override
                public void onHttpFail(NetError error) {
                    ToastUtils.showToast(Constants.networkErrorMsg);
                    Log.e("error",error.getMessage());
                }
            });
        }

    }





    /**
     *
     *  获取个人信息
     */
    public void getMyInfo(){
        HttpRequest.getZljNetService().getMyInfo(new DataCallBack<String>(String.class,this) {
            @Override
            public void onHttpSuccess(String content) {
                JSONObject jo = JSON.parseObject(content);
                String result = jo.getString("result");
                String message = jo.getString("message");
                if (result.equals(Constants.resultCodeFailed)){
                    ToastUtils.showToast(message);
                }else if (result.equals(Constants.resultCodeSuccess)){
                    UserInfoModel model = jo.getObject("data", UserInfoModel.class);
                    UserManageUtil.getInstance().saveUserInfo(model);
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task before
                    // MainActivity starts, removing this screen and any login screen below it, so
                    // Back cannot return to them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null){
            timer.cancel();
        }
    }
}
