/*
 * Fills PersonalInfoActivity's list view and two text views from a root view by ID, and nulls them
 * again on unbind.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * Delegates with the window decor view as the root, so the layout must already be attached.
   */
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    target.personal_info_list_view = Utils.findRequiredViewAsType(source, R.id.personal_info_list_view, "field 'personal_info_list_view'", ListView.class);
    // Both buttons are looked up as TextView; a view of another type at these IDs makes the lookup
    // throw.
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", TextView.class);
    target.btn_unregist = Utils.findRequiredViewAsType(source, R.id.btn_unregist, "field 'btn_unregist'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personal_info_list_view = null;
    target.btn_logout = null;
    target.btn_unregist = null;
  }
}
