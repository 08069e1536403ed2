/*
 * Binds four view fields of NewsDetailActivity to their layout ids through ButterKnife's Utils
 * lookups and clears them in unbind. The one-argument constructor searches the window's decor
 * view. findRequiredViewAsType fails at bind time if an id is missing or has another view type, so
 * a layout change that drops one of these ids breaks construction.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.renvatix.cpr.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
    private NewsDetailActivity target;

    public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.news_video, "field 'videoView'", JzvdStd.class);
        target.textview_title = Utils.findRequiredViewAsType(source, R.id.textview_news_video_title, "field 'textview_title'", TextView.class);
        target.textview_time = Utils.findRequiredViewAsType(source, R.id.textview_news_video_time, "field 'textview_time'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsDetailActivity target = this.target;
        // A second unbind call throws, because the first call sets target to null before clearing
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.videoView = null;
        target.textview_title = null;
        target.textview_time = null;
    }
}
