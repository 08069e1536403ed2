/*
 * Connects SearchDetailActivity's six view fields to the views in its layout and later detaches
 * them. Each lookup throws, naming the field, if the id is absent or the view has a different
 * type. unbind nulls the same six fields and may run only once.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class SearchDetailActivity_ViewBinding implements Unbinder {
  private SearchDetailActivity target;

  /**
   * Searches the whole window's decor view, so the content view must already be set.
   */
  public SearchDetailActivity_ViewBinding(SearchDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchDetailActivity_ViewBinding(SearchDetailActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_care_header, "field 'iv_header'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_back_name = Utils.findRequiredViewAsType(source, R.id.tv_content_back, "field 'tv_back_name'", TextView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", Button.class);
    target.backNameLayout = Utils.findRequiredViewAsType(source, R.id.search_back_name_layout, "field 'backNameLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchDetailActivity target = this.target;
    // A second unbind call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.iv_header = null;
    target.tv_name = null;
    target.tv_back_name = null;
    target.btn_add = null;
    target.backNameLayout = null;
  }
}
