/*
 * Looks up four list views in the source view and stores them in the fragment's fields, and
 * unbind() sets the same four back to null. There is no parent binding, so these four are the
 * whole set for this class. Every lookup is required: a layout without one of these ids, or with
 * another view type under it, makes construction throw, naming the field.
 */
package com.zennetia.s22.module.refreshlayout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennetia.s22.R;

/**
 * Binds the list views of fragment_list. Subclass bindings extend this one; subclasses without
 * bindings of their own use it directly. rlMain is not bound here: addMain looks it up itself.
 */
public class RefreshLayoutFragment_ViewBinding implements Unbinder {
  private RefreshLayoutFragment target;

  public RefreshLayoutFragment_ViewBinding(RefreshLayoutFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycleView'", RecyclerView.class);
    // The field name and the id differ: tvNoData comes from tv_msg.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvNoData'", TextView.class);
    // llContainer is bound only here, not in the special variant's binding, so its layout must
    // contain ll_container.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RefreshLayoutFragment target = this.target;
    // Unbinding is allowed only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recycleView = null;
    target.tvNoData = null;
    target.llContainer = null;
  }
}
