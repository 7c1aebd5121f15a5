/*
 * Binds two text views, tvAll and tvSubmit, into the activity after the parent binding has bound
 * its shared views, and nulls them on unbind before the parent clears its part.
 */
package com.zennetia.s22.module.group;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the views of the invite-friends screen; the parent binding handles the title bar.
 */
public class GroupInviteFriendActivity_ViewBinding extends SuperActivity_ViewBinding {
  private GroupInviteFriendActivity target;

  public GroupInviteFriendActivity_ViewBinding(GroupInviteFriendActivity target) {
    // Uses the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public GroupInviteFriendActivity_ViewBinding(GroupInviteFriendActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupInviteFriendActivity target = this.target;
    // A null target means unbind already ran; throwing here keeps super.unbind from running a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAll = null;
    target.tvSubmit = null;

    super.unbind();
  }
}
