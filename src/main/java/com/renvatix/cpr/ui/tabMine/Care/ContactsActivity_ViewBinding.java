/*
 * Binds the title, the contact list, the index-letter overlay and the side index bar of
 * ContactsActivity's layout to its fields, looking each view up by id and type. unbind nulls the
 * fields again.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;
import com.renvatix.cpr.utils.ContactSideIndexBar;

public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  public ContactsActivity_ViewBinding(ContactsActivity target) {
    // Searches the activity's decor view, so this constructor works only after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ContactsActivity_ViewBinding(ContactsActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contact_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mOverlayTextView = Utils.findRequiredViewAsType(source, R.id.cp_overlay, "field 'mOverlayTextView'", TextView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.contact_side_index_bar, "field 'mIndexBar'", ContactSideIndexBar.class);
  }

  @Override
  public void unbind() {
    ContactsActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mRecyclerView = null;
    target.mOverlayTextView = null;
    target.mIndexBar = null;
  }
}
