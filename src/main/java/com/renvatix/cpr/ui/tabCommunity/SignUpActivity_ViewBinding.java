/*
 * Binds SignUpActivity's title, toolbar text, toolbar icon, banner and sign-up button to their
 * layout ids through ButterKnife's Utils lookups, and sets them back to null in unbind. The
 * one-argument constructor searches the window's decor view. A missing id or wrong view type fails
 * during construction, and the activity's later code reads these fields without null checks.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;
import com.youth.banner.Banner;

public class SignUpActivity_ViewBinding implements Unbinder {
    private SignUpActivity target;

    public SignUpActivity_ViewBinding(SignUpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRight'", ImageView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner_signup, "field 'banner'", Banner.class);
        target.buttonSignUp = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'buttonSignUp'", Button.class);
    }

    @Override
    public void unbind() {
        SignUpActivity target = this.target;
        // Calling unbind twice throws, because target is set to null before the fields are
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvRight = null;
        target.ivRight = null;
        target.banner = null;
        target.buttonSignUp = null;
    }
}
