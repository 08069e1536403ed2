/*
 * Shows a paged, pull-to-refresh list of businesses for the selected city and opens each
 * business's ticket list. configViews fetches page 0, then wires up refresh (back to page 0 with
 * the list cleared), load-more (the next page) and item clicks. Every fetch appends to
 * welfareList, which the adapter shares. Opening a business that has unread items first reports
 * them to the server, lowers the stored couponCount and reloads from page 0. A receiver registered
 * in initDatas and unregistered in onDestroy also clears the list and starts an auto-refresh. All
 * these paths share pageNum, which decides whether a response finishes a refresh or a load-more.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.WelfareListAdapter;
import com.renvatix.cpr.ui.model.WelfareBusinessListModel;
import com.renvatix.cpr.ui.model.WelfareBusinessModel;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;
import com.renvatix.cpr.utils.zxing.android.CaptureActivity;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

public class WelfareActivity extends BaseActivity {

    private static final int REQUEST_CODE_SCAN = 0;
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.layout_check)
    LinearLayout layout_check;
    @BindView(R.id.list_view_welfare)
    ListView welfareListView;
    @BindView(R.id.business_refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built again on each non-empty success, so it is null only until rows first arrive; every
     * notify call checks it for null first.
     */
    private WelfareListAdapter adapter;
    private WelfareReceiver welfareReceiver;

    /**
     * Backing list for the adapter; pages are appended in arrival order, and the list is cleared
     * only on the refresh paths.
     */
    private List<WelfareBusinessModel> welfareList = new ArrayList<>();

    /**
     * Zero-based page index sent with each request; a value of 0 also marks the response as a
     * refresh rather than a load-more.
     */
    private int pageNum = 0;
    /**
     * Intent extra key under which a WelfareBusinessModel is passed to the ticket list and detail
     * screens.
     */
    public static final String BUSINESS = "business";

    @Override
    public int getLayoutId() {
        return R.layout.activity_welfare;
    }

    @Override
    public void initToolBar() {
        tv_title.setText("福利包");
    }

    @Override
    public void initDatas() {
        // Registered here and released in onDestroy, so the receiver lives exactly as long as the
        // activity.
        welfareReceiver = new WelfareReceiver();
        IntentFilter filter = new IntentFilter("com.wlwl.cpr.getUnRead");
        registerReceiver(welfareReceiver, filter);
    }

    @Override
    public void configViews() {
        // The first page is requested before any listener is set; its response still goes through
        // the pageNum == 0 branches like a refresh.
        requestBusinessList();

        // The scan entry is hidden only when user info loads and role_type is not 1; if loading
        // fails, the layout keeps its default visibility.
        if (UserManageUtil.getInstance().loadUserInfo()){
            if (UserManageUtil.getInstance().curUserInfo.getRole_type()!=1){
                layout_check.setVisibility(View.INVISIBLE);
            }
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page and clearing the list before the request keeps page 0 from
                // being appended after stale rows; the notify call empties the view while the
                // request runs.
                pageNum =0;
                welfareList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                requestBusinessList();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances to the next page before fetching, and the response appends its rows
                // after the current ones.
                pageNum++;
                requestBusinessList();
            }
        });

        layout_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                intent.putExtra("check", true);
                startActivity(intent);
            }
        });

        welfareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes welfareList directly, because the adapter is built over that
                // same list.
                WelfareBusinessModel model = welfareList.get(position);
                // Only businesses with unread items send the count update; the ticket screen opens
                // either way, without waiting for that request.
                if (model.getUnread_count()>0){
                    updateCouponCount(model);
                }

                Intent intent = new Intent(mContext, WelfareTicketActivity.class);
                intent.putExtra(BUSINESS, model);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches page pageNum, 10 rows per page, for the selected city's code. A failed result shows
     * the server message. A success appends the page and binds a new adapter when rows came back,
     * and the no-more-data result adds nothing. Either way the refresh or load-more indicator is
     * then closed according to pageNum, and a network failure closes it too.
     */
    private void requestBusinessList() {
        City selectedCity = UserManageUtil.getInstance().getSelectedCity();
        HttpRequest.getZljNetService().getBusinessList(pageNum, 10, selectedCity.getCode(),
                new DataCallBack<String>(String.class, this) {
                    @Override
                    public void onHttpSuccess(String dataJson) {
                        JSONObject jsonObject = JSON.parseObject(dataJson);
                        String resultJson = jsonObject.getString("result");
                        String messageJson = jsonObject.getString("message");
                        if (resultJson.equals(Constants.resultCodeFailed)) {
                            ToastUtils.showToast(messageJson);
                        } else if (resultJson.equals(Constants.resultCodeSuccess)) {
                            WelfareBusinessListModel model = jsonObject.getObject("data", WelfareBusinessListModel.class);
                            welfareList.addAll(model.getCollection());

                            if (model.getCollection().size() > 0) {
                                adapter = new WelfareListAdapter(mContext, R.layout.notification_welfare_item, welfareList);
                                welfareListView.setAdapter(adapter);
                            }
                        } else if (resultJson.equals(Constants.resultCodeNoMoreData)) {

                        }
                        // Example: a refresh that returns no rows leaves welfareList empty, so the
                        // no-data image is shown. A later load-more with pageNum 2 skips this
                        // block and keeps the image state that page 0 set.
                        if (pageNum == 0) {
                            if (welfareList.size() == 0) {
                                iv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                iv_no_data.setVisibility(View.INVISIBLE);
                                adapter = new WelfareListAdapter(mContext, R.layout.notification_welfare_item, welfareList);
                                welfareListView.setAdapter(adapter);
                            }
                        }
                        // Page 0 comes from a refresh or the first load, so the refresh indicator
                        // is closed; any other page closes load-more.
                        if (pageNum == 0) {
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                    }

                    @Override
                    public void onHttpFail(NetError error) {
                        if (pageNum == 0) {
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                        ToastUtils.showToast(Constants.networkErrorMsg);
                    }
                });
    }

    /**
     * Tells the server that a business's unread items were seen, then adjusts the counts kept in
     * shared preferences. A failed result or a network failure changes nothing.
     */
    private void updateCouponCount(WelfareBusinessModel model) {
        City selectedCity = UserManageUtil.getInstance().getSelectedCity();
        HttpRequest.getZljNetService().updateCouponCount(model.getId(),selectedCity.getCode(),
                new DataCallBack<String>(String.class, this) {
                    @Override
                    public void onHttpSuccess(String dataJson) {
                        JSONObject jsonObject = JSON.parseObject(dataJson);
                        String resultJson = jsonObject.getString("result");
                        if (resultJson.equals(Constants.resultCodeFailed)) {

                        } else if (resultJson.equals(Constants.resultCodeSuccess)) {
                            // On success the isRefreshWelfareCount flag is set first; then
                            // couponCount is lowered by this business's unread count, with 0 as
                            // the floor.
                            SharedPreferencesUtil.getInstance().putBoolean("isRefreshWelfareCount",true);

                            // Example: a stored 5 with 3 unread gives 2, while a stored 2 with 3
                            // unread would give -1, so 0 is stored instead. When the stored count
                            // is already 0, nothing changes and the list is not reloaded.
                            int couponCount = SharedPreferencesUtil.getInstance().getInt("couponCount",0);
                            if (couponCount>0){
                                if (couponCount-model.getUnread_count()>=0){
                                    SharedPreferencesUtil.getInstance().putInt("couponCount",
                                            (couponCount-model.getUnread_count()));
                                }else {
                                    SharedPreferencesUtil.getInstance().putInt("couponCount",0);
                                }

                                // Reloads from page 0 so that the rows show the unread counts as
                                // the server now has them.
                                pageNum = 0;
                                welfareList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                requestBusinessList();
                            }
                        }
                    }

                    @Override
                    public void onHttpFail(NetError error) {

                    }
                });
    }

    /**
     * Handles the getUnRead broadcast. It clears the rows and resets the page, then autoRefresh
     * fires the refresh listener, which clears again and requests page 0.
     */
    private class WelfareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            welfareList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum =0;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initDatas registered, so broadcasts stop reaching this
        // activity once it is destroyed.
        unregisterReceiver(welfareReceiver);
    }
}
