/*
 * Binds SosActivity's title, sign, call and complete text views, next image and navigation button
 * from their layout ids into its fields, searching the window's decor view when no source view is
 * given. Each view is required, so a missing id or a wrong type fails at bind time. unbind nulls
 * every bound field and drops the target; a second call throws IllegalStateException.
 */
package com.renvatix.cpr.ui.tabSos;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class SosActivity_ViewBinding implements Unbinder {
  private SosActivity target;

  public SosActivity_ViewBinding(SosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * This constructor performs the lookups; the one-argument form passes the decor view here.
   */
  public SosActivity_ViewBinding(SosActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.signTextView = Utils.findRequiredViewAsType(source, R.id.sos_sign_text_view, "field 'signTextView'", TextView.class);
    target.callTextView = Utils.findRequiredViewAsType(source, R.id.call_text_view, "field 'callTextView'", TextView.class);
    target.completeTextView = Utils.findRequiredViewAsType(source, R.id.sos_complete_text_view, "field 'completeTextView'", TextView.class);
    target.nextImage = Utils.findRequiredViewAsType(source, R.id.next_image, "field 'nextImage'", ImageView.class);
    target.naviButton = Utils.findRequiredViewAsType(source, R.id.navi_button, "field 'naviButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.signTextView = null;
    target.callTextView = null;
    target.completeTextView = null;
    target.nextImage = null;
    target.naviButton = null;
  }
}
