/*
 * Holds one shared DownloadConfirmListener that turns an ad's download request into a confirm
 * dialog on the requesting activity. The user's answer is handed back to the SDK's
 * DownloadConfirmCallBack: the positive button calls onConfirm, and every other way of closing
 * goes through the cancel listener and calls onCancel. A missing or finishing activity is answered
 * with onCancel at once, so the SDK is not left waiting.
 */
package com.zennetia.s22.ad.gdt.down;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.zennetia.s22.util.base.lg;

/**
 * 广告下载确认. When an ad wants to download an app, the app asks the user itself: a plain
 * confirm dialog whose answer goes back to the ad SDK.
 */
public class DownloadConfirmHelper {

    /**
     * Log tag for the download-confirm messages.
     */
    private static final String TAG = "DownloadConfirmHelper";

    /**
     * Whether the ads get DOWNLOAD_CONFIRM_LISTENER when clicked; off, the SDK's own dialog is
     * used.
     */
    private static final boolean USE_CUSTOM_DIALOG = true;

    /**
     * Always returns true while USE_CUSTOM_DIALOG stays true, because it only exposes that
     * constant.
     */
    public static boolean isUseCustomDialog() {
        return USE_CUSTOM_DIALOG;
    }

    /**
     * Shows "download?" on the ad's activity; confirm → callBack.onConfirm(), cancel, back or an
     * activity that is already finishing → callBack.onCancel().
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, final DownloadConfirmCallBack callBack) {
            // Logs the scene code and info URL exactly as received.
            lg.d(TAG, "onDownloadConfirm scenes:" + scenes + " infoUrl:" + infoUrl);
            // A finishing or missing activity cannot host a dialog window, so the request is
            // declined right away instead of showing nothing.
            if (activity == null || activity.isFinishing()) {
                if (callBack != null) {
                    callBack.onCancel();
                }
                return;
            }
            // The dialog keeps AlertDialog's default cancelable behaviour, so back or an outside
            // tap also ends in the OnCancelListener.
            new AlertDialog.Builder(activity)
                    .setTitle("下载确认")
                    .setMessage("即将下载该应用，是否继续？")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callBack != null) {
                                // AlertDialog dismisses itself after a button click, and
                                // dismissing does not fire the OnCancelListener, so confirming
                                // reports onConfirm only.
                                callBack.onConfirm();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel() rather than dismiss(), so the negative button, back press
                            // and outside tap all report onCancel through the single listener
                            // below.
                            dialog.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (callBack != null) {
                                callBack.onCancel();
                            }
                        }
                    })
                    .show();
        }
    };
}
