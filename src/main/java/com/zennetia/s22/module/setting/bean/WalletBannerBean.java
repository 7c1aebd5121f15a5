/*
 * Holds one banner as two unchecked strings. Both stay null until set, so readers must handle a
 * banner with no picture or no target.
 */
package com.zennetia.s22.module.setting.bean;

/**
 * A wallet banner: its picture (url) and the page it links to.
 */
public class WalletBannerBean {
    private String url;
    private String link;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
