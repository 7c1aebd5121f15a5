/*
 * Binds the all, submit and count TextViews onto TopGroupMessageDialog and nulls them on unbind;
 * no parent binding takes part.
 */
package com.zennetia.s22.module.articledetail.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;

/**
 * Fills the fields that ButterKnife.bind(this, view) sets in onCreateDialog, from
 * dialog_top_message.
 */
public class TopGroupMessageDialog_ViewBinding implements Unbinder {
  private TopGroupMessageDialog target;

  /**
   * Every lookup must succeed: a layout without tv_all, tv_submit or tv_num makes this constructor
   * throw.
   */
  public TopGroupMessageDialog_ViewBinding(TopGroupMessageDialog target, View source) {
    this.target = target;

    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    TopGroupMessageDialog target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the order they were bound.
    target.tvAll = null;
    target.tvSubmit = null;
    target.tvNum = null;
  }
}
