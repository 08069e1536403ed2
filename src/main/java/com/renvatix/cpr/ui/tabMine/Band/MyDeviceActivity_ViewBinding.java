/*
 * View binding for MyDeviceActivity. The constructor looks up five views by id under the given
 * root and assigns them to the activity's fields, and unbind sets those fields back to null.
 * Calling unbind a second time throws.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvatix.cpr.R;

public class MyDeviceActivity_ViewBinding implements Unbinder {
  private MyDeviceActivity target;

  public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
    // Uses the window's decor view as the root of the search.
    this(target, target.getWindow().getDecorView());
  }

  public MyDeviceActivity_ViewBinding(MyDeviceActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has another
    // type, naming the field in its message.
    target.rly_band = Utils.findRequiredViewAsType(source, R.id.rl_band, "field 'rly_band'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.bindBtn = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'bindBtn'", Button.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listv_band_info, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    MyDeviceActivity target = this.target;
    // target is cleared first, so a second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rly_band = null;
    target.tvTitle = null;
    target.bindBtn = null;
    target.refreshLayout = null;
    target.listView = null;
  }
}
