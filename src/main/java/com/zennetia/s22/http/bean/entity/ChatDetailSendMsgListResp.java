/*
 * Reply to sending a message that carries several messages, reusing ChatDetailResp.ListDTO for
 * each entry under the key notice.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * 发消息，返回多条消息集合
 */
public class ChatDetailSendMsgListResp {
    private List<ChatDetailResp.ListDTO> notice;

    public List<ChatDetailResp.ListDTO> getNotice() {
        return notice;
    }

    public void setNotice(List<ChatDetailResp.ListDTO> notice) {
        this.notice = notice;
    }
}
