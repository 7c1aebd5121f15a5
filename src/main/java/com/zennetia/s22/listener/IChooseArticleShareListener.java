/*
 * Confirm callback that receives one chosen ShareFriendGroupItem.
 */
package com.zennetia.s22.listener;

import com.zennetia.s22.http.bean.entity.item.ShareFriendGroupItem;

public interface IChooseArticleShareListener {
    //确认选择
    void onConfirm(ShareFriendGroupItem mChatFriendItem);
}
