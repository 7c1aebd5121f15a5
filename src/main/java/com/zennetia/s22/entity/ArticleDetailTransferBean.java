/*
 * Holds two string ids to be written out and read back; nothing here checks them, so a missing key
 * leaves its field null.
 */
package com.zennetia.s22.entity;

/**
 * The article the detail page opens, passed as JSON in SP "ARTICLE_DETAIL_MSG": nid is the article
 * id, vid the user whose card the page shows.
 */
public class ArticleDetailTransferBean {
    private String nid;
    private String vid;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
