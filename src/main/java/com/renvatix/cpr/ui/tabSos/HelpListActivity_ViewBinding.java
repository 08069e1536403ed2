/*
 * Binds HelpListActivity's title TextView and list view from their layout ids into its fields; the
 * one-argument constructor searches the window's decor view. unbind nulls both fields and drops
 * the target, so a second unbind throws IllegalStateException.
 */
package com.renvatix.cpr.ui.tabSos;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class HelpListActivity_ViewBinding implements Unbinder {
  private HelpListActivity target;

  public HelpListActivity_ViewBinding(HelpListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpListActivity_ViewBinding(HelpListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.sos_list_view = Utils.findRequiredViewAsType(source, R.id.sos_list_view, "field 'sos_list_view'", ListView.class);
  }

  @Override
  public void unbind() {
    HelpListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.sos_list_view = null;
  }
}
