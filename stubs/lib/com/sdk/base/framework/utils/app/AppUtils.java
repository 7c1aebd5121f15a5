// Stand-in for the vendor SDK utility class com.sdk.base.framework.utils.app.AppUtils (com.sdk.base): only the members this app calls.
package com.sdk.base.framework.utils.app;

import android.app.Application;

import java.lang.reflect.Method;

/** App facts read from the running process. */
public final class AppUtils {

    private AppUtils() {
    }

    /** Package name of the running app, or null when no Application is up yet. */
    public static String getPackageName() {
        Application app = currentApplication();
        return app == null ? null : app.getPackageName();
    }

    // The process's Application, as the framework keeps it (no Context is passed to this class).
    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getMethod("currentApplication");
            return (Application) current.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
