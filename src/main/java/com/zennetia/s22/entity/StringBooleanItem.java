package com.zennetia.s22.entity;

/**
 * Four texts and a flag: the "Mine" counters (name = integral, name1 = fans, name2 = follows,
 * name3 = friends); show tells whether the first one (integral) is listed.
 */
public class StringBooleanItem {
    private String name;
    private String name1;
    private String name2;
    private String name3;
    private boolean show;

    public StringBooleanItem() {
    }

    public StringBooleanItem(String name, String name1, String name2, String name3, boolean show) {
        this.name = name;
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
        this.show = show;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
