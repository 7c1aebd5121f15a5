/*
 * Query body for the community feed, all strings; the token is copied once at construction, so a
 * request reused after sign-in keeps the old value until setToken is called.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Community feed query (getHome): mode "home" (discover) or "follow", category cid (0 = all), paged;
 * the token is read from preferences on construction.
 */
public class CHomeReq {
    private String token;
    private String mode;
    /**
     * A String, so an int category id is set as text, such as 12 as "12"; "0" asks for all.
     */
    private String cid;
    /**
     * Page and limit are text too; unset, they stay null.
     */
    private String page;
    private String limit;

    public CHomeReq() {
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

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
