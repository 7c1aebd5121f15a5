/*
 * Builds a new CommonDialog on every show call, shows it, fills its text and buttons, and maps its
 * buttons onto an IHttpListener. Confirm calls onSuccess and cancel calls onError, each with an
 * empty string. The overloads differ only in the confirm text color and whether the dialog is made
 * non-cancellable before it appears.
 */
package com.zennetia.s22.widget;

import android.content.Context;
import android.view.View;

import com.zennetia.s22.listener.IHttpListener;

public class CommonDialogUtil {
    private static CommonDialogUtil dialog;
    /**
     * Created lazily on the first call; the helper keeps no per-dialog state, so every caller
     * shares the one instance.
     */
    public static CommonDialogUtil getInstance(){
        if (dialog == null){
            dialog = new CommonDialogUtil();
        }
        return dialog;
    }

    public void show(Context context, String content, String left, String right, IHttpListener listener){
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.show();
        // Text is set after show(), because CommonDialog's view fields must already be bound.
        commonDialog.setTvShow(content,left,right);
        commonDialog.setConfirmOnclick(view -> {
            // The listener is only used inside these click lambdas, so it is first dereferenced
            // when a button is pressed.
            listener.onSuccess("");
        });
        commonDialog.setCancelOnclick(view -> {
            listener.onError("");
        });
    }

    public void show(Context context, String content, String left, String right, int rightColor, IHttpListener listener){
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.show();
        commonDialog.setTvShow(content,left,right,rightColor);
        commonDialog.setConfirmOnclick(view -> {
            listener.onSuccess("");
        });
        commonDialog.setCancelOnclick(view -> {
            listener.onError("");
        });
    }

    public void show(Context context, String content, String left, String right, int rightColor, boolean isForceShow, IHttpListener listener){
        CommonDialog commonDialog = new CommonDialog(context);
        if (isForceShow) {
            // Applied before show(), so the dialog is non-cancellable from the start; it makes the
            // same false, false call as CommonDialog.setCancel.
            commonDialog.settingDialogCancelAndOutside(false, false);
        }
        commonDialog.show();
        commonDialog.setTvShow(content,left,right,rightColor);
        commonDialog.setConfirmOnclick(view -> {
            listener.onSuccess("");
        });
        commonDialog.setCancelOnclick(view -> {
            listener.onError("");
        });
    }
}
