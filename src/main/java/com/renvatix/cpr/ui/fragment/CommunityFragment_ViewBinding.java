/*
 * Binds CommunityFragment's segmented control and city button from its inflated view, and clears
 * them again on unbind.
 */
package com.renvatix.cpr.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dld.view.SegmentedControlView;
import com.renvatix.cpr.R;

public class CommunityFragment_ViewBinding implements Unbinder
{
  private CommunityFragment target;

  public CommunityFragment_ViewBinding(CommunityFragment target, View view)
  {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type.
    target.segmentedControlView = Utils.findRequiredViewAsType(view, R.id.segmentedControl, "field 'segmentedControlView'", SegmentedControlView.class);
    target.btnCitySelector = Utils.findRequiredViewAsType(view, R.id.btn_city_selector, "field 'btnCitySelector'", Button.class);
  }

  @Override
  public void unbind()
  {
    CommunityFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.segmentedControlView = null;
    target.btnCitySelector = null;
  }
}
