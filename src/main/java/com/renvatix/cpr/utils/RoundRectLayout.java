/*
 * Clips a RelativeLayout to a rounded rectangle by wrapping its whole draw pass in a canvas clip.
 * The clip path is rebuilt from the current size on every draw. The setters store the mode or
 * radius and request a redraw, so changes show at once.
 */
package com.renvatix.cpr.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose content, background included, is clipped to rounded corners. Mode 1
 * rounds all four corners; mode 0 leaves the layout square.
 */
public class RoundRectLayout extends RelativeLayout {
    private int roundMode;
    private int cornerRadius;
    private Path path = new Path();
    private RectF rect = new RectF();

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, a ViewGroup with no background may have its draw() skipped and only its
        // children drawn, so the clip below would never apply.
        setWillNotDraw(false);
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Only mode 0 is tested here, so any other mode rounds the corners when the radius is
        // positive.
        if (roundMode == 0 || cornerRadius <= 0) {
            super.draw(canvas);
            return;
        }
        path.reset();
        // The rect is taken from the current size on every draw, so the clip follows resizes.
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving and restoring keeps the clip confined to this view's drawing instead of leaking
        // into what the parent draws next.
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }
}
