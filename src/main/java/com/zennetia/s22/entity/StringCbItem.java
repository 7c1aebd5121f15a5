/*
 * Plain holder of an id, a label and a checked mark; every field has a setter and nothing is
 * validated.
 */
package com.zennetia.s22.entity;

/**
 * A checkable choice: id, label and whether it is checked (unchecked when created).
 */
public class StringCbItem {
    private int id;
    private String name;
    private boolean check;

    public StringCbItem() {
    }

    /**
     * Does not take the flag; call setCheck to start an item checked.
     */
    public StringCbItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
