/*
 * Reports whether the device has a connected active network, asking the ConnectivityManager system
 * service; a null context or a missing service counts as offline.
 */
package com.zennetia.s22.util.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    /**
     * True when the device has an active network that is connected. Needs the
     * ACCESS_NETWORK_STATE permission.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which also reads as
        // unavailable.
        return info != null && info.isConnected();
    }
}
