/*
 * Shows one followed person's name, avatar, heart rate, step, distance and calorie figures from a
 * UserInfoModel passed in the launching intent. initDatas fills in the name and avatar at once.
 * Only when the model's share_position is true does it fetch the figures and start a 7-second
 * timer that fetches them again until onDestroy cancels it. Tapping the info layout opens
 * PersonalInfoActivity with the same model. onResume copies a changed back name or share setting
 * from SharedPreferences into that model.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.lxd.percent.PercentRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.ui.tabMine.PersonalInfoActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;

public class CareDataActivity extends BaseActivity {
    public static final String TAG = "CareDataActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_care_name)
    TextView tvCareName;   //关注人名称
    @BindView(R.id.tv_rate)
    TextView tvRate;   //心率
    @BindView(R.id.tv_max_heart_rate)
    TextView tvMaxRate;   //最高心率
    @BindView(R.id.tv_min_heart_rate)
    TextView tvMinRate;

    @BindView(R.id.tv_avg_heart_rate)
    TextView tvAvgRate;   //平均心率
    @BindView(R.id.tv_step)
    TextView tvStep;   //步数
    @BindView(R.id.tv_distance)
    TextView tvDistance;   //距离
    @BindView(R.id.tv_consume)
    TextView tvConsume;
    @BindView(R.id.layout_info)
    PercentRelativeLayout layoutInfo;  //个人信息

    @BindView(R.id.iv_care_header)
    ImageView ivCareHeader;//关注人头像

    /**
     * Taken from the intent's "userInfoModel" extra. It stays null if the extra is absent, and
     * then nothing is shown or fetched. onResume and the info tap both work on this same instance.
     */
    private UserInfoModel userInfoModel;

    /**
     * Holds only the newest timer. Each round creates a new one and overwrites this field, which
     * is why onDestroy can stop the whole chain by cancelling it.
     */
    private CountDownTimer getDataTimer;


    @Override
    public void initToolBar() {
        tvTitle.setText("我牵挂的人");
    }


    /**
     * The first fetch runs immediately and the timer then adds one about every 7 seconds. When
     * sharing is off, the name and avatar still appear but no figures are requested.
     */
    @Override
    public void initDatas() {
        Intent intent = getIntent();
        if (intent!=null){
            userInfoModel = (UserInfoModel) intent.getSerializableExtra("userInfoModel");
            if (userInfoModel!=null){
                showFriendData(userInfoModel);
                if (userInfoModel.isShare_position()){
                    getHeartRateData(userInfoModel);
                    getUserDataPerTime();
                }else {
                    ToastUtils.showToast("对方未允许你查看他的数据");
                }

            }
        }
    }

    @Override
    public void configViews() {
        // INVISIBLE hides the view but keeps its space in the layout; the heart rate response
        // still writes its text.
        tvRate.setVisibility(View.INVISIBLE);

        layoutInfo.setOnClickListener(new View.OnClickListener() {   //个人信息
            @Override
            public void onClick(View view) {
                // Ignores the tap when initDatas found no model in the intent.
                if (userInfoModel != null) {
                    Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                    intent.putExtra("infoType", 3);
                    intent.putExtra("userInfoModel", userInfoModel);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 展示好友数据
     */
    private void showFriendData(UserInfoModel userInfoModel) {
        // Takes the first non-null, non-empty value among back name, user name, login name and
        // telephone, falling back to an empty string. For example, an empty back name and a user
        // name of "A" show "A".
        String userName = "";
        if (userInfoModel.getBack_name() != null && !userInfoModel.getBack_name().isEmpty()) {
            userName = userInfoModel.getBack_name();
        } else if (userInfoModel.getUser_name() != null && !userInfoModel.getUser_name().isEmpty()) {
            userName = userInfoModel.getUser_name();
        } else if (userInfoModel.getLogin_name() != null && !userInfoModel.getLogin_name().isEmpty()) {
            userName = userInfoModel.getLogin_name();
        } else if (userInfoModel.getTelephone() != null && !userInfoModel.getTelephone().isEmpty()) {
            userName = userInfoModel.getTelephone();
        }
        tvCareName.setText(userName);

        // Only a string containing "http" is passed to the image loader, so a blank or relative
        // path leaves the image view unchanged.
        if (userInfoModel.getImage() != null && userInfoModel.getImage().contains("http")) {
            ImageLoader.getInstance().displayImage(userInfoModel.getImage(), ivCareHeader);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are read with a false default and are not cleared here, so the stored values
        // are applied again on every resume while a flag stays true.
        if (SharedPreferencesUtil.getInstance().getBoolean(Constants.isUpdateBackName, false)) {
            String backName = SharedPreferencesUtil.getInstance().getString("backName");
            if (backName != null && !backName.isEmpty()) {
                userInfoModel.setBack_name(backName);
                tvCareName.setText(backName);
            }
        }
        if (SharedPreferencesUtil.getInstance().getBoolean(Constants.isUpdateShare, false)) {
            boolean isShare = SharedPreferencesUtil.getInstance().getBoolean("isShare", false);
            userInfoModel.setShare(isShare);
        }
    }

    /**
     * 获取心率等数据
     */
    private void getHeartRateData(UserInfoModel userInfoModel) {
        String telephone = userInfoModel.getTelephone();
        // The response's data field is read as text and parsed a second time. Each figure is then
        // read with getIntValue or getDoubleValue, which give 0 for a missing key. The two failure
        // codes only show the server's message.
        HttpRequest.getZljNetService().getHeartRate(telephone, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                String resultCode = jsonObject.getString("result");
                String resultMessage = jsonObject.getString("message");
                if (resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(resultMessage);
                } else if (resultCode.equals("1")) {
                    ToastUtils.showToast(resultMessage);
                } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                    String dataString = jsonObject.getString("data");
                    JSONObject dataObject = JSON.parseObject(dataString);
                    Log.e(TAG, "获取牵挂人信息成功 onHttpSuccess: " + dataString);
                    int heart_rate = dataObject.getIntValue("heart_rate");
                    int heart_rate_high = dataObject.getIntValue("heart_rate_high");//最高
                    int heart_rate_low = dataObject.getIntValue("heart_rate_low");//最低
                    int heart_rate_avg = dataObject.getIntValue("heart_rate_avg");
                    int step = dataObject.getIntValue("step");
                    double distance = dataObject.getDoubleValue("mile");
                    int consume = dataObject.getIntValue("calorie");

                    tvRate.setText(String.valueOf(heart_rate));
                    tvMaxRate.setText(String.valueOf(heart_rate_high));
                    tvMinRate.setText(String.valueOf(heart_rate_low));
                    tvAvgRate.setText(String.valueOf(heart_rate_avg));
                    tvStep.setText(String.valueOf(step));
                    // Distance is a double, so String.valueOf shows a decimal form such as "1.5"
                    // or "0.0".
                    tvDistance.setText(String.valueOf(distance));
                    tvConsume.setText(String.valueOf(consume));
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     * 心率等数据倒计时
     */
    private void getUserDataPerTime() {
        // A 7000 ms countdown with 1000 ms ticks. onTick does nothing, and onFinish fetches once
        // and calls this method again, so a refresh happens about every 7 seconds until onDestroy.
        getDataTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                getHeartRateData(userInfoModel);
                getUserDataPerTime();
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when sharing was off and no timer was ever started.
        if (getDataTimer != null) {
            getDataTimer.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_care_data;
    }

}
