/* Stand-in for the SegmentedControlView library (not served): only the members this app calls. */
package com.dld.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A row of equal text segments in an outlined box; the selected one (first at start) is filled. */
public class SegmentedControlView extends LinearLayout {
    private static final int COLOR = 0xFFE53935;

    public interface OnSegItemClickListener {
        void onItemClick(SegmentedControlItem item, int position);
    }

    private OnSegItemClickListener listener;
    private int selected;

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Math.round(getResources().getDisplayMetrics().density), COLOR);
        frame.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(frame);
    }

    public void addItems(List<SegmentedControlItem> items) {
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (final SegmentedControlItem item : items) {
            final int position = getChildCount();
            TextView t = new TextView(getContext());
            t.setText(item.name);
            t.setGravity(Gravity.CENTER);
            t.setPadding(pad, pad, pad, pad);
            t.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    selected = position;
                    paint();
                    if (listener != null) listener.onItemClick(item, position);
                }
            });
            addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        paint();
    }

    public void setOnSegItemClickListener(OnSegItemClickListener listener) {
        this.listener = listener;
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            t.setBackgroundColor(i == selected ? COLOR : Color.TRANSPARENT);
            t.setTextColor(i == selected ? Color.WHITE : COLOR);
        }
    }
}
