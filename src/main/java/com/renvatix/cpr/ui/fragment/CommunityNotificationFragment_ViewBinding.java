/*
 * Connects CommunityNotificationFragment to its layout by finding the list view and the refresh
 * layout by id and writing them into its fields, then clears those fields on unbind.
 */
package com.renvatix.cpr.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvatix.cpr.R;

public class CommunityNotificationFragment_ViewBinding implements Unbinder {
  private CommunityNotificationFragment target;

  public CommunityNotificationFragment_ViewBinding(CommunityNotificationFragment target,
      View source) {
    this.target = target;

    // Required lookups: a missing view or a view of the wrong type throws instead of leaving the
    // field null.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.community_notification_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CommunityNotificationFragment target = this.target;
    // A second unbind throws, because the first one drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
  }
}
