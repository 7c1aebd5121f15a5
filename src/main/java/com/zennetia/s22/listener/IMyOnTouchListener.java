/*
 * Forwards a raw MotionEvent to the implementer through onTouchEvent.
 */
package com.zennetia.s22.listener;

import android.view.MotionEvent;

public interface IMyOnTouchListener {
    void onTouchEvent(MotionEvent event);
}
