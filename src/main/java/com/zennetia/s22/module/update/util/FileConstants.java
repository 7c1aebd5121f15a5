package com.zennetia.s22.module.update.util;

/**
 * Folders the app writes to on external storage.
 */
public class FileConstants {

    /**
     * 更新安装包的下载目录
     */
    public static final String UPDATE_APK_DOWNLOAD_DIR = "zennetia/download";
}
