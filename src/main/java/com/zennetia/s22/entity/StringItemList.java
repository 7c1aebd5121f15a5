/*
 * Holds a list of StringItem entries with a plain getter and setter.
 */
package com.zennetia.s22.entity;

import java.util.List;

public class StringItemList {

    private List<StringItem> list;

    public List<StringItem> getList() {
        return list;
    }

    public void setList(List<StringItem> list) {
        this.list = list;
    }
}
