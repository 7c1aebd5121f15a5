package com.zennetia.s22.module.update.interfacee;

/**
 * Progress of one file download. Called on the download thread, not the main thread.
 */
public interface DownloadListener {

    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载进度，0-100
     */
    void onProgress(int currentLength);

    /**
     * 下载完成，localPath 为保存的文件
     */
    void onFinish(String localPath);

    /**
     * 下载失败
     */
    void onFail(String errorInfo);
}
