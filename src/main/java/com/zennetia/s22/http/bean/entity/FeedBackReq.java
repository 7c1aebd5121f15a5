/*
 * Pairs the stored token with page and limit strings; the two-argument constructor first runs the
 * no-arg one, so the token is filled there too.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Paged request; the token is read from stored preferences when the object is created.
 */
public class FeedBackReq {
    private String token;
    private String page;
    private String limit;

    public FeedBackReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
    }

    public FeedBackReq(String page, String limit) {
        // Without this call, a request built with page and limit would keep a null token.
        this();
        this.page = page;
        this.limit = limit;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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
