/*
 * Fills BackNameActivity's title, text field and confirm button by id with a class check, and sets
 * them back to null on unbind. The one-argument constructor searches the window's decor view, so
 * the content view must already be set. Since target is cleared on the first unbind, a second call
 * throws IllegalStateException.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class BackNameActivity_ViewBinding implements Unbinder {
    private BackNameActivity target;

    public BackNameActivity_ViewBinding(BackNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BackNameActivity_ViewBinding(BackNameActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etBackName = Utils.findRequiredViewAsType(source, R.id.et_back_name, "field 'etBackName'", EditText.class);
        target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
    }

    @Override
    public void unbind() {
        BackNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etBackName = null;
        target.btn_sure = null;
    }
}
