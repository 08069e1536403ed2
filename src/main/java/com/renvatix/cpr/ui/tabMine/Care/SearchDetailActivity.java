/*
 * Shows one person's profile and lets the user act on a care relationship with them. In type 1 it
 * sends a care request to a searched user, and in type 2 it accepts a request that arrived as a
 * message. initDatas takes the mode and the matching model from the launching intent. configViews
 * fills the header, name and button from that model, and onClick routes the button to one of two
 * network calls. Both calls send backName, whose text comes back from BackNameActivity; a
 * successful accept reports RESULT_OK to the caller.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.renvatix.cpr.ui.model.CareMessageModel;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;

public class SearchDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_care_header)    ImageView iv_header;
    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.tv_content_back) TextView tv_back_name;
    @BindView(R.id.btn_add) Button btn_add;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.search_back_name_layout) RelativeLayout backNameLayout;

    private int type;  //1为好友搜索  2为消息提醒
    private UserInfoModel userInfoModel;  //搜索的用户
    private CareMessageModel messageModel;  //消息实体
    /**
     * Copy of tv_back_name taken when the add button is pressed; both requests send it.
     */
    private String backName;
    /**
     * Request code for BackNameActivity; onActivityResult reads only results that carry it.
     */
    public static final int REQUEST_CODE = 100;

    @Override
    public void initToolBar() {
        tvTitle.setText("资料详情");
    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        // A missing intent leaves type at 0 and both models null, so configViews takes the search
        // branch and fills nothing.
        if (intent != null) {
            // Defaults to 1 when the extra is absent. configViews treats every value but 2 as a
            // search, while onClick treats every value but 1 as an accept.
            type = intent.getIntExtra("type", 1);
            userInfoModel = (UserInfoModel) intent.getSerializableExtra("userInfo");
            messageModel = (CareMessageModel) intent.getSerializableExtra("messageModel");
        }
    }

    @Override
    public void configViews() {
        // Status 1 means the request was already accepted, so the button gets a fixed label and no
        // click listener, which makes it inert.
        if (type == 2) {
            if (messageModel != null) {
                if (messageModel.getImage() != null && !messageModel.getImage().isEmpty()) {
                    ImageLoader.getInstance().displayImage(messageModel.getImage(), iv_header);
                }
                tv_name.setText(messageModel.getConcerned_name());
                if (messageModel.getStatus() == 1) {
                    btn_add.setText("已接受");
                } else {
                    btn_add.setText("接受");
                    btn_add.setOnClickListener(this);
                }
            }
        } else {
            if (userInfoModel != null) {
                if (userInfoModel.getImage() != null && !userInfoModel.getImage().isEmpty()) {
                    ImageLoader.getInstance().displayImage(userInfoModel.getImage(), iv_header);
                }
                String name = "";
                // The name falls back in the order user_name, login_name, telephone, skipping null
                // or empty values. For example, a user with only a telephone shows that number,
                // and a user with none of the three shows an empty string.
                if (userInfoModel.getUser_name() != null && !userInfoModel.getUser_name().isEmpty()) {
                    name = userInfoModel.getUser_name();
                } else if (userInfoModel.getLogin_name() != null && !userInfoModel.getLogin_name().isEmpty()) {
                    name = userInfoModel.getLogin_name();
                } else if (userInfoModel.getTelephone() != null && !userInfoModel.getTelephone().isEmpty()) {
                    name = userInfoModel.getTelephone();
                }
                tv_name.setText(name);
                // Existing friends get a fixed label and no listener; others keep the layout's
                // button text and can send a request.
                if (userInfoModel.isFriend()) {
                    btn_add.setText("已添加");
                } else {
                    btn_add.setOnClickListener(this);
                }
            }
        }
        // The backName row is clickable in every mode, even when no model arrived.
        backNameLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_detail;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // Read at click time, so the latest label returned by BackNameActivity is the one that
            // gets sent.
            backName = tv_back_name.getText().toString();
            if (type == 1) {
                sendCareMsg();
            } else {
                agreeCare();
            }
        } else {
            // Only btn_add and backNameLayout use this listener, so any other id here is the
            // backName row.
            Intent intent = new Intent(mContext, BackNameActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // A null result, such as when BackNameActivity closes without setting one, is
                // ignored. resultCode is not checked, and an empty name keeps the current label.
                if (data == null) return;
                String name = data.getStringExtra("backName");
                if (name != null && !name.isEmpty()) {
                    tv_back_name.setText(name);
                }
                break;
        }
    }

    /**
     * 发起关爱请求
     */
    private void sendCareMsg() {
        // Returns without any message when the current user's info cannot be loaded.
        if (!UserManageUtil.getInstance().loadUserInfo()) return;
        UserInfoModel curUserInfo = UserManageUtil.getInstance().curUserInfo;
        // Ids are compared so that users cannot send a request to themselves; the check is skipped
        // when curUserInfo is null.
        if (curUserInfo != null && userInfoModel.getId() == curUserInfo.getId()) {
            ToastUtils.showToast("不能牵挂自己哦");
            return;
        }
        // Sends the searched user's id as text together with backName. A result equal to
        // Constants.resultCodeSuccess closes the screen; any other result shows the server's
        // message.
        HttpRequest.getZljNetService().sendCareMsg(String.valueOf(userInfoModel.getId()),
                backName,
                new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String response) {
                JSONObject json = JSON.parseObject(response);
                String resultCode = json.getString("result");
                String message = json.getString("message");
                if (resultCode.equals(Constants.resultCodeSuccess)) {
                    ToastUtils.showToast("申请已发出");
                    finish();
                } else {
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                // Transport failures show a fixed message and leave the screen open so the user
                // can try again.
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     * 接受关爱请求
     */
    private void agreeCare() {
        // Identifies the request by the message's id, not by a user id.
        HttpRequest.getZljNetService().agreeCareMsg(String.valueOf(messageModel.getId()),
                backName,
                new DataCallBack<String>(String.class, this) {
                    @Override
                    public void onHttpSuccess(String response) {
                        JSONObject json = JSON.parseObject(response);
                        String resultCode = json.getString("result");
                        String message = json.getString("message");
                        if (resultCode.equals(Constants.resultCodeSuccess)) {
                            ToastUtils.showToast("已接受");
                            // Records in shared preferences that a request was accepted, then
                            // hands RESULT_OK with isAgree set to true back to the launching
                            // screen before closing.
                            SharedPreferencesUtil.getInstance().putBoolean(Constants.isAcceptCare, true);
                            Intent intent  =new Intent(mContext, SearchDetailActivity.class);
                            intent.putExtra("isAgree", true);
                            setResult(RESULT_OK, intent);
                            finish();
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
}
