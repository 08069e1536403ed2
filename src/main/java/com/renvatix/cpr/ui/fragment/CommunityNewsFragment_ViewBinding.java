/*
 * Binds CommunityNewsFragment's list view and refresh layout from its inflated view, and clears
 * them on unbind.
 */
package com.renvatix.cpr.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvatix.cpr.R;

public class CommunityNewsFragment_ViewBinding implements Unbinder
{
  private CommunityNewsFragment target;

  public CommunityNewsFragment_ViewBinding(CommunityNewsFragment target, View view)
  {
    this.target = target;
    // Throws if either id is missing from the layout or has the wrong view type.
    target.listView = Utils.findRequiredViewAsType(view, R.id.list_view_news, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.news_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind()
  {
    CommunityNewsFragment target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.listView = null;
    target.refreshLayout = null;
  }
}
