package com.zennetia.s22.listener;

import android.view.View;

import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;

/**
 * position is the item's index in the adapter, and mDataType is the selection type.
 */
public interface IMultiOnLongItemListener {
    /**
     * 长按消息item
     * @param v 当前view
     * @param mList 数据
     * @param mDataType 选择类型
     * @param position 当前所在position
     */
    void setOnLongItem(View v, ChatDetailItem mList, int mDataType, int position);
}
