/*
 * Request body pairing a phone number with its code; both are plain strings, and nothing here
 * checks their form.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * A phone number and its SMS code to bind.
 */
public class BindPhoneReq {
    private String tel;
    private String code;

    public BindPhoneReq() {
    }

    /**
     * The order is tel, then code; both are Strings.
     */
    public BindPhoneReq(String tel, String code) {
        this.tel = tel;
        this.code = code;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
