/*
 * Result callback: WalletHttp passes response data to onSuccess and a fixed error message to
 * onError.
 */
package com.zennetia.s22.listener;

public interface IHttpListener {
    void onSuccess(String s);

    void onError(String s);
}
