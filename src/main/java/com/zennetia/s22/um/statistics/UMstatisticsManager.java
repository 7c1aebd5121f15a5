package com.zennetia.s22.um.statistics;

import com.zennetia.s22.util.base.lg;

/**
 * 友盟统计. Plain stand-in for the UMeng analytics calls: the analytics SDK is not part of this
 * build, so sign-in and sign-out are only written to the log.
 */
public class UMstatisticsManager {

    private static final String TAG = "UMstatisticsManager";

    /**
     * Called after a login has stored the session; the token only goes to the log as its length.
     */
    public static void onProfileSignIn(String token) {
        lg.d(TAG, "onProfileSignIn: token length " + (token == null ? 0 : token.length()));
    }

    public static void onProfileSignOff() {
        lg.d(TAG, "onProfileSignOff");
    }
}
