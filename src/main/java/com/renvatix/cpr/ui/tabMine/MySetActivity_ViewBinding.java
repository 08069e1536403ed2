/*
 * Binds MySetActivity's logout button and two toolbar text views by ID, and clears them on unbind.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class MySetActivity_ViewBinding implements Unbinder {
  private MySetActivity target;

  public MySetActivity_ViewBinding(MySetActivity target) {
    // Searches from the window decor view, so the activity's layout must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  public MySetActivity_ViewBinding(MySetActivity target, View source) {
    this.target = target;

    // A missing ID or a view of another type throws, with the quoted field name in the message.
    target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'logoutBtn'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    MySetActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoutBtn = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
