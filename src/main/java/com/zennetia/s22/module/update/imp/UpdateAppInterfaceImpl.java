/*
 * Downloads an APK through DownloadUtil into a freshly named file and relays the download events
 * to the update callback. Start is reported as progress 0 and each progress value is passed on
 * unchanged. Completion hands over the local path, and failure hands over the error text.
 */
package com.zennetia.s22.module.update.imp;

import com.zennetia.s22.module.update.callback.IUpdateGetServerVersionCallback;
import com.zennetia.s22.module.update.file.UpdateApkFileManager;
import com.zennetia.s22.module.update.interfacee.DownloadListener;
import com.zennetia.s22.module.update.util.DownloadUtil;
import com.zennetia.s22.module.update.widget.UpdateAppInterface;

public class UpdateAppInterfaceImpl implements UpdateAppInterface {
    @Override
    public void downloadApp(String url, final IUpdateGetServerVersionCallback updateGetServerVersionCallback) {
        DownloadUtil.download(url, UpdateApkFileManager.createUpdateApkFile(), new DownloadListener() {

            @Override
            public void onStart() {
                updateGetServerVersionCallback.onProgressCallback(0);
            }

            @Override
            public void onProgress(int currentLength) {
                // currentLength is forwarded as-is; the consumers display it as a percentage out
                // of 100.
                updateGetServerVersionCallback.onProgressCallback(currentLength);
            }

            @Override
            public void onFinish(String localPath) {
                updateGetServerVersionCallback.onDownloadFinishCallback(localPath);
            }

            @Override
            public void onFail(String errorInfo) {
                updateGetServerVersionCallback.onDownloadErrorCallback(errorInfo);
            }
        });
    }
}
