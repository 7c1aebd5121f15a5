/*
 * Request object for paged chat lists; each constructor fills the session token from SPUtils at
 * construction time, and the callers set the other fields.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Values are copied from SPUtils once, in the constructor, so an object built before the stored
 * TOKEN or VID changes keeps the old values.
 */
public class ChatListReq {
    private String limit;
    private String vid;
    private String token;
    private String page;
    private String type;
    /**
     * Set only through setYm_code; no constructor fills it.
     */
    private String ym_code;//云盟号

    public String getYm_code() {
        return ym_code;
    }

    public void setYm_code(String ym_code) {
        this.ym_code = ym_code;
    }

    /**
     * Fills token and vid only, so page, type and limit stay null until set.
     */
    public ChatListReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
    }

    /**
     * Same as the no-arg constructor plus the page number, passed as a string.
     */
    public ChatListReq(String page) {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
        this.page = page;
    }

    /**
     * Unlike the other two constructors this one does not read VID, so vid stays null unless
     * setVid is called; under Gson's defaults a null field is left out when serialized.
     */
    public ChatListReq(String page, String type) {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        this.page = page;
        this.type = type;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
