/*
 * Holds a share-success flag and a transaction string with getters and setters. shareSuccess
 * defaults to false and transaction to null.
 */
package com.zennetia.s22.entity.rx;

public class WxShareBean {
    private boolean shareSuccess;
    private String transaction;

    public boolean isShareSuccess() {
        return shareSuccess;
    }

    public void setShareSuccess(boolean shareSuccess) {
        this.shareSuccess = shareSuccess;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
}
