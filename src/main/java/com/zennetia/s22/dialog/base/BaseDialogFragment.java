/*
 * Base dialog fragment that, each time the dialog starts, clears the window background, adds the
 * translucent status bar flag and sizes the window from two screen-fraction fields. Callers set
 * the fractions through setDialogWidth and setDialogHeight. The fractions take effect only when
 * setWeight runs, either from onStart or by a direct call. Every dismiss first hides the soft
 * keyboard, and showMessage gives a short toast helper.
 */
package com.zennetia.s22.dialog.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {


    /**
     * Dialog的宽度比例，小于0时自适应
     */
    protected float dialogWidthWeight = -1;
    /**
     * Dialog的高度比例，小于0时自适应
     */
    protected float dialogHeightWeight = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The dialog window already exists by onStart, so the window tweaks go here. Sizing runs last
     * so the layout uses whatever weights are set at this moment.
     */
    @Override
    public void onStart() {
        super.onStart();
        //去除Dialog的默认背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //透明状态栏
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //设置Dialog的宽和高
        setWeight();
    }

    /**
     * 设置Dialog的宽和高
     */
    public void setWeight() {
        // The screen size comes from the hosting activity's default display.
        DisplayMetrics dm = new DisplayMetrics();//获得当前设备屏幕的宽高模型
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // A negative weight, including the default -1, gives WRAP_CONTENT. Otherwise the screen
        // size is scaled and truncated: 0.8 on a 1080 px wide screen gives 864 px. A weight of 0
        // gives 0 px, and a weight above 1 is wider than the screen.
        int width = dialogWidthWeight < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (dm.widthPixels * dialogWidthWeight);
        int height = dialogHeightWeight < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (dm.heightPixels * dialogHeightWeight);
        //设置Dialog的宽和高
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * 设置Dialog的宽度
     */
    public void setDialogWidth(float dialogWidthWeight) {
        // Only stores the fraction; the window is not resized until the next onStart or an
        // explicit setWeight call.
        this.dialogWidthWeight = dialogWidthWeight;
    }

    /**
     * 获取Dialog的宽度
     */
    public float getDialogWidth() {
        return -1;
    }

    /**
     * 获取Dialog的高度
     */
    public float getDialogHeight() {
        return -1;
    }

    /**
     * 设置Dialog高度
     */
    public void setDialogHeight(float dialogHeightWeight) {
        this.dialogHeightWeight = dialogHeightWeight;
    }


    /**
     * 关闭软键盘
     */
    public void closeSoftInput(EditText editText) {
        // Does nothing while the fragment is detached. A given EditText supplies the window token.
        // Otherwise the dialog's focused view is used, and nothing happens if no view has focus.
        if (getContext() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                if (editText != null) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                } else {
                    if (getDialog() != null && getDialog().getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(
                                getDialog().getCurrentFocus().getApplicationWindowToken(),
                                0);
                    }
                }
            }
        }
    }

    /**
     * Skips the toast when the fragment has no activity or the message is null or empty.
     */
    protected void showMessage(String msg) {
        if (getActivity() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is closed before super.dismiss so the dialog and its focused view can still
        // be reached.
        closeSoftInput(null);
        super.dismiss();
    }

}
