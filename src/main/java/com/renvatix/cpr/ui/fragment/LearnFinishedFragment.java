/*
 * Shows a paged, pull-to-refresh list of study items. The finished field selects both the row
 * layout and the status parameter sent to the server, "2" when true and "1" otherwise.
 * Pull-to-refresh resets pageNum to 0 and clears videosList, while load-more increments pageNum;
 * both then call requestStudyVideos. That method appends the page, ends the matching spinner,
 * rolls pageNum back when a later page is empty or fails, and shows or hides the no-data image. A
 * local broadcast whose "data" extra is "refresh" performs the same reset as pull-to-refresh.
 * Tapping a row opens a web page built from the item's id and the user's phone number.
 */
package com.renvatix.cpr.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.renvatix.cpr.base.BaseFragment;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.LearnCenterAdapter;
import com.renvatix.cpr.ui.common.WebViewActivity;
import com.renvatix.cpr.ui.model.StudyItemModel;
import com.renvatix.cpr.ui.model.StudyModel;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;

import java.util.ArrayList;
import java.util.List;

public class LearnFinishedFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.list_view_learncenter)
    ListView listView;
    @BindView(R.id.list_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_no_data) ImageView iv_no_data;

    /**
     * Zero-based page index. It decides whether a reply ends the refresh (page 0) or the load-more
     * (any later page).
     */
    private int pageNum;
    private UserInfoModel userInfoModel;
    /** False on the "未完成" page, LearnUnFinishedFragment: unfinished studies (over_study 1). */
    boolean finished = true;

    /**
     * Collects every page loaded since the last reset; the adapter and the click handler index
     * into it.
     */
    private List<StudyItemModel> videosList = new ArrayList<>();
    private LearnCenterAdapter adapter;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public void attachView() {
        adapter = new LearnCenterAdapter(getActivity(), finished ? R.layout.learn_center_list_item_finished : R.layout.learn_center_list_item_unfinished, finished, videosList);
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarts from the first page; the list is cleared here because
                // requestStudyVideos only appends.
                pageNum = 0;
                videosList.clear();
                adapter.notifyDataSetChanged();
                requestStudyVideos();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request, and requestStudyVideos undoes
                // the step when that page comes back empty or fails, so the next load-more asks
                // for the same page again.
                pageNum++;
                requestStudyVideos();
            }
        });
    }

    public void requestStudyVideos() {
        // Requests pages of 10 items.
        HttpRequest.getZljNetService().getStudyVideos(pageNum, 10, finished ? "2" : "1", new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String jsonStr) {
                JSONObject json = JSON.parseObject(jsonStr);
                String resultCode = json.getString("result");
                String msg = json.getString("message");
                // Holds only this reply's items, so an empty later page can be told apart from
                // items loaded earlier.
                List<StudyItemModel> list = new ArrayList<>();
                if (resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(msg);
                } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                    StudyModel model = json.getObject("data", StudyModel.class);
                    Log.e("JsonToObject-NewsModel", "==========" + model.getType());
                    videosList.addAll(model.getCollection());
                    list.addAll(model.getCollection());
                }
                // For example, if page 2 returns no items, pageNum goes back to 1 and the next
                // load-more asks for page 2 again. A failure code or an unknown code also leaves
                // list empty, so those replies roll back too.
                if (pageNum == 0) {
                    refreshLayout.finishRefresh(true);
                } else {
                    refreshLayout.finishLoadMore(true);
                    if (list.size() == 0) {
                        pageNum--;
                    }
                }
                // The no-data image depends on all loaded pages together, not on this page alone,
                // so a later empty page does not bring it back.
                if (videosList.size() == 0) {
                    iv_no_data.setVisibility(View.VISIBLE);
                } else {
                    iv_no_data.setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onHttpFail(NetError error) {
                // Page 0 only ends the refresh; a later page also steps pageNum back so the same
                // page can be requested again.
                if (pageNum == 0) {
                    refreshLayout.finishRefresh(true);
                } else {
                    refreshLayout.finishLoadMore(true);
                    pageNum--;
                }
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_learn_center;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The page opens only when loadUserInfo returns true; otherwise the tap is
                // ignored. The URL carries the tapped item's id and the URL-encoded telephone
                // number.
                if (UserManageUtil.getInstance().loadUserInfo()) {
                    userInfoModel = UserManageUtil.getInstance().curUserInfo;
                    String urlString = "https://203.0.113.5/share/form.html?id=" + videosList.get(position).getId() + "&&tel=" + Uri.encode(userInfoModel.getTelephone());
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("WebViewURL", urlString);
                    intent.putExtra("titleString", "学习中心");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered here and removed in onDestroyView, so it only runs while the
        // view exists.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.LEARN_BROADCAST");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String text = intent.getStringExtra("data");
                // Only the extra value "refresh" acts; it resets the list the same way
                // pull-to-refresh does, but without starting the spinner.
                if ("refresh".equals(text)) {
                    pageNum = 0;
                    videosList.clear();
                    adapter.notifyDataSetChanged();
                    requestStudyVideos();
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops broadcasts from reaching the adapter and views after the view is
        // gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }
}
