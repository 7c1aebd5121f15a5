/*
 * Holds the exchange centre's parsed reply: a list of exchange items, each with a nested list of
 * participant avatars. The nesting is RsListDTO inside the response and UListDTO inside RsListDTO,
 * so a maintainer reaches an avatar through rs_list, then u_list, then upic.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * The exchange centre (getGainCenter): the items that points can be exchanged for.
 */
public class GainCenterResp {
    /**
     * Stays null until set, so code that walks the items must handle a missing list.
     */
    private List<RsListDTO> rs_list;

    public List<RsListDTO> getRs_list() {
        return rs_list;
    }

    public void setRs_list(List<RsListDTO> rs_list) {
        this.rs_list = rs_list;
    }

    /**
     * One exchange item: id picks the action, is_do 0 means not open yet; u_list holds some of the users
     * who took part.
     */
    public static class RsListDTO {
        private int id;
        private String image;
        /**
         * An object built without setIs_do holds 0 and therefore reads as not open yet.
         */
        private int is_do;
        private int nums;
        private String sort_text;
        /**
         * Like rs_list, this stays null until set; an empty or null list simply means no avatars
         * to show.
         */
        private List<UListDTO> u_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getIs_do() {
            return is_do;
        }

        public void setIs_do(int is_do) {
            this.is_do = is_do;
        }

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public String getSort_text() {
            return sort_text;
        }

        public void setSort_text(String sort_text) {
            this.sort_text = sort_text;
        }

        public List<UListDTO> getU_list() {
            return u_list;
        }

        public void setU_list(List<UListDTO> u_list) {
            this.u_list = u_list;
        }

        /**
         * A participant's avatar.
         */
        public static class UListDTO {
            private String upic;

            public String getUpic() {
                return upic;
            }

            public void setUpic(String upic) {
                this.upic = upic;
            }
        }
    }
}
