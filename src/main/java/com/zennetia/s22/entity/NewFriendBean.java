/*
 * Describes one new-friend entry by sid, name and avatar, with an int type and a flag for a newly
 * added friend. All fields are plain, and the setters do no checking.
 */
package com.zennetia.s22.entity;

public class NewFriendBean {

    private int sendType;
    private int type;
    private boolean isNewAddFriend = false;

    private String sid;
    private String name;
    private String avatar;

    public NewFriendBean() {
    }

    /**
     * Leaves isNewAddFriend false and type 0.
     */
    public NewFriendBean(String sid, String name, String avatar) {
        this.sid = sid;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Same as the three-argument constructor, but also sets the newly-added flag.
     */
    public NewFriendBean(String sid, String name, String avatar, boolean isNewAddFriend) {
        this.sid = sid;
        this.name = name;
        this.avatar = avatar;
        this.isNewAddFriend = isNewAddFriend;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNewAddFriend() {
        return isNewAddFriend;
    }

    public void setNewAddFriend(boolean newAddFriend) {
        isNewAddFriend = newAddFriend;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
