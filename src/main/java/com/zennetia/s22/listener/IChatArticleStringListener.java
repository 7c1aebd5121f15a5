/*
 * Confirm callback that takes a string and a list of ChatDetailItem.ArticleItem entries.
 */
package com.zennetia.s22.listener;

import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;

import java.util.List;

public interface IChatArticleStringListener {
    void onArticleConfirm(String mDialogString, List<ChatDetailItem.ArticleItem> mList);
}
