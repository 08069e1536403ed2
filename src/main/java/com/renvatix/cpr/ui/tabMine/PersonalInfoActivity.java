/*
 * Shows a user's profile as a header (background, avatar, back and edit buttons) above a list of
 * profile rows, in a mode taken from the "infoType" extra: 1 for the signed-in user, 3 for a user
 * passed in the intent, and any other value for a user fetched by id. initDatas reads the mode and
 * user, sizes the header from the screen width, fills functionList through initFunctions and
 * attaches PersonalInfoAdapter, and configViews wires row clicks. In mode 1, tapping the avatar
 * lets the user take or pick a photo, which is compressed with Luban, uploaded as multipart form
 * data, and then saved with the rest of the profile by updateUserInfo. userInfoModel, infoType and
 * functionList are shared by the lifecycle methods and the network callbacks, and onStart rebuilds
 * the rows when a preference flag says the profile changed.
 */
package com.renvatix.cpr.ui.tabMine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.DialogSettings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.PersonalInfoAdapter;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.ui.model.PersonalFunctionModel;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.ui.tabMine.Care.BackNameActivity;
import com.renvatix.cpr.utils.FileUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/*
 * 用户主页
 */

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header background height as a fraction of screen width: a 1080px-wide screen gives a 432px
     * background.
     */
    private double bgScale = 0.4;

    /**
     * Created at the end of initDatas; initFunctions and onStart notify it after they refill
     * functionList.
     */
    private PersonalInfoAdapter personalInfoAdapter;

    /**
     * Filled by display.getSize in initDatas; its x value drives every header height below.
     */
    private Point screen_size;
    private View headerView; // header view
    private RelativeLayout top_layout;
    private ImageView header_bg_iamge_view; // 头背景图
    private TextView name_text_view; // 用户名
    private LinearLayout backView, editView;
    private ImageView header_image_view; // 头像

    private UserInfoModel userInfoModel; // 用户信息
    /**
     * Set by startCamera to the file the camera writes into, then read back in onActivityResult,
     * so the taken photo is found through this field.
     */
    private Uri photoUri = null;
    private Uri photoOutputUri = null;

    /**
     * Set in configViews and used inside the BottomMenu listener, where "this" would be the
     * listener rather than the activity.
     */
    private PersonalInfoActivity me;

    /**
     * Codes 0 to 2 go to requestPermissions and return in onRequestPermissionsResult, and codes 3
     * to 6 go to startActivityForResult and return in onActivityResult, so the two ranges are
     * never tested in the same switch.
     */
    private static final int TAKE_PHOTO_PERMISSION_REQUEST_CODE = 0;
    private static final int WRITE_SDCARD_PERMISSION_REQUEST_CODE = 1;
    private static final int READ_SDCARD_PERMISSION_REQUEST_CODE = 2;
    private static final int TAKE_PHOTO_REQUEST_CODE = 3;
    private static final int CHOICE_FROM_ALBUM_REQUEST_CODE = 4;
    private static final int CROP_PHOTO_REQUEST_CODE = 5;
    private static final int BACKNAME_CODE = 6;

    /**
     * Rows behind the adapter; the adapter holds this same list, so initFunctions clears and
     * refills it in place and a notifyDataSetChanged shows the new rows.
     */
    private List<PersonalFunctionModel> functionList = new ArrayList<>();

    /**
     * initPermissions checks each of these and requests only the ones not yet granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final int PERMISSION_REQUEST = 1001;
    /**
     * Scratch list that initPermissions clears and rebuilds on each call.
     */
    List<String> permissionsList = new ArrayList<>();

    @BindView(R.id.personal_info_list_view) ListView personal_info_list_view; // 信息列表

    @BindView(R.id.btn_logout) TextView btn_logout; // 退出登录
    @BindView(R.id.btn_unregist) TextView btn_unregist;

    /**
     * Stays 1 when the activity has no intent, so the screen then behaves as the signed-in user's
     * profile.
     */
    private int infoType = 1;
    /**
     * Only filled for modes other than 1 and 3, where the user is fetched from the server by this
     * id.
     */
    private String userId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the rows only for the signed-in user's profile, and only when the
        // "isUpdataUserInfo" flag is set (updateUserInfo sets it on success); the user is reloaded
        // from UserManageUtil before the list is refreshed. The flag is not cleared here.
        if (SharedPreferencesUtil.getInstance().getBoolean("isUpdataUserInfo", false) && infoType == 1) { // 个人信息
            if (UserManageUtil.getInstance().loadUserInfo()) {
                userInfoModel = UserManageUtil.getInstance().curUserInfo;
                initFunctions();
                personalInfoAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra counts as 1, the signed-in user.
            infoType = intent.getIntExtra("infoType", 1); // 1为本人信息
            if (infoType == 1) {
                if (UserManageUtil.getInstance().loadUserInfo()) {
                    userInfoModel = UserManageUtil.getInstance().curUserInfo;
                }
                // Permissions and the logout and unregister buttons are set up only for the user's
                // own profile, the only mode where the avatar can be changed.
                initPermissions();
                btn_logout.setVisibility(View.VISIBLE);
                btn_unregist.setVisibility(View.VISIBLE);
            } else if (infoType == 3) { // 由页面传入的用户信息
                // Mode 3 takes the whole model from the intent, with no network call.
                userInfoModel = (UserInfoModel) intent.getSerializableExtra("userInfoModel");
            } else {
                userId = intent.getStringExtra("userId");
                // The fetch is asynchronous: userInfoModel stays null until the callback runs, and
                // for infoType 2 the rows stay empty because initFunctions is skipped below and
                // runs from the callback instead.
                getUserInfo(userId);
            }
        }

        // 获取屏幕宽度
        screen_size = new Point();
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(screen_size);
        display.getMetrics(metrics);
        float density = metrics.density;
        int width = screen_size.x;

        // 初始化tableViewHeader view
        headerView = LayoutInflater.from(this).inflate(R.layout.fragment_mine_header, personal_info_list_view, false);
        // Added as a non-selectable header, so the header takes list position 0 and each row's
        // click position is one higher than its index in functionList.
        personal_info_list_view.addHeaderView(headerView, null, false);

        // Avatar size in pixels: 80dp at density 3 gives 240px.
        int heightOffset = dp2px(this, 80);

        // The cast holds because the header was inflated with the ListView as parent (attachToRoot
        // false), which gives it AbsListView.LayoutParams.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
        // Header height is the background height plus half the avatar size: on a 1080px screen at
        // density 3 this is 432 + 240/2 = 552px.
        layoutParams.height = (int) (bgScale * screen_size.x) + heightOffset / 2;
        headerView.setLayoutParams(layoutParams);

        top_layout = headerView.findViewById(R.id.mine_header_top_layout);
        header_bg_iamge_view = headerView.findViewById(R.id.mine_header_bg_image_view);
        header_image_view = headerView.findViewById(R.id.mine_header_image_view);
        header_image_view.setOnClickListener(this);
        backView = headerView.findViewById(R.id.mine_back_layout);
        editView = headerView.findViewById(R.id.mine_edit_layout);
        // Mode 2 hides the edit button with INVISIBLE, so it keeps its place in the layout.
        if (infoType == 2) {
            editView.setVisibility(View.INVISIBLE);
        }
        backView.setOnClickListener(this);
        editView.setOnClickListener(this);
        name_text_view = headerView.findViewById(R.id.mine_tv_name);
        // The name label is hidden in every mode.
        name_text_view.setVisibility(View.GONE);

        if (userInfoModel != null && userInfoModel.getImage() != null) {
            // The avatar is loaded only when the stored image string contains "http"; otherwise
            // the layout's default image stays.
            if (userInfoModel.getImage().contains("http")) {
                ImageLoader.getInstance().displayImage(userInfoModel.getImage(), header_image_view);
            }
        }

        RelativeLayout.LayoutParams para1 = (RelativeLayout.LayoutParams) top_layout.getLayoutParams();
        // heightOffset / 2 is integer division done before the cast, so this matches the header
        // height, 552px in the example above.
        para1.height = (int) (bgScale * screen_size.x + heightOffset / 2);
        top_layout.setLayoutParams(para1);

        RelativeLayout.LayoutParams para2 = (RelativeLayout.LayoutParams) header_bg_iamge_view.getLayoutParams();
        // The background alone: 0.4 × 1080 = 432px.
        para2.height = (int) (bgScale * screen_size.x);
        header_bg_iamge_view.setLayoutParams(para2);

        RelativeLayout.LayoutParams para3 = (RelativeLayout.LayoutParams) header_image_view.getLayoutParams();
        // The avatar is square, 80dp on each side.
        para3.height = heightOffset;
        para3.width = heightOffset;
        header_image_view.setLayoutParams(para3);

        RelativeLayout.LayoutParams para4 = (RelativeLayout.LayoutParams) backView.getLayoutParams();
        // The back and edit buttons sit 20px below the status bar, because the header draws under
        // it.
        para4.topMargin = getStatusBarHeight(this) + 20;
        backView.setLayoutParams(para4);

        RelativeLayout.LayoutParams para5 = (RelativeLayout.LayoutParams) editView.getLayoutParams();
        para5.topMargin = getStatusBarHeight(this) + 20;
        editView.setLayoutParams(para5);

        // Mode 2 builds its rows later, in the getUserInfo callback.
        if (infoType != 2) {
            initFunctions();
        }

        // The listener is handed to the adapter, and each time it fires the checked state goes
        // straight to updateSharePositionState; the share row it belongs to is only added in mode
        // 3.
        personalInfoAdapter = new PersonalInfoAdapter(this, R.layout.activity_personal_info_row, functionList, new CompoundButton.OnCheckedChangeListener() {
            // 是否允许他人看到我的运动等数据的回调
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    updateSharePositionState(true);
                } else {
                    updateSharePositionState(false);
                }
            }
        });

        personal_info_list_view.setAdapter(personalInfoAdapter);
    }

    /**
     * Fetches another user by id; on success it replaces userInfoModel, loads the avatar and
     * rebuilds the rows, and otherwise it shows the server's message or a network error toast.
     */
    private void getUserInfo(String userId) {
        HttpRequest.getZljNetService().getUserInfo(userId, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String resultCode = jsonObject.getString("result");
                String msg = jsonObject.getString("message");
                // Success is decided by comparing the "result" field with
                // Constants.resultCodeSuccess, the same check used by every response handler in
                // this class.
                if (resultCode.equals(Constants.resultCodeSuccess)) {
                    userInfoModel = jsonObject.getObject("data", UserInfoModel.class);
                    if (userInfoModel != null && userInfoModel.getImage() != null) {
                        if (userInfoModel.getImage().contains("http")) {
                            ImageLoader.getInstance().displayImage(userInfoModel.getImage(), header_image_view);
                        }
                    }
                    // When infoType is 2, initFunctions notifies the adapter itself.
                    initFunctions();
                } else {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     * Rebuilds the rows in a fixed order: QR code, gender, age, height, weight, phone, plus a
     * share switch in mode 3. onItemClick relies on this order through positions 1 and 6. With a
     * null model, gender is empty and the numbers show "0".
     */
    private void initFunctions() {

        functionList.clear();

        PersonalFunctionModel personalFunctionModel1 = new PersonalFunctionModel(R.mipmap.icon_personal_qr_code, "二维码", "");
        functionList.add(personalFunctionModel1);

        String genderString = "";
        if (userInfoModel != null) {
            // isSex true shows 女 and false shows 男; updateUserInfo sends the same boolean as "1"
            // or "0".
            genderString = userInfoModel.isSex() ? "女" : "男";
        }

        PersonalFunctionModel personalFunctionModel2 = new PersonalFunctionModel(R.mipmap.icon_personal_gender, "性别", genderString);
        functionList.add(personalFunctionModel2);
        int age = 0;
        if (userInfoModel != null) {
            age = userInfoModel.getAge();
        }
        PersonalFunctionModel personalFunctionModel3 = new PersonalFunctionModel(R.mipmap.icon_personal_birth, "年龄", String.valueOf(age));
        functionList.add(personalFunctionModel3);
        int height = 0;
        if (userInfoModel != null) {
            height = userInfoModel.getStature();
        }

        PersonalFunctionModel personalFunctionModel4 = new PersonalFunctionModel(R.mipmap.icon_personal_height, "身高(cm)", String.valueOf(height));
        functionList.add(personalFunctionModel4);

        int weight = 0;
        if (userInfoModel != null) {
            weight = userInfoModel.getWeight();
        }

        PersonalFunctionModel personalFunctionModel5 = new PersonalFunctionModel(R.mipmap.icon_personal_weight, "体重(kg)", String.valueOf(weight));
        functionList.add(personalFunctionModel5);

        String phone = "";
        // The signed-in user's phone comes from UserManageUtil, and other users' phones come from
        // the model.
        if (infoType == 1) {
            phone = UserManageUtil.getInstance().getPhone();
        } else {
            if (userInfoModel != null) {
                phone = userInfoModel.getTelephone();
            }
        }
        PersonalFunctionModel personalFunctionModel6 = new PersonalFunctionModel(R.mipmap.icon_personal_phone, "联系电话", phone);
        functionList.add(personalFunctionModel6);

        if (infoType == 3) {
            // The switch value is passed as the string "1" or "0", and is "1" when there is no
            // model.
            String isShare = "1";
            if (userInfoModel != null) {
                if (!userInfoModel.isShare()) {
                    isShare = "0";
                }
            }
            PersonalFunctionModel personalFunctionModel7 = new PersonalFunctionModel(R.mipmap.icon_personal_location, "允许查看我的数据", isShare);
            functionList.add(personalFunctionModel7);
        }

        // Only mode 2 notifies here: in initDatas this method runs before the adapter exists, and
        // mode 2 is the mode that skips that call and fills the rows from getUserInfo's callback.
        if (infoType == 2) {
            personalInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void configViews() {
        // Must be set before any avatar tap, because the BottomMenu listener builds permission
        // requests with it.
        me = this;
        //设置全局样式
        DialogSettings.use_blur = true;
        DialogSettings.style = 0;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;

        // Asks for storage read access in every mode under code 2, which
        // onRequestPermissionsResult sends to its default branch, so a denial shows nothing.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, READ_SDCARD_PERMISSION_REQUEST_CODE);
        }
        personal_info_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header as 0, so 1 is the QR code row and 6 is the phone row.
                switch (position){
                    case 1:
                        Intent intent = new Intent(PersonalInfoActivity.this, MyQRCodeActivity.class);
                        intent.putExtra("userInfo", userInfoModel);
                        startActivity(intent);
                        break;
                    case 6:
                        // Tapping the phone row dials only on another user's profile, and only
                        // when that user has a non-empty telephone.
                        if(infoType != 1){
                            if (userInfoModel.getTelephone() != null && !userInfoModel.getTelephone().isEmpty()) {
                                callNumber(userInfoModel.getTelephone());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Collects the permissions from the permissions array that are not yet granted and requests
     * them all in one dialog; nothing is requested when all are granted.
     */
    private void initPermissions() {
        permissionsList.clear();
        //判断那些权限未授予
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        //有未授予的权限时请求权限
        if (!permissionsList.isEmpty()) {
            String[] permissions = permissionsList.toArray(new String[permissionsList.size()]);//将List转为数组
            // Every missing permission shares WRITE_SDCARD_PERMISSION_REQUEST_CODE, and the
            // handler checks only grantResults[0], which belongs to whichever permission came
            // first in this list.
            ActivityCompat.requestPermissions(this, permissions, WRITE_SDCARD_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 80dp at density 2.75 is 220.5,
     * which becomes 221.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the system "status_bar_height" dimension by name in the "android" package and
        // returns its size in pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    // 点击事件
    @Override
    public void onClick(View view) {
        // Dispatches taps on the header's back, edit and avatar views, which initDatas registers
        // with this listener, plus the logout and unregister ids.
        switch (view.getId()) {
            case R.id.btn_logout:
                showDoubleAlert("退出登录", "是否确定退出登录？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // On confirmation, logout resets these preference flags, sends a broadcast
                        // with a fixed action to any receiver registered for it, clears the
                        // session through UserManageUtil, opens LoginActivity and closes this
                        // screen.
                        SharedPreferencesUtil.getInstance().putBoolean("isFirstLaunch", true);
                        SharedPreferencesUtil.getInstance().putBoolean("isUploadLocation", false);
                        SharedPreferencesUtil.getInstance().putInt("couponCount", 0);
                        Intent intent = new Intent();
                        intent.setAction("com.wlwl.cpr.closeConnectSocket");
                        sendBroadcast(intent);
                        UserManageUtil.getInstance().logout();
                        Intent intent1 = new Intent(PersonalInfoActivity.this, LoginActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                });
                break;
            case R.id.btn_unregist:
                // Only shows information; no request is sent and the account is left as it is.
                showSingleAlert("提示", "如果想注销该账号，请发送请求邮件至account@service.example！邮件内容请明确该账号信息（包括但不限于登录账号、密码、昵称等信息），我们核实后将会注销该账号。一经注销，我方概不负责，请谨慎处理！", "我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                break;
            case R.id.mine_back_layout: // 返回列表选择页
                finish();
                break;
            case R.id.mine_edit_layout: // 编辑信息
                // Mode 1 opens the editor without expecting a result, and its changes come back
                // through the flag checked in onStart. Mode 3 waits for a result under
                // BACKNAME_CODE.
                if (infoType == 1) {
                    Intent intent = new Intent(this, EditInfoActivity.class);
                    startActivity(intent);
                } else if (infoType == 3) {
                    Intent intent = new Intent(this, BackNameActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("userInfo", userInfoModel);
                    startActivityForResult(intent, BACKNAME_CODE);
                }
                break;
            case R.id.mine_header_image_view: // 更换头像

                // Only the signed-in user can change their avatar.
                if (infoType != 1) {
                    return;
                }

                List<String> list = new ArrayList<>();
                list.add("相机");
                list.add("相册选择");

                BottomMenu.build(me, list, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String menuText, int index) {
                        // Index 0 is the camera entry. Without camera permission the request is
                        // made first, and a grant continues in onRequestPermissionsResult, which
                        // calls startCamera.
                        if (index == 0) {
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(me, new String[]{
                                        Manifest.permission.CAMERA
                                }, TAKE_PHOTO_PERMISSION_REQUEST_CODE);
                            } else {
                                startCamera();
                            }
                        } else {
                            choiceFromAlbum();
                        }
                    }
                }, true, "取消").showDialog();

                break;
            default:
                break;
        }
    }

    /**
     * Recreates an empty image.jpg in the external cache each time, so every capture overwrites
     * the previous one, then asks the camera app to write into it.
     */
    private void startCamera() {
        File output = new File(getExternalCacheDir(), "image.jpg");
        try {
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(this, "com.renvatix.cpr.fileprovider", output);
        } else {
            photoUri = Uri.fromFile(output);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }

    private void choiceFromAlbum() {
        // Lets the user pick any image; the chosen URI comes back in data.getData().
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, CHOICE_FROM_ALBUM_REQUEST_CODE);
    }

    // 压缩图片后上传
    private void cropPhoto(Uri uri) {
        //调用luban压缩代码
        try {
            // FileUtil.from turns the URI into a File for Luban; an IOException here ends the flow
            // with only a stack trace.
            File file = FileUtil.from(mContext, uri);
            Luban.with(this)
                    .load(file)
                    .ignoreBy(100)//不压缩的阙值,单位为K
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        // The compressed file is uploaded, not the original, and the original URI
                        // is passed along with it.
                        @Override
                        public void onSuccess(File file) {
                            // 上传图片到服务器
                            uploadImageView(file, uri);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();//启动压缩
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 权限请求回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case TAKE_PHOTO_PERMISSION_REQUEST_CODE:
                // grantResults can be empty when the request is cancelled, hence the length check
                // before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            case WRITE_SDCARD_PERMISSION_REQUEST_CODE:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "读写内存卡内容权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    // 回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or picker, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_REQUEST_CODE:
                    // The camera wrote into photoUri, so the file is found through that field
                    // rather than through data.
                    cropPhoto(photoUri);
                    break;
                case CHOICE_FROM_ALBUM_REQUEST_CODE:
                    Uri selectedImage = data.getData();
                    cropPhoto(selectedImage);
                    break;
                // Uploads the file behind photoOutputUri directly, without Luban compression, and
                // shows a toast if it does not exist.
                case CROP_PHOTO_REQUEST_CODE:
                    try {
                        File output = FileUtil.from(mContext, photoOutputUri);
                        if (output.exists()) {
                            // 上传图片到服务器
                            uploadImageView(output, photoOutputUri);
                        } else {
                            Toast.makeText(this, "找不到照片", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case BACKNAME_CODE:
                    if(data != null){
                        data.getStringExtra("backName");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 上传照片到服务器 然后调用修改接口 将图片对应的的url上传服务器
    public void uploadImageView(File file, Uri imageUri) {
        // 创建 OkHttpClient 对象
        OkHttpClient client = new OkHttpClient();
        // Needs a non-empty token, otherwise it stops with a toast before any request is built.
        // The bitmap is decoded from the file before the upload, so it survives the file.delete
        // after a successful response and can still be shown in the header.
        final String token = UserManageUtil.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showToast("用户验证未通过");
            return;
        }
        // 创建 RequestBody 对象
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

        // 解析生成的 Bitmap 对象
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

        // 创建 MultipartBody 对象
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestBody)
                .addFormDataPart("type", "2")
                .build();

        // 创建请求对象
        Request request = new Request.Builder()
                .url("https://upload.example:28443/heart/image")
                .addHeader("Authorization", token)
                .addHeader("Content-Type", "multipart/form-data")
                .post(multipartBody)
                .build();

        // 创建 OkHttpClient.Builder 对象
        OkHttpClient.Builder builder = client.newBuilder();

        // 设置超时时间
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        // Derived from the plain client with a 10-second read timeout; the other timeouts keep
        // their defaults.
        final OkHttpClient okHttpClient = builder.build();

        // enqueue runs the call on an OkHttp worker thread, so both callbacks switch to the UI
        // thread before showing toasts or touching the model and views.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败回调方法
                e.printStackTrace();
                Log.e("Timeout", "超时超时");
                // The temporary file is deleted after a failed upload as well.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("图片上传失败");
                        file.delete();
                    }
                });
            }

            // The body is read on the worker thread because string() blocks, and the text is then
            // parsed on the UI thread.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 解析响应结果
                String responseStr = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject(responseStr);
                        String resultCode = jsonObject.getString("result");

                        String msg = jsonObject.getString("message");
                        if (resultCode.equals(Constants.resultCodeSuccess)) {
                            // "data" holds a nested JSON object whose "url" becomes the new
                            // avatar, and updateUserInfo then sends the full profile with that
                            // URL.
                            JSONObject sonObject = JSON.parseObject(jsonObject.getString("data"));
                            String imagePath = sonObject.getString("url");
                            userInfoModel.setImage(imagePath);
                            updateUserInfo(bitmap);
                            // Deleted once updateUserInfo has started its request; the bitmap is
                            // already in memory. When the upload is rejected, the file is kept.
                            file.delete();
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves the user to place the
     * call, so no call permission is needed.
     */
    public void callNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Sends the share setting as "1" or "0" with the user's id; on success it updates the model
     * and stores the new value and an "isUpdateShare" flag in preferences.
     */
    public void updateSharePositionState(final boolean isShare) {
        String isShareString = "1";
        if (!isShare) {
            isShareString = "0";
        }
        HttpRequest.getZljNetService().updateSharePositionState(String.valueOf(userInfoModel.getId()), isShareString, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String response) {
                // 请求成功
                JSONObject jsonObject = JSON.parseObject(response);
                String resultCode = jsonObject.getString("result");
                String msg = jsonObject.getString("message");
                if (resultCode.equals(Constants.resultCodeSuccess)) {
                    userInfoModel.setShare(isShare);
                    ToastUtils.showToast("设置成功");
                    // Records in preferences that the share setting changed, together with its new
                    // value.
                    SharedPreferencesUtil.getInstance().putBoolean("isUpdateShare", true);
                    SharedPreferencesUtil.getInstance().putBoolean("isShare", isShare);
                } else {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    // 更新用户信息
    public void updateUserInfo(final Bitmap bitmap) {

        // Turns each model field into a request string: a null or empty text becomes "", and a
        // number of 0 or less becomes "0" (an age of -1 is sent as "0"). The service therefore
        // receives no null arguments.
        String image = "";
        if (!TextUtils.isEmpty(userInfoModel.getImage())) {
            image = userInfoModel.getImage();
        }

        String name = "";
        if (userInfoModel.getUser_name() != null && !userInfoModel.getUser_name().isEmpty()) {
            name = userInfoModel.getUser_name();
        }

        // isSex true is sent as "1", false as "0".
        String sex = "0";
        if (userInfoModel.isSex()) {
            sex = "1";
        }
        String age = "0";
        if (userInfoModel.getAge() > 0) {
            age = String.valueOf(userInfoModel.getAge());
        }
        String stature = "0";
        if (userInfoModel.getStature() > 0) {
            stature = String.valueOf(userInfoModel.getStature());
        }
        String weight = "0";
        if (userInfoModel.getWeight() > 0) {
            weight = String.valueOf(userInfoModel.getWeight());
        }
        String address = "";
        if (userInfoModel.getAddr() != null && !userInfoModel.getAddr().isEmpty()) {
            address = userInfoModel.getAddr();
        }
        String bloodType = "";
        if (userInfoModel.getBlood() != null && !userInfoModel.getBlood().isEmpty()) {
            bloodType = userInfoModel.getBlood();
        }
        String describe = "";
        if (userInfoModel.getDescrib() != null && !userInfoModel.getDescrib().isEmpty()) {
            describe = userInfoModel.getDescrib();
        }

        String backupContact = "";
        if (userInfoModel.getBackup_contact_1() != null && !userInfoModel.getBackup_contact_1().isEmpty()) {
            backupContact = userInfoModel.getBackup_contact_1();
        }

        String backupPhone = "";
        if (userInfoModel.getBackup_phone_1() != null && !userInfoModel.getBackup_phone_1().isEmpty()) {
            backupPhone = userInfoModel.getBackup_phone_1();
        }

        String backupContact2 = "";
        if (userInfoModel.getBackup_contact_2() != null && !userInfoModel.getBackup_contact_2().isEmpty()) {
            backupContact2 = userInfoModel.getBackup_contact_2();
        }

        String backupPhone2 = "";
        if (userInfoModel.getBackup_phone_2() != null && !userInfoModel.getBackup_phone_2().isEmpty()) {
            backupPhone2 = userInfoModel.getBackup_phone_2();
        }

        // The argument order must match the service method's parameter order, since every value is
        // a plain string.
        HttpRequest.getZljNetService().updateUserInfo(image, name, sex, age, stature, weight, address, bloodType, describe, backupContact, backupPhone, backupContact2, backupPhone2, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String resultCode = jsonObject.getString("result");

                String msg = jsonObject.getString("message");
                if (resultCode.equals(Constants.resultCodeSuccess)) {
                    // On success, persists the updated model and sets "isUpdataUserInfo", which
                    // onStart reads to rebuild the rows, and "isUpdataAvatar".
                    UserManageUtil.getInstance().saveUserInfo(userInfoModel);
                    ToastUtils.showToast("修改成功");
                    SharedPreferencesUtil.getInstance().putBoolean("isUpdataUserInfo", true); // 修改了用户信息

                    UserManageUtil.getInstance().saveUserInfo(userInfoModel);
                    SharedPreferencesUtil.getInstance().putBoolean("isUpdataUserInfo", true); // 修改了用户信息
                    SharedPreferencesUtil.getInstance().putBoolean("isUpdataAvatar", true); // 修改了头像
                    // Shows the bitmap decoded in uploadImageView; the view is updated on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            header_image_view.setImageBitmap(bitmap);
                        }
                    });

                } else {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

}
