/*
 * Soft-keyboard helpers built on InputMethodManager to show, hide and query the keyboard. A
 * global-layout listener infers whether the keyboard is visible from the share of the window left
 * on screen and stores the keyboard height in a static field. keyboardHeight and isVisiableForLast
 * are static, so every listener registered in the process shares them.
 */
package com.zennetia.s22.util.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.haoge.easyandroid.EasyAndroid;

import java.lang.reflect.Field;

public class KeyboardUtil {

    /**
     * The visibility seen on the previous layout pass; the height is recorded only on a change
     * from hidden to visible.
     */
    static boolean isVisiableForLast = false;

    /**
     * Stays 0 until the first keyboard opening is observed.
     */
    public static int keyboardHeight;

    //监听键盘
    public static int addOnSoftKeyBoardVisibleListener(Activity context){
        final View decorView = context.getWindow().getDecorView();
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取当前页面窗口的显示范围
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom-rect.top;
                int height = decorView.getHeight();
                double displayPercent = (double)displayHeight/height;
                boolean currentVisibility;
                // The keyboard counts as visible when less than 80% of the decor view's height is
                // on screen; 1500 of 2000 px gives 0.75, which counts as visible.
                if(displayPercent<0.8){
                    currentVisibility = true;
                }else {
                    currentVisibility = false;
                }

                int mDeviceStatusBar=0;
                try {
                    // Looks up the status bar height by reflection on the platform's internal
                    // dimen resource on every layout pass. If the lookup fails the value stays 0,
                    // and keyboardHeight then includes the status bar.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    mDeviceStatusBar = EasyAndroid.getApplicationContext().getResources().getDimensionPixelSize(x);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(currentVisibility && currentVisibility!=isVisiableForLast){
                    // For a decor height of 2000, a visible frame of 1100 and a status bar of 60,
                    // the result is 2000 - 1100 - 60 = 840.
                    keyboardHeight = (height - displayHeight) - mDeviceStatusBar;
                    lg.i("keyboardHeight==1213==",keyboardHeight + "");
                }

                isVisiableForLast = currentVisibility;
            }
        };

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return keyboardHeight;
    }

    /**
     * 打开软键盘
     * @param mEditText 输入框
     * @param mContext 上下文
     */
    public static void openKeyboard(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        // 显示或者隐藏输入法
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭软键盘
     * @param mEditText 输入框
     * @param mContext 上下文
     */
    public static void closeKeyboard(EditText mEditText, Activity mContext) {
        // A null Activity is ignored. mEditText must not be null, and it must be attached to a
        // window for its token to hide the keyboard.
        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * 判断软键盘是否显示
     */
    public static boolean isSoftInputShow(Activity activity) {
        if (activity.getWindow().peekDecorView()!=null){
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // True when the input method is active and the window has a focused view. This
            // approximates visibility rather than measuring what is on screen.
            return inputmanger.isActive()  && activity.getWindow().getCurrentFocus() != null;
        }
        return false;
    }

    /**
     * 收起软键盘
     */
    public static void hintKeyBoard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when a view holds focus and has a window token. HIDE_NOT_ALWAYS leaves a
        // keyboard that was shown with SHOW_FORCED open.
        if (imm.isActive() && context.getCurrentFocus() != null) {
            if (context.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
