/*
 * Carries one page of system messages as u_list, which stays null until set. Each entry has an int
 * id, a title, a short text, a send time and a read flag.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * One page of system messages.
 */
public class SystemMsgResp {
    private List<UListDTO> u_list;

    public List<UListDTO> getU_list() {
        return u_list;
    }

    public void setU_list(List<UListDTO> u_list) {
        this.u_list = u_list;
    }

    /**
     * A message: add_time is in seconds; is_read is 0 while unread, 1 once read.
     */
    public static class UListDTO {
        private int id;
        private String title;
        private String introduce;
        /**
         * add_time is a String of seconds, unlike the long add_time in TaskResp. Parse it with
         * Long.parseLong, which throws on text that is not numeric, then multiply by 1000 for Java
         * milliseconds: "60" gives 60000.
         */
        private String add_time;
        /**
         * is_read is an int flag, so a read check should compare with 1 or 0 rather than treat it
         * as a boolean.
         */
        private int is_read;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }
    }
}
