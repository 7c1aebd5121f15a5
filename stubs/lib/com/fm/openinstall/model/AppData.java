// Stand-in for the OpenInstall SDK (com.fm.openinstall): a plain stand-in, install attribution is a service
// we do not rebuild; this holds what an install was attributed to (the stand-in has nothing: "").
package com.fm.openinstall.model;

/**
 * The channel an install came from and the custom data passed along with it (a JSON text, or "").
 */
public class AppData {
    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
