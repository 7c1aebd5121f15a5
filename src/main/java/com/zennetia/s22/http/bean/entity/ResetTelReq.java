/*
 * Pairs a new phone number with its SMS code. The no-argument constructor leaves both fields null
 * for the setters to fill, while the two-argument constructor fills them at once.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * A new phone number and its SMS code.
 */
public class ResetTelReq {
    private String tel;
    private String code;

    public ResetTelReq() {
    }

    public ResetTelReq(String tel, String code) {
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
