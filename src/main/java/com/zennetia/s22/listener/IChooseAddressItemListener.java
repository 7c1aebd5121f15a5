/*
 * Each of the three callbacks receives the same AddressBookNewItem type, one callback per kind of
 * user gesture on an entry.
 */
package com.zennetia.s22.listener;

import com.zennetia.s22.http.bean.entity.item.AddressBookNewItem;

public interface IChooseAddressItemListener {

    /**
     * 单击
     */
    void onConfirm(AddressBookNewItem mList);

    /**
     * 选择头像
     */
    void onHeadImg(AddressBookNewItem mList);

    /**
     * 长按
     */
    void onLongClick(AddressBookNewItem mList);

}
