package com.zennetia.s22.module.update.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded apk to the system installer.
 */
public class IntentApkInstallManager {

    /**
     * FileProvider authority declared in the manifest (paths in res/xml/update_file_paths.xml).
     */
    private static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * Opens the installer for the apk at path. From Android 7 the file is shared through the
     * FileProvider with read permission; before that as a file:// address.
     */
    public static void installApk(Context context, String path) {
        File apk = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, getAuthority(context), apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
