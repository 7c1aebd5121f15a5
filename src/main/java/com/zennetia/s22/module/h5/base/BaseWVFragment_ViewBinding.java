/*
 * Binds the progress bar and the BridgeWebView from a fragment's root view into pb and mBdwebview,
 * and clears them on unbind. With no parent binding, nothing else is bound or released.
 */
package com.zennetia.s22.module.h5.base;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zennetia.s22.R;

/**
 * Binds the progress bar and the bridge web view of every H5 fragment; subclasses without
 * bindings of their own use this one.
 */
public class BaseWVFragment_ViewBinding implements Unbinder {
  private BaseWVFragment target;

  public BaseWVFragment_ViewBinding(BaseWVFragment target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    // Both ids must exist in whatever layout the fragment inflates, or construction throws before
    // the fragment can use either field.
    target.mBdwebview = Utils.findRequiredViewAsType(source, R.id.mbd, "field 'mBdwebview'", BridgeWebView.class);
  }

  @Override
  public void unbind() {
    BaseWVFragment target = this.target;
    // Unbinding is allowed only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.mBdwebview = null;
  }
}
