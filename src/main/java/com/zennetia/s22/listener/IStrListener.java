/*
 * Single onStr callback that receives one string.
 */
package com.zennetia.s22.listener;

public interface IStrListener {
    void onStr(String str);
}
