/*
 * Single onShow callback that receives a URL string.
 */
package com.zennetia.s22.listener;

public interface IChatDetailShowCardListener {
    void onShow(String url);
}
