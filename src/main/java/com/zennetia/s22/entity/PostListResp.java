/*
 * Holds rs_list, a list of strings, with a plain getter and setter.
 */
package com.zennetia.s22.entity;

import java.util.List;

public class PostListResp {
    private List<String> rs_list;

    public List<String> getRs_list() {
        return rs_list;
    }

    public void setRs_list(List<String> rs_list) {
        this.rs_list = rs_list;
    }
}
