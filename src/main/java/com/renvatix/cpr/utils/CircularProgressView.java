/*
 * Draws a pale full ring and over it a red arc whose sweep is progress percent of 360 degrees,
 * centered in the largest square the view can hold.
 */
package com.renvatix.cpr.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top. setProgress takes 0 to 100.
 */
public class CircularProgressView extends View {
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private float progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke of 6 dp in pixels: at density 2 that is 12 px, shared by both paints.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#33E53935"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#E53935"));
    }

    /**
     * Redraws at once; 25 gives a 90 degree arc.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring inside the view, since a stroke is centered
        // on the oval's edge.
        float half = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        rect.set(half, half, size - half, size - half);
        // Centers the square: a 300 by 200 view gives size 200 and an offset of 50 across, 0 down.
        rect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(rect, bgPaint);
        // -90 starts the arc at twelve o'clock.
        canvas.drawArc(rect, -90, 360 * progress / 100, false, progressPaint);
    }
}
