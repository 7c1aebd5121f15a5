/*
 * Gson target for group details: names, sign, image and codes as strings, and ids, counts, times
 * and yes/no flags as ints. Nothing here checks or relates the values, so every rule on them
 * belongs to the code that reads the object.
 */
package com.zennetia.s22.http.bean.entity;

public class GroupInfoResp {
    /**
     * Every int field is a primitive, so a key missing from the reply reads as 0, and 0 cannot be
     * told apart from a value sent as 0.
     */
    private int id;
    private String name;
    private int manager_id;
    private String sign;
    private String annoucement;
    private String head_img;
    /**
     * Stored as a 32-bit int, so Gson fails parsing the whole reply if the server sends a number
     * outside the int range; update_time has the same limit.
     */
    private int add_time;
    private String sid;
    private int bid;
    private int update_time;
    /**
     * current_peoples and peoples are separate counts; no relation between them is checked here.
     */
    private int current_peoples;
    private int peoples;
    /**
     * The is_ fields are plain ints, not booleans, so any number the server sends is kept as is.
     */
    private int is_open;
    private int is_member;
    private int is_manager;
    /**
     * The spelling nouce_read must match the JSON key exactly, like annoucement.
     */
    private int nouce_read;
    private String invite_code;
    /**
     * Kept apart from current_peoples; which count to show is up to the caller.
     */
    private int members;
    private int is_disturb;

    public int getIs_disturb() {
        return is_disturb;
    }

    public void setIs_disturb(int is_disturb) {
        this.is_disturb = is_disturb;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getManager_id() {
        return manager_id;
    }

    public void setManager_id(int manager_id) {
        this.manager_id = manager_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAnnoucement() {
        return annoucement;
    }

    public void setAnnoucement(String annoucement) {
        this.annoucement = annoucement;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getCurrent_peoples() {
        return current_peoples;
    }

    public void setCurrent_peoples(int current_peoples) {
        this.current_peoples = current_peoples;
    }

    public int getPeoples() {
        return peoples;
    }

    public void setPeoples(int peoples) {
        this.peoples = peoples;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getNouce_read() {
        return nouce_read;
    }

    public void setNouce_read(int nouce_read) {
        this.nouce_read = nouce_read;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }
}
