/*
 * Wraps the emoji list as plain strings, kept in the order received.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * Emoji list answer of /client_api/emoji: each entry is one emoji as text.
 */
public class EmojiListResp {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
