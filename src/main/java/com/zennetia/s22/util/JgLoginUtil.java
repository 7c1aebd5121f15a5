package com.zennetia.s22.util;

import android.app.Activity;

import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IOnJgLoginListener;
import com.zennetia.s22.util.base.lg;

/**
 * One-tap carrier login (JVerification). Plain stand-in: the carrier SDK is not part of this
 * build and the one-tap entry is switched off in LoginActivity, so no carrier network is ever
 * found and one-tap login always fails; LoginActivity then falls back to the SMS code login.
 */
public class JgLoginUtil {

    private static final String TAG = "JgLoginUtil";

    /**
     * Reports through onError that the current network is not a carrier network usable for
     * one-tap login.
     */
    public static void hasNet(Activity activity, IHttpListener listener) {
        lg.d(TAG, "hasNet: no carrier network");
        if (listener != null) {
            listener.onError("当前网络环境不支持一键登录");
        }
    }

    /**
     * Nothing to prefetch without the carrier SDK.
     */
    public static void preLoginDirectly(Activity activity) {
        lg.d(TAG, "preLoginDirectly: skipped");
    }

    public static void loginAuth(Activity activity, IOnJgLoginListener listener) {
        lg.d(TAG, "loginAuth: no carrier SDK");
        if (listener != null) {
            listener.onFail("一键登录不可用");
        }
    }
}
