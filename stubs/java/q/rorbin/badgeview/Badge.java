/* Stand-in for the BadgeView library (not served): only the members this app calls. */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View target);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgeText(String text);

    void hide(boolean animate);
}
