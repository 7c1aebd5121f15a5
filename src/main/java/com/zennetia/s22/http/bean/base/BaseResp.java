/*
 * The envelope Gson fills for most calls; its static dataText is also used by BaseMessageResp and
 * BaseSocketResp, so a change there alters all three.
 */
package com.zennetia.s22.http.bean.base;

import com.google.gson.JsonElement;

/**
 * The server's usual answer {status, msg, data}: status 1 is success, 302 means logged out.
 * Gson fills data with whatever JSON the server put there; getData() hands it on as text for the
 * callers to parse again.
 */
public class BaseResp {
    private int status;
    private String msg;
    /**
     * Kept as parsed JSON, so an object, an array, a string or a number all fit.
     */
    private JsonElement data;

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

    /**
     * The JSON text of data: a string comes back as the string itself, anything else as its JSON;
     * null when the server sent no data or a JSON null.
     */
    public String getData() {
        return dataText(data);
    }

    /**
     * Package-private, so only the envelope classes of this package share it.
     */
    static String dataText(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // For example, "abc" comes back as abc without quotes, while 5, true, [1,2] and {"a":1}
        // fall through to toString and come back as 5, true, [1,2] and {"a":1}.
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            return data.getAsString();
        }
        return data.toString();
    }
}
