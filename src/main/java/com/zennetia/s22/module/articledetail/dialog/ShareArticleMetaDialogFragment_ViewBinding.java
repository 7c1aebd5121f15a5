/*
 * Binds the friend, group and submit TextViews onto ShareArticleMetaDialogFragment, using the same
 * three ids as the friend-group share dialog, and sets them back to null on unbind.
 */
package com.zennetia.s22.module.articledetail.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;

/**
 * Fills the fields that ButterKnife.bind(this, view) sets in onCreateDialog. Each lookup throws if
 * its id is missing from the layout or the view has another type.
 */
public class ShareArticleMetaDialogFragment_ViewBinding implements Unbinder {
  private ShareArticleMetaDialogFragment target;

  /**
   * The fields stay set until unbind; only the target is kept here, not source.
   */
  public ShareArticleMetaDialogFragment_ViewBinding(ShareArticleMetaDialogFragment target, View source) {
    this.target = target;

    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareArticleMetaDialogFragment target = this.target;
    // Unbinding is allowed only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields is what makes the check above fire on a
    // repeat call.
    this.target = null;

    target.tvFriend = null;
    target.tvGroup = null;
    target.tvSubmit = null;
  }
}
