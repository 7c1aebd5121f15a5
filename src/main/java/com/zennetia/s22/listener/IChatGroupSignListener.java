/*
 * Single onSign callback with no arguments and no return value.
 */
package com.zennetia.s22.listener;

public interface IChatGroupSignListener {
    //签名
    void onSign();
}
