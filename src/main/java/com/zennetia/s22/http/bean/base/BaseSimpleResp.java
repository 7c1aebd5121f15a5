/*
 * Shape of an answer for calls that return no data; status stays 0 and msg null when their keys
 * are absent.
 */
package com.zennetia.s22.http.bean.base;

/**
 * An answer without payload: {status, msg}.
 */
public class BaseSimpleResp {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
