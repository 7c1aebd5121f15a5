/*
 * Callback interface that receives a clicked link string and returns a boolean.
 */
package com.zennetia.s22.module.customerjumpurl;

public interface LinkClickListener {
    boolean onLinkClick(String link);
}
