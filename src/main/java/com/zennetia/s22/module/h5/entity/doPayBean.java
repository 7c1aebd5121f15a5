/*
 * A mutable carrier for one payment round trip: the page supplies orderId and type, and the app
 * fills orderSn and status before returning the same object. Every field is a String, status
 * included, so result codes are compared as text, not numbers.
 */
package com.zennetia.s22.module.h5.entity;

/**
 * An order the H5 page asks the app to pay with WeChat. The app copies orderId into orderSn, sets
 * status to WeChat's errCode ("0" paid, "-1" error, "-2" cancelled) or "-3" (WeChat not
 * installed), and hands the bean back to the page.
 */
public class doPayBean {
    private String orderId;
    private String orderSn;
    // "1" pays a membership order, anything else a shop order
    private String type;
    /**
     * Stays null until the app writes a payment result into it.
     */
    private String status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
