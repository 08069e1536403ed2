/*
 * Binds six views of a MyCareActivity (title, right-hand image and container, search field,
 * refresh layout and list) to its fields by looking each id up in a source view, and clears those
 * fields again in unbind. Each lookup casts the found view to the field's type, so the layout must
 * contain every id with a matching view class.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvatix.cpr.R;

public class MyCareActivity_ViewBinding implements Unbinder {
  private MyCareActivity target;

  public MyCareActivity_ViewBinding(MyCareActivity target) {
    // With no source given, the lookup root is the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyCareActivity_ViewBinding(MyCareActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.lly_right_image, "field 'ivRight'", ImageView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.lly_right, "field 'rightView'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.carelist_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.careListView = Utils.findRequiredViewAsType(source, R.id.care_list_view, "field 'careListView'", ListView.class);
  }

  @Override
  public void unbind() {
    MyCareActivity target = this.target;
    // A second unbind call throws instead of silently nulling fields again, because target was
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.rightView = null;
    target.et_search = null;
    target.refreshLayout = null;
    target.careListView = null;
  }
}
