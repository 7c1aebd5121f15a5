/*
 * Bundles four counter texts and one display flag so they travel as a single object; the counters
 * are kept as strings, and nothing here parses or checks them.
 */
package com.zennetia.s22.entity;

/**
 * Four texts and a flag: the "Mine" counters integral, fans, follows and friends; show tells
 * whether the first one (integral) is listed.
 */
public class StringBooleanItem {
    private String integral;
    private String fans;
    private String follows;
    private String friends;
    /**
     * Governs only integral; the other three counters have no flag.
     */
    private boolean show;

    /**
     * Leaves every counter null and show false.
     */
    public StringBooleanItem() {
    }

    /**
     * Arguments go in field order; the four strings share one type, so swapped arguments still
     * compile.
     */
    public StringBooleanItem(String integral, String fans, String follows, String friends, boolean show) {
        this.integral = integral;
        this.fans = fans;
        this.follows = follows;
        this.friends = friends;
        this.show = show;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
