/*
 * Binds MyQRCodeActivity's four view fields to views found by ID under a root view, and clears
 * them again on unbind.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
  private MyQRCodeActivity target;

  /**
   * Uses the activity's window decor view as the search root, so the activity's layout must
   * already be in place.
   */
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the ID is missing or the view
    // found is of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.header_image_view, "field 'iv_header'", ImageView.class);
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.image_qrcode, "field 'iv_qrcode'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  public void unbind() {
    MyQRCodeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.iv_header = null;
    target.iv_qrcode = null;
    target.tv_name = null;
  }
}
