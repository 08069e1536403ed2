/*
 * Shows the user's certificate image, which is fetched when initDatas runs. The reply's result
 * field picks one of three paths. The failed code, the no-more-data code or the literal 10005
 * shows the placeholder. The success code reads data.image and loads it into the certificate view.
 * Any other code toasts the server's message. A network error only shows a toast and leaves both
 * image views unchanged.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.utils.ToastUtils;

public class MyCertificateActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_certificate)
    ImageView iv_certificate;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_certificate;
    }

    @Override
    public void initToolBar() {
        tvTitle.setText("我的证书");
    }

    @Override
    public void initDatas() {
        getMyCertificate();
    }

    private void getMyCertificate() {
        HttpRequest.getZljNetService().getMyCertificate(new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                String resultCode = obj.getString("result");
                String resultMsg = obj.getString("message");
                if(resultCode.equals(Constants.resultCodeFailed) || resultCode.equals(Constants.resultCodeNoMoreData) || resultCode.equals("10005")) {
                    ToastUtils.showToast("暂无证书");
                    ivNoData.setVisibility(View.VISIBLE);
                } else if(resultCode.equals(Constants.resultCodeSuccess)) {
                    String jsonData = obj.getString("data");
                    JSONObject dataObj = JSON.parseObject(jsonData);
                    String certificateURL = dataObj.getString("image");
                    // The URL must be non-null, non-empty and contain http somewhere; an empty or
                    // relative value falls through to the placeholder branch. Universal Image
                    // Loader loads the image asynchronously, so the placeholder is hidden before
                    // the image actually arrives.
                    if(certificateURL != null && !certificateURL.isEmpty() && certificateURL.contains("http")) {
                        ImageLoader.getInstance().displayImage(certificateURL, iv_certificate);
                        ivNoData.setVisibility(View.INVISIBLE);
                    } else {
                        ToastUtils.showToast("暂无证书");
                        ivNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showToast(resultMsg);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    @Override
    public void configViews() {

    }
}
