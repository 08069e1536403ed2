/*
 * Shows the incoming care requests, lets the user filter them by name, accept or delete them, and
 * open one in SearchDetailActivity. The full server list is held in normalDataSource, and
 * dataSource is a filtered copy that the adapter displays; every path that changes the screen
 * rewrites dataSource and then calls notifyDataSetChanged. getData reloads the list on
 * pull-to-refresh, after a delete, and when a broadcast carries message type 100201. A
 * shared-preference flag marks the screen as open from initDatas until onDestroy, and the
 * broadcast receiver is registered for the same span.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.NewCareListAdapter;
import com.renvatix.cpr.ui.model.CareMessageListModel;
import com.renvatix.cpr.ui.model.CareMessageModel;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewCareActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.tv_title)
  TextView tvTitle;

  @BindView(R.id.carelist_refreshLayout)
  SmartRefreshLayout refreshLayout;

  @BindView(R.id.iv_no_data)
  ImageView ivNoData;

  @BindView(R.id.care_list_view)
  ListView careListView;

  @BindView(R.id.et_search)
  EditText et_search;

  private NewCareListAdapter newCareListAdapter;
  /**
   * The list object handed to the adapter; it is cleared and refilled in place and never replaced,
   * so the adapter keeps seeing the same instance.
   */
  private List<CareMessageModel> dataSource = new ArrayList<>();
  /**
   * Full result of the last successful load, used as the source for every filter pass.
   */
  private List<CareMessageModel> normalDataSource = new ArrayList<>();
  private List<CareMessageModel> searchDataSource = new ArrayList<>();
  /**
   * Set to true while the search field is non-empty; it turns pull-to-refresh into a no-op and
   * makes getData re-apply the filter.
   */
  private boolean isSearch = false; // 当前是否为搜索模式
  /**
   * Index into dataSource of the row last opened, read back in onActivityResult.
   */
  private int clickedPosition = 0;

  private MessageReceiver messageReceiver;
  public static final int REQUEST_CODE = 101;

  @Override
  public int getLayoutId() {
    return R.layout.activity_new_care;
  }

  /**
   * Must be paired with the unregisterReceiver call in onDestroy, which runs on the
   * messageReceiver stored here.
   */
  private void doRegisterReceiver() {
    messageReceiver = new MessageReceiver();
    IntentFilter filter = new IntentFilter("com.xch.servicecallback.content");
    registerReceiver(messageReceiver, filter);
  }

  //用来处理透传的消息
  public void handleMessage(Map params) {
    // Messages without a numeric "type", and empty ones, are ignored.
    if (params == null || !(params.get("type") instanceof Double)) {
      return;
    }
    double type = (double) params.get("type");
    // 消息类型
    if (type == 100201.0) {
      getData();
    }
  }

  @Override
  public void initToolBar() {
    tvTitle.setText("新的牵挂");
  }

  @Override
  public void initDatas() {
    doRegisterReceiver();

    // Row buttons are routed to this activity's onClick, which reads the row index from the
    // button's tag.
    newCareListAdapter = new NewCareListAdapter(this, R.layout.new_care_list_row, dataSource, this::onClick);
    // Resets the unread-request count to 0, since the requests are now on screen.
    SharedPreferencesUtil.getInstance().putBoolean(Constants.isInNewCare, true);
    SharedPreferencesUtil.getInstance().putInt(Constants.unreadCare, 0);
    careListView.setAdapter(newCareListAdapter);

    refreshLayout.autoRefresh();

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // While filtering, the spinner is stopped without reloading, so the filtered view stays as
        // it is.
        if (!isSearch) {
          getData();
        } else {
          refreshLayout.finishRefresh(true);
        }
      }
    });
  }

  @Override
  public void configViews() {
    et_search.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // 编辑框为空
        if (s.length() == 0) {
          isSearch = false;
          dataSource.clear();
          searchDataSource.clear();
          dataSource.addAll(normalDataSource);
        } else {
          isSearch = true;
          searchDataSource.clear();
          dataSource.clear();
          // Keeps rows whose concerned name contains the typed text and skips rows with a null
          // name; for example, typing "ab" keeps "xaby" and drops "xy".
          for (int i = 0; i < normalDataSource.size(); i ++) {
            CareMessageModel messageModel = normalDataSource.get(i);
            if (messageModel.getConcerned_name() != null && messageModel.getConcerned_name().contains(s)) {
              searchDataSource.add(messageModel);
            } else if (messageModel.getConcerned_name() != null && messageModel.getConcerned_name().contains(s)) {
              searchDataSource.add(messageModel);
            }
          }
          dataSource.addAll(searchDataSource);
        }
        newCareListAdapter.notifyDataSetChanged();
      }
    });

    careListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes dataSource, the displayed and possibly filtered list, so it matches
        // the row that was long-pressed.
        CareMessageModel messageModel = dataSource.get(position);
        showDoubleAlert("提示", "是否确定删除该条申请？", "取消", "确定",
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
          }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // The delete request is sent only from the confirm button; the cancel handler does
              // nothing.
              deleteMessage(messageModel);
            }
          }
        );
        return true;
      }
    });

    // 点击列表项，进入申请详情界面
    careListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored so that a result from the detail screen can update this same row.
        clickedPosition = position;
        CareMessageModel messageModel = dataSource.get(position);

        Intent intent = new Intent(mContext, SearchDetailActivity.class);
        intent.putExtra("messageModel", messageModel);
        // Type 2 marks an opening from a request row; SearchCareActivity opens the same screen
        // with type 1 and a userInfo extra instead.
        intent.putExtra("type", 2);
        startActivityForResult(intent, REQUEST_CODE);

      }
    });
  }

  // 获取消息列表
  public void getData() {
    HttpRequest.getZljNetService().getCareMsgList(
      new DataCallBack<String>(String.class, this) {
        @Override
        public void onHttpSuccess(String s) {
          JSONObject response = JSON.parseObject(s);
          String result = response.getString("result");
          String message = response.getString("message");

          // Both lists are emptied before the result code is checked, so a failure or empty answer
          // leaves nothing on screen.
          dataSource.clear();
          normalDataSource.clear();

          if (result.equals(Constants.resultCodeSuccess)) {
            CareMessageListModel messageListModel = response.getObject("data", CareMessageListModel.class);
            normalDataSource.addAll(messageListModel.getCollection());
            // While searching, only the requests matching the search text are shown, as the search
            // field's filter picks them.
            for (CareMessageModel messageModel : normalDataSource) {
              // Re-applies the current search text to the fresh data, so reloading while filtering
              // keeps only the matching rows.
              if (!isSearch || (messageModel.getConcerned_name() != null && messageModel.getConcerned_name().contains(et_search.getText()))) {
                dataSource.add(messageModel);
              }
            }
            // The empty-state image depends on the full list, so a search with no matches still
            // hides it when data exists.
            if (normalDataSource.size() > 0) {
              ivNoData.setVisibility(View.INVISIBLE);
            } else {
              ivNoData.setVisibility(View.VISIBLE);
            }
          } else if (result.equals(Constants.resultCodeNoMoreData)) {
            ToastUtils.showToast("暂无牵挂请求");
            ivNoData.setVisibility(View.VISIBLE);
          } else {
            ToastUtils.showToast(message);
          }

          // Stops the refresh spinner in every result branch of a successful HTTP call.
          refreshLayout.finishRefresh(true);

          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              newCareListAdapter.notifyDataSetChanged();
            }
          });
        }

        @Override
        public void onHttpFail(NetError error) {
          // On network failure the spinner is stopped and both lists are left unchanged.
          refreshLayout.finishRefresh(true);
          ToastUtils.showToast(Constants.networkErrorMsg);
        }
      });
  }

  // 删除申请
  private void deleteMessage(CareMessageModel messageModel) {
    // On success the whole list is reloaded from the server instead of the row being removed
    // locally.
    HttpRequest.getZljNetService().deleteCareMsg(String.valueOf(messageModel.getId()),
      new DataCallBack<String>(String.class, this) {
        @Override
        public void onHttpSuccess(String s) {
          JSONObject response = JSON.parseObject(s);
          String result = response.getString("result");
          String message = response.getString("message");
          if (result.equals(Constants.resultCodeSuccess)) { // 删除成功
            getData();
          } else {
            // 失败
            ToastUtils.showToast(message);
          }
        }

        @Override
        public void onHttpFail(NetError error) {
          ToastUtils.showToast(Constants.networkErrorMsg);
        }
      });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_action:
        // The button's tag is cast to Integer and used as an index into dataSource, the displayed
        // list.
        int index = (Integer) v.getTag();
        CareMessageModel messageModel = dataSource.get(index);
        acceptApplication(messageModel);
        break;
    }
  }

  public void acceptApplication(CareMessageModel messageModel) {
    HttpRequest.getZljNetService().agreeCareMsg(String.valueOf(messageModel.getId()), "",
      new DataCallBack<String>(String.class, this) {
        @Override
        public void onHttpSuccess(String s) {
          JSONObject response = JSON.parseObject(s);
          String result = response.getString("result");
          String message = response.getString("message");
          if (result.equals(Constants.resultCodeSuccess)) { // 同意成功

            ToastUtils.showToast("已接受");
            // 修改状态值
            messageModel.setStatus(1);
            SharedPreferencesUtil.getInstance().putBoolean(Constants.isAcceptCare, true);
            newCareListAdapter.notifyDataSetChanged();
          } else {
            // 失败
            ToastUtils.showToast(message);
          }
        }

        @Override
        public void onHttpFail(NetError error) {
          ToastUtils.showToast(Constants.networkErrorMsg);
        }
      });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE) {
      if (resultCode == RESULT_OK && data != null) {
        boolean isAgree = data.getBooleanExtra("isAgree", false);
        if (isAgree) {
          // Uses the row index saved when the item was clicked; only an explicit isAgree of true
          // marks it accepted.
          CareMessageModel messageModel = dataSource.get(clickedPosition);
          messageModel.setStatus(1);
          newCareListAdapter.notifyDataSetChanged();
        }

      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(messageReceiver);
    // Clears the flag set in initDatas, so the app no longer treats this screen as open.
    SharedPreferencesUtil.getInstance().putBoolean(Constants.isInNewCare, false);
  }

  private class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // The "message" extra is parsed as a JSON object; a malformed string is swallowed, and the
      // raw text is logged in either case.
      String msg = intent.getStringExtra("message");
      try {
        Gson gson = new Gson();
        Map<String, Object> map = gson
          .fromJson(msg, new TypeToken<Map<String, Object>>() {
          }.getType());

        handleMessage(map);

      } catch (JsonSyntaxException e) {

      }
      Log.e("SOSFragment", "onReceive: " + msg);
    }
  }
}
