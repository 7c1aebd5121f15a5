/*
 * Stores the activity's image, text, code image and save-button views, found by id in the given
 * view tree, after the parent binding's own lookups. Unbind nulls them first and then the parent's
 * fields, the reverse of the binding order.
 */
package com.zennetia.s22.module.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the views of the group QR code screen; the parent binding handles the title bar.
 */
public class GroupInviteActivity_ViewBinding extends SuperActivity_ViewBinding {
  private GroupInviteActivity target;

  public GroupInviteActivity_ViewBinding(GroupInviteActivity target) {
    // Binds against the window's decor view, which holds every view of the activity.
    this(target, target.getWindow().getDecorView());
  }

  public GroupInviteActivity_ViewBinding(GroupInviteActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupInviteActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;
    target.ivCode = null;
    target.tvSave = null;

    super.unbind();
  }
}
