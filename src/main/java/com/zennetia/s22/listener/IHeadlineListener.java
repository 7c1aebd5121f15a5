/*
 * Single onNavMore callback with no arguments and no return value.
 */
package com.zennetia.s22.listener;

public interface IHeadlineListener {
    void onNavMore();
}
