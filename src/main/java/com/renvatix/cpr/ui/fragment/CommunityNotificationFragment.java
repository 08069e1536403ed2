/*
 * Shows a four-row community notification list and keeps its counts current from the network and
 * from broadcasts. Row 0 carries the newest important-news time and unread count from
 * requestImportNewsData, while the coupon count from getUnReadCoupon is kept in the couponCount
 * field and the "couponCount" preference. Four receivers are registered in initDatas and removed
 * in onDestroyView, and they trigger those requests on a city change, a location change, a list
 * refresh or a push message. onResume rereads flags that other screens set. Most updates build a
 * new NotificationAdapter over the same notificationList, so new counts reach the list only
 * through the adapter constructor.
 */
package com.renvatix.cpr.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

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
import com.renvatix.cpr.base.BaseFragment;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.NotificationAdapter;
import com.renvatix.cpr.ui.model.ImportNewsItemModel;
import com.renvatix.cpr.ui.model.ImportNewsListModel;
import com.renvatix.cpr.ui.model.NotificationModel;
import com.renvatix.cpr.ui.tabCommunity.ApplyPassportActivity;
import com.renvatix.cpr.ui.tabCommunity.ImportNewsActivity;
import com.renvatix.cpr.ui.tabCommunity.SignUpActivity;
import com.renvatix.cpr.ui.tabCommunity.WelfareActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunityNotificationFragment extends BaseFragment {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.community_notification_refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Replaced rather than updated whenever a count changes; handleMessage only calls
     * notifyDataSetChanged, so it relies on the latest adapter still wrapping notificationList.
     */
    private NotificationAdapter adapter;
    /**
     * Seeded with four rows in initDatas; the click handler in configViews maps each index to a
     * screen, so the order of rows matters.
     */
    private List<NotificationModel> notificationList = new ArrayList<>();

    private MessageReceiver messageReceiver;
    private LocationChangeReceiver locationChangeReceiver;
    private RefreshListReceiver refreshListReceiver;
    private RefreshCallHelpReceiver refreshCallHelpReceiver;
    /**
     * Null until requestImportNewsData succeeds, which is why the other adapter rebuilds fall back
     * to an unread count of 0.
     */
    private ImportNewsListModel importNewsListModel;
    /**
     * Coupon count passed to each new adapter; loaded from preferences and overwritten by
     * getUnReadCoupon.
     */
    private int couponCount;

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are set outside this class; the news flag wins when both are true, and each
        // is cleared after use so its work runs once per setting.
        boolean isNotification = SharedPreferencesUtil.getInstance().getBoolean("isRefreshNotification", false);
        boolean isWelfare = SharedPreferencesUtil.getInstance().getBoolean("isRefreshWelfareCount", false);
        if (isNotification) {
            this.couponCount = SharedPreferencesUtil.getInstance().getInt("couponCount", 0);
            // couponCount is refreshed before the request so that the adapter built in its
            // callback uses the new value.
            requestImportNewsData();
            SharedPreferencesUtil.getInstance().putBoolean("isRefreshNotification", false);
        } else if (isWelfare) {
            this.couponCount = SharedPreferencesUtil.getInstance().getInt("couponCount", 0);
            // Only the coupon count changes here, so the list is rebuilt without a network call,
            // reusing the last known unread count.
            adapter = new NotificationAdapter(getActivity(), R.layout.notification_item, notificationList, importNewsListModel != null ? importNewsListModel.getUnread_count() : 0, this.couponCount);
            listView.setAdapter(adapter);
            SharedPreferencesUtil.getInstance().putBoolean("isRefreshWelfareCount", false);
        }
    }

    /**
     * Asks for the call-help entry of a city and keeps the list at four rows: with four rows the
     * last one is removed before the new model is appended, so the entry ends up at index 3. A
     * no-more-data result just drops row 3, leaving three rows. The adapter is notified in place,
     * not rebuilt.
     */
    public void handleMessage(City city) {
        HttpRequest.getNetService().getHeartCityCallHelp(city.getCode(), new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String model) {
                JSONObject jsonObject = JSONObject.parseObject(model);
                String resultCode = jsonObject.getString("result");
                String message = jsonObject.getString("message");

                // A failed result stops here after showing the server's message; a code matching
                // none of the three constants changes nothing.
                if (resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(message);
                    return;
                }

                if (resultCode.equals(Constants.resultCodeSuccess)) {
                    NotificationModel notificationModel = jsonObject.getObject("data", NotificationModel.class);
                    // Example: rows [news, passport, signup, welfare] become [news, passport,
                    // signup, newEntry]; with three rows the entry is simply added as the fourth.
                    if (notificationList.size() == 4) {
                        notificationList.remove(3);
                    }
                    notificationList.add(notificationModel);

                    adapter.notifyDataSetChanged();

                } else if (resultCode.equals(Constants.resultCodeNoMoreData)) {
                    if (notificationList.size() == 4) {
                        notificationList.remove(3);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The City extra goes straight to getUnReadCoupon, which reads its code, so a sender
            // has to include it.
            City city = (City) intent.getSerializableExtra("City");
            getUnReadCoupon(city);
        }
    }

    private class RefreshListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                refreshList();
            }
        }
    }

    /**
     * Reacts to a push message carried as a JSON string in the "message" extra; only a message
     * whose numeric type equals 100101 reloads the news row.
     */
    private class RefreshCallHelpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.e("", "onReceive: " + message);
            try {
                Gson g = new Gson();
                // Gson reads every JSON number into a Map<String, Object> as a Double, so only a
                // numeric "type" is cast and compared as a double.
                Map<String, Object> pushMessage = g.fromJson(message, new TypeToken<Map<String, Object>>() {
                }.getType());
                // Gson returns null for a null message, and a missing or non-numeric type fails
                // the instanceof check, so both are ignored.
                if (pushMessage != null && pushMessage.get("type") instanceof Double) {
                    double id = 100101;

                    // Comparing the raw bits matches whenever the two values are equal here, e.g.
                    // 100101.0 read from the JSON against the constant.
                    if (Double.doubleToLongBits((double) pushMessage.get("type")) == Double.doubleToLongBits(id)) {
                        requestImportNewsData();
                    }
                }
            } catch (JsonSyntaxException e) {

            }
        }

    }

    private class LocationChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            City city = (City) intent.getSerializableExtra("City");
            getUnReadCoupon(city);
        }
    }

    /**
     * Registers all four receivers on the host activity with plain action filters; onDestroyView
     * unregisters the same four fields, so registration and removal stay paired per view.
     */
    private void doRegisterReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter("com.wlwl.cpr.changecity");
        getActivity().registerReceiver(messageReceiver, filter);

        refreshListReceiver = new RefreshListReceiver();
        IntentFilter newsFilter = new IntentFilter("com.wlwl.cpr.RefreshImportNews");
        getActivity().registerReceiver(refreshListReceiver, newsFilter);

        refreshCallHelpReceiver = new RefreshCallHelpReceiver();
        IntentFilter helpFilter = new IntentFilter("com.xch.servicecallback.content");
        getActivity().registerReceiver(refreshCallHelpReceiver, helpFilter);

        // A location change is handled like a city change: both end in getUnReadCoupon.
        locationChangeReceiver = new LocationChangeReceiver();
        IntentFilter locationTilter = new IntentFilter("com.wlwl.cpr.locationCity");
        getActivity().registerReceiver(locationChangeReceiver, locationTilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receivers belong to the activity, not the fragment, so they are removed here to stop
        // deliveries to a fragment whose view is gone.
        getActivity().unregisterReceiver(messageReceiver);
        getActivity().unregisterReceiver(refreshListReceiver);
        getActivity().unregisterReceiver(refreshCallHelpReceiver);
        getActivity().unregisterReceiver(locationChangeReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void attachView() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_notification;
    }

    @Override
    public void initDatas() {
        // Registers the receivers, then seeds the list before anything can index into it or call
        // notifyDataSetChanged.
        doRegisterReceiver();
        // One shared placeholder instance fills all four rows; row 0 is later replaced by a new
        // model in requestImportNewsData, and row 3 by handleMessage.
        NotificationModel notificationModel = new NotificationModel();
        notificationList.add(notificationModel);
        notificationList.add(notificationModel);
        notificationList.add(notificationModel);
        notificationList.add(notificationModel);
        couponCount = SharedPreferencesUtil.getInstance().getInt("couponCount", 0);
        adapter = new NotificationAdapter(getActivity(), R.layout.notification_item, notificationList, 0, couponCount);
        listView.setAdapter(adapter);
        // The first coupon fetch uses the city selected in UserManageUtil; the news fetch runs
        // through refreshList.
        getUnReadCoupon(UserManageUtil.getInstance().getSelectedCity());
        refreshList();
    }

    /**
     * Starts the refresh animation and sets a listener so that a refresh calls
     * requestImportNewsData; both outcomes of that request call finishRefresh to stop the
     * indicator.
     */
    public void refreshList() {
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestImportNewsData();
            }
        });
    }

    /**
     * Loads the news with arguments 0 and 10. On success the first item's create_time becomes the
     * describ of a new row 0, and the adapter is rebuilt with the list's unread count and the
     * current couponCount; an empty collection keeps the old row 0 but still updates the count.
     */
    public void requestImportNewsData() {
        HttpRequest.getNetService().getHeartCommunityNewsCallHelp(0, 10, new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String model) {
                JSONObject jsonObject = JSONObject.parseObject(model);
                String resultCode = jsonObject.getString("result");
                String message = jsonObject.getString("message");

                if (resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(message);
                } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                    importNewsListModel = jsonObject.getObject("data", ImportNewsListModel.class);
                    if (importNewsListModel.getCollection().size() > 0) {
                        ImportNewsItemModel itemModel = importNewsListModel.getCollection().get(0);
                        NotificationModel notificationModel = new NotificationModel();
                        notificationModel.setDescrib(itemModel.getCreate_time());
                        // Removing and then inserting at index 0 replaces row 0 and keeps the list
                        // at four rows.
                        notificationList.remove(0);
                        notificationList.add(0, notificationModel);
                    }
                    adapter = new NotificationAdapter(getActivity(), R.layout.notification_item, notificationList, importNewsListModel.getUnread_count(), couponCount);
                    listView.setAdapter(adapter);
                } else if (resultCode.equals(Constants.resultCodeNoMoreData)) {

                }
                // Reached for every result code, so the refresh indicator also stops after a
                // failure message.
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onHttpFail(NetError error) {
                refreshLayout.finishRefresh(true);
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    @Override
    public void configViews() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationModel notificationModel = notificationList.get(position);
                // Rows map by index: 0 opens ImportNewsActivity, 1 ApplyPassportActivity, 2
                // SignUpActivity, and any later index WelfareActivity.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), ImportNewsActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getActivity(), ApplyPassportActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(getActivity(), SignUpActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WelfareActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the coupon count for a city's code from a second service. Failure and no-more-data
     * store 0 in preferences without touching the field or the list; success stores the count,
     * rebuilds the adapter and broadcasts com.wlwl.cpr.welfarechanged.
     */
    private void getUnReadCoupon(City city) {
        HttpRequest.getZljNetService().getUnReadCoupon(city.getCode(), new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String model) {
                JSONObject jsonObject = JSONObject.parseObject(model);
                String resultCode = jsonObject.getString("result");
                if (resultCode.equals(Constants.resultCodeFailed)) {
                    SharedPreferencesUtil.getInstance().putInt("couponCount", 0);
                } else if (resultCode.equals(Constants.resultCodeNoMoreData)) {
                    SharedPreferencesUtil.getInstance().putInt("couponCount", 0);
                } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    couponCount = dataObj.getIntValue("coupon_count");
                    // A negative count is already in the field at this point, but it is neither
                    // stored nor shown, and no broadcast is sent.
                    if (couponCount < 0) {
                        return;
                    }
                    SharedPreferencesUtil.getInstance().putInt("couponCount", couponCount);
                    adapter = new NotificationAdapter(getActivity(), R.layout.notification_item, notificationList, importNewsListModel != null ? importNewsListModel.getUnread_count() : 0, couponCount);
                    listView.setAdapter(adapter);
                    Intent intent = new Intent();
                    intent.setAction("com.wlwl.cpr.welfarechanged");
                    getActivity().sendBroadcast(intent);
                }
            }

            // Network failures are ignored, so the previous count stays in place.
            @Override
            public void onHttpFail(NetError error) {

            }
        });
    }
}
