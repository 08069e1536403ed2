/*
 * Connects the five text views of a SleepActivity to their layout ids, and nulls them on unbind.
 * The one-argument constructor searches the activity's window decor view. Each typed lookup fails
 * if its view is missing or is not a TextView.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class SleepActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as used up.
   */
  private SleepActivity target;

  public SleepActivity_ViewBinding(SleepActivity target) {
    // The content view must already be set, since the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SleepActivity_ViewBinding(SleepActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_sleep_all = Utils.findRequiredViewAsType(source, R.id.tv_sleep_all, "field 'tv_sleep_all'", TextView.class);
    target.tv_time_shallow_sleep = Utils.findRequiredViewAsType(source, R.id.tv_time_shallow_sleep, "field 'tv_time_shallow_sleep'", TextView.class);
    target.tv_time_deep_sleep = Utils.findRequiredViewAsType(source, R.id.tv_time_deep_sleep, "field 'tv_time_deep_sleep'", TextView.class);
    target.tv_time_sober = Utils.findRequiredViewAsType(source, R.id.tv_time_sober, "field 'tv_time_sober'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes a repeated unbind throw instead of clearing fields twice.
    this.target = null;

    target.tvTitle = null;
    target.tv_sleep_all = null;
    target.tv_time_shallow_sleep = null;
    target.tv_time_deep_sleep = null;
    target.tv_time_sober = null;
  }
}
