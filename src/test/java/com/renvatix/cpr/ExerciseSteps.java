package com.renvatix.cpr;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/** Steps the exercise-area tests share: a user's pull-up on a list to load the next page. */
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
}
