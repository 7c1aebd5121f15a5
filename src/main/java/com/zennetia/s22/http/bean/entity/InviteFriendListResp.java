/*
 * Holds one page of invitable friends, each with a local selection flag added for the picker.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * One page of my friends who are not yet in a group.
 */
public class InviteFriendListResp {
    private List<UListDTO> u_list;

    public List<UListDTO> getU_list() {
        return u_list;
    }

    public void setU_list(List<UListDTO> u_list) {
        this.u_list = u_list;
    }

    /**
     * A friend (id is the member id); choose is only kept on the phone, for the invite check box.
     */
    public static class UListDTO {
        /**
         * An int id. Chosen ids must be converted to text and joined with commas before they can
         * be sent as mids.
         */
        private int id;
        private String name;
        private String avatar;
        /**
         * A primitive boolean, so every friend starts unticked unless setChoose(true) is called.
         */
        private boolean choose;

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

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
