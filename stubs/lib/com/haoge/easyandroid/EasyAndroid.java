// Stand-in for EasyAndroid (package com.haoge.easyandroid): only the members this app calls.
package com.haoge.easyandroid;

import android.app.Application;
import android.content.Context;

/** Holds the Application so utilities can reach a Context anywhere. */
public final class EasyAndroid {

    private static Application application;

    private EasyAndroid() {
    }

    /** Called once from Application.onCreate. */
    public static void init(Application app) {
        if (app == null) {
            throw new IllegalArgumentException("application is null");
        }
        application = app;
    }

    /** The Application given to init(); fails when init() was not called yet. */
    public static Context getApplicationContext() {
        if (application == null) {
            throw new IllegalStateException("EasyAndroid.init(Application) has not been called");
        }
        return application;
    }
}
