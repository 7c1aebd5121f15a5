/*
 * Two callbacks with no arguments: onSave and onRecognise.
 */
package com.zennetia.s22.listener;

public interface IH5Listener {
    //保存
    void onSave();
    //识别
    void onRecognise();
}
