/*
 * Two-field bean filled by setters; an unset id reads 0 and cat_name stays null until set, so a
 * tab built from a new instance has no title.
 */
package com.zennetia.s22.http.bean.entity.item;

/**
 * One headline category: its id selects the articles, cat_name is the tab's title.
 */
public class NavItem {
    private int id;
    private String cat_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
