/*
 * Holds either a friend or a group in one bean: the constructor used decides which fields are
 * filled and type records the kind. There is no no-argument constructor, so every instance comes
 * from one of the two below, and choose starts false in both.
 */
package com.zennetia.s22.http.bean.entity.item;

/**
 * A friend (type 1: id is the friend's sid, name, upic) or a group chat (type 2: id is the group
 * id, group_name, avatar, sid) picked to share an article with; choose marks it as picked.
 */
public class ShareFriendGroupItem {
    private String id;
    private String name;
    private String upic;
    private String group_name;
    private String avatar;
    private String sid;
    private int type;
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpic() {
        return upic;
    }

    public void setUpic(String upic) {
        this.upic = upic;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * Friend form: leaves group_name, avatar and sid null, and stores the given type without
     * checking that it is 1.
     */
    public ShareFriendGroupItem(String id, String name, String upic, int type) {
        this.id = id;
        this.name = name;
        this.upic = upic;
        this.type = type;
    }

    /**
     * Group form: leaves name and upic null and does not check that type is 2; its fifth parameter
     * keeps it apart from the friend form, which also begins with three Strings.
     */
    public ShareFriendGroupItem(String id, String group_name, String avatar, String sid, int type) {
        this.id = id;
        this.group_name = group_name;
        this.avatar = avatar;
        this.sid = sid;
        this.type = type;
    }
}
