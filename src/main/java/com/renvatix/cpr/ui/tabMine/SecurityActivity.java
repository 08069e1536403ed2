/*
 * A security-center screen with two rows: tapping the password row opens ModifyPwdActivity, and
 * tapping the phone row opens ModifyPhoneActivity. The activity is the click listener for both
 * rows and routes each click by view ID.
 */
package com.renvatix.cpr.ui.tabMine;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;

public class SecurityActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.layout_modify_pwd)
    RelativeLayout layout_modify_pwd;
    @BindView(R.id.layout_modify_phone)
    RelativeLayout layout_modify_phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    public void initToolBar() {
        tvTitle.setText("安全中心");
    }

    /**
     * Nothing to load; the screen offers only navigation.
     */
    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        // Both rows share this activity as their listener, so onClick must tell them apart by ID.
        layout_modify_pwd.setOnClickListener(this);
        layout_modify_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_modify_pwd:
                Intent intent1 = new Intent(mContext, ModifyPwdActivity.class);
                startActivity(intent1);
                break;
            case R.id.layout_modify_phone:
                Intent intent3 = new Intent(mContext, ModifyPhoneActivity.class);
                startActivity(intent3);
                break;
            // Any other ID is ignored.
            default:
                break;
        }
    }
}
