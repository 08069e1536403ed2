/*
 * Wires the views of the SOS fragment's layout into that fragment's fields and later clears them,
 * following Butter Knife's Unbinder contract. The constructor needs a source view that already
 * holds the inflated layout, because every field is found by id under it. unbind is the matching
 * teardown and may be called once. The fragment's own code reads these fields between the two
 * calls, and after unbind they are all null.
 */
package com.renvatix.cpr.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lxd.percent.PercentRelativeLayout;
import com.renvatix.cpr.R;
import com.renvatix.cpr.utils.CircularProgressView;

public class SOSFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while it is bound; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private SOSFragment target;

  /**
   * Looks up each view under source by id and casts it to the field's declared type. Butter
   * Knife's findRequiredViewAsType throws if an id is absent from the layout or the view has
   * another type, so a layout edit that drops one of these ids fails here rather than later.
   * Several field names differ from their ids, for example max_rate_text_view comes from
   * max_heart_rate_text_view and top_bg_image_view from bg_image_view, so search by id when
   * changing the layout.
   */
  public SOSFragment_ViewBinding(SOSFragment target, View source) {
    this.target = target;

    target.top_bg_image_view = Utils.findRequiredViewAsType(source, R.id.bg_image_view, "field 'top_bg_image_view'", ImageView.class);
    target.help_button = Utils.findRequiredViewAsType(source, R.id.help_button, "field 'help_button'", ImageButton.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.circle_progress_view, "field 'progressView'", CircularProgressView.class);
    target.max_rate_text_view = Utils.findRequiredViewAsType(source, R.id.max_heart_rate_text_view, "field 'max_rate_text_view'", TextView.class);
    target.min_rate_text_view = Utils.findRequiredViewAsType(source, R.id.min_heart_rate_text_view, "field 'min_rate_text_view'", TextView.class);
    target.middle_rate_text_view = Utils.findRequiredViewAsType(source, R.id.middle_heart_rate_text_view, "field 'middle_rate_text_view'", TextView.class);
    target.latest_time_text_view = Utils.findRequiredViewAsType(source, R.id.latest_time_text_view, "field 'latest_time_text_view'", TextView.class);
    target.latest_rate_text_view = Utils.findRequiredViewAsType(source, R.id.latest_heart_rate_text_view, "field 'latest_rate_text_view'", TextView.class);
    target.heart_rate_layout = Utils.findRequiredViewAsType(source, R.id.heart_rate_layout, "field 'heart_rate_layout'", LinearLayout.class);
    target.top_tip_layout = Utils.findRequiredViewAsType(source, R.id.sos_top_tip_layout, "field 'top_tip_layout'", RelativeLayout.class);
    target.top_tip_text_view = Utils.findRequiredViewAsType(source, R.id.sos_top_tip_text_view, "field 'top_tip_text_view'", TextView.class);
    target.center_layout = Utils.findRequiredViewAsType(source, R.id.sos_center_layout, "field 'center_layout'", LinearLayout.class);
    // These three containers are cast to the percent layout class, so the XML must declare that
    // same type for the lookup to succeed.
    target.sign_up_layout = Utils.findRequiredViewAsType(source, R.id.sign_up_layout, "field 'sign_up_layout'", PercentRelativeLayout.class);
    target.metronome_layout = Utils.findRequiredViewAsType(source, R.id.metronome_layout, "field 'metronome_layout'", PercentRelativeLayout.class);
    target.aed_layout = Utils.findRequiredViewAsType(source, R.id.aed_layout, "field 'aed_layout'", PercentRelativeLayout.class);
    target.step_text_view = Utils.findRequiredViewAsType(source, R.id.step_text_view, "field 'step_text_view'", TextView.class);
    target.length_text_view = Utils.findRequiredViewAsType(source, R.id.length_text_view, "field 'length_text_view'", TextView.class);
    target.consume_text_view = Utils.findRequiredViewAsType(source, R.id.consume_text_view, "field 'consume_text_view'", TextView.class);
  }

  /**
   * Reads and clears target first, so a second call hits the null check and throws
   * IllegalStateException. It then nulls every bound field so the fragment no longer references
   * its views.
   */
  @Override
  public void unbind() {
    SOSFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bg_image_view = null;
    target.help_button = null;
    target.progressView = null;
    target.max_rate_text_view = null;
    target.min_rate_text_view = null;
    target.middle_rate_text_view = null;
    target.latest_time_text_view = null;
    target.latest_rate_text_view = null;
    target.heart_rate_layout = null;
    target.top_tip_layout = null;
    target.top_tip_text_view = null;
    target.center_layout = null;
    target.sign_up_layout = null;
    target.metronome_layout = null;
    target.aed_layout = null;
    target.step_text_view = null;
    target.length_text_view = null;
    target.consume_text_view = null;
  }
}
