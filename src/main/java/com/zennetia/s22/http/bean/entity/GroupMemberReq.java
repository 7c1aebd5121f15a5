/*
 * Carries the query for one page of a group's member list, with the session token loaded at
 * construction. Everything except the token starts unset and is filled through setters before
 * sending.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Paged member list of group id, filtered by status and keyword; manager tells whether the user
 * manages the group. The token is read from stored preferences when the object is created.
 */
public class GroupMemberReq {
    private String token;
    private String id;
    private String status;
    private String page;
    private String keyword;
    /**
     * A primitive boolean, so it is false until setManager(true) is called.
     */
    private boolean manager;

    /**
     * Only the token is set here. Id, status, page and keyword stay null until their setters run,
     * and page is text such as "1".
     */
    public GroupMemberReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }
}
