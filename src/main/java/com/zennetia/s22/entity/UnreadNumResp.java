/*
 * Holds unread counts for a mid: unread group, unread friend, unread total, and friend_new_num.
 * The snake_case accessors follow the field names. unread_total is never derived from the other
 * counts; each value is set on its own.
 */
package com.zennetia.s22.entity;

public class UnreadNumResp {

    private int mid;
    private int unread_group;
    private int unread_friend;
    private int unread_total;
    private int friend_new_num;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getUnread_group() {
        return unread_group;
    }

    public void setUnread_group(int unread_group) {
        this.unread_group = unread_group;
    }

    public int getUnread_friend() {
        return unread_friend;
    }

    public void setUnread_friend(int unread_friend) {
        this.unread_friend = unread_friend;
    }

    public int getUnread_total() {
        return unread_total;
    }

    public void setUnread_total(int unread_total) {
        this.unread_total = unread_total;
    }

    public int getFriend_new_num() {
        return friend_new_num;
    }

    public void setFriend_new_num(int friend_new_num) {
        this.friend_new_num = friend_new_num;
    }
}
