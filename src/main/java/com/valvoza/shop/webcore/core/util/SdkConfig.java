/*
 * Static key-value store over one private SharedPreferences file that is chosen at init. putValue
 * and getValue pick the typed SharedPreferences call from the runtime class of the value or the
 * default, covering Boolean, Long, Float, String and Integer. Until init has run, putValue returns
 * false and getValue returns null.
 */
package com.valvoza.shop.webcore.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的键值存储
 *
 */

public class SdkConfig {

    private static SdkConfig instance;
    private static SharedPreferences prefs;
    private SdkConfig(Context context,String  pre){
        prefs = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
    }

    public static void init(Context context,String pre){
        // Only the first call opens a file. Later calls keep the existing prefs, even when they
        // pass another name.
        if(instance==null){
            instance = new SdkConfig(context,pre);
        }
    }
    public static boolean putValue(String key,Object values){
        if(prefs==null){
            return false;
        }
        boolean result = false;
        SharedPreferences.Editor editor = prefs.edit();
        try {


            // A null value throws here and is caught, which gives false. A type outside the five
            // cases adds nothing to the editor.
            switch (values.getClass().getSimpleName()){
                case "Boolean":
                    editor.putBoolean(key,(Boolean)values);
                    break;
                case "Long":
                    editor.putLong(key,(Long)values);
                    break;
                case "Float":
                    editor.putFloat(key,(Float)values);
                    break;
                case "String":
                    editor.putString(key,(String)values);
                    break;
                case "Integer":
                    editor.putInt(key,(Integer)values);
                    break;

            }
            result = true;
        }catch (Exception e){
            e.printStackTrace();

        }
        // apply writes asynchronously. It runs even after an exception and commits whatever the
        // editor holds.
        editor.apply();
        return result;

    }

    public static Object getValue(String key,Object defValue){
        if(prefs==null){
            return null;
        }
        Object result = null;
        try {

            // Boxing decides the type: getValue(key, 0) reads an int and getValue(key, 0L) reads a
            // long. Reading a key stored with another type throws, is caught, and yields null.
            switch (defValue.getClass().getSimpleName()){
                case "Boolean":

                    result = prefs.getBoolean(key,(Boolean)defValue);
                    break;
                case "Long":
                    result = prefs.getLong(key,(Long)defValue);
                    break;
                case "Float":
                    result = prefs.getFloat(key,(Float)defValue);
                    break;
                case "String":
                    result = prefs.getString(key,(String)defValue);
                    break;
                case "Integer":
                    result = prefs.getInt(key,(Integer)defValue);
                    break;
                default:
                    // 不支持的类型直接返回默认值
                    result = defValue;
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;

    }
}
