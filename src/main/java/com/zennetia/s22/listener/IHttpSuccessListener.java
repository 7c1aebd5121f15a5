/*
 * Success hook with no arguments; WalletHttp hands one to handlerNextResult and forwards the
 * response data from it.
 */
package com.zennetia.s22.listener;

public interface IHttpSuccessListener {
    void onHttpSuccess();
}
