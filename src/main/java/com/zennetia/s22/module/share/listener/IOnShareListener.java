/*
 * Callbacks a share panel fires, one per action: refresh, copy, per-target share and transfer.
 */
package com.zennetia.s22.module.share.listener;

public interface IOnShareListener {
    //刷新
    void onRefresh();

    //一键复制
    void onCopy();

    //微信好友
    void onWX();

    //微信朋友圈
    void onWxCircle();

    //QQ
    void onQQ();

    void onWWX();

    //转发圈子
    void onTransfer();
}
