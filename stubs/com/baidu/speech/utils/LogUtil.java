/*
 * Stand-in for the Baidu speech SDK's LogUtil (com.baidu.speech.utils), which no registry serves:
 * it writes to the Android log.
 */
package com.baidu.speech.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "BaiduSpeech";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
