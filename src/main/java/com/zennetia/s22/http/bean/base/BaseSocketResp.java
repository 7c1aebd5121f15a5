/*
 * Envelope for the socket host, using code and message where BaseResp uses status and msg; it
 * shares dataText with BaseResp.
 */
package com.zennetia.s22.http.bean.base;

import com.google.gson.JsonElement;

/**
 * The socket host's answer {code, message, data}: code 1 is success; data is handed on as JSON
 * text the same way as in BaseResp.
 */
public class BaseSocketResp {
    /**
     * 0 when the key is missing, which does not count as success.
     */
    private int code;
    private String message;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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
