/*
 * Binds DiseaseChooseActivity's title TextView, its parent and child ListViews, and its save
 * Button onto the activity's fields by id, and nulls them on unbind. The one-argument constructor
 * looks the views up under the activity window's decor view. ButterKnife's findRequiredViewAsType
 * fails, naming the field, if any view is missing or has the wrong type, so the layout must
 * contain all four ids.
 */
package com.renvatix.cpr.ui.tabMine;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvatix.cpr.R;

public class DiseaseChooseActivity_ViewBinding implements Unbinder {
  private DiseaseChooseActivity target;

  public DiseaseChooseActivity_ViewBinding(DiseaseChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiseaseChooseActivity_ViewBinding(DiseaseChooseActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.pareantListView = Utils.findRequiredViewAsType(source, R.id.parent_list_view, "field 'pareantListView'", ListView.class);
    target.sonListView = Utils.findRequiredViewAsType(source, R.id.son_list_view, "field 'sonListView'", ListView.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.btn_disease_save, "field 'saveBtn'", Button.class);
  }

  /**
   * Nulls target first, so a repeated call throws IllegalStateException; then it drops each view
   * reference so the activity's fields stop holding the views.
   */
  @Override
  public void unbind() {
    DiseaseChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.pareantListView = null;
    target.sonListView = null;
    target.saveBtn = null;
  }
}
