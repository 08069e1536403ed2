/*
 * Binds the views of the CareDataActivity layout into its annotated fields and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, and the two-argument
 * one searches any given root. Every lookup must find a view of the stated type. unbind may run
 * only once: it drops the target and sets every bound field to null, and a second call throws
 * IllegalStateException.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lxd.percent.PercentRelativeLayout;
import com.renvatix.cpr.R;

public class CareDataActivity_ViewBinding implements Unbinder {
  private CareDataActivity target;

  public CareDataActivity_ViewBinding(CareDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CareDataActivity_ViewBinding(CareDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCareName = Utils.findRequiredViewAsType(source, R.id.tv_care_name, "field 'tvCareName'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvMaxRate = Utils.findRequiredViewAsType(source, R.id.tv_max_heart_rate, "field 'tvMaxRate'", TextView.class);
    target.tvMinRate = Utils.findRequiredViewAsType(source, R.id.tv_min_heart_rate, "field 'tvMinRate'", TextView.class);
    target.tvAvgRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_heart_rate, "field 'tvAvgRate'", TextView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvConsume = Utils.findRequiredViewAsType(source, R.id.tv_consume, "field 'tvConsume'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", PercentRelativeLayout.class);
    target.ivCareHeader = Utils.findRequiredViewAsType(source, R.id.iv_care_header, "field 'ivCareHeader'", ImageView.class);
  }

  @Override
  public void unbind() {
    CareDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvCareName = null;
    target.tvRate = null;
    target.tvMaxRate = null;
    target.tvMinRate = null;
    target.tvAvgRate = null;
    target.tvStep = null;
    target.tvDistance = null;
    target.tvConsume = null;
    target.layoutInfo = null;
    target.ivCareHeader = null;
  }
}
