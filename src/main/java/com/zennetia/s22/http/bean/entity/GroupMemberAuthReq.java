/*
 * Carries one action on a group member, with token and vid loaded from preferences by the shared
 * constructor. Which fields are filled decides the action: id, uid and status through the
 * three-argument constructor, or focus_id through its setter.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * A group member action: muting (id = group, uid = member, status) or following (focus_id). Token
 * and vid are read from stored preferences when the object is created.
 */
public class GroupMemberAuthReq {
    private String token;
    private String vid;
    private String id;
    private String uid;
    private String focus_id;
    private String status;

    /**
     * Reads both "TOKEN" and "VID" from preferences. Every other constructor chains here first.
     */
    public GroupMemberAuthReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
    }

    /**
     * Leaves focus_id null. For a follow request, build with the no-arg constructor and call
     * setFocus_id instead.
     */
    public GroupMemberAuthReq(String id, String uid, String status) {
        this();
        this.id = id;
        this.uid = uid;
        this.status = status;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFocus_id() {
        return focus_id;
    }

    public void setFocus_id(String focus_id) {
        this.focus_id = focus_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
