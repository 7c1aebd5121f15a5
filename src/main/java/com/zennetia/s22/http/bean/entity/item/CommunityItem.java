/*
 * Declares an empty class with no fields or methods.
 */
package com.zennetia.s22.http.bean.entity.item;

public class CommunityItem {
}
