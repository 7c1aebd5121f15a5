/*
 * Empty class with no fields or methods of its own.
 */
package com.zennetia.s22.entity.rx;

public class ArticleRefreshBean {
}
