/*
 * Carries one page request for the shop product list, with page and limit held as text.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Paged shop product request; the token is read from stored preferences at construction time.
 */
public class GoodReq {
    private String page;
    private String limit;
    private String token;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The token is fetched before page and limit are stored, so every instance carries whatever
     * SPUtils returns for "TOKEN" at that moment. Page numbers are passed as strings, e.g. new
     * GoodReq("1", "20").
     */
    public GoodReq(String page, String limit) {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        this.page = page;
        this.limit = limit;
    }
}
