/*
 * Three callbacks, doYMX, doHttpUrl and doNormalUrl, each receiving one string.
 */
package com.zennetia.s22.listener;

public interface IParseClipboardListener {

    void doYMX(String mStr);

    void doHttpUrl(String mStr);

    void doNormalUrl(String mStr);
}
