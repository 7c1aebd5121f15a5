/*
 * Carries the picture and name for creating a group, plus the session token.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * A new group's picture and name; the token is read from stored preferences when the object is
 * created.
 */
public class GroupCreateReq {
    private String token;
    private String head_img;
    private String name;

    public GroupCreateReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
    }

    /**
     * Calling this() first makes sure the token is loaded before head_img and name are set. The
     * no-arg form leaves both null until their setters run.
     */
    public GroupCreateReq(String head_img, String name) {
        this();
        this.head_img = head_img;
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
