/*
 * Holds the parsed medal overview with levels, and each level holds its medals. Data flows from
 * the response to NListDTO levels to UListDTO medals. All counts are server values; nothing here
 * recomputes them from the lists.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * The user's medals (getMyHonorList): unlocked count, total points and the medals grouped by level.
 */
public class HonorListResp {
    /**
     * The unlocked count as sent by the server. It is not derived from n_list.
     */
    private int count_all;
    /**
     * The user's total points. The same field name inside a medal means that medal's price
     * instead, so the two must not be mixed.
     */
    private int integral;
    private List<NListDTO> n_list;

    public int getCount_all() {
        return count_all;
    }

    public void setCount_all(int count_all) {
        this.count_all = count_all;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public List<NListDTO> getN_list() {
        return n_list;
    }

    public void setN_list(List<NListDTO> n_list) {
        this.n_list = n_list;
    }

    /**
     * One honour level with its medals.
     */
    public static class NListDTO {
        private String honor_level;
        /**
         * my_count and all_count come from the server and are not counted from u_list. For
         * example, my_count 2 and all_count 5 mean two of five medals in the level, even if u_list
         * has some other length.
         */
        private int my_count;
        private int all_count;
        private List<UListDTO> u_list;

        public String getHonor_level() {
            return honor_level;
        }

        public void setHonor_level(String honor_level) {
            this.honor_level = honor_level;
        }

        public int getMy_count() {
            return my_count;
        }

        public void setMy_count(int my_count) {
            this.my_count = my_count;
        }

        public int getAll_count() {
            return all_count;
        }

        public void setAll_count(int all_count) {
            this.all_count = all_count;
        }

        public List<UListDTO> getU_list() {
            return u_list;
        }

        public void setU_list(List<UListDTO> u_list) {
            this.u_list = u_list;
        }

        /**
         * One medal: is_get 1 owned (colour logo), 0 not yet (grey logo); integral is its price.
         */
        public static class UListDTO {
            private int id;
            private String name;
            /**
             * The medal's price in points. It can be compared with the outer integral, e.g. a
             * price of 300 against a balance of 250 falls short by 50.
             */
            private int integral;
            /**
             * An int that reads 0 when not set, so a medal is treated as not owned and grey_logo
             * is the picture to use.
             */
            private int is_get;
            private String logo;
            private String grey_logo;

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

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public int getIs_get() {
                return is_get;
            }

            public void setIs_get(int is_get) {
                this.is_get = is_get;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getGrey_logo() {
                return grey_logo;
            }

            public void setGrey_logo(String grey_logo) {
                this.grey_logo = grey_logo;
            }
        }
    }
}
