/*
 * Carries a pin request as two strings the caller sets before sending; both stay null until their
 * setters run, and nothing here checks that top_message holds valid JSON.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * The message to pin in group_id, as the JSON of an ArticleClipboardItem.
 */
public class TopGroupMsgReq {
    private String group_id;
    private String top_message;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getTop_message() {
        return top_message;
    }

    public void setTop_message(String top_message) {
        this.top_message = top_message;
    }
}
