/*
 * Draws the 27 entries of INDEX evenly down its height, marking the touched one in red, and turns
 * touch y positions into an index. A touch updates touchedIndex, the overlay text and the listener
 * only when the index changes; lifting or cancelling resets touchedIndex to -1 and hides the
 * overlay.
 */
package com.renvatix.cpr.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z and # index down the side of the contact list. Touching or dragging over a letter
 * reports it to the listener and shows it in the overlay TextView until the finger lifts.
 */
public class ContactSideIndexBar extends View {
    /**
     * Same letters and order as the sections ContactUtils assigns, with # last.
     */
    private static final String[] INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is touched, so onDraw colors none red.
     */
    private int touchedIndex = -1;
    private TextView overlayTextView;
    private OnIndexTouchedChangedListener onIndexChangedListener;

    public ContactSideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses scaledDensity, so the letters follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slot: a 540 px bar gives 20 px per entry.
        float itemHeight = (float) getHeight() / INDEX.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < INDEX.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
            // Subtracting half of ascent plus descent moves the baseline so each glyph sits
            // vertically centered in its slot.
            float baseline = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(INDEX[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps y to a slot: with height 540, y 105 gives 105/540*27 = 5.25, cast to 5, the
                // letter F.
                int index = (int) (event.getY() / getHeight() * INDEX.length);
                // A drag above or below the bar gives an index outside 0..26; clamping pins it to
                // A or #.
                index = Math.max(0, Math.min(INDEX.length - 1, index));
                // Acting only on a change means a drag within one letter fires the listener once.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (overlayTextView != null) {
                        overlayTextView.setVisibility(VISIBLE);
                        overlayTextView.setText(INDEX[index]);
                    }
                    if (onIndexChangedListener != null) {
                        onIndexChangedListener.onIndexChanged(INDEX[index], index);
                    }
                    invalidate();
                }
                // Consuming ACTION_DOWN is what makes the view receive the following MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Both setters return this so they can be chained; either may be left unset, as the touch code
     * checks each for null.
     */
    public ContactSideIndexBar setOverlayTextView(TextView overlay) {
        this.overlayTextView = overlay;
        return this;
    }

    public ContactSideIndexBar setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.onIndexChangedListener = listener;
        return this;
    }

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String sectionTag, int position);
    }
}
