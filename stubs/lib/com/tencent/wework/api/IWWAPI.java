// Stand-in for the WeWork (WeCom) SDK (com.tencent.wework.api): a plain stand-in, sharing goes through the
// WeWork app, which is never installed here; see WWAPIFactory for what it does instead.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

/**
 * The WeWork API handle.
 */
public interface IWWAPI {

    /** Register the app's scheme with WeWork. */
    boolean registerApp(String schema);

    boolean isWWAppInstalled();

    /** Hand a message to WeWork; true when WeWork took it. */
    boolean sendMessage(BaseMessage message);
}
