package com.zennetia.s22.module.update.widget;

import com.zennetia.s22.module.update.callback.IUpdateGetServerVersionCallback;

/**
 * Fetches the new apk and reports progress, completion and errors to the callback.
 */
public interface UpdateAppInterface {

    void downloadApp(String url, IUpdateGetServerVersionCallback updateGetServerVersionCallback);
}
