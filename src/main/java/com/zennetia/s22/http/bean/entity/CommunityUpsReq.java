/*
 * Describes one like change as five strings. Besides the token filled by the constructor, a caller
 * sets mode, type, nid and to_vid, for example "del", "10", the post id and its author's vid to
 * withdraw a like.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Like or unlike a post (setUps): mode "add"/"del", type 10 = a post nid written by to_vid.
 */
public class CommunityUpsReq {
    private String token;
    private String mode;
    private String type;
    private String nid;
    /**
     * to_vid is the post's author, not the user who is liking it.
     */
    private String to_vid;

    public CommunityUpsReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTo_vid() {
        return to_vid;
    }

    public void setTo_vid(String to_vid) {
        this.to_vid = to_vid;
    }
}
