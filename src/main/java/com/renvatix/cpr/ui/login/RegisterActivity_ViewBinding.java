/*
 * Fills RegisterActivity's nine view fields by finding each id in a source view and casting it to
 * the expected type, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the source, so the layout must already be set. unbind may run only once.
 */
package com.renvatix.cpr.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.back_view = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'back_view'", LinearLayout.class);
    target.account_edit_text = Utils.findRequiredViewAsType(source, R.id.register_account_edit_text, "field 'account_edit_text'", EditText.class);
    target.code_edit_text = Utils.findRequiredViewAsType(source, R.id.register_code_edit_text, "field 'code_edit_text'", EditText.class);
    target.pwd_edit_text = Utils.findRequiredViewAsType(source, R.id.register_pwd_edit_text, "field 'pwd_edit_text'", EditText.class);
    target.confirm_pwd_edit_text = Utils.findRequiredViewAsType(source, R.id.register_confirm_pwd_edit_text, "field 'confirm_pwd_edit_text'", EditText.class);
    target.code_button = Utils.findRequiredViewAsType(source, R.id.register_code_button, "field 'code_button'", Button.class);
    target.certain_button = Utils.findRequiredViewAsType(source, R.id.btn_certain, "field 'certain_button'", Button.class);
    target.service_button = Utils.findRequiredViewAsType(source, R.id.bottom_service_button, "field 'service_button'", TextView.class);
    target.privacy_button = Utils.findRequiredViewAsType(source, R.id.bottom_privacy_button, "field 'privacy_button'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references; the null checks in countDown rely on this.
    target.back_view = null;
    target.account_edit_text = null;
    target.code_edit_text = null;
    target.pwd_edit_text = null;
    target.confirm_pwd_edit_text = null;
    target.code_button = null;
    target.certain_button = null;
    target.service_button = null;
    target.privacy_button = null;
  }
}
