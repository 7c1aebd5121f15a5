/*
 * Single send callback that receives an ArticleClipboardItem.
 */
package com.zennetia.s22.listener;

import com.zennetia.s22.http.bean.entity.item.ArticleClipboardItem;

public interface ISendArticleListener {
    void send(ArticleClipboardItem mItem);
}
