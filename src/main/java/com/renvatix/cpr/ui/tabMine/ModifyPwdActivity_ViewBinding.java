/*
 * Connects ModifyPwdActivity's annotated view fields to the views in its layout, and releases them
 * again. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root. Each field is looked up by resource ID and cast to its
 * declared widget type, and binding fails if a required view is missing or has the wrong type.
 * unbind nulls every field and the target, so a second call throws IllegalStateException.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edittext_pwd = Utils.findRequiredViewAsType(source, R.id.edittext_pwd, "field 'edittext_pwd'", EditText.class);
    target.edittext_new_pwd = Utils.findRequiredViewAsType(source, R.id.edittext_new_pwd, "field 'edittext_new_pwd'", EditText.class);
    target.edittext_confirm_pwd = Utils.findRequiredViewAsType(source, R.id.edittext_confirm_pwd, "field 'edittext_confirm_pwd'", EditText.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edittext_pwd = null;
    target.edittext_new_pwd = null;
    target.edittext_confirm_pwd = null;
    target.btn_save = null;
  }
}
