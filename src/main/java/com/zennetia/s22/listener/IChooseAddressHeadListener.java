/*
 * Click callback that receives the selected StringItem.
 */
package com.zennetia.s22.listener;

import com.zennetia.s22.entity.StringItem;

public interface IChooseAddressHeadListener {
    void onClick(StringItem str);
}
