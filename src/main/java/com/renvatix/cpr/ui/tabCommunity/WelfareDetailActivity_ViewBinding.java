/*
 * Binds WelfareDetailActivity's nine view fields to the views with matching ids and clears them in
 * unbind. The one-argument constructor searches from the window's decor view, so it can only run
 * after the activity's content has been set. Every lookup is required: a missing id, or a view of
 * another type, fails with an error that names the quoted field.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;
import com.renvatix.cpr.utils.RoundRectLayout;

public class WelfareDetailActivity_ViewBinding implements Unbinder {
  private WelfareDetailActivity target;

  public WelfareDetailActivity_ViewBinding(WelfareDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelfareDetailActivity_ViewBinding(WelfareDetailActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rly_business = Utils.findRequiredViewAsType(source, R.id.rly_business, "field 'rly_business'", RoundRectLayout.class);
    target.iv_business = Utils.findRequiredViewAsType(source, R.id.iv_business, "field 'iv_business'", ImageView.class);
    target.tv_ticket_name = Utils.findRequiredViewAsType(source, R.id.tv_ticket_name, "field 'tv_ticket_name'", TextView.class);
    target.tv_deadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tv_deadline'", TextView.class);
    target.tv_ticket_code = Utils.findRequiredViewAsType(source, R.id.tv_ticket_code, "field 'tv_ticket_code'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    target.layout_contact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'layout_contact'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WelfareDetailActivity target = this.target;
    // Guards against a second unbind: target is set to null before the fields, so a repeat call
    // finds null and throws. Nulling each field lets the views be collected even while the
    // activity object lives on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rly_business = null;
    target.iv_business = null;
    target.tv_ticket_name = null;
    target.tv_deadline = null;
    target.tv_ticket_code = null;
    target.tv_detail = null;
    target.iv_qrcode = null;
    target.layout_contact = null;
  }
}
