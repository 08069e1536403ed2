/*
 * Binds the search field and cancel button of a SearchCareActivity by id and clears both in
 * unbind, which may be called only once.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class SearchCareActivity_ViewBinding implements Unbinder {
  private SearchCareActivity target;

  public SearchCareActivity_ViewBinding(SearchCareActivity target) {
    // Without an explicit source, views are found under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchCareActivity_ViewBinding(SearchCareActivity target, View source) {
    this.target = target;

    target.et_care_search = Utils.findRequiredViewAsType(source, R.id.et_care_search, "field 'et_care_search'", EditText.class);
    target.btn_cancel_search = Utils.findRequiredViewAsType(source, R.id.search_cancel_btn, "field 'btn_cancel_search'", Button.class);
  }

  @Override
  public void unbind() {
    SearchCareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_care_search = null;
    target.btn_cancel_search = null;
  }
}
