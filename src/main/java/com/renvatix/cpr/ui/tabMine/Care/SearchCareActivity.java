/*
 * Screen with a search field and a cancel button: pressing the keyboard's search action with
 * non-empty text asks the server for a user by that keyword. A successful answer opens
 * SearchDetailActivity with the user data, and other results show a toast.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.renvatix.cpr.utils.ToastUtils;

public class SearchCareActivity extends BaseActivity {

  @BindView(R.id.et_care_search)
  EditText et_care_search;

  @BindView(R.id.search_cancel_btn)
  Button btn_cancel_search;

  @Override
  public int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override
  public void initToolBar() {

  }

  @Override
  public void initDatas() {

  }

  @Override
  public void configViews() {
    btn_cancel_search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SearchCareActivity.this.finish();
      }
    });

    et_care_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action triggers a lookup, and empty text sends nothing.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
          String keyword = v.getText().toString();
          if (!TextUtils.isEmpty(keyword)) {
            searchUser(keyword);
          }
        }
        // Returning false leaves the key event to the default editor handling.
        return false;
      }
    });
  }

  private void searchUser(String keyword) {
    HttpRequest.getZljNetService().searchUser(keyword, new DataCallBack<String>(String.class, this) {
      @Override
      public void onHttpSuccess(String s) {
        JSONObject response = JSON.parseObject(s);
        String result = response.getString("result");
        String message = response.getString("message");

        // Only the success code opens the detail screen; the no-more-data code means no user
        // matched.
        if (result.equals(Constants.resultCodeSuccess)) {
          UserInfoModel userInfo = response.getObject("data", UserInfoModel.class);

          Intent intent = new Intent(mContext, SearchDetailActivity.class);
          intent.putExtra("userInfo", userInfo);
          // Type 1 together with "userInfo" marks this as a search result, unlike type 2 from the
          // request list.
          intent.putExtra("type", 1);
          startActivity(intent);
        } else if (result.equals(Constants.resultCodeNoMoreData)) {
          ToastUtils.showToast("未搜索到相关用户信息");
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
