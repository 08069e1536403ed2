/*
 * Binds LearningCenterActivity's segmented control, back row and pager by resource id and clears
 * them on unbind, which may run only once.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dld.view.SegmentedControlView;
import com.renvatix.cpr.R;
import com.renvatix.cpr.view.NoScrollViewPager;

public class LearningCenterActivity_ViewBinding implements Unbinder {
  private LearningCenterActivity target;

  public LearningCenterActivity_ViewBinding(LearningCenterActivity target) {
    // Uses the decor view as the root, so setContentView must have run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  public LearningCenterActivity_ViewBinding(LearningCenterActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent or the view has another class, for example
    // if vp_learncenter were not a NoScrollViewPager.
    target.segmentedControlView = Utils.findRequiredViewAsType(source, R.id.segmentedControl_exercise, "field 'segmentedControlView'", SegmentedControlView.class);
    target.lly_back = Utils.findRequiredViewAsType(source, R.id.lly_back, "field 'lly_back'", LinearLayout.class);
    target.vp_learncenter = Utils.findRequiredViewAsType(source, R.id.vp_learncenter, "field 'vp_learncenter'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    LearningCenterActivity target = this.target;
    // Throws on a second unbind, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentedControlView = null;
    target.lly_back = null;
    target.vp_learncenter = null;
  }
}
