/*
 * Binds MyFavouriteActivity's title, list, placeholder image and SmartRefreshLayout fields by
 * resource ID. The one-argument constructor uses the activity window's decor view as the search
 * root. A missing view, or one of the wrong class, makes the constructor fail instead of leaving
 * the field null. unbind drops the target and nulls every bound field; a repeated unbind throws
 * IllegalStateException because the target is already null.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvatix.cpr.R;

public class MyFavouriteActivity_ViewBinding implements Unbinder {
  private MyFavouriteActivity target;

  public MyFavouriteActivity_ViewBinding(MyFavouriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyFavouriteActivity_ViewBinding(MyFavouriteActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_myfavourite, "field 'listView'", ListView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.myfavourite_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyFavouriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.listView = null;
    target.ivNoData = null;
    target.refreshLayout = null;
  }
}
