/*
 * Shape of a parsed answer whose only field is the group list; a missing u_list key leaves the
 * list null, not empty, so readers must check it.
 */
package com.zennetia.s22.entity;

import java.util.List;

/**
 * Groups recommended to the user.
 */
public class BrandGroupListResp {
    private List<UListDTO> u_list;

    public List<UListDTO> getU_list() {
        return u_list;
    }

    public void setU_list(List<UListDTO> u_list) {
        this.u_list = u_list;
    }

    /**
     * A group: its id, name and avatar url (head_img).
     */
    public static class UListDTO {
        /**
         * Read as an int, so a missing key leaves 0.
         */
        private int id;
        private String name;
        /**
         * A url string, used as given; null when the key is missing.
         */
        private String head_img;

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

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }
    }
}
