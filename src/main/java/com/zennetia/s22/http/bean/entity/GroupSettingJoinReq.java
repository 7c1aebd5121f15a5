/*
 * Carries a group's editable settings as five strings. Unlike most requests here, it has no token
 * field and reads nothing from preferences.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * A group's settings: member limit (peoples), open to join ("1") or not ("0"), name and picture.
 */
public class GroupSettingJoinReq {
    private String group_id;
    private String peoples;
    /**
     * Text rather than a boolean, so callers must pass "1" or "0" and not true or false.
     */
    private String is_open;
    private String name;
    private String head_img;

    /**
     * Leaves every field null for setter-based filling.
     */
    public GroupSettingJoinReq() {
    }

    /**
     * All five parameters are Strings, so passing them in the wrong order compiles silently. The
     * order is group id, member limit, open flag, name, picture, e.g. ("8", "200", "1", name,
     * img).
     */
    public GroupSettingJoinReq(String group_id, String peoples, String is_open, String name, String head_img) {
        this.group_id = group_id;
        this.peoples = peoples;
        this.is_open = is_open;
        this.name = name;
        this.head_img = head_img;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getPeoples() {
        return peoples;
    }

    public void setPeoples(String peoples) {
        this.peoples = peoples;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
