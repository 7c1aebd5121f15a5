/*
 * Holds the user's invitation text and link together with one page of invitees.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * My invitation text and link, and one page of the people I invited.
 */
public class InviteNewResp {
    private String pro_title;
    private String pro_link;
    /**
     * Stays null until set, so a page with no invitees must be allowed for.
     */
    private List<UListDTO> u_list;

    public String getPro_title() {
        return pro_title;
    }

    public void setPro_title(String pro_title) {
        this.pro_title = pro_title;
    }

    public String getPro_link() {
        return pro_link;
    }

    public void setPro_link(String pro_link) {
        this.pro_link = pro_link;
    }

    public List<UListDTO> getU_list() {
        return u_list;
    }

    public void setU_list(List<UListDTO> u_list) {
        this.u_list = u_list;
    }

    /**
     * An invited person and when they joined (add_time, seconds as text).
     */
    public static class UListDTO {
        private String upic;
        private String name;
        /**
         * Whole seconds as text. Java time APIs that count milliseconds need the parsed value
         * multiplied by 1000, e.g. "60" becomes 60000 ms.
         */
        private String add_time;

        public String getUpic() {
            return upic;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
