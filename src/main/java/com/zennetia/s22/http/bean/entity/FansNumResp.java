/*
 * The counters come as strings rather than numbers, so they can be shown as sent but must be
 * parsed, for example with Integer.parseInt, before any arithmetic.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * A user's counters: contribution points, fans, follows and friends; issub tells whether
 * the signed-in user follows that user.
 */
public class FansNumResp {
    private String integral;
    private String fans;
    private String follow;
    private String friends;
    /**
     * A boolean that defaults to false, so an unset value reads as not following.
     */
    private boolean issub;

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

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public boolean isIssub() {
        return issub;
    }

    public void setIssub(boolean issub) {
        this.issub = issub;
    }
}
