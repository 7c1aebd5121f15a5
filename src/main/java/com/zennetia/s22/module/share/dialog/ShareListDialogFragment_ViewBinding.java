/*
 * Looks up the dialog's one list view when bound and nulls the field on unbind. Unlike the
 * activity bindings, it has no parent binding and is always handed the view to search.
 */
package com.zennetia.s22.module.share.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;

/**
 * Fills the field that ButterKnife.bind(this, view) sets; the lookup throws if the layout has no
 * RecyclerView with id rv.
 */
public class ShareListDialogFragment_ViewBinding implements Unbinder {
  private ShareListDialogFragment target;

  public ShareListDialogFragment_ViewBinding(ShareListDialogFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShareListDialogFragment target = this.target;
    // Unbinding is allowed only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field is cleared; the RecyclerView itself and its adapter are left as they are.
    target.rv = null;
  }
}
