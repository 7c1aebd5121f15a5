/*
 * Wraps a 60-second Android CountDownTimer with a one-second interval and forwards its ticks and
 * its finish to an IOnCountDownTimerListener. Callers get an instance from getInstance, then call
 * startCodeTimer to begin the countdown and cancelCodeTimer to stop it.
 */
package com.zennetia.s22.util.base;

import android.os.CountDownTimer;

import com.zennetia.s22.listener.IOnCountDownTimerListener;

/**
 * 发送验证码倒计时，防点
 **/
public class CodeCountDownTimerUtil {

    /**
     * Holds only the most recently created instance; getInstance overwrites it and nothing in this
     * class reads it.
     */
    private static CodeCountDownTimerUtil codeCountDownTimerUtil = null;
    private MyCountDownTimer myCountDownTimer = null;
    private IOnCountDownTimerListener mListener;

    /**
     * Each call gives the caller its own fresh 60 s timer that ticks every second into its own
     * listener, so one screen's countdown neither stops nor feeds another's.
     */
    public static CodeCountDownTimerUtil getInstance(IOnCountDownTimerListener listener) {
        codeCountDownTimerUtil = new CodeCountDownTimerUtil();
        codeCountDownTimerUtil.mListener = listener;
        codeCountDownTimerUtil.myCountDownTimer = codeCountDownTimerUtil.new MyCountDownTimer(60 * 1000, 1000);
        return codeCountDownTimerUtil;
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts the remaining milliseconds to whole seconds by truncation, so 59 999 ms is
            // reported as 59.
            mListener.onTick(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            mListener.onFinish();
        }

    }

    /**
     * Both cancel and start do nothing if no timer was built. Calling startCodeTimer again
     * restarts the count from 60 s, because CountDownTimer.start resets the end time.
     */
    public void cancelCodeTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    public void startCodeTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.start();
        }
    }

}
