/*
 * Vibrates the device once with a fixed pattern: no delay, 500 ms on, 500 ms off, 500 ms on.
 */
package com.zennetia.s22.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    public static void start(Context mContext)
    {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        long [] pattern = {0, 500, 500, 500};
        vibrator.vibrate(pattern, -1);                      //按上面的ms震动两次，不重复
    }
}
