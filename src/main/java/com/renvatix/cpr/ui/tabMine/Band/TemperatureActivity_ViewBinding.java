/*
 * Connects the five text views of a TemperatureActivity, including tv_start, to their layout ids,
 * and nulls them on unbind. The one-argument constructor searches the activity's window decor
 * view. Any missing id or non-TextView fails the lookup.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class TemperatureActivity_ViewBinding implements Unbinder {
  private TemperatureActivity target;

  public TemperatureActivity_ViewBinding(TemperatureActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public TemperatureActivity_ViewBinding(TemperatureActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_temperature_cur = Utils.findRequiredViewAsType(source, R.id.tv_temperature_cur, "field 'tv_temperature_cur'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_temperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tv_temperature'", TextView.class);
    target.tv_temperature_surface = Utils.findRequiredViewAsType(source, R.id.tv_temperature_surface, "field 'tv_temperature_surface'", TextView.class);
  }

  @Override
  public void unbind() {
    TemperatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After target is cleared, a second unbind throws IllegalStateException rather than clearing
    // fields again.
    this.target = null;

    target.tvTitle = null;
    target.tv_temperature_cur = null;
    target.tv_start = null;
    target.tv_temperature = null;
    target.tv_temperature_surface = null;
  }
}
