/*
 * Single onShow callback that receives an H5Bean instance.
 */
package com.zennetia.s22.listener;

import com.zennetia.s22.entity.H5Bean;

public interface IChatDetailShowMetaListener {
    void onShow(H5Bean h5Bean);

}
