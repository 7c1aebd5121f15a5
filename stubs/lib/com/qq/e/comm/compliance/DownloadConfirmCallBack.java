// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, the ad network is a service we do not rebuild;
// this is the answer of an app's download-confirm dialog (the stand-in ads never ask for one).
package com.qq.e.comm.compliance;

/**
 * The user's answer to "download this app?".
 */
public interface DownloadConfirmCallBack {

    void onConfirm();

    void onCancel();
}
