/*
 * Receives a download's progress values, the local file path on completion, or an error message on
 * failure.
 */
package com.zennetia.s22.module.update.callback;

public interface IUpdateGetServerVersionCallback {

    /**
     * 下载文件进度
     */
    public void onProgressCallback(int progress);

    /**
     * 下载文件完成
     */
    public void onDownloadFinishCallback(String url);

    /**
     * 下载文件错误
     */
    public void onDownloadErrorCallback(String message);

}
