/*
 * Holds a sign-in result as a flag and a code, both set through setters.
 */
package com.zennetia.s22.entity.rx;

/**
 * RxBus event with the result of a WeChat sign-in: the auth code when success is true.
 */
public class WxCodeBean {
    private String code;
    /**
     * False unless set, so code should be read only after checking it.
     */
    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
