/*
 * Pairs a token with a vid as two strings; the empty constructor leaves both null for the setters
 * to fill, and the two-argument one sets both at once.
 */
package com.zennetia.s22.http.bean.entity.item;

/**
 * The token and vid of a session, passed to the brand picker as JSON ("tokenVid").
 */
public class TokenVidItem {
    private String token;
    private String vid;

    public TokenVidItem() {
    }

    public TokenVidItem(String token, String vid) {
        this.token = token;
        this.vid = vid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
