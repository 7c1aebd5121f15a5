/*
 * Sends a follow change as strings, with the token filled first by the no-arg constructor. The
 * three-argument form chains to it and then sets follow_id, set and type in one step.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Follow or unfollow follow_id: set "1" follows, "2" unfollows. The token is read from stored
 * preferences when the object is created.
 */
public class FocusChangeReq {
    private String token;
    private String follow_id;
    private String set;
    private String type;

    public FocusChangeReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
    }

    public FocusChangeReq(String follow_id, String set, String type) {
        // Must stay first, since Java requires this() as the first statement; it fills the token
        // before the other fields are assigned.
        this();
        this.follow_id = follow_id;
        this.set = set;
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(String follow_id) {
        this.follow_id = follow_id;
    }

    public String getSet() {
        return set;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
