/*
 * Screen for entering a remark name for a user, opened with an int type and a UserInfoModel in its
 * intent. On confirm it hides the keyboard and rejects empty input. With type 1 or 2 it only hands
 * the name back to the caller. Otherwise it sends the name with the user's id to the server first,
 * and returns it only after the server reports success. The name goes back through setResult under
 * the key backName, and the activity then finishes.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;

public class BackNameActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_back_name)
    EditText etBackName;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    /**
     * Read from the intent with a default of 1, so a missing extra selects the path that does not
     * contact the server.
     */
    private int type;
    private UserInfoModel userInfoModel;
    @Override
    public void initToolBar() {
        tvTitle.setText("设置备注");
    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        if(intent!=null){
            type = intent.getIntExtra("type",1);
            // Only the server-update path, for a type other than 1 or 2, reads this model.
            userInfoModel = (UserInfoModel) intent.getSerializableExtra("userInfo");
        }

    }

    @Override
    public void configViews() {
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager)getSystemService( INPUT_METHOD_SERVICE)).hideSoftInputFromWindow( etBackName.getWindowToken(),0);

                String backName = etBackName.getText().toString();
                // Only an empty string is rejected; input made of spaces passes this check.
                if(backName==null||backName.isEmpty()){
                    ToastUtils.showToast("请输入备注");
                    return;
                }
                //是更改备注还是设置备注
                if(type==1||type==2){//设置备注
                    backToLast(backName);
                }else{
                    // The user's numeric id is sent as a string.
                    updateBackName(String.valueOf(userInfoModel.getId()),backName);
                }
            }
        });
    }

    //更新备注名字
    private void updateBackName(String careId,String backName) {
        HttpRequest.getZljNetService().updateBackName(careId, backName, new DataCallBack<String>(String.class, this) {

            @Override
            public void onHttpSuccess(String response) {
                JSONObject j = JSON.parseObject(response);
                String result = j.getString("result");
                String msg = j.getString("message");
                if(result.equals(Constants.resultCodeSuccess)){
                    //成功
                    ToastUtils.showToast("备注已修改");
                    // Besides returning the name, success stores it in shared preferences and sets
                    // the isUpdateBackName flag to true.
                    SharedPreferencesUtil.getInstance().putString("backName",backName);
                    SharedPreferencesUtil.getInstance().putBoolean(Constants.isUpdateBackName,true);
                    // The result is returned only after the server reports success; on any other
                    // code the screen stays open and shows the server's message.
                    backToLast(backName);
                }else{
                    ToastUtils.showToast(msg);
                }

            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });

    }


    private void backToLast(String backName){
        // The intent serves only as result data carrying backName; setResult does not start
        // SearchDetailActivity.
        Intent intent = new Intent(mContext, SearchDetailActivity.class);
        intent.putExtra("backName",backName);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_back_name;
    }

    @Override
    public void onClick(View view) {

    }
}
