/*
 * Shows a user's avatar, a display name and a QR code made from that user's telephone number, all
 * taken from a UserInfoModel passed in the launching Intent under "userInfo". initDatas fills the
 * avatar and name. onWindowFocusChanged builds the QR bitmap later, once the ImageView has a real
 * size. If no model arrives, both steps leave the views untouched.
 */
package com.renvatix.cpr.ui.tabMine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.utils.QRCodeUtil;

public class MyQRCodeActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.header_image_view)
    ImageView iv_header;
    @BindView(R.id.image_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.tv_name)
    TextView tv_name;

    /**
     * Set in initDatas and read in onWindowFocusChanged; stays null when the Intent lacks the
     * extra, which turns the QR step into a no-op.
     */
    private UserInfoModel userInfoModel;
    private Bitmap qrcode_bitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initToolBar() {
        tvTitle.setText("二维码");
    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        if(intent != null) {
            userInfoModel = (UserInfoModel) intent.getSerializableExtra("userInfo");
            if (userInfoModel != null) {
                ImageLoader.getInstance().displayImage(userInfoModel.getImage(), iv_header);
                // Uses the first non-null, non-empty value among back name, user name, login name
                // and telephone. For example, back name "", user name null and login name "abc"
                // shows "abc"; if all four are empty the label is blank.
                String name = "";
                if (userInfoModel.getBack_name() != null && !userInfoModel.getBack_name().isEmpty()) {
                    name = userInfoModel.getBack_name();
                }else if (userInfoModel.getUser_name() != null &&!userInfoModel.getUser_name().isEmpty()) {
                    name = userInfoModel.getUser_name();
                } else if (userInfoModel.getLogin_name() != null && !userInfoModel.getLogin_name().isEmpty()) {
                    name = userInfoModel.getLogin_name();
                } else if (userInfoModel.getTelephone() != null && !userInfoModel.getTelephone().isEmpty()) {
                    name = userInfoModel.getTelephone();
                } else {
                    name = "";
                }

                tv_name.setText(name);
            }
        }
    }



    @Override
    public void configViews() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (userInfoModel == null) {
            return;
        }

        // The sizes are read here rather than in initDatas because the view has been laid out by
        // the time the window gains focus, and before layout both would be 0. This runs on every
        // focus gain, so the bitmap is rebuilt each time.
        int width = iv_qrcode.getWidth();// 获得显示二维码的imageView控件的宽
        int height = iv_qrcode.getHeight();// 获得显示二维码的imageView控件的高
        qrcode_bitmap = QRCodeUtil.createQRCodeBitmap(userInfoModel.getTelephone(),
                width, height,
                "UTF-8", "M", "1",
                Color.BLACK, Color.WHITE,
                null, 0.2F, null);//生成二维码
        iv_qrcode.setImageBitmap(qrcode_bitmap);

    }
}
