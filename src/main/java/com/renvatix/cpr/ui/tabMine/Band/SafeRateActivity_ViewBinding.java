/*
 * Fills SafeRateActivity's six view fields by finding each id under a root view and casting it to
 * the field's type, and clears them again in unbind.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class SafeRateActivity_ViewBinding implements Unbinder {
    private SafeRateActivity target;

    public SafeRateActivity_ViewBinding(SafeRateActivity target) {
        // The decor view is the root, so the activity's layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SafeRateActivity_ViewBinding(SafeRateActivity target, View source) {
        this.target = target;

        // The lookup fails when the id is missing or has another type, and the quoted field name
        // is used in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tv_heart_min = Utils.findRequiredViewAsType(source, R.id.tv_heart_min, "field 'tv_heart_min'", TextView.class);
        target.tv_heart_max = Utils.findRequiredViewAsType(source, R.id.tv_heart_max, "field 'tv_heart_max'", TextView.class);
        target.btn_min = Utils.findRequiredViewAsType(source, R.id.btn_min, "field 'btn_min'", Button.class);
        target.btn_max = Utils.findRequiredViewAsType(source, R.id.btn_max, "field 'btn_max'", Button.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    }

    @Override
    public void unbind() {
        SafeRateActivity target = this.target;
        // Unbinding works once; a second call throws because target has been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.tvTitle = null;
        target.tv_heart_min = null;
        target.tv_heart_max = null;
        target.btn_min = null;
        target.btn_max = null;
        target.btn_save = null;
    }
}
