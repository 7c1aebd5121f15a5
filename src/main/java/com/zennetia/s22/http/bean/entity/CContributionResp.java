/*
 * Shape of a parsed answer with one ranked list; each entry holds a name, a points text and an
 * avatar url, all strings.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * The contribution ranking, read from the same getHonorRank answer.
 */
public class CContributionResp {
    /**
     * Null, not empty, when the answer has no u_list.
     */
    private List<UListDTO> u_list;

    public List<UListDTO> getU_list() {
        return u_list;
    }

    public void setU_list(List<UListDTO> u_list) {
        this.u_list = u_list;
    }

    /**
     * One ranked user with the points shown.
     */
    public static class UListDTO {
        private String name;
        /**
         * Kept as text, so comparing two values as numbers needs parsing first.
         */
        private String integral;
        private String upic;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getUpic() {
            return upic;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }
    }
}
