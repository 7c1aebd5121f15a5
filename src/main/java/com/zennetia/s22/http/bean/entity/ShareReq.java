/*
 * Holds the id of the item to share and its type, both Strings with no default. No constructor
 * takes them, so callers must set both through the setters.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * Asks for the share card of an item: id of the item and its type.
 */
public class ShareReq {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
