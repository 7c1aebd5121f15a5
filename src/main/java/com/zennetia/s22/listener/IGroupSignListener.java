/*
 * Two callbacks: onSign with no arguments, and onGoodsBuy carrying an H5Bean.
 */
package com.zennetia.s22.listener;

import com.zennetia.s22.entity.H5Bean;

public interface IGroupSignListener {
    void onSign();

    void onGoodsBuy(H5Bean mH5Bean);
}
