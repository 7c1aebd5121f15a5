/*
 * Holds the three values from a long-press image recognition on the page: a code URL, an image and
 * a support flag kept as text, each with a getter and setter for JSON mapping.
 */
package com.zennetia.s22.module.h5.base;

/**
 * 长按识别H5
 */
public class LongTouchBean {

    private String codeUrl;
    private String image;
    private String isSupport;

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }
}
