/*
 * Builds a task centre query with all three values given at construction as Strings. There is no
 * other constructor, so page and limit must be passed even for mode "0", which loads everything.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * Task centre query (getTask): mode 0 loads everything, 1 the trends, 2 today's ranking, 3 the
 * all-time ranking; page and limit page the trend and ranking lists.
 */
public class TaskReq {
    private String mode;
    private String page;
    private String limit;

    public TaskReq(String mode, String page, String limit) {
        this.mode = mode;
        this.page = page;
        this.limit = limit;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
