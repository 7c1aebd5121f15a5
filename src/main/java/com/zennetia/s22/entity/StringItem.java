/*
 * General row holder; its three constructors fill different optional fields, and any field left
 * out keeps its default (0, null or false).
 */
package com.zennetia.s22.entity;

/**
 * A menu/list entry: id, label, an optional icon resource (resourceId, also used as a count),
 * an optional second text (data) and a chosen flag.
 */
public class StringItem {
    private int id;
    /**
     * 0, Android's null resource id, when it is not given.
     */
    private int resourceId;
    private String name;
    private String data;
    /**
     * Never set by a constructor; false until setChoose is called.
     */
    private boolean choose;

    public StringItem() {
    }

    public StringItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Chosen over the (int, String, String) constructor by the type of its second argument: an int
     * here, a String there.
     */
    public StringItem(int id, int resourceId, String name) {
        this.id = id;
        this.resourceId = resourceId;
        this.name = name;
    }

    /**
     * Leaves resourceId at 0 and choose false.
     */
    public StringItem(int id, String name, String data) {
        this.id = id;
        this.name = name;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
