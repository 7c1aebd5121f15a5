// Stand-in for the QQ Open SDK (com.tencent.tauth): a plain stand-in, QQ is a service we do not rebuild;
// this carries the error a QQ request reports.
package com.tencent.tauth;

/**
 * A failed QQ request: a code, a message for the user and an optional detail.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}
