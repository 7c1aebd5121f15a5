/*
 * Calls the parent binding first so it binds the fields it declares, then fills nine of the
 * activity's view fields by id. unbind() clears them in the opposite order: this class's fields
 * first, then super.unbind(). The one-argument constructor binds against the window's decor view,
 * so it only finds views once the activity's content view is in place. Every lookup is required,
 * and a missing id or a view of the wrong type throws an exception naming the field.
 */
package com.zennetia.s22.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds LoginBindPhoneActivity's fields to views in its layout and clears them again in unbind();
 * the parent binding handles the fields it declares.
 */
public class LoginBindPhoneActivity_ViewBinding extends SuperActivity_ViewBinding {
  private LoginBindPhoneActivity target;

  public LoginBindPhoneActivity_ViewBinding(LoginBindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginBindPhoneActivity_ViewBinding(LoginBindPhoneActivity target, View source) {
    super(target, source);

    // Stored after super(...) returns, so the parent binding has already bound its own fields by
    // the time this class binds.
    this.target = target;

    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.llClear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.llWxGetCode = Utils.findRequiredViewAsType(source, R.id.ll_wx_get_code, "field 'llWxGetCode'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    // The field name and the id differ (tvGetCodeBind and tv_get_bind_wx_code_phone); search by
    // the id when editing the layout.
    target.tvGetCodeBind = Utils.findRequiredViewAsType(source, R.id.tv_get_bind_wx_code_phone, "field 'tvGetCodeBind'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginBindPhoneActivity target = this.target;
    // target is cleared on the first call, so a second unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.llPhone = null;
    target.etPhone = null;
    target.llClear = null;
    target.llCode = null;
    target.llWxGetCode = null;
    target.etCode = null;
    target.btn = null;
    target.tvGetCodeBind = null;

    // The parent is unbound last, after this class has released its own fields; skipping this call
    // would leave the parent's fields set.
    super.unbind();
  }
}
