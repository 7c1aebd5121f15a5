/*
 * A single row type for a sectioned list, with one payload field per kind; each constructor fills
 * only the payload its kind uses and leaves the others null.
 */
package com.zennetia.s22.entity;

import com.zennetia.s22.http.bean.entity.item.AddressBookNewItem;

/**
 * One row of the contacts list: type 1 is a letter row (content holds the letter), type 2 a
 * contact (item holds it), type 3 a header row (stringItem holds its id, name, icon and badge).
 * position numbers letters and contacts together in list order.
 */
public class ChooseAddressBean {
    private int type;
    /**
     * Has no setter, so the constructor that made the row fixes it; a row from the empty
     * constructor keeps 0.
     */
    private int position;
    private String content;
    private AddressBookNewItem item;
    /**
     * No constructor sets it: a header row is built empty and then given setType and
     * setStringItem.
     */
    private StringItem stringItem;

    public ChooseAddressBean() {
    }

    public ChooseAddressBean(int type, int position, String content) {
        this.type = type;
        this.position = position;
        this.content = content;
    }

    public ChooseAddressBean(int type, int position, AddressBookNewItem item) {
        this.type = type;
        this.position = position;
        this.item = item;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public String getContent() {
        return content;
    }

    public AddressBookNewItem getItem() {
        return item;
    }

    public StringItem getStringItem() {
        return stringItem;
    }

    public void setStringItem(StringItem stringItem) {
        this.stringItem = stringItem;
    }
}
