/*
 * Binds AboutActivity's three TextView fields to views found by id and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view. ButterKnife's
 * findRequiredViewAsType fails, naming the field in its message, if a view is missing or has
 * another type.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.version_textview, "field 'versionTextView'", TextView.class);
    target.protocolTextView = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'protocolTextView'", TextView.class);
  }

  /**
   * Can run only once: it nulls target before clearing the fields, so a second call throws
   * IllegalStateException instead of touching a released activity.
   */
  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.versionTextView = null;
    target.protocolTextView = null;
  }
}
