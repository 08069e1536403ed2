/*
 * Fills AddCareActivity's four view fields by looking each id up in a view tree and checking its
 * class, and clears them again on unbind. The one-argument constructor uses the window's decor
 * view as that tree, so it needs the layout already set on the activity.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class AddCareActivity_ViewBinding implements Unbinder {
    private AddCareActivity target;

    public AddCareActivity_ViewBinding(AddCareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddCareActivity_ViewBinding(AddCareActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails instead of returning null when the id is absent or the view
        // has another class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.search_layout = Utils.findRequiredViewAsType(source, R.id.search_care_layout, "field 'search_layout'", RelativeLayout.class);
        target.scan_layout = Utils.findRequiredViewAsType(source, R.id.scan_layout, "field 'scan_layout'", RelativeLayout.class);
        target.contact_layout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'contact_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AddCareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind hit the check above and throw
        // IllegalStateException.
        this.target = null;

        target.tvTitle = null;
        target.search_layout = null;
        target.scan_layout = null;
        target.contact_layout = null;
    }
}
