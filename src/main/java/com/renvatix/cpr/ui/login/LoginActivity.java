/*
 * Runs the login screen: a phone-and-password form, links to registration and password reset, and
 * a WeChat sign-in button. Both login paths tag the request with a brand-derived login type and
 * the cloud push device id. On a success result they save the token and call getMyInfo, which
 * stores the profile and opens MainActivity. A failed WeChat login sends the user to
 * RegisterActivity, and a token and openid that come back through onActivityResult are kept in
 * fields, so the next password login takes the binding request instead of the plain one.
 */
package com.renvatix.cpr.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.utils.SystemUtil;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by LoginActivity_ViewBinding from the ids in the annotations; configViews and login
     * dereference these, so both must run after binding.
     */
    @BindView(R.id.login_accout)
    EditText textUserName;
    @BindView(R.id.login_password)
    EditText textPassword;
    @BindView(R.id.textview_register)
    TextView textview_register;
    @BindView(R.id.textview_forgotPwd)
    TextView textview_forgotPwd;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.imageview_wechat)
    ImageView imageView_wechat;

    /**
     * Intent extra key under which a registration result carries the phone number to prefill.
     */
    public static final String REGISTERED = "Registered";
    public static final String USER_INFO = "UserInfo";
    /**
     * Request code for RegisterActivity launches; onActivityResult handles this code itself and
     * passes every other code to the share SDK.
     */
    public static final int REGISTERCODE = 10001;
    /**
     * Extra key telling RegisterActivity which mode to open in: register, reset password or WeChat
     * login.
     */
    public static final String PAGE_STYLE = "pageStyle";

    /**
     * Extra keys for the WeChat token and openid. onComplete and loginWithWeChat declare locals
     * with these same names, so code there must write LoginActivity.access_token to reach the key.
     */
    public static final String access_token = "access_token";
    public static final String openid = "openid";

    /**
     * Empty until onActivityResult stores a WeChat token; a non-empty value switches login to the
     * binding request, and nothing in this class resets it.
     */
    public String access_token_str = "";
    public String openid_str = "";

    /**
     * Resolves to the runtime class's simple name, so a subclass would log under its own name.
     */
    private String TAG = getClass().getSimpleName();
    private UMShareAPI mShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes a main screen still held in the static field, so the earlier main screen does
        // not stay beneath the login screen.
        if (MainActivity.instance != null){
            MainActivity.instance.finish();
        }

        // The share API instance is used by the WeChat button in onClick.
        mShareAPI = UMShareAPI.get(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this screen; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    public void initToolBar() {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        // All four clickable views share onClick, which dispatches on the view id.
        textview_register.setOnClickListener(this);
        textview_forgotPwd.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        imageView_wechat.setOnClickListener(this);

    }



    /**
     * Receives the outcome of the WeChat authorization started in onClick. Only onComplete
     * continues the login; the other callbacks just log or show a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart 授权开始");
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d(TAG, "onComplete 授权完成");

            String uid = data.get("uid");
            String openid = data.get("openid");//微博没有
            String unionid = data.get("unionid");
            String access_token = data.get("access_token");
            String refresh_token = data.get("refresh_token");
            String expires_in = data.get("expires_in");

            String name = data.get("name");
            String gender = data.get("gender");
            String iconurl = data.get("iconurl");

            // Only the token and openid are sent on. A key missing from the map yields null, and
            // that null is passed on as is.
            loginWithWeChat(access_token, openid);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.d(TAG, "onError 授权失败" + t.getMessage());
            Toast.makeText(mContext, "授权失败", Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "授权取消", Toast.LENGTH_LONG).show();
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_register: {
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra(PAGE_STYLE, RegisterActivity.MODE_REGISTER);
                // Started for a result so onActivityResult can prefill the new account's phone
                // number.
                startActivityForResult(intent, REGISTERCODE);
                break;
            }
            case R.id.textview_forgotPwd: {
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra(PAGE_STYLE, RegisterActivity.MODE_RESETPWD);
                // Started without a result, so nothing from the reset flow comes back here.
                startActivity(intent);
                break;
            }
            case R.id.btn_login: {
                login();
                break;
            }
            case R.id.imageview_wechat:
            {
                // Opens WeChat authorization and fetches the user's profile. The outcome arrives
                // in authListener, and the share SDK also needs onActivityResult forwarded to it.
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends a WeChat token and openid to the server and acts on the result field. Failed opens
     * RegisterActivity in WeChat mode carrying both values. Success saves the token and continues
     * in getMyInfo. Any other code shows the server's message.
     */
    public void loginWithWeChat(final String access_token, final String openid){
        // Device id from the cloud push SDK, sent along with the login request.
        final String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();

        String deviceBrand = SystemUtil.getDeviceBrand();//获取品牌
        String loginType = "android-app";
        // Matching is exact and case-sensitive. A brand equal to one of the listed spellings maps
        // to its android-* type, while the same brand in another case, such as all lowercase,
        // falls through to android-app.
        if (deviceBrand.equals("Huawei") || deviceBrand.equals("HONOR") || deviceBrand.equals("HUAWEI")){
            loginType = "android-hw";
        } else if (deviceBrand.equals("Xiaomi") || deviceBrand.equals("XIAOMI")){
            loginType = "android-mi";
        } else if (deviceBrand.equals("Vivo") || deviceBrand.equals("VIVO")){
            loginType = "android-vivo";
        } else if (deviceBrand.equals("Oppo") || deviceBrand.equals("OPPO")){
            loginType = "android-oppo";
        } else if (deviceBrand.equals("Meizu") || deviceBrand.equals("MEIZU")){
            loginType = "android-mz";
        }

        HttpRequest.getNetService().loginWithWeChat(access_token, openid, loginType, deviceId, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String jsonObject) {
                Log.e("CPR", "登录:");
                JSONObject json = JSON.parseObject(jsonObject);
                String result = json.getString("result");
                String message = json.getString("message");
                // A failed result shows no toast. It hands the token and openid to
                // RegisterActivity, and if RESULT_OK comes back with those extras,
                // onActivityResult stores them for the next password login.
                if (result.equals(Constants.resultCodeFailed)) {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    intent.putExtra(PAGE_STYLE, RegisterActivity.MODE_LOGINWECHAT);
                    intent.putExtra(LoginActivity.access_token, access_token);
                    intent.putExtra(LoginActivity.openid, openid);
                    startActivityForResult(intent, REGISTERCODE);
                } else if (result.equals(Constants.resultCodeSuccess)) {
                    ToastUtils.showToast("登录成功");
                    UserInfoModel infoModel = json.getObject("data", UserInfoModel.class);
                    Log.e("JsonToObject", "==========" + infoModel.getUser_name());
                    // Unlike the password paths, only the token is saved here; the phone and
                    // password are not stored.
                    UserManageUtil.getInstance().saveToken(infoModel.getToken());               //保存登录成功的token
                    getMyInfo();

                } else {
                    ToastUtils.showToast(message);
                }

            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
                Log.e("error", error.getMessage());
            }
        });


    }

    /**
     * A null data intent is ignored entirely, including one for a share SDK request code. For
     * REGISTERCODE only RESULT_OK is used. A phone extra of exactly 11 characters prefills the
     * account field, while a 10-character one is skipped. Any token and openid extras replace the
     * stored ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == REGISTERCODE) {
                if (resultCode == RESULT_OK) {
                    String phoneNumber = data.getStringExtra(REGISTERED);
                    if (phoneNumber != null && phoneNumber.length() == 11) {
                        textUserName.setText(phoneNumber);
                    }


                    String access_token = data.getStringExtra(LoginActivity.access_token);
                    if (access_token != null){
                        access_token_str = access_token;
                    }

                    String openid = data.getStringExtra(LoginActivity.openid);
                    if (openid != null){
                        openid_str = openid;
                    }

                }
            } else {
                // Any other request code is passed to the share SDK, which needs the result to
                // finish the WeChat authorization.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Reads the form, derives the same login type as loginWithWeChat, and sends one of two
     * requests: the binding request when a WeChat token is stored, otherwise the plain login. On
     * success both paths save the token, password and phone before calling getMyInfo. A failed
     * result shows the server's message, and any other result code shows nothing.
     */
    public void login() {
        final String myDeviceId = PushServiceFactory.getCloudPushService().getDeviceId();//获取阿里推送的deviceID

        final String phoneNumber = textUserName.getText().toString();
        final String password = textPassword.getText().toString();


        // Declared final and assigned exactly once by whichever branch of the chain below matches;
        // an unmatched brand gets android-app.
        final String loginType;
        String deviceBrand = SystemUtil.getDeviceBrand();//获取品牌
        if (deviceBrand.equals("Huawei") || deviceBrand.equals("HONOR") || deviceBrand.equals("HUAWEI")){
            loginType = "android-hw";
        } else if (deviceBrand.equals("Xiaomi") || deviceBrand.equals("XIAOMI")){
            loginType = "android-mi";
        } else if (deviceBrand.equals("Vivo") || deviceBrand.equals("VIVO")){
            loginType = "android-vivo";
        } else if (deviceBrand.equals("Oppo") || deviceBrand.equals("OPPO")){
            loginType = "android-oppo";
        } else if (deviceBrand.equals("Meizu") || deviceBrand.equals("MEIZU")){
            loginType = "android-mz";
        } else {
            loginType = "android-app";
        }

        // An empty password stops here with a prompt, and no request is sent.
        if (TextUtils.isEmpty(password)){
            ToastUtils.showToast("请输入密码");
            return;
        }

        // A stored WeChat token sends this login as the binding request, which also carries
        // openid_str; the return below keeps the plain login from being sent as well.
        if (access_token_str != null && access_token_str.length() > 0){
            HttpRequest.getNetService().loginWeChat(phoneNumber, password, myDeviceId, loginType, access_token_str, openid_str, new DataCallBack<String>(String.class, this) {
                @Override
                public void onHttpSuccess(String jsonObject) {
                    Log.e("CPR", "登录:");
                    JSONObject json = JSON.parseObject(jsonObject);
                    String result = json.getString("result");
                    String message = json.getString("message");
                    if (result.equals(Constants.resultCodeFailed)) {
                        ToastUtils.showToast(message);
                    } else if (result.equals(Constants.resultCodeSuccess)) {
                        ToastUtils.showToast("登录成功");
                        UserInfoModel infoModel = json.getObject("data", UserInfoModel.class);
                        Log.e("JsonToObject", "==========" + infoModel.getUser_name());
                        UserManageUtil.getInstance().saveToken(infoModel.getToken());               //保存登录成功的token
                        UserManageUtil.getInstance().savePwd(password);                             //保存密码
                        UserManageUtil.getInstance().savePhone(phoneNumber);                        //保存手机号(username)
                        getMyInfo();
                    }

                }

                @Override
                public void onHttpFail(NetError error) {
                    ToastUtils.showToast(Constants.networkErrorMsg);
                    Log.e("error", error.getMessage());
                }
            });

            return;
        }


        // Prints to standard output the device id and login type that the plain request will
        // carry.
        System.out.println("deviceId: " + myDeviceId);
        System.out.println("loginType: " + loginType);
        // Plain phone-and-password login, used when no WeChat token has been stored.
        HttpRequest.getNetService().login(phoneNumber, password, myDeviceId, loginType, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String jsonObject) {
                Log.e("CPR", "登录:");
                JSONObject json = JSON.parseObject(jsonObject);
                String result = json.getString("result");
                String message = json.getString("message");
                if (result.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(message);
                } else if (result.equals(Constants.resultCodeSuccess)) {
                    ToastUtils.showToast("登录成功");
                    UserInfoModel infoModel = json.getObject("data", UserInfoModel.class);
                    Log.e("JsonToObject", "==========" + infoModel.getUser_name());
                    UserManageUtil.getInstance().saveToken(infoModel.getToken());               //保存登录成功的token
                    UserManageUtil.getInstance().savePwd(password);                             //保存密码
                    UserManageUtil.getInstance().savePhone(phoneNumber);                        //保存手机号(username)
                    Log.e("UserToken", "UserToken==========saved");
                    getMyInfo();
                }

            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
                Log.e("error", error.getMessage());
            }
        });
    }


    /**
     * Fetches the profile through a second network service; every caller in this class saves the
     * token just before calling it. On success it stores the profile, opens MainActivity and
     * finishes this activity so back does not return to login. A failed result shows the message
     * and the user stays here.
     */
    public void getMyInfo() {
        HttpRequest.getZljNetService().getMyInfo(new DataCallBack<String>(String.class, LoginActivity.this) {
            @Override
            public void onHttpSuccess(String jsonObject) {
                JSONObject json = JSON.parseObject(jsonObject);
                String result = json.getString("result");
                String message = json.getString("message");
                if (result.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(message);
                } else if (result.equals(Constants.resultCodeSuccess)) {
                    UserInfoModel infoModel = json.getObject("data", UserInfoModel.class);
                    UserManageUtil.getInstance().saveUserInfo(infoModel);           //保存个人信息

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();


                }

            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }






}
