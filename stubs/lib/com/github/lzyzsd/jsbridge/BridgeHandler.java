// Stand-in for JsBridge (com.github.lzyzsd:jsbridge): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/** A Java handler the page calls by name; it answers the page through the function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
