/*
 * Holds the page's long-press image answer as two strings, error and url, filled through plain
 * setters and read back unchanged.
 */
package com.zennetia.s22.module.h5.base;

/**
 * H5返回的长按图片信息: error "1" means the page found the image and url holds its address
 */
public class PicImageBean {

    private String error;
    private String url;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
