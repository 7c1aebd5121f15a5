/*
 * Outcome callbacks: success with flag, phone and desc; failure with desc; and events with a from
 * code.
 */
package com.zennetia.s22.listener;

public interface IOnJgLoginListener {

    void onSuccess(int flag, String phone, String desc);

    void onFail(String desc);

    void onEvent(int from, String desc);
}
