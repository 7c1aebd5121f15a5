package com.zennetia.s22.listener;

import android.view.View;

import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;

/**
 * side is the row's side (a ChatBindEnum value: 1 left, 3 right), and msgType is the message type
 * (ChatDetailItem.getTyp()).
 */
public interface IMultiOnLongItemListener {
    /**
     * 长按消息item
     * @param view 当前view
     * @param item 数据
     * @param side 所在一侧 (ChatBindEnum value)
     * @param msgType 消息类型 (ChatDetailItem.getTyp())
     */
    void setOnLongItem(View view, ChatDetailItem item, int side, int msgType);
}
