/*
 * Reads the TOKEN preference once, in the constructor, so each bean holds a snapshot: a bean built
 * before the stored token changes keeps the old value unless setToken overwrites it.
 */
package com.zennetia.s22.module.h5.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * The session token handed to H5 pages; read from stored preferences when the object is created.
 */
public class TokenBean {
    private String token;

    public TokenBean() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
