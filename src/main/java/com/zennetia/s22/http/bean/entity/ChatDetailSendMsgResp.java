/*
 * Reply to sending a message that carries one message, in the same ChatDetailResp.ListDTO shape as
 * the list variant.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * 发消息，返回单条消息
 */
public class ChatDetailSendMsgResp {
    private ChatDetailResp.ListDTO notice;

    public ChatDetailResp.ListDTO getNotice() {
        return notice;
    }

    public void setNotice(ChatDetailResp.ListDTO notice) {
        this.notice = notice;
    }
}
