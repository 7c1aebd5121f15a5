/*
 * Confirm and move deliver the whole LocalMedia list. Delete gets one item, its position and an
 * IHttpListener.
 */
package com.zennetia.s22.listener;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface IChooseListPicListener {

    void onConfirm(List<LocalMedia> mData);

    void onMove(List<LocalMedia> mData);

    void onDelete(LocalMedia item, int position, IHttpListener mListener);
}
