/*
 * Menu entry made of a label, an action id and a resource id. Both ids stay -1 until set, and each
 * setter returns this so calls can be chained.
 */
package com.zennetia.s22.entity;

public class MenuItem {
    private String item;
    private int itemActionId = -1;
    private int itemResId = -1;

    public String getItem() {
        return item;
    }

    public MenuItem setItem(String item) {
        this.item = item;
        return this;
    }

    public int getItemResId() {
        return itemResId;
    }

    public MenuItem setItemResId(int itemResId) {
        this.itemResId = itemResId;
        return this;
    }

    public int getItemActionId() {
        return itemActionId;
    }

    public MenuItem setItemActionId(int itemActionId) {
        this.itemActionId = itemActionId;
        return this;
    }
}
