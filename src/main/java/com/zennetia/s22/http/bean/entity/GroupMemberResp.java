/*
 * Holds one parsed page of group members as a list of ListDTO entries. The list stays null until
 * set, so an empty or missing page must be checked before use.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * One page of a group's members (active or muted, as asked).
 */
public class GroupMemberResp {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * A member: id is the member id, sid the chat session id, vid the card id; add_time is the
     * join date as the server words it; is_leader is 1 for the group's manager.
     */
    public static class ListDTO {
        /**
         * The member id is an int while sid and vid are Strings. Code that builds a request from
         * this entry must convert id to text, e.g. 42 becomes "42".
         */
        private int id;
        private String name;
        private String avatar;
        /**
         * Kept as received text and not parsed into a date, so it can be displayed directly.
         */
        private String add_time;
        /**
         * An int that holds 0 when not set, which reads as an ordinary member.
         */
        private int is_leader;
        private String sid;
        private String vid;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public int getIs_leader() {
            return is_leader;
        }

        public void setIs_leader(int is_leader) {
            this.is_leader = is_leader;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }
}
