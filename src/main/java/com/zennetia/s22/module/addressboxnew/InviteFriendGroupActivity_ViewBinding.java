/*
 * Adds the invite screen's three views to the base activity binding in the same order: the parent
 * binds first and this class after, and on unbind this class clears its fields before calling the
 * parent.
 */
package com.zennetia.s22.module.addressboxnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the avatar, name and action button of the invite screen; the parent binding handles the
 * title bar.
 */
public class InviteFriendGroupActivity_ViewBinding extends SuperActivity_ViewBinding {
  private InviteFriendGroupActivity target;

  public InviteFriendGroupActivity_ViewBinding(InviteFriendGroupActivity target) {
    // Uses the window's decor view as search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public InviteFriendGroupActivity_ViewBinding(InviteFriendGroupActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteFriendGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;
    target.tvSave = null;

    // Reached only if the check above passed, so a repeated unbind never calls the parent again.
    super.unbind();
  }
}
