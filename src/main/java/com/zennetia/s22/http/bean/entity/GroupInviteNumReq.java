/*
 * Carries a group id and a new invite code entered twice, plus the session token. All values are
 * plain strings sent as given.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Sets a group's invite code (typed twice); the token is read from stored preferences when the
 * object is created.
 */
public class GroupInviteNumReq {
    private String token;
    private String group_id;
    private String invite_code;
    private String confirm_code;

    public GroupInviteNumReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
    }

    /**
     * The class never compares invite_code with confirm_code; whatever the two arguments hold is
     * stored unchanged. Because all three parameters are Strings, swapping them compiles without
     * warning, so the argument order group_id, invite_code, confirm_code must be kept.
     */
    public GroupInviteNumReq(String group_id, String invite_code, String confirm_code) {
        this();
        this.group_id = group_id;
        this.invite_code = invite_code;
        this.confirm_code = confirm_code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getConfirm_code() {
        return confirm_code;
    }

    public void setConfirm_code(String confirm_code) {
        this.confirm_code = confirm_code;
    }
}
