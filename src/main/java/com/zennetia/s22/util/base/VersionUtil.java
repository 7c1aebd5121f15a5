/*
 * Reads the app's own versionName through PackageManager, falling back to an empty string.
 */
package com.zennetia.s22.util.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本号
 */
public class VersionUtil {

    /**
     * The app's versionName from the package manager, e.g. "1.0.0"; an empty string when it can
     * not be read.
     */
    public static String getVersion(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo only.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package without a versionName also gives "", so callers never receive null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            lg.e("VersionUtil", "getVersion", e);
            return "";
        }
    }
}
