// Stand-in for JsBridge (com.github.lzyzsd:jsbridge): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/** Carries one answer across the bridge (to the page's callback, or to the Java caller of callHandler). */
public interface CallBackFunction {
    void onCallBack(String data);
}
