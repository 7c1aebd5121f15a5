/*
 * Shape of a parsed answer wrapping one list of requests; the list is null, not empty, when the
 * key is absent.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * One page of friend requests waiting for an answer.
 */
public class AddressAddFriendResp {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * The asking user: name, avatar url (upic) and card id (vid, a number the rows are matched by).
     */
    public static class ListDTO {
        private String name;
        /**
         * A url string, null when missing.
         */
        private String upic;
        /**
         * An int, unlike the string ids elsewhere; a missing vid reads as 0.
         */
        private int vid;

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

        public int getVid() {
            return vid;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }
    }
}
