/*
 * Result callbacks for a share attempt: success, or failure with a message.
 */
package com.zennetia.s22.module.share.listener;

public interface IQQUiListener {

    void shareSuccess();

    void shareFail(String info);
}
