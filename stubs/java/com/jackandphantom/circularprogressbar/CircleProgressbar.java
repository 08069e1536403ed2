/* Stand-in for the CircularProgressBar library (not served): only the members this app calls. */
package com.jackandphantom.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A grey ring with a coloured arc from the top, clockwise, for progress 0..100. */
public class CircleProgressbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width and colours are fixed in this stub, which ignores the XML attributes
        // the library reads for them.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setProgressWithAnimation(float value, int duration) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(progress, value);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator a) {
                progress = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        paint.setColor(0xFFE0E0E0);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFFE53935);
        canvas.drawArc(oval, -90, 360 * Math.max(0, Math.min(progress, 100)) / 100, false, paint);
    }
}
