/*
 * Screen offering three ways to find a person to add: a search screen, a QR code scan and a
 * contacts screen, each opened from a tapped row through onClick. The scan path first checks the
 * camera permission; when it is missing it asks for it under request code 1, and
 * onRequestPermissionsResult opens the scanner only if that request is granted. The scanner is
 * started for a result under REQUEST_CODE_SCAN, and onActivityResult passes the decoded text to
 * searchUser. searchUser sends the text to the server and, on success, opens the detail screen
 * with the returned user.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.zxing.android.CaptureActivity;

public class AddCareActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.search_care_layout)
    RelativeLayout search_layout;
    @BindView(R.id.scan_layout)
    RelativeLayout scan_layout;
    @BindView(R.id.contact_layout)
    RelativeLayout contact_layout;
    public static final int CONTACT_REQUEST_CODE = 103;

    @Override
    public void initToolBar() {
        tvTitle.setText("添加牵挂人");
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        // The activity itself listens to all three rows, so onClick has to tell them apart by view
        // id.
        search_layout.setOnClickListener(this);
        scan_layout.setOnClickListener(this);
        contact_layout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_care;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_care_layout:// 跳转到搜索用户
                startActivity(new Intent(mContext,SearchCareActivity.class));
                break;
            case R.id.scan_layout:// 调用扫一扫
                // Without the camera permission the scanner is not opened here; the outcome of the
                // request arrives in onRequestPermissionsResult under code 1, which calls goScan
                // there instead.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddCareActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            1);
                }else{
                    goScan();
                }

                break;
            case R.id.contact_layout:// 跳转到通讯录查找
                startActivity(new Intent(mContext,ContactsActivity.class));
                break;
        }
    }
    /**
     * 扫描二维码
     */
    private void goScan() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        // Started for a result so that onActivityResult receives the decoded text; the request
        // code checked there must be the same REQUEST_CODE_SCAN.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1://调用相机权限
                // An empty grantResults array, as when the request is interrupted, counts as
                // refused, so only an explicit grant of the single CAMERA entry opens the scanner.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goScan();
                } else {
                    Toast.makeText(this, "你拒绝了权限申请，可能无法打开相机扫码哟！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Keys read from the scanner's result intent; if a key differs from what the scanner puts,
     * getStringExtra returns null for it.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private static final int REQUEST_CODE_SCAN = 0x0000;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under other request codes, cancelled scans and a null intent all leave the
        // screen unchanged.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);

                // Only the decoded text takes part in the search.
                searchUser(content);

            }
        }
    }

    //查找用户
    private void searchUser(String content) {
        HttpRequest.getZljNetService().searchUser(content, new DataCallBack<String>(String.class, this) {

            @Override
            public void onHttpSuccess(String response) {
                // The response is parsed as a JSON object holding a result code, a message and, on
                // success, a data object with the user.
                JSONObject j = JSON.parseObject(response);
                String result = j.getString("result");
                String msg = j.getString("message");
                // Three outcomes: the success code opens the detail screen, the no-more-data code
                // means no match and shows a fixed toast, and any other code shows the server's
                // own message.
                if(result.equals(Constants.resultCodeSuccess)){
                    //成功
                    UserInfoModel userInfo = j.getObject("data",UserInfoModel.class);
                    Intent intent = new Intent(mContext,SearchDetailActivity.class);
                    intent.putExtra("userInfo",userInfo);
                    // type 1 marks this path to the detail screen; BackNameActivity reads a type
                    // extra under the same key and, for 1 or 2, returns a remark without calling
                    // the server.
                    intent.putExtra("type",1);
                    startActivity(intent);

                }else if(result.equals(Constants.resultCodeNoMoreData)){
                    ToastUtils.showToast("未搜索到相关用户信息");
                }else{
                    ToastUtils.showToast(msg);
                }

            }

            @Override
            public void onHttpFail(NetError error) {
                // Failures show one shared network message rather than anything taken from the
                // error.
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });

    }
}
