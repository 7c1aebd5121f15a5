/*
 * Same shape as BaseResp but with message instead of msg, so Gson maps that service's key;
 * decoding of data is shared with BaseResp.
 */
package com.zennetia.s22.http.bean.base;

import com.google.gson.JsonElement;

/**
 * The link-parse service's answer {status, message, data}; data is handed on as JSON text the
 * same way as in BaseResp.
 */
public class BaseMessageResp {
    private int status;
    private String message;
    /**
     * Has no setter, so only Gson fills it.
     */
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The JSON text of data (a string as itself); null when absent.
     */
    public String getData() {
        return BaseResp.dataText(data);
    }
}
