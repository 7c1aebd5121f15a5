/*
 * Paging pair held as strings, so callers format the numbers themselves, such as page "1" and
 * pageSize "20".
 */
package com.zennetia.s22.http.bean.base;

/**
 * Paging of a list request: page number and page size, both as strings.
 */
public class BaseListReq {
    private String page;
    private String pageSize;

    public BaseListReq() {
    }

    /**
     * The order is page, then size; both are Strings, so swapping them still compiles.
     */
    public BaseListReq(String page, String pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
