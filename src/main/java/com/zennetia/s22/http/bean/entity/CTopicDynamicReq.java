/*
 * Carries the parameters of one paged request for a topic's posts as plain strings; only the token
 * is filled on construction, so topic_id, page and limit stay null until a caller sets them.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Posts of one topic (getTopicDynamic), paged; the token is read from preferences on construction.
 */
public class CTopicDynamicReq {
    private String token;
    private String topic_id;
    private String page;
    private String limit;

    public CTopicDynamicReq() {
        // Goes through setToken, so the value held is whatever SPUtils returns for TOKEN when the
        // object is built; a later change to the stored value does not reach an object already
        // built.
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
