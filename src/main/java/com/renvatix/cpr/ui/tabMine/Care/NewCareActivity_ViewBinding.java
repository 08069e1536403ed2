/*
 * Binds five views of a NewCareActivity (title, refresh layout, empty-state image, list and search
 * field) to its fields, looked up by id in a source view. unbind sets those fields back to null
 * and may run only once.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvatix.cpr.R;

public class NewCareActivity_ViewBinding implements Unbinder {
  private NewCareActivity target;

  public NewCareActivity_ViewBinding(NewCareActivity target) {
    // The activity's decor view serves as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public NewCareActivity_ViewBinding(NewCareActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.carelist_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
    target.careListView = Utils.findRequiredViewAsType(source, R.id.care_list_view, "field 'careListView'", ListView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  public void unbind() {
    NewCareActivity target = this.target;
    // The target is dropped before the fields are nulled, so a repeated call fails at the null
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.refreshLayout = null;
    target.ivNoData = null;
    target.careListView = null;
    target.et_search = null;
  }
}
