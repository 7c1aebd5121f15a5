/*
 * Holds what a web page screen needs to show or share a page; every field is a plain value with a
 * setter.
 */
package com.zennetia.s22.entity;

/**
 * An H5 page to open: its url and title, plus a description and image for sharing it. When
 * content is true, url holds the page's rich text itself rather than an address. Passed between
 * screens as JSON ("extraJumpH5").
 */
public class H5Bean {
    private String url;
    private String title;
    private String des;
    private String img;
    /**
     * Decides how url is read; it is false by default, so a bean that never sets it treats url as
     * an address.
     */
    private boolean content;

    public H5Bean() {
    }

    /**
     * Leaves des and img null and content false: a page to load, with nothing set for sharing.
     */
    public H5Bean(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isContent() {
        return content;
    }

    public void setContent(boolean content) {
        this.content = content;
    }
}
