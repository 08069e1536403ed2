/*
 * Binds the views of the profile-editing screen onto the fields of an EditInfoActivity, and later
 * clears them. A constructor looks up each view by resource id inside a source view and stores it
 * in the matching target field. unbind then nulls every one of those fields and drops the target,
 * so it must come after construction and may run only once.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

/**
 * Holds the only reference to the bound activity. It becomes null after unbind, which is how a
 * second unbind is detected.
 */
public class EditInfoActivity_ViewBinding implements Unbinder {
  private EditInfoActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this binding is created.
   */
  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditInfoActivity_ViewBinding(EditInfoActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent from the
    // source or the view is not of the requested class, so the layout must contain all seventeen
    // views with these types.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.lly_right_image, "field 'ivRight'", ImageView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.lly_right, "field 'rightView'", LinearLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.edittext_name, "field 'et_name'", EditText.class);
    target.et_age = Utils.findRequiredViewAsType(source, R.id.edittext_age, "field 'et_age'", EditText.class);
    target.et_height = Utils.findRequiredViewAsType(source, R.id.edittext_height, "field 'et_height'", EditText.class);
    target.et_weight = Utils.findRequiredViewAsType(source, R.id.edittext_weight, "field 'et_weight'", EditText.class);
    target.et_blood = Utils.findRequiredViewAsType(source, R.id.edittext_blood, "field 'et_blood'", EditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.edittext_address, "field 'et_address'", EditText.class);
    target.et_disease = Utils.findRequiredViewAsType(source, R.id.edittext_disease, "field 'et_disease'", EditText.class);
    target.btn_disease = Utils.findRequiredViewAsType(source, R.id.button_disease, "field 'btn_disease'", Button.class);
    target.et_contact_one_name = Utils.findRequiredViewAsType(source, R.id.edittext_contact_one_name, "field 'et_contact_one_name'", EditText.class);
    target.et_contact_one_phone = Utils.findRequiredViewAsType(source, R.id.edittext_contact_one_phone, "field 'et_contact_one_phone'", EditText.class);
    target.et_contact_two_name = Utils.findRequiredViewAsType(source, R.id.edittext_contact_two_name, "field 'et_contact_two_name'", EditText.class);
    target.et_contact_two_phone = Utils.findRequiredViewAsType(source, R.id.edittext_contact_two_phone, "field 'et_contact_two_phone'", EditText.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'tv_sex'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  public void unbind() {
    EditInfoActivity target = this.target;
    // The target is copied into a local before the field is cleared, and a null target means the
    // bindings were already released, so a repeat call fails here instead of touching the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added there needs a matching
    // line in this method.
    target.tvTitle = null;
    target.ivRight = null;
    target.rightView = null;
    target.et_name = null;
    target.et_age = null;
    target.et_height = null;
    target.et_weight = null;
    target.et_blood = null;
    target.et_address = null;
    target.et_disease = null;
    target.btn_disease = null;
    target.et_contact_one_name = null;
    target.et_contact_one_phone = null;
    target.et_contact_two_name = null;
    target.et_contact_two_phone = null;
    target.tv_sex = null;
    target.btn_save = null;
  }
}
