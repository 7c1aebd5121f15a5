/*
 * Binds a ProgressBar and a BridgeWebView into the activity after the parent binding's lookups,
 * and nulls both on unbind before the parent clears its fields.
 */
package com.zennetia.s22.module.h5;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds PayH5Activity's progress bar and bridge web view (layout fragment_webview); the parent
 * binding handles the title bar fields.
 */
public class PayH5Activity_ViewBinding extends SuperActivity_ViewBinding {
  private PayH5Activity target;

  public PayH5Activity_ViewBinding(PayH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayH5Activity_ViewBinding(PayH5Activity target, View source) {
    super(target, source);

    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    // The field mBdwebview is read from R.id.mbd, and the lookup also checks that the view is a
    // BridgeWebView, so a plain WebView in the layout would throw.
    target.mBdwebview = Utils.findRequiredViewAsType(source, R.id.mbd, "field 'mBdwebview'", BridgeWebView.class);
  }

  @Override
  public void unbind() {
    PayH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.mBdwebview = null;

    super.unbind();
  }
}
