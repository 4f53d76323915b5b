/*
 * Wrappers on android.util.Log that read the Logger2.LOG_ENABLED switch: d and info print only
 * while it is true, and e prints always.
 */
package com.galvovex.common.util;

import android.util.Log;

/**
 * 简单日志输出
 */
public class Logger {

    public static void d(String tag, String msg) {
        if (Logger2.LOG_ENABLED) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (Logger2.LOG_ENABLED) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
