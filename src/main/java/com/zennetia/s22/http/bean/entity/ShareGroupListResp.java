/*
 * Carries one page of group chats that a share can go to. Each entry has a numeric group id, a
 * name, an avatar address and a chat id, and the list stays null until set.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * A page of group chats an article can be shared with.
 */
public class ShareGroupListResp {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * One group chat: sid is the chat id.
     */
    public static class ListDTO {
        /**
         * Each group carries two ids: group_id as an int and sid as a String, the one the class
         * note calls the chat id. Keep them apart when looking a group up.
         */
        private int group_id;
        private String group_name;
        private String avatar;
        private String sid;

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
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
    }
}
