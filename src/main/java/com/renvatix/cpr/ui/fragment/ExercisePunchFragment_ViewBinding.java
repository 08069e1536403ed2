/*
 * Connects ExercisePunchFragment's list, two arrow buttons and month label to views found by ID in
 * the given layout, then clears those fields again on unbind. Each lookup requires a view with
 * that ID and type, and the quoted field name is used in the error.
 */
package com.renvatix.cpr.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class ExercisePunchFragment_ViewBinding implements Unbinder {
  private ExercisePunchFragment target;

  public ExercisePunchFragment_ViewBinding(ExercisePunchFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_punch, "field 'listView'", ListView.class);
    target.buttonLeft = Utils.findRequiredViewAsType(source, R.id.button_arrow_left, "field 'buttonLeft'", Button.class);
    target.textviewTime = Utils.findRequiredViewAsType(source, R.id.textview_year_month, "field 'textviewTime'", TextView.class);
    target.buttonRight = Utils.findRequiredViewAsType(source, R.id.button_arrow_right, "field 'buttonRight'", Button.class);
  }

  @Override
  public void unbind() {
    ExercisePunchFragment target = this.target;
    // unbind works only once: the first call clears target, so a second call throws. Setting the
    // view fields to null drops the fragment's references to those views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.buttonLeft = null;
    target.textviewTime = null;
    target.buttonRight = null;
  }
}
