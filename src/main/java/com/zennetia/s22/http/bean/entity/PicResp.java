/*
 * Holds a single url String, null until set; the same shape serves uploads and invite links.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * The address the server gave an uploaded picture or file, or the link of an invite code.
 */
public class PicResp {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
