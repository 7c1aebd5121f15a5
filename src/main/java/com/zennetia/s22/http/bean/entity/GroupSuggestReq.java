/*
 * Carries a complaint or suggestion about a group, with the session token loaded at construction.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * A complaint or suggestion about group id, with its pictures as a JSON list; the token is read
 * from stored preferences when the object is created.
 */
public class GroupSuggestReq {
    private String token;
    private String id;
    private String content;
    /**
     * Holds the pictures already serialised as a JSON list string, e.g. ["a.jpg","b.jpg"]. Callers
     * must build that text themselves, because the class takes no List.
     */
    private String pictures;
    private String type;

    public GroupSuggestReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
    }

    /**
     * Calling this() first loads the token. The four String parameters must follow the order id,
     * content, pictures, type, because a swap still compiles.
     */
    public GroupSuggestReq(String id, String content, String pictures, String type) {
        this();
        this.id = id;
        this.content = content;
        this.pictures = pictures;
        this.type = type;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
