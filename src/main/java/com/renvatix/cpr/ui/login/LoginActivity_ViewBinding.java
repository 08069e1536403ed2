/*
 * Binds the login screen's six views to LoginActivity's fields by id and clears them again on
 * unbind; the constructor runs before the fields are used, and unbind runs once at teardown.
 */
package com.renvatix.cpr.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * For an activity, the search root is the window's decor view, which contains the whole content
   * layout.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing from the layout or the view has another type, so all
   * six fields are non-null once this returns.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.textUserName = Utils.findRequiredViewAsType(source, R.id.login_accout, "field 'textUserName'", EditText.class);
    target.textPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'textPassword'", EditText.class);
    target.textview_register = Utils.findRequiredViewAsType(source, R.id.textview_register, "field 'textview_register'", TextView.class);
    target.textview_forgotPwd = Utils.findRequiredViewAsType(source, R.id.textview_forgotPwd, "field 'textview_forgotPwd'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.imageView_wechat = Utils.findRequiredViewAsType(source, R.id.imageview_wechat, "field 'imageView_wechat'", ImageView.class);
  }

  /**
   * Clears target first so a second call throws IllegalStateException, then nulls the six fields
   * so the activity no longer references its views.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textUserName = null;
    target.textPassword = null;
    target.textview_register = null;
    target.textview_forgotPwd = null;
    target.btn_login = null;
    target.imageView_wechat = null;
  }
}
