/*
 * Connects PureNewH5Activity's bound fields to views found by id under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root.
 * Each lookup fails if the view is missing or has another type.
 */
package com.zennetia.s22.module.h5;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

public class PureNewH5Activity_ViewBinding extends SuperActivity_ViewBinding {
  private PureNewH5Activity target;

  public PureNewH5Activity_ViewBinding(PureNewH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PureNewH5Activity_ViewBinding(PureNewH5Activity target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.mbd, "field 'webView'", BridgeWebView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.common_web_view_activity_progressbar, "field 'progressView'", ProgressBar.class);
    target.layoutForError = Utils.findRequiredView(source, R.id.common_web_view_activity_errorLL, "field 'layoutForError'");
  }

  @Override
  public void unbind() {
    PureNewH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again; the fields are
    // nulled before the parent's own unbind runs.
    this.target = null;

    target.webView = null;
    target.progressView = null;
    target.layoutForError = null;

    super.unbind();
  }
}
