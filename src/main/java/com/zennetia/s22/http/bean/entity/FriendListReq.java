/*
 * Bundles token, page, limit and type as strings; only the token is set on construction, so the
 * caller sets the paging and the type before sending.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Paged request for the friend request history; the token is read from stored preferences when
 * the object is built.
 */
public class FriendListReq {
    private String token;
    private String page;
    private String limit;
    /**
     * A string like page and limit, so a numeric choice is sent as text.
     */
    private String type;

    public FriendListReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
