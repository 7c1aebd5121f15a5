/*
 * Binds one input box and one text view into the activity on top of the parent binding, and clears
 * both on unbind before the parent's fields are cleared.
 */
package com.zennetia.s22.module.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the views of the code entry screen; the parent binding handles the title bar.
 */
public class GroupInviteNumEnterActivity_ViewBinding extends SuperActivity_ViewBinding {
  private GroupInviteNumEnterActivity target;

  public GroupInviteNumEnterActivity_ViewBinding(GroupInviteNumEnterActivity target) {
    // The one-argument form searches the decor view, so it must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public GroupInviteNumEnterActivity_ViewBinding(GroupInviteNumEnterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupInviteNumEnterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind throws above instead of reaching the parent twice.
    this.target = null;

    target.et = null;
    target.tv = null;

    super.unbind();
  }
}
