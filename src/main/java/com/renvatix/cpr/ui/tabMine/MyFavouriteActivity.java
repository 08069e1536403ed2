/*
 * Lists the user's saved items in pages of ten, with pull-to-refresh and load-more, and lets each
 * row be opened, unfavourited or shared. newsList is the one backing list shared by the adapter,
 * both click handlers and the network callbacks. pageNum is the shared cursor: refresh resets it
 * to zero and empties the list, load-more advances it, and a failed load-more steps it back.
 * Opening a row routes on video_type, and sharing builds a video or web share through ShareAction.
 */
package com.renvatix.cpr.ui.tabMine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.NewsAdapter;
import com.renvatix.cpr.ui.common.WebViewActivity;
import com.renvatix.cpr.ui.model.NewsItemModel;
import com.renvatix.cpr.ui.model.NewsModel;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.ui.tabCommunity.NewsDetailActivity;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFavouriteActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list_view_myfavourite)
    ListView listView;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.myfavourite_refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Built in initDatas over newsList; each change to that list below is followed by
     * notifyDataSetChanged.
     */
    private NewsAdapter adapter;
    /**
     * Zero-based page index sent with each request. The callbacks also use it to decide whether to
     * end a refresh (0) or a load-more (any other value).
     */
    private int pageNum;
    private List<NewsItemModel> newsList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_favourite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initToolBar() {
        tvTitle.setText("我的收藏");
    }

    @Override
    public void initDatas() {
        adapter = new NewsAdapter(this, R.layout.news_item, newsList, this::onClick);
        listView.setAdapter(adapter);

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 0;
                newsList.clear();
                adapter.notifyDataSetChanged();
                requestNewsList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If this request fails, onHttpFail undoes the increment so the same page is asked
                // for again. For example, after two load-mores pageNum is 2; a failure returns it
                // to 1, and the next pull requests page 2 again.
                pageNum++;
                requestNewsList();
            }
        });
    }

    public void requestNewsList() {
        // Requests page pageNum with a page size of 10. A success code appends the page's items;
        // the failed code only toasts the server's message; any other code changes nothing. Every
        // successful callback stops the active indicator and re-checks the placeholder against the
        // whole list.
        HttpRequest.getNetService().getHeartFavouriteCallHelp(pageNum, 10, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                String resultCode = obj.getString("result");
                String resultMsg = obj.getString("message");
                if(resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(resultMsg);
                } else if(resultCode.equals(Constants.resultCodeSuccess)) {
                    NewsModel newsModel = obj.getObject("data",NewsModel.class);
                    Log.e("JsonToObject-NewsModel", "=========="+ newsModel.getType());
                    newsList.addAll(newsModel.getCollection());
                    adapter.notifyDataSetChanged();
                }

                if(pageNum == 0) {
                    refreshLayout.finishRefresh(true);
                } else {
                    refreshLayout.finishLoadMore(true);
                }

                if(newsList.size() == 0) {
                    ToastUtils.showToast("还没有收藏内容");
                    ivNoData.setVisibility(View.VISIBLE);
                } else {
                    ivNoData.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                // A failed first page has nothing to undo. On later pages the decrement restores
                // the number of the last page that loaded.
                if(pageNum == 0) {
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
    public void configViews() {
        // Routes on video_type. Type 1 opens NewsDetailActivity with the whole model as an extra,
        // type 2 opens WebViewActivity on the item's own URL, and type 3 builds a URL from the
        // item's video id and the user's telephone. Any other type does nothing. position indexes
        // newsList directly.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsItemModel model = newsList.get(position);
                if(model.video_type == 1 ){
                    Intent intent = new Intent(MyFavouriteActivity.this, NewsDetailActivity.class);
                    intent.putExtra("NewsItemModel", model);
                    startActivity(intent);
                } else if(model.video_type == 2) {
                    Intent intent = new Intent(MyFavouriteActivity.this, WebViewActivity.class);
                    intent.putExtra("WebViewURL", model.getUrl());
                    intent.putExtra("titleString", "资讯");
                    startActivity(intent);
                } else if(model.video_type == 3) {
                    // Type 3 proceeds only when loadUserInfo returns true, because curUserInfo
                    // supplies the telephone; otherwise the click is ignored. Both query values go
                    // through Uri.encode before they are joined into the URL.
                    if(UserManageUtil.getInstance().loadUserInfo())  {
                        UserInfoModel userInfoModel = UserManageUtil.getInstance().curUserInfo;
                        String requestURL = "https://203.0.113.5/share/form.html?id="+Uri.encode(String.valueOf(model.getVideo_id()))+"&&tel="+Uri.encode(String.valueOf(userInfoModel.getTelephone()));
                        Intent webIntent = new Intent(MyFavouriteActivity.this.mContext, WebViewActivity.class);
                        webIntent.putExtra("WebViewURL", requestURL);
                        webIntent.putExtra("titleString", "学习中心");
                        startActivity(webIntent);
                    }
                }
            }
        });
    }

    /**
     * Handles buttons inside a row. The view's tag must hold the row index as an Integer, since it
     * is unboxed and used to fetch the model. The view ID then chooses between removing the
     * favourite and sharing.
     */
    public void onClick(View view) {
        int itemId = view.getId();
        int index = (int) view.getTag();
        NewsItemModel model = newsList.get(index);
        if(itemId == R.id.button_news_collect) {
            deleteFavourite(model, index);
        } else if (itemId == R.id.button_news_share) {
            // 动态添加权限申请
            if (Build.VERSION.SDK_INT >= 23) {
                String[] mPermissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS};
                // requestPermissions returns at once and the answer arrives later, so the share
                // sheet below opens whatever the user decides. Below API 23 no request is made.
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
            }
            // Both share forms use the app icon as thumbnail, a fixed title and the item's title
            // as description. Type 1 is shared as a video from share_url; every other type is
            // shared as a web page from the same field.
            UMImage image = new UMImage(MyFavouriteActivity.this, R.mipmap.ic_app_icon);
            if(model.getVideo_type() == 1) {
                UMVideo umVideo = new UMVideo(model.getShare_url());
                umVideo.setTitle("小心怦怦");
                umVideo.setThumb(image);
                umVideo.setDescription(model.getTitle());
                new ShareAction(MyFavouriteActivity.this).withText("分享到：")
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .withMedia(umVideo)
                        .setCallback(shareListener)
                        .open();
            } else {
                UMWeb umWeb = new UMWeb(model.getShare_url());
                umWeb.setTitle("小心怦怦");
                umWeb.setThumb(image);
                umWeb.setDescription(model.getTitle());
                new ShareAction(MyFavouriteActivity.this).withText("分享到：")
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .open();
            }
        }
    }

    /**
     * Success, error (with the throwable's message) and cancellation each show a toast; the start
     * event is ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {

        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable t) {
            ToastUtils.showToast("分享失败"+t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            ToastUtils.showToast("分享取消");
        }
    };

    /**
     * Deletes the favourite on the server by the item's id. On a success code it removes the first
     * element of newsList equal to model, looked up by object rather than by position, and then
     * re-checks the placeholder. A network failure leaves the list as it was.
     */
    public void deleteFavourite(NewsItemModel model, int index) {
        HttpRequest.getNetService().deleteHeartFavoriteCallHelp(String.valueOf(model.getId()), new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                String resultCode = obj.getString("result");
                String resultMsg = obj.getString("message");
                if(resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(resultMsg);
                } else if(resultCode.equals(Constants.resultCodeSuccess)) {
                    ToastUtils.showToast("取消收藏成功");
                    newsList.remove(model);
                    adapter.notifyDataSetChanged();
                }
                if(newsList.size() == 0) {
                    ToastUtils.showToast("还没有收藏内容");
                    ivNoData.setVisibility(View.VISIBLE);
                } else {
                    ivNoData.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }
}
