package com.zennetia.s22.util.base;

import android.os.CountDownTimer;

import com.zennetia.s22.listener.IOnCountDownTimerListener;

/**
 * 发送验证码倒计时，防点
 **/
public class CodeCountDownTimerUtil {

    private static CodeCountDownTimerUtil codeCountDownTimerUtil = null;
    private static MyCountDownTimer myCountDownTimer = null;
    private static IOnCountDownTimerListener mListener;

    /**
     * Each call replaces the static instance, listener and timer with a fresh 60 s timer that
     * ticks every second. Ticks from any timer go to the latest listener.
     */
    public static CodeCountDownTimerUtil getInstance(IOnCountDownTimerListener mListener0) {
        codeCountDownTimerUtil = new CodeCountDownTimerUtil();
        mListener = mListener0;
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        return codeCountDownTimerUtil;
    }

    private static class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: 59500 ms reports 59.
            mListener.onTick(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            mListener.onFinish();
        }

    }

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
