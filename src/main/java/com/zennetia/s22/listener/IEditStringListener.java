package com.zennetia.s22.listener;

/**
 * Passes back an id together with the new content for it.
 */
public interface IEditStringListener {

    /**
     * 修改操作
     * @param id 需要赋值的具体id
     * @param typeStr 需要赋值的具体内容
     */
    void onConfirm(String id, String typeStr);

}
