/*
 * Holds one community list entry: an int type plus an article item or an interest item. Plain
 * getters and setters do no check that the type matches the item that is set.
 */
package com.zennetia.s22.entity;

import com.zennetia.s22.http.bean.entity.item.CArticleItem;
import com.zennetia.s22.http.bean.entity.item.CInterestItem;

public class CommunityBean {


    private int type;
    private CArticleItem articleItem;
    private CInterestItem interestItem;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CArticleItem getArticleItem() {
        return articleItem;
    }

    public void setArticleItem(CArticleItem articleItem) {
        this.articleItem = articleItem;
    }

    public CInterestItem getInterestItem() {
        return interestItem;
    }

    public void setInterestItem(CInterestItem interestItem) {
        this.interestItem = interestItem;
    }
}
