/*
 * Connects each view field of a SearchBandActivity to the view with the matching id in its layout,
 * and clears those fields again on unbind. The one-argument constructor uses the activity's window
 * decor view as the root, and the two-argument constructor does the lookups. Some ids differ from
 * the field names they fill, for example textv_title fills tv_title. Each lookup fails if the id
 * is missing or the view has another type.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.renvatix.cpr.R;
import com.renvatix.cpr.view.SpreadView;

public class SearchBandActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind, and that null is how a
   * second unbind is detected.
   */
  private SearchBandActivity target;

  public SearchBandActivity_ViewBinding(SearchBandActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public SearchBandActivity_ViewBinding(SearchBandActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.textv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.textv_content, "field 'tv_content'", TextView.class);
    target.spreadView = Utils.findRequiredViewAsType(source, R.id.spreadView, "field 'spreadView'", SpreadView.class);
    target.iv_band = Utils.findRequiredViewAsType(source, R.id.iv_band, "field 'iv_band'", ImageView.class);
    target.listv_band = Utils.findRequiredViewAsType(source, R.id.listv_band, "field 'listv_band'", ListView.class);
    target.btnBind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'btnBind'", Button.class);
    // The view with this id must be a QMUIRoundButton or a subclass of it, or the typed lookup
    // fails.
    target.btnNotsure = Utils.findRequiredViewAsType(source, R.id.button_notsure, "field 'btnNotsure'", QMUIRoundButton.class);
    target.lly_result = Utils.findRequiredViewAsType(source, R.id.lly_result, "field 'lly_result'", LinearLayout.class);
    target.textv_result = Utils.findRequiredViewAsType(source, R.id.textv_result, "field 'textv_result'", TextView.class);
    target.iv_result = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'iv_result'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchBandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes any later unbind throw instead of
    // touching the activity again.
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.spreadView = null;
    target.iv_band = null;
    target.listv_band = null;
    target.btnBind = null;
    target.btnNotsure = null;
    target.lly_result = null;
    target.textv_result = null;
    target.iv_result = null;
  }
}
