/*
 * Binds three TextViews of the share dialog's layout onto ShareArticleFriendGroupDialogFragment
 * and clears them on unbind; no parent binding takes part, so unbind touches only these three
 * fields.
 */
package com.zennetia.s22.module.articledetail.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;

/**
 * Fills the fields that ButterKnife.bind(this, view) sets in onCreateDialog, from
 * dialog_article_share_friend_group.
 */
public class ShareArticleFriendGroupDialogFragment_ViewBinding implements Unbinder {
  private ShareArticleFriendGroupDialogFragment target;

  /**
   * source must be the dialog's inflated root; each lookup throws if its id is missing or the view
   * is not a TextView.
   */
  public ShareArticleFriendGroupDialogFragment_ViewBinding(ShareArticleFriendGroupDialogFragment target, View source) {
    this.target = target;

    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareArticleFriendGroupDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeat call fails at the check above.
    this.target = null;

    target.tvFriend = null;
    target.tvGroup = null;
    target.tvSubmit = null;
  }
}
