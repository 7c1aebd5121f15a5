/*
 * Binds the login screen's views into the fields of a LoginActivity and later releases them.
 * Construction runs the base binding first, then looks up each view by id under the source view
 * with butterknife's Utils.findRequiredViewAsType, which throws an exception naming the field if a
 * view is missing or has the wrong type. unbind() may be called only once: it clears this class's
 * fields and then hands over to the base unbind.
 */
package com.zennetia.s22.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

public class LoginActivity_ViewBinding extends SuperActivity_ViewBinding {
  /**
   * Held only so unbind() can reach the activity; setting it to null marks this binding as
   * cleared.
   */
  private LoginActivity target;

  /**
   * Uses the window's decor view as the search root, so a view anywhere in the activity's window
   * can be found.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    // Base-class views are bound before this class's own lookups run.
    super(target, source);

    this.target = target;

    // The quoted text only labels the field in the failure message and plays no part in the lookup
    // itself.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.llClear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.llGetCode = Utils.findRequiredViewAsType(source, R.id.ll_get_code, "field 'llGetCode'", LinearLayout.class);
    target.tvGetCodeAgain = Utils.findRequiredViewAsType(source, R.id.tv_get_code_login_again, "field 'tvGetCodeAgain'", TextView.class);
    target.llPsw = Utils.findRequiredViewAsType(source, R.id.ll_psw, "field 'llPsw'", LinearLayout.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", EditText.class);
    target.llShow = Utils.findRequiredViewAsType(source, R.id.ll_show, "field 'llShow'", LinearLayout.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.tvForget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tvForget'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.llTypeCode = Utils.findRequiredViewAsType(source, R.id.ll_type_code, "field 'llTypeCode'", LinearLayout.class);
    target.llTypeJg = Utils.findRequiredViewAsType(source, R.id.ll_type_jg, "field 'llTypeJg'", LinearLayout.class);
    target.llTypeWx = Utils.findRequiredViewAsType(source, R.id.ll_type_wx, "field 'llTypeWx'", LinearLayout.class);
    target.llTypeAccount = Utils.findRequiredViewAsType(source, R.id.ll_type_account, "field 'llTypeAccount'", LinearLayout.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
    target.tvUserDeal = Utils.findRequiredViewAsType(source, R.id.tv_user_deal, "field 'tvUserDeal'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind() finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so a field added there needs a
    // matching null assignment.
    target.llBack = null;
    target.llPhone = null;
    target.etPhone = null;
    target.llClear = null;
    target.llCode = null;
    target.etCode = null;
    target.llGetCode = null;
    target.tvGetCodeAgain = null;
    target.llPsw = null;
    target.etPsw = null;
    target.llShow = null;
    target.ivShow = null;
    target.btn = null;
    target.tvForget = null;
    target.ll = null;
    target.llTypeCode = null;
    target.llTypeJg = null;
    target.llTypeWx = null;
    target.llTypeAccount = null;
    target.cb = null;
    target.tvUserDeal = null;
    target.tvPrivacyPolicy = null;

    // Base-class fields are cleared last, the reverse of the constructor, which binds them first.
    super.unbind();
  }
}
