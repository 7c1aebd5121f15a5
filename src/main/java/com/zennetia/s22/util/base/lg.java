/*
 * Wraps android.util.Log so every call is skipped when the shared isLogOn flag is false; otherwise
 * it forwards the same arguments to the matching Log method.
 */
package com.zennetia.s22.util.base;

import android.util.Log;

/**
 * log日志输出类，这里不引用任第三方组件
 */
public class lg {

    /**
     * Tag used only by the one-argument d(msg); public and mutable, so any caller can change it
     * for all later calls.
     */
    public static String TAG = "ymtt";

    /**
     * Global switch read on each call; set it to false to silence every method here at once.
     */
    public static boolean isLogOn = true;

    public static void v(String tag, String msg){
        if(isLogOn){
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr){
        if(isLogOn){
            Log.v(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg){
        if(isLogOn){
            Log.d(tag, msg);
        }
    }

    public static void d(String msg){
        if(isLogOn){
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr){
        if(isLogOn){
            Log.d(tag, msg, tr);
        }
    }

    /**
     * Joins method and message with a semicolon, e.g. ("load", "done") logs "load;done".
     */
    public static void d(String tag, String method, String msg){
        if(isLogOn){
            Log.d(tag, method + ";" + msg);
        }
    }

    public static void i(String tag, String msg){
        if(isLogOn){
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr){
        if(isLogOn){
            Log.i(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg){
        if(isLogOn){
            Log.w(tag, msg);

        }
    }

    public static void w(String tag, String msg, Throwable tr){
        if(isLogOn){
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg){
        if(isLogOn){
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr){
        if(isLogOn){
            Log.e(tag, msg, tr);
        }
    }

}
