/*
 * A plain mutable holder describing one share request, with nothing checked. A fresh item has null
 * strings, no bitmap and zero ints, which by the meanings above is a web page sent to chat from
 * outside an article.
 */
package com.zennetia.s22.module.share.entity;

import android.graphics.Bitmap;

/**
 * What to share: shareType 0 a web page (url, title, content, image), 1 a picture (bitmap), any
 * other value text (shareWholeUrl). type picks the WeChat scene (0 chat, otherwise moments);
 * transaction tags the request (ShareEnum) so its result can be matched; from tells where the
 * share started (1 from an article, 0 elsewhere).
 */
public class ShareWxItem {
    private String title;
    private String content;
    private String url;
    private String image;
    private String shareWholeUrl;
    /**
     * Values other than 0 and 1 all mean text, so an unexpected shareType is not rejected; it
     * shares shareWholeUrl instead.
     */
    private int shareType;
    private int type;
    /**
     * The item holds a reference to the bitmap, so the picture stays in memory while the item is
     * reachable.
     */
    private Bitmap bitmap;
    private String transaction;
    /**
     * 0 is both the default and "elsewhere", so an unset from cannot be told apart from a
     * deliberate 0.
     */
    private int from;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShareWholeUrl() {
        return shareWholeUrl;
    }

    public void setShareWholeUrl(String shareWholeUrl) {
        this.shareWholeUrl = shareWholeUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
