/*
 * Binds the single Button btn into NavMoreH5Activity on top of the parent binding, and clears it
 * on unbind before the parent's fields; the body matches BaseH5Activity's binding.
 */
package com.zennetia.s22.module.h5;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds NavMoreH5Activity's refresh button (layout activity_h5); the parent binding handles the title bar
 * fields.
 */
public class NavMoreH5Activity_ViewBinding extends SuperActivity_ViewBinding {
  private NavMoreH5Activity target;

  public NavMoreH5Activity_ViewBinding(NavMoreH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NavMoreH5Activity_ViewBinding(NavMoreH5Activity target, View source) {
    super(target, source);

    this.target = target;

    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  public void unbind() {
    NavMoreH5Activity target = this.target;
    // A second unbind throws here, before btn or the parent's fields are touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;

    super.unbind();
  }
}
