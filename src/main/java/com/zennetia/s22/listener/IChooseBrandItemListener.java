/*
 * Confirm callback that receives one chosen ChooseBrandItem.
 */
package com.zennetia.s22.listener;

import com.zennetia.s22.http.bean.entity.item.ChooseBrandItem;

public interface IChooseBrandItemListener {
    void onConfirm(ChooseBrandItem mChooseBrandItem);
}
