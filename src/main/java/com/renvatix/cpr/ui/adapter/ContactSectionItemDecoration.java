/*
 * Draws letter-group headers for the contact list: a gray band with the section text above the
 * first row of each section, plus a pinned header showing the section of the first visible row.
 * getItemOffsets reserves mSectionHeight pixels above each row that starts a section, onDraw
 * paints a band into that gap, and onDrawOver paints the sticky header on top of the rows. A row
 * starts a section when it is at position 0 or its section string differs from the previous row's.
 * The list must match the adapter's data in content and order, and setData swaps it.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.MyContacts;

import java.util.List;

public class ContactSectionItemDecoration extends RecyclerView.ItemDecoration {
    private List<MyContacts> mData;
    private Paint mBgPaint;
    private TextPaint mTextPaint;
    private int mBgColor;
    private int mTextColor;
    private int mTextSize;
    private int mSectionHeight;
    private Rect mBounds;

    public ContactSectionItemDecoration(Context context, List<MyContacts> data) {
        mData = data;

        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.cpSectionBackground, value, true);
        mBgColor = Color.parseColor("#EDEDED");

        context.getTheme().resolveAttribute(R.attr.cpSectionHeight, value, true);
        // 32 dp converted to pixels, e.g. 64 px at density 2.0.
        mSectionHeight = dp2px(context, 32);

        context.getTheme().resolveAttribute(R.attr.cpSectionTextSize, value, true);
        // Scaled by the user's font-size setting, e.g. 15 sp at scaledDensity 2.0 gives 30 px.
        mTextSize = sp2px(context, 15);

        context.getTheme().resolveAttribute(R.attr.cpSectionTextColor, value, true);
        mTextColor = Color.parseColor("#999999");

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(mBgColor);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);

        // A single Rect is reused to hold measured text bounds on every draw.
        mBounds = new Rect();
    }

    public void setData(List<MyContacts> data) {
        mData = data;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Layout position matches the rows currently laid out, so it lines up with the
            // position used by getItemOffsets.
            final int index = params.getViewLayoutPosition();

            // Rows whose position falls outside the data are skipped, e.g. while the list and the
            // data are briefly out of step.
            if (mData == null || mData.isEmpty() || index > mData.size() - 1 || index <= -1) {
                continue;
            }

            // Uses the same rule as getItemOffsets, so a band is drawn only where space was
            // reserved above the row.
            if (index == 0) {
                drawSection(c, left, right, child, params, index);
            } else if (mData.get(index).getSection() != null) {
                if (!mData.get(index).getSection().equals(mData.get(index - 1).getSection())) {
                    drawSection(c, left, right, child, params, index);
                }
            }
        }
    }

    private void drawSection(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        // The band fills exactly the reserved gap, from mSectionHeight above the child's top
        // margin down to that margin.
        c.drawRect(left, child.getTop() - params.topMargin - mSectionHeight, right,
                child.getTop() - params.topMargin, mBgPaint);
        mTextPaint.getTextBounds(mData.get(position).getSection(), 0, mData.get(position).getSection().length(), mBounds);
        // Text starts at a fixed x of 20 px. With height 64 and text bounds 20 tall, the baseline
        // sits 32 - 10 = 22 px above the row, which roughly centers the glyphs in the band.
        c.drawText(mData.get(position).getSection(), 20, (child.getTop() - params.topMargin - (mSectionHeight / 2 - mBounds.height() / 2)),
                mTextPaint);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Assumes a LinearLayoutManager, because any other manager fails this cast.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        final int index = layoutManager.findFirstVisibleItemPosition();
        if (index < 0) {
            return;
        }
        if (mData == null || mData.isEmpty()) {
            return;
        }

        final String section = mData.get(index).getSection();
        final RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(index);
        final View child = holder.itemView;
        boolean flag = false;
        // When the next row begins a new section and the first visible row's bottom has risen
        // above mSectionHeight, the header is shifted up so the next header seems to push it out.
        // E.g. with height 64 and the child's bottom at 40, it is translated by -24.
        if (index + 1 < mData.size() && section != null && !section.equals(mData.get(index + 1).getSection())) {
            if (child.getHeight() + child.getTop() < mSectionHeight) {
                // The save and restore pair keeps the translation out of later drawing, and flag
                // records whether restore is needed.
                canvas.save();
                flag = true;
                canvas.translate(0, child.getHeight() + child.getTop() - mSectionHeight);
            }
        }

        // Drawn at the list's padded top, independent of the child, so it covers the in-list band
        // while pinned.
        canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mSectionHeight, mBgPaint);
        mTextPaint.getTextBounds(section, 0, section.length(), mBounds);
        canvas.drawText(section, 20, (parent.getPaddingTop() + mSectionHeight -
                (mSectionHeight / 2 - mBounds.height() / 2)), mTextPaint);

        if (flag) {
            canvas.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        final int index = params.getViewLayoutPosition();

        if (mData == null || mData.isEmpty() || index > mData.size() - 1 || index <= -1) {
            return;
        }

        if (index == 0) {
            // Only the top offset is set; rows that do not start a section keep the zero offsets
            // from super.
            outRect.set(0, mSectionHeight, 0, 0);
        } else if (mData.get(index).getSection() != null) {
            if (!mData.get(index).getSection().equals(mData.get(index - 1).getSection())) {
                outRect.set(0, mSectionHeight, 0, 0);
            }
        }
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 15 dp at density 1.33
        // gives 20.45, which becomes 20.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
