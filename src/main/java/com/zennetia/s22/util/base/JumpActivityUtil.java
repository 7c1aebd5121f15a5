/*
 * Shortcuts for starting another Activity from an Activity with zero to two String extras,
 * optionally finishing the caller or starting for a result. The goResult methods return RESULT_OK
 * to the caller. A screen opened with a startActivityForResult overload reports back to the
 * caller's onActivityResult, with the same request code, when it calls goResult.
 */
package com.zennetia.s22.util.base;

import android.app.Activity;
import android.content.Intent;

public class JumpActivityUtil {

    // Activity进入Activity，当前Activity不finish
    public static void startActivityNoFinish(Activity activity, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
    }

    // Activity进入Activity，当前Activity finish
    public static void startActivityFinish(Activity activity, Class<?> clazz){
        activity.startActivity(new Intent(activity, clazz));
        // Finishing removes the caller from the back stack, so pressing Back on the new screen
        // does not return to it.
        activity.finish();
    }


    public static void startActivityFinishExtra(Activity activity, Class<?> clazz, String key, String value) {
        Intent intent = new Intent(activity, clazz);
        // The value is stored as a String extra; the target reads it with getStringExtra(key).
        intent.putExtra(key, value);
        activity.startActivity(intent);
        activity.finish();
    }


    // Activity进入Activity，当前Activity不finish，并需要返回成功的监听：
    public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode){
        // requestCode should be non-negative, because a negative code starts the activity without
        // any result callback.
        Intent intent = new Intent() ;
        intent.setClass(activity, clazz) ;
        activity.startActivityForResult(intent, requestCode);
    }

    // Activity进入Activity，当前Activity不finish，并需要返回成功的监听：
    public static void startActivityForResult(Activity activity, Class<?> clazz,String key, String value,int requestCode){
        Intent intent = new Intent() ;
        intent.setClass(activity, clazz) ;
        intent.putExtra(key, value);
        activity.startActivityForResult(intent, requestCode);
    }

    //当前activity不finish，且带一个参数
    public static void startActivityNoFinishExtra(Activity activity, Class<?> clazz,String key,String value){
        Intent intent=new Intent(activity, clazz);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }

    // Activity进入Activity，当前Activity不finish，且带两个参数
    public static void startActivityNoFinishExtra(Activity activity, Class<?> clazz,String key, String value,String key2, String value2){
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(key, value);
        // If key2 equals key, the second value replaces the first.
        intent.putExtra(key2, value2);
        activity.startActivity(intent);
    }

    public static void goResult(Activity activity) {
        // 直接使用setResult，传空的Intent，没有返回参数
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }

    public static void goResult(Activity activity, String key, String data) {
        Intent intent = new Intent();
        intent.putExtra(key, data);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
