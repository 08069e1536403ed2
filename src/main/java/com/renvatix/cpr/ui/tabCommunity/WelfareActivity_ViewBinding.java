/*
 * Binds WelfareActivity's five view fields to the views with matching ids, and clears them again
 * in unbind. The one-argument constructor searches from the window's decor view.
 * findRequiredViewAsType looks up each id and casts it, and uses the quoted field name in its
 * error message.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvatix.cpr.R;

public class WelfareActivity_ViewBinding implements Unbinder {
  private WelfareActivity target;

  public WelfareActivity_ViewBinding(WelfareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelfareActivity_ViewBinding(WelfareActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.layout_check = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'layout_check'", LinearLayout.class);
    target.welfareListView = Utils.findRequiredViewAsType(source, R.id.list_view_welfare, "field 'welfareListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.business_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WelfareActivity target = this.target;
    // A second unbind throws because the first call set target to null; nulling the fields stops
    // the activity from holding its views after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_no_data = null;
    target.layout_check = null;
    target.welfareListView = null;
    target.refreshLayout = null;
  }
}
