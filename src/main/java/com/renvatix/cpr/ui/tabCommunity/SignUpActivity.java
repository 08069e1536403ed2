/*
 * Screen for signing up to a free community CPR training in the user's selected city. configViews
 * fetches the city's notice, which turns on the toolbar link, and initDatas loads the banner ads.
 * The sign-up button first checks for unfinished study videos, then asks for confirmation and
 * calls requestTrain. A successful training reply with status 1 can open an image dialog whose
 * save callback parks the bitmap in mBitmap, requests write-storage permission if needed, and
 * reaches saveImage either directly or from onRequestPermissionsResult. saveImage writes through
 * MediaStore on Android Q and later, and otherwise writes a file under the external storage root.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.ImageAdapter;
import com.renvatix.cpr.ui.common.ImageViewDialog;
import com.renvatix.cpr.ui.common.WebViewActivity;
import com.renvatix.cpr.ui.model.AdBannerItemModel;
import com.renvatix.cpr.ui.model.AdBannerModel;
import com.renvatix.cpr.ui.model.CommunityTrainModel;
import com.renvatix.cpr.ui.model.NotificationModel;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.zaaach.citypicker.model.City;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SignUpActivity";

    @BindView(R.id.iv_right_image)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.banner_signup)
    Banner banner;
    @BindView(R.id.btn_signup)
    Button buttonSignUp;

    /**
     * Set only by handleMessage on a success reply. While it is null, onClick ignores taps on the
     * toolbar link.
     */
    private NotificationModel activeModel;

    /**
     * Request code for the storage permission asked for from the image dialog's save callback.
     */
    private static final int WRITE_EXTERNAL_PERMISSION_REQUEST_CODE = 1;
    /**
     * Holds the dialog's bitmap across the asynchronous permission request, so saveImage can read
     * it once the result arrives.
     */
    private Bitmap mBitmap;
    /**
     * Single-entry array; onSaveImg checks index 0 and requestPermissions is given the whole
     * array.
     */
    private static final String[] NEEDED_PERMISSION = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Successful banner replies append to this list with addAll rather than replacing it. The
     * click listener looks items up by banner position, so the adapter must be built over this
     * same list.
     */
    private List<AdBannerItemModel> bannerList = new ArrayList<>();

    /***************************************** Lifecycle **********************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay runs only while the activity is visible and is stopped again in onStop.
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stop();
    }


    /***************************************** View setup and data **********************************************/
    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void initToolBar() {
        // Toolbar title; the right-hand link stays without text or listener until handleMessage
        // succeeds.
        tvTitle.setText(R.string.community_sign_up);
    }

    @Override
    public void initDatas() {

        // Load the banner ads
        requestBannerList();
    }

    @Override
    public void configViews() {
        // The selected city's code is sent in handleMessage; its reply decides whether the toolbar
        // link is wired up.
        City currentSelectedCity = UserManageUtil.getInstance().getSelectedCity();
        handleMessage(currentSelectedCity);

        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not sign up directly; it first checks the user's study status,
                // and requestTrain runs only after that check and a confirmation.
                requestUnLearnList();
            }
        });
    }

    public void requestUnLearnList() {

        // Only the reply's result field is read here; the returned video list itself is not used.
        HttpRequest.getZljNetService().getStudyVideos(0,10,"1", new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String data) {
                com.alibaba.fastjson.JSONObject fastJsonObject = JSON.parseObject(data);
                String resultStr = fastJsonObject.getString("result");
                // The no-more-data code counts as "nothing left to study" and leads to the
                // confirmation dialog. Every other code, including success or a missing result
                // (TextUtils.equals accepts null), shows the blocking notice and closes the
                // screen.
                if (TextUtils.equals(resultStr, Constants.resultCodeNoMoreData)) {

                    // The prompt embeds the name of the currently selected city.
                    String tagStr = "是否确认参加"+ UserManageUtil.getInstance().getSelectedCity().getName()+"CPR专业技能免费培训?";

                    // The negative button does nothing. Only the positive button goes on to
                    // requestTrain.
                    showDoubleAlert("提示", tagStr, "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestTrain();
                        }
                    });

                } else {

                    // Acknowledging this notice finishes the activity, so the user cannot retry
                    // sign-up from this screen.
                    showSingleAlert("提示", "您有未完成的学习培训，暂时无法报名，请在\"我的\"-\"学习中心\"完成所有学习培训。", "返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                // Network failures only show a toast; no dialog opens and the screen stays.
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });

    }

    public void requestTrain() {

        City currentSelectedCity = UserManageUtil.getInstance().getSelectedCity();
        // The sign-up is sent for the selected city's code, read fresh at call time rather than
        // taken from configViews.
        HttpRequest.getNetService().getHeartCommunityTrainCallHelp(currentSelectedCity.getCode(), new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String data) {
                com.alibaba.fastjson.JSONObject fastJsonObject = JSON.parseObject(data);
                String resultStr = fastJsonObject.getString("result");
                String messageStr = fastJsonObject.getString("message");
                // Expects a result field in the reply. Codes other than failed, success and
                // no-more-data fall through all branches with no feedback.
                if (resultStr.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(messageStr);
                } else if (resultStr.equals(Constants.resultCodeSuccess)) {
                    CommunityTrainModel model = fastJsonObject.getObject("data", CommunityTrainModel.class);
                    // Status 1 shows the server's tag text with a details button that opens the
                    // image dialog. Status 0 shows the tag text with only a return button. Any
                    // other status shows nothing.
                    if (model.getStatus() == 1) {
                        String tagStr = model.getTag();
                        showDoubleAlert("提示", tagStr, "返回", "活动详情", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The dialog is given the model's url. When the user saves, its
                                // callback hands back the loaded bitmap.
                                ImageViewDialog dialogIM = new ImageViewDialog(SignUpActivity.this, model.getUrl(), new ImageViewDialog.OnSaveImgListener() {
                                    @Override
                                    public void onSaveImg(Bitmap bitmap) {
                                        // The bitmap is stored before the permission check,
                                        // because on a first request saveImage runs later from
                                        // onRequestPermissionsResult and reads this field.
                                        mBitmap = bitmap;
                                        if (ContextCompat.checkSelfPermission(getApplicationContext(), NEEDED_PERMISSION[0]) != PackageManager.PERMISSION_GRANTED) {
                                            // Not granted yet, ask for it
                                            ActivityCompat.requestPermissions(SignUpActivity.this, NEEDED_PERMISSION, WRITE_EXTERNAL_PERMISSION_REQUEST_CODE);
                                        } else {
                                            saveImage();
                                        }
                                    }
                                });
                                dialogIM.show();
                            }
                        });
                    } else if (model.getStatus() == 0) {
                        String tagStr = model.getTag();
                        showSingleAlert("提示", tagStr, "返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                } else if (resultStr.equals(Constants.resultCodeNoMoreData)) {

                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    public void requestBannerList() {
        HttpRequest.getNetService().getHeartTrainAdCallHelp( new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String data) {
                com.alibaba.fastjson.JSONObject fastJsonObject = JSON.parseObject(data);
                String resultStr = fastJsonObject.getString("result");
                String messageStr = fastJsonObject.getString("message");
                if (resultStr.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(messageStr);
                } else if (resultStr.equals(Constants.resultCodeSuccess)) {

                    AdBannerModel model = fastJsonObject.getObject("data", AdBannerModel.class);
                    bannerList.addAll(model.getCollection());

                    // The adapter shares bannerList, so a click position maps directly onto the
                    // list. Slides change every 4000 ms, and swiping stays enabled.
                    banner.setAdapter(new ImageAdapter(bannerList))
                            .setOrientation(Banner.HORIZONTAL)
                            .setLoopTime(4000)
                            .setIndicator(new CircleIndicator(SignUpActivity.this))
                            .setUserInputEnabled(true)
                            .setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                                @Override
                                public void OnBannerClick(Object data, int position) {

                                    // Only items with event type 1 and a url containing "http"
                                    // open WebViewActivity. Other event types, or a null url, make
                                    // the click do nothing.
                                    AdBannerItemModel model = bannerList.get(position);
                                    String dataStr = model.getUrl();
                                    int eventType = model.getEvent_type();
                                    if (eventType == 1) {

                                        if (dataStr != null && dataStr.contains("http")) {
                                            Intent mIntent = new Intent(mContext, WebViewActivity.class);
                                            mIntent.putExtra("WebViewURL", dataStr);
                                            startActivity(mIntent);
                                        }
                                    }
                                }
                            });

                } else if (resultStr.equals(Constants.resultCodeNoMoreData)) {

                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    public void handleMessage(City city) {

        // The reply decides whether the toolbar "public action" link becomes active for this city.
        HttpRequest.getNetService().getHeartCityCallHelp(city.getCode(), new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String data) {
                com.alibaba.fastjson.JSONObject fastJsonObject = JSON.parseObject(data);
                String resultStr = fastJsonObject.getString("result");
                String messageStr = fastJsonObject.getString("message");
                if (resultStr.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(messageStr);
                } else if (resultStr.equals(Constants.resultCodeSuccess)) {

                    // Stored so onClick can later open the notice's url.
                    SignUpActivity.this.activeModel = fastJsonObject.getObject("data", NotificationModel.class);

                    SignUpActivity.this.tvRight.setText("公益行动");
                    ivRight.setImageResource(R.mipmap.icon_notification_active);

                    // Listeners are attached only on success, so before a success reply, or after
                    // a failure, tapping the toolbar text or icon does nothing.
                    tvRight.setOnClickListener(SignUpActivity.this);
                    ivRight.setOnClickListener(SignUpActivity.this);

                } else if (resultStr.equals(Constants.resultCodeNoMoreData)) {

                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /***************************************** Click handling **********************************************/
    @Override
    public void onClick(View v) {
        // The icon and the text share one action: open activeModel's url in WebViewActivity with a
        // fixed title.
        switch (v.getId()) {
            case R.id.iv_right_image:
            case R.id.tv_right:
                if (this.activeModel == null) {
                    return;
                }

                Intent mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("WebViewURL", this.activeModel.getUrl());
                mIntent.putExtra("titleString", "公益行动");
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }


    /**
     * Saves the downloaded bitmap to the gallery.
     */
    public boolean saveImage() {

        // Reads the bitmap that onSaveImg stored before any permission request.
        Bitmap bitmap = mBitmap;

        // The file name is the current local time down to the second, 14 digits followed by
        // ".jpeg". Two saves within the same second therefore get the same name.
        String timeStamp = DateFormat.format("yyyyMMddHHmmss", new Date(System.currentTimeMillis()))
                + ".jpeg";

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDir;
        String brand = Build.BRAND;
        if (brand.equals("xiaomi")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/" + "DCIM/Camera/" + timeStamp;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/" + "DCIM/Camera/" + timeStamp;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/" + "DCIM/" + timeStamp;
        }
        // On Q and later, saving goes through MediaStore. Both branches return true whatever the
        // outcome of the write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveSignImage(timeStamp, bitmap);
            return true;
        }
        Log.v("saveBitmap brand", "" + brand);
        appDir = new File(path);
        String strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The pre-Q write goes into the external storage root, using the timestamp name.
        externalSave(strPath, timeStamp, bitmap);
        return true;
    }

    //------------------------------------- Image saving --------------------------------------
    // Saves the image through MediaStore
    public void saveSignImage(String sigImageFileName, Bitmap bitmap) {
        try {
            ContentValues values = new ContentValues();
            // DISPLAY_NAME is the timestamp file name built by saveImage.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, sigImageFileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later, RELATIVE_PATH places the new image under DCIM in the shared
                // media collection.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
            } else {
                values.put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
            // If insert returns null or no output stream opens, nothing is written, but execution
            // still reaches the success toast. Only an exception shows the failure toast.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream outputStream = getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    // Compressed at JPEG quality 90 straight into the MediaStore stream, unlike
                    // externalSave, which uses quality 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                }
            }

            ToastUtils.showToast("保存成功");
        } catch (Exception e) {
            ToastUtils.showToast("保存失败");
        }
    }

    // Saves the image as a file on external storage
    public void externalSave(String path, String fileName, Bitmap mBitmap) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The whole JPEG is first built in memory at quality 100. recycle then frees the
            // bitmap's pixels, so this bitmap object cannot be compressed or drawn again.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            mBitmap.recycle();

            Log.i(TAG, "externalSave: saveImg");
            // A success toast appears only when saveImg returns true. A false result is only
            // logged.
            boolean saveImg = saveImg(path, fileName, outputStream.toByteArray());
            Log.i(TAG, "externalSave: saveImg:" + saveImg);
            if (saveImg) {
                Toast.makeText(this, "保存成功",
                        Toast.LENGTH_SHORT).show();

            }
            // The in-memory buffer is closed only after the write; an IOException skips straight
            // to the log below.
            outputStream.close();
            Log.i(TAG, "externalSave: 结束");
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "externalSave: 异常" + e.getMessage());
        }
    }

    /**
     * Writes JPEG data to a file.
     *
     * @param strPath  target directory
     * @param fileName file name
     * @param data     JPEG bytes
     * @return whether the file was written
     */
    private boolean saveImg(String strPath, String fileName, byte[] data) {
        Log.i(TAG, "saveImg: 开始");
        // Returns false without touching the file system when external storage is not mounted
        // writable.
        if (!isMounted()) {
            Log.i(TAG, "saveImg: 挂载失败");
            return false;
        }
        Log.i(TAG, "saveImg: 路径：" + strPath);
        // Create the directory
        File appDir = new File(strPath);
        if (!appDir.exists()) {

            // A failed mkdirs is only logged. createNewFile below then throws IOException for the
            // missing directory, and the method returns false.
            if (appDir.mkdirs()) {
                Log.i(TAG, "saveImg: 创建目录成功：" + strPath);
            } else {
                Log.i(TAG, "saveImg: 创建目录失败：" + strPath);
            }
        }

        Log.i(TAG, "saveImg: 判断路径：ok");
        try {
            // Write the file
            File file = new File(strPath, fileName);
            // Any existing file with the same name is deleted first, so a save within the same
            // second replaces the earlier image.
            if (file.exists()) {
                Log.i(TAG, "saveImg: 判断文件：" + 1);
                file.delete();
            }
            Log.i(TAG, "saveImg: 判断文件：" + 2);
            file.createNewFile();
            Log.i(TAG, "saveImg: 判断文件：" + "ok");
            // The data is written in one call, and true is returned only when write and close both
            // complete without an IOException.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "saveImg: 异常：" + e.getMessage());
        }
        return false;

    }


    /**
     * Whether external storage is mounted.
     */
    private boolean isMounted() {
        // Only the fully mounted state counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Save only when every requested permission was granted
        for (int i = 0; i < permissions.length; i++) {
            // The grantResults length check stops the index from overrunning an empty results
            // array. In that case a non-empty permissions array falls through to the last-index
            // branch.
            if (grantResults.length > 0 && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "权限被拒绝，无法保存图片", Toast.LENGTH_SHORT).show();
                break;
            } else if (i == (permissions.length - 1)) {
                saveImage();
            }
        }
    }


}
