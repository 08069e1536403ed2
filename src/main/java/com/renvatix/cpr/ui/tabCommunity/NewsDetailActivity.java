/*
 * Plays a single news video and shows its title and creation time, taking every value from the
 * NewsItemModel passed in the launching intent. The player is set up and started in configViews.
 * It takes the back press first, and all videos are released whenever the screen pauses.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JzvdStd;

import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.ui.model.NewsItemModel;

public class NewsDetailActivity extends BaseActivity {

    @BindView(R.id.news_video)
    JzvdStd videoView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.textview_news_video_title)
    TextView textview_title;
    @BindView(R.id.textview_news_video_time)
    TextView textview_time;

    private NewsItemModel newsItemModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must hold a NewsItemModel, because initToolBar, initDatas and configViews all
        // dereference it. It is read before super.onCreate so it is already set when those run.
        newsItemModel = (NewsItemModel) getIntent().getSerializableExtra("NewsItemModel");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initToolBar() {
        tvTitle.setText(newsItemModel.getTitle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initDatas() {
        textview_title.setText(newsItemModel.getTitle());
        textview_time.setText(newsItemModel.getCreate_time());
    }

    @Override
    public void configViews() {
        videoView.setUp(newsItemModel.getUrl(), "");
        // The display type is set after setUp and before startVideo, so playback starts with the
        // fill-and-crop mode.
        JzvdStd.setVideoImageDisplayType(JzvdStd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        videoView.startVideo();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback whenever the screen leaves the foreground, not only
        // when it is destroyed.
        JzvdStd.releaseAllVideos();
    }
}
