/*
 * Single onCheckMore callback with no arguments and no return value.
 */
package com.zennetia.s22.listener;

public interface IMineBrandListener {

    /**
     * 查看更多
     */
    void onCheckMore();
}
