package com.renvatix.cpr.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvatix.cpr.R;

public class LearnUnFinishedFragment_ViewBinding implements Unbinder {
  private LearnUnFinishedFragment target;

  public LearnUnFinishedFragment_ViewBinding(LearnUnFinishedFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_learncenter, "field 'listView'", ListView.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LearnUnFinishedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.iv_no_data = null;
    target.refreshLayout = null;
  }
}
