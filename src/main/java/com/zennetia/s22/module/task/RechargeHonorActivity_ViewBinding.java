/*
 * Connects RechargeHonorActivity's list and points label by id and clears them on unbind. The
 * parent's title bar is bound first and released last.
 */
package com.zennetia.s22.module.task;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the redeem screen's points line and medal list; the parent binding handles the title bar.
 */
public class RechargeHonorActivity_ViewBinding extends SuperActivity_ViewBinding {
  private RechargeHonorActivity target;

  public RechargeHonorActivity_ViewBinding(RechargeHonorActivity target) {
    // The decor view is the search root, so call it after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeHonorActivity_ViewBinding(RechargeHonorActivity target, View source) {
    super(target, source);

    this.target = target;

    // rv must be a RecyclerView and tv_honor_point a TextView. Otherwise the lookup throws and
    // names the field.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvHonorPoint = Utils.findRequiredViewAsType(source, R.id.tv_honor_point, "field 'tvHonorPoint'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeHonorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.tvHonorPoint = null;

    super.unbind();
  }
}
