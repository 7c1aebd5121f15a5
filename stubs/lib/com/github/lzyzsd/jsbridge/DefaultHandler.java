// Stand-in for JsBridge (com.github.lzyzsd:jsbridge): only the members this app calls.
package com.github.lzyzsd.jsbridge;

import android.util.Log;

/**
 * Takes the page's messages that name no registered handler (or no handler at all): it has nothing
 * to do with them, so it logs the data and answers an empty string, letting the page's callback run
 * instead of waiting forever.
 */
public class DefaultHandler implements BridgeHandler {

    private static final String TAG = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.d(TAG, "unhandled bridge message: " + data);
        if (function != null) {
            // Answers an empty string, unlike JsBridge's DefaultHandler, which answers a fixed
            // response text.
            function.onCallBack("");
        }
    }
}
