/*
 * Connects GainCenterActivity's single list by id and nulls it on unbind, with the parent
 * binding's title bar bound first and released last.
 */
package com.zennetia.s22.module.task;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the exchange centre's list; the parent binding handles the title bar.
 */
public class GainCenterActivity_ViewBinding extends SuperActivity_ViewBinding {
  private GainCenterActivity target;

  public GainCenterActivity_ViewBinding(GainCenterActivity target) {
    // The decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GainCenterActivity_ViewBinding(GainCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws, naming rv, if the id is missing or is not a RecyclerView.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GainCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    super.unbind();
  }
}
