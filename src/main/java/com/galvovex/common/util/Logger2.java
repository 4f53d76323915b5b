/*
 * Static wrappers over android.util.Log, one for each level. All of them read the single mutable
 * switch below.
 */
package com.galvovex.common.util;

import android.util.Log;

/**
 * 日志输出；LOG_ENABLED 为 false 时只输出错误日志
 */
public class Logger2 {

    /**
     * Public and non-final, so any code can flip it at run time; Logger reads this same field.
     */
    public static boolean LOG_ENABLED = true;

    /**
     * String.valueOf turns a null msg into the text "null", so every level accepts null.
     */
    public static void debug(String tag, String msg) {
        if (LOG_ENABLED) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (LOG_ENABLED) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (LOG_ENABLED) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (LOG_ENABLED) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
