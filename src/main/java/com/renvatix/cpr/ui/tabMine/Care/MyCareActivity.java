/*
 * Lists the people the user cares about, with a first row that carries the unread-care count, and
 * lets the user search, open, add and delete them. dataSource feeds the adapter and is kept with
 * that count row first, rebuilt by addCountModel. normalDataSource holds the full server list, and
 * searchDataSource holds the current matches. getData reloads from the server, while the broadcast
 * receiver, the flags read in onResume and the search field decide when the rows are reloaded or
 * filtered again.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.renvatix.cpr.ui.adapter.CareListAdapter;
import com.renvatix.cpr.ui.model.CareListModel;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.utils.AppUtils;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyCareActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lly_right)
    LinearLayout rightView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.lly_right_image)
    ImageView ivRight;

    @BindView(R.id.carelist_refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CareListAdapter careListAdapter;

    @BindView(R.id.care_list_view)
    ListView careListView;

    @BindView(R.id.et_search)
    EditText et_search;

    /**
     * Rows shown by the adapter: index 0 is the count row, and the people follow from index 1.
     */
    private List<UserInfoModel> dataSource = new ArrayList<>();
    /**
     * The last list of people from the server, without the count row; searching and deleting work
     * against it.
     */
    private List<UserInfoModel> normalDataSource = new ArrayList<>();
    private List<UserInfoModel> searchDataSource = new ArrayList<>();
    /**
     * True while the search field has text; a pull-to-refresh then only ends the refresh, and
     * getData keeps the filter.
     */
    private Boolean isSearch = false;
    private MessageReceiver messageReceiver;
    /**
     * Unread count read from preferences under Constants.unreadCare each time the count row is
     * built.
     */
    private int mUnreadCare = 0;

    private void doRegisterReceiver() {
        messageReceiver = new MessageReceiver();
        // Listens for broadcasts with this action, whose "message" extra holds a JSON object;
        // registered in initDatas and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.xch.servicecallback.content");
        registerReceiver(messageReceiver, intentFilter);
    }

    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String message = intent.getStringExtra("message");
                try {
                    Gson gson = new Gson();
                    // Gson turns JSON numbers into Double for an Object-valued map, so "type":
                    // 100202 arrives as 100202.0. Malformed JSON is caught and ignored, and a null
                    // message gives a null map.
                    Map<String, Object> map = gson.fromJson(message, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    handleMessage(map);
                } catch (JsonSyntaxException e) {

                }
                Log.e("SOSFragment", "onReceive: " + message);
            }
        }
    }

    /**
     * 接收到的消息的处理
     */
    public void handleMessage(Map map) {
        // Messages without a numeric "type", and empty ones, are ignored.
        if (map == null || !(map.get("type") instanceof Double)) {
            return;
        }
        Double type = (Double) map.get("type");
        // Type 100201.0 refreshes the count row, 100202.0 reloads the list from the server, and
        // any other value does nothing.
        if (type == 100201.0) {
            //有新的关注内容推送
            //判断是否在“与我相关内容”界面
            if (!SharedPreferencesUtil.getInstance().getBoolean(Constants.isInNewCare, false)) {
                // Skipped while the isInNewCare flag, set when the count row is tapped, is true.
                // Otherwise the stored count is read 300 ms later on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //不在我相关内容界面，直接改变未读关注消息数量，改变关注条目显示角标
                        mUnreadCare = SharedPreferencesUtil.getInstance().getInt(Constants.unreadCare, 0);
                        UserInfoModel model = new UserInfoModel();
                        model.setUnReadCare(mUnreadCare);
                        // Swaps the count row at index 0 for a new one holding the fresh count,
                        // leaving the rows of people as they are.
                        dataSource.remove(0);
                        dataSource.add(0, model);
                        careListAdapter.notifyDataSetChanged();
                    }
                }, 300);

            }

        } else if (type == 100202.0) {
            //重新加载牵挂列表
            getData();
        }

    }

    @Override
    public void initToolBar() {
        tvTitle.setText("我牵挂的人");
        ivRight.setImageBitmap(BitmapFactory.decodeResource(AppUtils.getResource(), R.mipmap.icon_care_add));
    }

    @Override
    public void initDatas() {
        doRegisterReceiver();

        // The count row is put in dataSource before the adapter is built, so the list starts with
        // it.
        addCountModel();
        // mUnreadCare and isSearch are passed by value here, so later assignments to these fields
        // do not reach the adapter.
        this.careListAdapter = new CareListAdapter(mContext, mUnreadCare, isSearch, dataSource);
        this.careListView.setAdapter(careListAdapter);

        //去加载数据
        refreshLayout.autoRefresh();

        //刷新控件设置
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // During a search a pull does not reload, so the filtered rows stay in place.
                if (!isSearch) {
                    getData();
                } else {
                    //结束刷新
                    refreshLayout.finishRefresh(true);
                }
            }
        });
    }

    @Override
    public void configViews() {
        rightView.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field restores the full list behind a fresh count row.
                if (s.length() == 0) {
                    isSearch = false;
                    dataSource.clear();
                    addCountModel();
                    searchDataSource.clear();
                    dataSource.addAll(normalDataSource);
                } else {
                    isSearch = true;
                    searchDataSource.clear();
                    dataSource.clear();
                    addCountModel();
                    // Matching is a case-sensitive substring test on the remark name first, then
                    // on the real name, so each person is added at most once. For example, the
                    // text "ab" matches a remark name "xaby".
                    for (int i = 0, len = normalDataSource.size(); i < len; i++) {
                        UserInfoModel model = normalDataSource.get(i);
                        if (model.getBack_name() != null && model.getBack_name().contains(s)) {
                            //优先判断备注名
                            searchDataSource.add(model);
                        } else if (model.getUser_name() != null && model.getUser_name().contains(s)) {
                            //再判断用户真实姓名
                            searchDataSource.add(model);
                        }
                    }
                    dataSource.addAll(searchDataSource);
                }
                careListAdapter.notifyDataSetChanged();
            }
        });
        careListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the count row: tapping it sets the isInNewCare flag and zeroes the
                // stored unread count, which handleMessage and onResume read later. A position
                // equal to dataSource.size() is ignored.
                if (position == 0) {
                    Intent intent = new Intent(mContext, NewCareActivity.class);
                    SharedPreferencesUtil.getInstance().putBoolean(Constants.isInNewCare, true);
                    SharedPreferencesUtil.getInstance().putInt(Constants.unreadCare, 0);
                    startActivity(intent);
                } else if (position != dataSource.size()) {
                    UserInfoModel model = dataSource.get(position);
                    Intent intent = new Intent(mContext, CareDetailActivity.class);
                    // CareDetailActivity gets the person's id and telephone as extras.
                    intent.putExtra("userId", model.getId());
                    intent.putExtra("telephone", model.getTelephone());
                    startActivity(intent);
                }
            }
        });
        careListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The count row and the position equal to dataSource.size() cannot be deleted, and
                // returning false leaves the press unhandled.
                if (position == 0 || position == dataSource.size()) {
                    return false;
                } else {
                    //删除
                    UserInfoModel userInfoModel = dataSource.get(position);
                    // The model is taken at press time, so confirming deletes that person even if
                    // the rows change while the dialog is open.
                    showDoubleAlert("提示", "是否确定删除该牵挂人？", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCare(userInfoModel);
                        }
                    });
                    // Returning true consumes the long press, so no item click follows it.
                    return true;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycare;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.lly_right:
                startActivity(new Intent(mContext, AddCareActivity.class));
                break;
        }
    }

    public void getData() {
        HttpRequest.getZljNetService().getMyCare(new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                // Every response rebuilds the rows, so a code other than success leaves only the
                // count row.
                normalDataSource.clear();
                dataSource.clear();
                addCountModel();
                //结束刷新
                refreshLayout.finishRefresh(true);
                if (result.equals(Constants.resultCodeSuccess)) {
                    CareListModel model = jsonObject.getObject("data", CareListModel.class);
                    // normalDataSource always receives the whole collection, while dataSource gets
                    // only the people who pass the current search.
                    normalDataSource.addAll(model.getCollection());
                    // While searching, only the people matching the search text are shown, as
                    // the search field's filter picks them.
                    String s = et_search.getText().toString();
                    for (UserInfoModel userInfoModel : model.getCollection()) {
                        if (!isSearch || (userInfoModel.getBack_name() != null && userInfoModel.getBack_name().contains(s))
                                || (userInfoModel.getUser_name() != null && userInfoModel.getUser_name().contains(s))) {
                            dataSource.add(userInfoModel);
                        }
                    }
                } else if (result.equals(Constants.resultCodeNoMoreData)) {

                    ToastUtils.showToast("暂无牵挂的人");
                } else {
                    ToastUtils.showToast(message);
                }
                // runOnUiThread runs the update at once when already on the main thread, and posts
                // it otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        careListAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onHttpFail(NetError error) {
                //结束刷新
                refreshLayout.finishRefresh(true);
                // A failed request leaves the rows as they were; only the refresh ends and a toast
                // appears.
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     * Inserts a new count row at index 0 with the unread count from preferences. Callers clear
     * dataSource or remove the old row first, so the list keeps one count row.
     */
    private void addCountModel() {
        mUnreadCare = SharedPreferencesUtil.getInstance().getInt(Constants.unreadCare, 0);
        UserInfoModel model = new UserInfoModel();
        model.setUnReadCare(mUnreadCare);
        dataSource.add(0, model);
    }

    private void deleteCare(UserInfoModel userInfoModel) {
        // The person's id is sent as a string.
        HttpRequest.getZljNetService().deleteCare(String.valueOf(userInfoModel.getId()), new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                if (result.equals(Constants.resultCodeSuccess)) {
                    // The shown row is removed through List.remove, which matches by equals.
                    // normalDataSource is then cleared of that id, so a later search no longer
                    // finds the person.
                    dataSource.remove(userInfoModel);
                    Iterator<UserInfoModel> iterator = normalDataSource.iterator();
                    while (iterator.hasNext()) {
                        UserInfoModel userInfoModel1 = iterator.next();
                        if (userInfoModel1.getId() == userInfoModel.getId()) {
                            iterator.remove();
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            careListAdapter.notifyDataSetChanged();

                        }
                    });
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

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is set elsewhere, triggers one reload and is reset, so the next resume does
        // not reload again. If both flags are set, two requests are sent.
        if (SharedPreferencesUtil.getInstance().getBoolean(Constants.isAcceptCare, false)) {
            //加载关注的人数据
            getData();
            SharedPreferencesUtil.getInstance().putBoolean(Constants.isAcceptCare, false);
        }
        if (SharedPreferencesUtil.getInstance().getBoolean(Constants.isUpdateBackName, false)) {
            //加载关注的人数据
            getData();
            SharedPreferencesUtil.getInstance().putBoolean(Constants.isUpdateBackName, false);
        }

        // When the stored count is zero, the count row is rebuilt so that a count cleared on
        // another screen shows as zero on return.
        mUnreadCare = SharedPreferencesUtil.getInstance().getInt(Constants.unreadCare, 0);
        if (mUnreadCare == 0) {
            dataSource.remove(0);
            addCountModel();
            careListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initDatas.
        unregisterReceiver(messageReceiver);
    }
}
