package com.zennetia.s22.http.bean.entity.item;

/**
 * Empty item type with no fields: the article slot of a CommunityBean, which nothing fills.
 */
public class CArticleItem {
}
