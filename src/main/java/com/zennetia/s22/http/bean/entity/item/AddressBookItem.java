package com.zennetia.s22.http.bean.entity.item;

/**
 * A row of the old address book page; that page only declares a list of these and never fills it,
 * so no field is read.
 */
public class AddressBookItem {
}
