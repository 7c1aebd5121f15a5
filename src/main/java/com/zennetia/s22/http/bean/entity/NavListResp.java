/*
 * Wraps the NavItem tabs in a single field, myCategory. The field stays null until set, and the
 * tab order is the list order.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.http.bean.entity.item.NavItem;

import java.util.List;

/**
 * The user's headline categories, one tab each.
 */
public class NavListResp {
    private List<NavItem> myCategory;

    public List<NavItem> getMyCategory() {
        return myCategory;
    }

    public void setMyCategory(List<NavItem> myCategory) {
        this.myCategory = myCategory;
    }
}
