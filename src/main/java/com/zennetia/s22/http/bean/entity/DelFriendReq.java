/*
 * Holds the two ids of a friend removal. Unlike the other requests here it reads no token, so both
 * ids come only from the caller, through the constructor or the setters.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * Request for deleting a friend: the own uid and the friend's id.
 */
public class DelFriendReq {
    private String from_id;
    private String to_id;

    public DelFriendReq(String from_id, String to_id) {
        this.from_id = from_id;
        this.to_id = to_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }
}
