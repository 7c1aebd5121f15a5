// Stand-in for the OpenInstall SDK (com.fm.openinstall): a plain stand-in, no attribution service is
// reachable here; init only keeps the context, and getInstall answers on the main looper with empty
// install data (channel "" and data "") instead of asking the service.
package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

/**
 * Install attribution: which channel and invite data an install came with.
 */
public class OpenInstall {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The install data, given later on the main looper; empty, as nothing attributes this install. */
    public static void getInstall(final AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData("", ""));
            }
        });
    }
}
