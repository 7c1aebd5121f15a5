/*
 * Holds a single host String, null until set; this class does not store it anywhere itself.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * Socket configuration: the host of the chat socket service, stored as SP "DOMAIN_SOCKET".
 */
public class SocketResp {
    private String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
