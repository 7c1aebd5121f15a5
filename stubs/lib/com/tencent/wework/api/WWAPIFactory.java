// Stand-in for the WeWork (WeCom) SDK (com.tencent.wework.api): a plain stand-in, the WeWork app is never
// installed here, so the handle it makes reports WeWork missing and takes no message (sendMessage false).
package com.tencent.wework.api;

import android.content.Context;

import com.tencent.wework.api.model.BaseMessage;

/**
 * Makes the WeWork API handle.
 */
public class WWAPIFactory {

    public static IWWAPI createWWAPI(Context context) {
        // Every method returns a fixed false here, while the real handle checks for the WeWork app
        // and hands messages to it.
        return new IWWAPI() {
            @Override
            public boolean registerApp(String schema) {
                // There is no WeWork app to register with.
                return false;
            }

            @Override
            public boolean isWWAppInstalled() {
                return false;
            }

            @Override
            public boolean sendMessage(BaseMessage message) {
                // No WeWork app to hand the message to.
                return false;
            }
        };
    }
}
