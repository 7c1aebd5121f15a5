/*
 * Holds a page of pickable groups as a list of nested rows; the getter returns the stored list
 * itself, so flipping choose on a row changes the object this response holds.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * A page of the groups the user may pin a message in.
 */
public class TopGroupResp {
    private List<UListDTO> u_list;

    public List<UListDTO> getU_list() {
        return u_list;
    }

    public void setU_list(List<UListDTO> u_list) {
        this.u_list = u_list;
    }

    /**
     * One group; choose is a client-side mark.
     */
    public static class UListDTO {
        /**
         * An int, so a row whose id was never set reads 0.
         */
        private int id;
        private String name;
        private String head_img;
        /**
         * Starts false, so every row begins unpicked until setChoose(true) runs.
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

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
