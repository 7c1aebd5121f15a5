/*
 * Butterknife binder for ShareArticleShortDialog. The constructor fills each bound field from the
 * inflated layout, and unbind clears them again.
 */
package com.zennetia.s22.module.articledetail.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;

public class ShareArticleShortDialog_ViewBinding implements Unbinder {
  private ShareArticleShortDialog target;

  public ShareArticleShortDialog_ViewBinding(ShareArticleShortDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the expected type, and the error
    // message names the field.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_article, "field 'iv'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_article_des, "field 'tvDes'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareArticleShortDialog target = this.target;
    // A second unbind fails instead of silently passing, because target was set to null by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.tvCancel = null;
    target.tvSend = null;
  }
}
