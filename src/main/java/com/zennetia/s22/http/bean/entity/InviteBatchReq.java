/*
 * Carries a batch invite of several members into one group, plus the session token.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Invites the members mids (comma separated) into group_id; the token is read from stored
 * preferences when the object is created.
 */
public class InviteBatchReq {
    private String token;
    private String group_id;
    /**
     * One string of ids separated by commas, e.g. "3,7,9" for three members. Integer ids must be
     * joined into this form by the caller.
     */
    private String mids;

    /**
     * Only the token is set here; group_id and mids stay null until their setters run.
     */
    public InviteBatchReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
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

    public String getMids() {
        return mids;
    }

    public void setMids(String mids) {
        this.mids = mids;
    }
}
