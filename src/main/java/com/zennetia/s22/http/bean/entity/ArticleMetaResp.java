/*
 * Gson target holding a single u_list of ArticleMetaItem entries.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.http.bean.entity.item.ArticleMetaItem;

import java.util.List;

public class ArticleMetaResp {
    /**
     * The name must match the JSON key u_list exactly; it stays null if the key is absent.
     */
    private List<ArticleMetaItem> u_list;

    public List<ArticleMetaItem> getU_list() {
        return u_list;
    }

    public void setU_list(List<ArticleMetaItem> u_list) {
        this.u_list = u_list;
    }
}
