/*
 * Binds ExerciseFragment's segmented control from its layout by id and clears that field again on
 * unbind.
 */
package com.renvatix.cpr.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dld.view.SegmentedControlView;
import com.renvatix.cpr.R;

public class ExerciseFragment_ViewBinding implements Unbinder {
  private ExerciseFragment target;

  public ExerciseFragment_ViewBinding(ExerciseFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, so the field is never left null here.
    target.segmentedControlView = Utils.findRequiredViewAsType(source, R.id.segmentedControl_exercise, "field 'segmentedControlView'", SegmentedControlView.class);
  }

  @Override
  public void unbind() {
    ExerciseFragment target = this.target;
    // Unbinding twice throws, because the target reference is cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentedControlView = null;
  }
}
