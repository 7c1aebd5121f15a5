/*
 * A single row type for a sectioned brand list; the constructors fill either content or item, so
 * the other stays null, and every field also has a setter.
 */
package com.zennetia.s22.entity;

import com.zennetia.s22.http.bean.entity.item.ChooseBrandItem;

/**
 * One row of the brand picker: type 1 is a letter header (content holds the letter), type 2 a
 * brand (item holds it). id numbers headers and brands together in list order.
 */
public class ChooseBrandBean {
    /**
     * Only 1 and 2 are given meaning; the empty constructor leaves 0.
     */
    private int type;
    /**
     * Assigned by the caller as rows are built; nothing here keeps it unique.
     */
    private int id;
    private String content;
    /**
     * Null for header rows, so a reader should check type before using it.
     */
    private ChooseBrandItem item;

    public ChooseBrandBean() {
    }

    public ChooseBrandBean(int type, int id, String content) {
        this.type = type;
        this.id = id;
        this.content = content;
    }

    public ChooseBrandBean(int type, int id, ChooseBrandItem item) {
        this.type = type;
        this.id = id;
        this.item = item;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ChooseBrandItem getItem() {
        return item;
    }

    public void setItem(ChooseBrandItem item) {
        this.item = item;
    }
}
