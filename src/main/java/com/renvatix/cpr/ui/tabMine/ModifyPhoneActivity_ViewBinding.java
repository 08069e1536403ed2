/*
 * Binds ModifyPhoneActivity's title, code button, phone and code boxes and save button from the
 * layout, and unbind nulls those same five fields a single time.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.renvatix.cpr.R;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  private ModifyPhoneActivity target;

  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    // Looks up views under the decor view, so the layout must be set before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The code button must be a QMUIRoundButton; a plain button with this id makes the lookup
    // throw.
    target.button_code = Utils.findRequiredViewAsType(source, R.id.button_code, "field 'button_code'", QMUIRoundButton.class);
    target.edittext_phone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'edittext_phone'", EditText.class);
    target.edittext_code = Utils.findRequiredViewAsType(source, R.id.edittext_code, "field 'edittext_code'", EditText.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    // A null target marks bindings already cleared, so a repeat call throws instead of nulling the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.button_code = null;
    target.edittext_phone = null;
    target.edittext_code = null;
    target.btn_save = null;
  }
}
