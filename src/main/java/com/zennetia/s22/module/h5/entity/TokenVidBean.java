/*
 * Reads TOKEN and VID from preferences once, in the constructor, each with its own lookup, so the
 * bean holds a snapshot of both. A bean created before the stored values change keeps the old pair
 * until setToken or setVid overwrite them; build a fresh one when the current values are needed.
 */
package com.zennetia.s22.module.h5.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * The session token and the user's vid handed to H5 pages; read from stored preferences when the
 * object is created.
 */
public class TokenVidBean {
    private String token;
    private String vid;

    public TokenVidBean() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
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
