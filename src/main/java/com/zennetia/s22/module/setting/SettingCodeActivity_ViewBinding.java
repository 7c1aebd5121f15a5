/*
 * Calls the parent binding first, then binds two ImageView fields by id. unbind() nulls them and
 * then calls the parent's unbind(). Both lookups are required, so a missing id or a view of the
 * wrong type throws during construction.
 */
package com.zennetia.s22.module.setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the two QR pictures of the QR manager screen; the parent binding handles the title bar.
 */
public class SettingCodeActivity_ViewBinding extends SuperActivity_ViewBinding {
  private SettingCodeActivity target;

  public SettingCodeActivity_ViewBinding(SettingCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingCodeActivity_ViewBinding(SettingCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    // ivGroup has its own id, so each picture can be set without affecting the other.
    target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingCodeActivity target = this.target;
    // target is cleared on the first unbind(), so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.ivGroup = null;

    super.unbind();
  }
}
