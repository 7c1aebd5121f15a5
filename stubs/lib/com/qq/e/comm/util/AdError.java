// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, the ad network is a service we do not rebuild;
// this is the error the stand-in ads report when they have no ad to show.
package com.qq.e.comm.util;

/**
 * Why an ad request failed: a code and a message.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
