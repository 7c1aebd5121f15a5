/*
 * Ties each task to the mode String that getName() returns. For all three constants that String
 * equals the constant's own name, so name() currently returns the same text.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * Tasks that earn points; getName() is the mode sent to /client_api/task/doTask.
 */
public enum TaskEnum {
    // 阅读文章
    read_news("read_news"),
    // 文章分享到群聊
    share_news("share_news"),
    // 分享到微信
    share_wx("share_wx");

    private final String name;

    TaskEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
