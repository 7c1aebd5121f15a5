/*
 * Plain bean for one link or pinned message, filled by setters and read by getters with no checks
 * between them.
 */
package com.zennetia.s22.http.bean.entity.item;

/**
 * A shareable link or pinned message: title, description (desc or description), cover and url;
 * type is the chat message type it came from (100 text, 102 card, 103 article, 105 link) and
 * card_vid the card's vid or the article id.
 */
public class ArticleClipboardItem {
    /**
     * An unset type reads 0, which is none of the listed message types.
     */
    private int type;
    private String title;
    /**
     * desc and description are separate fields and neither falls back to the other here, so a
     * reader wanting the text has to try both.
     */
    private String desc;
    private String description;
    private String cover;
    private String url;
    /**
     * A String whichever of the two ids it holds, so the value alone does not say which one it is;
     * type tells them apart.
     */
    private String card_vid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCard_vid() {
        return card_vid;
    }

    public void setCard_vid(String card_vid) {
        this.card_vid = card_vid;
    }
}
