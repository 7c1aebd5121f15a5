/*
 * Confirm callback that receives one LocalMedia item plus an int pic_type value.
 */
package com.zennetia.s22.listener;

import com.luck.picture.lib.entity.LocalMedia;

public interface IChooseHeadPicListener {
    void onConfirm(LocalMedia mLocalMedia, int pic_type);
}
