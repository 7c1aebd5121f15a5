/*
 * Reads and writes simple values in one private shared-preferences file, so every method here
 * shares the same key space. setParam and getParam choose the typed call from the runtime class
 * name of the value or default, while the other methods are fixed to one type. Every write uses
 * commit, which saves synchronously before returning.
 */
package com.zennetia.s22.util.base;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    /**
     * Name of the preferences file every method opens; changing it leaves values saved under the
     * old name unread.
     */
    private static final String FILE_NAME = "best_trading_date";

    /**
     * 存储
     */
    public static void setParam(Context context, String key, Object object) {

        // Picks the typed put by simple class name; object must not be null, and a value of any
        // other class, such as Double, matches no branch, so nothing is stored although commit
        // still runs.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        editor.commit();
    }


    /**
     * 获取值
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default's class decides which getter runs, e.g. passing 0 reads an int and 0L reads
        // a long; reading a key stored under another type throws ClassCastException from
        // SharedPreferences, and defaults of other classes return null.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    public static void putBoolean(Context context, String key, boolean value){
        SharedPreferences sharedPreferences= context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();//取得编辑器
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value){
        SharedPreferences sharedPreferences= context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();//取得编辑器
        editor.putInt(key,value);
        editor.commit();
    }
    public static int getInt(Context context, String key){
        SharedPreferences sharedPreferences= context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        // Returns -1 when the key is absent, so an absent key can't be told apart from a stored
        // -1.
        return sharedPreferences.getInt(key,-1);
    }


    public static boolean getBoolean(Context context, String key){
        SharedPreferences sharedPreferences= context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,false);
    }

    /**
     * 存储
     */
    public static void put(Context context, String key, String object){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, object);
        editor.commit();
    }

    /**
     * 取出
     */
    public static String get(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // An absent key reads as an empty string, the same as a stored empty string.
        return sp.getString(key,"");
    }

    /**
     * 清除
     */
    public static void clear(Context context){
        // Removes every entry in the file in one committed edit.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 清除指定
     */
    public static void clearAll(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes only the given key; other entries stay.
        editor.remove(key);
        editor.commit();
    }

}
