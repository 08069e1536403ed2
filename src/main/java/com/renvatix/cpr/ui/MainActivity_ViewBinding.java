/*
 * Looks up fifteen views of MainActivity by id inside a root view and stores each one in a field
 * of the activity, then sets them all back to null in unbind. The one-argument constructor uses
 * the window's decor view as the root, and the two-argument constructor takes any root view.
 * Utils.findRequiredViewAsType throws IllegalStateException when an id is absent or its view has
 * another type. The quoted field name is used in that error message. unbind works once, because it
 * clears target before anything else.
 */
package com.renvatix.cpr.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;
import com.renvatix.cpr.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the check at the start of unbind depends on this.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The layout must already be set on the activity; otherwise the decor view holds none of these
    // ids and the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vpHome'", NoScrollViewPager.class);
    target.llySOS = Utils.findRequiredViewAsType(source, R.id.lly_sos, "field 'llySOS'", LinearLayout.class);
    target.ivSOS = Utils.findRequiredViewAsType(source, R.id.iv_sos, "field 'ivSOS'", ImageView.class);
    target.tvSOS = Utils.findRequiredViewAsType(source, R.id.tv_sos, "field 'tvSOS'", TextView.class);
    target.llyCommunity = Utils.findRequiredViewAsType(source, R.id.lly_community, "field 'llyCommunity'", RelativeLayout.class);
    target.ivCommunity = Utils.findRequiredViewAsType(source, R.id.iv_community, "field 'ivCommunity'", ImageView.class);
    target.tvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_community, "field 'tvCommunity'", TextView.class);
    target.llyExercise = Utils.findRequiredViewAsType(source, R.id.lly_exercise, "field 'llyExercise'", LinearLayout.class);
    target.ivExercise = Utils.findRequiredViewAsType(source, R.id.iv_exercise, "field 'ivExercise'", ImageView.class);
    target.tvExercise = Utils.findRequiredViewAsType(source, R.id.tv_exercise, "field 'tvExercise'", TextView.class);
    target.llyMe = Utils.findRequiredViewAsType(source, R.id.lly_me, "field 'llyMe'", RelativeLayout.class);
    target.ivMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'ivMe'", ImageView.class);
    target.tvMe = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tvMe'", TextView.class);
    target.tvBadgeMe = Utils.findRequiredViewAsType(source, R.id.tv_badge_me, "field 'tvBadgeMe'", TextView.class);
    target.tvBadgeCommunity = Utils.findRequiredViewAsType(source, R.id.tv_badge_community, "field 'tvBadgeCommunity'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the field first, so a second unbind call hits the check
    // and throws instead of clearing again.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpHome = null;
    target.llySOS = null;
    target.ivSOS = null;
    target.tvSOS = null;
    target.llyCommunity = null;
    target.ivCommunity = null;
    target.tvCommunity = null;
    target.llyExercise = null;
    target.ivExercise = null;
    target.tvExercise = null;
    target.llyMe = null;
    target.ivMe = null;
    target.tvMe = null;
    target.tvBadgeMe = null;
    target.tvBadgeCommunity = null;
  }
}
