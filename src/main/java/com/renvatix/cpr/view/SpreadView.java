package com.renvatix.cpr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow out of a solid centre circle and fade as they reach the edge, repeating while
 * the view is shown.
 */
public class SpreadView extends View {
    private static final int RINGS = 3;
    private static final long PERIOD = 2400;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long start = System.currentTimeMillis();

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#E53935"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        float min = max / 3;
        long elapsed = System.currentTimeMillis() - start;
        for (int i = 0; i < RINGS; i++) {
            float f = ((elapsed + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (120 * (1 - f)));
            canvas.drawCircle(cx, cy, min + (max - min) * f, paint);
        }
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, min, paint);
        // Redraws only while drawn; a hidden view is not drawn, so the loop stops with it.
        postInvalidateDelayed(30);
    }
}
