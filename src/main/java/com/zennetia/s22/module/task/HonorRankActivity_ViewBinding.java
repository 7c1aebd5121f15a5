/*
 * Binds the ten views of HonorRankActivity's podium and scroll container to its fields by resource
 * id, after the superclass binds its own views. unbind reverses this by nulling those fields and
 * then handing off to the superclass.
 */
package com.zennetia.s22.module.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

public class HonorRankActivity_ViewBinding extends SuperActivity_ViewBinding {
  private HonorRankActivity target;

  /**
   * Without an explicit root view, lookups run against the activity window's decor view.
   */
  public HonorRankActivity_ViewBinding(HonorRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HonorRankActivity_ViewBinding(HonorRankActivity target, View source) {
    // The superclass binds its own views first, using the same target and root.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.nsc = Utils.findRequiredViewAsType(source, R.id.nsc, "field 'nsc'", NestedScrollView.class);
    target.tvNameSecond = Utils.findRequiredViewAsType(source, R.id.tv_name_second, "field 'tvNameSecond'", TextView.class);
    target.tvNameFirst = Utils.findRequiredViewAsType(source, R.id.tv_name_first, "field 'tvNameFirst'", TextView.class);
    target.tvNameThird = Utils.findRequiredViewAsType(source, R.id.tv_name_third, "field 'tvNameThird'", TextView.class);
    target.ivHeadSecond = Utils.findRequiredViewAsType(source, R.id.iv_head_second, "field 'ivHeadSecond'", ImageView.class);
    target.ivHeadFirst = Utils.findRequiredViewAsType(source, R.id.iv_head_first, "field 'ivHeadFirst'", ImageView.class);
    target.ivHeadThird = Utils.findRequiredViewAsType(source, R.id.iv_head_third, "field 'ivHeadThird'", ImageView.class);
    target.tvNameHonorSecond = Utils.findRequiredViewAsType(source, R.id.tv_name_honor_second, "field 'tvNameHonorSecond'", TextView.class);
    target.tvNameHonorFirst = Utils.findRequiredViewAsType(source, R.id.tv_name_honor_first, "field 'tvNameHonorFirst'", TextView.class);
    target.tvNameHonorThird = Utils.findRequiredViewAsType(source, R.id.tv_name_honor_third, "field 'tvNameHonorThird'", TextView.class);
  }

  @Override
  public void unbind() {
    HonorRankActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsc = null;
    target.tvNameSecond = null;
    target.tvNameFirst = null;
    target.tvNameThird = null;
    target.ivHeadSecond = null;
    target.ivHeadFirst = null;
    target.ivHeadThird = null;
    target.tvNameHonorSecond = null;
    target.tvNameHonorFirst = null;
    target.tvNameHonorThird = null;

    // The superclass is unbound only after this class has cleared its own fields.
    super.unbind();
  }
}
