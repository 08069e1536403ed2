/*
 * Binds the views of CareDetailActivity's layout into its fields and clears them again. One
 * constructor looks the views up in the activity's window decor view, and the other looks them up
 * under any root view it is given. Each lookup must find a view with the given id and type, or it
 * fails. unbind may run only once.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lxd.percent.PercentRelativeLayout;
import com.renvatix.cpr.R;

public class CareDetailActivity_ViewBinding implements Unbinder {
  private CareDetailActivity target;

  /**
   * Looks the views up from the window's decor view, so the activity's content view must already
   * be set.
   */
  public CareDetailActivity_ViewBinding(CareDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CareDetailActivity_ViewBinding(CareDetailActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCareName = Utils.findRequiredViewAsType(source, R.id.tv_care_name, "field 'tvCareName'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", PercentRelativeLayout.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.call_text_view, "field 'tvCall'", TextView.class);
    target.ivCareHeader = Utils.findRequiredViewAsType(source, R.id.iv_care_header, "field 'ivCareHeader'", ImageView.class);
    target.btnRate = Utils.findRequiredViewAsType(source, R.id.btn_rate, "field 'btnRate'", ImageButton.class);
  }

  @Override
  public void unbind() {
    CareDetailActivity target = this.target;
    // Nulling target first makes a second unbind fail here instead of writing to the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCareName = null;
    target.layoutInfo = null;
    target.tvRate = null;
    target.tvCall = null;
    target.ivCareHeader = null;
    target.btnRate = null;
  }
}
