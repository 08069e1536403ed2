/* Stand-in for the SmartRefreshLayout 1.x library (not served): only the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Wraps its content (first child). Pulling down at the top refreshes, pulling up at the bottom loads more. */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean busy, noMoreData;
    private float downY;
    private final int slop, trigger;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Posted, so a listener set right after this call still gets it. */
    public boolean autoRefresh() {
        if (busy) return false;
        busy = true;
        post(new Runnable() {
            public void run() {
                fire(true);
            }
        });
        return true;
    }

    private void fire(boolean refresh) {
        busy = true;
        if (refresh && refreshListener != null) {
            noMoreData = false;
            refreshListener.onRefresh(this);
        } else if (!refresh && loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            busy = false;
        }
    }

    public RefreshLayout finishRefresh() {
        busy = false;
        return this;
    }

    public RefreshLayout finishRefresh(boolean success) {
        // Success is ignored here, whereas the library's header shows a failed state when it is
        // false.
        return finishRefresh();
    }

    public RefreshLayout finishLoadMore() {
        busy = false;
        return this;
    }

    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore();
    }

    /**
     * This stub shows no footer and only blocks further pull-ups until the next refresh.
     */
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    /** 1 = pull down at the top, -1 = pull up at the bottom, 0 = none. */
    private int pull(float dy) {
        View c = getChildAt(0);
        if (busy || c == null || Math.abs(dy) < slop) return 0;
        if (dy > 0 && !c.canScrollVertically(-1)) return 1;
        if (dy < 0 && !noMoreData && !c.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && pull(e.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View c = getChildAt(0);
        if (c == null) return false;
        float dy = e.getY() - downY;
        int p = pull(dy);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the content moves, since this stub draws no refresh header or load-more
                // footer as the library does.
                c.setTranslationY(p != 0 ? dy / 2 : 0);
                break;
            case MotionEvent.ACTION_UP:
                if (p != 0 && Math.abs(dy) / 2 >= trigger) fire(p > 0);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                c.animate().translationY(0);
                break;
        }
        return true;
    }
}
