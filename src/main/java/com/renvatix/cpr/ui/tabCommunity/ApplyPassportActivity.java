/*
 * Screen where a user applies for a community electronic passport by giving a name, uploading two
 * photos and accepting terms. At setup it requests an ad banner and the user's existing
 * application, and the application status may fill in and lock the form. Tapping either photo area
 * opens an image picker with request code 101. The chosen image is compressed and uploaded by
 * multipart POST, and the returned URL goes into photo1Str or photo2Str, with the shared isAvatar
 * flag choosing the slot. Submission checks the form, asks for confirmation, then sends the name,
 * both URLs and the selected city code.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shehuan.niv.NiceImageView;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.ImageAdapter;
import com.renvatix.cpr.ui.common.WebViewActivity;
import com.renvatix.cpr.ui.model.AdBannerItemModel;
import com.renvatix.cpr.ui.model.AdBannerModel;
import com.renvatix.cpr.ui.model.PassportModel;
import com.renvatix.cpr.utils.FileUtil;
import com.renvatix.cpr.utils.GlideEngine;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zaaach.citypicker.model.City;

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

public class ApplyPassportActivity extends BaseActivity {

    private final static String TAG = ApplyPassportActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.image_passport_photo1)
    NiceImageView image_passport_photo1;
    @BindView(R.id.image_passport_photo1_add)
    ImageView image_passport_photo1_add;
    @BindView(R.id.image_passport_photo2)
    NiceImageView image_passport_photo2;
    @BindView(R.id.image_passport_photo2_add)
    ImageView image_passport_photo2_add;
    @BindView(R.id.edit_text_passport_name)
    EditText editTextName;
    @BindView(R.id.layout_passport_photo1)
    RelativeLayout layoutPhoto1;
    @BindView(R.id.layout_passport_photo2)
    RelativeLayout layoutPhoto2;
    @BindView(R.id.banner_apply_passport)
    Banner banner;
    @BindView(R.id.btn_apply_passport)
    Button buttonApplyPassport;
    @BindView(R.id.textview_passport_bottom_tips)
    TextView tvBottomTips;
    @BindView(R.id.radio_passport)
    RadioButton radioButton;

    /**
     * Receives banner entries from requestBannerList. The banner click handler indexes this same
     * list by position, so it must stay in step with what ImageAdapter was given.
     */
    private List<AdBannerItemModel> bannerList = new ArrayList<>();
    /**
     * Server URL of the first upload slot, set only by a successful upload response. Submission is
     * refused while it is empty.
     */
    private String photo1Str;
    /**
     * Server URL of the second upload slot, filled the same way when isAvatar is false.
     */
    private String photo2Str;
    /**
     * Set by whichever photo area was tapped last and read again when an upload response arrives.
     * True sends the URL to the first slot, false to the second.
     */
    private boolean isAvatar = false;
    /**
     * Latest application record returned by requestPassportProgress.
     */
    private PassportModel passportModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_passport;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initToolBar() {
        tvTitle.setText(R.string.community_apply_passport);
    }

    /**
     * Starts the banner and progress requests first. Both report back through callbacks, so the
     * terms text below is built without waiting for them.
     */
    @Override
    public void initDatas() {

        requestBannerList();
        requestPassportProgress();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("提交申请即代表本人承诺以上信息真实有效，并同意依据《爱帮CPR+公益护照特照志愿者行为条款》实施志愿行为。");

        // The span runs from index 25, which is the opening 《 mark, to length minus 7, which ends
        // just after 》. Only the bracketed terms title is tappable, and a tap opens it in
        // WebViewActivity.
        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(ApplyPassportActivity.this, WebViewActivity.class);
                        intent.putExtra("WebViewURL", "http://203.0.113.5/h5/index.html#/cpr");
                        startActivity(intent);
                    }
                },
                25,
                spannableStringBuilder.length() - 7,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        tvBottomTips.setText(spannableStringBuilder);

        // Colours the same range as the link. The text is set again below so the coloured version
        // is the one displayed.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2DA9BE")), 25, spannableStringBuilder.length() - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is required for taps on a ClickableSpan to reach its onClick. Without
        // it the link text is shown but does nothing.
        tvBottomTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvBottomTips.setText(spannableStringBuilder);
    }

    @Override
    public void configViews() {

        // Both photo areas open the same picker with request code 101 and differ only in isAvatar.
        // onActivityResult cannot tell the two requests apart, so the flag is the only routing.
        layoutPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAvatar = true;
                EasyPhotos.createAlbum(ApplyPassportActivity.this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.renvatix.cpr.fileprovider")
                        .start(101);
            }
        });

        layoutPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAvatar = false;
                EasyPhotos.createAlbum(ApplyPassportActivity.this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.renvatix.cpr.fileprovider")
                        .start(101);
            }
        });

        // Checks run in order and stop at the first failure: name, first photo URL, second photo
        // URL, terms radio, then the user profile. Every failure except the profile one shows a
        // toast.
        buttonApplyPassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editTextName.getText().toString())) {
                    ToastUtils.showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(photo1Str)) {
                    ToastUtils.showToast("请上传电子证件照");
                    return;
                }
                if (TextUtils.isEmpty(photo2Str)) {
                    ToastUtils.showToast("请上传资质证明相关图片");
                    return;
                }
                if (!radioButton.isChecked()) {
                    ToastUtils.showToast("请同意志愿者行为条款");
                    return;
                }
                // loadUserInfo must succeed before curUserInfo is read. If it returns false,
                // submission stops silently.
                if (!UserManageUtil.getInstance().loadUserInfo()) {
                    return;
                }
                String tip_info;
                // isSex() false gives the male label and true gives the female label. The label
                // appears only in the confirmation text and is not sent.
                if (!UserManageUtil.getInstance().curUserInfo.isSex()) {
                    tip_info = "男";
                } else {
                    tip_info = "女";
                }
                String desc = new StringBuilder()
                        .append("姓名：").append(editTextName.getText().toString())
                        .append("，性别：").append(tip_info)
                        .toString();

                // Cancel does nothing. Only the confirm button calls requestPassport, so nothing
                // is submitted without explicit confirmation.
                showDoubleAlert("确认信息", desc, "取消", "确认", (dialog, which) -> {

                }, (dialog, which) -> {
                    requestPassport();
                });
            }
        });
    }

    /**
     * Only RESULT_OK together with request code 101 does any work; cancels and other codes fall
     * through. The picked photo is copied to a file and compressed with Luban, and the output file
     * is passed to uploadImageView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 101) {
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    boolean selectedOriginal = data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
                    // Only the first returned photo is used.
                    Photo selectedPhoto = resultPhotos.get(0);
                    try {
                        // FileUtil.from copies the content URI into a File. An IOException here is
                        // only printed, so no upload and no toast follow.
                        File file = FileUtil.from(mContext, selectedPhoto.uri);
                        // ignoreBy(100) makes Luban leave files under 100 KB uncompressed, so
                        // small images are uploaded as they are.
                        Luban.with(this)
                                .load(file)
                                .ignoreBy(100)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // The compressed file is what gets uploaded; the original
                                        // URI is passed along too.
                                        uploadImageView(file, selectedPhoto.uri);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A compression failure ends the flow; the slot keeps any
                                        // earlier URL.
                                        ToastUtils.showToast("压缩失败");
                                    }
                                }).launch();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

    /**
     * Posts the image as form part "file" with a "type" part of "1" and the auth token as a
     * header. With no token it shows a toast and returns before building any request. OkHttp calls
     * back on a worker thread, so all view and field updates are posted with runOnUiThread.
     */
    public void uploadImageView(File imageFile, Uri uri) {

        OkHttpClient okHttpClient = new OkHttpClient();

        String token = UserManageUtil.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showToast("用户验证未通过");
            return;
        }

        RequestBody requestFile = RequestBody.create(
                MediaType.parse("image/*"),
                imageFile);

        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", imageFile.getName(), requestFile)
                .addFormDataPart("type", "1")
                .build();

        Request request = new Request.Builder()
                .url("https://api.example:28443/heart/image")
                .addHeader("Authorization", token)
                .addHeader("Content-Type", "multipart/form-data")
                .post(requestBody)
                .build();

        // newBuilder derives a client from the one above with a 10000 ms, or 10 second, read
        // timeout for this call only.
        Call call = okHttpClient.newBuilder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.e("Timeout", "超时超时");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("图片上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are dropped with no toast, leaving the slot unchanged.
                if (response.isSuccessful()) {
                    // The body is read once here on the worker thread. Only the resulting string
                    // is handed to the UI thread.
                    String responseStr = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("图片上传成功");
                            // Expects JSON carrying data.url. That URL fills the field checked at
                            // submission, hides the add icon and is loaded into the slot's image
                            // view.
                            JSONObject jsonObject = JSON.parseObject(responseStr);
                            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                            String url = jsonObjectData.getString("url");
                            // The value of isAvatar set by the most recent tap decides which slot
                            // is updated.
                            if (isAvatar) {
                                photo1Str = url;
                                image_passport_photo1_add.setVisibility(View.INVISIBLE);
                                ImageLoader.getInstance().displayImage(url, image_passport_photo1);
                            } else {
                                photo2Str = url;
                                image_passport_photo2_add.setVisibility(View.INVISIBLE);
                                ImageLoader.getInstance().displayImage(url, image_passport_photo2);
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the name, both photo URLs and the code of the city selected in UserManageUtil. The
     * reply is JSON with result and message. A failure code shows the message, a success code
     * shows an alert, and any other result value does nothing.
     */
    public void requestPassport() {

        City city = UserManageUtil.getInstance().getSelectedCity();

        HttpRequest.getNetService().getHeartCommunityPassportCallHelp(
                editTextName.getText().toString(),
                photo1Str,
                photo2Str,
                city.getCode(),
                new DataCallBack<String>(String.class, ApplyPassportActivity.this) {
                    @Override
                    public void onHttpSuccess(String response) {
                        Log.e("response", "电子护照申请成功" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equals(Constants.resultCodeFailed)) {
                            ToastUtils.showToast(message);
                        } else if (result.equals(Constants.resultCodeSuccess)) {
                            // The screen closes only from the alert's confirm button, so the user
                            // sees the pending-review notice first.
                            showSingleAlert("提示", "电子护照申请成功，等待审核", "确认", (dialog, which) -> ApplyPassportActivity.this.finish());
                        }
                    }

                    @Override
                    public void onHttpFail(NetError err) {

                        // Transport failures show the generic network message; the form stays
                        // filled for a retry.
                        ToastUtils.showToast(Constants.networkErrorMsg);

                    }
                });
    }

    /**
     * Fetches banner ads. On success the data collection is added to bannerList, and the Banner
     * gets a horizontal orientation, a 4000 ms loop, a circle indicator and swipe input.
     */
    public void requestBannerList() {

        HttpRequest.getNetService().getHeartPassportAdCallHelp(

                new DataCallBack<String>(String.class, ApplyPassportActivity.this) {
                    @Override
                    public void onHttpSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equals(Constants.resultCodeFailed)) {
                            ToastUtils.showToast(message);
                        } else if (result.equals(Constants.resultCodeSuccess)) {
                            AdBannerModel adBannerModel = jsonObject.getObject("data", AdBannerModel.class);
                            // Adds to the list rather than replacing it, so each successful call
                            // makes the list larger.
                            bannerList.addAll(adBannerModel.getCollection());
                            banner.setAdapter(new ImageAdapter(bannerList))
                                    .setOrientation(Banner.HORIZONTAL)
                                    .setLoopTime(4000)
                                    .setIndicator(new CircleIndicator(ApplyPassportActivity.this))
                                    .setUserInputEnabled(true)
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(Object data, int position) {
                                            // position indexes bannerList, the same list given to
                                            // ImageAdapter.
                                            AdBannerItemModel adBannerItemModel = bannerList.get(position);
                                            String url = adBannerItemModel.getUrl();
                                            int event = adBannerItemModel.getEvent_type();
                                            // event_type 1 opens url in WebViewActivity if it
                                            // contains "http". event_type 2 opens SignUpActivity
                                            // only when url is exactly "signup". Any other type or
                                            // url does nothing. Example: type 2 with url "signup"
                                            // starts sign-up.
                                            if (event == 1) {
                                                if (url != null && url.contains("http")) {
                                                    Intent intent = new Intent(mContext, WebViewActivity.class);
                                                    intent.putExtra("WebViewURL", url);
                                                    startActivity(intent);
                                                }
                                            } else if (event == 2) {
                                                if (url != null && url.equals("signup")) {
                                                    Intent intent = new Intent(mContext, SignUpActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onHttpFail(NetError err) {
                        ToastUtils.showToast(Constants.networkErrorMsg);
                    }
                });

    }

    /**
     * Loads the user's existing application and shapes the form by its status. Status 0, under
     * review, and status 1, approved, both fill in the name and photos, tick the terms, disable
     * submission and photo picking, and show an alert. They differ only in the button text and the
     * alert message. Status 2 shows only an alert, and any other status changes nothing.
     */
    public void requestPassportProgress() {

        HttpRequest.getNetService().getHeartCommunityPassportProgressCallHelp(
                new DataCallBack<String>(String.class, ApplyPassportActivity.this) {
                    @Override
                    public void onHttpSuccess(String response) {

                        JSONObject jsonObject = JSON.parseObject(response);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");

                        if (result.equals(Constants.resultCodeFailed)) {
                            ToastUtils.showToast(message);
                        } else if (result.equals(Constants.resultCodeSuccess)) {
                            PassportModel passportModel = jsonObject.getObject("data", PassportModel.class);
                            // The local variable shadows the field, so the field is assigned
                            // explicitly.
                            ApplyPassportActivity.this.passportModel = passportModel;
                            if (passportModel.getStatus() == 0) {
                                // Prefill shows the stored images but does not set photo1Str or
                                // photo2Str. Those stay empty until new uploads succeed.
                                editTextName.setText(passportModel.getName());
                                image_passport_photo1_add.setVisibility(View.INVISIBLE);
                                image_passport_photo2_add.setVisibility(View.INVISIBLE);
                                ImageLoader.getInstance().displayImage(passportModel.getId_card(), image_passport_photo1);
                                ImageLoader.getInstance().displayImage(passportModel.getImage(), image_passport_photo2);
                                radioButton.setChecked(true);
                                // The separator-colour background and setEnabled(false) mark the
                                // button unusable. Unclickable photo layouts block new picks.
                                buttonApplyPassport.setBackgroundColor(ApplyPassportActivity.this.getResources().getColor(R.color.colorSeparator));
                                buttonApplyPassport.setEnabled(false);
                                layoutPhoto1.setClickable(false);
                                layoutPhoto2.setClickable(false);
                                buttonApplyPassport.setText("电子护照审核中");
                                showSingleAlert("提示", "电子护照申请正在审核中，请耐心等待", "确认", (dialog, which) -> {

                                });
                            } else if (passportModel.getStatus() == 1) {
                                editTextName.setText(passportModel.getName());
                                image_passport_photo1_add.setVisibility(View.INVISIBLE);
                                image_passport_photo2_add.setVisibility(View.INVISIBLE);
                                ImageLoader.getInstance().displayImage(passportModel.getId_card(), image_passport_photo1);
                                ImageLoader.getInstance().displayImage(passportModel.getImage(), image_passport_photo2);
                                radioButton.setChecked(true);
                                buttonApplyPassport.setBackgroundColor(ApplyPassportActivity.this.getResources().getColor(R.color.colorSeparator));
                                buttonApplyPassport.setEnabled(false);
                                layoutPhoto1.setClickable(false);
                                layoutPhoto2.setClickable(false);
                                buttonApplyPassport.setText("电子护照审核已通过");
                                showSingleAlert("提示", "电子护照申请审核已通过", "确认", (dialog, which) -> {

                                });
                            } else if (passportModel.getStatus() == 2) {
                                // Rejected applications are not prefilled, so the user must enter
                                // the name and upload both photos again before submitting.
                                showSingleAlert("提示", "电子护照申请审核未通过，请重新提交", "确认", (dialog, which) -> {

                                });
                            }
                        }
                    }

                    @Override
                    public void onHttpFail(NetError err) {
                        // Transport failures show the generic network message, and the form stays
                        // editable.
                        ToastUtils.showToast(Constants.networkErrorMsg);
                    }
                });
    }
}
