/*
 * Carries a follow change as four strings. Only the token is set on construction, so mode, type
 * and follow_id must be set before sending, for example mode "add", type "2" and the id of the
 * user to follow.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Follow or unfollow in the community (setFollow): mode "add"/"del", type 2 = a user given by follow_id.
 */
public class CommunityFollowReq {
    private String token;
    private String mode;
    private String type;
    private String follow_id;

    public CommunityFollowReq() {
        // The stored token is copied once, when the object is built.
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

    public String getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(String follow_id) {
        this.follow_id = follow_id;
    }
}
