/*
 * Returns an absolute path for a new APK in the update download directory, named by the current
 * time to the second, so two calls within one second yield the same path.
 */
package com.zennetia.s22.module.update.file;

import com.zennetia.s22.module.update.util.ExternalPathUtil;
import com.zennetia.s22.module.update.util.FileConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateApkFileManager {

    public static String createUpdateApkFile() {
        File directory = ExternalPathUtil.getExternalForMkdir(FileConstants.UPDATE_APK_DOWNLOAD_DIR);
        String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        File apkFileByDate = new File(directory, fileName + ".apk");
        return apkFileByDate.getAbsolutePath();
    }
}
