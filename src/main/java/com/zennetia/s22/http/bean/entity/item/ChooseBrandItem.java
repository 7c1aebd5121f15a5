/*
 * Plain two-field bean; a new instance has id 0 and so already reads as no brand chosen, while
 * name stays null until set.
 */
package com.zennetia.s22.http.bean.entity.item;

/**
 * A brand: id (0 means none chosen) and name.
 */
public class ChooseBrandItem {
    private int id;
    private String name;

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
}
