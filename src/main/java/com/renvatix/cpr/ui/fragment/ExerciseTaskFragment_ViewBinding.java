/*
 * Connects ExerciseTaskFragment's list and refresh layout to views found by ID in the given
 * layout, failing when a view is missing or of another type, and clears both fields on unbind.
 */
package com.renvatix.cpr.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvatix.cpr.R;

public class ExerciseTaskFragment_ViewBinding implements Unbinder {
  private ExerciseTaskFragment target;

  public ExerciseTaskFragment_ViewBinding(ExerciseTaskFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_task, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.task_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ExerciseTaskFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
  }
}
