/*
 * Looks up eight views of a WelfareTicketActivity by resource id and stores each one in the
 * matching field of that activity. unbind clears those fields again. The constructor must run
 * after the activity's layout is set, because every lookup is required and throws if its view is
 * missing or is of another type.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvatix.cpr.R;
import com.renvatix.cpr.utils.RoundRectLayout;

public class WelfareTicketActivity_ViewBinding implements Unbinder {

  private WelfareTicketActivity target;

  public WelfareTicketActivity_ViewBinding(WelfareTicketActivity target) {
    // No root is passed here, so the window's decor view is searched, and every id below must
    // exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public WelfareTicketActivity_ViewBinding(WelfareTicketActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_business = Utils.findRequiredViewAsType(source, R.id.iv_business, "field 'iv_business'", ImageView.class);
    target.tv_business_name = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tv_business_name'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.rly_business = Utils.findRequiredViewAsType(source, R.id.rly_business, "field 'rly_business'", RoundRectLayout.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.ticketListView = Utils.findRequiredViewAsType(source, R.id.list_view_ticket, "field 'ticketListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ticket_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied into a local and the field is nulled before the views are cleared, so a
    // second unbind reaches the null check and throws instead of clearing twice.
    WelfareTicketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_business = null;
    target.tv_business_name = null;
    target.tv_count = null;
    target.rly_business = null;
    target.iv_no_data = null;
    target.ticketListView = null;
    target.refreshLayout = null;
  }
}
