/*
 * Holds the key and sid of a socket sign-in as two Strings, null until set. The class only carries
 * them; it stores nothing in preferences itself.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * Socket sign-in: the key and session id that the socket address carries (SP "SOCKET_KEY",
 * "SOCKET_SID").
 */
public class SocketAuthResp {
    private String key;
    private String sid;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
