/*
 * Holds the four parts of a share as Strings, each null until set, so code that shows a share must
 * allow for any part to be missing. image is an address, not picture data.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * What a share shows: title, link, text and image URL.
 */
public class ShareResp {
    private String title;
    private String url;
    private String content;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
