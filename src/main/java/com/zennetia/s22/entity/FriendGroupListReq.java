/*
 * Request body of string fields; the token is copied once in the constructor, so an object built
 * before sign-in, or kept after the token changes, carries the old value until setToken is called.
 */
package com.zennetia.s22.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Paged request for friend/group lists; the token is read from stored preferences when the object
 * is created.
 */
public class FriendGroupListReq {
    private String token;
    /**
     * Every field except token starts null until its setter is called.
     */
    private String mode;
    private String page;
    private String limit;
    private String keywords;
    private String group_id;

    public FriendGroupListReq() {
        // Reads the stored token through the application instance, so BaseApps must already be set
        // up when this object is created.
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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
}
