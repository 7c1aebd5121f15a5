// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, the ad network is a service we do not rebuild;
// init only keeps the app id and context, it contacts nothing.
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Start of the ads SDK with the app's ad app id.
 */
public class GDTAdSdk {
    private static Context sContext;
    private static String sAppId;

    public static void init(Context context, String appId) {
        // Only the context and app id are kept here, while the real SDK.init also starts its ad
        // services.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppId = appId;
    }
}
