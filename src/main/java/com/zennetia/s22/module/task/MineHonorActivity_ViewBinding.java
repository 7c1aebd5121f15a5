/*
 * Connects MineHonorActivity's header views (avatar, two labels, two action texts) and its list by
 * id, and nulls them on unbind. The parent's title bar is bound before them and released after
 * them.
 */
package com.zennetia.s22.module.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the medal hall's header views and list; the parent binding handles the title bar.
 */
public class MineHonorActivity_ViewBinding extends SuperActivity_ViewBinding {
  private MineHonorActivity target;

  public MineHonorActivity_ViewBinding(MineHonorActivity target) {
    // Searches the window's decor view, which holds the layout only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MineHonorActivity_ViewBinding(MineHonorActivity target, View source) {
    super(target, source);

    this.target = target;

    // All six ids are required. A missing one, or a view of another type, throws during
    // construction with the quoted field name.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvHonorOwn = Utils.findRequiredViewAsType(source, R.id.tv_honor_own, "field 'tvHonorOwn'", TextView.class);
    target.tvHonorPoint = Utils.findRequiredViewAsType(source, R.id.tv_honor_point, "field 'tvHonorPoint'", TextView.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.tvGet = Utils.findRequiredViewAsType(source, R.id.tv_get, "field 'tvGet'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MineHonorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvHonorOwn = null;
    target.tvHonorPoint = null;
    target.tvRecharge = null;
    target.tvGet = null;
    target.rv = null;

    // The parent unbind comes after the six fields are cleared.
    super.unbind();
  }
}
