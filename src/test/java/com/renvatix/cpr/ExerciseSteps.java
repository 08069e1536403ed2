package com.renvatix.cpr;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.renvatix.cpr.utils.UserManageUtil;

/** Steps the exercise-area tests share: a user's pull-up on a list to load the next page, and a pull-down to refresh it. */
public final class ExerciseSteps {

    /** Scrolls the list to its end, then drags the refresh layout around it up, as a finger would. */
    public static void pullUp(AppHost host, ListView list) {
        list.setSelection(list.getCount() - 1);
        host.settle(100);
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /**
     * Drags the refresh layout around the list down from the top, as a finger would, while the
     * stored session is one the server no longer knows: the refresh, asked for as the finger lifts,
     * is answered with the failure code 401. The session is back for what follows.
     */
    public static void pullDownExpired(ListView list) {
        UserManageUtil user = UserManageUtil.getInstance();
        String token = user.getToken();
        user.saveToken("expired");
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + 600, 0));
        user.saveToken(token);
    }
}
