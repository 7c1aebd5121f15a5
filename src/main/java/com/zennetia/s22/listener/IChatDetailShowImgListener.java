/*
 * Single onShow callback that receives an image URL string.
 */
package com.zennetia.s22.listener;

public interface IChatDetailShowImgListener {
    /**
     * 显示
     */
    void onShow(String url);
}
