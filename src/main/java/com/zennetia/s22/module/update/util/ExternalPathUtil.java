package com.zennetia.s22.module.update.util;

import android.os.Environment;

import com.zennetia.s22.app.BaseApps;

import java.io.File;

/**
 * Folders on external storage.
 */
public class ExternalPathUtil {

    /**
     * The folder dir under the external storage root, created if missing. When external storage is
     * not mounted or the folder cannot be made there, the same folder under the app's own files
     * directory is used instead.
     */
    public static File getExternalForMkdir(String dir) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File directory = new File(Environment.getExternalStorageDirectory(), dir);
            if (directory.isDirectory() || directory.mkdirs()) {
                return directory;
            }
        }
        File directory = new File(BaseApps.getInstance().getFilesDir(), dir);
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
        return directory;
    }
}
