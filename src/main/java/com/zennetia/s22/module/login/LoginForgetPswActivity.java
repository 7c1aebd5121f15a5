/*
 * Collects a phone number, an SMS code and a new password for a password reset, and validates
 * them. A send-code click starts a countdown whose callbacks set the resend label and its enabled
 * state directly, and a valid submit cancels that countdown and restores the label. All three
 * fields use this activity as their TextWatcher, so every edit re-validates silently and restyles
 * the submit button.
 */
package com.zennetia.s22.module.login;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zennetia.s22.R;
import com.zennetia.s22.listener.IOnCountDownTimerListener;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.CodeCountDownTimerUtil;
import com.zennetia.s22.util.base.MobileValidUtil;

public class LoginForgetPswActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.ll_phone)
    LinearLayout llPhone;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.ll_clear)
    LinearLayout llClear;

    @BindView(R.id.ll_code)
    LinearLayout llCode;

    @BindView(R.id.ll_get_code)
    LinearLayout llGetCode;

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    @BindView(R.id.ll_psw)
    LinearLayout llPsw;

    @BindView(R.id.et_psw)
    EditText etPsw;

    @BindView(R.id.btn)
    Button btn;

    private String etPhoneStr, etCodeStr, etPswStr;
    private boolean isCheck = false;

    private CodeCountDownTimerUtil mCodeTimer;


    @Override
    protected int getContentResId() {
        return R.layout.activity_login_forget_psw;
    }

    @Override
    protected void initEvent() {
        initListener();
        initTimer();
    }

    @Override
    public boolean showBaseTitle() {
        // Returns true so that the base class's title bar is shown.
        return true;
    }


    private void initTimer() {
        // The callbacks set views directly with no handler in between, so they must run on the UI
        // thread.
        mCodeTimer = CodeCountDownTimerUtil.getInstance(new IOnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The tick value is shown as-is in front of the seconds label, and resending stays
                // disabled during the countdown.
                tvGetCode.setText(millisUntilFinished + " 秒");
                tvGetCode.setTextColor(getResources().getColor(R.color.c_999999));
                llGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvGetCode.setText("重新获取");
                tvGetCode.setTextColor(getResources().getColor(R.color.c_0079FF));
                llGetCode.setEnabled(true);
            }
        });
    }

    private void initListener() {
        llClear.setOnClickListener(this);
        llGetCode.setOnClickListener(this);
        btn.setOnClickListener(this);

        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Phone input is capped at 11 characters; its format is checked in isValid.
        etPhone.addTextChangedListener(this);

        etCode.addTextChangedListener(this);

        etPsw.addTextChangedListener(this);
        // Together with the 8-character minimum in isValid, this keeps passwords between 8 and 16
        // characters.
        etPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // A valid submit only cancels the countdown here; cancelling skips onFinish, so the resend
        // label is reset by hand.
        if (i == R.id.btn) {
            if (isValid(true)) {
                mCodeTimer.cancelCodeTimer();
                // Reset only while a countdown is running, the only time onTick has disabled the
                // resend view.
                if (!llGetCode.isEnabled()) {
                    tvGetCode.setText("重新获取");
                    tvGetCode.setTextColor(getResources().getColor(R.color.c_0079FF));
                    llGetCode.setEnabled(true);
                }
            }
        } else if (i == R.id.ll_clear) {
            etPhone.setText("");
            llClear.setVisibility(View.GONE);
        } else if (i == R.id.ll_get_code) {
            // Only the phone is checked before the countdown starts; the code and password may
            // still be empty.
            refreshEtText();
            if (!TextUtils.isEmpty(etPhoneStr) && MobileValidUtil.isChinaPhoneLegal(etPhoneStr)) {
                mCodeTimer.startCodeTimer();
            } else {
                showToast("请输入正确的手机号");
            }
        }
    }

    /**
     * Checks run in this order: phone empty, phone format, code empty, password empty, password
     * length; the first failure returns false. For example, a valid phone, a code and the password
     * "abcdefg" (7 characters) fail the last check with the 8-16 message.
     */
    private boolean isValid(boolean showToast) {
        refreshEtText();
        if (TextUtils.isEmpty(etPhoneStr)) {
            if (showToast) {
                showToast("请输入手机号码");
            }
            return false;
        }
        if (!MobileValidUtil.isChinaPhoneLegal(etPhoneStr)) {
            if (showToast) {
                showToast("请输入正确的手机号");
            }
            return false;
        }

        if (TextUtils.isEmpty(etCodeStr)) {
            if (showToast) {
                showToast("请输入验证码");
            }
            return false;
        }

        if (TextUtils.isEmpty(etPswStr)) {
            if (showToast) {
                showToast("请输入密码");
            }
            return false;
        }

        if (!TextUtils.isEmpty(etPswStr)
                && etPswStr.length() < 8) {
            if (showToast) {
                showToast("请输入8-16位密码");
            }
            return false;
        }
        return true;
    }

    private void refreshEtText() {
        etPhoneStr = etPhone.getText().toString().trim();
        etCodeStr = etCode.getText().toString().trim();
        // All three fields are trimmed, so surrounding spaces do not count toward the password
        // length.
        etPswStr = etPsw.getText().toString().trim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps later callbacks from writing into the views of a destroyed
        // activity.
        mCodeTimer.cancelCodeTimer();
        mCodeTimer = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A failing form keeps the button clickable; only its background changes, and a submit
        // runs isValid(true) again.
        if (isValid(false)) {
            // The phone is non-empty whenever isValid passes, so this shows the clear button; only
            // the ll_clear click hides it again.
            if (TextUtils.isEmpty(etPhoneStr)) {
                llClear.setVisibility(View.GONE);
            } else {
                llClear.setVisibility(View.VISIBLE);
            }
            btn.setBackgroundResource(R.drawable.gradient_radius25dp_red_press);
        } else {
            btn.setBackgroundResource(R.drawable.gradient_radius25dp_red_unpress);
        }
    }
}
