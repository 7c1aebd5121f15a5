/*
 * Holds one payment result code as text, so it is compared as a string rather than a number.
 */
package com.zennetia.s22.entity.rx;

/**
 * RxBus event with the result of a WeChat payment: code is the SDK's errCode as text ("0" paid).
 */
public class WxPayBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
