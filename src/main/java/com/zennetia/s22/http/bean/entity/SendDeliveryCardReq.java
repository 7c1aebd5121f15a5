/*
 * Builds a card exchange request. The session token and vid come from stored preferences at
 * construction, and the caller supplies the target uid and, in type, the direction of the
 * exchange.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Sends the user's card to uid (type "1") or asks for uid's card (type "2"). Token and vid are
 * read from stored preferences when the object is created.
 */
public class SendDeliveryCardReq {
    private String token;
    private String vid;
    private String uid;
    private String type;

    public SendDeliveryCardReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
    }

    /**
     * The call to this() must come first, so the stored token and vid are read before uid and type
     * are set. Without it, this form would leave token and vid null.
     */
    public SendDeliveryCardReq(String uid, String type) {
        this();
        this.uid = uid;
        this.type = type;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
