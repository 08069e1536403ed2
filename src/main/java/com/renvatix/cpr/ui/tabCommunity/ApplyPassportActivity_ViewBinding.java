/*
 * Binds twelve views from ApplyPassportActivity's layout to the activity's fields and later clears
 * them. The one-argument constructor searches the whole window and passes its decor view to the
 * two-argument constructor. That constructor finds each id under the given root and casts it to
 * the field's type. unbind hands the views back by nulling every field, and it may be called only
 * once, since it also drops the binding's own reference to the activity.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shehuan.niv.NiceImageView;
import com.renvatix.cpr.R;
import com.youth.banner.Banner;

public class ApplyPassportActivity_ViewBinding implements Unbinder {
  private ApplyPassportActivity target;

  public ApplyPassportActivity_ViewBinding(ApplyPassportActivity target) {
    // The activity's content must already be inflated here, because every lookup below requires
    // its id to exist somewhere under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyPassportActivity_ViewBinding(ApplyPassportActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // and the quoted field name appears in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_apply_passport, "field 'banner'", Banner.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.edit_text_passport_name, "field 'editTextName'", EditText.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_passport, "field 'radioButton'", RadioButton.class);
    target.layoutPhoto1 = Utils.findRequiredViewAsType(source, R.id.layout_passport_photo1, "field 'layoutPhoto1'", RelativeLayout.class);
    target.image_passport_photo1 = Utils.findRequiredViewAsType(source, R.id.image_passport_photo1, "field 'image_passport_photo1'", NiceImageView.class);
    target.image_passport_photo1_add = Utils.findRequiredViewAsType(source, R.id.image_passport_photo1_add, "field 'image_passport_photo1_add'", ImageView.class);
    target.layoutPhoto2 = Utils.findRequiredViewAsType(source, R.id.layout_passport_photo2, "field 'layoutPhoto2'", RelativeLayout.class);
    target.image_passport_photo2 = Utils.findRequiredViewAsType(source, R.id.image_passport_photo2, "field 'image_passport_photo2'", NiceImageView.class);
    target.image_passport_photo2_add = Utils.findRequiredViewAsType(source, R.id.image_passport_photo2_add, "field 'image_passport_photo2_add'", ImageView.class);
    target.tvBottomTips = Utils.findRequiredViewAsType(source, R.id.textview_passport_bottom_tips, "field 'tvBottomTips'", TextView.class);
    target.buttonApplyPassport = Utils.findRequiredViewAsType(source, R.id.btn_apply_passport, "field 'buttonApplyPassport'", Button.class);
  }

  @Override
  public void unbind() {
    ApplyPassportActivity target = this.target;
    // target is null only after an earlier unbind, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding no longer holds the activity whatever happens
    // below.
    this.target = null;

    // These fields match the ones assigned in the constructor, so adding a binding there means
    // adding its reset here.
    target.tvTitle = null;
    target.banner = null;
    target.editTextName = null;
    target.radioButton = null;
    target.layoutPhoto1 = null;
    target.image_passport_photo1 = null;
    target.image_passport_photo1_add = null;
    target.layoutPhoto2 = null;
    target.image_passport_photo2 = null;
    target.image_passport_photo2_add = null;
    target.tvBottomTips = null;
    target.buttonApplyPassport = null;
  }
}
