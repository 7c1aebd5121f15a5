/*
 * Single-field answer; the id is a long and stays 0 when absent.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * The id the server gave a photo added to the business card.
 */
public class AddPicResp {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
