/*
 * Confirm callback that receives the chosen list of ChatDetailListReq entries.
 */
package com.zennetia.s22.listener;

import com.zennetia.s22.http.bean.entity.ChatDetailListReq;

import java.util.List;

public interface IChooseArticleMetaListener {
    void onConfirm(List<ChatDetailListReq> mPageList);
}
