// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, the ad network is a service we do not rebuild;
// an app sets this to show its own download-confirm dialog (the stand-in ads keep it, never call it:
// no ad is ever shown, so none is clicked).
package com.qq.e.comm.compliance;

import android.app.Activity;

/**
 * Asked before an ad downloads an app: show the info page at infoUrl and answer through callBack.
 */
public interface DownloadConfirmListener {

    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
