/*
 * Dialog with a phone field, a code field and a send-code button driven by a
 * CodeCountDownTimerUtil. Sending checks the number, starts the countdown before the request, and
 * toasts the server's reply. Confirm checks the number and then the code before calling
 * doResetTel, and closes on success only if the fragment is still attached. Countdown ticks grey
 * out and disable the button, and the finish call re-enables it. Dismissing the dialog cancels the
 * timer.
 */
package com.zennetia.s22.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetia.s22.R;
import com.zennetia.s22.dialog.base.BaseDialogFragment;
import com.zennetia.s22.http.bean.entity.ResetTelReq;
import com.zennetia.s22.http.bean.net.LoginHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IOnCountDownTimerListener;
import com.zennetia.s22.util.base.CodeCountDownTimerUtil;
import com.zennetia.s22.util.base.MobileValidUtil;

/**
 * 更换手机号弹框：新手机号 + 短信验证码。
 * "获取验证码" sends the code (LoginHttp.doCode) and counts down 60 s before it can be sent again;
 * confirm binds the new number (LoginHttp.doResetTel) and closes on success. Server messages are
 * toasted.
 */
public class PhoneChangeDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    /**
     * Created in onCreateDialog with a listener tied to this dialog's views and cancelled in
     * onDismiss.
     */
    private CodeCountDownTimerUtil mCodeTimer;

    public static PhoneChangeDialog newInstance() {
        return new PhoneChangeDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_phone_change, null);
        etPhone = view.findViewById(R.id.et_phone);
        etCode = view.findViewById(R.id.et_code);
        tvGetCode = view.findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mCodeTimer = CodeCountDownTimerUtil.getInstance(new IOnCountDownTimerListener() {
            @Override
            public void onTick(long second) {
                // The remaining seconds are shown as received, followed by the unit.
                tvGetCode.setText(second + " 秒");
                tvGetCode.setTextColor(getResources().getColor(R.color.c_999999));
                tvGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // The button becomes tappable again only here, when the countdown ends.
                tvGetCode.setText("重新获取");
                tvGetCode.setTextColor(getResources().getColor(R.color.c_0079FF));
                tvGetCode.setEnabled(true);
            }
        });
        setDialogWidth(0.85f);
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_get_code) {
            sendCode();
        } else if (id == R.id.tv_confirm) {
            resetTel();
        }
    }

    private void sendCode() {
        String phone = etPhone.getText().toString().trim();
        // An invalid number gives a toast with no timer and no request.
        if (!MobileValidUtil.isChinaPhoneLegal(phone)) {
            showMessage("请输入正确的手机号");
            return;
        }
        // The countdown starts at once so the button cannot be tapped again while the code is on
        // its way.
        mCodeTimer.startCodeTimer();
        // An error reply only shows a toast; it does not stop the countdown, so another send waits
        // for onFinish.
        LoginHttp.getInstance().doCode(getActivity(), phone, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                showMessage(msg);
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
            }
        });
    }

    private void resetTel() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Checks run phone first, then code; e.g. a valid number with an empty code toasts
        // "请输入验证码".
        if (!MobileValidUtil.isChinaPhoneLegal(phone)) {
            showMessage("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码");
            return;
        }
        LoginHttp.getInstance().doResetTel(getActivity(), new ResetTelReq(phone, code), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                showMessage(msg);
                // The reply can arrive after the dialog has already closed, so it dismisses only
                // while still attached.
                if (isAdded()) {
                    dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                // On error the dialog stays open with both fields kept, so the user can try again.
                showMessage(msg);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the countdown so its ticks no longer reach this dialog's views.
        if (mCodeTimer != null) {
            mCodeTimer.cancelCodeTimer();
        }
        // The timer is stopped before the superclass handles the dismissal.
        super.onDismiss(dialog);
    }
}
