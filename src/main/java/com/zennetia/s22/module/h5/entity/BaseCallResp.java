/*
 * Carries one int status that a page returns, with a plain getter and setter; until setCode is
 * called the code is 0, so an unset response never reads as an expired session.
 */
package com.zennetia.s22.module.h5.entity;

/**
 * An H5 page's answer to a bridge call; code -1 means the page found the session expired.
 */
public class BaseCallResp {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
