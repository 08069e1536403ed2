/*
 * Connects BeatActivity's nine view fields to views in its layout by id, and detaches them on
 * unbind. Each lookup throws, naming the field, if the id is missing or the view has a different
 * type. The heart image is not among them, because configViews finds it itself.
 */
package com.renvatix.cpr.ui.tabSos;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.renvatix.cpr.R;
import com.renvatix.cpr.view.SpreadView;

public class BeatActivity_ViewBinding implements Unbinder {
  private BeatActivity target;

  public BeatActivity_ViewBinding(BeatActivity target) {
    // Binds against the whole window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BeatActivity_ViewBinding(BeatActivity target, View source) {
    this.target = target;

    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.mine_back_layout, "field 'backView'", LinearLayout.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.mine_edit_layout, "field 'editView'", LinearLayout.class);
    target.spreadView = Utils.findRequiredViewAsType(source, R.id.spreadView, "field 'spreadView'", SpreadView.class);
    target.btnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'btnOne'", QMUIRoundButton.class);
    target.btnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'btnTwo'", QMUIRoundButton.class);
    target.btnThree = Utils.findRequiredViewAsType(source, R.id.btn_three, "field 'btnThree'", QMUIRoundButton.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", QMUIRoundButton.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
  }

  @Override
  public void unbind() {
    BeatActivity target = this.target;
    // unbind may run only once: the first call clears target, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRate = null;
    target.backView = null;
    target.editView = null;
    target.spreadView = null;
    target.btnOne = null;
    target.btnTwo = null;
    target.btnThree = null;
    target.btnPlay = null;
    target.iv_play = null;
  }
}
