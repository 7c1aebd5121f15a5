/*
 * Carries a paged article-list query. bid and vid are loaded from preferences and the rest comes
 * from constructor arguments or setters; there is no token field here.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Paged article list of category cid, optionally by keyword; bid and vid are read from stored
 * preferences when the object is created.
 */
public class HeadlineArticleReq {
    private String cid;
    private String bid;
    private String vid;
    private String page;
    private String pageSize;
    /**
     * Optional search text that stays null unless setKeyword is called.
     */
    private String keyword;

    /**
     * Reads "BID" and "VID". Both other constructors reach this one through this(), so those two
     * values are always loaded first.
     */
    public HeadlineArticleReq() {
        setBid(SPUtils.get(BaseApps.getInstance(), "BID"));
        setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
    }

    public HeadlineArticleReq(String page, String pageSize) {
        this();
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Chains through the page constructor and only then sets cid. For example, ("5", "1", "10")
     * asks for page 1 of category 5 with ten articles.
     */
    public HeadlineArticleReq(String cid, String page, String pageSize) {
        this(page, pageSize);
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
