// Stand-in for the iOS-style loading dialog library (com.loading.dialog): only the members this app calls.
package com.loading.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark rounded box with a spinner and an optional hint, shown over the page while a
 * request runs. It is a platform DialogFragment (shown with Activity.getFragmentManager()) and
 * builds its views in code, so it needs no app resources.
 */
public class IOSLoadingDialog extends DialogFragment {

    private boolean touchOutsideCancels = true;
    private String hintMsg;
    private TextView hintView;
    // True from show() until dismiss(); keeps show/dismiss idempotent.
    private boolean shown;

    public IOSLoadingDialog() {
    }

    /** Whether a touch outside the box closes it. Returns this dialog for chaining. */
    public IOSLoadingDialog setOnTouchOutside(boolean cancel) {
        this.touchOutsideCancels = cancel;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    /** Text under the spinner; null or empty shows the spinner alone. */
    public void setHintMsg(String msg) {
        this.hintMsg = msg;
        if (hintView != null) {
            applyHint();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(18);
        LinearLayout box = new LinearLayout(getActivity());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(100));
        box.setMinimumHeight(dp(100));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        bg.setCornerRadius(dp(10));
        box.setBackground(bg);

        ProgressBar spinner = new ProgressBar(getActivity());
        spinner.setIndeterminate(true);
        box.addView(spinner, new LinearLayout.LayoutParams(dp(36), dp(36)));

        hintView = new TextView(getActivity());
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(10);
        box.addView(hintView, lp);
        applyHint();

        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        dialog.setCanceledOnTouchOutside(touchOutsideCancels);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (shown) {
            return; // already on screen
        }
        super.show(manager, tag);
        shown = true;
    }

    /** Closes the dialog; does nothing when it is not shown. */
    @Override
    public void dismiss() {
        if (!shown) {
            return;
        }
        shown = false;
        if (getFragmentManager() != null) {
            // State may already be saved (page going away): do not throw for a loading box.
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        // Closed by the user (touch outside / back) or by dismiss(): may be shown again.
        shown = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        hintView = null;
        super.onDestroyView();
    }

    private void applyHint() {
        hintView.setText(hintMsg);
        hintView.setVisibility(TextUtils.isEmpty(hintMsg) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getActivity().getResources().getDisplayMetrics());
    }
}
