package com.zennetia.s22.module.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the app's plain dialogs. The layout from getLayout() is set and renderContent() runs
 * when the dialog is created, which the first show() does; so after show() the views that
 * renderContent() looked up can be used at once.
 */
public abstract class AbstractBaseDialog extends Dialog {

    public AbstractBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayout());
        // The layout draws its own background and corners.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        renderContent();
    }

    /**
     * Back press cancels when cancelable is true; a touch outside the dialog cancels when
     * outside is true (an outside touch only cancels a cancelable dialog). May be called before
     * or after show().
     */
    public void settingDialogCancelAndOutside(boolean cancelable, boolean outside) {
        // setCanceledOnTouchOutside(true) also turns cancelable on, so cancelable is set last.
        setCanceledOnTouchOutside(outside);
        setCancelable(cancelable);
    }

    public abstract int getLayout();

    public abstract void renderContent();
}
