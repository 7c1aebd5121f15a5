/*
 * Gson target holding one list of ChooseBrandItem, the same item type ChooseBrandResp uses.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.http.bean.entity.item.ChooseBrandItem;

import java.util.List;

public class KeywordBrandResp {
    /**
     * Null rather than empty when the reply has no list key.
     */
    private List<ChooseBrandItem> list;

    public List<ChooseBrandItem> getList() {
        return list;
    }

    public void setList(List<ChooseBrandItem> list) {
        this.list = list;
    }
}
