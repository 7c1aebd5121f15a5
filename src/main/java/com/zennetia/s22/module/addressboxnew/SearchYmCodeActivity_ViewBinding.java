/*
 * Fills SearchYmCodeActivity's search field, clear icon, search button and result list from the
 * window after the parent binding has set its own fields, and unbind empties these four fields
 * before handing over to the parent.
 */
package com.zennetia.s22.module.addressboxnew;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the search field, its clear icon, the search button and the result list; the parent
 * binding handles the title bar.
 */
public class SearchYmCodeActivity_ViewBinding extends SuperActivity_ViewBinding {
  private SearchYmCodeActivity target;

  /**
   * With no view given, the lookups search the window's decor view, so the activity's content view
   * must already be set when this runs.
   */
  public SearchYmCodeActivity_ViewBinding(SearchYmCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchYmCodeActivity_ViewBinding(SearchYmCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchYmCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.ivClear = null;
    target.tvSearch = null;
    target.rv = null;

    // Called last, so this class's fields are cleared before the parent's.
    super.unbind();
  }
}
