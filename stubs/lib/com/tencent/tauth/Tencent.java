// Stand-in for the QQ Open SDK (com.tencent.tauth): a plain stand-in, QQ share and sign-in need the QQ app,
// which is never installed here; instead of handing a request to QQ, every request reports "QQ is not
// installed" to its listener, and no request is ever in flight for the result helpers to finish.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The QQ API handle of one app id. It keeps the app id and the application context; it sends nothing.
 */
public class Tencent {
    /** Error code given to listeners when a request needs the QQ app. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private static boolean sPermissionGranted;

    private final String mAppId;
    private final Context mContext;
    private final String mAuthority;

    private Tencent(String appId, Context context, String authority) {
        this.mAppId = appId;
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mAuthority = authority;
    }

    public static Tencent createInstance(String appId, Context context) {
        return createInstance(appId, context, null);
    }

    /**
     * @param authority the FileProvider authority QQ would read shared files through
     */
    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, context, authority);
    }

    /** The app records that the user agreed to the privacy terms; kept, nothing else follows. */
    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }

    /**
     * Share a page to QQ. The QQ app is not installed, so the listener gets onError at once, as the
     * SDK reports a share it cannot hand to QQ.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            // Every share fails at once here, while the real SDK hands the share to QQ and reports
            // the result later.
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed",
                    "shareToQQ needs the QQ app"));
        }
    }

    /**
     * Results of QQ requests come back through onActivityResult. No request was handed to QQ, so no
     * result belongs to one: false, and the listener is not called.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Always false here and the listener is never called, while the real SDK reads QQ's result
        // into the listener.
        return false;
    }

    /** See onActivityResultData: no QQ result to handle, so false. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
