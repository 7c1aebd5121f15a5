/*
 * Gathers the profile fields to save as strings, with only the token filled on construction; every
 * other field stays null until a caller sets it, so fields the caller does not set go out as null.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Profile to save; the token is read from stored preferences when the object is created.
 */
public class EditUserInfoReq {
    private String token;
    private String name;
    /**
     * tel is a string, so leading zeros and a plus sign are kept.
     */
    private String tel;
    private String bid;
    private String upic;
    private String title;
    private String wechat;
    private String ym_code;

    public EditUserInfoReq() {
        // Copied once from the stored TOKEN when the object is built; setToken can replace it
        // before sending.
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUpic() {
        return upic;
    }

    public void setUpic(String upic) {
        this.upic = upic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getYm_code() {
        return ym_code;
    }

    public void setYm_code(String ym_code) {
        this.ym_code = ym_code;
    }
}
