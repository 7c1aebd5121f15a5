/*
 * Carries one page of friends that a share can go to, held as a list that stays null until set.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * A page of friends an article can be shared with.
 */
public class ShareFriendResp {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * One friend: sid is the chat id.
     */
    public static class ListDTO {
        /**
         * sid is the field the class note calls the chat id, not a user id.
         * ShareGroupListResp.ListDTO also has a String sid, so both kinds of target expose their
         * chat id under the same name.
         */
        private String sid;
        private String name;
        private String upic;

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

        public String getUpic() {
            return upic;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }
    }
}
