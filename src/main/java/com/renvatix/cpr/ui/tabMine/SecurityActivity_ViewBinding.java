/*
 * Binds SecurityActivity's title and its two clickable rows by ID, and nulls them on unbind so the
 * activity keeps no view references after that.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class SecurityActivity_ViewBinding implements Unbinder {
  private SecurityActivity target;

  public SecurityActivity_ViewBinding(SecurityActivity target) {
    // Uses the decor view as the root, so the layout must be attached first.
    this(target, target.getWindow().getDecorView());
  }

  public SecurityActivity_ViewBinding(SecurityActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The rows are bound as RelativeLayout; a different view type at these IDs throws at bind
    // time.
    target.layout_modify_pwd = Utils.findRequiredViewAsType(source, R.id.layout_modify_pwd, "field 'layout_modify_pwd'", RelativeLayout.class);
    target.layout_modify_phone = Utils.findRequiredViewAsType(source, R.id.layout_modify_phone, "field 'layout_modify_phone'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SecurityActivity target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.layout_modify_pwd = null;
    target.layout_modify_phone = null;
  }
}
