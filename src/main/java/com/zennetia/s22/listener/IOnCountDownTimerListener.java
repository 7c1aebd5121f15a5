/*
 * Countdown callbacks: onTick receives a long second value, and onFinish takes nothing.
 */
package com.zennetia.s22.listener;

public interface IOnCountDownTimerListener {

    void onTick(long second);

    void onFinish();
}
