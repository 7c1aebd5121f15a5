/*
 * Calls the parent binding first, then fills ten of the activity's view fields by id from the
 * source view. unbind() clears those ten and then hands over to the parent. The one-argument
 * constructor searches the window's decor view, so it finds the views only once the activity's
 * content view is set. Every lookup is required: if an id is missing or its view has a different
 * type, construction fails with an exception naming the field.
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
 * Binds LoginForgetPswActivity's fields to views in its layout and clears them again in unbind();
 * the parent binding handles the fields it declares.
 */
public class LoginForgetPswActivity_ViewBinding extends SuperActivity_ViewBinding {
  private LoginForgetPswActivity target;

  public LoginForgetPswActivity_ViewBinding(LoginForgetPswActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginForgetPswActivity_ViewBinding(LoginForgetPswActivity target, View source) {
    super(target, source);

    // Kept only so unbind() knows which activity to clear, and to detect a second call.
    this.target = target;

    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.llClear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.llGetCode = Utils.findRequiredViewAsType(source, R.id.ll_get_code, "field 'llGetCode'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // tvGetCode sits alongside llGetCode under its own id, so the text and the tap area around it
    // are separate fields.
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.llPsw = Utils.findRequiredViewAsType(source, R.id.ll_psw, "field 'llPsw'", LinearLayout.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", EditText.class);
    // btn is the screen's one Button; the other fields are containers, inputs and text.
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  public void unbind() {
    LoginForgetPswActivity target = this.target;
    // A second unbind() throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPhone = null;
    target.etPhone = null;
    target.llClear = null;
    target.llCode = null;
    target.llGetCode = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.llPsw = null;
    target.etPsw = null;
    target.btn = null;

    // The parent's fields are released after this class's own; leaving this call out would keep
    // them pointing at the old views.
    super.unbind();
  }
}
