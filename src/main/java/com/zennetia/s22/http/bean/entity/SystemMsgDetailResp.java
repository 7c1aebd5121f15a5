/*
 * Besides content, the message has title and introduce as plain Strings. All three stay null until
 * set, so a viewer must allow for a missing body.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * A system message in full: content is the HTML body shown in the H5 page.
 */
public class SystemMsgDetailResp {
    private String content;
    private String title;
    private String introduce;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
