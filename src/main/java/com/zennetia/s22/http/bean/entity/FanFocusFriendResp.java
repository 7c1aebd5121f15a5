/*
 * Wraps one page of people as ListDTO entries. The same shape serves fans, follows and friends, so
 * a reader knows which list it holds only from the request it made.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * One page of a user's fans, follows or friends.
 */
public class FanFocusFriendResp {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * A person in the list; mutual tells whether the signed-in user follows them.
     */
    public static class ListDTO {
        /**
         * vid and mid arrive as ints, unlike the string vids of the chat and request classes, so
         * they need String.valueOf before being put into those.
         */
        private int vid;
        private int mid;
        private String sid;
        private String name;
        private String brandName;
        private String upic;
        /**
         * Defaults to false when not set, so a missing flag reads as not followed.
         */
        private boolean mutual;

        public int getVid() {
            return vid;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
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

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getUpic() {
            return upic;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }

        public boolean isMutual() {
            return mutual;
        }

        public void setMutual(boolean mutual) {
            this.mutual = mutual;
        }
    }
}
