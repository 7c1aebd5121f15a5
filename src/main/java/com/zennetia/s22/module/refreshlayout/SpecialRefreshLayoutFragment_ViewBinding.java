/*
 * Binds three list views in the source view to the fragment's fields and nulls them in unbind().
 * It has no parent binding and no container field, so its layout needs only refresh_layout,
 * recycler_view and tv_msg. Every lookup is required, and a missing id or a view of the wrong type
 * makes construction throw, naming the field.
 */
package com.zennetia.s22.module.refreshlayout;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennetia.s22.R;

/**
 * Binds the list views of fragment_list_special. Subclass bindings extend this one; subclasses
 * without bindings of their own use it directly. rlMain is not bound here: addMain looks it up
 * itself.
 */
public class SpecialRefreshLayoutFragment_ViewBinding implements Unbinder {
  private SpecialRefreshLayoutFragment target;

  public SpecialRefreshLayoutFragment_ViewBinding(SpecialRefreshLayoutFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycleView'", RecyclerView.class);
    // tvNoData is looked up under tv_msg, not an id of the same name.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    SpecialRefreshLayoutFragment target = this.target;
    // target is cleared on the first unbind(), so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recycleView = null;
    target.tvNoData = null;
  }
}
