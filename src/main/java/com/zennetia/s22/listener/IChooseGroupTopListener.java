package com.zennetia.s22.listener;

/**
 * Called with a string giving the type of entry clicked.
 */
public interface IChooseGroupTopListener {

    /**
     * 点击了
     * @param str 类型
     */
    void onConfirm(String str);
}
