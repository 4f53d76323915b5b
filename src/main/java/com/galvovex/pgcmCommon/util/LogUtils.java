/*
 * debug and info pass the caller's tag on to Logger2. e writes to the Android error log under the
 * fixed tag, and String.valueOf turns a null message into "null".
 */
package com.galvovex.pgcmCommon.util;

import android.util.Log;

import com.galvovex.common.util.Logger2;

/**
 * 日志输出，tag 缺省为 "LogUtils"
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
