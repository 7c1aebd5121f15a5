/*
 * Callback pair for a refresh action and a transfer action.
 */
package com.zennetia.s22.module.share.listener;

public interface IOnRefreshListener {

    void onRefresh();
    void onTransfer();
}
