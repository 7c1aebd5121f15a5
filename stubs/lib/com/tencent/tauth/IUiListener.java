// Stand-in for the QQ Open SDK (com.tencent.tauth): a plain stand-in, QQ is a service we do not rebuild;
// this is the callback type a QQ request reports to.
package com.tencent.tauth;

/**
 * Result of a QQ request: done, failed, cancelled by the user, or a warning code.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
