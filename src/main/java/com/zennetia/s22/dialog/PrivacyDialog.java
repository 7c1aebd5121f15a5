/*
 * Consent dialog that back presses and outside taps cannot close, and that passes its two buttons
 * to an OnButtonClickListener. It never dismisses itself, so the listener has to close it or move
 * on.
 */
package com.zennetia.s22.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zennetia.s22.R;
import com.zennetia.s22.dialog.base.BaseDialogFragment;

/**
 * 隐私政策弹框：首次启动时展示，左侧同意、右侧不同意
 */
public class PrivacyDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * When null, both buttons do nothing, and since the dialog cannot be cancelled it stays on
     * screen until a listener is set.
     */
    private OnButtonClickListener mListener;

    /**
     * Left maps to the agree view and right to the disagree view, as wired in onClick.
     */
    public interface OnButtonClickListener {
        /** 同意 */
        void onLeftButtonClick(View view);

        /** 不同意 */
        void onRightButtonClick(View view);
    }

    /**
     * May be set after show(); the listener is read when a button is clicked.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_privacy, null);
        view.findViewById(R.id.tv_privacy_agree).setOnClickListener(this);
        view.findViewById(R.id.tv_privacy_disagree).setOnClickListener(this);
        builder.setView(view);
        // Same width factor and centring as GroupSignDialog.centered, done inline here.
        setDialogWidth(0.8f);
        // Only the two buttons close it: consent has to be given or refused.
        setCancelable(false);
        Dialog dialog = builder.create();
        // The window exists once create() has run, so its gravity can be set to centre.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are dropped rather than queued.
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_privacy_agree) {
            mListener.onLeftButtonClick(v);
        } else if (v.getId() == R.id.tv_privacy_disagree) {
            mListener.onRightButtonClick(v);
        }
    }
}
