/*
 * Holds one page of ranked users. Each entry carries a rank label that the list fills in after
 * parsing.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * A page of the island ranking (getHonorRank).
 */
public class HonorRankResp {
    /**
     * Stays null until set, so an empty page must be handled.
     */
    private List<UListDTO> u_list;

    public List<UListDTO> getU_list() {
        return u_list;
    }

    public void setU_list(List<UListDTO> u_list) {
        this.u_list = u_list;
    }

    /**
     * One ranked user; rank is the label the list computes and shows, not a server field.
     */
    public static class UListDTO {
        private String name;
        private String honor_name;
        private String upic;
        /**
         * Nothing in the class fills this field, so after parsing it stays null until the list
         * calls setRank.
         */
        private String rank;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHonor_name() {
            return honor_name;
        }

        public void setHonor_name(String honor_name) {
            this.honor_name = honor_name;
        }

        public String getUpic() {
            return upic;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }
    }
}
