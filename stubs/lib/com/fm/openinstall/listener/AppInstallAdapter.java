// Stand-in for the OpenInstall SDK (com.fm.openinstall): a plain stand-in, install attribution is a service
// we do not rebuild; the callback OpenInstall.getInstall answers through.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Receives the install data once it is known.
 */
public abstract class AppInstallAdapter {

    public abstract void onInstall(AppData appData);
}
