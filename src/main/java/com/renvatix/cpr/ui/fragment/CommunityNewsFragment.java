/*
 * Shows a paged, pull-to-refresh list of news items, each with favorite and share buttons. Refresh
 * resets pageNum to 0 and clears newsList, load-more increments it, and requestNewsList appends
 * each page of 10 to newsList, the list the adapter displays. Tapping a row opens a detail screen
 * or a web view depending on video_type. Button clicks come back through onClick, which toggles
 * the favorite state on the server or opens a share panel.
 */
package com.renvatix.cpr.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.renvatix.cpr.base.BaseFragment;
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

/**
 * Implements OnClickListener so the adapter can send the favorite and share buttons of every row
 * to onClick.
 */
public class CommunityNewsFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.news_refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.list_view_news)
    ListView listView;

    private NewsAdapter adapter;
    /**
     * Zero-based page index; 0 means the request is a refresh, and any higher value means it is a
     * load-more.
     */
    private int pageNum;//页码
    /**
     * The same list instance is given to the adapter, so changes show after notifyDataSetChanged,
     * and row positions index into it.
     */
    private List<NewsItemModel> newsList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void attachView() {
        //绑定适配器
        adapter=new NewsAdapter(getActivity(),R.layout.news_item,newsList,this::onClick);
        // Rows and buttons are drawn from newsList; button clicks go to onClick.
        listView.setAdapter(adapter);

        //自动刷新数据
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 0 with an empty list means the response repopulates the list, rather than
                // adding to old rows.
                pageNum = 0;
                newsList.clear();
                adapter.notifyDataSetChanged();
                requestNewsList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances to the next page before requesting it; requestNewsList reads pageNum
                // both to build the request and to choose which indicator to stop.
                pageNum ++ ;
                requestNewsList();
            }
        });
    }

    /**
     * Asks for page pageNum with size 10. A failure code shows the server message. A success code
     * appends the response collection to newsList and refreshes the adapter. Either way, the
     * refresh indicator stops when pageNum is 0 and the load-more indicator stops otherwise. For
     * example, after two load-mores pageNum is 2, so finishLoadMore is called.
     */
    public void requestNewsList() {
        HttpRequest.getNetService().getHeartVideoCallHelp(2,pageNum,10,0,new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String result) {
               JSONObject jsonObject= JSON.parseObject(result);
               String resultCode=jsonObject.getString("result");
               String msg=jsonObject.getString("message");
               if(resultCode.equals(Constants.resultCodeFailed)){
                   ToastUtils.showToast(msg);
               }
               else if(resultCode.equals(Constants.resultCodeSuccess)){
                  NewsModel newsModel= jsonObject.getObject("data",NewsModel.class);
                  Log.e("JsonToObject-NewsModel",""+"=========="+newsModel.getType());

                  // Appends rather than replaces; onRefresh is what clears the old rows.
                  newsList.addAll(newsModel.getCollection());
                  adapter.notifyDataSetChanged();
               }

                // This runs after both result codes, so the indicator stops even when the server
                // reports a failure.
                if (pageNum == 0) {
                    refreshLayout.finishRefresh(true);
                } else {
                    refreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                // Stops the indicator that matches the request before showing the generic network
                // error.
                if (pageNum == 0) {
                    refreshLayout.finishRefresh(true);
                } else {
                    refreshLayout.finishLoadMore(true);
                }
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    @Override
    public void configViews() {
        // Branches on video_type: 1 opens NewsDetailActivity with the whole item as an extra, 2
        // opens the item's URL in WebViewActivity, and 3 opens a learning page. Any other type
        // does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 NewsItemModel newsItemModel=newsList.get(position);
                //文字资讯
                if(newsItemModel.video_type==1)
                {

                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("NewsItemModel",newsItemModel);
                    startActivity(intent);
                }
                //第三方网页
                else if (newsItemModel.video_type==2){
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("WebViewURL", newsItemModel.getUrl());
                    intent.putExtra("titleString", "资讯");
                    startActivity(intent);
                }
                //积分学习
                else if (newsItemModel.video_type==3){

                    // The learning page opens only when stored user info loads, because the URL
                    // needs the user's phone number.
                    if( UserManageUtil.getInstance().loadUserInfo()) {
                        UserInfoModel userInfoModel=UserManageUtil.getInstance().curUserInfo;
                        // The item id is appended as-is; only the phone number is URI-encoded.
                        String urlString ="https://203.0.113.5/share/form.html?id="+newsItemModel.getId()+"&&tel="+Uri.encode(userInfoModel.getTelephone());
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("WebViewURL", urlString);
                        intent.putExtra("titleString", "学习中心");
                        startActivity(intent);
                    }

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold the row position as an Integer; the cast to int throws on null
        // or on any other type.
        int id = v.getId();
        int position =(int) v.getTag();
        NewsItemModel newsItemModel = newsList.get(position);
        if(id == R.id.button_news_collect){
            //收藏操作
            if(newsItemModel.isFavorite()){
                cancelFavourite(newsItemModel,position);
            }else{
                addFavourite(newsItemModel,position);
            }
        }else if(id == R.id.button_news_share){
            //分享
            //请求分享所需的权限
            if (Build.VERSION.SDK_INT>=23){
                String[] mPermissionList=new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS};
                // Permissions are requested without waiting for the result, and sharing continues
                // straight away.
                ActivityCompat.requestPermissions(getActivity(),mPermissionList,123);
            }

            //本地图片
            UMImage image =new UMImage(getActivity(),R.mipmap.ic_app_icon);

            //分享文字资讯和视频资讯
            if(newsItemModel.getVideo_type()==1){

                // Type 1 items are shared as video and all others as a web page; both use
                // share_url, the app icon as thumbnail and the item title as description.
                UMVideo video = new UMVideo(newsItemModel.getShare_url());
                video.setTitle("小心怦怦");
                video.setThumb(image);
                video.setDescription(newsItemModel.getTitle());
                new ShareAction(getActivity()).withText("分享到：")
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA)
                        .withMedia(video)
                        .setCallback(shareListener)//回调监听器
                        .open();
            }
            //分享第三方网页
            else {
                UMWeb web = new UMWeb(newsItemModel.getShare_url());
                web.setTitle("小心怦怦");//标题
                web.setThumb(image);  //缩略图
                web.setDescription(newsItemModel.getTitle());//描述
                new ShareAction(getActivity()).withText("分享到：")
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(shareListener)//回调监听器
                        .open();


            }

        }
    }

    //分享结果回调
    private UMShareListener shareListener = new UMShareListener() {
        // Nothing happens when sharing starts; only the result, error and cancel callbacks show
        // toasts.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Adds the throwable's message to the failure toast.
            ToastUtils.showToast("分享失败"+t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享取消");
        }
    };
    /**
     * Sends the item id as a string; the item is marked favorite and the list redrawn only on a
     * success code. A failure code or a network error leaves the flag as it was.
     */
    public void addFavourite(NewsItemModel newsItemModel,int position){
        HttpRequest.getNetService().getHeartOpenidFavoriteCallHelp(String.valueOf(newsItemModel.getId()),new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                String resultCode = jsonObject.getString("result");
                String msg = jsonObject.getString("message");
                if(resultCode.equals(Constants.resultCodeFailed)){
                    ToastUtils.showToast(msg);
                }else if(resultCode.equals(Constants.resultCodeSuccess)){
                    //收藏成功
                    ToastUtils.showToast("收藏成功");
                    newsItemModel.setFavorite(true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     * Mirrors addFavourite: on a success code it clears the favorite flag and redraws the list.
     */
    public void cancelFavourite(NewsItemModel newsItemModel,int position){
        HttpRequest.getNetService().deleteHeartOpenidFavoriteCallHelp(String.valueOf(newsItemModel.getId()),new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                String resultCode = jsonObject.getString("result");
                String msg = jsonObject.getString("message");
                if(resultCode.equals(Constants.resultCodeFailed)){
                    ToastUtils.showToast(msg);
                }else if(resultCode.equals(Constants.resultCodeSuccess)){
                    //取消收藏成功
                    ToastUtils.showToast("取消收藏成功");
                    newsItemModel.setFavorite(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }
}
