/*
 * Callbacks to a keyboard's host. They cover text to send and errors to show. They also cover
 * card, picture and article choosers, a permission request answered through IHttpListener, and a
 * recorded Uri with a string.
 */
package com.zennetia.s22.listener;

import android.net.Uri;

public interface IKeyboardListener {

    /**
     * 发送文本消息
     */
    void sendIContentMsg(String msg);

    /**
     * 显示错误提示
     */
    void showError(String error);

    /**
     * 选择卡片
     */
    void chooseICard();

    /**
     * 选择图片
     */
    void chooseIPic();

    /**
     * 选择文章
     */
    void chooseIArticle();

    /**
     * 请求录音权限
     */
    void requestAutoPermission(IHttpListener listener);

    void chooseAutoRecord(Uri path, String bean);
}
