/*
 * Sends formatted debug and error messages to the Android log under one tag, only while the static
 * loggable flag is set.
 */
package com.dm.logger;

import android.util.Log;

/**
 * 流 SDK 的日志：消息按 String.format 组装，loggable 关闭时不输出
 */
public class Logger {

    private static final String TAG = "MdStream";

    public static boolean loggable;

    public static void d(String format, Object... args) {
        // The flag is checked before String.format, so a disabled logger formats nothing.
        if (loggable) {
            Log.d(TAG, String.format(format, args));
        }
    }

    public static void e(String format, Object... args) {
        if (loggable) {
            Log.e(TAG, String.format(format, args));
        }
    }
}
