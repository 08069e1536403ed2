/* Stand-in for the BadgeView library (not served): only the members this app calls. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A red rounded label drawn over the target: bindTarget puts the target and this view into a
 * FrameLayout that takes the target's place, layout params and id in its parent.
 */
public class QBadgeView extends View implements Badge {
    private final Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fore = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect box = new Rect();
    private int gravity = Gravity.END | Gravity.TOP;
    private String text;

    public QBadgeView(Context context) {
        super(context);
        back.setColor(0xFFE84E40);
        fore.setColor(Color.WHITE);
        fore.setTextAlign(Paint.Align.CENTER);
        setBadgeTextSize(11, true);
    }

    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.setId(target.getId());
            container.addView(target, new FrameLayout.LayoutParams(-1, -1));
            container.addView(this, new FrameLayout.LayoutParams(-1, -1));
            parent.addView(container, index, lp);
        }
        return this;
    }

    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        fore.setTextSize(TypedValue.applyDimension(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX,
                size, getResources().getDisplayMetrics()));
        invalidate();
        return this;
    }

    public Badge setBadgeText(String text) {
        this.text = text;
        invalidate();
        return this;
    }

    /**
     * The animate flag is ignored in this stub: the badge only clears its text and redraws at
     * once, unlike BadgeView, which can play an animated dismissal when animate is true.
     */
    public void hide(boolean animate) {
        setBadgeText(null);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Takes no room of its own; the container sizes it to the target.
        setMeasuredDimension(resolveSize(0, widthSpec), resolveSize(0, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null || text.isEmpty()) return;
        float pad = fore.getTextSize() * 0.4f;
        int h = (int) (fore.getTextSize() + pad);
        int w = Math.max(h, (int) (fore.measureText(text) + 2 * pad));
        Gravity.apply(gravity, w, h, new Rect(0, 0, getWidth(), getHeight()), box, getLayoutDirection());
        canvas.drawRoundRect(new RectF(box), h / 2f, h / 2f, back);
        Paint.FontMetrics fm = fore.getFontMetrics();
        canvas.drawText(text, box.exactCenterX(), box.exactCenterY() - (fm.ascent + fm.descent) / 2, fore);
    }
}
