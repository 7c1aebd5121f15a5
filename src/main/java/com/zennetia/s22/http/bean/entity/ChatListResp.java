/*
 * Wraps one list of ChatItem rows; the same shape serves conversation lists and group lists, so
 * the reader tells them apart by the request it made.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.http.bean.entity.item.ChatItem;

import java.util.List;

/**
 * One page of chat rows: conversations (friend/notice_app_list) or groups (friend/group_list,
 * friend/myGroups).
 */
public class ChatListResp {
    private List<ChatItem> list;

    public List<ChatItem> getList() {
        return list;
    }

    public void setList(List<ChatItem> list) {
        this.list = list;
    }
}
