/*
 * Binds ImportNewsActivity's title text, refresh layout and list view to the activity's fields,
 * and clears them on unbind. The one-argument constructor uses the window's decor view as the
 * search root. Each required lookup throws if its id is missing or has the wrong type.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvatix.cpr.R;

public class ImportNewsActivity_ViewBinding implements Unbinder {
  private ImportNewsActivity target;

  public ImportNewsActivity_ViewBinding(ImportNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImportNewsActivity_ViewBinding(ImportNewsActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.import_news_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.importNewsListView = Utils.findRequiredViewAsType(source, R.id.list_view_import_news, "field 'importNewsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ImportNewsActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.refreshLayout = null;
    target.importNewsListView = null;
  }
}
