/*
 * Binds the two input boxes, et and etConfirm, and a text view into the activity, after the parent
 * binding has handled its shared views. Unbind reverses this, nulling these three fields before
 * the parent releases its own.
 */
package com.zennetia.s22.module.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the views of the invite-code settings; the parent binding handles the title bar.
 */
public class GroupInviteNumActivity_ViewBinding extends SuperActivity_ViewBinding {
  private GroupInviteNumActivity target;

  public GroupInviteNumActivity_ViewBinding(GroupInviteNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupInviteNumActivity_ViewBinding(GroupInviteNumActivity target, View source) {
    super(target, source);

    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    // Each lookup throws if the id is absent from the layout or the view is not an EditText, so a
    // layout change must keep both ids.
    target.etConfirm = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'etConfirm'", EditText.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupInviteNumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.etConfirm = null;
    target.tv = null;

    super.unbind();
  }
}
